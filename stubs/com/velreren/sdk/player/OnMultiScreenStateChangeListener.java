// Stand-in for the host app's player API (com.velreren.sdk.player): the player's states mirrored to a multi-screen (push) sender.
package com.velreren.sdk.player;

import com.velreren.sdk.player.data.IVideo;

import java.util.List;

public interface OnMultiScreenStateChangeListener {
    void onMovieStart();

    void onMoviePause();

    void onMovieStop();

    void onMovieComplete();

    void onMovieSwitched(IVideo video);

    void onAdStart();

    void onSeekEnd();

    void onScreenModeSwitched(ScreenMode mode);

    void onBitStreamListReady(List<BitStream> bitStreams);

    void onBitStreamChange(BitStream bitStream);

    void onError(IVideo video, ISdkError error);
}
