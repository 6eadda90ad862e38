package com.velreren.video.player.lib.error;

import com.velreren.sdk.player.SdkError;

/**
 * event will be fired when preview is completed.
 */
public class PreviewCompleteEvent extends SdkError {
	private static final String TAG = "Player/Lib/Error/PreviewCompleteEvent";
	
	public PreviewCompleteEvent() {
		// Code 1000 under the shared module 10000 marks preview completion.
		setModule(10000);
		setCode(1000);
	}
}
