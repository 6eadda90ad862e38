/*
 * Turns the screen saver off through IPlayerProfile once media is prepared, an ad starts or
 * playback starts. It turns the screen saver back on when playback pauses, completes or begins
 * stopping. A cached flag lets only real changes reach the profile.
 */
package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.ISdkError;
import com.velreren.video.utils.LogUtils;

/**
 * 控制播放状态变化，设置屏幕保护启用/非启用.
 */
public class ScreenSaverStarter implements IMediaPlayer.OnStateChangedListener {
    private static final String TAG = "Player/Lib/App/ScreenSaverObserver";

    private IPlayerProfile mProfile;
    /**
     * Starts true, so the first disable always reaches the profile, and an enable before any
     * disable does nothing.
     */
    private boolean mScreenSaverEnabled = true;

    /**
     * 构造方法.
     */
    public ScreenSaverStarter(IPlayerProfile profile) {
        mProfile = profile;
    }

    @Override
    public void onPreparing(IMediaPlayer player, IMedia video) {
    }

    @Override
    public void onPrepared(IMediaPlayer player, IMedia video) {
        disableScreenSaver();
    }

    @Override
    public void onAdStarted(IMediaPlayer player, IMedia video, boolean isPre) {
        disableScreenSaver();
    }

    @Override
    public void onAdEnd(IMediaPlayer player, IMedia video) {
    }

    @Override
    public void onStarted(IMediaPlayer player, IMedia media, boolean isContinue) {
        disableScreenSaver();
    }

    @Override
    public void onPaused(IMediaPlayer player, IMedia video) {
        enableScreenSaver();
    }

    @Override
    public void onCompleted(IMediaPlayer player, IMedia video) {
        enableScreenSaver();
    }

    @Override
    public void onStopping(IMediaPlayer player, IMedia video) {
        enableScreenSaver();
    }

    /**
     * onStopped, onError, onPreparing and the middle-ad callbacks leave the setting unchanged;
     * onStopping has already enabled it.
     */
    @Override
    public void onStopped(IMediaPlayer player, IMedia video) {
    }

    @Override
    public boolean onError(IMediaPlayer player, IMedia media, ISdkError e) {
        return false;
    }

    /**
     * 设置非启用屏幕保护.
     */
    public void disableScreenSaver() {
        // Calling this repeatedly during ads and playback costs nothing after the first call,
        // because the flag stops further profile calls.
        if (mScreenSaverEnabled) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "disableScreenSaver");
            }
            mScreenSaverEnabled = false;
            mProfile.setScreenSaverEnable(false);
        }
    }

    /**
     * 设置启用屏幕保护.
     */
    public void enableScreenSaver() {
        // A pause followed by completion calls the profile only once.
        if (!mScreenSaverEnabled) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "enableScreenSaver");
            }
            mScreenSaverEnabled = true;
            mProfile.setScreenSaverEnable(true);
        }
    }

    @Override
    public void onMiddleAdStarted(IMediaPlayer mediaPlayer, IMedia media) {
    }

    @Override
    public void onMiddleAdEnd(IMediaPlayer mediaPlayer, IMedia media) {
    }
}
