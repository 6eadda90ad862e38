/*
 * Looks up the detail for one carousel channel on a ThreadUtils worker thread and stores it on the
 * video's provider. It also sets the album of that channel's current program on the video. A
 * channel passed to the constructor takes precedence over the video's current carousel channel.
 * When the shared FetchAllCarouselChannelDetailTask has no detail for the channel, nothing changes
 * and the job still reports success.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.player.data.CarouselChannelDetail;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.tvapi.vrs.model.ChannelCarousel;
import com.velreren.video.player.lib.data.provider.FetchAllCarouselChannelDetailTask;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.ThreadUtils;

public class FetchCurrentChannelDetailJob extends VideoJob {

	static String TAG = "Player/Data/FetchCurrentChannelDetailJob";

	ChannelCarousel mChannel;
	public FetchCurrentChannelDetailJob(IVideo video,ChannelCarousel channel,final VideoJobListener listener) {
		super(TAG, video, listener);
		mChannel = channel;

	}

	@Override
	public void onRun(final JobController jobController) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				if(LogUtils.mIsDebug){
					LogUtils.d(TAG, "onRun");
				}
				IVideo video = (IVideo) getData();
				ChannelCarousel channel = video.getCarouselChannel();
				if (mChannel != null) {
					channel = mChannel;
				}
				if(LogUtils.mIsDebug){
					LogUtils.d(TAG, "CarouselChannel="+channel);
				}
				FetchAllCarouselChannelDetailTask task = FetchAllCarouselChannelDetailTask.getInstance();
				CarouselChannelDetail channelDetail = task.getChannelDetail(channel);

				if (channelDetail != null) {
					video.getProvider().setCurrentChannelDetail(channelDetail);
					// A detail with no current program sets the video's current program to null
					// rather than leaving the previous value in place.
					video.setCurrentCarouselProgram(channelDetail.getCurrentProgram() != null ? channelDetail.getCurrentProgram().getAlbum() : null);
				}
				notifyJobSuccess(jobController);
			}
		});
	}

}
