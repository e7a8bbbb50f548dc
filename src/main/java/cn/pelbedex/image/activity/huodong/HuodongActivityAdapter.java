/*
 * Binds Hot activity records to list rows showing title, date range, participant count, category,
 * city, a join-or-ended label and a cover image. The constructor computes the row image frame's
 * size once, from the screen width and a 640:306 aspect ratio, and each newly inflated row gets
 * that size. notifyData replaces the list reference, and rows are recycled through a Holder kept
 * in each row's tag.
 */
package cn.pelbedex.image.activity.huodong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelbedex.image.R;
import cn.pelbedex.image.greendao.Hot;
import cn.pelbedex.image.utils.Utils;

import com.bumptech.glide.Glide;

import java.util.List;

public class HuodongActivityAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Hot> mList;

    /**
     * Pixel size of the image frame, computed once in the constructor and applied to every new
     * row.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;

    public HuodongActivityAdapter(Context context, List<Hot> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
        itemWidth = Utils.getScreenWidth(mContext);
        // Multiplying before dividing keeps precision in integer math: a 1080-pixel-wide screen
        // gives 1080 * 306 / 640 = 516 (516.375 truncated).
        itemHeight = itemWidth * 306 / 640;
    }

    public void notifyData(List<Hot> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so getView is not asked for one.
        if (mList != null && mList.size() > 0) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Expects a position below getCount; the list is read without a check.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it follows row order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_huodong_adapter_item, null);
            holder = new Holder();
            holder.layout = (FrameLayout) convertView
                    .findViewById(R.id.activity_huodong_adapter_item_layout);
            holder.ivThumb = (ImageView) convertView
                    .findViewById(R.id.activity_huodong_adapter_item_thumb);
            holder.tvTitle = (TextView) convertView
                    .findViewById(R.id.activity_huodong_adapter_item_title);
            holder.tvData = (TextView) convertView
                    .findViewById(R.id.activity_huodong_adapter_item_data);
            holder.tvNum = (TextView) convertView.findViewById(R.id.activity_huodong_adapter_item_num);
            holder.tvType = (TextView) convertView
                    .findViewById(R.id.activity_huodong_adapter_item_type);
            holder.tvLocation = (TextView) convertView
                    .findViewById(R.id.activity_huodong_adapter_item_location);
            holder.tvBtn = (TextView) convertView.findViewById(R.id.activity_huodong_adapter_item_btn);
            // Sizing is done only for freshly inflated rows; recycled rows already carry it.
            setLayout(holder.layout);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (mList != null && mList.size() > 0) {
            Hot map = mList.get(position);
            holder.tvTitle.setText(map.getTitle());
            // The dates are shown as stored on the record; the parser has already formatted them
            // with Utils.getStrTime.
            holder.tvData.setText("时间：" + map.getBegindate() + "-" + map.getEnddate());
            holder.tvNum.setText("人数：" + map.getCurrent() + "/" + map.getTotal());
            holder.tvType.setText("类型：" + map.getClassname());
            holder.tvLocation.setText("地址：" + map.getCity());

            long currentTime = System.currentTimeMillis();
            // applyenddate is kept as the raw server string and turned into a long by
            // Utils.getLongTime, then compared with currentTimeMillis.
            long endTime = Utils.getLongTime(map.getApplyenddate());
            if (currentTime - endTime > 0) {
                holder.tvBtn.setText("已结束");
            } else {
                holder.tvBtn.setText("我要参加");
            }
            // The cover is center-cropped and faded in, with the default icon while loading and
            // when the load fails.
            Glide.with(mContext).load(map.getPic()).centerCrop().crossFade()
                    .placeholder(R.mipmap.icon_default_big).error(R.mipmap.icon_default_big)
                    .into(holder.ivThumb);
        }
        return convertView;
    }

    private class Holder {
        private FrameLayout layout = null;
        private ImageView ivThumb = null;
        private TextView tvTitle = null;
        private TextView tvData = null;
        private TextView tvNum = null;
        private TextView tvType = null;
        private TextView tvLocation = null;
        private TextView tvBtn = null;
    }

    /**
     * Overwrites the size in the view's existing layout params, so the view must already have
     * params from inflation.
     */
    private void setLayout(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemHeight;
        view.setLayoutParams(lp);
    }
}
