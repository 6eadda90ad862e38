/*
 * Forwards a job's completion to the loader. State 2 posts the message code given at construction,
 * state 3 posts the job's error, and other states are ignored. Each job gets its own proxy, so the
 * cache job and the full-fetch job report different codes.
 */
package com.velreren.video.player.lib.data.loader;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.Job;
import com.velreren.video.utils.LogUtils;

class AllDetailProxy implements VideoJobListener {

	private static final String TAG = "Player/Lib/Data/AllCarouselChannelDetailLoader";

	private final int mMsg;

	final AllCarouselChannelDetailLoader mLoader;

	public AllDetailProxy(AllCarouselChannelDetailLoader loader, int msg) {
		mLoader = loader;
		mMsg = msg;
	}

	@Override
	public void onJobDone(Job<IVideo> job) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "mAllDetailProxy.onJobDone(" + job + ")");
		}
		switch (job.getState()) {
		case 2: // success
			mLoader.notifyAllDetailReady(mMsg);
			break;
		case 3: // failure
			mLoader.notifyException(job.getError());
			break;
		default:
			break;
		}
	}
}
