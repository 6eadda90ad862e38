/*
 * Loads a carousel channel's program list by submitting a cache-fetch job, with a web-fetch job
 * chained after it when the cached model for the channel is missing, older than TIME_OUT or empty.
 * Each job reports to its own proxy listener, which turns the job state into a message posted to a
 * main-looper Handler. The Handler then calls the matching cache-ready, web-ready or exception
 * method on mListener. startLoad does nothing while mLoading is set, and cancelLoad is what clears
 * it, cancelling and dropping the current controller.
 */
package com.velreren.video.player.lib.data.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobExecutor;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.ListUtils;
import com.velreren.sdk.utils.job.Job;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.sdk.utils.job.JobControllerImpl;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.video.player.lib.data.job.FetchCarouseProgramListFromCacheJob;
import com.velreren.video.player.lib.data.job.FetchCarouselProgramListFromWebJob;
import com.velreren.video.player.lib.data.provider.CarouselProgramListCacheManager;
import com.velreren.video.player.lib.data.provider.CarouselProgramListCacheModel;
import com.velreren.video.utils.LogUtils;

/**
 * Get carousel program list.
 */
public class CarouselProgramListLoader {
    private static final String TAG = "Player/Lib/Data/CarouselProgramListLoader";
    /**
     * Message codes posted by the notify methods and dispatched in mHandler; they only need to
     * differ from one another.
     */
    private static final int CAROUSEL_PROGRAMS_FROM_CACHE_READY = 1;
    private static final int CAROUSEL_PROGRAMS_FROM_WEB_READY = 2;
    private static final int CAROUSEL_EXCEPTION = 3;
    /**
     * 1000 * 60 * 30 = 1,800,000 ms; startLoad adds it to the cache model's update time and
     * compares the sum with SystemClock.elapsedRealtime().
     */
    private static final long TIME_OUT = 1000 * 60 * 30;  // 30 minutes
    
    /**
     * Carries a JobError's code and message to the main thread in Message.obj; both fields are
     * null when the job reported no error.
     */
    static class ExceptionHolder {
        public ExceptionHolder(String code, String message) {
            this.code = code;
            this.message = message;
        }
        
        String code;
        String message;
    }
    
    private IPlayerProfile mProfile;
    private ILoaderContext mContext;
    private final VideoJobExecutor mExecutor = new VideoJobExecutor();
    /**
     * Created lazily in submit and set to null by cancelLoad, so a cancelled controller is never
     * handed another job.
     */
    private JobController mController;
    private boolean mLoading;
    
    /**
     * Read only on the main thread in mHandler; when it is null, results are dropped rather than
     * queued.
     */
    IVideoProvider.CarouselProgramLoadListener mListener;
    IVideo mVideo;
    TVChannelCarousel mChannel;
    
