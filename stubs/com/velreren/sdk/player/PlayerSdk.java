// Stand-in for the host app's player API (com.velreren.sdk.player): the SDK player's callback types.
package com.velreren.sdk.player;

public final class PlayerSdk {
    private PlayerSdk() {
    }

    public interface OnFeedbackFinishedListener extends com.velreren.sdk.player.OnFeedbackFinishedListener {
    }
}
