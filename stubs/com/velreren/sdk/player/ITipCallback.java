// Stand-in for the host app's player API (com.velreren.sdk.player): what the host's reminder reports when a tip is clicked.
package com.velreren.sdk.player;

public interface ITipCallback {
    void onTipClicked(int from);
}
