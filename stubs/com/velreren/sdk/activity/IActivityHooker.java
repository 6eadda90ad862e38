// Stand-in for the host app's activity API (com.velreren.sdk.activity): something that follows the lifecycle of the Activity it is shown in.
package com.velreren.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface IActivityHooker {
    void setActivity(Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onWindowFocusChanged(boolean hasFocus);
}
