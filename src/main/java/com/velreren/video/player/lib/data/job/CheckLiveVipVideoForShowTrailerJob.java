/*
 * Decides whether a live video should show its trailer for the current user and records that flag
 * on the video. With no user id, the trailer is shown and no request is made. Otherwise the VIP
 * live authorization is called with the tv id, device id, user id and cookie. An error from that
 * call sets the trailer flag and a result clears it. Every path, including the error path, reports
 * the job as successful.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.performance.PerfVideoJob;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.sdk.utils.job.JobControllerHolder;
import com.velreren.tvapi.vrs.BOSSHelper;
import com.velreren.tvapi.vrs.IVrsCallback;
import com.velreren.tvapi.vrs.result.ApiResultAuthVipVideo;
import com.velreren.video.api.ApiException;
import com.velreren.video.player.lib.utils.StringUtils;
import com.velreren.video.utils.LogUtils;

/**
 * 检查视频属于预告片并且登陆用户是会员
 */
public class CheckLiveVipVideoForShowTrailerJob extends PerfVideoJob {
    private static final String TAG = "Player/Lib/Data/CheckLiveVipVideoForShowTrailerJob";

    /**
     * Device id, user id and cookie are fixed at construction and passed unchanged to the
     * authorization call.
     */
    private final String mUniqueDeviceId, mUserId, mCookie;


    public CheckLiveVipVideoForShowTrailerJob(IVideo data, VideoJobListener listener, String uniqueDeviceId, String uid, String cookie) {
        super(TAG, data, listener);
        mUniqueDeviceId = uniqueDeviceId;
        mUserId = uid;
        mCookie = cookie;
    }

    /**
     * These override the base job's request labels: a fixed request name, and the video's tv id as
     * the request id.
     */
    @Override
    public String getRequestName() {
        return "boss_authVipVideo_live";
    }

    @Override
    public String getRequestId() {
        return getData().getTvId();
    }
    
    @Override
    public void onRun(JobController jobController) {
        if(LogUtils.mIsDebug) LogUtils.d(TAG,"onRun() tvId=" + getData().getTvId() + ", uniqueDeviceId=" + mUniqueDeviceId + ", hasCookie=" + !StringUtils.isEmpty(mCookie) + "userId=" + mUserId);

        // An empty or missing user id skips the network call entirely and goes straight to showing
        // the trailer.
        if (StringUtils.isEmpty(mUserId)) {
            getData().setLiveVipShowTrailer(true);
            notifyJobSuccess(jobController);
        } else {
            String tvId = getData().getTvId();
            // The argument array is ordered as tv id, device id, user id, cookie.
            BOSSHelper.authVipLiveProgram
                    .call(new MyCallback(this, jobController), new String[]{tvId, mUniqueDeviceId, mUserId, mCookie});
        }
    }

    /**
     * Holds the job controller so the asynchronous callback can finish the job it belongs to.
     */
    class MyCallback extends JobControllerHolder implements IVrsCallback<ApiResultAuthVipVideo> {
        final CheckLiveVipVideoForShowTrailerJob job;

        public MyCallback(CheckLiveVipVideoForShowTrailerJob job, JobController controller) {
            super(controller);
            this.job = job;
        }

        /**
         * The failure is first recorded through parseResult, then treated as no VIP access, so the
         * trailer is shown and the job still succeeds.
         */
        @Override
        public void onException(ApiException ex) {
            job.parseResult(ex);
            if(LogUtils.mIsDebug) LogUtils.d(TAG, "setLiveVipShowTrailer(true)");
            getData().setLiveVipShowTrailer(true);
            notifyJobSuccess(getController());
        }

        @Override
        public void onSuccess(ApiResultAuthVipVideo result) {
            job.parseResult(result);
            if(LogUtils.mIsDebug) LogUtils.d(TAG, "onSuccess: setLiveVipShowTrailer(false)");
            // Any successful authorization result clears the trailer flag, without looking inside
            // the result.
            getData().setLiveVipShowTrailer(false);
            notifyJobSuccess(getController());
        }

    }
}
