/*
 * Picks a channel, looks up its detail only in the cache of FetchAllCarouselChannelDetailTask, and
 * on a hit sets it as the current channel detail of the video's provider, along with the album of
 * the current program. A channel given to the constructor takes precedence over the video's own
 * carousel channel. The work runs on a ThreadUtils thread and ends in notifyJobSuccess, so a cache
 * miss leaves the video unchanged without failing the job.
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

public class CarouselFetchCurrentChannelDetailFromCacheJob extends VideoJob {
	/**
	 * Same tag string as CarouselFetchCurrentChannelDetailJob, so log lines from the two jobs
	 * share a tag.
	 */
	static String TAG = "Player/Data/FetchCurrentChannelDetailJob";
	/**
	 * Optional override channel; null means the video's carousel channel is used.
	 */
	TVChannelCarousel mChannel;

	public CarouselFetchCurrentChannelDetailFromCacheJob(IVideo video,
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
				}else{
					// Logs only when no override was given; the message prints mChannel, which is
					// null here, followed by the video's channel.
					if (LogUtils.mIsDebug) {
						LogUtils.e(TAG, "mChannel is empty"+mChannel+channel);
					}
				}
				if (LogUtils.mIsDebug) {
					LogUtils.d(TAG, "CarouselChannel="+channel);
				}
				FetchAllCarouselChannelDetailTask task = FetchAllCarouselChannelDetailTask
						.getInstance();
				CarouselChannelDetail channelDetail = task
						.getChannelDetailFromCache(channel);
				if (channelDetail != null) {
					// 更新电视台详情对象
					video.getProvider().setCurrentChannelDetail(channelDetail);
					// When the detail has no current program, the video's current carousel program
					// is set to null rather than left as it was.
					video.setCurrentCarouselProgram(channelDetail
							.getCurrentProgram() != null ? channelDetail
							.getCurrentProgram().getAlbum() : null);
				}
				notifyJobSuccess(jobController);
			}
		});

	}

}