    /**
     * A null video makes startLoad return at once; a null channel makes startLoad take the channel
     * id from the video instead.
     */
    public CarouselProgramListLoader(ILoaderContext context, IVideo video, TVChannelCarousel channel, IPlayerProfile profile) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "CarouselProgramListLoader("
                    + (video != null ? video.toStringBrief() : "NULL") + ", channel= " + channel + ")");
        }
        mContext = context;
        mVideo = video;
        mChannel = channel;
        mProfile = profile;
    }
    
    /**
     * Submit the job to controller.
     * 
     * @param job 
     */
    private void submit(VideoJob job) {
        // The first submit after construction or after cancelLoad builds a new controller from the
        // loader context.
        if (mController == null) {
            mController = new JobControllerImpl(mContext.getContext());
        }
        mExecutor.submit(mController, job);
    }
    
    /**
     * Set the load listener.
     * 
     * @param listener The load listener
     */
    public void setListener(IVideoProvider.CarouselProgramLoadListener listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setListener(" + listener + ")");
        }
        mListener = listener;
    }
    
    /**
     * Start program list loader.
     */
    public void startLoad() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "startLoad() mLoading=" + mLoading);
        }
        // Guards against starting a second chain while one is in progress, and against building
        // jobs with no video.
        if (mLoading  || mVideo == null) {
            return;
        }
        
        mLoading = true;
        // The cache job always runs first and reports through mCacheProgramListProxy.
        final VideoJob job = new FetchCarouseProgramListFromCacheJob(
                                        mVideo, mCacheProgramListProxy, mChannel, mProfile);
        
        
        // For example, a channel with id 1234 gives the key "1234"; without a channel the video's
        // live channel id is the key.
        String channelId = mChannel != null ? 
                  String.valueOf(mChannel.id) : mVideo.getLiveChannelId();
        CarouselProgramListCacheModel model = 
                CarouselProgramListCacheManager.getInstance().getCacheModel(channelId);
        
        // Example: update time 10,000,000 and now 11,900,000 gives 11,900,000 > 11,800,000, so the
        // cache is stale and the web job is chained. A missing model or an empty program list
        // takes the same path.
        if (model == null || SystemClock.elapsedRealtime() > model.getUpdateTime() + TIME_OUT ||
                        ListUtils.getCount(model.getProgramList()) == 0) {
            // The web job reports through mWebProgramListProxy, so the listener can receive a
            // cache-ready event followed by a web-ready event.
            job.link(new FetchCarouselProgramListFromWebJob(
                    mVideo, mWebProgramListProxy, mChannel, mProfile));
        }
        submit(job);
    }
    
    /**
     * Cancel the program loader.
     */
    public final void cancelLoad() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "cancelLoad() mLoading=" + mLoading);
        }
        // A second cancelLoad, or one before startLoad, is a no-op.
        if (mLoading) {
            if (mController != null) {
                mController.cancel();
                mController = null;
            }
            mLoading = false;
        }
    }
    
    /**
     * Bound to the main looper so listener callbacks run on the main thread, whatever thread the
     * jobs finish on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "handleMessage(" + msg + ")");
            }
            switch (msg.what) {
            case CAROUSEL_PROGRAMS_FROM_CACHE_READY:
                if (mListener != null) {
                    mListener.onCacheProgramListReady(mVideo, mChannel);
                }
                break;
                
            case CAROUSEL_PROGRAMS_FROM_WEB_READY:
                if (mListener != null) {
                    mListener.onWebProgramListReady(mVideo, mChannel);
                }
                break;
                
            case CAROUSEL_EXCEPTION:
                if (mListener != null) {
                    // Only notifyException posts this code, and it always puts an ExceptionHolder
                    // in obj.
                    final ExceptionHolder holder = (ExceptionHolder) msg.obj;
                    mListener.onException(mVideo, holder.code, holder.message);
                }
                break;
            default: 
                break;
            }
        }
    };
    
    /**
     * Maps the web job's final state to a web-ready or exception message; any other state is
     * ignored.
     */
    private final VideoJobListener mWebProgramListProxy = new VideoJobListener() {
        @Override
        public void onJobDone(Job<IVideo> job) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mWebProgramListProxy.onJobDone(" + job + ")");
            }
            switch (job.getState()) {
            case 2: // done
                notifyWebProgramListReady();
                break;
                
            case 3: // failed
                notifyException(job.getError());
                break;
                
            default: 
                break;
            }
        }
    };
    
    /**
     * Same state mapping as mWebProgramListProxy, but a success is reported as a cache-ready
     * event.
     */
    private final VideoJobListener mCacheProgramListProxy = new VideoJobListener() {
        @Override
        public void onJobDone(Job<IVideo> job) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mCacheProgramListProxy.onJobDone(" + job + ")");
            }
            switch (job.getState()) {
            case 2: // done
                notifyCacheProgramListReady();
                break;
                
            case 3: // failed
                notifyException(job.getError());
                break;
                
            default: 
                break;
            }
        }
    };

    /**
     * Post the Message when cache program list is loaded.
     */
    protected void notifyCacheProgramListReady() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "notifyCacheProgramListReady()");
        }
        // Posting instead of calling the listener directly moves the callback onto the main
        // thread.
        mHandler.obtainMessage(CAROUSEL_PROGRAMS_FROM_CACHE_READY).sendToTarget();
    }

    /**
     * Post the Message when get exception in job.
     *
     * @param error The job error
     */
    protected void notifyException(JobError error) {
        // A null error still produces an exception event, with null code and message.
        String code = null, message = null;
        if (error != null) {
            code = error.getCode();
            message = error.getMessage();
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "notifyException(" + code + ", " + message + ")");
        }
        final Message msg = mHandler.obtainMessage(CAROUSEL_EXCEPTION);
        msg.obj = new ExceptionHolder(code, message);
        msg.sendToTarget();
    }

    /**
     * Post the Message after getting program list from web.
     */
    protected void notifyWebProgramListReady() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "notifyWebProgramListReady()");
        }
        // Web-ready is posted the same way, so it is delivered after any cache-ready message
        // already queued.
        mHandler.obtainMessage(CAROUSEL_PROGRAMS_FROM_WEB_READY).sendToTarget();
    }

}
