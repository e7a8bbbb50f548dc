package cn.pelbedex.image.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelbedex.image.listener.IGoodView;

/**
 * A short text (e.g. "+1") that appears just above a view, floats up DISTANCE dp and fades from
 * FROM_ALPHA to TO_ALPHA over DURATION ms, then goes away.
 */
public class GoodView extends PopupWindow implements IGoodView {

    private TextView mTextView;
    private int distance;

    public GoodView(Context context) {
        super(context);
        distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DISTANCE,
                context.getResources().getDisplayMetrics());
        mTextView = new TextView(context);
        mTextView.setIncludeFontPadding(false);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
        mTextView.setTextColor(TEXT_COLOR);
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // A measured TextView reads its layout params on the next setText.
        mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(mTextView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        setTouchable(false);
        setText(TEXT);
    }

    /**
     * Sets the text and sizes the window to it, leaving DISTANCE above the text to float into.
     */
    public void setText(String text) {
        mTextView.setText(text);
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTextView.measure(spec, spec);
        setWidth(mTextView.getMeasuredWidth());
        setHeight(mTextView.getMeasuredHeight() + distance);
    }

    /**
     * Shows the text centred just above v and starts the float-and-fade animation.
     */
    public void show(View v) {
        if (isShowing()) {
            return;
        }
        showAsDropDown(v, (v.getWidth() - getWidth()) / 2, -v.getHeight() - getHeight());
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, FROM_Y_DELTA, -distance));
        set.addAnimation(new AlphaAnimation(FROM_ALPHA, TO_ALPHA));
        set.setDuration(DURATION);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissed on the next loop, not while the animation is still being drawn.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mTextView.startAnimation(set);
    }
}
