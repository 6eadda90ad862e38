// Stand-in for the host app's player API (com.velreren.sdk.player): told when a feedback upload ends.
package com.velreren.sdk.player;

public interface OnFeedbackFinishedListener {
}
