/*
 * Binds a list of HomeHot records to list rows, each showing a title, a sign-up count with a
 * status word, and a rounded thumbnail loaded by Glide. The adapter holds the caller's list by
 * reference: notifyData swaps it and asks the attached view to redraw. getView reuses inflated
 * rows by keeping a Holder of their child views in each row's tag.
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
import cn.pelbedex.image.greendao.HomeHot;
import cn.pelbedex.image.widget.GlideRoundTransform;

import com.bumptech.glide.Glide;

import java.util.List;

public class HomeFragmentHotAdapter extends BaseAdapter {
    /**
     * Kept for Glide, which ties each image load to this context.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private List<HomeHot> mList;

    public HomeFragmentHotAdapter(Context context, List<HomeHot> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    public void notifyData(List<HomeHot> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so getView is never asked for a row in that
        // case.
        if (mList != null && mList.size() > 0) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Expects a position below getCount; the list is read directly, without a check.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids follow row order and change when notifyData supplies a
        // different list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Only a new row is inflated and searched for its child views; a recycled row brings its
        // Holder back through the tag set below.
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.fragment_home_hot_layout_item, null);
            holder.tvTitle = (TextView) convertView
                    .findViewById(R.id.fragment_home_hot_layout_item_title);
            holder.tvInfo = (TextView) convertView
                    .findViewById(R.id.fragment_home_hot_layout_item_info);
            holder.ivThumb = (ImageView) convertView
                    .findViewById(R.id.fragment_home_hot_layout_item_thumb);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (mList != null && mList.size() > 0) {
            HomeHot map = mList.get(position);
            holder.tvTitle.setText(map.getTitle());
            int total = map.getTotal();
            int current = map.getCurrent();
            // Status comes only from the counts: 3/10 shows "not started" (未开始), while 10/10 or
            // 12/10 shows "closed" (已截止).
            if (current < total) {
                holder.tvInfo.setText("报名：" + current + "/" + total + "  时间：未开始");
            } else {
                holder.tvInfo.setText("报名：" + current + "/" + total + "  时间：已截止");
            }
            String pic = map.getPic();
            // The image is drawn through GlideRoundTransform with 10 as its argument, then
            // center-cropped and faded in; the default icon shows while loading and when the load
            // fails.
            Glide.with(mContext).load(pic).transform(new GlideRoundTransform(mContext, 10))
                    .centerCrop().crossFade().placeholder(R.mipmap.icon_default_big)
                    .error(R.mipmap.icon_default_big).into(holder.ivThumb);
        }
        return convertView;
    }

    private class Holder {
        private TextView tvTitle = null;
        private TextView tvInfo = null;
        private ImageView ivThumb = null;
    }

}
