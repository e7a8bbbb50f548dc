/*
 * Shows one category of works as a pull-to-refresh list or grid, switched through a ViewFlipper
 * whose child 0 is shown before any data, child 1 holds the list and child 2 the grid. onCreate
 * builds a WorksListParser for the tab, derives the URL tag from the category name and loads
 * cached pictures for it; initView shows the cache at once and then requests page 1. Pulling down
 * reloads page 1 and replaces mList, and pulling up asks for the next page and appends to it.
 * isPull tells the shared callback which of the two it is answering. The mode comes from the
 * static WorksFragment.hasChange, reread whenever the parent's ACTION_CHANGE_LIST broadcast
 * arrives.
 */
package cn.pelbedex.image.activity.works;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ViewFlipper;

import cn.pelbedex.image.R;
import cn.pelbedex.image.activity.picture.PreviewActivity;
import cn.pelbedex.image.api.Api;
import cn.pelbedex.image.base.BaseFragment;
import cn.pelbedex.image.bean.Classify;
import cn.pelbedex.image.bean.HomeList;
import cn.pelbedex.image.bean.Picture;
import cn.pelbedex.image.listener.DataResultCallback;
import cn.pelbedex.image.utils.Result;
import cn.pelbedex.image.what.HttpWhat;
import cn.pelbedex.image.widget.MyToast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WorksListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

    private View rootView;
    private PullToRefreshListView mListView;
    private PullToRefreshGridView mGridView;
    /**
     * One list object shared with both adapters; replacement is done with clear and addAll so
     * adapters holding it see the new rows.
     */
    private List<Picture> mList = null;
    private ViewFlipper vf;
    private LayoutInflater mInflater;
    private WorksListFragmentAdapter listAdapter = null;
    private WorksGridFragmentAdapter gridAdapter = null;
    /**
     * True while a load-more (pull-up) request is outstanding; the callback appends when it is set
     * and replaces otherwise.
     */
    private boolean isPull = false;
    private boolean isDown = false;
    /**
     * Next page to request; starts at 1 and is stepped back by one when a load-more page fails or
     * comes back empty.
     */
    private int pageNum = 1;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver receiver = null;
    private WorksFragment fragment = null;
    private String url = "";
    /**
     * URL-encoded category name, or empty for the "最新作品" tab.
     */
    private String tag = "";
    private Classify map = null;
    private WorksListParser parser = null;


    /**
     * position is the tab index; onCreate adds it to HttpWhat.NO_HTTP_IMAGE_LIST so each tab's
     * requests carry their own what code.
     */
    static WorksListFragment newInstance(Classify map, int position) {
        WorksListFragment listFragment = new WorksListFragment();
        Bundle bun = new Bundle();
        bun.putSerializable("workstitle", map);
        bun.putInt("position", position);
        listFragment.setArguments(bun);
        return listFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime; onDestroy unregisters it.
        registerChangeReceiver();
        fragment = (WorksFragment) getParentFragment();
        Bundle bundle = getArguments();
        map = (Classify) bundle.getSerializable("workstitle");
        int position = bundle.getInt("position");
        String tag_str = "";
        if (map != null) {
            tag_str = map.getName();
        }
        this.pageNum = 1;
        isDown = true;
        isPull = false;
        // For example, the third tab (position 2) uses what code NO_HTTP_IMAGE_LIST + 2.
        parser = new WorksListParser(getActivity(), dataResultCallback, position + HttpWhat.NO_HTTP_IMAGE_LIST);

        if ("最新作品".equals(tag_str)) {
            tag = "";
        } else {
            try {
                // Encoded for use as a query value: with UTF-8 a space becomes '+' and each
                // non-ASCII character becomes %XX bytes.
                tag = URLEncoder.encode(tag_str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The page number follows Api.URL_WORKS_LIST directly; with page 1 and an empty tag the
        // URL ends in "1&tag=".
        url = Api.URL_WORKS_LIST + pageNum + "&tag=" + tag;
        if (parser != null) {
            // The cache is looked up by the raw category name, not by the encoded tag.
            mList = parser.getCahce(tag_str);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        if (parser != null) {
            parser.onDestory();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = LayoutInflater.from(getActivity());
        // Same reuse as in WorksFragment: a kept view is detached from its old parent, and
        // initView runs only on first inflation.
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_works_list, null);
            initView();
        }
        return rootView;
    }

    private void initView() {
        if (rootView != null) {
            vf = (ViewFlipper) rootView.findViewById(R.id.fragment_works_list_vf);
            mListView = (PullToRefreshListView) rootView.findViewById(R.id.fragment_works_list_pull_refresh);
            // BOTH enables pull-down (reload) and pull-up (next page) on this view; the grid gets
            // the same below.
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            mListView.getRefreshableView().setOverscrollFooter(null);
            mListView.setOnRefreshListener(this);
            mListView.setOnItemClickListener(this);
            mGridView = (PullToRefreshGridView) rootView.findViewById(R.id.fragment_works_list_gridview);
            mGridView.setMode(PullToRefreshBase.Mode.BOTH);
            mGridView.setOnRefreshListener(this);
            mGridView.setOnItemClickListener(this);
            vf.setDisplayedChild(0);
            // listAdapter is created here, so changeListView normally has only the grid adapter to
            // build.
            listAdapter = new WorksListFragmentAdapter(getActivity(), mList);
            mListView.setAdapter(listAdapter);
            // With cached rows, shows them at once and puts the list in refreshing state while
            // page 1 is fetched (setRefreshing only shows the header, it calls no listener).
            // Otherwise child 0 stays shown and page 1 is fetched.
            if (mList != null && mList.size() > 0) {
                changeListView();
                mListView.setRefreshing(true);
                getData();
            } else {
                getData();
            }
        }
    }

    private void changeListView() {
        if (WorksFragment.hasChange) {
            if (gridAdapter == null) {
                // Built lazily the first time grid mode is shown, holding whatever list mList
                // refers to at that moment.
                gridAdapter = new WorksGridFragmentAdapter(getActivity(), mList);
                mGridView.setAdapter(gridAdapter);
            }
            vf.setDisplayedChild(2);
        } else {
            if (listAdapter == null) {
                listAdapter = new WorksListFragmentAdapter(getActivity(), mList);
                mListView.setAdapter(listAdapter);
            }
            vf.setDisplayedChild(1);
        }
    }

    private void registerChangeReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Result.ACTION_CHANGE_LIST);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The intent's "tag" extra is not read; the mode comes from
                // WorksFragment.hasChange.
                if (intent.getAction().equals(Result.ACTION_CHANGE_LIST)) {
                    changeListView();
                }
            }
        };
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    private void getData() {
        // Rebuilt on every request because pageNum changes; map must be non-null here since its
        // name is passed along as the cache key.
        url = Api.URL_WORKS_LIST + pageNum + "&tag=" + tag;
        if (parser != null) {
            parser.startHttp(url, pageNum, map.getName());
        }
    }

    private DataResultCallback<Picture> dataResultCallback = new DataResultCallback<Picture>() {
        @Override
        public void onDataSucceed(List<Picture> dataSets) {
            if (dataSets != null && dataSets.size() > 0) {
                // Load-more appends; a pull-down or first load clears and refills the list in
                // place, or creates it when none exists yet.
                if (isPull) {
                    mList.addAll(dataSets);
                } else {
                    if (mList != null) {
                        mList.clear();
                    } else {
                        mList = new ArrayList<>();
                    }
                    mList.addAll(dataSets);
                }
                if (listAdapter != null) {
                    // listAdapter is handed the list reference again, while the grid adapter
                    // already holds the same object and only needs a redraw.
                    listAdapter.notifyData(mList);
                }
                if (gridAdapter != null) {
                    gridAdapter.notifyDataSetChanged();
                }
            } else {
                // An empty page still ends the refresh and shows the current view. A load-more
                // page that brought nothing is asked for again next time.
                if (isPull) {
                    pageNum--;
                }
                MyToast.show(getActivity(), "没有新的数据！");
            }
            // Every success leaves child 0 for the list or grid and stops both refresh headers,
            // whichever one is visible.
            changeListView();
            mListView.onRefreshComplete();
            mGridView.onRefreshComplete();
        }

        @Override
        public void onDataError(String msg) {
            // Errors end the refresh on whichever view the current mode shows. A failed load-more
            // page is asked for again next time.
            if (isPull) {
                pageNum--;
            }
            pullRefreshComplete();
            MyToast.show(getActivity(), msg);
        }
    };

    /**
     * Unlike the success path, only the view of the current mode is told that the refresh is over.
     */
    private void pullRefreshComplete() {
        if (WorksFragment.hasChange) {
            vf.setDisplayedChild(2);
            mGridView.onRefreshComplete();
        } else {
            vf.setDisplayedChild(1);
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (getActivity() != null) {
            // Label for the pull header, an abbreviated date and time of this refresh; the whole
            // reload runs only while an activity is attached, since the label needs its context.
            String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            isPull = false;
            isDown = true;
            this.pageNum = 1;
            getData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isPull = true;
        isDown = false;
        // Incremented before the request: from page 3 this asks for page 4, and a failed or empty
        // reply brings it back to 3.
        this.pageNum = this.pageNum + 1;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mList != null && mList.size() > 0) {
            Intent it = new Intent(getActivity(), PreviewActivity.class);
            // id is the adapter's item id, which WorksListFragmentAdapter sets to the row's index
            // in mList, so it selects the tapped picture.
            Picture picture = mList.get((int) id);
            // PreviewActivity receives a HomeList, so the picture's fields are copied into one and
            // passed as the "data" extra.
            HomeList map = new HomeList();
            map.setUserAlbumID(picture.getUserAlbumID());
            map.setUserAlbumName(picture.getUserAlbumName());
            map.setUserAvatarMedium(picture.getUserAvatarMedium());
            map.setUserAlbumTag(picture.getUserAlbumTag());
            map.setUserAlbumIntro(picture.getUserAlbumIntro());
            map.setShowusername(picture.getShowusername());
            map.setSjjg(picture.getSjjg());
            map.setPicCount(picture.getPicCount());
            map.setPicurl(picture.getPicurl());
            map.setHitCount(picture.getHitCount());
            map.setSupportCount(picture.getSupportCount());
            it.putExtra("data", map);
            getActivity().startActivity(it);
        }
    }
}
