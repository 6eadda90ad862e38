/*
 * Base loader that runs a chain of video jobs for one IVideo and reports each stage's result to a
 * single DataLoadListener on the main thread. Subclasses build the job graph in onFullLoad or
 * onPreLoad, attach the per-stage listeners from the getDefault…Listener and getExceptionListener
 * methods, and hand the root job to submit. Each listener turns a job's finish state into a notify
 * call, which posts a message; MyEventHandler then calls the matching listener callback on the
 * main looper. mPreLoading and mFullLoading stop preLoad and fullLoad from starting twice until
 * cancelLoad resets them, and cancelLoad drops the JobController so the next submit creates a
 * fresh one.
 */
package com.velreren.video.player.lib.data.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velreren.sdk.player.ILogTagProvider;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobExecutor;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.Job;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.sdk.utils.job.JobControllerImpl;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.video.utils.LogUtils;

public class VideoLoader implements ILogTagProvider {
    private final static String TAG = "Player/Lib/Data/VideoLoader";

    /**
     * Message codes for MyEventHandler; only their distinctness matters, so the numeric order
     * carries no meaning.
     */
    private static final int VIDEO_BASIC_READY = 1;
    private static final int VIDEO_HISTORY_READY = 2;
    private static final int VIDEO_EPISODE_READY = 3;
    private static final int VIDEO_FULL_EPISODE_READY = 6;
    private static final int VIDEO_UPDATE_BITSTREAM_READY = 7;
    private static final int VIDEO_PLAYLIST_READY = 4;
    private static final int VIDEO_EXCEPTION = 5;

    /**
     * Lets one Message carry both the video and the error through its single obj slot; the
     * exception type travels separately in arg1.
     */
    private static class ExceptionHolder {
        ExceptionHolder(IVideo video, JobError error) {
            this.video = video;
            this.joberror = error;
        }

        IVideo video;
        JobError joberror;
    }

    /**
     * Supplies the Android context for the lazily built JobController and the login state read by
     * getUid.
     */
    private ILoaderContext mContext;
    private IVideo mVideoItem;

    private final VideoJobExecutor mExecutor = new VideoJobExecutor();

    /**
     * Each notify method posts instead of calling, so listener callbacks run on the main looper
     * whatever thread finished the job, and in the order the messages were sent.
     */
    protected void notifyBasicReady(IVideo video) {
        mHandler.obtainMessage(VIDEO_BASIC_READY, video).sendToTarget();
    }

    protected void notifyHistoryReady(IVideo video) {
        mHandler.obtainMessage(VIDEO_HISTORY_READY, video).sendToTarget();
    }

    protected void notifyEpisodeReady(IVideo video) {
        mHandler.obtainMessage(VIDEO_EPISODE_READY, video).sendToTarget();
    }

    protected void notifyFullEpisodeReady(IVideo video) {
        mHandler.obtainMessage(VIDEO_FULL_EPISODE_READY, video).sendToTarget();
    }

    protected void notifyPlaylistReady(IVideo video) {
        mHandler.obtainMessage(VIDEO_PLAYLIST_READY, video).sendToTarget();
    }

