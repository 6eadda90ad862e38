/*
 * Forwards a player's move to the next media to subscribers. It logs the player and the media
 * through QosLogUtils first.
 */
package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.IMediaPlayer.OnPlayNextListener;
import com.velreren.sdk.utils.Observable;
import com.velreren.sdk.utils.QosLogUtils;

/**
 * ClassName : {@link OnPlayNextDispatcher}<br>
 * Description : 用于分发开始播放下一部影片的事件.<br>
 */
class OnPlayNextDispatcher extends Observable<OnPlayNextListener> implements OnPlayNextListener {
    private static final String TAG = "Player/App/DispatcherCenter";

    @Override
    public void onPlayNext(IMediaPlayer player, IMedia media) {
        // log
        QosLogUtils.d(TAG, "onPlayNext(" + QosLogUtils.convertToString(player) + ", " + media + ")");
        // dispatch
        for (OnPlayNextListener listener : mListeners) {
            // The media passed on is the reference the player reported, with nothing copied here.
            listener.onPlayNext(player, media);
        }
    }

}
