// Stand-in for the host app's player API (com.velreren.sdk.player): where the tip manager shows and hides tips.
package com.velreren.sdk.player;

public interface ITipOverlay {
    void showTip(ITip tip);

    void hideTip();
}
