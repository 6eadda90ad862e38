// Stand-in for the host app's player API (com.velreren.sdk.player): the view that shows the video.
package com.velreren.sdk.player;

public interface IVideoOverlay {
    VideoSurfaceView getVideoSurfaceView();
}
