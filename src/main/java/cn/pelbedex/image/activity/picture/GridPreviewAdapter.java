/*
 * Supplies the grid cells for GridPreviewActivity. Each cell is sized to a third of the screen
 * width and a quarter of the height left under a 65dp bar and the status bar. Sizes are computed
 * once in the constructor and applied only when a cell is first inflated. Recycled cells reuse a
 * holder kept in the view tag, and Glide loads each album's thumbnail into it.
 */
package cn.pelbedex.image.activity.picture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelbedex.image.R;
import cn.pelbedex.image.bean.Album;
import cn.pelbedex.image.utils.Utils;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 作品列表Adapter
 */
public class GridPreviewAdapter extends BaseAdapter {
    private Context mContext;

    private LayoutInflater mInflater;

    private int itemWidth = 0;

    private int itemHeight = 0;

    private List<Album> albumList = null;

    public GridPreviewAdapter(Context context, List<Album> albumList) {
        super();
        this.mContext = context;
        this.albumList = albumList;
        mInflater = LayoutInflater.from(mContext);
        // Three columns, for example 1080 px wide gives 360 px per cell.
        itemWidth = Utils.getScreenWidth(mContext) / 3;
        // Four rows fill the height left under a 65dp bar and the status bar. For example, 1920 px
        // high at density 3 with a 75 px status bar gives (1920 - 195 - 75) / 4 = 412 px with
        // integer division.
        itemHeight = (Utils.getScreenHeight(mContext) - Utils.dip2px(mContext, 65.0F) - Utils.getStatusBarHeight(mContext)) / 4;
    }

    @Override
    public int getCount() {
        return (null != albumList && albumList.size() > 0) ? albumList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return albumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, because albums are shown in list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A new cell is inflated and sized only when there is no recycled view. Otherwise the
        // holder stored in its tag is reused.
        if (null == convertView) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.fragment_works_list_adapter_gridview_item, null);
            holder.ivThumb = (ImageView)convertView.findViewById(R.id.fragment_works_list_adapter_gridview_item_img);
            // 调整图片大小
            setLayout(holder.ivThumb);
            // The holder is stored on the view, so recycled cells skip findViewById and keep the
            // size they already have.
            convertView.setTag(holder);
        } else {
            holder = (Holder)convertView.getTag();
        }

        if (null != albumList && albumList.size() > 0) {
            // The placeholder shows while loading, so a recycled cell does not keep its previous
            // thumbnail visible until the new one arrives.
            Glide.with(mContext).load(albumList.get(position).getUserAlbumPicThumbnailUrl())
                    .centerCrop().crossFade()
                    .placeholder(R.mipmap.icon_portrait_default).error(R.mipmap.icon_portrait_default)
                    .into(holder.ivThumb);
        }
        return convertView;
    }

    /**
     * 设置宽高
     *
     * @param view 对应的view
     */
    private void setLayout(View view) {
        // Edits the view's existing layout params rather than creating new ones, so their type
        // still matches the parent layout.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemHeight;
        view.setLayoutParams(lp);
    }

    private class Holder {
        private ImageView ivThumb;
    }
}
