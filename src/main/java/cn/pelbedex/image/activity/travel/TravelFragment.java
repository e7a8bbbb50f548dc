/*
 * Shows the paged travel list, with pull-down to reload page 1 and pull-up to load the next page.
 * TravelParser supplies a cached list at creation, which is shown at once while page 1 is fetched.
 * Each reply comes back through dataResultCallback, where isPull decides whether the page is added
 * to mLists or replaces it. pageNum goes up before a load-more request and back down when that
 * request fails or brings nothing, so it only moves forward on data. Tapping a row opens that item
 * through IntentUtil.
 */
package cn.pelbedex.image.activity.travel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ViewFlipper;

import cn.pelbedex.image.R;
import cn.pelbedex.image.api.Api;
import cn.pelbedex.image.base.BaseFragment;
import cn.pelbedex.image.bean.Travel;
import cn.pelbedex.image.listener.DataResultCallback;
import cn.pelbedex.image.utils.IntentUtil;
import cn.pelbedex.image.widget.MyToast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class TravelFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

    private PullToRefreshListView mListView;
    private TravelFragmentAdapter adapter;
    /**
     * Rows shown on screen. The adapter holds this same list object, so adding to it and calling
     * notifyData updates the screen.
     */
    private List<Travel> mLists = null;
    private LayoutInflater mInflater;

    private View rootView;
    /**
     * isPull is true during a load-more request and false during a reload; the reply handler reads
     * it to choose between adding and replacing.
     */
    private boolean isPull = false;
    private boolean isDown = false;
    /**
     * Page to request next, starting at 1.
     */
    private int pageNum = 1;

    private String url = "";
    private TravelParser parser = null;
    private ViewFlipper vf;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parser = new TravelParser(getActivity(), dataResultCallback);
        if (parser != null) {
            // Cached rows, if any, so the list can show before the network answers.
            mLists = parser.getCache();
        }
    }

    @Override
    public void onDestroy() {
        if (parser != null) {
            parser.onDestory();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = LayoutInflater.from(getActivity());
        // The view is kept across onCreateView calls. It has to be detached from its old parent
        // before it can be returned again, and it is inflated and loaded only once.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_travel, null);
            initView();
        }
        return rootView;
    }

    private void initView() {
        vf = (ViewFlipper) rootView.findViewById(R.id.fragment_travel_vf);
        mListView = (PullToRefreshListView) rootView.findViewById(R.id.fragment_travel_pull_refresh);
        // BOTH turns on both pull-down and pull-up.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getRefreshableView().setOverscrollFooter(null);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);

        adapter = new TravelFragmentAdapter(getActivity(), mLists);
        mListView.setAdapter(adapter);

        isDown = true;
        isPull = false;
        // With cached rows, the list is shown and the refresh header spins while page 1 loads.
        // Without them, the flipper stays on its first child until the reply arrives.
        if (mLists != null && mLists.size() > 0) {
            vf.setDisplayedChild(1);
            // setRefreshing only shows the header; it calls no listener, so page 1 is fetched here.
            mListView.setRefreshing(true);
            getData();
        } else {
            getData();
        }
    }

    private DataResultCallback<Travel> dataResultCallback = new DataResultCallback<Travel>() {
        @Override
        public void onDataSucceed(List<Travel> lists) {
            // Any reply, even an empty one, leaves the loading view for the list.
            vf.setDisplayedChild(1);
            if (lists != null && lists.size() > 0) {
                if (isPull) {
                    mLists.addAll(lists);
                    if (adapter != null) {
                        adapter.notifyData(mLists);
                    }
                } else {
                    // A reload drops the old rows and takes the new list object itself.
                    mLists.clear();
                    mLists = lists;
                    if (adapter != null) {
                        adapter.notifyData(mLists);
                    }
                }
            } else {
                // A load-more page that brought nothing is asked for again next time.
                if (isPull) {
                    pageNum--;
                }
                MyToast.show(getActivity(), "没有新的数据！");
            }
            // Hides the pull header or footer in every case.
            mListView.onRefreshComplete();
        }

        @Override
        public void onDataError(String error) {
            vf.setDisplayedChild(1);
            if (isPull) {
                // Failed load-more: for example, pageNum 4 falls back to 3, so the next pull-up
                // asks for 4 again.
                pageNum--;
            }
            mListView.onRefreshComplete();
            MyToast.show(getActivity(), error);
        }
    };

    private void getData() {
        if (parser != null) {
            // The page number is added to the list URL; for example, page 2 gives
            // Api.URL_TRAVEL_LIST + "2".
            url = Api.URL_TRAVEL_LIST + pageNum;
            parser.startHttpRequest(url, pageNum);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Skipped while detached, because the date label needs a Context.
        if (getActivity() != null) {
            String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // Shows the current date and time as the header's last-updated text.
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            isPull = false;
            isDown = true;
            pageNum = 1;

            getData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isPull = true;
        isDown = false;
        pageNum = pageNum + 1;

        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (mLists != null && mLists.size() > 0) {
            // id comes from getItemId, which is the row's index in the adapter's own list. Rows
            // the ListView puts before the adapter's rows therefore don't offset it.
            Travel map = mLists.get((int) id);
            IntentUtil.startIntent(getActivity(), map);
        }
    }
}
