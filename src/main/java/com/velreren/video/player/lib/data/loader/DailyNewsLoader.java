/*
 * Each job reports to a different default listener of VideoLoader, so the chain's order sets the
 * order in which playlist, basic info and history are reported when online. Offline, only the
 * history listener hears anything, from CheckOfflineJob.
 */
package com.velreren.video.player.lib.data.loader;

import com.velreren.sdk.performance.PerfVideoJob;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.EmptyJob;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.video.player.lib.data.JobPerfMonitor;
import com.velreren.video.player.lib.data.job.CheckOfflineJob;
import com.velreren.video.player.lib.data.job.CheckTvIdJob;
import com.velreren.video.player.lib.data.job.FetchAlbumInfoJob;
import com.velreren.video.utils.LogUtils;

/**
 * The video loader for daily news. The playlist came with the news, so it is reported first; then
 * the item's album info and the tv id check, as for BO_DAN.
 */
public class DailyNewsLoader extends VideoLoader {
    private static final String TAG = "Player/Lib/Data/DailyNewsLoader";

    public DailyNewsLoader(ILoaderContext context, IVideo video) {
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
        if (networkAvailable) {
            VideoJob playlistJob = new EmptyJob(getVideo(), getDefaultPlaylistListener());
            PerfVideoJob albumInfoJob = new FetchAlbumInfoJob(getVideo(), getDefaultBasicInfoListener());
            // Marked as the main routine and registered with JobPerfMonitor. Neither is done for
            // the other two jobs.
            albumInfoJob.setMainRoutine(true);
            JobPerfMonitor.instance().registerDataProvider(albumInfoJob);
            VideoJob historyJob = new CheckTvIdJob(getVideo(), getDefaultHistoryListener());
            playlistJob.link(albumInfoJob);
            albumInfoJob.link(historyJob);
            // Only the chain's head is submitted. The album info and tv id jobs run through the
            // links set above.
            submit(playlistJob);
        } else {
            submit(new CheckOfflineJob(getVideo(), getDefaultHistoryListener()));
        }
    }
}
