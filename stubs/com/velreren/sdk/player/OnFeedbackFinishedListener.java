// Stand-in for the host app's player API (com.velreren.sdk.player): told when a feedback upload ends.
package com.velreren.sdk.player;

public interface OnFeedbackFinishedListener {
    /** success tells whether the feedback was sent; result is its id when sent, else the reason it was not. */
    void onFeedbackFinished(boolean success, String result);
}
