package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.video.utils.LogUtils;

import java.util.List;

class PlayerController$46 implements Runnable
{
    final PlayerController controller;
    
    PlayerController$46(PlayerController controller)
    {
        this.controller = controller;
    }

    /**
     * Jumps to the highest-ordered episode: max order 24 selects index 23. This assumes the list
     * holds every order from 1.
     */
    public void run()
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(controller.TAG, "lastVideo run() ");
        }
        List episodeVideos = controller.getVideo().getEpisodeVideos();
        if (LogUtils.mIsDebug) {
            LogUtils.d(controller.TAG, "mProvider.getPlaylist " + episodeVideos);
        }
        if (controller.mUserVideoChangeProxy != null && controller.getVideo().isTvSeries()) {
            if (controller.mProvider != null) {
                controller.mUserVideoChangeProxy.onVideoChange(null,
                        (IVideo) episodeVideos.get(controller.getVideo().getEpisodeMaxOrder() - 1));
            } else if (LogUtils.mIsDebug) {
                LogUtils.d(controller.TAG, "data == null ");
            }
        }
    }
}
