/*
 * Forwards each subtitle update from a player to subscribers. A debug-only log line carries the
 * player and the subtitle text.
 */
package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.IMediaPlayer.OnSubtitleUpdateListener;
import com.velreren.sdk.utils.Observable;
import com.velreren.video.utils.LogUtils;

/**
 * ClassName : {@link OnSubtitleUpdateDispatcher}<br>
 * Description : 用于分发字幕显示的事件.<br>
 */
class OnSubtitleUpdateDispatcher extends Observable<OnSubtitleUpdateListener> implements OnSubtitleUpdateListener {
    private static final String TAG = "Player/App/DispatcherCenter";

    @Override
    public void onSubtitleUpdate(IMediaPlayer player, IMedia media, String subtitle) {
        // log
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onSubtitleUpdate(" + player + ", " + subtitle + ")");
        }
        // dispatch
        for (OnSubtitleUpdateListener listener : mListeners) {
            // The subtitle string goes through unchanged, including empty or null text, so
            // clearing the display is the subscriber's choice.
            listener.onSubtitleUpdate(player, media, subtitle);
        }
    }
}
