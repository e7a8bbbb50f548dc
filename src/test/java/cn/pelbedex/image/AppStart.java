package cn.pelbedex.image;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import site.SiteServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: the site stand-in, then the app by its launcher, as a phone starts it. Prints what each
 * screen shows and saves it as target/screen-N.png. -Dsteps="a;b;..." then acts as a person would, one step at
 * a time: tap:TEXT, id:VIEW_ID (tap), type:VIEW_ID=TEXT, item:VIEW_ID=POSITION (list item; the lists inside
 * pull-to-refresh views are android:list), back, wait:SECONDS. The clock runs on while it waits.
 * A step that starts an activity goes on in it; back returns its result to the one that started it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Top is the activity in front; the bottom is always the launcher, which was started without a
     * stored intent.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();
    /**
     * Always one entry shorter than screens, because the launcher has no starting intent here;
     * follow pops both stacks together.
     */
    private final Deque<Intent> intents = new ArrayDeque<>();
    /**
     * Starts at 0, so the start screen is saved as target/screen-0.png and each later step takes
     * the next number.
     */
    private int shot;
    private int toasts;

    @Test
    public void start() throws Exception {
        SiteServer site = AppDriver.startSite();
        System.out.println("site stand-in on port " + site.port());
        screens.push(AppDriver.launch());
        // Three seconds on the wall clock with the looper moving too, so start-up requests on
        // network threads can answer before the first shot.
        pause(3);
        show("start");
        // With no property the string is empty, and split gives one empty step, which the trim
        // check skips.
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty()) {
                run(step.trim());
                pause(1.5);
                // Follow comes before show, so the screenshot is of the activity the step opened,
                // or of the parent after back.
                follow();
                show(step.trim());
            }
        }
        site.stop();
    }

    private void run(String step) throws Exception {
        Activity current = screens.peek();
        // Everything after the first colon: "type:activity_login_phone=123" gives
        // "activity_login_phone=123", and "back" gives "".
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("tap:")) {
            AppDriver.tap(current, arg);
        } else if (step.startsWith("id:")) {
            view(current, arg).performClick();
        } else if (step.startsWith("type:")) {
            // The split is at the first '=', so the typed text may itself hold '='; the id name is
            // resolved to a number before AppDriver.type looks it up.
            AppDriver.type(current, view(current, arg.substring(0, arg.indexOf('='))).getId(), arg.substring(arg.indexOf('=') + 1));
        } else if (step.startsWith("item:")) {
            AdapterView<?> list = (AdapterView<?>) view(current, arg.substring(0, arg.indexOf('=')));
            int position = Integer.parseInt(arg.substring(arg.indexOf('=') + 1));
            // performItemClick needs the row's view, which is child (position minus first visible
            // position); for a row that is not laid out, getChildAt returns null.
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        } else if (step.equals("back")) {
            current.onBackPressed();
        } else if (step.startsWith("wait:")) {
            pause(Double.parseDouble(arg));
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
        // Runs whatever the step posted to the main looper before the pause that follows.
        AppDriver.idle();
    }

    /** Goes on in the activity the last step started, or back to the one below a finished one. */
    private void follow() throws Exception {
        Activity current = screens.peek();
        Intent started;
        // Intents that leave the app, such as a browser view, are printed and dropped; the first
        // intent for this package is started, and the loop stops there.
        while ((started = shadowOf(current).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(current.getPackageName())) {
                intents.push(started);
                screens.push(AppDriver.start(started));
                return;
            }
            System.out.println("  -> outside the app: " + started);
        }
        // A finishing launcher is left in place, since no activity below it could take a result.
        if (current.isFinishing() && screens.size() > 1) {
            screens.pop();
            AppDriver.returnResult(screens.peek(), intents.pop(), current);
        }
    }

    private View view(Activity activity, String idName) {
        // "android:list" loses its eight-character prefix and is looked up as "list" among the
        // platform's ids; any other name is looked up in the app's own package.
        int id = idName.startsWith("android:")
                ? activity.getResources().getIdentifier(idName.substring(8), "id", "android")
                : activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + idName);
        }
        return view;
    }

    private void pause(double seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            // Each round moves the looper's clock by 30 ms and sleeps 30 ms, so looper time and
            // wall time advance together; pause(1.5) takes about fifty rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            Thread.sleep(30);
        }
    }

    private void show(String step) throws Exception {
        Activity current = screens.peek();
        String file = "target/screen-" + (shot++) + ".png";
        AppDriver.screenshot(current, file);
        System.out.println("== " + step + " -> " + current.getClass().getSimpleName() + " (" + file + ")");
        System.out.println("  texts: " + AppDriver.texts(current));
        // Prints only when a toast was shown since the last screen, then remembers the new count.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + AppDriver.toast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog: " + AppDriver.texts(dialog.getWindow().getDecorView()));
        }
    }
}
