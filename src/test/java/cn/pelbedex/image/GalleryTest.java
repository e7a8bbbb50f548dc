package cn.pelbedex.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.pelbedex.image.bean.Album;
import cn.pelbedex.image.config.AppConfig;
import site.SiteServer;

/** The gallery from the preview's cover, its download, and the grid from 共N张图片. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private SiteServer site;

    @Before
    public void setUp() throws Exception {
        site = AppDriver.startSite();
    }

    @After
    public void tearDown() {
        // Activities are closed while the site still answers, and the site is stopped after them.
        AppDriver.closeAll();
        site.stop();
    }

    @Test
    public void coverOpensGalleryThatSwipesAndClosesOnTap() throws Exception {
        Activity preview = AlbumPreviewTest.openNewestAlbum(AppDriver.launch());
        Activity gallery = openGallery(preview);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.activity_gallery_viewpager);
        // The seed's newest album has three pictures, and the gallery opens on the first.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        pager.setCurrentItem(1);
        AppDriver.idle();
        final ImageView photo = shownPhoto(pager);
        // The tap is sent only once the page's picture has loaded into the photo view.
        AppDriver.waitFor(() -> photo.getDrawable() != null);
        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A down and an up at the same point, 50 ms apart on the uptime clock, make one tap.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // Moves the looper clock by half a second, so tap handling that was posted with a delay
        // has run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void downloadSavesTheShownPictureAndSaysWhere() throws Exception {
        // The user grants storage when the app asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity gallery = openGallery(AlbumPreviewTest.openNewestAlbum(AppDriver.launch()));
        ((ViewPager) gallery.findViewById(R.id.activity_gallery_viewpager)).setCurrentItem(1);
        AppDriver.idle();

        gallery.findViewById(R.id.activity_gallery_download).performClick();
        AppDriver.waitFor(() -> ShadowToast.shownToastCount() > 0);
        String said = AppDriver.toast();
        // The message is the fixed prefix followed by the saved file's path, which must lie under
        // the app's root folder.
        assertTrue(said, said.startsWith("图片已保存到" + AppConfig.getInstance().APP_PATH_ROOT));
        // The path is whatever follows the prefix: "图片已保存到/a/b.jpg" gives "/a/b.jpg".
        File saved = new File(said.substring("图片已保存到".length()));
        @SuppressWarnings("unchecked")
        List<Album> albums = (List<Album>) gallery.getIntent().getSerializableExtra("albumList");
        // Page 1 is the one shown. Its compressed picture is fetched through the proxy from the
        // site and must match the saved file byte for byte.
        try (InputStream in = new URL(albums.get(1).getUserAlbumPicCompressUrl()).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }

    @Test
    public void failedDownloadSaysSaveFailed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity gallery = openGallery(AlbumPreviewTest.openNewestAlbum(AppDriver.launch()));
        // The site is stopped after the gallery is open, so only the download request fails.
        site.stop();
        gallery.findViewById(R.id.activity_gallery_download).performClick();
        AppDriver.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("图片保存失败", AppDriver.toast());
    }

    @Test
    public void gridShowsEveryPictureAndOpensTheGalleryAtTheTappedOne() throws Exception {
        Activity preview = AlbumPreviewTest.openNewestAlbum(AppDriver.launch());
        AppDriver.tap(preview, "共3张图片");
        Activity grid = AppDriver.next(preview);
        GridView cells = (GridView) grid.findViewById(R.id.activity_grid_preview_gridview);
        assertEquals(3, cells.getAdapter().getCount());

        // Taps the third cell; getChildAt(2) relies on all three cells being laid out.
        cells.performItemClick(cells.getChildAt(2), 2, cells.getItemIdAtPosition(2));
        Activity gallery = AppDriver.next(grid);
        assertEquals(2, ((ViewPager) gallery.findViewById(R.id.activity_gallery_viewpager)).getCurrentItem());

        grid.findViewById(R.id.activity_grid_preview_back).performClick();
        assertTrue(grid.isFinishing());
    }

    /**
     * Clicks the preview's cover and starts the activity that the click started.
     */
    private static Activity openGallery(Activity preview) throws ClassNotFoundException {
        preview.findViewById(R.id.activity_preview_thumb).performClick();
        return AppDriver.next(preview);
    }

    /** The picture of the page the pager shows. */
    private static ImageView shownPhoto(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The pager keeps neighbouring pages as children in no fixed order. The shown one is
            // the page whose left edge equals the scroll offset: with pages 480 px wide, page 1 is
            // at 480 when scrollX is 480.
            if (page.getLeft() == pager.getScrollX()) {
                return (ImageView) page.findViewById(R.id.activity_gallery_adapter_item_photoview);
            }
        }
        throw new AssertionError("no page shown");
    }
}
