/*
 * Picks the channel to use, obtains its detail through
 * FetchAllCarouselChannelDetailTask.getChannelDetail on a ThreadUtils thread, and stores it on the
 * video's provider together with the album of the current program. It differs from the from-cache
 * variant only in this lookup call and in having no log when no override channel is given.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.player.data.CarouselChannelDetail;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.video.player.lib.data.provider.FetchAllCarouselChannelDetailTask;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.ThreadUtils;

public class CarouselFetchCurrentChannelDetailJob extends VideoJob {
	static String TAG = "Player/Data/FetchCurrentChannelDetailJob";
	/**
	 * Override channel from the constructor; when null, the result of the video's
	 * getCarouselChannel is used.
	 */
	TVChannelCarousel mChannel;

	public CarouselFetchCurrentChannelDetailJob(IVideo video,
			TVChannelCarousel channel, VideoJobListener listener) {
		super(TAG, video, listener);
		mChannel = channel;
	}

	@Override
	public void onRun(final JobController jobController) {
		ThreadUtils.execute(new Runnable() {

			@Override
			public void run() {

				if (LogUtils.mIsDebug) {
					LogUtils.d(TAG, "onRun");
				}
				IVideo video = getData();
				TVChannelCarousel channel = video.getCarouselChannel();
				if (mChannel != null) {
					channel = mChannel;
				}
				if (LogUtils.mIsDebug) {
					LogUtils.d(TAG, "CarouselChannel="+channel);
				}
				FetchAllCarouselChannelDetailTask task = FetchAllCarouselChannelDetailTask
						.getInstance();
				// Called on the worker thread, so any blocking inside getChannelDetail stays off
				// the caller of onRun.
				CarouselChannelDetail channelDetail = task
						.getChannelDetail(channel);
				// A null detail skips both updates, and the job still succeeds below.
				if (channelDetail != null) {
					// 更新电视台详情对象
					video.getProvider().setCurrentChannelDetail(channelDetail);
					// A null current program sets the video's carousel program to null.
					video.setCurrentCarouselProgram(channelDetail
							.getCurrentProgram() != null ? channelDetail
							.getCurrentProgram().getAlbum() : null);
				}
				notifyJobSuccess(jobController);
			}
		});

	}

}
