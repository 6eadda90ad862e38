package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.ITipCallback;
import com.velreren.video.utils.LogUtils;

class PlayerController$1 implements ITipCallback {
	final /* synthetic */ PlayerController this$0;

	PlayerController$1(PlayerController this$0) {
		this.this$0 = this$0;
	}

	/**
	 * Passes the tip's origin code unchanged into the controller's buy flow.
	 */
	public void onTipClicked(int from) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.this$0.TAG, "onTipClicked() from=" + from);
		}
		this.this$0.onTipClickToBuy(from);
	}
}
