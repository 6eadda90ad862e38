/*
 * Forwards a user's drag of a seek control to subscribers: the begin, the intermediate progress
 * and the end. Each call carries the source View and a progress value, and is logged when
 * LogUtils.mIsDebug is set.
 */
package com.velreren.video.player.lib.app;

import android.view.View;

import com.velreren.sdk.player.OnUserSeekListener;
import com.velreren.sdk.utils.Observable;
import com.velreren.video.utils.LogUtils;

/**
 * ClassName : {@link OnUserSeekDispatcher}<br>
 * Description : 用于分发用户快进快退的事件.<br>
 */
class OnUserSeekDispatcher extends Observable<OnUserSeekListener> implements OnUserSeekListener {
    private static final String TAG = "Player/App/DispatcherCenter";

    @Override
    public void onSeekBegin(View source, int progressFrom) {
        // log
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onSeekBegin(" + source + ", " + progressFrom + ")");
        }
        // dispatch
        for (OnUserSeekListener listener : mListeners) {
            // The begin call carries the starting progress, while progress changes and the end
            // carry the target.
            listener.onSeekBegin(source, progressFrom);
        }
    }

    @Override
    public void onProgressChanged(View source, int progressTo) {
        // log
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onProgressChanged(" + source + ", " + progressTo + ")");
        }
        // dispatch
        for (OnUserSeekListener listener : mListeners) {
            // Called for intermediate positions. Subscribers that act only on the final target can
            // wait for onSeekEnd.
            listener.onProgressChanged(source, progressTo);
        }
    }

    @Override
    public void onSeekEnd(View source, int progressTo) {
        // log
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onSeekEnd(" + source + ", " + progressTo + ")");
        }
        // dispatch
        for (OnUserSeekListener listener : mListeners) {
            // No begin-end pairing is tracked here, and each call is forwarded on its own.
            listener.onSeekEnd(source, progressTo);
        }
    }

}
