// Stand-in for the host app's player API (com.velreren.sdk.player): the host's reporter of playback states.
package com.velreren.sdk.player;

import com.velreren.sdk.player.data.IVideo;

public interface IProjectEventReporter {
    void onPreparing(IVideo video);

    void onPrepared();

    void onStarted();

    void onPaused();

    void onCompleted();

    void onStopping();

    void onStopped();
}
