/*
 * Forwards buffering start and end from a player to subscribers. Each call is logged through
 * QosLogUtils with no debug check before dispatch.
 */
package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.IMediaPlayer.OnBufferChangedListener;
import com.velreren.sdk.utils.Observable;
import com.velreren.sdk.utils.QosLogUtils;

/**
 * ClassName : {@link OnBufferChangedDispatcher}<br>
 * Description : 用于分发缓冲的事件.<br>
 */
class OnBufferChangedDispatcher extends Observable<OnBufferChangedListener> implements OnBufferChangedListener {
    private static final String TAG = "Player/App/DispatcherCenter";

    @Override
    public void onBufferStart(IMediaPlayer player, IMedia media) {
        // log
        QosLogUtils.d(TAG, "onBufferStart(" + QosLogUtils.convertToString(player) + ")");
        // dispatch
        for (OnBufferChangedListener listener : mListeners) {
            // Start and end are separate callbacks. This class keeps no buffering flag, so pairing
            // them is left to the subscriber.
            listener.onBufferStart(player, media);
        }
    }

    @Override
    public void onBufferEnd(IMediaPlayer player, IMedia media) {
        // log
        QosLogUtils.d(TAG, "onBufferEnd(" + QosLogUtils.convertToString(player) + ")");
        // dispatch
        for (OnBufferChangedListener listener : mListeners) {
            // The media is forwarded as given, though only the player appears in the log.
            listener.onBufferEnd(player, media);
        }
    }
}
