/*
 * Shows a paged, pull-to-refresh list of activities. On creation it shows rows that HuodongParser
 * has cached, then asks it for page 1. Pulling down reloads page 1 and replaces the rows; pulling
 * up asks for the next page and appends it. The isPull flag, set before each request, decides in
 * onDataSucceed whether results replace or extend mLists. pageNum is stepped back when a load-more
 * page fails or comes back empty, and both callbacks end the refresh display.
 */
package cn.pelbedex.image.activity.huodong;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.View;

import cn.pelbedex.image.R;
import cn.pelbedex.image.api.Api;
import cn.pelbedex.image.base.BaseActivity;
import cn.pelbedex.image.greendao.Hot;
import cn.pelbedex.image.listener.DataResultCallback;
import cn.pelbedex.image.widget.MyToast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 活动Activity
 */
public class HuodongActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,
        DataResultCallback<Hot> {

    private PullToRefreshListView mListView = null;
    private HuodongActivityAdapter adapter = null;

    /**
     * isPull marks the pending request as a load-more; onDataSucceed and onDataError read it to
     * choose between appending and replacing, and to decide on stepping the page back.
     */
    private boolean isPull = false;
    private boolean isDown = false;
    /**
     * Page number appended to the list URL; it starts at 1 for the newest page.
     */
    private int pageNum = 1;

    private List<Hot> mLists = null;
    private HuodongParser parser = null;
    private String url = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong);
        url = Api.URL_ACTIVITY_LIST
                + pageNum;
        // The request code 0 is what the parser matches each reply against.
        parser = new HuodongParser(this, this, 0);
        if (parser != null) {
            // The cached rows become mLists, and the adapter is given this same object, so the
            // clear and addAll calls in onDataSucceed change what the adapter shows.
            mLists = parser.getCache();
        }
        initView();
    }

    private void initView() {
        initNavBar("活动");
        tvRight.setVisibility(View.GONE);
        mListView = (PullToRefreshListView) findViewById(R.id.activity_huodong_pull_refresh);
        // BOTH enables pull-down, which calls onPullDownToRefresh, and pull-up, which calls
        // onPullUpToRefresh.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getRefreshableView().setOverscrollFooter(null);
        mListView.setOnRefreshListener(this);
        ibLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HuodongActivity.this.finish();
            }
        });
        adapter = new HuodongActivityAdapter(this, mLists);
        mListView.setAdapter(adapter);
        // Starts in first-page, replace mode, so the first reply replaces the cached rows instead
        // of being appended to them.
        pageNum = 1;
        isDown = true;
        isPull = false;
        // Cached rows show at once under the refresh display; page 1 is requested either way
        // (this PullToRefresh's setRefreshing does not call the listener).
        if (mLists != null && mLists.size() > 0) {
            mListView.setRefreshing(true);
        }
        getData();
    }

    private void getData() {
        // The URL is the list base plus the page number; for example, page 3 appends "3".
        url = Api.URL_ACTIVITY_LIST
                + pageNum;
        if (parser != null) {
            parser.startHttp(url, pageNum);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The pull-down header shows the date and time of this refresh, abbreviated.
        String label = DateUtils.formatDateTime(getApplicationContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        isPull = false;
        isDown = true;
        pageNum = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isPull = true;
        isDown = false;
        // The page is raised before the request; onDataSucceed or onDataError lowers it again if
        // that page brings nothing or fails.
        pageNum++;
        getData();
    }

    @Override
    public void onDataSucceed(List<Hot> list) {
        if (list != null && list.size() > 0) {
            // Example: with 10 rows shown, a load-more that returns 10 leaves 20 rows, while a
            // pull-down that returns 10 leaves exactly those 10.
            if (isPull) {
                mLists.addAll(list);
            } else {
                mLists.clear();
                mLists.addAll(list);
            }
            if (adapter != null) {
                adapter.notifyData(mLists);
            }
        } else {
            // A load-more page that brought nothing is asked for again next time.
            if (isPull) {
                pageNum--;
            }
            // Shown for an empty reply in either direction: "no new data".
            MyToast.show(this, "没有新的数据！");
        }
        // Ends the header or footer animation on both the data and the no-data path.
        mListView.onRefreshComplete();
    }

    @Override
    public void onDataError(String message) {
        // A failed load-more page is asked for again next time.
        if (isPull) {
            pageNum--;
        }
        mListView.onRefreshComplete();
        // The message is the text the parser chose: the server's err field, or a generic network
        // or other-error text.
        MyToast.show(this, message);
    }
}
