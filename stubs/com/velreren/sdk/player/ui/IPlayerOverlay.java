// Stand-in for the host app's player UI API (com.velreren.sdk.player.ui): the host's player overlay over the video (title, progress, buffering, tips, menus, hints), which also takes the user's keys and follows the Activity's lifecycle.
package com.velreren.sdk.player.ui;

import com.velreren.sdk.activity.IActivityHooker;
import com.velreren.sdk.event.OnSpecialEventListener;
import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.FullScreenHintType;
import com.velreren.sdk.player.IEventInput;
import com.velreren.sdk.player.IQiyiAdController;
import com.velreren.sdk.player.ITip;
import com.velreren.sdk.player.IVideoOverlay;
import com.velreren.sdk.player.OnFullScreenHintChangedListener;
import com.velreren.sdk.player.OnUserBitStreamChangeListener;
import com.velreren.sdk.player.OnUserChangeVideoRatioListener;
import com.velreren.sdk.player.OnUserChannelChangeListener;
import com.velreren.sdk.player.OnUserClickToBuyListener;
import com.velreren.sdk.player.OnUserReplayListener;
import com.velreren.sdk.player.OnUserSkipHeadTailChangeListener;
import com.velreren.sdk.player.OnUserVideoChangeListener;
import com.velreren.sdk.player.SubtitleType;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;

import java.util.List;

public interface IPlayerOverlay extends IVideoOverlay, IEventInput, IActivityHooker, OnSpecialEventListener {
    // What is playing
    void setCurrentVideo(IVideo video);

    void setAlbumId(String albumId);

    void setCurrentChannel(TVChannelCarousel channel);

    void notifyChannelChangeByIndex(int index);

    void updateBitStream(List<BitStream> bitStreams, BitStream current);

    void updateSkipHeadAndTail(boolean show);

    void setThreeDimensional(boolean is3D);

    void setSubtitle(String subtitle);

    // Playback states
    void showLoading(String title);

    void showLoading(String title, int delayMillis);

    void hideLoadingView();

    void showBuffering();

    void hideBuffering();

    void setBufferPercent(int percent);

    void setNetSpeed(long bytesPerSecond);

    void showPlaying(boolean resumed);

    void showPaused();

    void showCompleted();

    void showStopped();

    void showAdPlaying(int adCountDown);

    void showMiddleAdEnd();

    void clearError();

    void clearMediaControllerState();

    void hide();

    // Screen
    void changeScreenMode(boolean fullScreen, float windowZoomRatio);

    boolean isInFullScreenMode();

    boolean allowKeyEventControl();

    void menuPanelEnableShow(boolean enable);

    void setIsShowGallery(boolean show);

    // Tips and hints
    void showTip(ITip tip);

    void hideTip();

    void showFullScreenHint(FullScreenHintType type);

    void hideFullScreenHint();

    void setOnFullScreenHintChangedListener(OnFullScreenHintChangedListener listener);

    // Ads
    void setAdController(IQiyiAdController adController);

    // The user's actions
    void setOnUserBitStreamChangeListener(OnUserBitStreamChangeListener listener);

    void setOnUserChangeVideoRatioListener(OnUserChangeVideoRatioListener listener);

    void setOnUserVideoChangeListener(OnUserVideoChangeListener listener);

    void setOnUserChannelChangeListener(OnUserChannelChangeListener listener);

    void setOnUserClickToBuyListener(OnUserClickToBuyListener listener);

    void setOnUserReplayListener(OnUserReplayListener listener);

    void setOnUserSkipHeadTailChangeListener(OnUserSkipHeadTailChangeListener listener);

    void setOnRequestChannelInfoListener(OnRequestChannelInfoListener listener);

    void setOnUserClickListener(OnUserClickListener listener);

    /** Told when the user picks a subtitle on the overlay. */
    interface OnUserClickListener {
        void onUserClickSubtitle(SubtitleType type, String lang, String url);
    }
}
