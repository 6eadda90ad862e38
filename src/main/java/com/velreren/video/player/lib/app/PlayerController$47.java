package com.velreren.video.player.lib.app;

import com.velreren.video.utils.LogUtils;

class PlayerController$47 implements Runnable
{
    final PlayerController controller;
    
    PlayerController$47(PlayerController controller)
    {
        this.controller = controller;
    }

    /**
     * Turns head and tail skipping off in the profile, the skip listener and the controller, in
     * that order.
     */
    public void run()
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(controller.TAG, "voice offskipTail run() ");
        }
        controller.mProfile.setSkipVideoHeaderAndTail(false);
        controller.mUserSkipListener.onSkipChange(null, false);
        controller.updateSkipHeadAndTail(false);
    }
}
