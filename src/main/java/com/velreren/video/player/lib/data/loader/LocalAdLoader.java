package com.velreren.video.player.lib.data.loader;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.EmptyJob;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.video.utils.LogUtils;

/**
 * The video loader for the startup ad, a local file whose data came with it: nothing is fetched,
 * and basic info, history and playlist are reported at once.
 */
public class LocalAdLoader extends VideoLoader {
    private static final String TAG = "Player/Lib/Data/LocalAdLoader";

    public LocalAdLoader(ILoaderContext context, IVideo video) {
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
        VideoJob basicJob = new EmptyJob(getVideo(), getDefaultBasicInfoListener());
        VideoJob historyJob = new EmptyJob(getVideo(), getDefaultHistoryListener());
        VideoJob playlistJob = new EmptyJob(getVideo(), getDefaultPlaylistListener());
        basicJob.link(historyJob);
        historyJob.link(playlistJob);
        submit(basicJob);
    }
}
