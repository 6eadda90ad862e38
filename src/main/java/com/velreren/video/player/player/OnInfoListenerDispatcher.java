/*
 * Relays each player info event to every non-null registered listener, in list order, passing the
 * infoCode and extra object through unchanged and untouched.
 */
package com.velreren.video.player.player;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.utils.Observable;

public class OnInfoListenerDispatcher extends Observable<IMediaPlayer.OnInfoListener> implements IMediaPlayer.OnInfoListener {

    @Override
    public void onInfo(IMediaPlayer player, IMedia video, int infoCode, Object extra) {
        for (IMediaPlayer.OnInfoListener listener : mListeners) {
            if (listener != null) {
                listener.onInfo(player, video, infoCode, extra);
            }
        }
    }
}
