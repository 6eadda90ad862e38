/*
 * Declares the callback for being notified of a new screen mode.
 */
package com.velreren.video.player.lib;

import com.velreren.sdk.player.ScreenMode;

public interface OnScreenModeChangeListener {
    public void onScreenModeChanged(ScreenMode mode);
}
