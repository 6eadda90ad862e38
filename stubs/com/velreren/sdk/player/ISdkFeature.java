// Stand-in for the host app's player API (com.velreren.sdk.player): the bare SDK-player feature of the plug-in.
package com.velreren.sdk.player;

import android.content.Context;
import android.view.ViewGroup;

public interface ISdkFeature {
    String initialize(Context context, Parameter parameter);

    void release();

    ISdkError login(String accountToken);

    void logout();

    String getPlayerSdkVersion();

    String getPlayerCoreVersion();

    IMedia correctMedia(IMedia media);

    IMediaProfile getMediaProfile();

    IMediaPlayer createMediaPlayer();

    IVideoOverlay createVideoOverlay(Context context, ViewGroup adViewGroup, VideoSurfaceView surfaceView);

    void sendFeedback(IMedia media, ISdkError error, PlayerSdk.OnFeedbackFinishedListener listener);
}
