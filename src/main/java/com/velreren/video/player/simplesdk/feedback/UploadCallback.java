/*
 * Turns the upload result into one call of the host's OnFeedbackFinishedListener. Success gives
 * true with the feedback id, and failure gives false with the reason.
 */
package com.velreren.video.player.simplesdk.feedback;

import com.velreren.reportold.upload.IFeedbackResultCallback;
import com.velreren.sdk.player.OnFeedbackFinishedListener;

/**
 * Tells the host's listener, if it gave one, how the feedback upload ended.
 */
public class UploadCallback implements IFeedbackResultCallback {
	/**
	 * May be null, and then both results are dropped.
	 */
	private final OnFeedbackFinishedListener mListener;

	public UploadCallback(OnFeedbackFinishedListener listener) {
		mListener = listener;
	}

	@Override
	public void onSendSuccess(String feedbackId) {
		if (mListener != null) {
			mListener.onFeedbackFinished(true, feedbackId);
		}
	}

	@Override
	public void onSendFail(String reason) {
		if (mListener != null) {
			mListener.onFeedbackFinished(false, reason);
		}
	}
}
