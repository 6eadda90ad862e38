// Stand-in for the host app's player API (com.velreren.sdk.player): told when the host changes the play list.
package com.velreren.sdk.player;

public interface OnOutsideParamsChangeListener {
    void onPlayParamsChange(PlayParams params);
}
