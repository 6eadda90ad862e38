package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.utils.job.JobController;
import com.velreren.sdk.utils.job.JobControllerHolder;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.tvapi.vrs.IVrsCallback;
import com.velreren.tvapi.vrs.result.ApiResultKeepaliveInterval;
import com.velreren.video.api.ApiException;
import com.velreren.video.player.lib.utils.StringUtils;
import com.velreren.video.utils.LogUtils;

class CheckPushUserSkipAdJob$MyCallback
	extends JobControllerHolder
	implements IVrsCallback<ApiResultKeepaliveInterval>
{
	final CheckPushUserSkipAdJob job;
	
	public CheckPushUserSkipAdJob$MyCallback(CheckPushUserSkipAdJob job, JobController controller) {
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
		// Only an exception that carries a code forces skip-ad off; a codeless failure leaves any
		// earlier override in place.
		if(!StringUtils.isEmpty(exception.getCode())) {
			job.updateSkipAd(false);
		}
		JobError error = new JobError(
				exception.getCode(),
				exception.getMessage(),
				expMsg,
				"PushVideoHelper.checkVipAccountPushVideo",
				exception);
		// The job fails in both cases, after any override has been registered.
		job.notifyJobFail(getController(), error);
	}

	@Override
	public void onSuccess(ApiResultKeepaliveInterval result) {
		if(LogUtils.mIsDebug) {LogUtils.d(job.TAG, "onSuccess: checkSign=" + result.checkSign());}
		job.parseResult(result);
		// The override is set before success is reported, so listeners already see the new skip-ad
		// value.
		job.updateSkipAd(result.checkSign());
		job.notifyJobSuccess(getController());
	}

}
