/*
 * Loads the channel details for the channels of one tag through FetchAllCarouselChannelDetailTask
 * and stores them in CarouselCacheManager, on a ThreadUtils worker thread. The tag is fixed at
 * construction. The returned list is passed on as it is, with no copy. Success is reported both
 * after the update and when the video or provider is missing.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.player.data.CarouselChannelDetail;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.tvapi.tv2.model.TVChannelCarouselTag;
import com.velreren.video.player.lib.data.provider.CarouselCacheManager;
import com.velreren.video.player.lib.data.provider.FetchAllCarouselChannelDetailTask;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.ThreadUtils;

import java.util.List;

public class CarouselFetchAllChannelDetailInTagJob extends VideoJob {
	private static final String TAG = "Player/Lib/Data/FetchAllCarouselChannelDetailJob";
	/**
	 * The tag whose channel details are fetched, set once in the constructor.
	 */
	TVChannelCarouselTag mTag;
	
	public CarouselFetchAllChannelDetailInTagJob(TVChannelCarouselTag tag, IVideo video, VideoJobListener jobListener) {
		super(TAG, video, jobListener);
		mTag = tag;
	}
	
	@Override
	public  String getName() {
		return TAG;
	}

	@Override
	public void onRun(final JobController jobController) {
		ThreadUtils.execute(new Runnable() {
			@Override
             public void run() {
				 
				if(LogUtils.mIsDebug){
					LogUtils.d(TAG, "onRun()");
				}
				
                IVideo video = getData();
                // Without a video or provider nothing is fetched, and the job still succeeds.
                if (video == null || video.getProvider() == null) {
                    notifyJobSuccess(jobController);
                    return;
                }
                
                FetchAllCarouselChannelDetailTask task = FetchAllCarouselChannelDetailTask.getInstance();
                // Runs on the worker thread, so a blocking fetch here does not hold up the caller
                // of onRun.
                List<CarouselChannelDetail> channelDetails=task.fetchAllChannelDetailsInTag(mTag);
                CarouselCacheManager.getInstance().updateChannelDetails(channelDetails);
				notifyJobSuccess(jobController);
            }
        });

    }
}
