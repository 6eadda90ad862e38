package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.MessageBus;
import com.velreren.video.player.lib.tip.Tip;
import com.velreren.video.utils.LogUtils;

class PlayerController$18 implements MessageBus.OnMessageListener {
	final /* synthetic */ PlayerController this$0;

	PlayerController$18(PlayerController this$0) {
		this.this$0 = this$0;
	}

	public void onMessage(Object data, int arg1) {
		// Only Tip payloads are handled. Any other message data, and arg1, are ignored.
		if (data instanceof Tip) {
			Tip tip = (Tip) data;
			this.this$0.mTipManager.sendTip(tip);
			if (LogUtils.mIsDebug) {
				LogUtils.d(this.this$0.TAG, "Tip Message arrived. Tip: " + tip);
			}
		}
	}
}
