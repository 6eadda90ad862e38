/*
 * Relays a PlayParams change to subscribers, logging it only when LogUtils.mIsDebug is set.
 */
package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.OnOutsideParamsChangeListener;
import com.velreren.sdk.player.PlayParams;
import com.velreren.sdk.utils.Observable;
import com.velreren.video.utils.LogUtils;

/**
 * ClassName : {@link OnOutsideParamsChangeDispatcher}<br>
 * Description : 用于分发播放参数改变的事件.<br>
 */
class OnOutsideParamsChangeDispatcher extends Observable<OnOutsideParamsChangeListener> implements
        OnOutsideParamsChangeListener {
    private static final String TAG = "Player/App/DispatcherCenter";

    @Override
    public void onPlayParamsChange(PlayParams params) {
        // log
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onPlayParamsChange params(" + params + ")");
        }

        // dispatch
        for (OnOutsideParamsChangeListener listener : mListeners) {
            // The same PlayParams instance goes to each subscriber, so a change one listener makes
            // to it is visible to the listeners after it.
            listener.onPlayParamsChange(params);
        }
    }

}
