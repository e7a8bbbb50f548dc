package cn.pelbedex.image.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class Utils {

    /** Mainland China mobile number: 11 digits, 1 then 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Home banner: full width at 640:300. */
    public static int getBannerHeight(Context context) {
        return getScreenWidth(context) * 300 / 640;
    }

    /** Home album picture: full width at 640:400. */
    public static int getHomeItemHeight(Context context) {
        return getScreenWidth(context) * 400 / 640;
    }

    /** Full-width album cover in the works and my-album lists, at 640:400. */
    public static int getBigPicHeight(Context context) {
        return getScreenWidth(context) * 400 / 640;
    }

    /** Travel news picture: full width at 640:360. */
    public static int getTravelItemHeight(Context context) {
        return getScreenWidth(context) * 360 / 640;
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The system status bar height in pixels, 0 when the system does not define it. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The int value of str, or 0 when it is not a number. */
    public static int str2int(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True when the permission is NOT yet granted, so the caller goes on to request it.
     */
    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** The device model, shown as the default equipment of a new album. */
    public static String getEquipment() {
        return Build.MODEL;
    }

    /** Unix seconds as text to a local date for display, e.g. "1493568000" -> "2017.05.01" in China. */
    public static String getStrTime(String unixSeconds) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(getLongTime(unixSeconds)));
    }

    /** Unix seconds as text to milliseconds, comparable with System.currentTimeMillis(). */
    public static long getLongTime(String unixSeconds) {
        return Long.parseLong(unixSeconds.trim()) * 1000L;
    }
}
