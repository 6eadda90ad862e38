/*
 * Switch condition that passes only when the video reports itself as a TV series; in VodLoader it
 * routes the flow to history correction and episode fetching rather than the direct history-ready
 * step.
 */
package com.velreren.video.player.lib.data.loader;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJobSwitcher;
import com.velreren.video.utils.LogUtils;

class EpisodeCondition implements VideoJobSwitcher.ISwitchCondition {
    final VodLoader vodLoader;

    EpisodeCondition(VodLoader vodloader) {
        vodLoader = vodloader;
    }

    public boolean checkPass(IVideo video) {
        boolean ret = video.isTvSeries();

        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/VodLoader", "mEpisodeCondition.checkPass() return " + ret);
        }

        return ret;
    }
}
