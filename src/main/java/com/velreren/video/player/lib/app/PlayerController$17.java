package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.ITip;
import com.velreren.sdk.player.ITipOverlay;
import com.velreren.video.utils.LogUtils;

class PlayerController$17 implements ITipOverlay {
	final /* synthetic */ PlayerController this$0;

	PlayerController$17(PlayerController this$0) {
		this.this$0 = this$0;
	}

	/**
	 * This overload only logs and sends nothing to mOverlay. A tip reaches the overlay only when
	 * it arrives as an ITip.
	 */
	public void showTip(CharSequence message) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.this$0.TAG, "showTip(" + message + ")");
		}
	}

	public void hideTip() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.this$0.TAG, "hideTip");
		}
		this.this$0.mOverlay.hideTip();
	}

	public void showTip(ITip tip) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.this$0.TAG, "showTip(" + tip + ")");
		}
		this.this$0.mOverlay.showTip(tip);
	}
}
