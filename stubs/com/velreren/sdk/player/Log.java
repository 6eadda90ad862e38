// Stand-in for the host app's player API (com.velreren.sdk.player): the SDK's log, on android.util.Log.
package com.velreren.sdk.player;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
