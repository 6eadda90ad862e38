// Stand-in for the host app's player API (com.velreren.sdk.player): told when the full player is released.
package com.velreren.sdk.player;

public interface OnReleaseListener {
    void onRelease();
}
