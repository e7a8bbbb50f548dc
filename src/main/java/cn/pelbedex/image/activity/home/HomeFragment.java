/*
 * Shows the home screen: a pull-to-refresh list of albums under a header with an auto-turning
 * banner and a link to HuodongActivity. On creation it fills its lists from the HomeParser's
 * database cache, then requests fresh data. A ViewFlipper shows child 0 until content is ready and
 * child 1 after. Pulling down reloads the first page and replaces both banners and albums, while
 * pulling up asks for the next page and appends only albums. The refresh listeners set isPull,
 * isDown and pageNum before getData, and the callback reads them again to know which kind of
 * request it is answering.
 */
package cn.pelbedex.image.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.pelbedex.image.R;
import cn.pelbedex.image.activity.huodong.HuodongActivity;
import cn.pelbedex.image.activity.picture.PreviewActivity;
import cn.pelbedex.image.api.Api;
import cn.pelbedex.image.base.BaseFragment;
import cn.pelbedex.image.bean.Banner;
import cn.pelbedex.image.bean.HomeBean;
import cn.pelbedex.image.bean.HomeList;
import cn.pelbedex.image.listener.DataResultCallback;
import cn.pelbedex.image.utils.Utils;
import cn.pelbedex.image.widget.MyToast;
import cn.pelbedex.image.widget.banner.CusConvenientBanner;
import cn.pelbedex.image.widget.banner.NetworkImageHolderView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页
 */
public class HomeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2{

    /**
     * Inflated once and kept across view recreation, so the list, header and loaded data survive
     * when the fragment's view is torn down and rebuilt.
     */
    private View rootView;
    private LayoutInflater mInflater;
    private ViewFlipper vf;
    private PullToRefreshListView mListView;
    private View headView = null;
    private CusConvenientBanner convenientBanner;
    private TextView tvHotMore;
    private GridView gridView;

    /**
     * isPull is true while a load-more request is pending and isDown while a full reload is
     * pending; initView and the pull listeners always set them as opposites. getData reads isDown
     * to pick the request, and the callback reads isPull to choose between appending and
     * replacing.
     */
    private boolean isPull = false;
    private boolean isDown = false;

    private HomeListAdapter listAdapter;
    private HomeParser parser;
    private List<HomeBean> homeBeanList;

    /**
     * Page last asked for by load-more. It starts at 1 and pull-down resets it to 1; pulling up
     * from page 1 requests 2, and if that fails it drops back to 1, so the next pull asks for 2
     * again.
     */
    private int pageNum = 1;

