// Stand-in for the host app's player API (com.velreren.sdk.player): the user asking to play the video again.
package com.velreren.sdk.player;

import android.view.View;

public interface OnUserReplayListener {
    void onReplay(View source, boolean full);
}
