/*
 * Covers the owner's album screens against a local site: My albums lists only the signed-in user's
 * albums five at a time, with pull-up paging and pull-down reset, and the preview opened from it
 * offers edit, cover and delete. Tests reach each screen through openMyAlbums, openItem and open;
 * open keeps the intent it started in started, which returnResult uses to deliver the child
 * screen's result to the preview. Cover colours are read back by drawing views into bitmaps under
 * native graphics on a 360 by 640 dp screen. register creates extra users through the site's SMS
 * registration so other users' sessions can be tried. File picking and category choice reuse
 * SubmitTest's helpers.
 */
package cn.pelbedex.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.pelbedex.image.activity.personal.MyAlbumActivity;
import cn.pelbedex.image.activity.picture.PreviewActivity;
import cn.pelbedex.image.bean.HomeList;
import site.SiteServer;

/**
 * My albums, and the owner's edit, cover and delete from the album preview. The newest seed album, 古城夜色 (旅行),
 * has three pictures: navy (the cover), slate blue and orange.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MyAlbumTest {

    private SiteServer site;
    /** The intent of the screen open() opened last, to hand its result back with. */
    private Intent started;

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
    public void myAlbumsListsOnlyTheUsersAlbumsFiveAPageAndOpensThePreviewWithTheOwnersBar() throws Exception {
        // An album added under another user's cookie must stay out of the seed user's list;
        // getResponseCode waits for the site's reply first.
        AppDriver.siteCall("a=mobapi&f=album&m=add", "albumname=别人的影集&albumtag=风光&siteid=1", register("13900000001")).getResponseCode();

        Activity myAlbums = openMyAlbums();
        // The first page holds exactly the five newest of the seed user's albums, newest first.
        assertEquals(List.of("古城夜色", "旧相机", "星空下的草原", "川西自驾", "清晨菜市场"), titles(myAlbums));
        ((MyAlbumActivity) myAlbums).onPullUpToRefresh(list(myAlbums));
        // Pull-up appends page two, ten titles in all with 老街记忆 last.
        AppDriver.waitFor(() -> titles(myAlbums).size() == 10);
        assertEquals("老街记忆", titles(myAlbums).get(9));
        ((MyAlbumActivity) myAlbums).onPullDownToRefresh(list(myAlbums));
        // Pull-down reloads from the first page, so the list shrinks back to five instead of
        // growing.
        AppDriver.waitFor(() -> titles(myAlbums).size() == 5);

        Activity preview = openItem(myAlbums, 1);
        // Position 1 is 旧相机 with two pictures; opened from My albums, the preview shows all three
        // owner buttons.
        assertTrue(AppDriver.texts(preview).containsAll(List.of("旧相机", "共2张图片", "编辑", "设为封面", "删除图片")));
    }

    @Test
    public void editSavesDetailsCategoryAndNewPicturesAndThePreviewReloads() throws Exception {
        // The file is written before the edit screen opens, so the picker can offer it at position
        // 0.
        SubmitTest.picture("d.jpg", "jpg");
        Activity preview = openItem(openMyAlbums(), 0);
        Activity edit = open(preview, R.id.preview_bottom_layout_edit);
        SubmitTest.settle();
        assertTrue(AppDriver.texts(edit).containsAll(List.of("古城夜色", "灯火中的古城。", "云南省丽江市", "Huawei P60", "旅行")));

        AppDriver.type(edit, R.id.activity_edit_album_title, "古城灯火");
        AppDriver.type(edit, R.id.activity_edit_album_content, "夜色里的丽江。");
        AppDriver.type(edit, R.id.activity_edit_album_location, "丽江");
        AppDriver.type(edit, R.id.activity_edit_album_equipment, "Huawei P70");
        edit.findViewById(R.id.activity_edit_album_type_layout).performClick();
        // The category dialog lists these five in this order, and the album's 旅行 is replaced by
        // 纪实.
        assertEquals(List.of("风光", "人像", "纪实", "旅行", "静物"), SubmitTest.rows());
        SubmitTest.choose("纪实");
        // One picked file takes the album from three pictures to four, as the reloaded preview
        // shows.
        SubmitTest.pick(edit, R.id.activity_edit_album_recyclerView, 0);
        edit.findViewById(R.id.common_nav_bar_right).performClick();
        AppDriver.waitFor(edit::isFinishing);
        assertEquals("相册修改成功", AppDriver.toast());
        // The preview reloads only after it receives the edit screen's result through the saved
        // intent.
        AppDriver.returnResult(preview, started, edit);
        AppDriver.waitFor(() -> AppDriver.texts(preview).containsAll(List.of("古城灯火", "夜色里的丽江。", "拍摄器材:Huawei P70", "共4张图片")));

        Activity again = open(preview, R.id.preview_bottom_layout_edit);
        // Reopening edit shows the saved title, location and category, not the values it first
        // loaded.
        assertTrue(AppDriver.texts(again).containsAll(List.of("古城灯火", "丽江", "纪实")));
    }

    @Test
    public void editReportsAPictureThatFailedToUploadAndLeavesThePickedFilesAsTheyWere() throws Exception {
        File d = SubmitTest.picture("d.jpg", "jpg");
        File e = SubmitTest.picture("e.png", "png");
        Activity preview = openItem(openMyAlbums(), 0);
        Activity edit = open(preview, R.id.preview_bottom_layout_edit);
        SubmitTest.focus(edit);
        // Both files are picked: d.jpg at position 0 and e.png at position 1.
        SubmitTest.pick(edit, R.id.activity_edit_album_recyclerView, 0, 1);
        // one of the two is gone from the device before it is sent
        assertTrue(d.delete());
        edit.findViewById(R.id.common_nav_bar_right).performClick();
        AppDriver.waitFor(edit::isFinishing);
        // Results are counted per file: the deleted d.jpg fails and e.png succeeds, and the album
        // goes from three pictures to four.
        assertEquals("上传图片完成：1张成功,1张失败", AppDriver.toast());
        // The picked file that was uploaded must still exist afterwards.
        assertTrue(e.exists());
        AppDriver.returnResult(preview, started, edit);
        AppDriver.waitFor(() -> AppDriver.texts(preview).contains("共4张图片"));
    }

    @Test
    public void editThatCannotReachTheSiteSaysSoAndReturnsNoSuccess() throws Exception {
        Activity edit = open(openItem(openMyAlbums(), 0), R.id.preview_bottom_layout_edit);
        SubmitTest.focus(edit);
        AppDriver.type(edit, R.id.activity_edit_album_title, "古城灯火");
        // Stopping the site after the screen has loaded makes the save fail at the network level.
        site.stop();
        edit.findViewById(R.id.common_nav_bar_right).performClick();
        AppDriver.waitFor(edit::isFinishing);
        assertEquals("网络错误", AppDriver.toast());
        // A failed save finishes with RESULT_CANCELED, so the preview is not told to reload.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
    }

    @Test
    public void aPullUpAfterAnEmptyFirstPageShowsTheNextPage() throws Exception {
        // A freshly registered user has no albums, so My albums opens on an empty first page.
        String cookie = register("13900000003");
        Activity main = AppDriver.login(AppDriver.launch(), "13900000003", "654321");
        main.findViewById(R.id.fragment_my_album_layout).performClick();
        Activity myAlbums = AppDriver.next(main);
        AppDriver.waitFor(() -> "没有新的数据！".equals(AppDriver.toast()));
        // meanwhile six albums are published from another phone
        for (int i = 1; i <= 6; i++) {
            AppDriver.siteCall("a=mobapi&f=album&m=add", "albumname=新影集" + i + "&albumtag=风光&siteid=1", cookie).getResponseCode();
        }
        ((MyAlbumActivity) myAlbums).onPullUpToRefresh(list(myAlbums));
        // After the empty first page, pull-up asks for page two; six albums at five a page put
        // only the oldest, 新影集1, there.
        AppDriver.waitFor(() -> titles(myAlbums).equals(List.of("新影集1")));
    }

    @Test
    public void editWithNoChangeJustClosesWithoutARequest() throws Exception {
        Activity edit = open(openItem(openMyAlbums(), 0), R.id.preview_bottom_layout_edit);
        SubmitTest.focus(edit);
        edit.findViewById(R.id.common_nav_bar_right).performClick();
        // closed at once, without the progress dialog a request shows and without RESULT_OK
        assertTrue(edit.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog at all, or one already closed, both pass.
        assertTrue(dialog == null || !dialog.isShowing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
    }

    @Test
    public void coverMarksTheCurrentOneAndMakesTheChosenOneTheCover() throws Exception {
        Activity preview = openItem(openMyAlbums(), 0);
        // The preview starts with the navy first picture as its cover.
        assertTrue(AppDriver.near(thumbColour(preview), 0x000080, 8));
        Activity cover = open(preview, R.id.preview_bottom_layout_cover);
        GridView grid = (GridView) cover.findViewById(R.id.activity_modify_cover_gridview);
        // Only position 0, the current cover, is marked at first; tapping position 2 moves the
        // single mark there.
        assertEquals(List.of(0), marked(grid));
        grid.getChildAt(2).findViewById(R.id.modify_cover_adapter_item_layout).performClick();
        assertEquals(List.of(2), marked(grid));
        cover.findViewById(R.id.common_nav_bar_right).performClick();
        AppDriver.waitFor(cover::isFinishing);
        assertEquals("修改成功", AppDriver.toast());
        AppDriver.returnResult(preview, started, cover);
        // The orange third picture is the cover once the preview reloads.
        AppDriver.waitFor(() -> AppDriver.near(thumbColour(preview), 0xffa500, 8));
    }

    @Test
    public void deleteRefusesAnEmptyChoiceAndDeletesTheChosenPictures() throws Exception {
        Activity preview = openItem(openMyAlbums(), 0);
        Activity delete = open(preview, R.id.preview_bottom_layout_delete);
        // Saving with nothing chosen only shows a toast and keeps the screen open.
        delete.findViewById(R.id.common_nav_bar_right).performClick();
        assertEquals("请选择所需要删除的图片", AppDriver.toast());
        assertFalse(delete.isFinishing());

        GridView grid = (GridView) delete.findViewById(R.id.activity_delete_album_pic_gridview);
        // Deleting positions 0 and 2 removes both the cover and the orange picture, so the site
        // must choose a new cover.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        delete.findViewById(R.id.common_nav_bar_right).performClick();
        AppDriver.waitFor(delete::isFinishing);
        assertEquals("删除成功", AppDriver.toast());
        AppDriver.returnResult(preview, started, delete);
        // the slate blue one is left, and is now the cover
        AppDriver.waitFor(() -> AppDriver.texts(preview).contains("共1张图片") && AppDriver.near(thumbColour(preview), 0x483d8b, 8));
    }

    @Test
    public void anotherUsersAlbumCannotBeChanged() throws Exception {
        register("13900000002");
        Activity main = AppDriver.login(AppDriver.launch(), "13900000002", "654321");
        // the preview as My albums opens it, for the seed user's album 12
        HomeList album = new HomeList();
        album.setUserAlbumID(12);
        // Started directly because this user's My albums would not list album 12; the fromMyAlbum
        // extra shows the owner's bar anyway.
        Activity preview = AppDriver.start(new Intent(main, PreviewActivity.class).putExtra("data", album).putExtra("fromMyAlbum", true));
        AppDriver.waitFor(() -> AppDriver.texts(preview).contains("共3张图片"));

        Activity cover = open(preview, R.id.preview_bottom_layout_cover);
        ((GridView) cover.findViewById(R.id.activity_modify_cover_gridview)).getChildAt(2)
                .findViewById(R.id.modify_cover_adapter_item_layout).performClick();
        cover.findViewById(R.id.common_nav_bar_right).performClick();
        // Each refusal text comes from the site's reply, polled because the request is
        // asynchronous.
        AppDriver.waitFor(() -> "无权修改该影集".equals(AppDriver.toast()));

        Activity delete = open(preview, R.id.preview_bottom_layout_delete);
        GridView grid = (GridView) delete.findViewById(R.id.activity_delete_album_pic_gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        delete.findViewById(R.id.common_nav_bar_right).performClick();
        AppDriver.waitFor(() -> "无权删除该图片".equals(AppDriver.toast()));

        Activity edit = open(preview, R.id.preview_bottom_layout_edit);
        AppDriver.type(edit, R.id.activity_edit_album_title, "改名了");
        edit.findViewById(R.id.common_nav_bar_right).performClick();
        AppDriver.waitFor(() -> "无权修改该影集".equals(AppDriver.toast()));
        // A refused edit finishes without RESULT_OK, like a network failure.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());

        // Read straight from the site with no cookie: the name, three pictures and the first still
        // marked cover show that none of the three refused requests changed anything.
        JSONObject detail = AppDriver.json(AppDriver.siteCall("a=mobapi&f=album&m=detail&albumid=12", "", null));
        assertEquals("古城夜色", detail.getJSONArray("info").getJSONObject(0).getString("UserAlbumName"));
        assertEquals(3, detail.getJSONArray("rsm").length());
        assertEquals(1, detail.getJSONArray("rsm").getJSONObject(0).getInt("IsCover"));
    }

    /** Logs in as the seed user and opens 我的作品 from Me; returns My albums with its first page shown. */
    private Activity openMyAlbums() throws Exception {
        Activity main = AppDriver.login(AppDriver.launch(), "13800000000", "123456");
        main.findViewById(R.id.fragment_my_album_layout).performClick();
        Activity myAlbums = AppDriver.next(main);
        // The first page loads asynchronously, so the wait ends at the first title.
        AppDriver.waitFor(() -> titles(myAlbums).size() > 0);
        return myAlbums;
    }

    private static PullToRefreshListView list(Activity myAlbums) {
        return (PullToRefreshListView) myAlbums.findViewById(R.id.activity_my_album_list);
    }

    /** The titles My albums lists. */
    private static List<String> titles(Activity myAlbums) {
        // The pull-to-refresh ListView wraps the adapter in a HeaderViewListAdapter; the wrapped
        // adapter is read so header rows are not counted.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list(myAlbums).getRefreshableView().getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            out.add(((HomeList) adapter.getWrappedAdapter().getItem(i)).getUserAlbumName());
        }
        return out;
    }

    /** Taps the album at position of My albums and returns its preview, loaded. */
    static Activity openItem(Activity myAlbums, int position) throws Exception {
        ListView list = list(myAlbums).getRefreshableView();
        // Header views shift positions in the ListView, so the header count is added before
        // clicking.
        int at = position + list.getHeaderViewsCount();
        list.performItemClick(null, at, list.getItemIdAtPosition(at));
        Activity preview = AppDriver.next(myAlbums);
        // The preview counts as loaded once its label starts with 共, the start of the picture
        // count.
        AppDriver.waitFor(() -> ((TextView) preview.findViewById(R.id.activity_preview_more)).getText().toString().startsWith("共"));
        return preview;
    }

    /** Taps a button of the owner's bar and returns the screen it opens. */
    private Activity open(Activity preview, int id) throws Exception {
        preview.findViewById(id).performClick();
        // Peeked rather than consumed, so AppDriver.next still finds the started screen while the
        // intent is kept for returnResult.
        started = shadowOf(preview).peekNextStartedActivity();
        return AppDriver.next(preview);
    }

    /** The colour in the middle of the preview's cover picture as drawn now. */
    private static int thumbColour(Activity preview) {
        // Lets 300 ms of queued main-thread work run before drawing, so the colour read is the
        // picture shown at that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View thumb = preview.findViewById(R.id.activity_preview_thumb);
        Bitmap bitmap = Bitmap.createBitmap(thumb.getWidth(), thumb.getHeight(), Bitmap.Config.ARGB_8888);
        thumb.draw(new Canvas(bitmap));
        return bitmap.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2);
    }

    /** The positions the cover screen marks, as laid out now. */
    private static List<Integer> marked(GridView grid) {
        // Lets 100 ms of queued main-thread work run so the grid's selection state is applied
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.modify_cover_adapter_item_checkbox).isSelected()) {
                // Child indexes count only visible rows, so the first visible position is added to
                // get the adapter position.
                out.add(grid.getFirstVisiblePosition() + i);
            }
        }
        return out;
    }

    /** Registers a user (password 654321) on the site with the SMS code it sends; returns its session cookie. */
    private String register(String mobile) throws Exception {
        // site.lastSms supplies the code the site sent to this number, which regist requires.
        AppDriver.siteCall("a=mobapi&f=mobUser&m=sendSms", "type=1&mobile=" + mobile + "&vercode=x", null).getResponseCode();
        // Only the name=value part of the first Set-Cookie header is kept; the attributes after
        // the first semicolon are dropped.
        return AppDriver.siteCall("a=mobapi&f=mobUser&m=regist", "username=" + mobile + "&userpass=654321&nickname=路人&siteid=1&vercode="
                + site.lastSms(mobile), null).getHeaderField("Set-Cookie").split(";")[0];
    }
}
