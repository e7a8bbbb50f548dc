package cn.pelbedex.image.base;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Swipe-back for one activity window: a drag that starts at the left edge slides the window's
 * content to the right with the finger. Released past a third of the width, or flung to the
 * right, the content slides out and the activity (the window's context) finishes; otherwise it
 * slides back.
 */
public class SwipeWindowHelper {

    private static final int EDGE_DP = 24;
    private static final int ANIM_MS = 200;

    private final Window mWindow;
    private final int mEdge;
    private final int mTouchSlop;
    private final int mMinFling;
    private VelocityTracker mTracker;
    private boolean mFromEdge = false;
    private boolean mDragging = false;
    private float mDownX, mDownY;

    public SwipeWindowHelper(Window window) {
        mWindow = window;
        float density = window.getContext().getResources().getDisplayMetrics().density;
        mEdge = (int) (EDGE_DP * density);
        ViewConfiguration vc = ViewConfiguration.get(window.getContext());
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity() * 8;
    }

    /**
     * Returns true while the event belongs to a swipe-back gesture, so the caller skips normal
     * dispatch for it.
     */
    public boolean processTouchEvent(MotionEvent ev) {
        View content = ((ViewGroup) mWindow.getDecorView()).getChildAt(0);
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mFromEdge = mDownX < mEdge;
                mDragging = false;
                if (mFromEdge) {
                    mTracker = VelocityTracker.obtain();
                    mTracker.addMovement(ev);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mFromEdge) {
                    return false;
                }
                mTracker.addMovement(ev);
                float dx = ev.getRawX() - mDownX;
                if (!mDragging) {
                    if (dx > mTouchSlop && dx > Math.abs(ev.getRawY() - mDownY)) {
                        mDragging = true;
                        // The views below already saw the down event: cancel their gesture. Sent to
                        // the content, not the decor, which would route it back through the
                        // activity to this helper.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        content.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else {
                        if (Math.abs(ev.getRawY() - mDownY) > mTouchSlop) {
                            mFromEdge = false;
                        }
                        return false;
                    }
                }
                content.setTranslationX(Math.max(0, dx));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    mFromEdge = false;
                    return false;
                }
                mTracker.addMovement(ev);
                mTracker.computeCurrentVelocity(1000);
                float velocity = mTracker.getXVelocity();
                mTracker.recycle();
                mTracker = null;
                mDragging = false;
                mFromEdge = false;
                int width = content.getWidth();
                boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (content.getTranslationX() > width / 3f || velocity > mMinFling);
                if (close) {
                    content.animate().translationX(width).setDuration(ANIM_MS).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = (Activity) mWindow.getContext();
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        }
                    });
                } else {
                    content.animate().translationX(0).setDuration(ANIM_MS);
                }
                return true;
            default:
                return mDragging;
        }
    }
}
