/*
 * Keeps the controller's error handling in step with the screen mode: on each change it gets a
 * matching strategy from getSuitableStrategy and installs it on mErrorHelper.
 */
package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.ScreenMode;
import com.velreren.video.player.lib.OnScreenModeChangeListener;

class PlayerController$2 implements OnScreenModeChangeListener {
	final /* synthetic */ PlayerController this$0;

	PlayerController$2(PlayerController this$0) {
		this.this$0 = this$0;
	}

	public void onScreenModeChanged(ScreenMode screenMode) {
		this.this$0.mErrorHelper.setErrorStrategy(this.this$0.getSuitableStrategy(screenMode));
	}
}
