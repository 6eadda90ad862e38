package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.video.player.player.IUniPlayer;
import com.velreren.video.utils.LogUtils;

/**
 * proxy for onError()
 */
public class PlayerController$ErrorProxy {
    private final String TAG = "Player/Lib/App/PlayerController/ErrorProxy@" + Integer.toHexString(hashCode());
    private IMediaPlayer.OnStateChangedListener mListener;

    public void setOnStateChangedListener(IMediaPlayer.OnStateChangedListener listener) {
        mListener = listener;
    }

    /**
     * Forwards the player's error to the registered listener. With no listener set, the error is
     * only logged in debug builds and goes nowhere else.
     */
    public void onError(IUniPlayer player, IVideo video, ISdkError error) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "proxy.onError");
        }

        if (mListener != null) {
            mListener.onError(player, video, error);
        }
    }
}
