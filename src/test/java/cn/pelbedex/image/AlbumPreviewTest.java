/*
 * Robolectric tests of the album preview against a local SiteServer. They open Home's newest album
 * and check its fields and hit count, the like button when logged in and logged out along with its
 * floating +1 popup, and the share dialog's intent. openNewestAlbum waits for Home's list to load,
 * taps its first data row, then waits for the preview's details; popupTexts reads the windows
 * drawn over the activity.
 */
package cn.pelbedex.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.pelbedex.image.api.Api;
import site.SiteServer;

/** The album preview opened from Home, its like and its share panel. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPreviewTest {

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
    public void homeAlbumOpensPreviewWithOneMoreHitAndNoOwnerBar() throws Exception {
        Activity main = AppDriver.launch();
        Activity preview = openNewestAlbum(main);
        List<String> texts = AppDriver.texts(preview);
        assertTrue(texts.toString(), texts.containsAll(List.of("古城夜色", "摄影师小王", "3分钟前",
                "拍摄器材:Huawei P60", "灯火中的古城。", "共3张图片")));
        assertEquals("3", AppDriver.text(preview, R.id.activity_preview_hits));
        assertEquals("0", AppDriver.text(preview, R.id.activity_preview_like));
        // A visitor who is not logged in does not see the bottom bar.
        assertFalse(preview.findViewById(R.id.activity_preview_bottom_layout).isShown());

        // Opening the album again shows one more hit, so every opening is counted at the site.
        assertEquals("4", AppDriver.text(openNewestAlbum(main), R.id.activity_preview_hits));
    }

    @Test
    public void likeCountsOnceFloatsPlusOneAndSecondIsRefused() throws Exception {
        Activity main = AppDriver.login(AppDriver.launch(), "13800000000", "123456");
        AppDriver.tap(main, "首页");
        final Activity preview = openNewestAlbum(main);
        TextView like = (TextView) preview.findViewById(R.id.activity_preview_like);

        // Frames wait, so the floating "+1" is still there to be read.
        ShadowChoreographer.setPaused(true);
        like.performClick();
        AppDriver.waitFor(() -> "1".equals(like.getText().toString()));
        // After a like, the icon switches to the focused drawable.
        assertEquals(R.mipmap.icon_support_focus, shadowOf(like.getCompoundDrawables()[0]).getCreatedFromResId());
        assertTrue(popupTexts(preview).toString(), popupTexts(preview).contains("+1"));
        ShadowChoreographer.setPaused(false);
        // Frames resume, and after a second on the main looper the popup has been dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(popupTexts(preview).contains("+1"));

        // Records the toast count first, so the wait is for the toast of the second click and not
        // an earlier one.
        int toasts = ShadowToast.shownToastCount();
        like.performClick();
        AppDriver.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("您已经喜欢过了", AppDriver.toast());
        assertEquals("1", like.getText().toString());
    }

    @Test
    public void likeLoggedOutShowsPleaseLogIn() throws Exception {
        Activity preview = openNewestAlbum(AppDriver.launch());
        preview.findViewById(R.id.activity_preview_like).performClick();
        AppDriver.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("请先登录", AppDriver.toast());
        assertEquals("0", AppDriver.text(preview, R.id.activity_preview_like));
    }

    @Test
    public void shareOpensPanelThatHandsOnNameAndDetailLink() throws Exception {
        Activity preview = openNewestAlbum(AppDriver.launch());
        preview.findViewById(R.id.common_detail_head_right).performClick();
        AppDriver.idle();
        AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        List<String> texts = AppDriver.texts(panel.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("QQ", "QQ空间", "微信", "微信朋友圈")));

        ListView platforms = panel.getListView();
        // Taps the third platform row; the result is an ACTION_SEND carrying the album name as
        // subject and text ending with the detail share URL followed by 12.
        platforms.performItemClick(platforms.getChildAt(2), 2, 2);
        AppDriver.idle();
        Intent shared = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("古城夜色", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(Api.URL_DETAIL_SHARE + 12));
    }

    /** Opens the first album of Home's list (the newest, 古城夜色) as a tap on its row does. */
    static Activity openNewestAlbum(Activity main) throws ClassNotFoundException {
        final ListView list = ((PullToRefreshListView) main.findViewById(R.id.fragment_home_pull_refresh)).getRefreshableView();
        // Waits until rows beyond the headers have loaded; the first data row's position equals
        // the header count.
        AppDriver.waitFor(() -> list.getCount() > list.getHeaderViewsCount());
        int position = list.getHeaderViewsCount();
        // getChildAt counts only visible rows, so the first visible position is subtracted from
        // the list position.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        final Activity preview = AppDriver.next(main);
        // Waits for 共3张图片 so the album's details have loaded before tests read them.
        AppDriver.waitFor(() -> AppDriver.texts(preview).contains("共3张图片"));
        return preview;
    }

    /** The texts of the windows shown over the activity, such as popups. */
    private static List<String> popupTexts(Activity activity) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        List<String> out = new ArrayList<>();
        for (View view : windows.getViews()) {
            // Skips the activity's own decor view, leaving only extra windows such as GoodView's
            // popup.
            if (view != activity.getWindow().getDecorView()) {
                out.addAll(AppDriver.texts(view));
            }
        }
        return out;
    }
}
