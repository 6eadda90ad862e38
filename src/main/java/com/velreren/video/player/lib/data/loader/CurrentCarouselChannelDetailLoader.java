/*
 * Runs a two-job chain for the video's carousel channel, with the cache job first and the server
 * job linked after it, and turns each job's end into a message on the main looper. DetailProxy
 * maps a finished job to a message code. The handler then calls the listener with the channel and
 * whatever detail the provider holds at that moment. setListener should come before startLoad,
 * since messages that arrive with no listener are dropped.
 */
package com.velreren.video.player.lib.data.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobExecutor;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.Job;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.sdk.utils.job.JobControllerImpl;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.video.player.lib.data.job.CarouselFetchCurrentChannelDetailFromCacheJob;
import com.velreren.video.player.lib.data.job.CarouselFetchCurrentChannelDetailJob;
import com.velreren.video.utils.LogUtils;

/**
 * Loads the detail of the video's carousel channel, cache first and then from the server, like
 * AllCarouselChannelDetailLoader does for a tag. The jobs store the detail on the provider;
 * results are delivered on the main thread.
 */
public class CurrentCarouselChannelDetailLoader {

    private static final String TAG = "Player/Lib/Data/CurrentCarouselChannelDetailLoader";

    /**
     * Message codes. Each must differ, as the handler switches on them, and the two ready codes
     * are bound to one job each through DetailProxy.
     */
    private static final int DETAIL_READY = 1;
    private static final int VIDEO_EXCEPTION = 2;
    private static final int CACHE_DETAIL_READY = 3;

    private final ILoaderContext mContext;
    private final IVideo mVideo;
    /**
     * Created on the first startLoad and reused by later ones, so repeated loads share one
     * controller.
     */
    private JobController mController;
    private final VideoJobExecutor mExecutor = new VideoJobExecutor();
    private IVideoProvider.ChannelDetailCallback mListener;

    public CurrentCarouselChannelDetailLoader(ILoaderContext context, IVideo video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "CurrentCarouselChannelDetailLoader(" + video + ")");
        }
        mContext = context;
        mVideo = video;
    }

    public void setListener(IVideoProvider.ChannelDetailCallback listener) {
        mListener = listener;
    }

    public void startLoad() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "startLoad() channel=" + mVideo.getCarouselChannel());
        }
        VideoJob cacheJob = new CarouselFetchCurrentChannelDetailFromCacheJob(mVideo, null, new DetailProxy(CACHE_DETAIL_READY));
        VideoJob detailJob = new CarouselFetchCurrentChannelDetailJob(mVideo, null, new DetailProxy(DETAIL_READY));
        // Only the cache job is submitted. The detail job reaches the executor through this link.
        cacheJob.link(detailJob);
        if (mController == null) {
            mController = new JobControllerImpl(mContext.getContext());
        }
        mExecutor.submit(mController, cacheJob);
    }

    /**
     * The listener and the detail are read when the message is handled.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mListener == null) {
                return;
            }
            switch (msg.what) {
            case CACHE_DETAIL_READY:
                mListener.onCacheReady(mVideo.getCarouselChannel(), mVideo.getProvider().getCurrentChannelDetail());
                break;
            case DETAIL_READY:
                mListener.onDataReady(mVideo.getCarouselChannel(), mVideo.getProvider().getCurrentChannelDetail());
                break;
            case VIDEO_EXCEPTION:
                // The error may be null. Code and message are then passed on as null.
                JobError error = (JobError) msg.obj;
                mListener.onException(mVideo, error != null ? error.getCode() : null,
                        error != null ? error.getMessage() : null);
                break;
            default:
                break;
            }
        }
    };

    private class DetailProxy implements VideoJobListener {
        /**
         * The message posted on success, either CACHE_DETAIL_READY or DETAIL_READY. Failure posts
         * VIDEO_EXCEPTION whichever job failed.
         */
        private final int mMsg;

        DetailProxy(int msg) {
            mMsg = msg;
        }

        @Override
        public void onJobDone(Job<IVideo> job) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onJobDone(" + job + ")");
            }
            // Other states post nothing, so a job that ends in neither success nor failure is
            // never reported to the listener.
            switch (job.getState()) {
            case 2: // success
                mHandler.obtainMessage(mMsg).sendToTarget();
                break;
            case 3: // failure
                mHandler.obtainMessage(VIDEO_EXCEPTION, job.getError()).sendToTarget();
                break;
            default:
                break;
            }
        }
    }
}
