package com.velreren.video.player.simplesdk.feedback;

/**
 * Told when the net diagnosis run before a feedback ends.
 */
public interface NetDiagnoseCallback {
	/** result is the diagnosis report, or the reason it could not finish. */
	void onNetDiagnoseFinished(String result);
}
