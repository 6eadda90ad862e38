// Stand-in for the host app's player API (com.velreren.sdk.player): the hints the overlay shows on entering full screen.
package com.velreren.sdk.player;

public enum FullScreenHintType {
    THREE_DIMENSIONAL,
    TOUCH_GESTURE
}
