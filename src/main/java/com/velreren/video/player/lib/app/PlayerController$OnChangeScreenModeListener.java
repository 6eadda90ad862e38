package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.ScreenMode;

/**
 * Single-method callback that receives the target ScreenMode.
 */
public interface PlayerController$OnChangeScreenModeListener {
    public void onChangeScreenMode(ScreenMode screenMode);
}
