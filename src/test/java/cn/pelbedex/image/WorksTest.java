/*
 * Tests the Works tab against the local site server. Its category tabs come from the site and are
 * kept in MyApplication for later use. Each tab lists its albums 15 a page, shows page one from a
 * cache when the server is down, can switch between list and grid, and opens a preview when
 * tapped. Tabs are found through WorksFragment's child fragments by their "position" argument.
 * Pulls call the tab's refresh callbacks with the view set refreshing, and loaded tells when the
 * reply has settled. addAlbums publishes extra albums through the site's API to push a tab past
 * one page.
 */
package cn.pelbedex.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import cn.pelbedex.image.activity.picture.PreviewActivity;
import cn.pelbedex.image.activity.works.WorksFragment;
import cn.pelbedex.image.activity.works.WorksListFragment;
import cn.pelbedex.image.bean.Classify;
import cn.pelbedex.image.bean.HomeList;
import cn.pelbedex.image.bean.Picture;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import site.SiteServer;

/** Works: category tabs, each tab's albums 15 a page with page 1 cached, the list/grid switch, a tap. */
@RunWith(RobolectricTestRunner.class)
public class WorksTest {

    /**
     * The twelve seeded album names in the order the first tab lists them.
     */
    private static final List<String> ALL = Arrays.asList("古城夜色", "旧相机", "星空下的草原", "川西自驾", "清晨菜市场",
            "街角的笑容", "茶与书", "秋日胡杨", "洱海骑行", "老街记忆", "午后的窗边", "黄山云海");

    private SiteServer site;

    @Before
    public void setUp() throws Exception {
        site = AppDriver.startSite();
        // Static flag on WorksFragment, set to false before each test so every test starts from
        // the same value.
        WorksFragment.hasChange = false;
    }

    @After
    public void tearDown() {
        AppDriver.closeAll();
        site.stop();
    }

    @Test
    public void tabsComeFromTheSiteAndAreKeptForPublishAndEdit() throws Exception {
        Activity main = openWorks();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.fragment_words_tablayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(Arrays.asList("最新作品", "风光", "人像", "纪实", "旅行", "静物"), titles);
        List<String> kept = new ArrayList<>();
        for (Classify c : MyApplication.getInstance().getWorksTag()) {
            kept.add(c.getName());
        }
        // The names kept in MyApplication must match the tab titles in the same order.
        assertEquals(titles, kept);
    }

    @Test
    public void categoryTabListsItsAlbumsAndATapOpensThePreview() throws Exception {
        Activity main = openWorks();
        assertEquals(ALL, albums(list(main, 0)));
        AppDriver.tap(main, "风光");
        PullToRefreshAdapterViewBase<?> list = list(main, 1);
        AppDriver.waitFor(() -> loaded(list));
        // The 风光 tab loads only its three albums once it is selected.
        assertEquals(Arrays.asList("星空下的草原", "秋日胡杨", "黄山云海"), albums(list));

        tapItem(list, 1);
        // The second 风光 album is sent to the preview as the "data" extra, with album id 5.
        assertEquals(5, ((HomeList) shadowOf(main).peekNextStartedActivity().getSerializableExtra("data")).getUserAlbumID());
        Activity preview = AppDriver.next(main);
        assertTrue(preview instanceof PreviewActivity);
        AppDriver.waitFor(() -> AppDriver.texts(preview).contains("额济纳的金色胡杨林。"));
    }

    @Test
    public void pullUpAppendsFifteenAPageThenSaysNoNewData() throws Exception {
        // 12 seeded + 4 new = 16 albums: page one shows 15, a pull up adds the last 1, and a
        // further pull finds nothing.
        addAlbums(4);
        Activity main = openWorks();
        PullToRefreshAdapterViewBase<?> list = list(main, 0);
        assertEquals(15, albums(list).size());
        pull(tab(main, 0), list, false);
        List<String> shown = albums(list);
        assertEquals(16, shown.size());
        // The oldest seeded album lands last on page two, because new albums list first.
        assertEquals("黄山云海", shown.get(15));

        pull(tab(main, 0), list, false);
        assertEquals("没有新的数据！", AppDriver.toast());
        assertEquals(16, albums(list).size());
    }

    @Test
    public void pageOneOfEachTabIsCachedOnceAndShownOnTheNextStart() throws Exception {
        Activity main = openWorks();
        AppDriver.tap(main, "风光");
        AppDriver.waitFor(() -> loaded(list(main, 1)));
        // Two rounds of pull-downs on both tabs must leave one cached page per tab, not repeated
        // items.
        for (int i = 0; i < 2; i++) {
            pull(tab(main, 0), list(main, 0), true);
            pull(tab(main, 1), list(main, 1), true);
        }
        // With the server down, the restarted Works can only show the cached pages.
        site.stop();
        main.finish();

        Activity again = openWorks();
        assertEquals(ALL, albums(list(again, 0)));
        AppDriver.tap(again, "风光");
        AppDriver.waitFor(() -> loaded(list(again, 1)));
        assertEquals(Arrays.asList("星空下的草原", "秋日胡杨", "黄山云海"), albums(list(again, 1)));
    }

