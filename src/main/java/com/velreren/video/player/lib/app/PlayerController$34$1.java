package com.velreren.video.player.lib.app;

import com.velreren.video.utils.LogUtils;

/**
 * Hides the loading view when video rendering starts. It touches the overlay, so it must run on
 * the UI thread.
 */
class PlayerController$34$1 implements Runnable
{
    final PlayerController$34 listener;
    
    PlayerController$34$1(PlayerController$34 listener)
    {
        this.listener = listener;
    }

    public void run()
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(listener.controller.TAG, "onVideoStartRendering: hideLoadingView)");
        }
        listener.controller.mOverlay.hideLoadingView();
    }
}
