/*
 * Builds and submits the job chain for a full load of a carousel video. With network, the head is
 * an EmptyJob, or FetchCurrentChannelJob when the video has no carousel channel yet. The
 * all-channel and channel-and-tag jobs are chained only on the first networked load across every
 * instance, because a static flag records it. The program list job is always chained last. Without
 * network, only an EmptyJob reporting to the history listener is submitted.
 */
package com.velreren.video.player.lib.data.loader;

import android.content.Context;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.EmptyJob;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.video.player.lib.data.job.CarouselFetchAllChannelAndTagJob;
import com.velreren.video.player.lib.data.job.CarouselFetchProgramListJob;
import com.velreren.video.player.lib.data.job.FetchAllCarouselChannelJob;
import com.velreren.video.player.lib.data.job.FetchCurrentChannelJob;
import com.velreren.video.utils.LogUtils;

/**
 * The video loader for carousel video.
 */
public class CarouselVideoLoader extends VideoLoader {
    private String TAG = "Player/Lib/Data/CarouselVideoLoader";
    private Context mContext;
    /**
     * Shared by all instances; it is set when the all-channel jobs are linked, before they run.
     */
    private static boolean sHasFetchedAllChannels = false;
    
    /**
     * Constructor
     * @param context The loader context
     * @param video The video object
     */
    public CarouselVideoLoader(ILoaderContext context, IVideo video) {
        super(context, video);
        // Kept only to pass to FetchCurrentChannelJob.
        mContext = context.getContext();
    }
    
    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Doing the full load.
     *
     * @param networkAvailable Is the network is available
     */
    @Override
    protected void onFullLoad(boolean networkAvailable) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onFullLoad(), networkAvailable=" + networkAvailable);
        }
        if (networkAvailable) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onFullLoad(),  sHasFetchedAllChannels = " + sHasFetchedAllChannels);
            }
            // The placeholder head gives the later links something to attach to when the channel
            // is already known.
            VideoJob job = new EmptyJob(getVideo(), getDefaultHistoryListener());
            if (getVideo().getCarouselChannel() == null) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "onFullLoad() the current carousel Channel is null!!!");
                }
                // Replaces the placeholder, so the channel lookup runs ahead of every linked job.
                job = new FetchCurrentChannelJob(getVideo(), getDefaultHistoryListener(), mContext);
            }
            if (!sHasFetchedAllChannels) {
                job.link(new FetchAllCarouselChannelJob(getVideo(), getDefaultBasicInfoListener()));
                job.link(new CarouselFetchAllChannelAndTagJob(getVideo(), null));
                // Set before submit, so any later load on any instance skips these two jobs.
                sHasFetchedAllChannels = true;
            }
            // The channel's programs, and with them its current one, come from the engine.
            job.link(new CarouselFetchProgramListJob(getVideo(), null, getVideo().getCarouselChannel(), null));
            submit(job);
        } else {
            // Offline, only the history listener is notified, through an EmptyJob.
            submit(new EmptyJob(getVideo(), getDefaultHistoryListener()));
        }
    }
    
}
