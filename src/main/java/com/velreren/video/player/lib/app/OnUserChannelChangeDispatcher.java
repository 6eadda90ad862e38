/*
 * Relays a user's switch to another carousel channel to subscribers, logging it only when
 * LogUtils.mIsDebug is set.
 */
package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.OnUserChannelChangeListener;
import com.velreren.sdk.utils.Observable;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.video.utils.LogUtils;

/**
 * ClassName : {@link OnUserChannelChangeDispatcher}<br>
 * Description : 用于分发用户频道切换的事件.</br>
 */
class OnUserChannelChangeDispatcher extends Observable<OnUserChannelChangeListener> implements
        OnUserChannelChangeListener {
    private static final String TAG = "Player/App/DispatcherCenter";

    @Override
    public void onChannelChange(TVChannelCarousel channel) {
        // log
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onChannelChange( " + channel + ")");
        }
        // dispatch
        for (OnUserChannelChangeListener listener : mListeners) {
            // The channel object is forwarded as received. No current channel is stored, so
            // switching to the same channel dispatches again.
            listener.onChannelChange(channel);
        }

    }

}
