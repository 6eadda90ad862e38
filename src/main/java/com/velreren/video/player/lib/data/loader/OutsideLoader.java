/*
 * Chooses the jobs that load an outside-started video from the network state. Online, an
 * album-info fetch heads a chain with the history fetch behind it; offline, one offline check
 * reports to the history listener. The history fetcher comes in through the constructor and goes
 * to the history job.
 */
package com.velreren.video.player.lib.data.loader;

import com.velreren.sdk.performance.PerfVideoJob;
import com.velreren.sdk.player.data.IHistoryFetcher;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.video.player.lib.data.JobPerfMonitor;
import com.velreren.video.player.lib.data.job.CheckOfflineJob;
import com.velreren.video.player.lib.data.job.FetchAlbumInfoJob;
import com.velreren.video.player.lib.data.job.FetchHistoryJob;
import com.velreren.video.utils.LogUtils;

/**
 * The video loader for a video started from outside the album pages: its album info, then its
 * history.
 */
public class OutsideLoader extends VideoLoader {
    private static final String TAG = "Player/Lib/Data/OutsideLoader";

    /**
     * Supplied at construction and used only by the history job built in onFullLoad.
     */
    private final IHistoryFetcher mHistoryFetcher;

    public OutsideLoader(ILoaderContext context, IVideo video, IHistoryFetcher historyFetcher) {
        super(context, video);
        mHistoryFetcher = historyFetcher;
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
        if (networkAvailable) {
            PerfVideoJob albumInfoJob = new FetchAlbumInfoJob(getVideo(), getDefaultBasicInfoListener());
            // The album-info job is the only job in this chain flagged as the main routine.
            albumInfoJob.setMainRoutine(true);
            JobPerfMonitor.instance().registerDataProvider(albumInfoJob);
            VideoJob historyJob = new FetchHistoryJob(getVideo(), getDefaultHistoryListener(), mHistoryFetcher);
            albumInfoJob.link(historyJob);
            submit(albumInfoJob);
        } else {
            // Offline there is no album info to fetch, so only the history listener gets a job and
            // basic info gets none.
            submit(new CheckOfflineJob(getVideo(), getDefaultHistoryListener()));
        }
    }
}
