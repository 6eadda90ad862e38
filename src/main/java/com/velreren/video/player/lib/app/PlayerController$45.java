package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.video.utils.LogUtils;

import java.util.List;

class PlayerController$45 implements Runnable
{
    final PlayerController controller;
    
    PlayerController$45(PlayerController controller)
    {
        this.controller = controller;
    }

    public void run()
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(controller.TAG, "preVideo run() ");
        }
        // Does nothing without a current video.
        if (controller.getVideo() != null) {
            List episodeVideos = controller.getVideo().getEpisodeVideos();
            if (LogUtils.mIsDebug) {
                LogUtils.d(controller.TAG, "mProvider.getPlaylist " + episodeVideos);
            }
            // Play order must exceed 1, so the first episode has no previous one. For example,
            // order 3 selects index 1.
            if (controller.mUserVideoChangeProxy != null && controller.getVideo().isTvSeries()
                    && controller.getVideo().getPlayOrder() > 1) {
                if (controller.mProvider != null) {
                    // play orders are 1-based, so the previous episode is at index order - 2
                    controller.mUserVideoChangeProxy.onVideoChange(null,
                            (IVideo) episodeVideos.get(controller.getVideo().getPlayOrder() - 2));
                } else if (LogUtils.mIsDebug) {
                    LogUtils.d(controller.TAG, "data == null ");
                }
            }
        }
    }
}
