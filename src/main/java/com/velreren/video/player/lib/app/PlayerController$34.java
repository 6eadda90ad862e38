package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.IMedia;
import com.velreren.video.player.player.IUniPlayer;
import com.velreren.video.player.player.IUniPlayer$OnVideoStartRenderingListener;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.ThreadUtils;

class PlayerController$34 implements IUniPlayer$OnVideoStartRenderingListener
{
    final PlayerController controller;
    
    PlayerController$34(PlayerController controller)
    {
        this.controller = controller;
    }

    /**
     * Runs the hide inline when already on the UI thread. Otherwise it posts it to mMainHandler.
     */
    public void onVideoStartRendering(IUniPlayer player, IMedia media)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(controller.TAG, "onVideoStartRendering: player=" + player + ", media=" + media);
        }
        Runnable runnable = new PlayerController$34$1(this);
        // hide the loading view on the UI thread
        if (ThreadUtils.isUIThread()) {
            runnable.run();
        } else {
            controller.mMainHandler.post(runnable);
        }
    }
}
