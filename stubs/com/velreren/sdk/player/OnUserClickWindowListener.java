// Stand-in for the host app's player API (com.velreren.sdk.player): the user clicking the windowed player.
package com.velreren.sdk.player;

public interface OnUserClickWindowListener {
    void onUserClickWindow();
}
