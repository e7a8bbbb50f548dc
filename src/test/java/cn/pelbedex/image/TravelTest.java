/*
 * Tests the travel tab against the local site server. The list loads 12 news a page, pages on when
 * pulled up, and shows page one from a cache when the server is down. A news item opens
 * TravelDetailActivity, whose WebView is given HTML built from the item's fields with title and
 * author escaped, while an item with a direct URL opens a browser intent instead. An unknown id
 * shows the site's message. The JavaScriptObject registered as "android" is driven across login.
 * Pulls and taps are simulated through the fragment callbacks and performItemClick, and loaded
 * tells when a reply has arrived.
 */
package cn.pelbedex.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.ViewFlipper;

import cn.pelbedex.image.activity.personal.LoginActivity;
import cn.pelbedex.image.activity.travel.TravelDetailActivity;
import cn.pelbedex.image.activity.travel.TravelFragment;
import cn.pelbedex.image.api.Api;
import cn.pelbedex.image.bean.Travel;
import cn.pelbedex.image.javascript.JavaScriptObject;
import cn.pelbedex.image.utils.IntentUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import site.SiteServer;

/** Travel: the news list, a news page or its DirectUrl; and the web bridge on that page. */
@RunWith(RobolectricTestRunner.class)
public class TravelTest {

    /**
     * Restarted in one test with an extended seed, so tearDown stops whichever server is current.
     */
    private SiteServer site;

    @Before
    public void setUp() throws Exception {
        site = AppDriver.startSite();
    }

    @After
    public void tearDown() {
        AppDriver.closeAll();
        site.stop();
    }

    @Test
    public void listShowsTwelveAPagePagesOnAndShowsPageOneFromTheCacheOnTheNextStart() throws Exception {
        Activity main = openTravel();
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.fragment_travel_pull_refresh);
        List<String> titles = titles(list);
        // The first page holds 12 items, newest first.
        assertEquals(12, titles.size());
        assertEquals("摄影大赛专题", titles.get(0));
        assertTrue(AppDriver.texts(list).containsAll(List.of("摄影大赛专题", "作者：编辑部")));

        // Page two adds the remaining 2 (12 + 2 = 14); a third pull gets nothing, shows the toast
        // and leaves 14.
        pullUp(main, list);
        titles = titles(list);
        assertEquals(14, titles.size());
        assertEquals("漓江山水间的慢时光", titles.get(13));
        pullUp(main, list);
        assertEquals("没有新的数据！", AppDriver.toast());
        assertEquals(14, titles(list).size());

