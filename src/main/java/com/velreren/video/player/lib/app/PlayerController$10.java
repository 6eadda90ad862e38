/*
 * Forwards a user replay request from the player view to the owning PlayerController, which logs
 * it and restarts playback through replayInner.
 */
package com.velreren.video.player.lib.app;

import android.view.View;

import com.velreren.sdk.player.OnUserReplayListener;
import com.velreren.sdk.utils.QosLogUtils;

class PlayerController$10 implements OnUserReplayListener {
	final /* synthetic */ PlayerController this$0;

	PlayerController$10(PlayerController this$0) {
		this.this$0 = this$0;
	}

	public void onReplay(View v, boolean ifshowad) {
		// The ad flag only appears in the log; replayInner gets no arguments.
		QosLogUtils.d(this.this$0.TAG, "mUserReplayListener.onReplay(hasPlayedAd=" + ifshowad + ")");
		this.this$0.replayInner();
	}
}
