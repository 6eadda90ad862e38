// Stand-in for the host app's activity API (com.velreren.sdk.activity): passes each lifecycle call on to every hooker added.
package com.velreren.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityHookerGroup extends ActivityHooker {
    private final List<IActivityHooker> mHookers = new CopyOnWriteArrayList<IActivityHooker>();

    public boolean add(IActivityHooker hooker) {
        if (hooker == null || mHookers.contains(hooker)) {
            return false;
        }
        return mHookers.add(hooker);
    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        for (IActivityHooker hooker : mHookers) {
            hooker.setActivity(activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        for (IActivityHooker hooker : mHookers) {
            hooker.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        for (IActivityHooker hooker : mHookers) {
            hooker.onStart();
        }
    }

    @Override
    public void onResume() {
        for (IActivityHooker hooker : mHookers) {
            hooker.onResume();
        }
    }

    @Override
    public void onPause() {
        for (IActivityHooker hooker : mHookers) {
            hooker.onPause();
        }
    }

    @Override
    public void onStop() {
        for (IActivityHooker hooker : mHookers) {
            hooker.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (IActivityHooker hooker : mHookers) {
            hooker.onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (IActivityHooker hooker : mHookers) {
            hooker.onNewIntent(intent);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        for (IActivityHooker hooker : mHookers) {
            hooker.onWindowFocusChanged(hasFocus);
        }
    }
}
