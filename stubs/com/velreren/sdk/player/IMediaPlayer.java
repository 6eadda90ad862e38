// Stand-in for the host app's player API (com.velreren.sdk.player): a media player and its listeners.
package com.velreren.sdk.player;

import java.util.List;

public interface IMediaPlayer {
    void setVideo(IMedia video);

    IMedia getVideo();

    void setNextVideo(IMedia nextVideo);

    IMedia getNextVideo();

    void setDisplay(IVideoOverlay videoOverlay);

    void prepareAsync();

    void start();

    void pause();

    void seekTo(int timeMsec);

    void stop();

    void release();

    void sleep();

    void wakeUp();

    boolean isSleeping();

    boolean isPlaying();

    boolean isPaused();

    boolean isAdPlaying();

    boolean isInPlaybackState();

    int getCurrentPosition();

    int getDuration();

    int getCachePercent();

    int getAdCountDownTime();

    int getStoppedPosition();

    void switchBitStream(BitStream stream);

    void setVideoRatio(int videoRatio);

    void setSkipHeadAndTail(boolean skip);

    void setOnStateChangedListener(OnStateChangedListener listener);

    void setOnBitStreamInfoListener(OnBitStreamInfoListener listener);

    void setOnHeaderTailerInfoListener(OnHeaderTailerInfoListener listener);

    void setOnBufferChangedListener(OnBufferChangedListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnPreviewInfoListener(OnPreviewInfoListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnBitStreamChangedListener(OnBitStreamChangedListener listener);

    void setOnSubtitleUpdateListener(OnSubtitleUpdateListener listener);

    void setOnSeekChangedListener(OnSeekChangedListener listener);

    void setOnPlayNextListener(OnPlayNextListener listener);

    interface OnStateChangedListener {
        void onPreparing(IMediaPlayer player, IMedia media);

        void onPrepared(IMediaPlayer player, IMedia media);

        void onAdStarted(IMediaPlayer player, IMedia media, boolean isPreAd);

        void onAdEnd(IMediaPlayer player, IMedia media);

        void onMiddleAdStarted(IMediaPlayer player, IMedia media);

        void onMiddleAdEnd(IMediaPlayer player, IMedia media);

        void onStarted(IMediaPlayer player, IMedia media, boolean isFirstStart);

        void onPaused(IMediaPlayer player, IMedia media);

        void onCompleted(IMediaPlayer player, IMedia media);

        void onStopping(IMediaPlayer player, IMedia media);

        void onStopped(IMediaPlayer player, IMedia media);

        /** Returns true when the error has been handled. */
        boolean onError(IMediaPlayer player, IMedia media, ISdkError error);
    }

    interface OnBitStreamInfoListener {
        void onBitStreamListUpdate(IMediaPlayer player, IMedia media, List<BitStream> bitStreams);

        void onBitStreamSelected(IMediaPlayer player, IMedia media, BitStream bitStream);
    }

    interface OnHeaderTailerInfoListener {
        void onHeaderTailerInfoReady(IMediaPlayer player, IMedia media, int headerTime, int tailerTime);
    }

    interface OnPreviewInfoListener {
        void onPreviewInfoReady(IMediaPlayer player, IMedia media, int offset, int duration);
    }

    interface OnBufferChangedListener {
        void onBufferStart(IMediaPlayer player, IMedia media);

        void onBufferEnd(IMediaPlayer player, IMedia media);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer player, IMedia media, int width, int height);
    }

    interface OnInfoListener {
        void onInfo(IMediaPlayer player, IMedia media, int what, Object extra);
    }

    interface OnBitStreamChangedListener {
        void OnBitStreamChanging(IMediaPlayer player, IMedia media, BitStream from, BitStream to);

        void OnBitStreamChanged(IMediaPlayer player, IMedia media, BitStream to);
    }

    interface OnSubtitleUpdateListener {
        void onSubtitleUpdate(IMediaPlayer player, IMedia media, String subtitle);
    }

    interface OnSeekChangedListener {
        void onSeekStarted(IMediaPlayer player, IMedia media, int timeMsec);

        void onSeekEnded(IMediaPlayer player, IMedia media, int timeMsec);
    }

    interface OnSeekCompleteListener {
        void onSeekCompleted(IMediaPlayer player, IMedia media);
    }

    interface OnPlayNextListener {
        void onPlayNext(IMediaPlayer player, IMedia media);
    }
}
