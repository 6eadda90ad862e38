package com.velreren.video.player.lib.app;

import android.view.View;

import com.velreren.sdk.player.OnFullScreenHintChangedListener;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.video.utils.LogUtils;

/**
 * Same pattern as the 3D hint, but it neither sets mTarget nor updates the overlay.
 */
class PlayerController$31 implements OnFullScreenHintChangedListener
{
    final PlayerController controller;
    
    PlayerController$31(PlayerController controller)
    {
        this.controller = controller;
    }

    public void onHintDismissed(View view)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(controller.TAG, "mCommonVideoScreenHintListener.onHintDismissed()");
        }
        controller.mCommonVideoScreenHintShow = false;
        // The first-video hint is recorded as seen only on dismissal, then playback starts if a
        // player exists.
        controller.setVideoFirstHintShown(true);
        if (controller.mPlayer != null) {
            controller.startPauseVideo((IVideo) controller.mPlayer.getVideo());
        }
    }

    public void onHintShown(View view)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(controller.TAG, "mCommonVideoScreenHintListener.onHintShown()");
        }
        controller.mCommonVideoScreenHintShow = true;
    }
}
