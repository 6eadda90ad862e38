// Stand-in for the host app's player API (com.velreren.sdk.player): what the host hears of the full player's states.
package com.velreren.sdk.player;

import com.velreren.sdk.player.data.IVideo;

public interface OnPlayerStateChangedListener {
    void onPrepared();

    void onVideoStarted(IVideo video);

    void onVideoSwitched(IVideo newVideo);

    void onAdStarted();

    void onAdEnd();

    void onScreenModeSwitched(ScreenMode mode);

    void onPlaybackFinished();

    /** Returns true when the host has handled the error. */
    boolean onError(IVideo video, ISdkError error);
}
