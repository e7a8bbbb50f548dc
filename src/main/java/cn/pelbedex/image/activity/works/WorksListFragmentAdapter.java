/*
 * Feeds Picture rows to a ListView. Each row shows the album name, author, time, hit and support
 * counts, a thumbnail sized to the screen width with a height from Utils.getBigPicHeight, and the
 * author's avatar cropped to a circle, both images loaded by Glide. Row views are reused through a
 * Holder kept in the view's tag, and the divider under the last row is hidden.
 */
package cn.pelbedex.image.activity.works;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelbedex.image.R;
import cn.pelbedex.image.bean.Picture;
import cn.pelbedex.image.utils.Utils;
import cn.pelbedex.image.widget.GlideCircleTransform;

import com.bumptech.glide.Glide;

import java.util.List;

public class WorksListFragmentAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Picture> mList;
    /**
     * Thumbnail size, measured once when the adapter is built and applied to each newly inflated
     * row.
     */
    private int width = 0;
    private int height = 0;

    public WorksListFragmentAdapter(Context context, List<Picture> mList) {
        this.mContext = context;
        this.mList = mList;
        this.mInflater = LayoutInflater.from(context);
        this.width = Utils.getScreenWidth(mContext);
        this.height = Utils.getBigPicHeight(mContext);
    }

    /**
     * Replaces the list reference and redraws; the caller may pass the same list object the
     * adapter already holds.
     */
    public void notifyData(List<Picture> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    private class Holder {
        private ImageView ivThumb, ivHead;
        private TextView tvTitle, tvAuthor, tvTime, tvHit, tvSupport;
        private View line;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before data arrives.
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself; WorksListFragment uses it to index mList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Lookups and sizing happen once per inflated row; a recycled view already carries its
        // Holder and its thumbnail size.
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.fragment_works_list_adapter_item, null);
            holder.ivThumb = (ImageView) convertView.findViewById(R.id.fragment_works_list_adapter_item_img);
            holder.ivHead = (ImageView) convertView.findViewById(R.id.fragment_works_list_adapter_item_head);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.fragment_works_list_adapter_item_title);
            holder.tvAuthor = (TextView) convertView.findViewById(R.id.fragment_works_list_adapter_item_author);
            holder.tvTime = (TextView) convertView.findViewById(R.id.fragment_works_list_adapter_item_time);
            holder.tvHit = (TextView) convertView.findViewById(R.id.fragment_works_list_adapter_item_hit);
            holder.tvSupport = (TextView) convertView.findViewById(R.id.fragment_works_list_adapter_item_support);
            holder.line = convertView.findViewById(R.id.fragment_works_list_adapter_item_line);
            setViewLayout(holder.ivThumb);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (mList != null && mList.size() > 0) {
            Picture m = mList.get(position);
            holder.tvTitle.setText(m.getUserAlbumName());
            holder.tvAuthor.setText(m.getShowusername());
            holder.tvTime.setText(m.getSjjg());
            holder.tvHit.setText(String.valueOf(m.getHitCount()));
            holder.tvSupport.setText(String.valueOf(m.getSupportCount()));

            // The placeholder shows while the image loads, and the same image replaces a failed
            // load; Glide drops any load still pending on a recycled ImageView, so an old image
            // does not land on a new row.
            Glide.with(mContext).load(m.getPicurl()).
                    centerCrop().
                    crossFade().
                    placeholder(R.mipmap.icon_default_big).
                    error(R.mipmap.icon_default_big).
                    into(holder.ivThumb);

            Glide.with(mContext).load(m.getUserAvatarMedium()).
                    transform(new GlideCircleTransform(mContext)).
                    crossFade().
                    placeholder(R.mipmap.icon_personal).
                    error(R.mipmap.icon_personal).
                    into(holder.ivHead);

            // Both branches set visibility because recycled views keep their old state; with 5
            // rows only position 4 hides its divider.
            if (position == mList.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Overwrites the view's existing layout params in place with the stored width and height.
     */
    private void setViewLayout(View view) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = width;
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }
}
