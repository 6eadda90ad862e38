/*
 * Requests video info for the current episode and writes the result onto the video as push info.
 * onRun fails at once for live videos; for others it starts an asynchronous VrsHelper.videoInfo
 * call whose MyCallback2 later finishes the job. Each callback path first passes the result or
 * exception to parseResult, then either updates the video and reports success, or reports failure
 * with a detailed JobError. getRequestId and getRequestName identify the request by tvId and a
 * fixed name.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.performance.PerfVideoJob;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.sdk.utils.job.JobControllerHolder;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.tvapi.vrs.IVrsCallback;
import com.velreren.tvapi.vrs.VrsHelper;
import com.velreren.tvapi.vrs.result.ApiResultVideoInfo;
import com.velreren.video.api.ApiException;
import com.velreren.video.player.lib.utils.StringUtils;
import com.velreren.video.utils.LogUtils;

/**
 * 获取播放信息job
 */
public class FetchPushInfoJob extends PerfVideoJob {
	/**
	 * Per-instance log tag that joins the job name with the hash code in hex, so logs from
	 * concurrent jobs can be told apart; it is set after the super constructor has run.
	 */
	final String TAG = getName() + "@" + Integer.toHexString(hashCode());

	public FetchPushInfoJob(IVideo data, VideoJobListener listener) {
		super("Player/Lib/Data/FetchPushInfoJob", data, listener);
	}

	@Override
	public String getRequestName() {
		return "vrs_videoInfo";
	}

	@Override
	public String getRequestId() {
		return getData().getTvId();
	}

    @Override
    public void onRun(JobController controller) {
        String vid = getData().getVid();
        // An empty vid is replaced by the fixed string below, which is then both logged and sent
        // with the request.
        if (StringUtils.isEmpty(vid)) {
            vid = "12345678912345678912345678912345";
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onRun()"
                            + " albumId=" + getData().getAlbumId()
                            + ", tvId=" + getData().getTvId()
                            + ", vid=" + vid
                            + ", isLive=" + getData().isLive()
            );
        }

        if (getData().isLive()) {
            notifyJobFail(controller, new JobError("push_live_error"));
        } else {
            VrsHelper.videoInfo.call(new MyCallback2(this, controller), getData().getTvId(), vid, "2");
        }
    }

    /**
     * Static nested callback that keeps the job and, through JobControllerHolder, the controller,
     * so it can finish the job when the asynchronous call returns.
     */
    static class MyCallback2 extends JobControllerHolder implements IVrsCallback<ApiResultVideoInfo> {
        final FetchPushInfoJob job;

        public MyCallback2(FetchPushInfoJob job, JobController controller) {
            super(controller);
            this.job = job;
        }

        @Override
        public void onException(ApiException e) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(job.TAG, "onException(" + e + ")");
            }

            job.parseResult(e);

            String albumId = job.getData().getAlbumId();
            String tvQid = job.getData().getTvId();
            String errMsg = e.getMessage();
            // The error keeps the exception's code and message and adds a detail string with the
            // album id, tvId and message, plus the name of the call site.
            JobError error = new JobError(e.getCode(), e.getMessage(),
                    "api:videoInfo, aid:" + albumId + ", tvId:" + tvQid + ", expMsg:" + errMsg,
                    "VrsHelper.videoInfo", e);
            job.notifyJobFail(getController(), error);
        }

        @Override
        public void onSuccess(ApiResultVideoInfo result) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(job.TAG, "onSuccess(" + result + ")");
            }

            job.parseResult(result);

            // Push info is stored before success is reported, so listeners see the updated data.
            job.getData().updatePushInfo(result);

            job.notifyJobSuccess(getController());
        }

    }

}
