/*
 * Turns the end of the all-detail job into a loader notification. State 2 makes the loader call
 * notifyAllDetailReady with ALL_DETAIL_READY, and state 3 hands the job's error to
 * notifyException.
 */
package com.velreren.video.player.lib.data.loader;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.Job;
import com.velreren.video.utils.LogUtils;

class AllCarouselChannelDetailJobListener implements VideoJobListener {
    final AllCarouselChannelDetailLoader loader;

    AllCarouselChannelDetailJobListener(AllCarouselChannelDetailLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onJobDone(Job<IVideo> job) {
        if(LogUtils.mIsDebug){
            LogUtils.d("Player/Lib/Data/AllCarouselChannelDetailLoader", "mAllDetailProxy.onJobDone(" + job + ")");
        }
        // Any other state matches no case, so only states 2 and 3 reach the loader.
        switch (job.getState()) {
            // success
            case 2:
                this.loader.notifyAllDetailReady(AllCarouselChannelDetailLoader.ALL_DETAIL_READY);
                break;
            // failure
            case 3:
                this.loader.notifyException(job.getError());
                break;
        }
    }

}
