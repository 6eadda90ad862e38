// Stand-in for the host app's log utility (com.velreren.video.utils): logs through android.util.Log.
package com.velreren.video.utils;

import android.util.Log;

public class LogUtils {
    public static boolean mIsDebug = true;

    public static void setDebug(boolean debug) {
        mIsDebug = debug;
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    /** Logs the parts joined, under a generic tag. */
    public static void d(Object... parts) {
        Log.d("LogUtils", join(parts));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    private static String join(Object[] parts) {
        if (parts == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
