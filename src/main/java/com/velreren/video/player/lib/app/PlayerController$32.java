package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.video.utils.LogUtils;

/**
 * Data listener used while waiting.
 */
class PlayerController$32 implements IVideoProvider.DataLoadListener
{
    final PlayerController controller;
    
    PlayerController$32(PlayerController controller)
    {
        this.controller = controller;
    }

    /**
     * Basic info and episode updates are only logged.
     */
    public void onBasicInfoReady(IVideo video)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(controller.TAG, "mWatingDataListener.onBasicInfoReady(" + video + ")");
        }
    }

    public void onEpisodeReady(IVideo video)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(controller.TAG, "mWatingDataListener.onEpisodeReady(" + video + ")");
        }
    }

    /**
     * Full-episode and bitstream updates are ignored.
     */
    public void onFullEpisodeReady(IVideo video)
    {
    }

    public void onHistoryReady(IVideo video)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(controller.TAG, "mWatingDataListener.onHistoryReady(" + video + ")");
        }
        // Either history or playlist arrival triggers trySwitchBack, so it may run once for each.
        controller.trySwitchBack();
    }

    public void onPlaylistReady(IVideo video)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(controller.TAG, "mWatingDataListener.onPlaylistReady(" + video + ")");
        }
        controller.trySwitchBack();
    }

    public void onUpdateBitStreamReady(IVideo video)
    {
    }

    public void onException(int code, IVideo video, JobError error)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(controller.TAG, "mWatingDataListener.onException(" + code + ", " + error + "," + video + ")");
        }
        // Errors pass on unchanged to mDataListener.
        controller.mDataListener.onException(code, video, error);
    }
}
