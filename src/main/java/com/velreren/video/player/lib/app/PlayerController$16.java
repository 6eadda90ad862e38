package com.velreren.video.player.lib.app;

import com.velreren.video.utils.LogUtils;

/**
 * Relays BufferUpdater readings to the overlay unchanged: net speed in bits per second and buffer
 * fill as a percent.
 */
class PlayerController$16 implements BufferUpdater.OnBufferlistener {
	final /* synthetic */ PlayerController this$0;

	PlayerController$16(PlayerController this$0) {
		this.this$0 = this$0;
	}

	public void updateNetSpeed(long bitPerSecond) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.this$0.TAG, "updateNetSpeed(" + bitPerSecond + ")");
		}
		this.this$0.mOverlay.setNetSpeed(bitPerSecond);
	}

	public void updateBufferProgress(int percent) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.this$0.TAG, "updateBufferProgress(" + percent + ")");
		}
		this.this$0.mOverlay.setBufferPercent(percent);
	}
}
