/*
 * Chooses the carousel channel to play and writes it into the video twice, as an Album and as a
 * TVChannelCarousel. A channel id saved in history takes precedence. Otherwise the first channel
 * in CarouselCacheManager's channel list is used, so that list must already be filled, for example
 * by CarouselFetchAllChannelAndTagJob. Unlike the other carousel jobs, onRun does its work on the
 * calling thread, and each branch ends in notifyJobSuccess.
 */
package com.velreren.video.player.lib.data.job;

import android.content.Context;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.StringUtils;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.video.player.lib.data.provider.CarouselCacheManager;
import com.velreren.video.player.lib.utils.Utils;
import com.velreren.video.utils.LogUtils;

public class CarouselFetchCurrentChannelJob extends VideoJob {
	private final static String TAG = "Player/Lib/Data/FetchCurrentChannelJob";

	/**
	 * Used only to read the saved channel history.
	 */
	private Context mContext;

	public CarouselFetchCurrentChannelJob(IVideo video,
			VideoJobListener jobListener, Context context) {
		super(TAG, video, jobListener);
		mContext = context;
	}

	@Override
	public String getName() {
		return TAG;
	}

	@Override
	public void onRun(final JobController jobController) {

		String channelId = Utils.getCarouselChannelIdFromHistory(mContext);
		String channelName = Utils.getCarouselChannelNameFromHistory(mContext);
		// The name and table number are read even when the id is empty, but only the history
		// branch uses them.
		String channelTableNo = Utils.getCarouselChannelTableNoFromHistory(mContext);
		// An empty history id sends control to the cached channel list instead.
		if (!StringUtils.isEmpty(channelId)) {
			LogUtils.d(TAG, "fetch current Carousel Channel from History");
			Album channelAlbum = new Album();
			channelAlbum.live_channelId = channelId;
			channelAlbum.chnName = channelName;
			getData().setAlbum(channelAlbum);

			TVChannelCarousel carouselChannel = new TVChannelCarousel();
			// History values are strings; parseLong turns "101" into 101, and the table number in
			// the same way becomes sid.
			carouselChannel.id = StringUtils.parseLong(channelId);
			carouselChannel.name = channelName;
			carouselChannel.sid = StringUtils.parseLong(channelTableNo);

			getData().setCarouselChannel(carouselChannel);
			notifyJobSuccess(jobController);
		} else {
			LogUtils.d(TAG, "fetch current Carousel Channel from channelList");
			CarouselCacheManager cacheManager = CarouselCacheManager
					.getInstance();

			// When history holds no id, the first cached channel becomes the default.
			TVChannelCarousel carouselChannel = (TVChannelCarousel) cacheManager
					.getAllChannels().get(0);

			Album channelAlbum = new Album();
			// The album mirrors the cached channel, with id 101 becoming "101" plus the channel
			// name; the channel object itself is set unchanged, keeping whatever sid the cache
			// holds.
			channelAlbum.live_channelId = String
					.valueOf(carouselChannel.id);
			channelAlbum.chnName = carouselChannel.name;

			getData().setAlbum(channelAlbum);
			getData().setCarouselChannel(carouselChannel);
			notifyJobSuccess(jobController);

		}

	}

}
