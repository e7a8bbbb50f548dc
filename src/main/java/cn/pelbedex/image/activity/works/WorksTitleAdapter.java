/*
 * Pager adapter that shows one WorksListFragment per Classify tab and builds the custom tab views
 * for them. notifyData swaps in a new list. Because getItemPosition always returns POSITION_NONE,
 * every page is then torn down through destroyItem and rebuilt with fragments for the new list.
 */
package cn.pelbedex.image.activity.works;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelbedex.image.R;
import cn.pelbedex.image.bean.Classify;

import java.util.List;

public class WorksTitleAdapter extends FragmentStatePagerAdapter {

    private LayoutInflater mInflater;

    private List<Classify> mList;

    public WorksTitleAdapter(Context context, FragmentManager fm, List<Classify> list) {
        super(fm);
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    public void notifyData(List<Classify> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Assumes mList is non-null and holds position; getCount keeps the pager within its size.
        return WorksListFragment.newInstance(mList.get(position), position);
    }

    @Override
    public int getCount() {
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList != null && mList.size() > 0 ? mList.get(position).getName() : "";
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the fragment in its own transaction, committed even after state was saved,
        // before the base class does its own removal and state bookkeeping.
        FragmentManager fm = ((Fragment) object).getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (ft != null) {
            ft.remove((Fragment) object);
            ft.commitAllowingStateLoss();
        }
        super.destroyItem(container, position, object);
    }

    public View getTabView(int position) {
        // Inflated with no parent; when the list is empty, the tab keeps the layout's default
        // text.
        View view = mInflater.inflate(R.layout.custom_tablayout, null);
        TextView tv = (TextView) view.findViewById(R.id.custom_layout_name);
        if (mList != null && mList.size() > 0) {
            tv.setText(mList.get(position).getName());
        }
        return view;
    }
}
