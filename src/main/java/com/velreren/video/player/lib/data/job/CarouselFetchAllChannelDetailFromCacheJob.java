/*
 * Copies every channel detail that FetchAllCarouselChannelDetailTask already holds in its cache
 * into CarouselCacheManager, with no network request, on a ThreadUtils worker thread. Both paths
 * end in notifyJobSuccess, so a missing video or provider skips the copy without failing the job.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.player.data.CarouselChannelDetail;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.video.player.lib.data.provider.CarouselCacheManager;
import com.velreren.video.player.lib.data.provider.FetchAllCarouselChannelDetailTask;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class CarouselFetchAllChannelDetailFromCacheJob extends VideoJob {
    /**
     * Also returned by getName.
     */
    private static final String TAG = "Player/Lib/Data/FetchAllCarouselChannelDetailJobFromCache";

    public CarouselFetchAllChannelDetailFromCacheJob(IVideo video, VideoJobListener jobListener) {
        super(TAG, video, jobListener);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void onRun(final JobController jobController) {
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {

                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "onRun()");
                }

                IVideo video = getData();
                // 校验播放数据
                if (video == null || video.getProvider() == null) {
                    // A missing video or provider counts as success and leaves the cache
                    // untouched.
                    notifyJobSuccess(jobController);
                    return;
                }
                FetchAllCarouselChannelDetailTask task = FetchAllCarouselChannelDetailTask
                        .getInstance();
                // The new ArrayList copies the entries, so the cache manager gets its own list
                // rather than the collection the task returned.
                List<CarouselChannelDetail> channelDetails = new ArrayList<CarouselChannelDetail>(
                        task.getAllChannelDetailsFromCache());
                // 更新电视台列表
                CarouselCacheManager.getInstance().updateChannelDetails(channelDetails);

                notifyJobSuccess(jobController);
            }
        });
    }

}
