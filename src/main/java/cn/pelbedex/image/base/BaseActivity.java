/*
 * Base activity that looks up a shared navigation bar and can send touch events through a
 * swipe-back helper. Slide-back is off unless a subclass overrides supportSlideBack() to return
 * true. When it is on, each touch goes first to a single SwipeWindowHelper bound to the window.
 */
package cn.pelbedex.image.base;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.pelbedex.image.R;

public class BaseActivity extends AppCompatActivity {

    private boolean supportSlideBack = false;
    private SwipeWindowHelper mSwipeWindowHelper;
    public ImageButton ibLeft;
    public TextView tvRight, tvCenter;

    /**
     * Call after setting a layout that contains the common nav bar ids, or findViewById returns
     * null and setText throws.
     */
    public void initNavBar(String title) {
        ibLeft = (ImageButton) findViewById(R.id.common_nav_bar_left);
        tvRight = (TextView) findViewById(R.id.common_nav_bar_right);
        tvCenter = (TextView) findViewById(R.id.common_nav_bar_center);
        tvCenter.setText(title);
    }

    /**
     * Read on every touch event, so an override can switch slide-back on or off at runtime.
     */
    protected boolean supportSlideBack() {
        return supportSlideBack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!supportSlideBack()) {
            return super.dispatchTouchEvent(ev);
        }
        // Created on the first touch that needs it, then reused for the life of the activity.
        if (mSwipeWindowHelper == null) {
            mSwipeWindowHelper = new SwipeWindowHelper(getWindow());
        }
        // The swipe helper gets the event first; normal dispatch only if it was not consumed
        return mSwipeWindowHelper.processTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }
}
