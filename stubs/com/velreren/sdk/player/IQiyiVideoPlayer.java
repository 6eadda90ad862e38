// Stand-in for the host app's player API (com.velreren.sdk.player): the full player, as the host drives it.
package com.velreren.sdk.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.velreren.sdk.event.SpecialEvent;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.video.utils.INetWorkManager;

import java.util.List;

public interface IQiyiVideoPlayer {
    void setOnUpdateLayoutListener(OnUpdateLayoutListener listener);

    void setOnReleaseListener(OnReleaseListener listener);

    void setOnOutsideParamsChangeListener(OnOutsideParamsChangeListener listener);

    void setOnCarouselProgramClickListener(OnCarouselProgramClickListener listener);

    void setOnMultiScreenStateChangeListener(OnMultiScreenStateChangeListener listener);

    void setOnStrategyBuyPrevieListener(OnStrategyBuyPreviewListener listener);

    void registerNetStateChangedListener(INetWorkManager.OnNetStateChangedListener listener);

    void changeScreenMode(ScreenMode targetMode);

    void finish();

    void switchVideo(IVideo video, String entrance);

    void switchPlaylist(PlayParams playParams);

    void addToPlayList(List<Album> newList);

    void setPushPlaylist(List<Album> playlist);

    void switchChannel(TVChannelCarousel channel, String entrance);

    void notifyChannelChangeByIndex(int index);

    void showLoading();

    boolean handleKeyEvent(KeyEvent event);

    boolean dispatchKeyEvent(KeyEvent event);

    void onCreate(Bundle bundle);

    void onNewIntent(Intent intent);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onWindowFocusChanged(boolean hasFocus);

    void onSpecialEvent(SpecialEvent event);

    void start(int position);

    void pause();

    void stop();

    void replay();

    void release();

    void onUserPlay();

    void onUserPause();

    void sleep();

    void wakeUp();

    boolean isSleeping();

    void switchBitStream(BitStream bitStream);

    void setVideoRatio(int videoRatio);

    void onErrorClicked();

    void handleErrorFinished();

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    boolean isInPlaybackState();

    boolean isPaused();

    boolean isCompleted();

    boolean isDlnaScreenHintShown();

    @Deprecated
    boolean isPlayedAd();

    IVideo getVideo();

    IVideo getSourceVideo();

    IVideo getNextVideo();

    SourceType getSourceType();

    IVideoOverlay getVideoOverlay();

    IQiyiAdController getAdController();

    ISceneActionProvider getSceneActionProvider();
}
