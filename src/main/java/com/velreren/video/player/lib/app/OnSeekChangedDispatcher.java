/*
 * Relays the start and end of a player seek to subscribers, with the starting and target
 * positions. Each call is logged only when LogUtils.mIsDebug is set.
 */
package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.IMediaPlayer.OnSeekChangedListener;
import com.velreren.sdk.utils.Observable;
import com.velreren.video.utils.LogUtils;

/**
 * ClassName : {@link OnSeekChangedDispatcher}<br>
 * Description : 用于分发快进快退的事件.<br>
 */
class OnSeekChangedDispatcher extends Observable<OnSeekChangedListener> implements OnSeekChangedListener {
    private static final String TAG = "Player/App/DispatcherCenter";

    @Override
    public void onSeekStarted(IMediaPlayer player, IMedia media, int timeFrom) {
        // log
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onSeekStart(" + player + ", " + timeFrom + ")");
        }
        // dispatch
        for (OnSeekChangedListener listener : mListeners) {
            // timeFrom is the position before the seek, forwarded in whatever unit the player
            // uses.
            listener.onSeekStarted(player, media, timeFrom);
        }
    }

    @Override
    public void onSeekEnded(IMediaPlayer player, IMedia media, int timeTo) {
        // log
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onSeekEnd(" + player + ", " + timeTo + ")");
        }
        // dispatch
        for (OnSeekChangedListener listener : mListeners) {
            // The class keeps no seek state, so an end is forwarded even without a preceding
            // start.
            listener.onSeekEnded(player, media, timeTo);
        }
    }

}
