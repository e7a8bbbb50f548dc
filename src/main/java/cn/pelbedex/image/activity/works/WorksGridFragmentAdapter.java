/*
 * Supplies the cells of a works picture grid: each new cell is inflated once, its cover sized from
 * the screen and its views kept in a Holder on the view's tag, so a recycled cell only has its
 * title and picture rebound. Cover sizes are worked out once in the constructor.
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

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Grid cells for works pictures: cover and album name. Like WorksListFragmentAdapter it reads the
 * list it is given, which the fragment changes in place.
 */
public class WorksGridFragmentAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Picture> mList;
    /**
     * Fixed per adapter. On a 1080 px wide screen, width is 540 and height is (1080*400/640)/2 =
     * 675/2 = 337 after integer division.
     */
    private int width = 0;
    private int height = 0;

    /**
     * Two columns: each cover is half the screen wide, with the list cover's proportions.
     */
    public WorksGridFragmentAdapter(Context context, List<Picture> mList) {
        this.mContext = context;
        this.mList = mList;
        this.mInflater = LayoutInflater.from(context);
        this.width = Utils.getScreenWidth(mContext) / 2;
        this.height = Utils.getBigPicHeight(mContext) / 2;
    }

    private class Holder {
        private ImageView ivThumb;
        private TextView tvTitle;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give no cells.
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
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
            convertView = mInflater.inflate(R.layout.item_works_grid, parent, false);
            holder.ivThumb = (ImageView) convertView.findViewById(R.id.item_works_grid_img);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.item_works_grid_name);
            // The cover size is set only when a cell is inflated, so recycled cells keep it.
            ViewGroup.LayoutParams lp = holder.ivThumb.getLayoutParams();
            lp.width = width;
            lp.height = height;
            holder.ivThumb.setLayoutParams(lp);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // With a null or empty list nothing is bound.
        if (mList != null && mList.size() > 0) {
            Picture m = mList.get(position);
            holder.tvTitle.setText(m.getUserAlbumName());
            // centerCrop fills the fixed-size cell and crops the overflow. The same default icon
            // shows while loading and on failure, and Glide replaces any earlier load into this
            // recycled ImageView.
            Glide.with(mContext).load(m.getPicurl()).
                    centerCrop().
                    crossFade().
                    placeholder(R.mipmap.icon_default_big).
                    error(R.mipmap.icon_default_big).
                    into(holder.ivThumb);
        }
        return convertView;
    }
}
