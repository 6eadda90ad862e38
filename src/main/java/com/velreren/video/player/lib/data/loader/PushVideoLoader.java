/*
 * The online chain has five jobs, and the two user checks share one cookie read from the loader
 * context and the profile given to the constructor. Offline, only an offline check is submitted,
 * reporting to the history listener.
 */
package com.velreren.video.player.lib.data.loader;

import com.velreren.sdk.performance.PerfVideoJob;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.EmptyJob;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.video.player.lib.data.JobPerfMonitor;
import com.velreren.video.player.lib.data.job.CheckOfflineJob;
import com.velreren.video.player.lib.data.job.CheckPushUserInfoJob;
import com.velreren.video.player.lib.data.job.CheckPushUserSkipAdJob;
import com.velreren.video.player.lib.data.job.FetchPushInfoJob;
import com.velreren.video.utils.LogUtils;

/**
 * The video loader for a video pushed from a phone: the video's info, then the pushing user's
 * account and ad-skip right, then history and playlist.
 */
public class PushVideoLoader extends VideoLoader {
    private static final String TAG = "Player/Lib/Data/PushVideoLoader";

    private final IPlayerProfile mProfile;

    public PushVideoLoader(ILoaderContext context, IVideo video, IPlayerProfile profile) {
        super(context, video);
        mProfile = profile;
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
            // Read once here so both user checks get the same cookie.
            String cookie = getContext().getCookie();
            PerfVideoJob infoJob = new FetchPushInfoJob(getVideo(), getDefaultBasicInfoListener());
            infoJob.setMainRoutine(true);
            // Both checks report through getExceptionListener with the same argument 6, not
            // through a default listener.
            PerfVideoJob userJob = new CheckPushUserInfoJob(getVideo(), getExceptionListener(6), cookie, mProfile);
            PerfVideoJob skipAdJob = new CheckPushUserSkipAdJob(getVideo(), getExceptionListener(6), cookie, mProfile);
            JobPerfMonitor.instance().registerDataProvider(infoJob,
                    userJob, skipAdJob);
            VideoJob historyJob = new EmptyJob(getVideo(), getDefaultHistoryListener());
            VideoJob playlistJob = new EmptyJob(getVideo(), getDefaultPlaylistListener());
            // The link order sets the run order: info, account, ad skip, history, playlist. Only
            // the head of the chain is submitted.
            infoJob.link(userJob);
            userJob.link(skipAdJob);
            skipAdJob.link(historyJob);
            historyJob.link(playlistJob);
            submit(infoJob);
        } else {
            submit(new CheckOfflineJob(getVideo(), getDefaultHistoryListener()));
        }
    }
}
