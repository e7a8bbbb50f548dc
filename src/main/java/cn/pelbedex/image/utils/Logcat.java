/*
 * Static logging helpers that write to the Android log under the single tag XCZX_IMAGE, one method
 * per log level, and only when isDebug is true; with isDebug set to false as shown, every call
 * returns without logging.
 */
package cn.pelbedex.image.utils;

import android.util.Log;

/**
 * LOG工具类
 */
public class Logcat {
    public static final boolean isDebug = false;
    public static final String TAG = "XCZX_IMAGE";

    public static void V(String infomation) {
        if (isDebug) {
            // Frame 0 of the new Throwable is this method, so index 1 is its caller; a call from
            // method load in class a.b.Foo logs "[a.b.Foo.load] text".
            StackTraceElement ste = new Throwable().getStackTrace()[1];
            Log.v(TAG, "[" + ste.getClassName() + "." + ste.getMethodName() + "] "
                    + infomation);
        }
    }

    public static void D(String infomation) {
        if (isDebug) {
            StackTraceElement ste = new Throwable().getStackTrace()[1];
            Log.d(TAG, "[" + ste.getClassName() + "." + ste.getMethodName()
                    + "] " + infomation);
        }
    }

    public static void I(String infomation) {
        if (isDebug) {
            StackTraceElement ste = new Throwable().getStackTrace()[1];
            Log.i(TAG, "[" + ste.getClassName() + "." + ste.getMethodName()
                    + "] " + infomation);
        }
    }

    public static void W(String infomation) {
        if (isDebug) {
            StackTraceElement ste = new Throwable().getStackTrace()[1];
            Log.w(TAG, "[" + ste.getClassName() + "." + ste.getMethodName()
                    + "] " + infomation);
        }
    }

    public static void E(String infomation) {
        if (isDebug) {
            StackTraceElement ste = new Throwable().getStackTrace()[1];
            Log.e(TAG, "[" + ste.getClassName() + "." + ste.getMethodName()
                    + "] " + infomation);
        }
    }

}
