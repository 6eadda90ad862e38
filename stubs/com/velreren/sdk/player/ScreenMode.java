// Stand-in for the host app's player API (com.velreren.sdk.player): how the player is laid out.
package com.velreren.sdk.player;

public enum ScreenMode {
    WINDOWED,
    FULLSCREEN
}
