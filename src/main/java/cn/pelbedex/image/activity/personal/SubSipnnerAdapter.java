/*
 * Adapts a list of categories to a list widget, one name per row, and inflates a row view only
 * when none is offered for reuse.
 */
package cn.pelbedex.image.activity.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelbedex.image.R;
import cn.pelbedex.image.bean.Classify;

import java.util.List;

/**
 * Rows of category names for TypeDialog. The row position is the index into the caller's list.
 */
public class SubSipnnerAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Classify> mList;

    public SubSipnnerAdapter(Context context, List<Classify> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are never called for it.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the row position, so callers can use it directly as a list index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused row views skip inflation. Only the text is reset, through a fresh findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sub_spinner, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.item_sub_spinner_name);
        tvName.setText(mList.get(position).getName());
        return convertView;
    }
}
