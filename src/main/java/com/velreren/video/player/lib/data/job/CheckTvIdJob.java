/*
 * Checks the video's tv id before other work and fails with "invalid_tvQid_error" when it is
 * unusable; otherwise it succeeds without changing anything.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.StringUtils;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.video.player.lib.utils.PlayerDebugUtils;
import com.velreren.video.utils.LogUtils;

public class CheckTvIdJob
	extends VideoJob
{
	private static final String TAG = "Player/Lib/Data/CheckTvIdJob";
	
	public CheckTvIdJob(IVideo video, VideoJobListener listener) {
		super("Player/Lib/Data/CheckTvIdJob", video, listener);
	}

	@Override
	public void onRun(JobController controller) {
		// Fails on an empty id, on the literal "0", or when the debug switch forces it; for
		// example "0" fails, while "12345" passes unless the switch is on.
		if(StringUtils.isEmpty(getData().getTvId())
			|| StringUtils.equals(getData().getTvId(), "0")
			|| PlayerDebugUtils.instance().testInvalidTvQid())
		{
			if(LogUtils.mIsDebug) {LogUtils.d(TAG, "errorData.run() tvId=" + getData().getTvId());}
			JobError error = new JobError("invalid_tvQid_error");
			notifyJobFail(controller, error);
		} else {
			notifyJobSuccess(controller);
		}
	}

}
