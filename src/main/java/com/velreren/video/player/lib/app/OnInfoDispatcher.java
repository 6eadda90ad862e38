/*
 * Forwards player info events, made of an int type and an untyped extra, to subscribers after a
 * debug-only log line.
 */
package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.IMediaPlayer.OnInfoListener;
import com.velreren.sdk.utils.Observable;
import com.velreren.video.utils.LogUtils;

/**
 * ClassName : {@link OnInfoDispatcher}<br>
 * Description : 用于分发对外的信息事件.<br>
 */
class OnInfoDispatcher extends Observable<OnInfoListener> implements OnInfoListener {
    private static final String TAG = "Player/App/DispatcherCenter";

    @Override
    public void onInfo(IMediaPlayer player, IMedia video, int infoType, Object extra) {
        // log
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onInfo(" + player + ", " + infoType + ", " + extra + ")");
        }
        // dispatch
        for (OnInfoListener listener : mListeners) {
            // The extra is handed on as the same Object, so each subscriber must cast it according
            // to infoType itself.
            listener.onInfo(player, video, infoType, extra);
        }
    }
}
