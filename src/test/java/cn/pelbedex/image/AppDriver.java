package cn.pelbedex.image;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelbedex.image.api.Api;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import site.SiteServer;

/**
 * Test helper: starts the site stand-in on a free port with the JVM's HTTP proxy pointed at it, starts the app
 * by its launcher, follows the activities it starts, and reads what the screen shows.
 */
public final class AppDriver {

    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private AppDriver() {
    }

    public static SiteServer startSite() throws IOException {
        SiteServer site = SiteServer.start(0, Paths.get("stubs/site/seed.txt"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.port()));
        return site;
    }

    /** Starts the activity that the manifest names as the launcher, as a phone does. */
    public static Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return start(main);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Ends the test's activities, the last started first, as the system does when the app goes away. Pictures and
     * replies still on their way then find their requests cancelled and their windows gone, instead of laying out
     * an old window while Robolectric sets up the next test.
     */
    public static void closeAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        started.clear();
        idle();
    }

    /** Starts the activity that {@code from} started last, as the system would. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started from " + from.getClass().getSimpleName());
        }
        return start(intent);
    }

    /** Hands the result that {@code child} finished with to {@code parent}, which started it for a result. */
    public static void returnResult(Activity parent, Intent started, Activity child) {
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /**
     * Logs in from the launcher as a person does: Me, the info row, LoginActivity with the given account, back on
     * Me with the result. Returns the launcher, now on Me.
     */
    public static Activity login(Activity main, String user, String password) throws ClassNotFoundException {
        tap(main, "我的");
        main.findViewById(R.id.fragment_my_info_layout).performClick();
        Intent started = shadowOf(main).peekNextStartedActivity();
        Activity login = next(main);
        type(login, R.id.activity_login_phone, user);
        type(login, R.id.activity_login_pwd, password);
        login.findViewById(R.id.activity_login_btn).performClick();
        waitFor(login::isFinishing);
        returnResult(main, started, login);
        return main;
    }

    /**
     * Types into a field as a person does: the field takes the focus, then the text. Robolectric's activity reports
     * its current focus only as set through its shadow.
     */
    public static void type(Activity activity, int id, String text) {
        TextView field = (TextView) activity.findViewById(id);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the network threads answer. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The texts of the shown text views under root, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The text of the view with that id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The text of the latest toast, or null. MyToast reuses one Toast and shows its text in its own view (so
     * ShadowToast's text is stale for it); a plain toast has no view, only ShadowToast's text.
     */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        return view != null ? ((TextView) view.findViewById(R.id.toast)).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Whether two colours differ by less than tolerance in each of red, green and blue. */
    public static boolean near(int colour, int rgb, int tolerance) {
        return Math.abs(Color.red(colour) - Color.red(rgb)) < tolerance && Math.abs(Color.green(colour) - Color.green(rgb)) < tolerance
                && Math.abs(Color.blue(colour) - Color.blue(rgb)) < tolerance;
    }

    /**
     * A call made straight to the site, outside the app, through the proxy setting: a POST of the form if there is
     * one, else a GET; with the session cookie if given. The request is made when the reply is read.
     */
    public static HttpURLConnection siteCall(String query, String form, String cookie) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(Api.API + query).openConnection();
        if (cookie != null) {
            conn.setRequestProperty("Cookie", cookie);
        }
        if (form != null) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return conn;
    }

    /** The body of the site's reply, as JSON. */
    public static JSONObject json(HttpURLConnection conn) throws IOException, JSONException {
        try (InputStream in = conn.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The shown view whose text is exactly {@code text}, in the latest dialog if one is showing, else in the activity. */
    public static View find(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        return found != null ? found : find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the text as a finger does: the click goes to the nearest clickable view that holds it, or to the list
     * row that holds it.
     */
    public static void tap(Activity activity, String text) {
        View view = find(activity, text);
        if (view == null) {
            throw new AssertionError("no shown view reads " + text + " in " + texts(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Draws the window into a PNG; true pictures need @GraphicsMode(NATIVE). */
    public static void screenshot(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
