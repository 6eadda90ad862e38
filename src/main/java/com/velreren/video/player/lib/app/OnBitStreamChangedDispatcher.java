/*
 * Relays bit stream switch notifications from a player to subscribers in two phases.
 * OnBitStreamChanging carries both the old and the new stream, and OnBitStreamChanged carries only
 * the stream now in use. Both log through QosLogUtils without a debug check, then forward their
 * arguments unchanged.
 */
package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.IMediaPlayer.OnBitStreamChangedListener;
import com.velreren.sdk.utils.Observable;
import com.velreren.sdk.utils.QosLogUtils;

/**
 * ClassName : {@link OnBitStreamChangedDispatcher}<br>
 * Description : 用于分发切换码流的事件.<br>
 */
class OnBitStreamChangedDispatcher extends Observable<OnBitStreamChangedListener> implements
        OnBitStreamChangedListener {
    private static final String TAG = "Player/App/DispatcherCenter";

    @Override
    public void OnBitStreamChanging(IMediaPlayer player, IMedia video, BitStream bitStreamFrom, BitStream bitStreamTo) {
        // log
        QosLogUtils.d(TAG, "OnBitStreamChanging(" + QosLogUtils.convertToString(player) + ", " + bitStreamFrom + ", "
                + bitStreamTo + ")");
        // dispatch
        for (OnBitStreamChangedListener listener : mListeners) {
            // The media argument is passed on but not logged.
            listener.OnBitStreamChanging(player, video, bitStreamFrom, bitStreamTo);
        }
    }

    @Override
    public void OnBitStreamChanged(IMediaPlayer player, IMedia media, BitStream to) {
        // log
        QosLogUtils.d(TAG, "OnBitStreamChanged(" + QosLogUtils.convertToString(player) + ", " + to + ")");
        // dispatch
        for (OnBitStreamChangedListener listener : mListeners) {
            // Only the target stream arrives here. A subscriber that needs the previous one must
            // keep it from the changing callback.
            listener.OnBitStreamChanged(player, media, to);
        }
    }
}
