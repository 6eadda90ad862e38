/*
 * Relays a buy click made during a preview to subscribers. The call has no arguments and logs only
 * in debug mode.
 */
package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.OnUserClickToBuyListener;
import com.velreren.sdk.utils.Observable;
import com.velreren.video.utils.LogUtils;

class OnUserClickToBuyDispather extends Observable<OnUserClickToBuyListener> implements OnUserClickToBuyListener {
    private static final String TAG = "Player/App/DispatcherCenter";

    @Override
    public void handleBuyWhenPreview() {
        // log
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "handleBuyWhenPreview()");
        }
        // dispatch
        for (OnUserClickToBuyListener listener : mListeners) {
            // Subscribers are only notified and receive no data, so any purchase flow has to
            // happen inside the listener.
            listener.handleBuyWhenPreview();
        }
    }

}
