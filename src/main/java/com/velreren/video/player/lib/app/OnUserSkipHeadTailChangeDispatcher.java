/*
 * Relays a user's toggle of head and tail skipping, with the source View and the new state, to
 * subscribers. It logs only in debug mode.
 */
package com.velreren.video.player.lib.app;

import android.view.View;

import com.velreren.sdk.player.OnUserSkipHeadTailChangeListener;
import com.velreren.sdk.utils.Observable;
import com.velreren.video.utils.LogUtils;

/**
 * ClassName : {@link OnUserSkipHeadTailChangeDispatcher}<br>
 * Description : 用于分发用户点击跳过片头片尾的事件..<br>
 */
class OnUserSkipHeadTailChangeDispatcher extends Observable<OnUserSkipHeadTailChangeListener> implements
        OnUserSkipHeadTailChangeListener {
    private static final String TAG = "Player/App/DispatcherCenter";

    @Override
    public void onSkipChange(View source, boolean isSkip) {
        // log
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onSkipChange(" + source + ", " + isSkip + ")");
        }
        // dispatch
        for (OnUserSkipHeadTailChangeListener listener : mListeners) {
            // isSkip is the new setting as the overlay reported it. No previous value is kept, so
            // an unchanged value is still dispatched.
            listener.onSkipChange(source, isSkip);
        }
    }
}
