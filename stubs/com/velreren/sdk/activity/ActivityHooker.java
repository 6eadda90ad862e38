// Stand-in for the host app's activity API (com.velreren.sdk.activity): base of objects that follow an Activity's lifecycle; does nothing by default.
package com.velreren.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityHooker implements IActivityHooker {
    private Activity mActivity;

    @Override
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + Integer.toHexString(hashCode()) + "{activity=" + mActivity + "}";
    }
}
