/*
 * Relays screen mode changes from the player controller to subscribers, logging each when
 * LogUtils.mIsDebug is set.
 */
package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.ScreenMode;
import com.velreren.sdk.utils.Observable;
import com.velreren.video.player.lib.OnScreenModeChangeListener;
import com.velreren.video.utils.LogUtils;

class OnScreenModeChangeDispatcher extends Observable<OnScreenModeChangeListener> implements
        OnScreenModeChangeListener {
    private static final String TAG = "Player/App/DispatcherCenter";

    @Override
    public void onScreenModeChanged(ScreenMode screenMode) {
        // log
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onScreenModeChanged(" + screenMode + ")");
        }

        // dispatch
        for (OnScreenModeChangeListener listener : mListeners) {
            // The ScreenMode value is forwarded as received. No earlier mode is kept, so repeated
            // modes are dispatched again.
            listener.onScreenModeChanged(screenMode);
        }
    }
}
