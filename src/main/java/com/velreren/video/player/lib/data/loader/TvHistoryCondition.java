/*
 * Switch condition that passes only for a video whose tv id VideoChecker accepts and whose play
 * time is negative, logging the result when LogUtils.mIsDebug is set.
 */
package com.velreren.video.player.lib.data.loader;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJobSwitcher;
import com.velreren.video.player.lib.data.VideoChecker;
import com.velreren.video.utils.LogUtils;

class TvHistoryCondition implements VideoJobSwitcher.ISwitchCondition {
    final VodLoader vodLoader;

    TvHistoryCondition(VodLoader vodloader) {
        vodLoader = vodloader;
    }

    public boolean checkPass(IVideo video) {
        // Both clauses must hold, so a valid id with a play time of 0 gives false, as does any id
        // that isValidTvId rejects, whatever the play time.
        boolean ret = VideoChecker.isValidTvId(video.getTvId()) && video.getVideoPlayTime() < 0;

        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/VodLoader", "mTvHistoryCondition.checkPass() return " + ret);
        }

        return ret;
    }
}
