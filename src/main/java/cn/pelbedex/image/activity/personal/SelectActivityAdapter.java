package cn.pelbedex.image.activity.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelbedex.image.R;
import cn.pelbedex.image.bean.ActivityListBean;

import java.util.List;

/**
 * Rows of activity subjects for SelectActivityDialog. SubmitActivity puts its own 不参加比赛 row
 * (id "0") first, so it shows like any other row. The list is null when the activity list could
 * not be loaded, which gives no rows.
 */
public class SelectActivityAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ActivityListBean.RsmBean> mList;

    public SelectActivityAdapter(Context context, List<ActivityListBean.RsmBean> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_select_activity, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.item_select_activity_name);
        tvName.setText(mList.get(position).getActivitysubject());
        return convertView;
    }
}
