/*
 * Drives the Me tab against a local site: login and its failures, fetching the user again on
 * start, changing the avatar from the picker or the camera, clearing the cache, sharing, and
 * logout. Before main launches, setUp empties Glide's memory and disk caches, so an avatar drawn
 * in an earlier test cannot be shown again. The avatar tests go through chooseAvatar, which
 * registers the nested Media provider under the media store authority and logs in. Media records
 * the file path the app passes for a camera capture and answers picker queries with the path the
 * test sets. siteAvatar and shownAvatar then compare what the app stored, what the site holds and
 * what the avatar view draws, which needs native graphics for real pixels.
 */
package cn.pelbedex.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelbedex.image.activity.personal.SubmitActivity;
import cn.pelbedex.image.api.Api;
import cn.pelbedex.image.listener.HttpListener;
import cn.pelbedex.image.utils.CallServer;
import cn.pelbedex.image.utils.SharedPreferencesTools;

import com.bumptech.glide.Glide;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import site.SiteServer;

/**
 * The account on the Me tab: login, the user fetched on start, the avatar from the system picker or the camera (the
 * phone's media store is {@link Media}), clearing the cache, and logout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTest {

    private SiteServer site;
    /**
     * The main screen launched in setUp; tearDown reads its avatar view, so every test keeps this
     * same instance.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        site = AppDriver.startSite();
        // Glide and its caches outlive a test (see tearDown), and each test's site names its new avatar by the same path.
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        glide.clearMemory();
        // clearDiskCache runs on its own thread because Glide refuses to clear the disk cache on
        // the main thread.
        Thread clear = new Thread(glide::clearDiskCache);
        clear.start();
        // Joining makes setUp wait until the disk cache is empty before main launches and starts
        // loading an avatar.
        clear.join();
        main = AppDriver.launch();
    }

    @After
    public void tearDown() {
        // Clears any Glide load still aimed at the avatar view before the screens close and the
        // site stops.
        Glide.clear((View) main.findViewById(R.id.fragment_my_avatar));
        AppDriver.closeAll();
        site.stop();
    }

    @Test
    public void loginNeedsBothFieldsThenMeShowsTheUser() throws Exception {
        AppDriver.tap(main, "我的");
        main.findViewById(R.id.fragment_my_info_layout).performClick();
        // The login intent is peeked, not consumed, and kept so returnResult can hand the login
        // result back against this request.
        Intent started = shadowOf(main).peekNextStartedActivity();
        Activity login = AppDriver.next(main);
        View button = login.findViewById(R.id.activity_login_btn);
        // The button stays disabled until both the phone and the password fields have text; the
        // phone alone leaves it off.
        assertFalse(button.isEnabled());
        AppDriver.type(login, R.id.activity_login_phone, "13800000000");
        assertFalse(button.isEnabled());
        AppDriver.type(login, R.id.activity_login_pwd, "123456");
        assertTrue(button.isEnabled());
        button.performClick();
        // The login screen finishes itself once the site accepts the login, so this wait also
        // covers the request.
        AppDriver.waitFor(login::isFinishing);
        // Main only learns of the login through the result, so the Me page is checked after it is
        // delivered.
        AppDriver.returnResult(main, started, login);

        assertTrue(AppDriver.texts(main).containsAll(List.of("摄影师小王", "退出登录")));
        assertEquals("13800000000", SharedPreferencesTools.getUserInfo(main).getUserName());
        // The avatar loads asynchronously, so its drawn colour is polled rather than asserted
        // once.
        AppDriver.waitFor(() -> AppDriver.near(0x4a90d9, shownAvatar(), 16));
    }

    @Test
    public void loginWithAWrongPasswordShowsTheSiteMessage() throws Exception {
        AppDriver.tap(main, "我的");
        main.findViewById(R.id.fragment_my_info_layout).performClick();
        Activity login = AppDriver.next(main);
        AppDriver.type(login, R.id.activity_login_phone, "13800000000");
        AppDriver.type(login, R.id.activity_login_pwd, "654321");
        login.findViewById(R.id.activity_login_btn).performClick();
        // The toast text is the site's own reply, polled because the request is asynchronous; the
        // login screen stays open and nothing is stored.
        AppDriver.waitFor(() -> "用户名或密码错误".equals(AppDriver.toast()));
        assertFalse(login.isFinishing());
        assertFalse(SharedPreferencesTools.isLogin(main));
    }

    @Test
    public void loginFromPublishOpensPublish() throws Exception {
        AppDriver.tap(main, "发布");
        // Tapping 发布 while logged out opens login first; after the login result arrives, main goes
        // on to start SubmitActivity.
        Intent started = shadowOf(main).peekNextStartedActivity();
        Activity login = AppDriver.next(main);
        AppDriver.type(login, R.id.activity_login_phone, "13800000000");
        AppDriver.type(login, R.id.activity_login_pwd, "123456");
        login.findViewById(R.id.activity_login_btn).performClick();
        AppDriver.waitFor(login::isFinishing);
        AppDriver.returnResult(main, started, login);
        assertEquals(SubmitActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startFetchesTheUserAgainAndStoresIt() throws Exception {
        AppDriver.login(main, "13800000000", "123456");
        // The stored nickname is overwritten, so it can only return to the site's value through a
        // fresh user fetch on the second launch.
        SharedPreferencesTools.setUserInfo(main, SharedPreferencesTools.SP_USER_NICK_KEY, "旧昵称");
        // The second launch's start-up fetch writes to the same shared preferences that main reads
        // below.
        AppDriver.launch();
        AppDriver.waitFor(() -> "摄影师小王".equals(SharedPreferencesTools.getUserInfo(main).getNickName()));
    }

    @Test
    public void photoFromThePickerBecomesTheAvatar() throws Exception {
        Intent pick = chooseAvatar("选择照片");
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Media.query answers any picker Uri with this path, so the red JPEG written here is the
        // file the app uploads.
        Media.path = picture(Color.RED, ExifInterface.ORIENTATION_NORMAL).getPath();
        // The Uri's last segment, 7, only becomes the _ID column; the file comes from Media.path.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The site's copy is compared within a tolerance because the picture went through JPEG
        // encoding.
        assertTrue(AppDriver.near(Color.RED, siteAvatar().getPixel(5, 5), 16));
        AppDriver.waitFor(() -> AppDriver.near(Color.RED, shownAvatar(), 16));
    }

    @Test
    public void cameraPictureIsTurnedByItsExifAngle() throws Exception {
        Intent capture = chooseAvatar("使用相机拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Media.scanned was recorded when the app prepared the capture, so moving the picture
        // there puts it where the app looks for the camera's output.
        picture(Color.BLUE, ExifInterface.ORIENTATION_ROTATE_90).renameTo(new File(Media.scanned));
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        Bitmap uploaded = siteAvatar();
        // The source is 30 wide and 20 high with ORIENTATION_ROTATE_90; a quarter turn gives 20
        // wide and 30 high, which the site must have received.
        assertEquals(20, uploaded.getWidth());
        assertEquals(30, uploaded.getHeight());
        AppDriver.waitFor(() -> AppDriver.near(Color.BLUE, shownAvatar(), 16));
    }

    @Test
    public void cameraThatWroteNoPictureSaysTheAvatarWasNotChanged() throws Exception {
        Intent capture = chooseAvatar("使用相机拍照");
        String avatar = SharedPreferencesTools.getUserInfo(main).getAvatarMedium();
        // With no file at the capture path, the app must report failure, close its progress dialog
        // and keep the old avatar URL.
        new File(Media.scanned).delete();
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        AppDriver.waitFor(() -> "头像修改失败！".equals(AppDriver.toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(avatar, SharedPreferencesTools.getUserInfo(main).getAvatarMedium());
    }

    @Test
    public void clearCacheEmptiesTheFoldersOnlyWhenConfirmed() throws Exception {
        File cached = new File(main.getCacheDir(), "cached.bin");
        // A 64 KiB file in the cache dir makes the shown size at least 65536 bytes before any
        // clearing.
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[64 * 1024]);
        }
        AppDriver.tap(main, "我的");
        TextView size = (TextView) main.findViewById(R.id.fragment_my_cache);
        String before = size.getText().toString();
        assertTrue(before, bytes(before) >= 64 * 1024);

        main.findViewById(R.id.fragment_my_cache_layout).performClick();
        // Cancelling must leave both the file and the displayed size as they were.
        AppDriver.tap(main, "取消");
        assertTrue(cached.exists());
        assertEquals(before, size.getText().toString());

        main.findViewById(R.id.fragment_my_cache_layout).performClick();
        AppDriver.tap(main, "确定");
        // The drop must exceed 60 KiB, 4 KiB under the written file, which absorbs rounding in the
        // displayed figures.
        AppDriver.waitFor(() -> bytes(size.getText().toString()) < bytes(before) - 60 * 1024);
        assertFalse(cached.exists());
    }

    @Test
    public void recommendRowSharesTheAppNameAndTheSiteAddress() throws Exception {
        AppDriver.tap(main, "我的");
        main.findViewById(R.id.fragment_my_share_layout).performClick();
        AppDriver.idle();
        AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        ListView platforms = panel.getListView();
        // The share panel's first platform row is clicked, and the intent it starts is read back.
        platforms.performItemClick(platforms.getChildAt(0), 0, 0);
        AppDriver.idle();
        Intent shared = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("影集", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text must end with a space and Api.URL, and the subject must be 影集.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + Api.URL));
    }

    @Test
    public void logoutEndsTheSessionAndMeAsksToLogIn() throws Exception {
        AppDriver.login(main, "13800000000", "123456");
        AppDriver.tap(main, "退出登录");
        AppDriver.waitFor(() -> AppDriver.texts(main).contains("立即登录/注册"));
        assertFalse(AppDriver.texts(main).contains("退出登录"));
        assertFalse(SharedPreferencesTools.isLogin(main));

        // A one-element array lets the anonymous listener hand its reply back to the polling
        // lambda.
        String[] reply = new String[1];
        // A bare user-info request through the app's own request queue shows whether the site
        // still sees a session, not just the local login flag.
        CallServer.getRequestInstance().add(main, 0, NoHttp.createStringRequest(Api.URL_USER_INFO, RequestMethod.GET),
                new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        reply[0] = response.get();
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        reply[0] = String.valueOf(exception);
                    }
                }, false, false);
        // onFailed stores the exception text, so a network failure also ends the wait and then
        // fails the JSON parse.
        AppDriver.waitFor(() -> reply[0] != null);
        assertEquals("请先登录", new JSONObject(reply[0]).getString("err"));
    }

    /** Logged in, the SD card mounted: taps the info row and the dialog's row that reads text; returns what it started. */
    private Intent chooseAvatar(String text) throws Exception {
        // Mounted storage and the registered Media provider are set before login, so the avatar
        // dialog and the app's media store calls find them.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers Media under MediaStore.AUTHORITY, so the app's queries and calls to the media
        // store reach the nested class.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        AppDriver.login(main, "13800000000", "123456");
        main.findViewById(R.id.fragment_my_info_layout).performClick();
        AppDriver.idle();
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_list);
        // Every row whose item equals text is clicked; a text that matches no row clicks nothing,
        // and null is then returned.
        for (int i = 0; i < rows.getCount(); i++) {
            if (text.equals(rows.getItemAtPosition(i))) {
                rows.performItemClick(rows.getChildAt(i), i, i);
            }
        }
        AppDriver.idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** A 30x20 JPEG of one colour with the given EXIF orientation. */
    private File picture(int colour, int orientation) throws Exception {
        // 30 wide by 20 high, so a quarter turn shows up as swapped dimensions in the uploaded
        // image.
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        // Each call overwrites the same picture.jpg in the files dir.
        File file = new File(main.getFilesDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the single colour close to its value after encoding.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // The orientation tag is written into the saved file afterwards, since Bitmap.compress
        // writes no EXIF data.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    /** Waits for the new avatar to be stored, checks it is the one the site holds and returns the site's picture. */
    private Bitmap siteAvatar() throws Exception {
        String old = SharedPreferencesTools.getUserInfo(main).getAvatarMedium();
        // Waiting for the stored URL to change from the old one means the app has saved the URL
        // from the upload reply.
        AppDriver.waitFor(() -> !old.equals(SharedPreferencesTools.getUserInfo(main).getAvatarMedium()));
        // A fresh site login returns the user's current AvatarMedium path, which must equal the
        // stored URL once prefixed with Api.URL.
        String path = AppDriver.json(AppDriver.siteCall("a=mobapi&f=mobUser&m=login", "username=13800000000&userpass=123456", null))
                .getJSONObject("arrUser").getString("AvatarMedium");
        assertEquals(Api.URL + path, SharedPreferencesTools.getUserInfo(main).getAvatarMedium());
        // The picture is fetched from the site itself, so what is returned is the uploaded file,
        // not Glide's copy.
        try (InputStream in = new URL(Api.URL + path).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** The colour in the middle of Me's avatar as drawn, once its cross-fade has run. */
    private int shownAvatar() {
        ImageView avatar = (ImageView) main.findViewById(R.id.fragment_my_avatar);
        // The view must already be laid out; a zero width or height would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888);
        // The first draw starts the cross-fade; idling the main looper for a second lets it run,
        // so the second draw shows the final picture.
        avatar.draw(new Canvas(shot));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        avatar.draw(new Canvas(shot));
        return shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2);
    }

    /** A size as Me shows it (e.g. 12.3KB) in bytes. */
    private static double bytes(String size) {
        String[] units = {"GB", "MB", "KB", "Byte"};
        for (int i = 0; i < units.length; i++) {
            if (size.endsWith(units[i])) {
                // The unit's index sets the power: 12.3KB is index 2, so 12.3 times 1024 is
                // 12595.2 bytes; 1.5MB gives 1.5 times 1048576.
                return Double.parseDouble(size.substring(0, size.length() - units[i].length())) * Math.pow(1024, 3 - i);
            }
        }
        // A size in any other unit fails the test, with the text as the message.
        throw new AssertionError(size);
    }

    /**
     * The phone's media store, which Robolectric lacks: it scans the file a file:// camera output names (as
     * Android does for apps that target below 30) and answers the picker's Uri with the picture's file path.
     */
    public static class Media extends ContentProvider {
        /**
         * The arg of the last call, whatever the method name; static so tests can read it without
         * the provider instance.
         */
        static String scanned;
        /**
         * What query reports in the DATA column; the test sets it before delivering the picker's
         * result.
         */
        static String path;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            // A fixed content Uri comes back in EXTRA_STREAM whatever file was named.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // One row for any Uri: the _ID is the Uri's last segment and DATA is path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Type lookups and writes need no real support here, so these return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
