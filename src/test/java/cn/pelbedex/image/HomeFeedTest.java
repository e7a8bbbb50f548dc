package cn.pelbedex.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.pelbedex.image.activity.huodong.HuodongActivity;
import cn.pelbedex.image.activity.picture.PreviewActivity;
import cn.pelbedex.image.activity.travel.TravelDetailActivity;
import cn.pelbedex.image.bean.HomeList;
import cn.pelbedex.image.db.DBHelper;
import cn.pelbedex.image.db.DatabaseHelper;
import cn.pelbedex.image.greendao.HotDao;
import cn.pelbedex.image.utils.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import site.SiteServer;

/**
 * Home feed and the activity list its header's 更多 opens: started from the launcher against
 * the site stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /** The seed's first home page: the ten newest albums. */
    private static final List<String> PAGE_1 = Arrays.asList("古城夜色", "旧相机", "星空下的草原", "川西自驾", "清晨菜市场",
            "街角的笑容", "茶与书", "秋日胡杨", "洱海骑行", "老街记忆");

    private SiteServer site;
    /**
     * Null until answerEveryCallWith makes it; each call replaces and stops the previous one.
     */
    private HttpServer other;
    /** The calls that the server of answerEveryCallWith was asked. */
    private final List<String> asked = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        site = AppDriver.startSite();
    }

    @After
    public void tearDown() {
        AppDriver.closeAll();
        site.stop();
        if (other != null) {
            other.stop(0);
        }
    }

    @Test
    public void launcherShowsSeedBannersAndAlbumsAndCachesThem() throws Exception {
        Activity main = AppDriver.launch();
        // Waits until the adapter holds page 1 in the seed's order, not just any ten rows.
        AppDriver.waitFor(() -> albums(main).equals(PAGE_1));
        assertTrue(AppDriver.texts(main).containsAll(Arrays.asList("古城夜色", "摄影师小王", "旅行")));
        // Four banners in the pager and four in the banner cache.
        assertEquals(4, bannerPager(main).getAdapter().getCount());
        assertEquals(PAGE_1, cachedAlbums(main));
        assertEquals(4, DatabaseHelper.getHelper(main).getBannerDao().queryForAll().size());
    }

    @Test
    public void pullDownReplacesTheCachedPageAndPullUpPagesOnToTheEnd() throws Exception {
        Activity main = AppDriver.launch();
        AppDriver.waitFor(() -> albums(main).equals(PAGE_1));
        // A visit to 古城夜色 on the site raises its hits from 2 to 3; the refresh must bring that in.
        AppDriver.siteCall("a=mobapi&f=album&m=detail&albumid=12", null, null).getResponseCode();
        pull(list(main), true);
        AppDriver.waitFor(() -> album(main, 0).getHitCount() == 3);
        // After the pull down, the cache is page 1 again, but with the new hit count.
        List<HomeList> cached = DatabaseHelper.getHelper(main).getHomeListDao().queryForAll();
        assertEquals(PAGE_1, names(cached));
        assertEquals(3, cached.get(0).getHitCount());
        assertEquals(4, DatabaseHelper.getHelper(main).getBannerDao().queryForAll().size());

        pull(list(main), false);
        // The pull up adds the seed's two remaining albums, making 12 in the list, while the cache
        // still holds only page 1.
        AppDriver.waitFor(() -> albums(main).size() == 12);
        assertEquals(Arrays.asList("午后的窗边", "黄山云海"), albums(main).subList(10, 12));
        assertEquals(PAGE_1, cachedAlbums(main));
        // Cleared so that the wait below sees only a toast from this third pull.
        ShadowToast.reset();
        pull(list(main), false);
        AppDriver.waitFor(() -> "没有新的数据！".equals(AppDriver.toast()));
        // A pull past the end adds nothing.
        assertEquals(12, albums(main).size());
    }

    @Test
    public void nextStartShowsTheCacheAndSaysWhenTheSiteIsDown() throws Exception {
        Activity first = AppDriver.launch();
        AppDriver.waitFor(() -> albums(first).equals(PAGE_1));
        // The first instance has filled the cache. It is finished, and the site stopped, before
        // the second launch, so that launch can show only cached data.
        first.finish();
        site.stop();
        Activity main = AppDriver.launch();
        // The list itself is shown at once, not only after a reply.
        assertTrue(main.findViewById(R.id.fragment_home_pull_refresh).isShown());
        assertEquals(PAGE_1, albums(main));
        assertEquals(4, bannerPager(main).getAdapter().getCount());
        // Every tab's start-up request fails alike; a pull on the home list is the home's alone.
        AppDriver.waitFor(() -> AppDriver.toast() != null);
        ShadowToast.reset();
        pull(list(main), true);
        AppDriver.waitFor(() -> "网络请求失败！".equals(AppDriver.toast()));
        assertEquals(PAGE_1, albums(main));
        assertEquals(PAGE_1, cachedAlbums(main));
    }

    @Test
    public void errorAndNonJsonRepliesSayOtherErrorAndKeepTheCache() throws Exception {
        Activity main = AppDriver.launch();
        AppDriver.waitFor(() -> albums(main).equals(PAGE_1));
        // One body is a JSON reply with a non-zero errno and a null rsm, the other is not JSON.
        // Each must give the same toast and leave the cache and the list alone.
        for (String reply : new String[]{"{\"errno\":1,\"err\":\"系统繁忙\",\"rsm\":null}", "<html>502 Bad Gateway</html>"}) {
            // Moves the proxy port, so the pull's requests reach the fixed-reply server instead of
            // the site.
            answerEveryCallWith(reply);
            ShadowToast.reset();
            pull(list(main), true);
            AppDriver.waitFor(() -> "其他错误！".equals(AppDriver.toast()));
            assertEquals(PAGE_1, cachedAlbums(main));
            assertEquals(4, DatabaseHelper.getHelper(main).getBannerDao().queryForAll().size());
            assertEquals(PAGE_1, albums(main));
        }
    }

    @Test
    public void bannerOpensItsNewsAndAlbumOpensItsPreview() throws Exception {
        Activity main = AppDriver.launch();
        AppDriver.waitFor(() -> albums(main).equals(PAGE_1));
        // Banner 1 is the newest banner news, 摄影大赛专题, which has a DirectUrl: the browser opens it.
        ViewPager pager = bannerPager(main);
        pager.getChildAt(0).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each later check sees
        // only what came after.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.photoalbum.example/zt/contest.html", browser.getDataString());
        // Banner 2, 苏州园林的四季 (news 13), opens in the app.
        pager.setCurrentItem(1);
        AppDriver.idle();
        // Child 1 is clicked only after the pager has moved to item 1.
        pager.getChildAt(1).performClick();
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(TravelDetailActivity.class.getName(), news.getComponent().getClassName());
        // Zero is the default when the extra is missing, so it cannot pass by chance.
        assertEquals(13L, news.getLongExtra("documentnewsid", 0));

        // A finger on the first album row: its position counts the headers, its id does not.
        ListView lv = list(main).getRefreshableView();
        // The child index is the row's position minus the first visible position: with one header
        // and the list at its top, the first album is child 1.
        touch(lv, lv.getChildAt(lv.getHeaderViewsCount() - lv.getFirstVisiblePosition()));
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The first album, 古城夜色, is the one with id 12 that was visited on the site earlier.
        assertEquals(12, ((HomeList) preview.getSerializableExtra("data")).getUserAlbumID());
        // The header (banner and 热门 row) is a row of its own, with id -1: a tap on it opens no album.
        int head = lv.getHeaderViewsCount() - 1;
        lv.performItemClick(lv.getChildAt(head - lv.getFirstVisiblePosition()), head, lv.getItemIdAtPosition(head));
        // Nothing may have been started by a tap on the header row.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Tall enough to show the seed's three activities at once. */
    @Test
    @Config(qualifiers = "h1400dp")
    public void moreOpensTheActivitiesWithDatesTypePlaceAndApplyButton() throws Exception {
        Activity main = AppDriver.launch();
        AppDriver.tap(main, "更多");
        Activity huodong = AppDriver.next(main);
        assertTrue(huodong instanceof HuodongActivity);
        // Waits for the site's rows to be shown, since the list may first show cached ones.
        AppDriver.waitFor(() -> AppDriver.texts(huodong).contains("春季风光摄影大赛"));
        List<String> texts = AppDriver.texts(huodong);
        // The dates are formatted with the app's own Utils.getStrTime from the same second counts
        // the seed holds, so the check does not depend on the time zone.
        assertEquals(texts.toString(), Arrays.asList("旅行纪实摄影展", "时间：" + Utils.getStrTime("1743465600") + "-" + Utils.getStrTime("4102358400")),
                texts.subList(texts.indexOf("旅行纪实摄影展"), texts.indexOf("旅行纪实摄影展") + 2));
        // Taken in order from a type line: the address, the row's button text, then the next row's
        // name.
        assertEquals(Arrays.asList("类型：摄影展览", "地址：成都", "我要参加", "城市人像主题征稿"),
                texts.subList(texts.indexOf("类型：摄影展览"), texts.indexOf("类型：摄影展览") + 4));
        assertEquals(Arrays.asList("类型：摄影比赛", "地址：长沙", "已结束"),
                texts.subList(texts.indexOf("类型：摄影比赛"), texts.indexOf("类型：摄影比赛") + 3));
        assertEquals(3, activityDao(huodong).loadAll().size());

        // Page 2 of 15 a page is empty.
        PullToRefreshListView list = (PullToRefreshListView) huodong.findViewById(R.id.activity_huodong_pull_refresh);
        ShadowToast.reset();
        pull(list, false);
        AppDriver.waitFor(() -> "没有新的数据！".equals(AppDriver.toast()));
        // The empty page adds no rows.
        assertEquals(3, rows(list));
    }

    @Test
    public void aFailedPullUpOnTheActivitiesAsksForThatPageAgain() throws Exception {
        Activity main = AppDriver.launch();
        AppDriver.tap(main, "更多");
        Activity huodong = AppDriver.next(main);
        PullToRefreshListView list = (PullToRefreshListView) huodong.findViewById(R.id.activity_huodong_pull_refresh);
        // The list must be idle before the pull, or the pull up may start nothing.
        AppDriver.waitFor(() -> rows(list) == 3 && !list.isRefreshing());
        site.stop();
        ShadowToast.reset();
        pull(list, false);
        AppDriver.waitFor(() -> "网络请求失败！".equals(AppDriver.toast()));
        // Once the site is down, a live server stands in, so the next request can be read.
        answerEveryCallWith("{\"errno\":0,\"err\":\"\",\"rsm\":null}");
        pull(list, false);
        AppDriver.waitFor(() -> !asked.isEmpty());
        // The retry asks for page 2 again, not page 3, after the failed page 2.
        assertTrue(asked.get(0), asked.get(0).endsWith("&p=2"));
    }

    @Test
    public void nextVisitShowsTheCachedActivitiesThenPageOneReplacesThem() throws Exception {
        Activity main = AppDriver.launch();
        AppDriver.tap(main, "更多");
        Activity first = AppDriver.next(main);
        // The first visit must have cached its three activities before it is closed.
        AppDriver.waitFor(() -> activityDao(first).loadAll().size() == 3);
        first.finish();

        AppDriver.tap(main, "更多");
        Activity huodong = AppDriver.next(main);
        PullToRefreshListView list = (PullToRefreshListView) huodong.findViewById(R.id.activity_huodong_pull_refresh);
        // The cached row is already shown when the activity opens, before any reply.
        assertTrue(AppDriver.texts(huodong).contains("旅行纪实摄影展"));
        AppDriver.waitFor(() -> !list.isRefreshing());
        assertEquals(3, activityDao(huodong).loadAll().size());
        // Page 1 replaces the cached rows rather than adding to them: still 3, not 6.
        assertEquals(3, rows(list));
    }

    /** The rows of a pull list's adapter, without its header and footer. */
    private static int rows(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        // With one header and one footer, an adapter count of 5 gives 3 rows.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static HotDao activityDao(Activity activity) {
        // A new helper is made on each call.
        return new DBHelper(activity).getActivityDao();
    }

    private static PullToRefreshListView list(Activity main) {
        return (PullToRefreshListView) main.findViewById(R.id.fragment_home_pull_refresh);
    }

    private static ViewPager bannerPager(Activity main) {
        // The banner's pager is the first child of the banner layout.
        return (ViewPager) ((ViewGroup) main.findViewById(R.id.fragment_home_head_layout_banner)).getChildAt(0);
    }

    private static HomeList album(Activity main, int index) {
        ListView lv = list(main).getRefreshableView();
        // Album index 0 is at the adapter position just after the headers.
        return (HomeList) lv.getAdapter().getItem(lv.getHeaderViewsCount() + index);
    }

    /** The album names the list holds, in order. */
    private static List<String> albums(Activity main) {
        ListView lv = list(main).getRefreshableView();
        List<HomeList> out = new ArrayList<>();
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            out.add((HomeList) lv.getAdapter().getItem(i));
        }
        return names(out);
    }

    private static List<String> cachedAlbums(Activity main) throws Exception {
        return names(DatabaseHelper.getHelper(main).getHomeListDao().queryForAll());
    }

    private static List<String> names(List<HomeList> albums) {
        List<String> out = new ArrayList<>();
        for (HomeList album : albums) {
            out.add(album.getUserAlbumName());
        }
        return out;
    }

    /** Drags the list as a finger does: down at its top, or up at its end, far enough to release to refresh. */
    private static void pull(PullToRefreshListView view, boolean down) {
        ListView lv = view.getRefreshableView();
        // Scrolls at most 50 times, 200 px at a time, until the list shows its first row for a
        // pull down or its last row for a pull up. The extra scroll after the loop presses it
        // against that edge.
        for (int i = 0; i < 50 && (down ? lv.getFirstVisiblePosition() > 0 : lv.getLastVisiblePosition() < lv.getCount() - 1); i++) {
            lv.scrollListBy(down ? -200 : 200);
        }
        lv.scrollListBy(down ? -200 : 200);
        // A pull down starts below the home's banner: a banner caught turning takes the finger for itself, and under
        // Robolectric, which draws no frames, its turn never ends.
        float from = down ? view.getHeight() / 2f : view.getHeight() - 10;
        // All events share one timestamp, so only their distance counts.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 40 px bring the finger 400 px from where it started, and the up lands
            // at that same 400 px.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, from + (down ? 40 : -40) * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, from + (down ? 400 : -400), 0));
        AppDriver.idle();
    }

    /** A finger's tap on the list, at the middle of the given view inside it. */
    private static void touch(ListView lv, View target) {
        int[] list = new int[2];
        int[] at = new int[2];
        lv.getLocationInWindow(list);
        target.getLocationInWindow(at);
        // Window locations are turned into the list's own coordinates, then aimed at the middle: a
        // list at y 100 and a row at y 300 that is 80 high give y 240.
        float x = at[0] - list[0] + target.getWidth() / 2f;
        float y = at[1] - list[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Moves the looper clock by 300 ms, so the list's delayed tap handling runs and starts the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Points the app at a server that answers every call with the given body. */
    private void answerEveryCallWith(String body) throws Exception {
        if (other != null) {
            other.stop(0);
        }
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", ex -> {
            // Each request path is recorded before the reply, so a test can wait for the list to
            // become non-empty.
            asked.add(ex.getRequestURI().toString());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        other.start();
        System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
    }
}
