/*
 * Binds album rows for the home list. Each row shows the poster's name, tag and title, the hit and
 * support counts, an avatar passed through GlideCircleTransform, and a centre-cropped cover, with
 * both images loaded by Glide. The list is held by reference and replaced through notifyData, so
 * the caller can append to it and then notify. Row views are recycled with a Holder stored as the
 * view's tag.
 */
package cn.pelbedex.image.activity.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelbedex.image.R;
import cn.pelbedex.image.bean.HomeList;
import cn.pelbedex.image.utils.Utils;
import cn.pelbedex.image.widget.GlideCircleTransform;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 列表适配器
 */
public class HomeListAdapter extends BaseAdapter{
    private Context mContext;
    private List<HomeList> mLists;
    private LayoutInflater mInflater;

    /**
     * Cover image size, computed once from Utils and applied to the image of every newly inflated
     * row.
     */
    private int width = 0;
    private int height = 0;

    public HomeListAdapter(Context context, List<HomeList> list) {
        mContext = context;
        mLists = list;
        mInflater = LayoutInflater.from(context);
        width = Utils.getScreenWidth(mContext);
        height = Utils.getHomeItemHeight(mContext);
    }

    /**
     * Keeps the passed list itself, not a copy, so later changes the caller makes to it show up on
     * the next redraw.
     */
    public void notifyData(List<HomeList> list) {
        mLists = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null or empty list yields zero rows.
        return (mLists != null && mLists.size() > 0 ? mLists.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the data index and stays correct when ListView shifts positions for a
        // header; HomeFragment's click handler relies on this.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            // Inflating against parent with attachToRoot false keeps the layout params from the
            // row layout, which setViewLayout then edits.
            convertView = mInflater.inflate(R.layout.fragment_home_list_adapter_item, parent, false);
            holder.topLine = convertView.findViewById(R.id.fragment_home_list_adapter_item_top_line);
            holder.ivAvatar = (ImageView) convertView.findViewById(R.id.fragment_home_list_adapter_item_avatar);
            holder.ivImg = (ImageView) convertView.findViewById(R.id.fragment_home_list_adapter_item_img);
            holder.tvName = (TextView) convertView.findViewById(R.id.fragment_home_list_adapter_item_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.fragment_home_list_adapter_item_time);
            holder.tvTag = (TextView) convertView.findViewById(R.id.fragment_home_list_adapter_item_tag);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.fragment_home_list_adapter_item_title);
            holder.tvHit = (TextView) convertView.findViewById(R.id.fragment_home_list_adapter_item_hit);
            holder.tvSupport = (TextView) convertView.findViewById(R.id.fragment_home_list_adapter_item_point);
            // Sizing runs only for new rows, because recycled rows already carry the sized image.
            setViewLayout(holder.ivImg);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        // The top separator is hidden only on the first row. Other rows must set it visible again,
        // because a recycled view may come from row 0.
        if (position == 0) {
            holder.topLine.setVisibility(View.GONE);
        }else{
            holder.topLine.setVisibility(View.VISIBLE);
        }
        if (mLists != null && mLists.size() > 0) {
            HomeList homeList = mLists.get(position);
            holder.tvName.setText(homeList.getShowusername());
            holder.tvTag.setText(homeList.getUserAlbumTag());
            holder.tvTitle.setText(homeList.getUserAlbumName());
            holder.tvHit.setText(String.valueOf(homeList.getHitCount()));
            holder.tvSupport.setText(String.valueOf(homeList.getSupportCount()));
            // The avatar falls back to icon_avatar while loading or on error; the cover below
            // falls back to icon_default_big.
            Glide.with(mContext)
                    .load(homeList.getUserAvatarMedium())
                    .transform(new GlideCircleTransform(mContext))
                    .crossFade()
                    .placeholder(R.mipmap.icon_avatar)
                    .error(R.mipmap.icon_avatar)
                    .into(holder.ivAvatar);
            Glide.with(mContext)
                    .load(homeList.getPicurl())
                    .centerCrop()
                    .crossFade()
                    .placeholder(R.mipmap.icon_default_big)
                    .error(R.mipmap.icon_default_big)
                    .into(holder.ivImg);
        }
        return convertView;
    }
    /**
     * A null view is ignored; any other view must already have layout params.
     */
    private void setViewLayout(View view) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = width;
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }
    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    private class Holder {
        private View topLine;
        private ImageView ivAvatar;
        private ImageView ivImg;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvTag;
        private TextView tvTitle;
        private TextView tvHit;
        private TextView tvSupport;
    }
}
