package com.velreren.video.player.lib.app;

import android.view.View;

import com.velreren.sdk.player.OnFullScreenHintChangedListener;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.video.utils.LogUtils;

/**
 * Reacts to the 3D fullscreen hint. The hint counts as shown only after dismissal, and only then
 * does the video start.
 */
class PlayerController$29 implements OnFullScreenHintChangedListener
{
    final PlayerController controller;
    
    PlayerController$29(PlayerController controller)
    {
        this.controller = controller;
    }

    public void onHintDismissed(View view)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(controller.TAG, "m3DScreenHintListener.onHintDismissed()");
        }
        controller.m3DFullscreenHintShown = false;
        // Records the hint as seen through set3DHintShown(true). m3DFullscreenHintShown tracks
        // only whether it is on screen now.
        controller.set3DHintShown(true);
        if (controller.mPlayer != null) {
            // mTarget 1 makes OnBitStreamChanging restart a paused player.
            controller.mTarget = 1;
            controller.startPauseVideo((IVideo) controller.mPlayer.getVideo());
            // The playing state is not shown over an ad.
            if (!controller.mPlayer.isAdPlaying()) {
                controller.mOverlay.showPlaying(true);
            }
        }
    }

    public void onHintShown(View view)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(controller.TAG, "m3DScreenHintListener.onHintShown()");
        }
        controller.m3DFullscreenHintShown = true;
    }
}
