// Stand-in for the host app's utilities (com.velreren.sdk.utils): a log on android.util.Log.
package com.velreren.sdk.utils;

import android.util.Log;

public class MyLogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
