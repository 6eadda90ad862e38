/*
 * Switch condition that passes only when VideoChecker.isValidTvId rejects the video's tv id,
 * logging the result when LogUtils.mIsDebug is set; VodLoader links it to the album-history job.
 */
package com.velreren.video.player.lib.data.loader;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJobSwitcher;
import com.velreren.video.player.lib.data.VideoChecker;
import com.velreren.video.utils.LogUtils;

class AlbumHistoryCondition implements VideoJobSwitcher.ISwitchCondition {
    final VodLoader vodLoader;

    AlbumHistoryCondition(VodLoader vodloader) {
        vodLoader = vodloader;
    }

    public boolean checkPass(IVideo video) {
        // Negated, so this is the exact complement of TvHistoryCondition's first clause, and the
        // two conditions can never both pass for the same video.
        boolean ret = !VideoChecker.isValidTvId(video.getTvId());

        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/VodLoader", "mAlbumHistoryCondition.checkPass() return " + ret);
        }

        return ret;
    }
}
