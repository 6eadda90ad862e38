// Stand-in for the host app's player API (com.velreren.sdk.player): makes the full player for the host.
package com.velreren.sdk.player;

public interface IQiyiVideoPlayerFactory {
    IQiyiVideoPlayer createVideoPlayer(QiyiVideoPlayerParams params);
}