    /**
     * Both start as null and are filled from the cache in onCreate. A full reload replaces them
     * with the parsed lists, while load-more appends to albumList, which the adapter shares by
     * reference.
     */
    private List<Banner> bannerList = null;
    private List<HomeList> albumList = null;
    /**
     * Reused for every load-more request; only currentPage is written, overwriting the previous
     * page number.
     */
    private Map<String, String> map = new HashMap<>();
    static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /***
     * 回调
     */
    private DataResultCallback<HomeBean> dataResultCallback = new DataResultCallback<HomeBean>() {
        @Override
        public void onDataSucceed(List<HomeBean> dataList) {
            vf.setDisplayedChild(1);
            if (dataList != null && dataList.size() > 0) {
                // Load-more reply: dataList holds one HomeBean with albums only, and these are
                // appended to the shared list before the adapter is notified.
                if (isPull) {
                    albumList.addAll(dataList.get(0).getAlbumList());
                    if (listAdapter != null)
                        listAdapter.notifyData(albumList);
                }else{
                    //下拉刷新
                    bannerList.clear();
                    albumList.clear();
                    // The fields are pointed at the new lists rather than having the lists copied
                    // into them, so the banner and adapter must be handed the new objects, which
                    // the next steps do.
                    bannerList = dataList.get(0).getBannerList();
                    albumList = dataList.get(0).getAlbumList();
                    if (convenientBanner != null)
                        updateBannerData();
                    if (listAdapter != null)
                        listAdapter.notifyData(albumList);
                }
            }else{
                // Reached for a null or empty list, which the parser sends when the reply's rsm is
                // null. A load-more page that brought nothing is asked for again next time.
                if (isPull)
                    pageNum--;
                MyToast.show(getActivity(), "没有新的数据！");
            }
            // Runs on every outcome, so the pull indicator closes even when nothing was added.
            mListView.onRefreshComplete();
        }

        @Override
        public void onDataError(String error) {
            // Switching to child 1 also drops the loading view when the first request fails with
            // nothing cached.
            vf.setDisplayedChild(1);
            if (isPull)
                pageNum--;
            mListView.onRefreshComplete();
            MyToast.show(getActivity(), error);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parser is built first because its getHomeBeanList call both reads the cache and
        // fetches the DAOs that the parser later uses to rewrite that cache on a full reload.
        parser = new HomeParser(getActivity(), dataResultCallback);
        homeBeanList = parser.getHomeBeanList();
        if (homeBeanList != null) {
            bannerList = homeBeanList.get(0).getBannerList();
            albumList = homeBeanList.get(0).getAlbumList();
        }
    }
    private int hotItemWidth = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = LayoutInflater.from(getActivity());
        // A kept view that is still attached to its old container must be detached, because a View
        // can have only one parent and returning it for a new container would otherwise fail.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_home, null);
            // initView runs only on first inflation, so the first request is made once per
            // fragment instance.
            initView();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner pages turn every 3000 ms while the fragment is resumed and stop on pause.
        if (convenientBanner != null)
            convenientBanner.startTurning(3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (convenientBanner != null)
            convenientBanner.stopTurning();
    }

    /***
     * 初始化各控件
     */
    private void initView() {
        if (rootView != null) {
            vf = (ViewFlipper) rootView.findViewById(R.id.fragment_home_vf);
            mListView = (PullToRefreshListView) rootView.findViewById(R.id.fragment_home_pull_refresh);
            // Child 0 is shown while waiting; the check below skips it at once when the cache held
            // both banners and albums.
            vf.setDisplayedChild(0);
            headView = createHeadView();
            // The header takes list position 0, which shifts every position one ahead of the
            // albumList index; the click listener uses id for that reason.
            mListView.getRefreshableView().addHeaderView(headView);
            // BOTH enables the pull-down gesture for reload and the pull-up gesture for loading
            // more.
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            mListView.getRefreshableView().setOverscrollFooter(null);
            mListView.setOnRefreshListener(this);
            mListView.setOnItemClickListener(onItemClickListener);
            listAdapter = new HomeListAdapter(getActivity(), albumList);
            mListView.setAdapter(listAdapter);
            // The first request is a full reload, the same as a pull-down.
            isDown = true;
            isPull = false;
            if (bannerList != null && bannerList.size() > 0 && albumList != null && albumList.size() > 0) {
                vf.setDisplayedChild(1);
            }
            getData();
        }
    }

    /***
     * 创建headview
     */
    private View createHeadView() {
        View view = mInflater.inflate(R.layout.fragment_home_head_layout, null);
        convenientBanner = (CusConvenientBanner) view.findViewById(R.id.fragment_home_head_layout_banner);
        tvHotMore = (TextView) view.findViewById(R.id.fragment_home_head_layout_more);
        tvHotMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), HuodongActivity.class));
            }
        });
        gridView = (GridView) view.findViewById(R.id.fragment_home_hot_gridview);

        // The banner gets the full screen width and a height from Utils before its pages are set.
        setLayout(convenientBanner);
        // Uses whatever bannerList holds at this point, either the cached banners or null; fresh
        // banners are pushed again from the callback.
        updateBannerData();
        return view;
    }

    /***
     * 更新banner数据
     */
    private void updateBannerData() {
        if (convenientBanner != null) {
            // Each call rebuilds the pages with a new holder creator over the current bannerList
            // reference.
            convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, bannerList)
                    .setPageIndicator(new int[]{
                            R.mipmap.icon_page_indicator, R.mipmap.icon_page_indicator_focused})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        }
    }

    /***
     * 设置布局大小
     */
    private void setLayout(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = Utils.getScreenWidth(getActivity());
        lp.height = Utils.getBannerHeight(getActivity());
        view.setLayoutParams(lp);
    }

    /***
     * 请求数据
     */
    private void getData() {
        if (parser != null) {
            if (isDown) {
                // A full reload sends no page parameter; the parser takes the missing map as a
                // full reload and rewrites its cache.
                parser.startHttpRequest(Api.URL_HOME);
            }else{
                map.put("currentPage", String.valueOf(pageNum));
                parser.startHttpRequest(Api.URL_HOME, map);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (getActivity() != null) {
            // The label records the date and time of this refresh for the pull header; when the
            // fragment is detached, the refresh is skipped entirely.
            String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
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
        // The counter is raised before the request so the request names the page being loaded; a
        // failure or an empty reply lowers it again.
        pageNum++;
        getData();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (albumList != null && albumList.size() > 0 && id >= 0) {
                // Indexes by id, which the adapter sets to the row's index in albumList. Position
                // also counts the header, so the first album has position 1 but id 0; the header
                // itself has id -1.
                HomeList homeList = albumList.get((int)id);
                Intent intent = new Intent(getActivity(), PreviewActivity.class);
                intent.putExtra("data", homeList);
                getActivity().startActivity(intent);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Releases the parser's request invoker before the fragment itself is destroyed.
        if (parser != null)
            parser.onDestory();
        super.onDestroy();
    }
}
