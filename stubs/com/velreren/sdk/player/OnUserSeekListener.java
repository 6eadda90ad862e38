// Stand-in for the host app's player API (com.velreren.sdk.player): the user seeking on a view.
package com.velreren.sdk.player;

import android.view.View;

public interface OnUserSeekListener {
    void onSeekBegin(View source, int progressFrom);

    void onProgressChanged(View source, int progressTo);

    void onSeekEnd(View source, int progressTo);
}
