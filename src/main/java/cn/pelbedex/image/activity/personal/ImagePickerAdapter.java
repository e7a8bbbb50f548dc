/*
 * Adapts a list of picked images to a RecyclerView. setImages swaps the list and redraws all
 * cells. getItemCount decides whether a trailing add cell exists. onBindViewHolder loads each
 * picture from its file path and routes clicks to the single listener.
 */
package cn.pelbedex.image.activity.personal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.pelbedex.image.R;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.List;

/**
 * The chosen pictures of the publish and edit screens. While there are fewer than maxImgCount an
 * "add" cell ends the list; its click reports position -1.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ImageItem> mData;
    private int maxImgCount;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.maxImgCount = maxImgCount;
        setImages(data);
    }

    /**
     * The list must not be null, since getItemCount calls size() on it. It is stored by reference,
     * so callers that change it must call setImages or notify the adapter themselves.
     */
    public void setImages(List<ImageItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        return mData;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // With maxImgCount 9 and 3 images this gives 4 cells, and position 3 is the add cell. With
        // 9 images it gives 9 and no add cell.
        return mData.size() < maxImgCount ? mData.size() + 1 : mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final boolean isAdd = position == mData.size();
        if (isAdd) {
            // Clears any Glide load still pending on a recycled view, so a picture cannot
            // overwrite the add icon.
            Glide.clear(holder.ivImg);
            holder.ivImg.setImageResource(R.mipmap.icon_add_pic);
        } else {
            Glide.with(mContext).load(new File(mData.get(position).path)).centerCrop().into(holder.ivImg);
        }
        holder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called directly, so setOnItemClickListener must run before any
                // cell is clicked. getAdapterPosition gives the cell's current position rather
                // than the one it was bound at.
                listener.onItemClick(v, isAdd ? -1 : holder.getAdapterPosition());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }
}