        // The server is stopped before the restart, so the second list can only come from the
        // cache, which holds page one only.
        site.stop();
        main.finish();
        Activity again = openTravel();
        assertEquals(titles.subList(0, 12), titles((PullToRefreshListView) again.findViewById(R.id.fragment_travel_pull_refresh)));
    }

    @Test
    public void aNewsItemOpensItsPageWithEscapedFieldsAndADirectUrlOpensTheBrowser() throws Exception {
        // The default server is replaced by one seeded with the same lines plus one news item;
        // port 0 lets it take any free port.
        site.stop();
        List<String> seed = new ArrayList<>(Files.readAllLines(Paths.get("stubs/site/seed.txt")));
        // Pipe-separated seed line for news id 15; the title and author carry <, > and &, and the
        // body is already HTML.
        seed.add("news|15|12|旅行|0|0|1|ffffff|山<与>海 & 晨|李&王|旅行频道||<p>月光下的<b>海</b></p>");
        Path file = Files.createTempFile("seed", ".txt");
        Files.write(file, seed);
        site = SiteServer.start(0, file);
        // The HTTP proxy port is pointed at the new server's port, since it differs from the one
        // used before.
        System.setProperty("http.proxyPort", String.valueOf(site.port()));

        Activity main = openTravel();
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.fragment_travel_pull_refresh);
        // The added item is listed first; its id travels in the extra checked next.
        tapItem(list, 0);
        Intent started = shadowOf(main).peekNextStartedActivity();
        assertEquals(15L, started.getLongExtra("documentnewsid", 0));
        Activity detail = AppDriver.next(main);
        WebView web = (WebView) detail.findViewById(R.id.activity_detail_webview);
        AppDriver.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // Title and author must arrive escaped, while the body HTML must be passed through
        // unchanged.
        assertTrue(page, page.contains("<h4 align=\"center\">山&lt;与&gt;海 &amp; 晨</h4>"));
        assertTrue(page, page.contains("作者:李&amp;王"));
        assertTrue(page, page.contains("<p>月光下的<b>海</b></p>"));
        assertTrue(web.isShown());
        // A page that asks for the location gets it only once the user allows it.
        List<Boolean> answers = new ArrayList<>();
        // The callback records each answer; nothing is recorded until the user taps a button in
        // the prompt, and 拒绝 gives false.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(Api.URL,
                (origin, allow, retain) -> answers.add(allow));
        assertTrue(answers.isEmpty());
        AppDriver.tap(detail, "拒绝");
        assertEquals(List.of(false), answers);

        tapItem(list, 1);
        // Taken rather than peeked, since no screen is built from it; item 1 has a direct URL, so
        // a view intent is sent instead of the detail screen.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.photoalbum.example/zt/contest.html", browser.getDataString());
    }

    @Test
    public void anUnknownNewsIdShowsTheSitesRefusal() throws Exception {
        Activity main = AppDriver.launch();
        Travel gone = new Travel();
        gone.setDocumentnewsid(999);
        // Id 999 is not in the seed, so the detail screen shows the site's refusal as a toast.
        IntentUtil.startIntent(main, gone);
        AppDriver.next(main);
        AppDriver.waitFor(() -> "新闻不存在".equals(AppDriver.toast()));
    }

    @Test
    public void bridgeAnswersThePageBeforeAndAfterLogin() throws Exception {
        Activity main = openTravel();
        tapItem((PullToRefreshListView) main.findViewById(R.id.fragment_travel_pull_refresh), 1);
        Activity detail = AppDriver.next(main);
        ShadowWebView web = shadowOf((WebView) detail.findViewById(R.id.activity_detail_webview));
        // The bridge object the page reaches under the name "android".
        JavaScriptObject bridge = (JavaScriptObject) web.getJavascriptInterface("android");

        // Before login the user info reports islogin "0".
        assertEquals("0", new JSONObject(bridge.getUserInfo()).getString("islogin"));
        assertTrue(bridge.saveValue("city", "苏州"));
        assertEquals("苏州", bridge.getValue("city"));
        // After cleanValue, getValue gives "" rather than null.
        assertTrue(bridge.cleanValue("city"));
        assertEquals("", bridge.getValue("city"));

        bridge.startLogin("onLogin");
        Intent started = shadowOf(detail).peekNextStartedActivity();
        Activity login = AppDriver.next(detail);
        assertTrue(login instanceof LoginActivity);
        // Backing out of login must not call the page, so no javascript: URL has been loaded.
        login.onBackPressed();
        AppDriver.returnResult(detail, started, login);
        assertEquals(null, web.getLastLoadedUrl());

        bridge.startLogin("onLogin");
        login = AppDriver.next(detail);
        AppDriver.type(login, R.id.activity_login_phone, "13800000000");
        AppDriver.type(login, R.id.activity_login_pwd, "123456");
        login.findViewById(R.id.activity_login_btn).performClick();
        AppDriver.waitFor(login::isFinishing);
        AppDriver.returnResult(detail, started, login);
        JSONObject user = new JSONObject(bridge.getUserInfo());
        assertEquals("1", user.getString("islogin"));
        assertEquals(1, user.getInt("userid"));
        assertEquals("摄影师小王", user.getString("nick"));
        // After a login the callback named in startLogin is called through a javascript: URL with
        // the same JSON that getUserInfo returns.
        String call = web.getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:onLogin({") && call.endsWith("})"));
        // The text between "javascript:onLogin(" and the final ")" is parsed and compared with the
        // user info.
        assertEquals(user.toString(), new JSONObject(call.substring("javascript:onLogin(".length(), call.length() - 1)).toString());

        // Sharing opens a dialog titled 分享到.
        bridge.startShare();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        assertTrue(AppDriver.texts(panel.getWindow().getDecorView()).contains("分享到"));
    }

    /**
     * Starts the app, opens the travel tab and waits until its first reply has been shown.
     */
    private Activity openTravel() throws Exception {
        Activity main = AppDriver.launch();
        AppDriver.tap(main, "旅游");
        AppDriver.waitFor(() -> loaded(main));
        return main;
    }

    /**
     * Child 0 of the flipper is left only once data arrives, and the list must also have stopped
     * refreshing.
     */
    private boolean loaded(Activity main) {
        return ((ViewFlipper) main.findViewById(R.id.fragment_travel_vf)).getDisplayedChild() != 0
                && !((PullToRefreshBase<?>) main.findViewById(R.id.fragment_travel_pull_refresh)).isRefreshing();
    }

    /** A pull-up as the library handles its release: the list goes refreshing and tells the fragment; then the reply. */
    private void pullUp(Activity main, PullToRefreshListView list) {
        // Set refreshing first, so loaded stays false until the fragment's reply stops the
        // refresh.
        list.setRefreshing(true);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof TravelFragment) {
                ((TravelFragment) f).onPullUpToRefresh(list);
            }
        }
        AppDriver.waitFor(() -> loaded(main));
    }

    /**
     * Only Travel items are kept, so any row that holds another type is skipped.
     */
    private List<String> titles(PullToRefreshListView list) {
        Adapter adapter = list.getRefreshableView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Travel) {
                titles.add(((Travel) adapter.getItem(i)).getDocumentnewstitle());
            }
        }
        return titles;
    }

    private void tapItem(PullToRefreshListView list, int index) {
        ListView items = list.getRefreshableView();
        // The ListView counts header rows in its positions, so the item index is shifted past
        // them.
        int position = index + items.getHeaderViewsCount();
        items.performItemClick(null, position, items.getItemIdAtPosition(position));
    }
}