    /**
     * jobError may be null; its code and message are read only for the log, and the null error is
     * still passed on to onException. Type values used by the listeners here: 1 basic, 2 episode
     * and full episode, 3 history, 5 playlist, 6 auth vip.
     */
    protected void notifyException(int type, IVideo video, JobError jobError) {
        String errorCode = null;
        String errorMsg = null;
        if (jobError != null) {
            errorCode = jobError.getCode();
            errorMsg = jobError.getMessage();
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "notifyException(" + video + ", " + errorCode + ", " + errorMsg + ")");
        }
        Message message = mHandler.obtainMessage(VIDEO_EXCEPTION);
        message.arg1 = type;
        message.obj = new ExceptionHolder(video, jobError);
        message.sendToTarget();
    }

    protected void notifyUpdateBitStreamReady(IVideo video) {
        mHandler.obtainMessage(VIDEO_UPDATE_BITSTREAM_READY, video).sendToTarget();
    }

    /**
     * When the context reports no login, an empty string is returned instead of asking the context
     * for a uid.
     */
    protected String getUid() {
        return getContext().isLogin() ? getContext().getUid() : "";
    }

    /**
     * Created lazily by submit and set back to null by cancelLoad, so every job submitted between
     * two cancels shares one controller and a single cancel call covers all of them.
     */
    private JobController mController;
    /**
     * Bound to the main looper explicitly, so the loader can be constructed on any thread and
     * callbacks still arrive on the main thread.
     */
    private final Handler mHandler = new MyEventHandler(this, Looper.getMainLooper());
    /**
     * One shared instance per stage; these proxies keep no per-job state, so the same listener can
     * be attached to many jobs.
     */
    private final VideoJobListener mUpdateBitStreamProxy = new UpdateBitStreamListener(this);
    private final VideoJobListener mAuthVipProxy = new AuthVipListener(this);
    private final VideoJobListener mBasicProxy = new BasicListener(this);
    private final VideoJobListener mHistoryProxy = new HistoryListener(this);
    private final VideoJobListener mEpisodeProxy = new EpisodeListener(this);
    private final VideoJobListener mFullEpisodeProxy = new FullEpisodeListener(this);
    private final VideoJobListener mPlaylistProxy = new PlaylistListener(this);

    /**
     * Reads mListener when a message is handled, not when it is posted, so the listener current at
     * delivery time receives it; with a null listener the message is dropped.
     */
    private static class MyEventHandler extends Handler {
        final VideoLoader videoLoader;

        public MyEventHandler(VideoLoader loader, Looper looper) {
            super(looper);
            videoLoader = loader;
        }

        public void handleMessage(Message msg) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "MyEventHandler.handleMessage(" + msg + ")");
            }

            switch (msg.what) {
                case VIDEO_BASIC_READY:
                    if (videoLoader.mListener != null) {
                        IVideo video = (IVideo)msg.obj;
                        videoLoader.mListener.onBasicInfoReady(video);
                    }
                    break;
                case VIDEO_HISTORY_READY:
                    if (videoLoader.mListener != null) {
                        IVideo video = (IVideo)msg.obj;
                        videoLoader.mListener.onHistoryReady(video);
                    }
                    break;
                case VIDEO_EPISODE_READY:
                    if (videoLoader.mListener != null) {
                        IVideo video = (IVideo)msg.obj;
                        videoLoader.mListener.onEpisodeReady(video);
                    }
                    break;
                case VIDEO_FULL_EPISODE_READY:
                    if (videoLoader.mListener != null) {
                        IVideo video = (IVideo)msg.obj;
                        videoLoader.mListener.onFullEpisodeReady(video);
                    }
                    break;
                case VIDEO_PLAYLIST_READY:
                    if (videoLoader.mListener != null) {
                        IVideo video = (IVideo)msg.obj;
                        videoLoader.mListener.onPlaylistReady(video);
                    }
                    break;
                case VIDEO_EXCEPTION:
                    if (videoLoader.mListener != null) {
                        int type = msg.arg1;
                        // Safe to cast because notifyException is the only sender of
                        // VIDEO_EXCEPTION, and it always stores an ExceptionHolder in obj.
                        ExceptionHolder holder = (ExceptionHolder)msg.obj;
                        videoLoader.mListener.onException(type, holder.video, holder.joberror);
                    }
                    break;
                case VIDEO_UPDATE_BITSTREAM_READY:
                    if (videoLoader.mListener != null) {
                        IVideo video = (IVideo)msg.obj;
                        videoLoader.mListener.onUpdateBitStreamReady(video);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reports success only; a failed bitstream job produces no exception callback.
     */
    private static class UpdateBitStreamListener implements VideoJobListener {
        final VideoLoader videoLoader;

        UpdateBitStreamListener(VideoLoader loader) {
            videoLoader = loader;
        }

        public void onJobDone(Job<IVideo> job) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mUpdateBitStreamProxy.onJobDone(" + job + ")");
            }
            // State 2 is success and 3 is failure, per the comments; any other state is ignored by
            // every listener here.
            switch (job.getState()) {
                case 2: // job succeeded
                    videoLoader.notifyUpdateBitStreamReady(job.getData());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On success it reports basic info ready, just like BasicListener, but a failure uses type 6
     * instead of 1, so onException can tell an auth failure from a basic-info failure.
     */
    private static class AuthVipListener implements VideoJobListener {
        final VideoLoader videoLoader;

        AuthVipListener(VideoLoader loader) {
            videoLoader = loader;
        }

        public void onJobDone(Job<IVideo> job) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mAuthVipProxy.onJobDone(" + job + ")");
            }
            switch (job.getState()) {
                case 2: // job succeeded
                    videoLoader.notifyBasicReady(job.getData());
                    break;
                case 3: // job failed
                    videoLoader.notifyException(6, job.getData(), job.getError());
                    break;
                default:
                    break;
            }
        }
    }

    private static class BasicListener implements VideoJobListener {
        final VideoLoader videoLoader;

        BasicListener(VideoLoader loader) {
            videoLoader = loader;
        }

        public void onJobDone(Job<IVideo> job) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mBasicProxy.onJobDone(" + job + ")");
            }
            switch (job.getState()) {
                case 2: // job succeeded
                    videoLoader.notifyBasicReady(job.getData());
                    break;
                case 3: // job failed
                    videoLoader.notifyException(1, job.getData(), job.getError());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * History failures are reported with type 3, the same type VodLoader gives its album-history
     * exception listener.
     */
    private static class HistoryListener implements VideoJobListener {
        final VideoLoader videoLoader;

        HistoryListener(VideoLoader loader) {
            videoLoader = loader;
        }

        public void onJobDone(Job<IVideo> job) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mHistoryProxy.onJobDone(" + job + ")");
            }
            switch (job.getState()) {
                case 2: // job succeeded
                    videoLoader.notifyHistoryReady(job.getData());
                    break;
                case 3: // job failed
                    videoLoader.notifyException(3, job.getData(), job.getError());
                    break;
                default:
                    break;
            }
        }
    }

    private static class EpisodeListener implements VideoJobListener {
        final VideoLoader videoLoader;

        EpisodeListener(VideoLoader loader) {
            videoLoader = loader;
        }

        public void onJobDone(Job<IVideo> job) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mEpisodeProxy.onJobDone(" + job + ")");
            }
            switch (job.getState()) {
                case 2: // job succeeded
                    videoLoader.notifyEpisodeReady(job.getData());
                    break;
                case 3: // job failed
                    videoLoader.notifyException(2, job.getData(), job.getError());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Failure shares type 2 with EpisodeListener, so onException cannot tell these two stages
     * apart by type alone.
     */
    private static class FullEpisodeListener implements VideoJobListener {
        final VideoLoader videoLoader;

        FullEpisodeListener(VideoLoader loader) {
            videoLoader = loader;
        }

        public void onJobDone(Job<IVideo> job) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mFullEpisodeProxy.onJobDone(" + job + ")");
            }
            switch (job.getState()) {
                case 2: // job succeeded
                    videoLoader.notifyFullEpisodeReady(job.getData());
                    break;
                case 3: // job failed
                    videoLoader.notifyException(2, job.getData(), job.getError());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Playlist failures use type 5.
     */
    private static class PlaylistListener implements VideoJobListener {
        final VideoLoader videoLoader;

        PlaylistListener(VideoLoader loader) {
            videoLoader = loader;
        }

        public void onJobDone(Job<IVideo> job) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mPlaylistProxy.onJobDone(" + job + ")");
            }
            switch (job.getState()) {
                case 2: // job succeeded
                    videoLoader.notifyPlaylistReady(job.getData());
                    break;
                case 3: // job failed
                    videoLoader.notifyException(5, job.getData(), job.getError());
                    break;
                default:
                    break;
            }
        }
    }

    protected final VideoJobListener getDefaultAuthvipInfoListener() {
        return mAuthVipProxy;
    }

    protected final VideoJobListener getDefaultBasicInfoListener() {
        return mBasicProxy;
    }

    protected final VideoJobListener getDefaultEpisodeListener() {
        return mEpisodeProxy;
    }

    protected final VideoJobListener getDefaultHistoryListener() {
        return mHistoryProxy;
    }

    protected final VideoJobListener getDefaultPlaylistListener() {
        return mPlaylistProxy;
    }

    protected final VideoJobListener getDefaultFullEpisodeListener() {
        return mFullEpisodeProxy;
    }
    
    protected final VideoJobListener getDefaultUpdateBitStreamListener() {
        return mUpdateBitStreamProxy;
    }

    /**
     * Returns a new proxy on every call because each one carries its own type; it reports failures
     * only, so a job using it produces no ready callback on success.
     */
    protected final VideoJobListener getExceptionListener(int type) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "getExceptionListener(" + type + ")");
        }
        return new ExceptionProxy(this, type);
    }

    private static class ExceptionProxy implements VideoJobListener {
        private final int mType;

        final VideoLoader videoLoader;

        public ExceptionProxy(VideoLoader loader, int type) {
            videoLoader = loader;
            mType = type;
        }

        @Override
        public void onJobDone(Job<IVideo> job) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "ExceptionProxy.onJobDone(" + job + ") mType=" + mType);
            }
            switch (job.getState()) {
                case 3: // job failed
                    videoLoader.notifyException(mType, job.getData(), job.getError());
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * mContext must be non-null here; after cancelLoad nulls the controller, the next submit
     * builds a new one, so later jobs are not tied to the cancelled controller.
     */
    protected void submit(VideoJob job) {
        if (mController == null) {
            mController = new JobControllerImpl(mContext.getContext());
        }
        mExecutor.submit(mController, job);
    }

    /**
     * May be called at any time, even while messages are pending, because the handler reads the
     * field when each message is delivered.
     */
    public void setListener(IVideoProvider.DataLoadListener mListener) {
        this.mListener = mListener;
    }

    public final IVideo getVideo() {
        return mVideoItem;
    }

    public void setVideo(IVideo mVideoItem) {
        this.mVideoItem = mVideoItem;
    }

    public ILoaderContext getContext() {
        return mContext;
    }

    /**
     * Neither loading flag is set here; nothing runs until preLoad or fullLoad is called.
     */
    public VideoLoader(final ILoaderContext context, final IVideo video) {
        mContext = context;
        mVideoItem = video;
    }

    /**
     * Guards that make preLoad and fullLoad run their hooks once each per load cycle; only
     * cancelLoad clears them.
     */
    private boolean mFullLoading;
    private boolean mPreLoading;
    IVideoProvider.DataLoadListener mListener;

    /**
     * preLoad runs first and does nothing if preloading has already started. Example:
     * fullLoad(true) called twice without a cancel runs onPreLoad once and onFullLoad once, and
     * the second call just reposts four ready callbacks.
     */
    public final void fullLoad(final boolean networkAvaliable) {

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "fullLoad() mFullLoading=" + mFullLoading + ", mPreLoading=" + mPreLoading + "networkAvaliable" + networkAvaliable);
        }

        preLoad(networkAvaliable);

        if (!mFullLoading) {
            mFullLoading = true;

            onFullLoad(networkAvaliable); 
        } else {
            // A repeat call does not rerun any jobs; it reposts basic, episode, history and
            // playlist ready for the current mVideoItem, even if the first run is still in
            // progress. Full-episode and bitstream callbacks are not reposted.
            notifyBasicReady(mVideoItem);
            notifyEpisodeReady(mVideoItem);
            notifyHistoryReady(mVideoItem);
            notifyPlaylistReady(mVideoItem);
        }
    }

    public final void cancelLoad() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "cancelLoad() mFullLoading=" + mFullLoading + ", mPreLoading=" + mPreLoading);
        }

        // Does nothing when no load has started. The controller is cancelled before onCancelLoad
        // runs, and the flags are cleared last so the next preLoad and fullLoad start again.
        // Messages already posted to mHandler are not removed, so callbacks queued before the
        // cancel can still arrive.
        if (mFullLoading  || mPreLoading) {
            if (mController != null) {
                mController.cancel();
                mController = null;
            }

            onCancelLoad();

            mFullLoading = false;
            mPreLoading = false;
        }
    }

    public final void preLoad(final boolean networkAvaliable) {

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "preLoad() mFullLoading=" + mFullLoading + ", mPreLoading=" + mPreLoading);
        }

        if (!mPreLoading) {
            mPreLoading = true;

            onPreLoad(networkAvaliable);
        }
    }

    /**
     * Empty hooks; subclasses override them to build and submit their job graphs.
     */
    protected void onFullLoad(final boolean networkAvaliable) {

    }

    protected void onCancelLoad() {

    }

    protected void onPreLoad(final boolean networkAvaliable) {

    }

    public String getName() {
        return TAG;
    }

}
