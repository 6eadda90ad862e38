package com.velreren.video.player.lib.app;

import android.view.View;

import com.velreren.sdk.player.OnFullScreenHintChangedListener;
import com.velreren.video.utils.LogUtils;

/**
 * The carousel hint is recorded as shown as soon as it appears. Dismissing it only logs.
 */
class PlayerController$30 implements OnFullScreenHintChangedListener
{
    final PlayerController controller;
    
    PlayerController$30(PlayerController controller)
    {
        this.controller = controller;
    }

    public void onHintDismissed(View view)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(controller.TAG, "mCarouselScreenHintListener.onHintDismissed()");
        }
    }

    public void onHintShown(View view)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(controller.TAG, "mCarouselScreenHintListener.onHintShown()");
        }
        controller.setCarouselHintShown(true);
    }
}
