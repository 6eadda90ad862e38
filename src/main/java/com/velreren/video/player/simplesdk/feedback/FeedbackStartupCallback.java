/*
 * Holds the media, the error and the listener of one feedback request, and hands them to the
 * controller's finishSendFeedback2 when the diagnosis ends. If a NetDiagnoseFinishedCallback wraps
 * this callback, it stores the result as extraInfo before this runs.
 */
package com.velreren.video.player.simplesdk.feedback;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.OnFeedbackFinishedListener;

/**
 * Sends the feedback once the net diagnosis has ended.
 */
public class FeedbackStartupCallback implements NetDiagnoseCallback {
	private final FeedbackController mController;
	private final IMedia mMedia;
	private final ISdkError mSdkError;
	private final OnFeedbackFinishedListener mListener;

	public FeedbackStartupCallback(FeedbackController controller, IMedia media, ISdkError sdkError,
			OnFeedbackFinishedListener listener) {
		mController = controller;
		mMedia = media;
		mSdkError = sdkError;
		mListener = listener;
	}

	@Override
	public void onNetDiagnoseFinished(String result) {
		// The result is not passed on here; the controller gets only the three values captured at
		// construction.
		mController.finishSendFeedback2(mMedia, mSdkError, mListener);
	}
}
