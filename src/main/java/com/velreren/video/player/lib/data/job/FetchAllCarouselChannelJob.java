/*
 * Pushes the carousel channel list held by the shared FetchAllCarouselChannelListTask into the
 * video's provider through updateChannels, then reports success. The work runs on a ThreadUtils
 * worker thread, so onRun returns before the provider is updated.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.tvapi.vrs.model.ChannelCarousel;
import com.velreren.video.player.lib.data.provider.FetchAllCarouselChannelListTask;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.ThreadUtils;

import java.util.List;

public class FetchAllCarouselChannelJob extends VideoJob {

	private static final String TAG = "Player/Lib/Data/FetchAllCarouselChannelJob";

	public FetchAllCarouselChannelJob(IVideo video, VideoJobListener listener) {
		super(TAG, video, listener);
	}

	@Override
	public void onRun(final JobController jobController) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				if(LogUtils.mIsDebug) {
					LogUtils.d(TAG, "onRun()");
				}
				// The list goes to the provider exactly as the task returns it, without the copy
				// that the channel detail job makes.
				FetchAllCarouselChannelListTask task = FetchAllCarouselChannelListTask.getInstance();
				List<ChannelCarousel> channelList = task.getChannelList();
				IVideo video = getData();
				IVideoProvider provider = video.getProvider();
				provider.updateChannels(channelList);

				notifyJobSuccess(jobController);
			}
		});
	}

}
