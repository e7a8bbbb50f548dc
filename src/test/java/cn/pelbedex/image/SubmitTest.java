/*
 * Drives the publish flow end to end under Robolectric against a local site server that each test
 * starts. The flow goes from the 发布 tab, through login when needed, into SubmitActivity's form
 * filled through dialog lists, then adds pictures from the picker and sends them. Each test first
 * writes small images into external Pictures so the picker has files to list. The first test
 * follows the new album on to My albums, Home and the Works category tab. The second checks the
 * order of the form's checks, and that pictures deleted before sending are counted as failed
 * uploads. The package-visible static helpers hold the waiting, dialog, picker and file steps.
 */
package cn.pelbedex.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.pelbedex.image.activity.home.HomeFragment;
import cn.pelbedex.image.activity.personal.LoginActivity;
import cn.pelbedex.image.activity.personal.MyAlbumActivity;
import cn.pelbedex.image.activity.personal.SubmitActivity;
import site.SiteServer;

/** Publish: the 发布 tab, SubmitActivity's form, pictures from the picker, the upload and My albums after. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SubmitTest {

    /**
     * Server started in setUp and stopped in tearDown, so every test runs against a freshly seeded
     * site.
     */
    private SiteServer site;

    @Before
    public void setUp() throws Exception {
        site = AppDriver.startSite();
        // Storage and location permissions are granted before any screen starts, so the picker and
        // the location lookup run without a runtime prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        AppDriver.closeAll();
        site.stop();
    }

    @Test
    public void publishTabLogsInFirstThenCreatesTheAlbumAndUploadsItsPictures() throws Exception {
        // Written before launch, so the picker lists these three files; the mix of jpg and png
        // gives it both kinds to show.
        picture("a.jpg", "jpg");
        picture("b.png", "png");
        picture("c.jpg", "jpg");
        // A fixed last known GPS fix, which the form renders as the text checked once the location
        // field fills.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.5);
        here.setLongitude(114.25);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Activity main = AppDriver.launch();
        AppDriver.tap(main, "发布");
        // Peeked rather than taken; the same intent is later given to returnResult, so login's
        // result reaches main as the answer to this request.
        Intent started = shadowOf(main).peekNextStartedActivity();
        Activity login = AppDriver.next(main);
        assertTrue(login instanceof LoginActivity);
        AppDriver.type(login, R.id.activity_login_phone, "13800000000");
        AppDriver.type(login, R.id.activity_login_pwd, "123456");
        login.findViewById(R.id.activity_login_btn).performClick();
        AppDriver.waitFor(login::isFinishing);
        // Once login has finished and main gets its result, main goes on to start SubmitActivity,
        // which is the next screen asserted.
        AppDriver.returnResult(main, started, login);
        Activity submit = AppDriver.next(main);
        assertTrue(submit instanceof SubmitActivity);
        // Focus is recorded before the form is used, so calls that rely on getCurrentFocus see a
        // view.
        focus(submit);
        settle();

        // The location text is filled asynchronously, so the test waits for it to be non-empty
        // before comparing.
        AppDriver.waitFor(() -> AppDriver.text(submit, R.id.activity_sub_location).length() > 0);
        assertEquals("北纬30.5度，东经114.25度附近", AppDriver.text(submit, R.id.activity_sub_location));
        assertEquals(Build.MODEL, AppDriver.text(submit, R.id.activity_sub_equipment));
        submit.findViewById(R.id.activity_sub_join_layout).performClick();
        // The join dialog lists "不参加比赛" first, then the activities the site returned.
        assertEquals(List.of("不参加比赛", "城市人像主题征稿", "旅行纪实摄影展"), rows());
        choose("城市人像主题征稿");
        submit.findViewById(R.id.activity_sub_type_layout).performClick();
        assertEquals(List.of("风光", "人像", "纪实", "旅行", "静物"), rows());
        choose("人像");
        AppDriver.type(submit, R.id.activity_sub_title, "江城印象");
        AppDriver.type(submit, R.id.activity_sub_content, "长江边的一天");
        // Both choices must now appear as text on the form itself, not only in the closed dialogs.
        assertTrue(AppDriver.texts(submit).containsAll(List.of("人像", "城市人像主题征稿")));

        // Positions 0, 1 and 2 of the picker grid, so the list now holds three pictures plus the
        // add cell.
        pick(submit, R.id.activity_sub_recyclerView, 0, 1, 2);
        // the last one is looked at and removed again
        cell(submit, R.id.activity_sub_recyclerView, 2).performClick();
        // Tapping a chosen picture opens a preview whose 删除 removes it; the intent is peeked so
        // the result can be routed back.
        started = shadowOf(submit).peekNextStartedActivity();
        Activity previewDel = AppDriver.next(submit);
        AppDriver.tap(previewDel, "删除");
        previewDel.finish();
        AppDriver.returnResult(submit, started, previewDel);
        // 3 picked + 1 add cell = 4 items, minus the one deleted = 3.
        assertEquals(3, ((RecyclerView) submit.findViewById(R.id.activity_sub_recyclerView)).getAdapter().getItemCount());

        submit.findViewById(R.id.common_nav_bar_right).performClick();
        AppDriver.waitFor(submit::isFinishing);
        // Only the two remaining pictures are sent, so the toast counts 2 successes and 0
        // failures.
        assertEquals("上传图片完成：2张成功,0张失败", AppDriver.toast());
        Activity myAlbums = AppDriver.next(submit);
        assertTrue(myAlbums instanceof MyAlbumActivity);
        AppDriver.waitFor(() -> AppDriver.texts(myAlbums).contains("江城印象"));
        // The newest album is at position 0, and its preview shows the title, the count of 2, the
        // device model and the text.
        Activity preview = MyAlbumTest.openItem(myAlbums, 0);
        assertTrue(AppDriver.texts(preview).containsAll(List.of("江城印象", "共2张图片", "拍摄器材:" + Build.MODEL, "长江边的一天")));

        // on Home after a pull down, and under its category on Works
        HomeFragment home = (HomeFragment) ((MainActivity) main).getSupportFragmentManager().getFragments().get(0);
        // The refresh callback is called directly instead of simulating a pull gesture.
        home.onPullDownToRefresh((PullToRefreshBase) main.findViewById(R.id.fragment_home_pull_refresh));
        AppDriver.waitFor(() -> AppDriver.texts(main).contains("江城印象"));
        AppDriver.tap(main, "作品");
        TabLayout tabs = (TabLayout) main.findViewById(R.id.fragment_words_tablayout);
        // Tabs come from the site, so the test waits until tab 2 exists and reads 人像, the category
        // chosen on the form.
        AppDriver.waitFor(() -> tabs.getTabCount() > 2 && "人像".equals(String.valueOf(tabs.getTabAt(2).getText())));
        tabs.getTabAt(2).select();
        ViewPager pager = (ViewPager) main.findViewById(R.id.fragment_words_viewpager);
        // The 人像 page must list the new album beside the seeded 街角的笑容, while 古城夜色 must not be
        // listed there.
        AppDriver.waitFor(() -> AppDriver.texts(page(pager)).containsAll(List.of("江城印象", "街角的笑容")));
        assertFalse(AppDriver.texts(page(pager)).contains("古城夜色"));
    }

    @Test
    public void publishChecksTitleCategoryPicturesInOrderAndCountsAFailedUploadAsFailed() throws Exception {
        File a = picture("a.jpg", "jpg");
        File b = picture("b.png", "png");
        File c = picture("c.jpg", "jpg");
        // AppDriver.login logs in beforehand, so 发布 opens SubmitActivity directly, with no login
        // screen.
        Activity main = AppDriver.login(AppDriver.launch(), "13800000000", "123456");
        AppDriver.tap(main, "发布");
        Activity submit = AppDriver.next(main);
        settle();
        // No last known location is set in this test, so the location field keeps its failure hint
        // and stays empty.
        assertEquals("获取地理位置失败！", ((EditText) submit.findViewById(R.id.activity_sub_location)).getHint().toString());

        focus(submit);
        // Each send stops at the first missing field: title, then category, then pictures; each
        // refusal shows its own toast.
        submit.findViewById(R.id.common_nav_bar_right).performClick();
        assertEquals("请输入标题", AppDriver.toast());
        AppDriver.type(submit, R.id.activity_sub_title, "半途");
        submit.findViewById(R.id.common_nav_bar_right).performClick();
        assertEquals("请选择分类", AppDriver.toast());
        submit.findViewById(R.id.activity_sub_type_layout).performClick();
        choose("风光");
        submit.findViewById(R.id.common_nav_bar_right).performClick();
        assertEquals("请选择您要上传的图片", AppDriver.toast());
        // After three refusals the form must still be open.
        assertFalse(submit.isFinishing());

        pick(submit, R.id.activity_sub_recyclerView, 0, 1, 2);
        // the first and the last picture are gone from the device before they are sent
        assertTrue(a.delete() && c.delete());
        submit.findViewById(R.id.common_nav_bar_right).performClick();
        AppDriver.waitFor(submit::isFinishing);
        assertEquals("上传图片完成：1张成功,2张失败", AppDriver.toast());
        // The remaining file survives its upload; sending does not delete the source picture.
        assertTrue(b.exists());
        Activity myAlbums = AppDriver.next(submit);
        AppDriver.waitFor(() -> AppDriver.texts(myAlbums).contains("半途"));
        // The album was created even though two of its uploads failed, and it counts only the one
        // picture that arrived.
        assertTrue(AppDriver.texts(MyAlbumTest.openItem(myAlbums, 0)).contains("共1张图片"));
    }

    /** Waits a moment, as a person looks at a new screen, while its requests (categories, activities) answer. */
    static void settle() {
        // Polls through AppDriver.waitFor until one second of wall-clock time has passed, instead
        // of sleeping.
        long end = System.currentTimeMillis() + 1000;
        AppDriver.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Lets getCurrentFocus report the window's focused view, as a phone does (Robolectric's only when told). */
    static void focus(Activity activity) {
        // If no view in the window has focus, findFocus gives null and getCurrentFocus keeps
        // reporting null.
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
    }

    /** The page of the pager's current item. */
    private static View page(ViewPager pager) {
        // The pager lays its pages side by side, one width apart; with current item 2, the page
        // whose left edge is 2 × width is returned.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        // With no page matched, the pager itself is returned, so callers then search the text of
        // every page.
        return pager;
    }

    /** The rows of the list in the dialog on screen. */
    static List<String> rows() {
        // Idles first so the dialog opened by the previous click is showing; getView(i, null,
        // list) builds every row, including those off screen.
        AppDriver.idle();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return out;
    }

    /** Taps the row that reads text in the list of the dialog on screen. */
    static void choose(String text) {
        AppDriver.idle();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_list);
        // Only rows that are laid out are searched; the child index is turned into an adapter
        // position, e.g. first visible 3 and child 1 give position 4.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                AppDriver.idle();
                return;
            }
        }
        // Fails the test when no visible row carries the text.
        throw new AssertionError("no row reads " + text);
    }

    /** The picture cell at position of the chosen-pictures list, laid out as on screen. */
    static View cell(Activity activity, int recyclerId, int position) {
        // Runs the main looper for 100 ms so the RecyclerView lays out; an unlaid position has no
        // view holder and would fail here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView cells = (RecyclerView) activity.findViewById(recyclerId);
        return cells.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_img);
    }

    /** Taps the add cell, picks the pictures at these positions in the picker, and returns with them. */
    static void pick(Activity activity, int recyclerId, int... positions) throws Exception {
        // The last adapter position is the add cell, whatever number of pictures is already
        // chosen.
        cell(activity, recyclerId, ((RecyclerView) activity.findViewById(recyclerId)).getAdapter().getItemCount() - 1).performClick();
        Intent started = shadowOf(activity).peekNextStartedActivity();
        Activity picker = AppDriver.next(activity);
        GridView grid = grid(picker.getWindow().getDecorView());
        for (int position : positions) {
            // The position is passed as the item id as well, and no row view is needed for the
            // picker to register the pick.
            grid.performItemClick(null, position, position);
        }
        // The done button shows the pick count out of 9, e.g. three positions give "完成(3/9)".
        AppDriver.tap(picker, "完成(" + positions.length + "/9)");
        AppDriver.returnResult(activity, started, picker);
    }

    private static GridView grid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        // Depth-first search of the view tree; returns the first GridView met, or null when there
        // is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = grid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Writes a small picture into the device's Pictures folder, as a camera would. */
    static File picture(String name, String format) throws Exception {
        // mkdirs creates the folder on first use, and its result can be ignored because the folder
        // may already exist.
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        // A blank 16×12 RGB image; format must be a name ImageIO has a writer for, such as "jpg"
        // or "png".
        ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), format, file);
        return file;
    }
}
