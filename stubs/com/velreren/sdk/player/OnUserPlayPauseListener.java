// Stand-in for the host app's player API (com.velreren.sdk.player): the user pressing play or pause.
package com.velreren.sdk.player;

import android.view.View;

public interface OnUserPlayPauseListener {
    void onPlay(View view);

    void onPause(View view);
}
