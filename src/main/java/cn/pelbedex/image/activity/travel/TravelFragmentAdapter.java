/*
 * Binds travel items to list rows, each showing the item's title, author, time and a thumbnail
 * loaded with Glide. Rows are inflated once and reused through a Holder kept in the view's tag.
 * The list is held by reference and swapped through notifyData.
 */
package cn.pelbedex.image.activity.travel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelbedex.image.R;
import cn.pelbedex.image.bean.Travel;
import cn.pelbedex.image.utils.Utils;

import com.bumptech.glide.Glide;

import java.util.List;

public class TravelFragmentAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Travel> mList;
    /**
     * Thumbnail size in pixels, read once at construction: full screen width by the travel item
     * height.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;

    public TravelFragmentAdapter(Context mContext, List<Travel> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.mInflater = LayoutInflater.from(mContext);
        this.itemWidth = Utils.getScreenWidth(mContext);
        this.itemHeight = Utils.getTravelItemHeight(mContext);
    }

    public void notifyData(List<Travel> lists) {
        // Keeps the caller's list itself, so later changes the fragment makes to it also show on
        // the next redraw.
        this.mList = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, which TravelFragment uses as the index into its list.
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder mHolder;
        if (view == null) {
            mHolder = new Holder();
            view = mInflater.inflate(R.layout.fragment_travel_adapter_item, null);
            mHolder.ivThumb = (ImageView) view.findViewById(R.id.fragment_travel_adapter_item_thumb);
            mHolder.tvTitle = (TextView) view.findViewById(R.id.fragment_travel_adapter_item_title);
            mHolder.tvAuthor = (TextView) view.findViewById(R.id.fragment_travel_adapter_item_author);
            mHolder.tvTime = (TextView) view.findViewById(R.id.fragment_travel_adapter_item_time);
            // Thumbnail size is set only when a row is inflated; recycled rows keep it.
            setLayout(mHolder.ivThumb);
            view.setTag(mHolder);
        } else {
            mHolder = (Holder) view.getTag();
        }

        if (mList != null && mList.size() > 0) {
            Travel map = mList.get(position);
            mHolder.tvTitle.setText(map.getDocumentnewstitle());
            mHolder.tvAuthor.setText("作者：" + map.getAuthor());
            mHolder.tvTime.setText(map.getTime());

            // Center-crops the picture into the fixed thumbnail box; the default icon shows while
            // loading and if loading fails.
            Glide.with(mContext)
                    .load(map.getTitlepic())
                    .centerCrop()
                    .crossFade()
                    .placeholder(R.mipmap.icon_default_big)
                    .error(R.mipmap.icon_default_big)
                    .into(mHolder.ivThumb);
        }
        return view;
    }

    private void setLayout(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Replaces the size given in the item layout with the values computed in the constructor.
        lp.width = itemWidth;
        lp.height = itemHeight;
        view.setLayoutParams(lp);
    }

    private class Holder {
        private ImageView ivThumb;
        private TextView tvTitle;
        private TextView tvAuthor;
        private TextView tvTime;
    }

}
