/*
 * Fails the job with "live_finish_error" when the live program's end time is already earlier than
 * the server's current time, and succeeds otherwise.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.video.player.lib.utils.SysUtils;
import com.velreren.video.utils.LogUtils;

public class CheckLiveEndVideoJob extends VideoJob {
    private static final String TAG = "Player/Lib/Data/CheckLiveEndVideoJob";
    
    public CheckLiveEndVideoJob(IVideo data, VideoJobListener listener){
        super(TAG, data, listener);        
    }
    @Override
    public void onRun(JobController jobController) {
        long now = SysUtils.getServerTimeMillis();        
        if(LogUtils.mIsDebug) LogUtils.d(TAG, "onRun() getLiveEndTime=" + getData().getLiveEndTime() + "mNowTime = " + now);
        // A server time of zero is treated as unknown, so the end-time check is skipped and the
        // job succeeds.
        if(now == 0){
            notifyJobSuccess(jobController);
        }else{
        	// An end time equal to now still passes; for example, end 1000 with now 1000 succeeds,
        	// while end 999 fails.
        	if(getData().getLiveEndTime() < now){
    			notifyJobFail(jobController, new JobError("live_finish_error"));
    		}else{
    			notifyJobSuccess(jobController);
    		}
        }
        
    }

}
