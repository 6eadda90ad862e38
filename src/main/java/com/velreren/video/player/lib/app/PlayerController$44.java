package com.velreren.video.player.lib.app;

import com.velreren.video.utils.LogUtils;

class PlayerController$44 implements Runnable
{
    final PlayerController controller;
    
    PlayerController$44(PlayerController controller)
    {
        this.controller = controller;
    }

    /**
     * Advances only for TV series with a change proxy. The next item comes from
     * mProvider.getNext(), and null is passed first.
     */
    public void run()
    {
        if (controller.mUserVideoChangeProxy != null && controller.getVideo().isTvSeries()) {
            if (controller.mProvider != null) {
                controller.mUserVideoChangeProxy.onVideoChange(null, controller.mProvider.getNext());
            } else if (LogUtils.mIsDebug) {
                LogUtils.d(controller.TAG, "data == null ");
            }
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(controller.TAG, "nextVideo run() ");
        }
    }
}
