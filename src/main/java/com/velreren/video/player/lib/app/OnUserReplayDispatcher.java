/*
 * Relays a user's replay request, with the source View and a full flag, to subscribers. It logs
 * when LogUtils.mIsDebug is set.
 */
package com.velreren.video.player.lib.app;

import android.view.View;

import com.velreren.sdk.player.OnUserReplayListener;
import com.velreren.sdk.utils.Observable;
import com.velreren.video.utils.LogUtils;

/**
 * ClassName : {@link OnUserReplayDispatcher}<br>
 * Description : 用于分发用户点击replay的事件..<br>
 */
class OnUserReplayDispatcher extends Observable<OnUserReplayListener> implements OnUserReplayListener {
    private static final String TAG = "Player/App/DispatcherCenter";

    @Override
    public void onReplay(View source, boolean full) {
        // log
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onReplay(" + source + ", " + full + ")");
        }
        // dispatch
        for (OnUserReplayListener listener : mListeners) {
            // The full flag is passed through untouched. Its meaning is left to the subscriber.
            listener.onReplay(source, full);
        }
    }
}
