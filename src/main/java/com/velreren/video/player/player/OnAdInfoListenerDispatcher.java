/*
 * Fans one ad-info event out to every non-null listener in the inherited Observable list, in list
 * order and with the arguments unchanged.
 */
package com.velreren.video.player.player;

import com.velreren.sdk.utils.Observable;

public class OnAdInfoListenerDispatcher extends Observable<IUniPlayer.OnAdInfoListener> implements IUniPlayer.OnAdInfoListener {

    @Override
    public void onAdInfo(IUniPlayer player, int what, Object infoBean) {
        // Nothing here catches, so a listener that throws stops delivery to the listeners after
        // it.
        for (IUniPlayer.OnAdInfoListener listener : mListeners) {
            if (listener != null) {
                listener.onAdInfo(player, what, infoBean);
            }
        }
    }
}
