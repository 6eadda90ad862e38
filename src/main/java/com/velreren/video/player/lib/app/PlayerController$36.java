package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.OnUserChangeVideoRatioListener;
import com.velreren.sdk.utils.QosLogUtils;

class PlayerController$36 implements OnUserChangeVideoRatioListener
{
    final PlayerController controller;
    
    PlayerController$36(PlayerController controller)
    {
        this.controller = controller;
    }

    /**
     * The user's ratio is ignored without a player. Logging here is not gated by mIsDebug.
     */
    public void onVideoRatioChange(int ratio)
    {
        QosLogUtils.d(controller.TAG, "mUserChangeVideoRatioListener: onVideoRatioChange(" + ratio + ")");
        if (controller.mPlayer != null) {
            controller.mPlayer.setVideoRatio(ratio);
        }
    }
}