    @Test
    public void gridShowsTheSameAlbumsPagesInGridModeAndATapOpensThePreview() throws Exception {
        Activity main = openWorks();
        // The switch toggles both tab views, from list to grid here and back again later.
        main.findViewById(R.id.fragment_words_change).performClick();
        AppDriver.idle();
        PullToRefreshAdapterViewBase<?> grid = grid(main, 0);
        assertTrue(grid.isShown());
        assertTrue(!list(main, 0).isShown());
        assertEquals(ALL, albums(grid));

        // All 12 albums fit on one page, so after a refresh the pull up finds no new data and the
        // grid keeps its items.
        pull(tab(main, 0), grid, true);
        pull(tab(main, 0), grid, false);
        assertEquals("没有新的数据！", AppDriver.toast());
        assertTrue(grid.isShown());
        assertEquals(ALL, albums(grid));

        tapItem(grid, 2);
        // The grid has no header rows, so index 2 is the third album, with id 10.
        assertEquals(10, ((HomeList) shadowOf(main).peekNextStartedActivity().getSerializableExtra("data")).getUserAlbumID());

        main.findViewById(R.id.fragment_words_change).performClick();
        AppDriver.idle();
        assertTrue(list(main, 0).isShown());
        assertTrue(!grid.isShown());
    }

    /** Starts the app, opens Works and waits for the first tab's albums. */
    private Activity openWorks() throws Exception {
        Activity main = AppDriver.launch();
        AppDriver.tap(main, "作品");
        // The tab fragment can be missing at first, and the null check stops list from being
        // called on it.
        AppDriver.waitFor(() -> tab(main, 0) != null && loaded(list(main, 0)));
        return main;
    }

    /**
     * Returns null while WorksFragment or the requested tab has not been created yet.
     */
    private WorksListFragment tab(Activity main, int position) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof WorksFragment) {
                for (Fragment t : f.getChildFragmentManager().getFragments()) {
                    if (t.getArguments().getInt("position") == position) {
                        return (WorksListFragment) t;
                    }
                }
            }
        }
        return null;
    }

    private PullToRefreshAdapterViewBase<?> list(Activity main, int position) {
        // Both the list and the grid live in the tab's view, and only one of them is shown at a
        // time.
        return (PullToRefreshAdapterViewBase<?>) tab(main, position).getView().findViewById(R.id.fragment_works_list_pull_refresh);
    }

    private PullToRefreshAdapterViewBase<?> grid(Activity main, int position) {
        return (PullToRefreshAdapterViewBase<?>) tab(main, position).getView().findViewById(R.id.fragment_works_list_gridview);
    }

    /** The first page is in and no refresh is running on the tab. */
    private boolean loaded(PullToRefreshAdapterViewBase<?> list) {
        // The list's parent is the tab's flipper; both the list and the grid must have stopped
        // refreshing.
        ViewFlipper root = (ViewFlipper) list.getParent();
        return root.getDisplayedChild() != 0
                && !((PullToRefreshBase<?>) root.findViewById(R.id.fragment_works_list_pull_refresh)).isRefreshing()
                && !((PullToRefreshBase<?>) root.findViewById(R.id.fragment_works_list_gridview)).isRefreshing();
    }

    private List<String> albums(PullToRefreshAdapterViewBase<?> view) {
        Adapter adapter = view.getRefreshableView().getAdapter();
        List<String> names = new ArrayList<>();
        // A view with no adapter yet gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Picture) {
                names.add(((Picture) adapter.getItem(i)).getUserAlbumName());
            }
        }
        return names;
    }

    /** A pull as the library handles its release: the view goes refreshing and tells the tab; then the reply. */
    private void pull(WorksListFragment tab, PullToRefreshAdapterViewBase<?> view, boolean down) {
        // Set refreshing first, so loaded stays false until the tab's reply stops the refresh.
        view.setRefreshing(true);
        if (down) {
            tab.onPullDownToRefresh(view);
        } else {
            tab.onPullUpToRefresh(view);
        }
        AppDriver.waitFor(() -> loaded(view));
    }

    private void tapItem(PullToRefreshAdapterViewBase<?> view, int index) {
        AdapterView<?> items = view.getRefreshableView();
        // Only a ListView has header rows to skip; for a grid the index is already the position.
        int position = index + (items instanceof ListView ? ((ListView) items).getHeaderViewsCount() : 0);
        items.performItemClick(null, position, items.getItemIdAtPosition(position));
    }

    /** Publishes more albums on the site as the seed user, newest first in every list. */
    private void addAlbums(int n) throws Exception {
        // Logs in as the seed user and keeps the session cookie that the add calls need.
        String cookie = AppDriver.siteCall("a=mobapi&f=mobUser&m=login", "username=13800000000&userpass=123456&siteid=1", null)
                .getHeaderField("Set-Cookie");
        for (int i = 0; i < n; i++) {
            // Albums are named new0, new1 and so on, with no tag, and each response code is read
            // before the next call.
            AppDriver.siteCall("a=mobapi&f=album&m=add", "albumname=new" + i + "&albumtag=&siteid=1", cookie).getResponseCode();
        }
    }
}
