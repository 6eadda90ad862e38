/*
 * Decides which carousel channel the player starts on and writes it into the video, both as an
 * Album with the channel id and name and as a ChannelCarousel. A channel id saved in history wins.
 * Without one, the first channel the provider already holds is used. With neither, the channel
 * list is requested through VrsHelper, and ChannelCarouselCallback finishes the job. Unlike the
 * other jobs, onRun runs on the calling thread, so only the web path completes asynchronously.
 */
package com.velreren.video.player.lib.data.job;

import android.content.Context;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.StringUtils;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.vrs.VrsHelper;
import com.velreren.tvapi.vrs.model.ChannelCarousel;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.player.lib.utils.Utils;
import com.velreren.video.utils.LogUtils;

import java.util.List;

public class FetchCurrentChannelJob extends VideoJob {

	private static final String TAG = "Player/Lib/Data/FetchCurrentChannelJob";

	private Context mContext;

	public FetchCurrentChannelJob(IVideo video, VideoJobListener listener, Context context) {
		super(TAG, video, listener);
		mContext = context;
	}

	@Override
	public String getName() {
		return TAG;
	}

	@Override
	public void onRun(final JobController jobController) {
		IVideo video = getData();

		// fetch channelId from history
		String channelId = Utils.getCarouselChannelIdFromHistory(mContext);
		String channelName = Utils.getCarouselChannelNameFromHistory(mContext);
		String channelTableNo = Utils.getCarouselChannelTableNoFromHistory(mContext);

		IVideoProvider provider = video.getProvider();
		List<?> channels = provider.getAllChannels();

		// Branch order with examples: no history id and an empty provider list goes to the web. A
		// history id such as "42" is used even when the provider has channels. Only a missing id
		// together with a non-empty list takes the provider's first channel.
		if(ListUtils.isEmpty(channels) && StringUtils.isEmpty(channelId)) {
			// no channels and no channelId, fetch channel list from web
			VrsHelper.channelListCarousel.call(new ChannelCarouselCallback(this, jobController), String.valueOf(1), "0");
		} else if (!StringUtils.isEmpty(channelId)){
			LogUtils.d(TAG, "fetch current Carousel Channel from History");
			// set current album for player
			Album album = new Album();
			album.live_channelId = channelId;
			album.chnName = channelName;
			video.setAlbum(album);
			// set current channel for provider
			ChannelCarousel channel = new ChannelCarousel();
			// The id and table number are parsed with -1 as the fallback value, while the album
			// keeps the history id as text.
			channel.id = StringUtils.parseLong(channelId, -1);
			channel.name = channelName;
			channel.tableNo =  StringUtils.parseLong(channelTableNo, -1);
			getData().setCarouselChannel(channel);

			notifyJobSuccess(jobController);
		} else {
			// Reached only when the provider's list is non-empty, so index 0 exists.
			ChannelCarousel currentChannel = (ChannelCarousel) provider.getAllChannels().get(0);
			// set current album for player
			Album album = new Album();
			album.live_channelId = String.valueOf(currentChannel.id);
			album.chnName = currentChannel.name;
			getData().setAlbum(album);
			// set current channel for provider
			getData().setCarouselChannel(currentChannel);

			notifyJobSuccess(jobController);
		}
	}
}
