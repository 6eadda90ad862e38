/*
 * Reacts to a click on the player window: if neither content nor an ad is playing, it passes the
 * current video to the controller's external action, then requests fullscreen and the fullscreen
 * hint.
 */
package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.OnUserClickWindowListener;
import com.velreren.sdk.player.ScreenMode;
import com.velreren.video.utils.LogUtils;

class PlayerController$37 implements OnUserClickWindowListener
{
    final PlayerController controller;
    
    PlayerController$37(PlayerController controller)
    {
        this.controller = controller;
    }

    public void onUserClickWindow()
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(controller.TAG,
                    "onUserClickWindow changeScreenMode " + controller.dumpState() + "(" + controller.mPlayer.isPlaying()
                    + "\uff0c" + controller.mPlayer.isAdPlaying() + ")");
        }
        // A click during content playback or during an ad skips the external action.
        if (!controller.mPlayer.isPlaying() && !controller.mPlayer.isAdPlaying()) {
            controller.videoExternalAction(controller.getVideo());
        }
        // The fullscreen request is dropped when no listener is set.
        if (controller.mOnChangeScreenModeListener != null) {
            controller.mOnChangeScreenModeListener.onChangeScreenMode(ScreenMode.FULLSCREEN);
        }
        controller.showFullScreenHintIfNeeded();
    }
}
