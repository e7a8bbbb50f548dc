/*
 * Lists the current user's albums page by page in a pull-to-refresh list. Pulling down resets to
 * page 1 and replaces the list; pulling up asks for the next page and appends it. isPull tells the
 * shared callback which of the two cases applies. Each request URL is built from the stored user
 * id and the page number and handed to a MyAlbumParser, which reports back through
 * dataResultCallback. Tapping a row opens the preview screen for that album.
 */
package cn.pelbedex.image.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ViewFlipper;

import cn.pelbedex.image.R;
import cn.pelbedex.image.activity.picture.PreviewActivity;
import cn.pelbedex.image.api.Api;
import cn.pelbedex.image.base.BaseActivity;
import cn.pelbedex.image.bean.HomeList;
import cn.pelbedex.image.listener.DataResultCallback;
import cn.pelbedex.image.utils.SharedPreferencesTools;
import cn.pelbedex.image.widget.MyToast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的作品
 */
public class MyAlbumActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener {

    private ViewFlipper vf;
    private PullToRefreshListView mListView;

    /**
     * True for a pull-up load. The callback reads it to choose between appending and replacing,
     * and to roll pageNum back after an error.
     */
    private boolean isPull = false;
    private boolean isDown = false;
    /**
     * The 1-based page sent as the p parameter. It is raised before each pull-up request.
     */
    private int pageNum = 1;

    private String url = "";
    private String userId = "0";

    private MyAlbumAdapter adapter;
    private MyAlbumParser parser = null;

    /**
     * The adapter receives this same list at construction.
     */
    private List<HomeList> albumList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);

        parser = new MyAlbumParser(this, dataResultCallback);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (parser != null) {
            parser.onDestory();
        }
    }

    private void initView() {
        initNavBar("我的作品");
        ibLeft.setOnClickListener(this);
        tvRight.setVisibility(View.GONE);
        // The stored user id becomes part of every request URL.
        userId = SharedPreferencesTools.getUserInfo(this, "userid");

        vf = (ViewFlipper) findViewById(R.id.activity_my_album_vf);
        mListView = (PullToRefreshListView) findViewById(R.id.activity_my_album_list);
        // BOTH enables pull-down refresh and pull-up loading.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getRefreshableView().setOverscrollFooter(null);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);

        adapter = new MyAlbumAdapter(this, albumList);
        mListView.setAdapter(adapter);

        // The first load behaves like a pull-down: page 1 in replace mode.
        pageNum = 1;
        isDown = true;
        isPull = false;

        getData();
    }

    private void getData() {
        url = Api.URL_MY_ALBUM + userId + "&p=" + pageNum;
        if (parser != null) {
            parser.startHttp(url);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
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
        // The page is raised before the request. onDataError lowers it again, for example from 3
        // back to 2, so the same page is asked for next time.
        pageNum++;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (albumList != null && albumList.size() > 0) {
            // id comes from the adapter's getItemId, which returns the index into albumList;
            // position may also count the list's header rows.
            HomeList map = albumList.get((int) id);
            Intent intent = new Intent(this, PreviewActivity.class);
            intent.putExtra("data", map);
            intent.putExtra("fromMyAlbum", true);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_nav_bar_left:
                finish();
                break;
        }
    }

    private DataResultCallback<HomeList> dataResultCallback = new DataResultCallback<HomeList>() {

        @Override
        public void onDataSucceed(List<HomeList> list) {
            // Switches the flipper to its second child whatever the outcome.
            vf.setDisplayedChild(1);
            if (list != null && list.size() > 0) {
                if (isPull) {
                    albumList.addAll(list);
                    if (adapter != null) {
                        adapter.notifyData(albumList);
                    }
                } else {
                    if (albumList != null && albumList.size() > 0) {
                        // Clearing the old list also empties the list the adapter holds, until
                        // notifyData hands it the new one.
                        albumList.clear();
                    }
                    // The field now references the callback's list, so later pull-ups append to
                    // that list.
                    albumList = list;
                    if (adapter != null) {
                        adapter.notifyData(albumList);
                    }
                }
            } else {
                // A load-more page that brought nothing is asked for again next time.
                if (isPull) {
                    pageNum--;
                }
                MyToast.show(MyAlbumActivity.this, "没有新的数据！");
            }
            // Ends the refresh animation on every path.
            mListView.onRefreshComplete();
        }

        @Override
        public void onDataError(String message) {
            vf.setDisplayedChild(1);
            if (isPull) {
                // Undoes the increment from onPullUpToRefresh so the failed page is requested
                // again.
                pageNum--;
            }
            MyToast.show(MyAlbumActivity.this, message);
            mListView.onRefreshComplete();
        }
    };
}
