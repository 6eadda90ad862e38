/*
 * Fetches album info for the video's tv id through TVApi.albumInfo and copies the returned album
 * data into the video. MyCallback turns an API exception into a JobError that names the API and tv
 * id, and fails the job. On success, debug switches are checked first in a fixed order, and any
 * one that is on turns the result into a fake exception routed through onException. getRequestName
 * and getRequestId label the performance record for the request.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.performance.PerfVideoJob;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.sdk.utils.job.JobControllerHolder;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.tv2.result.ApiResultAlbum;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.IApiCallback;
import com.velreren.video.player.lib.utils.PlayerDebugUtils;
import com.velreren.video.player.lib.utils.Utils;
import com.velreren.video.utils.LogUtils;

public class FetchAlbumInfoJob
	extends PerfVideoJob
{
	private static final String TAG = "Player/Lib/Data/FetchAlbumInfoJob";
	
	public FetchAlbumInfoJob(IVideo video, VideoJobListener listener) {
		super("Player/Lib/Data/FetchAlbumInfoJob", video, listener);
	}
	
	@Override
	public String getRequestName() {
		return "tv_albumInfo";
	}
	
	@Override
	public String getRequestId() {
		return getData().getTvId();
	}

	@Override
	public void onRun(JobController controller) {
		if(LogUtils.mIsDebug) {LogUtils.d(TAG, "onRun() video.tvId=" + getData().getTvId() 
				+ getData().getAlbumName()
				+ "tvname = "+getData().getTvName());}
		// Asynchronous: the job completes only when MyCallback notifies the controller.
		TVApi.albumInfo
			.call(new MyCallback(this, controller), getData().getTvId());
	}

	static class MyCallback
		extends JobControllerHolder
		implements IApiCallback<ApiResultAlbum>
	{
		private static final String TAG = "Player/Lib/Data/FetchAlbumInfoJob";
		final FetchAlbumInfoJob job;

		public MyCallback(FetchAlbumInfoJob job, JobController controller) {
			super(controller);
			this.job = job;
		}

		@Override
		public void onException(ApiException exception) {
			if(LogUtils.mIsDebug) {LogUtils.d(TAG, "onException(" + exception + ")");}
			job.parseResult(exception);
			String tvId = job.getData().getTvId();
			// For example, tv id 123 gives "api:albumInfo, tvId:123, expMsg:<message>", kept
			// alongside the raw code and message in the JobError.
			String expMsg = "api:albumInfo"
				+ ", tvId:" + tvId
				+ ", expMsg:" + exception.getMessage();
			JobError error = new JobError(
					exception.getCode(),
					exception.getMessage(),
					expMsg,
					"TVApi.albumInfo",
					exception);
			job.notifyJobFail(getController(), error);
		}

		@Override
		public void onSuccess(ApiResultAlbum result) {
			// Unlike the next line, this logs whether or not mIsDebug is set.
			LogUtils.d(TAG, "onSuccess(" + result + ")" + job.getData());
			// Guards against a null result so logging cannot throw before parseResult runs.
			if(LogUtils.mIsDebug) {LogUtils.d(TAG, "onSuccess() fetch album=" + (result == null ? null : Utils.albumInfoToString(result.data)));}
			// Called before the debug checks, so a faked failure records both this result and,
			// inside onException, the fake exception.
			job.parseResult(result);
			// Debug switches can replace a successful result with a fake API error
			if(PlayerDebugUtils.instance().testApiAllForE000012()) {
				String code = "E000012";
				int vc = 200;
				// Only the first switch that is on takes effect; with both E000012 and E000054 on,
				// only E000012 is raised.
				onException(PlayerDebugUtils.instance().createFakeApiException(
						"message for " + code,
						code,
						String.valueOf(vc),
						null));
			} else if(PlayerDebugUtils.instance().testApiAllForE000054()) {
				String code = "E000054";
				int vc = 200;
				onException(PlayerDebugUtils.instance().createFakeApiException(
						"message for " + code,
						code,
						String.valueOf(vc),
						null));
			} else if(PlayerDebugUtils.instance().testApiCommonForE000001()) {
				String code = "E000001";
				int vc = 200;
				onException(PlayerDebugUtils.instance().createFakeApiException(
						"message for " + code,
						code,
						String.valueOf(vc),
						null));
			} else {
				// A value of 0 means this switch is off; any other value is used as the HTTP
				// status of the fake exception.
				int code = PlayerDebugUtils.instance().testHttpCommonErrorCode();
				if(code != 0) {
					String errMsg = "message for" + code;
					String vid = "";
					int vc = code;
					String url = "http://fake.url.com";
					// For example, a code of 500 passes an empty string where the other branches
					// pass the error code, "500" as the status and a fake URL.
					onException(PlayerDebugUtils.instance().createFakeApiException(
							errMsg,
							vid,
							String.valueOf(vc),
							url));
				} else if(PlayerDebugUtils.instance().testHttpJsonFail()) {
					// A fixed "-100" code with status 200 stands for a response whose JSON failed
					// to parse.
					String jsonCode = "-100"; 
					int vc = 200;
					onException(PlayerDebugUtils.instance().createFakeApiException(
							"message for " + jsonCode,
							jsonCode,
							String.valueOf(vc),
							"http://fake.url.com"));
				} else {
					// A null result or null data still ends in success, but leaves the video
					// unchanged.
					if(result != null && result.data != null) {
						// qpId is written onto the existing album object directly, before copyFrom
						// brings over the rest of the returned data.
						job.getData().getAlbum().qpId = result.data.qpId;
						job.getData().copyFrom(result.data);
					}
					job.notifyJobSuccess(getController());
				}
			}
		}

	}
}
