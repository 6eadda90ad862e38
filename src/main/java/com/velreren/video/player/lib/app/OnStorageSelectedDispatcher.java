/*
 * Relays the choice of a local storage volume to subscribers, logging it only when
 * LogUtils.mIsDebug is set.
 */
package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.ui.OnStorageSelectedListener;
import com.velreren.sdk.utils.Observable;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.storage.LocalStorageVolume;

class OnStorageSelectedDispatcher extends Observable<OnStorageSelectedListener> implements OnStorageSelectedListener {
    private static final String TAG = "Player/App/DispatcherCenter";

    @Override
    public void onStorageSelected(LocalStorageVolume volume) {
        // log
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onStorageSelected(volume:" + volume + ")");
        }
        // dispatch
        for (OnStorageSelectedListener listener : mListeners) {
            // The same LocalStorageVolume reference reaches each subscriber. No check is made on
            // it, so a null volume is forwarded as null.
            listener.onStorageSelected(volume);
        }
    }

}
