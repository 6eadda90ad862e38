/*
 * Builds a two-job chain for a pushed playlist: an empty job that reports to the playlist
 * listener, then the push-info fetch that reports basic info. Unlike PushVideoLoader it ignores
 * the network state.
 */
package com.velreren.video.player.lib.data.loader;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.EmptyJob;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.video.player.lib.data.JobPerfMonitor;
import com.velreren.video.player.lib.data.job.FetchPushInfoJob;
import com.velreren.video.utils.LogUtils;

/**
 * Runs after a pushed playlist has been added: reports the playlist, then loads the current
 * item's info.
 */
public class PushPlaylistLoader extends VideoLoader {
    private static final String TAG = "Player/Lib/Data/PushPlaylistLoader";

    public PushPlaylistLoader(ILoaderContext context, IVideo video) {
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
        VideoJob playlistJob = new EmptyJob(getVideo(), getDefaultPlaylistListener());
        FetchPushInfoJob infoJob = new FetchPushInfoJob(getVideo(), getDefaultBasicInfoListener());
        // Only the info job is registered with the perf monitor; the empty playlist job fetches
        // nothing.
        JobPerfMonitor.instance().registerDataProvider(infoJob);
        playlistJob.link(infoJob);
        submit(playlistJob);
    }
}
