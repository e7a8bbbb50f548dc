/*
 * Binds album rows for the my-albums list, each row a full-width thumbnail with the album name.
 * The list is held by reference and swapped through notifyData. getView inflates and sizes a row
 * only once, caches its views in a Holder, and loads the picture URL with Glide on every bind.
 */
package cn.pelbedex.image.activity.personal;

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

import com.bumptech.glide.Glide;

import java.util.List;

public class MyAlbumAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<HomeList> albumList;

    private int itemWidth = 0;
    private int itemHeight = 0;

    public MyAlbumAdapter(Context context, List<HomeList> list) {
        this.mContext = context;
        this.albumList = list;
        this.mInflater = LayoutInflater.from(context);

        // The thumbnail spans the full screen width; its height comes from Utils.getBigPicHeight.
        this.itemWidth = Utils.getScreenWidth(mContext);
        this.itemHeight = Utils.getBigPicHeight(mContext);
    }

    /**
     * Replaces the held list reference and redraws; callers pass in the list they keep.
     */
    public void notifyData(List<HomeList> list) {
        this.albumList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        return albumList != null && albumList.size() > 0 ? albumList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return albumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.my_album_adapter_item, null);
            holder.ivThumb = (ImageView) convertView.findViewById(R.id.my_album_adapter_item_thumb);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.my_album_adapter_item_title);
            // Sizing happens only at inflation; recycled rows keep their params.
            setLayout(holder.ivThumb);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (albumList != null && albumList.size() > 0) {
            HomeList map = albumList.get(position);
            holder.tvTitle.setText(map.getUserAlbumName());

            // centerCrop fills the fixed-size view, and icon_default_big shows while loading and
            // on error.
            Glide.with(mContext)
                    .load(map.getPicurl())
                    .centerCrop()
                    .crossFade()
                    .placeholder(R.mipmap.icon_default_big)
                    .error(R.mipmap.icon_default_big)
                    .into(holder.ivThumb);
        }

        return convertView;
    }

    private class Holder {
        private ImageView ivThumb;
        private TextView tvTitle;
    }

    private void setLayout(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemHeight;
        view.setLayoutParams(lp);
    }
}
