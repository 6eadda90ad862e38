package com.velreren.video.player.lib.data.loader;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.video.player.lib.data.JobPerfMonitor;
import com.velreren.video.player.lib.data.job.FetchAlbumInfoJob;
import com.velreren.video.utils.LogUtils;

/**
 * Prefetches the album info of the next item of a live playlist. Like BodanTwoPhaseLoader, the job
 * has no listener.
 */
public class LiveTwoPhaseLoader extends VideoLoader {
    private static final String TAG = "Player/Lib/Data/LiveTwoPhaseLoader";

    public LiveTwoPhaseLoader(ILoaderContext context, IVideo video) {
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
        FetchAlbumInfoJob job = new FetchAlbumInfoJob(getVideo(), null);
        JobPerfMonitor.instance().registerDataProvider(job);
        submit(job);
    }
}
