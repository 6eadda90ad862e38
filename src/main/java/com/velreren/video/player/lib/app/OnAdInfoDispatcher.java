/*
 * Relays ad info events from an IUniPlayer to each subscribed OnAdInfoListener, logging every
 * event first.
 */
package com.velreren.video.player.lib.app;

import com.velreren.sdk.utils.Observable;
import com.velreren.sdk.utils.QosLogUtils;
import com.velreren.video.player.player.IUniPlayer;
import com.velreren.video.player.player.IUniPlayer.OnAdInfoListener;

/**
 * ClassName : {@link OnAdInfoDispatcher}<br>
 * Description : 用于分发广告中的信息事件.<br>
 */
class OnAdInfoDispatcher extends Observable<OnAdInfoListener> implements OnAdInfoListener {
    private static final String TAG = "Player/App/DispatcherCenter";

    @Override
    public void onAdInfo(IUniPlayer player, int infoCode, Object extra) {
        // log
        QosLogUtils.d(TAG, "onAdInfo(what=" + infoCode + ", extra=" + extra + ")");
        
        // Listeners get the player, code and extra unchanged. With no subscribers, only the log
        // runs.
        for (OnAdInfoListener listener : mListeners) {
            listener.onAdInfo(player, infoCode, extra);
        }
    }
}
