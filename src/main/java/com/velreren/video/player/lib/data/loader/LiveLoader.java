/*
 * Builds a three-job chain when online: a basic job chosen by whether the video is a trailer, then
 * empty jobs that report to the history and playlist listeners in that order. Offline,
 * CheckOfflineJob alone reports to the history listener.
 */
package com.velreren.video.player.lib.data.loader;

import com.velreren.sdk.performance.IPerformanceDataProvider;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.EmptyJob;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.video.player.lib.data.JobPerfMonitor;
import com.velreren.video.player.lib.data.job.CheckLiveEndVideoJob;
import com.velreren.video.player.lib.data.job.CheckOfflineJob;
import com.velreren.video.player.lib.data.job.FetchAlbumInfoJob;
import com.velreren.video.utils.LogUtils;

/**
 * The video loader for a live show or its trailer. The live's data comes with it, so only its end
 * is checked; the trailer is a video whose album info is fetched.
 */
public class LiveLoader extends VideoLoader {
    private static final String TAG = "Player/Lib/Data/LiveLoader";

    public LiveLoader(ILoaderContext context, IVideo video, IPlayerProfile profile) {
        super(context, video);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    protected void onFullLoad(boolean networkAvailable) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onFullLoad(" + networkAvailable + ") isTrailer=" + getVideo().isTrailer());
        }
        if (networkAvailable) {
            VideoJob basicJob;
            if (getVideo().isTrailer()) {
                basicJob = new FetchAlbumInfoJob(getVideo(), getDefaultBasicInfoListener());
                // The cast is needed because basicJob is typed VideoJob. Only the trailer's album
                // info job is registered with JobPerfMonitor, and unlike in DailyNewsLoader it is
                // not marked as the main routine.
                JobPerfMonitor.instance().registerDataProvider((IPerformanceDataProvider) basicJob);
            } else {
                // A live video gets only an end check, reported to the basic info listener.
                basicJob = new CheckLiveEndVideoJob(getVideo(), getDefaultBasicInfoListener());
            }
            VideoJob historyJob = new EmptyJob(getVideo(), getDefaultHistoryListener());
            VideoJob playlistJob = new EmptyJob(getVideo(), getDefaultPlaylistListener());
            basicJob.link(historyJob);
            historyJob.link(playlistJob);
            // Submitting the head runs the history and playlist jobs after it through the links.
            submit(basicJob);
        } else {
            submit(new CheckOfflineJob(getVideo(), getDefaultHistoryListener()));
        }
    }
}
