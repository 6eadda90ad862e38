/*
 * Forwards a player's new video dimensions to subscribers, logging the width and height when
 * LogUtils.mIsDebug is set.
 */
package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.IMediaPlayer.OnVideoSizeChangedListener;
import com.velreren.sdk.utils.Observable;
import com.velreren.video.utils.LogUtils;

/**
 * ClassName : {@link OnVideoSizeChangedDispatcher}<br>
 * Description : 用于分发视频显示大小改变的事件.<br>
 */
class OnVideoSizeChangedDispatcher extends Observable<OnVideoSizeChangedListener> implements
        OnVideoSizeChangedListener {
    private static final String TAG = "Player/App/DispatcherCenter";

    @Override
    public void onVideoSizeChanged(IMediaPlayer player, IMedia video, int width, int height) {
        // log
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onVideoSizeChanged(" + player + ", " + width + ", " + height + ")");
        }
        // dispatch
        for (OnVideoSizeChangedListener listener : mListeners) {
            // Width and height are passed as reported, with no check for zero or negative values.
            // A subscriber computing an aspect ratio must guard against a zero height itself.
            listener.onVideoSizeChanged(player, video, width, height);
        }
    }

}
