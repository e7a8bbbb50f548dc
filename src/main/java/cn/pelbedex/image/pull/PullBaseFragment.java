/*
 * Base fragment for a pull-to-refresh list with automatic load-more, where a PtrClassicFrameLayout
 * wraps a LoadMoreRecyclerView whose adapter comes from the subclass. A pull runs reloadAction and
 * reaching the end of the list runs loadMoreAction. Each tells the subclass the page and then
 * sends a GET for that page through CallServer. On a 200 reply, updateData replaces or appends
 * rows depending on isReload and advances pageNum. Other replies and failures only clear the
 * loading flags and end the refresh animation. The first refresh starts by itself once the view
 * exists.
 */
package cn.pelbedex.image.pull;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelbedex.image.R;
import cn.pelbedex.image.base.BaseFragment;
import cn.pelbedex.image.bean.Picture;
import cn.pelbedex.image.listener.HttpListener;
import cn.pelbedex.image.utils.CallServer;
import cn.pelbedex.image.utils.Logcat;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Map;

public abstract class PullBaseFragment extends BaseFragment {
    private LoadMoreRecyclerView mRecyclerView;
    /**
     * Built by the subclass in onCreate, so it already exists when onViewCreated attaches it to
     * the list.
     */
    PullCustomAdapter mPullCustomAdapter;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    /**
     * True from onCreate until a reload reply arrives or a request fails, and set again by
     * loadMoreAction; reloadAction turns auto load-more on only while it is false.
     */
    private boolean mLoading = false;
    /**
     * True while a load-more page is in flight; while it is set, checkCanDoRefresh2 refuses a
     * pull-to-refresh.
     */
    private boolean mLoadingMore = false;
    /**
     * Next page to request: a pull resets it to 1, and it goes up by one after every reload and
     * after a load-more that returned at least pageSize rows.
     */
    private int pageNum = 1;
    /**
     * Sent as ps; a load-more page shorter than this turns auto load-more off.
     */
    private int pageSize = 2;
    private Request<String> request = null;
    private boolean first = true;
    /**
     * updateData reads this to replace the list (true, set by reloadAction) or append to it
     * (false, set by loadMoreAction), following whichever action started last.
     */
    private boolean isReload = true;
    /**
     * Scratch list that updateData clears and refills on each reply; the adapter copies its items
     * rather than keeping the list.
     */
    ArrayList<Picture> mList = new ArrayList<Picture>();
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only status 200 counts as success; any other code is routed to onFailed with that
            // code and the time taken, so the flags still reset.
            if (response.getHeaders().getResponseCode() == 200) {
                if (RequestMethod.HEAD == response.getRequestMethod()) {// 请求方法为HEAD时，没有响应Body。

                }
                String result = response.get();
                Logcat.I("=====" + result);
                response.getHeaders();// 响应头
                response.getNetworkMillis();// 请求花费的时间。
                // Runs on every 200 reply; the rows it adds come from addList.
                updateData();
            } else {
                onFailed(what, null, null, null, response.getHeaders().getResponseCode(), response.getNetworkMillis());
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Clearing mLoadingMore lets checkCanDoRefresh2 accept a pull again, and
            // refreshComplete stops the header animation.
            mLoading = false;
            mLoadingMore = false;
            mPtrClassicFrameLayout.refreshComplete();
        }
    };

    public abstract PullCustomAdapter onCreatePullCustomAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPullCustomAdapter = onCreatePullCustomAdapter();
        // Marks a load as pending, so onViewCreated starts the first refresh once the layout
        // exists.
        mLoading = true;
        request = NoHttp.createStringRequest("http://www.image1.cn/index.php?a=mobapi&f=activity&m=list&p=1&ps=12&status=1&cid=20", RequestMethod.GET);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pullbase, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.fragment_rotate_header_with_view_group_frame);
        mRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mPullCustomAdapter);
        // The flag is set before loadMoreAction, so a pull cannot start while that page is
        // loading.
        mRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                mLoadingMore = true;
                loadMoreAction();
            }
        });
        mRecyclerView.setHeaderEnable(false);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh2() {
                return !mLoadingMore;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                reloadAction();
            }
        });
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // Posting defers autoRefresh until after the current layout pass; autoRefresh then leads
        // to onRefreshBegin and reloadAction.
        if (mLoading)
            mPtrClassicFrameLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (mPtrClassicFrameLayout != null) {
                        mPtrClassicFrameLayout.autoRefresh();
                    }
                }
            });
    }

    private void addList() {
        // Adds two empty Picture rows on every call, so each update adds two rows, and with
        // pageSize 2 a load-more always counts as a full page.
        for (int i = 0; i < 2; i++) {
            Picture map = new Picture();
            mList.add(map);
        }
    }


    private void updateData() {
        // mList holds the page just loaded.
        mList.clear();
        // On reload the old rows are dropped, and pageNum goes from 1 to 2, so the next load-more
        // asks for page 2. Auto load-more is left off after a reload.
        if (isReload) {
            mLoading = false;
            mRecyclerView.removeAll();
            addList();
            mPullCustomAdapter.setData(mList);
            pageNum++;
            mRecyclerView.setAutoLoadMoreEnable(false);
            mRecyclerView.notifyDataSetChanged();
            mPtrClassicFrameLayout.refreshComplete();
        } else {
            // On load-more the rows are appended. A full page (2 of 2 here) advances pageNum and
            // turns auto load-more back on; a short page turns it off and calls
            // notifyMoreFinish(false).
            mLoadingMore = false;
            mPtrClassicFrameLayout.setEnabled(!mLoadingMore);
            addList();
            mPullCustomAdapter.addDatas(mList);
            if (mList.size() >= pageSize) {
                pageNum++;
                mRecyclerView.setAutoLoadMoreEnable(true);
                mRecyclerView.notifyDataSetChanged();
            } else {
                mRecyclerView.setAutoLoadMoreEnable(false);
                mRecyclerView.notifyMoreFinish(false);
            }
            mPtrClassicFrameLayout.refreshComplete();
        }
    }

    /**
     * Lets outside code start a refresh as if the user had pulled; it is posted so it runs after
     * any pending layout.
     */
    public void autoReload() {
        mPtrClassicFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mPtrClassicFrameLayout != null) {
                    mPtrClassicFrameLayout.autoRefresh();
                }
            }
        });

    }

    /**
     * 加载更多
     */
    private void loadMoreAction() {
        isReload = false;
        // While this page loads, mLoading is true, so auto load-more is switched off and reaching
        // the end again does not start a second request.
        mLoading = true;
        mRecyclerView.setAutoLoadMoreEnable(!mLoading);
        // The subclass is told the page first, and the request below then fetches the same page
        // number.
        onLoadMoreAction(pageNum, pageSize);
        httpRequst(pageNum, pageSize, null);
    }

    /**
     * 刷新
     */
    private void reloadAction() {
        // A pull always restarts at page 1 and clears mLoadingMore; auto load-more is switched on
        // only if mLoading is already false.
        isReload = true;
        pageNum = 1;
        mLoadingMore = false;
        mRecyclerView.setAutoLoadMoreEnable(!mLoading);
        mPtrClassicFrameLayout.setEnabled(!mLoadingMore);
        onReloadAction(pageNum, pageSize);
        httpRequst(pageNum, pageSize, null);
    }

    public abstract void onReloadAction(int pageNum, int pageSize);

    public abstract void onLoadMoreAction(int pageNum, int pageSize);

    public void httpRequst(int pageNum, int pageSize, Map<String, String> params) {
        // Builds a GET for the given page and size, adds params when they are given, and queues it
        // under what code 0; the reply goes to httpListener.
        request = NoHttp.createStringRequest("http://www.image1.cn/index.php?a=mobapi&f=activity&m=list&p=" + pageNum + "&ps=" + pageSize + "&status=1&cid=20", RequestMethod.GET);
        if (params != null)
            request.add(params);
        if (request != null)
            CallServer.getRequestInstance().add(getActivity(), 0, request, httpListener, true, true);
    }

}
