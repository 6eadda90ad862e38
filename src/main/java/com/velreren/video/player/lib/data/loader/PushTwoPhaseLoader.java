/*
 * Builds one push-info fetch for the given video, registers it with the perf monitor and submits
 * it, whatever the network state.
 */
package com.velreren.video.player.lib.data.loader;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.video.player.lib.data.JobPerfMonitor;
import com.velreren.video.player.lib.data.job.FetchPushInfoJob;
import com.velreren.video.utils.LogUtils;

/**
 * Prefetches the info of the next pushed video. Like BodanTwoPhaseLoader, the job has no listener.
 */
public class PushTwoPhaseLoader extends VideoLoader {
    private static final String TAG = "Player/Lib/Data/PushTwoPhaseLoader";

    public PushTwoPhaseLoader(ILoaderContext context, IVideo video) {
        super(context, video);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    protected void onFullLoad(boolean networkAvailable) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onFullLoad(" + networkAvailable + ")");
        }
        // With a null listener, no basic-info report is made for the video this loader was given.
        FetchPushInfoJob job = new FetchPushInfoJob(getVideo(), null);
        JobPerfMonitor.instance().registerDataProvider(job);
        submit(job);
    }
}
