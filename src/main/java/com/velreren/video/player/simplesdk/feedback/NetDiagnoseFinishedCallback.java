package com.velreren.video.player.simplesdk.feedback;

/**
 * Keeps the diagnosis result as the controller's extra info for the feedback text, then hands on
 * to the next callback.
 */
public class NetDiagnoseFinishedCallback implements NetDiagnoseCallback {
	private final FeedbackController mController;
	private final NetDiagnoseCallback mCallback;

	public NetDiagnoseFinishedCallback(FeedbackController controller, NetDiagnoseCallback callback) {
		mController = controller;
		mCallback = callback;
	}

	@Override
	public void onNetDiagnoseFinished(String result) {
		mController.extraInfo = result;
		mCallback.onNetDiagnoseFinished(result);
	}
}
