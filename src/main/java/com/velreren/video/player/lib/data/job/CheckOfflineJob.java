/*
 * Reports failure on every run. A new background thread builds a network_error job error that
 * carries an API exception created with "-50" and the reason "no offline album", then fails the
 * job through the controller. No data is fetched; the video's tv id is read only to place it in
 * the error detail.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.sdk.utils.job.JobControllerHolder;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.video.api.ApiException;
import com.velreren.video.utils.LogUtils;

/**
 * 检测数据 
 */
public class CheckOfflineJob extends VideoJob {
    private static final String TAG = "Player/Lib/Data/CheckOfflineJob";

    public CheckOfflineJob(IVideo data, VideoJobListener listener) {
        super(TAG, data, listener);
    }

    @Override
    public void onRun(JobController jobController) {
        // Each run starts its own named thread, so the failure is delivered off the caller's
        // thread.
        Thread thread = new Thread(new MyRunnable(this, jobController), "FetchHistoryOfOfflineJob-thread");
        thread.start();
    }

    /**
     * Keeps the controller and the job so the thread can fail the right job.
     */
    class MyRunnable extends JobControllerHolder implements Runnable {
        final CheckOfflineJob job;

        public MyRunnable(CheckOfflineJob job, JobController controller) {
            super(controller);
            this.job = job;
        }

        @Override
        public void run() {
            if(LogUtils.mIsDebug) LogUtils.d(TAG, "MyRunnable.run()");

            // 获取tvId
            String tvId = getData().getTvId();

            // 没有离线专辑，直接失败
            ApiException exception = new ApiException(null,null, "-50", null);
            String extra = "no offline album";
            // The detail string names the API, the tv id and the reason, for example
            // "api:fetchHistoryOfOffline, tvId:123, extra: no offline album".
            job.notifyJobFail(getController(), new JobError("network_error",  "network_error",
                "api:fetchHistoryOfOffline, tvId:" + tvId + ", extra: " + extra, "fetchHistoryOfOffline", exception));
        }

    }

}
