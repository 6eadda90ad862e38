/*
 * Fans out playback lifecycle callbacks to each subscribed OnStateChangedListener. The callbacks
 * come from a player and from the error proxy that DispatcherCenter also attaches this dispatcher
 * to. Each void callback logs through QosLogUtils and then calls the same method on every
 * subscriber with unchanged arguments. onError differs: it stops at the first subscriber that
 * reports the error handled and returns that verdict to the caller.
 */
package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.IMediaPlayer.OnStateChangedListener;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.utils.Observable;
import com.velreren.sdk.utils.QosLogUtils;
import com.velreren.video.utils.LogUtils;

/**
 * ClassName : {@link OnStateChangedDispatcher}<br>
 * Description : 用于分发播放状态切换的事件.<br>
 */
class OnStateChangedDispatcher extends Observable<OnStateChangedListener> implements OnStateChangedListener {
    private static final String TAG = "Player/App/DispatcherCenter";

    @Override
    public void onPreparing(IMediaPlayer player, IMedia media) {
        // log
        QosLogUtils.d(TAG, "onPreparing(" + QosLogUtils.convertToString(player) + ")");
        // dispatch
        for (OnStateChangedListener listener : mListeners) {
            // Subscribers are called in mListeners iteration order. A listener that throws stops
            // dispatch to the ones after it, since nothing here catches exceptions.
            listener.onPreparing(player, media);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer player, IMedia media) {
        // log
        QosLogUtils.d(TAG, "onPrepared(" + QosLogUtils.convertToString(player) + ")");
        // dispatch
        for (OnStateChangedListener listener : mListeners) {
            listener.onPrepared(player, media);
        }
    }

    @Override
    public void onAdStarted(IMediaPlayer player, IMedia media, boolean isPreAd) {
        // log
        QosLogUtils.d(TAG, "onAdStart(" + QosLogUtils.convertToString(player) + ", " + isPreAd + ")");
        // dispatch
        for (OnStateChangedListener listener : mListeners) {
            // isPreAd is passed through. Mid-roll ads have their own onMiddleAdStarted and
            // onMiddleAdEnd callbacks below.
            listener.onAdStarted(player, media, isPreAd);
        }
    }

    @Override
    public void onAdEnd(IMediaPlayer player, IMedia media) {
        // log
        QosLogUtils.d(TAG, "onAdEnd(" + QosLogUtils.convertToString(player) + ")");
        // dispatch
        for (OnStateChangedListener listener : mListeners) {
            listener.onAdEnd(player, media);
        }
    }

    @Override
    public void onStarted(IMediaPlayer player, IMedia media, boolean isComplete) {
        // log
        QosLogUtils.d(TAG, "onStarted(" + QosLogUtils.convertToString(player) + ", " + isComplete + ")");
        // dispatch
        for (OnStateChangedListener listener : mListeners) {
            // isComplete is forwarded as given. This class does not interpret it.
            listener.onStarted(player, media, isComplete);
        }
    }

    @Override
    public void onPaused(IMediaPlayer player, IMedia media) {
        // log
        QosLogUtils.d(TAG, "onPaused(" + QosLogUtils.convertToString(player) + ")");
        // dispatch
        for (OnStateChangedListener listener : mListeners) {
            listener.onPaused(player, media);
        }
    }

    @Override
    public void onCompleted(IMediaPlayer player, IMedia media) {
        // log
        QosLogUtils.d(TAG, "onCompleted(" + QosLogUtils.convertToString(player) + ")");
        // dispatch
        for (OnStateChangedListener listener : mListeners) {
            listener.onCompleted(player, media);
        }
    }

    @Override
    public void onStopping(IMediaPlayer player, IMedia media) {
        // log
        QosLogUtils.d(TAG, "onStopping(" + QosLogUtils.convertToString(player) + "), listener size=" + mListeners.size());
        // dispatch
        for (OnStateChangedListener listener : mListeners) {
            // The per-listener debug line, added to the count logged above, shows which subscriber
            // was reached last if dispatch stops partway.
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onStopping: =>" + listener);
            }
            listener.onStopping(player, media);
        }
    }

    @Override
    public void onStopped(IMediaPlayer player, IMedia media) {
        // log
        QosLogUtils.d(TAG, "onStopped(" + QosLogUtils.convertToString(player) + ")");
        // dispatch
        for (OnStateChangedListener listener : mListeners) {
            listener.onStopped(player, media);
        }
    }

    @Override
    public boolean onError(IMediaPlayer player, IMedia media, ISdkError error) {
        // log
        QosLogUtils.d(TAG, "onError(player:" + QosLogUtils.convertToString(player)
                    + ", error:" + error + ", video:" + media + ")");
        // dispatch
        boolean result = false;
        // The first subscriber that returns true ends the loop, so later ones do not see the
        // error. Example: subscribers A, B and C return false, true, true. A and B run, C is
        // skipped, and the result is true. If all return false, or none are subscribed, the result
        // stays false.
        for (OnStateChangedListener listener : mListeners) {
            result = listener.onError(player, media, error);
            if (result) {
                break;
            }
        }
        // The caller gets true only when some subscriber claimed the error.
        return result;
    }

    @Override
    public void onMiddleAdEnd(IMediaPlayer player, IMedia media) {
        // log
        QosLogUtils.d(TAG, "onMiddleAdEnd(" + QosLogUtils.convertToString(player) + ")");
        // dispatch
        for (OnStateChangedListener listener : mListeners) {
            // The mid-roll ad end is forwarded separately from onAdEnd.
            listener.onMiddleAdEnd(player, media);
        }
    }

    @Override
    public void onMiddleAdStarted(IMediaPlayer player, IMedia media) {
        // log
        QosLogUtils.d(TAG, "onMiddleAdStart(" + QosLogUtils.convertToString(player) + ")");
        // dispatch
        for (OnStateChangedListener listener : mListeners) {
            listener.onMiddleAdStarted(player, media);
        }
    }
}
