/*
 * Handles a user's bit stream choice by logging it and asking the owning PlayerController to
 * switch playback to that stream.
 */
package com.velreren.video.player.lib.app;

import android.view.View;

import com.velreren.report.LogRecord;
import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.OnUserBitStreamChangeListener;
import com.velreren.video.utils.LogUtils;

class PlayerController$15 implements OnUserBitStreamChangeListener {
	final /* synthetic */ PlayerController this$0;

	PlayerController$15(PlayerController this$0) {
		this.this$0 = this$0;
	}

	public void onBitStreamChange(View v, BitStream bitStream) {
		// This debug line appears only when debug mode is on; the LogRecord line below records the
		// change either way.
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.this$0.TAG, "onBitStreamChange(" + bitStream + ")");
		}
		LogRecord.d(this.this$0.TAG, "onBitStreamChange(" + bitStream + ")");
		this.this$0.switchBitStream(bitStream);
	}
}
