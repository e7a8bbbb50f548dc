/*
 * Checks under Robolectric that the main screen opens on the home tab with all five tab labels and
 * the home pager showing, and that tapping 作品 replaces the pager with the works tab layout. Each
 * test starts its own local site and stops it after every screen is closed.
 */
package cn.pelbedex.image;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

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
    public void startsOnHomeWithFiveTabsAndOpensWorks() throws Exception {
        Activity main = AppDriver.launch();
        List<String> texts = AppDriver.texts(main);
        // The list itself is the failure message, so a missing label prints every text that was
        // found.
        assertTrue(texts.toString(), texts.containsAll(List.of("首页", "作品", "发布", "旅游", "我的")));
        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());
        assertTrue(main.findViewById(R.id.fragment_home_vf).isShown());

        AppDriver.tap(main, "作品");
        assertTrue(main.findViewById(R.id.fragment_words_tablayout).isShown());
        assertTrue(!main.findViewById(R.id.fragment_home_vf).isShown());
    }
}
