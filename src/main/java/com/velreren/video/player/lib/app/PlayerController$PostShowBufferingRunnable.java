/*
 * A Runnable that logs its run in debug mode and then asks the given controller's overlay to show
 * its buffering indicator.
 */
package com.velreren.video.player.lib.app;

import com.velreren.video.utils.LogUtils;

class PlayerController$PostShowBufferingRunnable implements Runnable {
    final PlayerController controller;

    PlayerController$PostShowBufferingRunnable(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(controller.TAG, "mPostShowBufferingRunnable.run()");
        }

        controller.mOverlay.showBuffering();
    }
}
