/*
 * When a cookie is present, asks the push-video VIP account check, with the normal platform type,
 * whether ads may be skipped; the callback then publishes an IS_SKIP_AD override to the player SDK
 * manager before reporting the job's outcome to its controller. With an empty cookie the job
 * succeeds at once, with no request and no override. MyCallback carries both the job and its
 * controller. On success the override takes the result's checkSign. On an exception that has a
 * code it is forced to false. parseResult is called before any notification.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.performance.PerfVideoJob;
import com.velreren.sdk.player.IOverrideableRunner;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.OverrideableBuilder;
import com.velreren.sdk.player.Overrideables;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.sdk.utils.job.JobControllerHolder;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.tvapi.type.PlatformType;
import com.velreren.tvapi.vrs.IVrsCallback;
import com.velreren.tvapi.vrs.PushVideoHelper;
import com.velreren.tvapi.vrs.result.ApiResultKeepaliveInterval;
import com.velreren.video.api.ApiException;
import com.velreren.video.player.lib.UniPlayerSdkManager;
import com.velreren.video.player.lib.utils.StringUtils;
import com.velreren.video.utils.LogUtils;

public class CheckPushUserSkipAdJob
	extends PerfVideoJob
{
	/**
	 * Built from the job name plus the identity hash in hex, so log lines from different instances
	 * of this job can be told apart.
	 */
	final String TAG = this.getName() + "@" + Integer.toHexString(this.hashCode());
	/**
	 * Sent as the request credential; null or empty makes onRun skip the request entirely.
	 */
	final String mCookie;
	
	public CheckPushUserSkipAdJob(IVideo video, VideoJobListener listener, String cookie, IPlayerProfile profile) {
		super("Player/Lib/Data/CheckPushUserInfoSkipAdJob", video, listener);
		mCookie = cookie;
	}

	@Override
	public String getRequestId() {
		// Performance records for this job are keyed by the video's tv id under the request name
		// below.
		return getData().getTvId();
	}

	@Override
	public String getRequestName() {
		return "passport_checkVipAccount_push";
	}

	@Override
	public void onRun(JobController controller) {
		if(LogUtils.mIsDebug) {LogUtils.d(TAG, "onRun: platformtype=" + PlatformType.NORMAL);}
		// The request is asynchronous: the job only finishes when MyCallback calls
		// notifyJobSuccess or notifyJobFail on the controller.
		if(!StringUtils.isEmpty(mCookie)) {
			PushVideoHelper.checkVipAccountPushVideo
				.call(new MyCallback(this, controller), PlatformType.NORMAL, mCookie);
		} else {
			notifyJobSuccess(controller);
		}
	}
	
	/**
	 * Wraps the flag in a runner that always returns the value captured here, then hands the
	 * builder to the SDK manager so later reads of IS_SKIP_AD see it.
	 */
	final void updateSkipAd(final boolean checkSign) {
		OverrideableBuilder builder = new OverrideableBuilder();
		builder.append(Overrideables.IS_SKIP_AD, new IOverrideableRunner() {
			@Override
			public Object onRun() {
				return checkSign;
			}});
		UniPlayerSdkManager.getInstance().addOverrides(builder);
	}

	static class MyCallback
		extends JobControllerHolder
		implements IVrsCallback<ApiResultKeepaliveInterval>
	{
		final CheckPushUserSkipAdJob job;

		public MyCallback(CheckPushUserSkipAdJob job, JobController controller) {
			super(controller);
			this.job = job;
		}

		@Override
		public void onException(ApiException exception) {
			if(LogUtils.mIsDebug) {LogUtils.d(job.TAG, "onException", exception);}
			job.parseResult(exception);
			String api = "api:checkVipAccountPushVideo";
			String expMsg = api  + ", cookie:" + job.mCookie
				+ ", expMsg:" + exception.getMessage();
			// Only errors that carry a code clear the skip-ad flag; an exception without a code
			// leaves any earlier override untouched but still fails the job.
			if(!StringUtils.isEmpty(exception.getCode())) {
				job.updateSkipAd(false);
			}
			JobError error = new JobError(
					exception.getCode(),
					exception.getMessage(),
					expMsg,
					"PushVideoHelper.checkVipAccountPushVideo",
					exception);
			job.notifyJobFail(getController(), error);
		}

		@Override
		public void onSuccess(ApiResultKeepaliveInterval result) {
			if(LogUtils.mIsDebug) {LogUtils.d(job.TAG, "onSuccess: checkSign=" + result.checkSign());}
			// Order matters: the override is installed before success is reported, so whatever
			// runs next already sees the new IS_SKIP_AD value.
			job.parseResult(result);
			job.updateSkipAd(result.checkSign());
			job.notifyJobSuccess(getController());
		}

	}
}
