/*
 * Hosts the works screen: a scrollable TabLayout bound to a ViewPager of category pages, built
 * from the category list the application object holds, or fetched through WorksTitleParser when
 * that list is empty. The ViewFlipper shows child 0 while categories load and child 1 once they
 * arrive or fail. Tapping the change icon flips the static hasChange flag and sends a local
 * ACTION_CHANGE_LIST broadcast. WorksListFragment reacts to it by reading WorksFragment.hasChange
 * to pick list or grid.
 */
package cn.pelbedex.image.activity.works;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import cn.pelbedex.image.MyApplication;
import cn.pelbedex.image.R;
import cn.pelbedex.image.api.Api;
import cn.pelbedex.image.base.BaseFragment;
import cn.pelbedex.image.bean.Classify;
import cn.pelbedex.image.listener.DataResultCallback;
import cn.pelbedex.image.utils.Result;
import cn.pelbedex.image.widget.MyToast;

import java.util.List;

public class WorksFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private ViewFlipper vf;
    private ImageView ivChange;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LayoutInflater mInflater;
    private WorksTitleAdapter wordsTitleAdapter;

    private List<Classify> mList = null;
    /**
     * Static, so it is shared by every instance and read directly by WorksListFragment; its value
     * also outlives this fragment, while initView always starts the icon as the grid icon.
     */
    public static boolean hasChange = false;//true显示网格，false显示列表
    /**
     * Sent as the "tag" extra of the broadcast; only resetChangeicon changes it.
     */
    private boolean isGrid=false;
    private MyApplication myApplication;
    private WorksTitleParser parser;

    private LocalBroadcastManager localBroadcastManager;
    private Intent intent = null;

    static WorksFragment newInstance() {
        WorksFragment wf = new WorksFragment();
        Bundle bun = new Bundle();
        wf.setArguments(bun);
        return wf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // One Intent is built here and reused for every broadcast; each click overwrites its "tag"
        // extra.
        intent = new Intent(Result.ACTION_CHANGE_LIST);
        parser = new WorksTitleParser(getActivity(), dataResultCallback);
        myApplication = MyApplication.getInstance();
        mList = myApplication.getWorksTag();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = LayoutInflater.from(getActivity());
        // The view is kept across view recreation; it is detached from its old parent first
        // because a View can have only one parent, and initView runs only when the view is first
        // inflated.
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_works, null);
            initView();
        }
        return rootView;
    }

    private void initView() {
        if (rootView != null) {
            vf = (ViewFlipper) rootView.findViewById(R.id.fragment_words_vf);
            ivChange = (ImageView) rootView.findViewById(R.id.fragment_words_change);
            tabLayout = (TabLayout) rootView.findViewById(R.id.fragment_words_tablayout);
            viewPager = (ViewPager) rootView.findViewById(R.id.fragment_words_viewpager);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // Child 1, the pager, is shown by default; the block below switches to child 0 only
            // when categories must be fetched.
            vf.setDisplayedChild(1);
            ivChange.setImageResource(R.mipmap.icon_grid);
            ivChange.setOnClickListener(this);
            // The adapter may start with a null or empty list; refreshData fills it when the fetch
            // succeeds.
            wordsTitleAdapter = new WorksTitleAdapter(getActivity(), getChildFragmentManager(), mList);
            viewPager.setAdapter(wordsTitleAdapter);
            tabLayout.setupWithViewPager(viewPager);
            if (mList == null || mList.size() == 0) {
                vf.setDisplayedChild(0);
                if (parser != null) {
                    parser.startHttp(Api.URL_WORKS_TITLE);
                }
            }
        }
    }

    private DataResultCallback<Classify> dataResultCallback = new DataResultCallback<Classify>() {
        @Override
        public void onDataSucceed(List<Classify> dataSets) {
            vf.setDisplayedChild(1);
            mList = dataSets;
            refreshData();
        }

        @Override
        public void onDataError(String msg) {
            vf.setDisplayedChild(1);
            MyToast.show(getActivity(), msg);
        }
    };

    private void refreshData() {
        if (mList != null && mList.size() > 0 && wordsTitleAdapter != null) {
            wordsTitleAdapter.notifyData(mList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_words_change:
                // The flag is flipped before the broadcast so receivers that read hasChange see
                // the new mode.
                setChangeIcon();
                if (localBroadcastManager != null && intent != null) {
                    intent.putExtra("tag", isGrid);
                    localBroadcastManager.sendBroadcast(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (parser != null) parser.onDestory();
        super.onDestroy();
    }

    private void setChangeIcon() {
        // hasChange true means grid mode and shows the list icon as the way back; false means list
        // mode and shows the grid icon.
        if (hasChange) {
            hasChange = false;
            ivChange.setImageResource(R.mipmap.icon_grid);
        } else {
            hasChange = true;
            ivChange.setImageResource(R.mipmap.icon_list);
        }
    }


    /**
     * 重置改变按钮
     * isRest:true时显示网格图标，false时显示列表图标
     */
    public void resetChangeicon(boolean isRest) {
        // Only isGrid and the icon change here; hasChange is left as it is.
        if (isRest) {
            isGrid = false;
            ivChange.setImageResource(R.mipmap.icon_grid);
        } else {
            isGrid = true;
            ivChange.setImageResource(R.mipmap.icon_list);
        }
    }
}
