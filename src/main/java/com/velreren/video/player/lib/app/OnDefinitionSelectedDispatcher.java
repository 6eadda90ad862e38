/*
 * Relays the definition chosen in a UI control, as a plain int, to subscribers. It logs only when
 * LogUtils.mIsDebug is set.
 */
package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.ui.OnDefinitionSelectedListener;
import com.velreren.sdk.utils.Observable;
import com.velreren.video.utils.LogUtils;

/**
 * ClassName : {@link OnDefinitionSelectedDispatcher}<br>
 * Description : 用于分发清晰度按钮被选中的事件.<br>
 */
class OnDefinitionSelectedDispatcher extends Observable<OnDefinitionSelectedListener> implements
        OnDefinitionSelectedListener {
    private static final String TAG = "Player/App/DispatcherCenter";

    @Override
    public void onDefinitionSelected(int definition) {
        // log
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onDefinitionSelected(" + definition + ")");
        }
        // dispatch
        for (OnDefinitionSelectedListener listener : mListeners) {
            // The int is passed through without range checks, so subscribers get exactly what the
            // source reported.
            listener.onDefinitionSelected(definition);
        }
    }
}
