/*
 * Copies every carousel channel detail held by the shared FetchAllCarouselChannelDetailTask
 * instance into the video's provider. The work runs on a ThreadUtils worker thread. The job
 * reports success in every case, including when the video or its provider is null and nothing is
 * copied.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.player.data.CarouselChannelDetail;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.video.player.lib.data.provider.FetchAllCarouselChannelDetailTask;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class FetchAllCarouselChannelDetailJob extends VideoJob {

	private static final String TAG = "Player/Lib/Data/FetchAllCarouselChannelDetailJob";

	public FetchAllCarouselChannelDetailJob(IVideo video, VideoJobListener listener) {
		super(TAG, video, listener);
	}

	@Override
	public String getName() {
		return TAG;
	}

	@Override
	public void onRun(final JobController jobController) {
		// onRun returns at once; the job finishes later on the worker thread, when
		// notifyJobSuccess is called.
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				if(LogUtils.mIsDebug) {
					LogUtils.d(TAG, "onRun()");
				}
				IVideo video = (IVideo) getData();
				if(video != null) {
					IVideoProvider provider = video.getProvider();
					if(provider != null) {
						FetchAllCarouselChannelDetailTask task = FetchAllCarouselChannelDetailTask.getInstance();
						List<CarouselChannelDetail> allChannelDetails = task.getAllChannelDetails();
						// A new ArrayList gives the provider its own list object, separate from
						// the one the task returned, so adding or removing entries in one list
						// does not change the other.
						List<CarouselChannelDetail> result = new ArrayList<CarouselChannelDetail>(allChannelDetails);
						provider.setAllChannelDetails(result);
					}
				}
				notifyJobSuccess(jobController);
			}
		});
	}

}
