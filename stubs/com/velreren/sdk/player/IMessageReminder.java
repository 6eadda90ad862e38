// Stand-in for the host app's player API (com.velreren.sdk.player): the host's reminder messages shown over the player.
package com.velreren.sdk.player;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.ui.OnRequestChannelInfoListener;

public interface IMessageReminder extends OnUserSkipHeadTailChangeListener {
    void setTipCallback(ITipCallback callback);

    void setOnRequestChannelInfoListener(OnRequestChannelInfoListener listener);

    void onSpecialEvent(int event);

    void onPrepared(IVideo video);

    void onStarted(boolean isPreview);

    void onPaused();

    void onCompleted();

    void onStopping();

    void onAdStarted();

    void onAdEnd();

    void onMiddleAdStarted();

    void onMiddleAdEnd();

    void onAdInfo(int what, Object extra);

    void onBitStreamChanging(BitStream from, BitStream to);

    void onBitStreamChanged();

    void release();
}
