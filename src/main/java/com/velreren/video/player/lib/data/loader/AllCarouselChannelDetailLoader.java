/*
 * Loads all channel details for a carousel tag. startLoad links a cache-read job ahead of a
 * full-fetch job and submits the pair. Each job reports through its own AllDetailProxy, which
 * calls notifyAllDetailReady or notifyException. Those methods post messages to a main-looper
 * DetailHandler, so the listener from setListener is called on the main thread. cancelLoad cancels
 * the controller, drops pending messages and clears the controller.
 */
package com.velreren.video.player.lib.data.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobExecutor;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.sdk.utils.job.JobControllerImpl;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.tvapi.tv2.model.TVChannelCarouselTag;
import com.velreren.video.player.lib.data.job.CarouselFetchAllChannelDetailFromCacheJob;
import com.velreren.video.player.lib.data.job.CarouselFetchAllChannelDetailInTagJob;
import com.velreren.video.utils.LogUtils;

public class AllCarouselChannelDetailLoader {

	private static final String TAG = "Player/Lib/Data/AllCarouselChannelDetailLoader";

	private ILoaderContext mContext;
	IVideo mVideo;
	TVChannelCarouselTag mTag;
	private JobController mController;
	private final VideoJobExecutor mExecutor = new VideoJobExecutor();
	IVideoProvider.AllChannelDetailCallback mListener;

	/**
	 * These message codes are carried by AllDetailProxy and dispatched by DetailHandler.
	 */
	static final int ALL_DETAIL_READY = 1;
	static final int VIDEO_EXCEPTION = 2;
	static final int CACHE_ALL_DETAIL_READY = 3;
	/**
	 * Bound to the main looper, so listener callbacks run there whatever thread the jobs finish
	 * on.
	 */
	private final Handler mHandler = new DetailHandler(this, Looper.getMainLooper());

	public AllCarouselChannelDetailLoader(TVChannelCarouselTag tag, ILoaderContext context, IVideo video) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "AllCarouselChannelDetailLoader(" + tag + video + ")");
		}
		mContext = context;
		mVideo = video;
		mTag = tag;
	}

	/**
	 * The controller is created on the first submit and again after cancelLoad clears it, so a
	 * load restarted after a cancel gets a fresh controller.
	 */
	private void submit(VideoJob job) {
		if (mController == null) {
			mController = new JobControllerImpl(mContext.getContext());
		}
		mExecutor.submit(mController, job);
	}

	public void setListener(IVideoProvider.AllChannelDetailCallback listener) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "setListener(" + listener + ")");
		}
		mListener = listener;
	}

	public void startLoad() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "startLoad() mLoading=");
		}
		VideoJob cacheJob = new CarouselFetchAllChannelDetailFromCacheJob(mVideo, new AllDetailProxy(this, CACHE_ALL_DETAIL_READY));
		VideoJob allDetailJob = new CarouselFetchAllChannelDetailInTagJob(mTag, mVideo, new AllDetailProxy(this, ALL_DETAIL_READY));
		cacheJob.link(allDetailJob);
		submit(cacheJob);
	}

	public final void cancelLoad() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "cancelLoad() mLoading=");
		}
		// Does nothing when no load was submitted or it was already cancelled.
		if (mController != null) {
			mController.cancel();
			// Messages already posted to mHandler are removed and will not be delivered.
			mHandler.removeCallbacksAndMessages(null);
			mController = null;
		}
	}

	protected void notifyAllDetailReady(int type) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "notifyAllDetailReady()" + type);
		}
		Message msg = mHandler.obtainMessage(type);
		msg.sendToTarget();
	}

	protected void notifyException(JobError error) {
		// A null error still posts an exception message, with both the code and the message null.
		String exceptionCode = null;
		String exceptionMsg = null;

		if (error != null) {
			exceptionCode = error.getCode();
			exceptionMsg = error.getMessage();
		}

		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "notifyException(" + exceptionCode + ", " + exceptionMsg + ")");
		}

		Message msg = mHandler.obtainMessage(VIDEO_EXCEPTION);
        msg.obj = new ExceptionHolder(exceptionCode, exceptionMsg);
		msg.sendToTarget();

	}
}
