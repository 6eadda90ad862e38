/*
 * Wraps one synchronous channel-list request in a lazily created singleton. The callback fills a
 * local list, which is returned once the call comes back. Nothing is cached, so each call makes a
 * new request.
 */
package com.velreren.video.player.lib.data.provider;

import com.velreren.tvapi.vrs.IVrsCallback;
import com.velreren.tvapi.vrs.VrsHelper;
import com.velreren.tvapi.vrs.model.ChannelCarousel;
import com.velreren.tvapi.vrs.result.ApiResultChannelListCarousel;
import com.velreren.video.api.ApiException;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the list of every carousel channel. The request blocks the caller.
 */
public class FetchAllCarouselChannelListTask {

	private static final String TAG = "Player/Lib/Data/FetchAllCarouselChannelListTask";
	/**
	 * Created by the first getInstance call; synchronization keeps two threads from each creating
	 * one.
	 */
	private static FetchAllCarouselChannelListTask sInstance;

	private FetchAllCarouselChannelListTask() {
	}

	public static synchronized FetchAllCarouselChannelListTask getInstance() {
		if (sInstance == null) {
			sInstance = new FetchAllCarouselChannelListTask();
		}
		return sInstance;
	}

	/**
	 * The channels, or an empty list when the request fails.
	 */
	public List<ChannelCarousel> getChannelList() {
		// Final so the anonymous callback can fill it; the call blocks, so the list is filled
		// before it is returned.
		final List<ChannelCarousel> channels = new ArrayList<ChannelCarousel>();
		VrsHelper.channelListCarousel.callSync(new IVrsCallback<ApiResultChannelListCarousel>() {
			@Override
			public void onSuccess(ApiResultChannelListCarousel result) {
				// A null result or a null channel list adds nothing, so the list stays empty.
				if (result != null && result.getCarouselChannelList() != null) {
					channels.addAll(result.getCarouselChannelList());
				}
			}

			@Override
			public void onException(ApiException e) {
				LogUtils.e(TAG, "getChannelList() failed: " + e);
			}
		}, String.valueOf(1), "0");
		return channels;
	}
}
