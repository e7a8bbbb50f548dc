/*
 * Shows a message in a custom toast layout near the bottom of the screen, reusing one static Toast
 * across calls; a null context or empty message is ignored.
 */
package cn.pelbedex.image.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelbedex.image.R;

public class MyToast {
    private static Toast mToast;

    @SuppressLint("InflateParams")
    public static void show(final Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        View toastView = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
        TextView textView = (TextView) toastView.findViewById(R.id.toast);
        textView.setText(msg);
        if (mToast == null) {
            // Created once with the first context passed; later calls only reset duration,
            // position and view on that instance.
            mToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        } else {
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        // The offset is an eighth of the screen height, for example 240 px on a 1920 px display.
        mToast.setGravity(Gravity.BOTTOM, 0, height / 8);// 设置Toast显示的位置
        mToast.setView(toastView);// 设置自定义view
        mToast.show();
    }
}
