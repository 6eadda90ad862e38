/*
 * Forwards each video size change, with its width and height unchanged, to every non-null listener
 * in the inherited Observable list, in list order.
 */
package com.velreren.video.player.player;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.utils.Observable;

public class OnVideoSizeChangedListenerDispatcher extends Observable<IMediaPlayer.OnVideoSizeChangedListener> implements IMediaPlayer.OnVideoSizeChangedListener {

    @Override
    public void onVideoSizeChanged(IMediaPlayer player, IMedia video, int videoWidth, int videoHeight) {
        for (IMediaPlayer.OnVideoSizeChangedListener listener : mListeners) {
            if (listener != null) {
                listener.onVideoSizeChanged(player, video, videoWidth, videoHeight);
            }
        }
    }

}
