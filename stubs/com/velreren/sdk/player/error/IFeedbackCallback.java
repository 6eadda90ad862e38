// Stand-in for the host app's player error API (com.velreren.sdk.player.error): asked for the text of a feedback report before the host sends it.
package com.velreren.sdk.player.error;

public interface IFeedbackCallback {
    String onPrepareFeedback();
}
