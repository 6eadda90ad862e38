/*
 * Fetches the full carousel channel list and its tags with one TVApi.channelCarousel.callSync
 * request on a ThreadUtils worker thread, then stores both in the CarouselCacheManager singleton.
 * MyCallback does the cache work in onSuccess, while onException only logs and reports to the perf
 * recorder. notifyJobSuccess follows callSync on the same thread whichever callback ran, so the
 * job reports success even after an exception.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.ListUtils;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.tvapi.tv2.model.TVChannelCarouselTag;
import com.velreren.tvapi.tv2.result.ApiResultTVChannelListCarousel;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.IApiCallback;
import com.velreren.video.player.lib.data.provider.CarouselCacheManager;
import com.velreren.video.player.lib.utils.performance.PerfRecorderWrapper;
import com.velreren.video.plugin.PluginProvider;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class CarouselFetchAllChannelAndTagJob extends VideoJob {
	private static final String TAG = "Player/Lib/Data/FetchAllCarouselChannelJob";
	/**
	 * Records the timing and outcome of the channel request; run starts it, and MyCallback ends it
	 * with notifySuccess or notifyFail.
	 */
	PerfRecorderWrapper mPerfDataProvider = new PerfRecorderWrapper();

	public CarouselFetchAllChannelAndTagJob(IVideo video,
			VideoJobListener jobListener) {
		super(TAG, video, jobListener);
	}

	@Override
	public void onRun(final JobController jobController) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				if (LogUtils.mIsDebug)
					LogUtils.d(TAG, "onRun()");
				mPerfDataProvider.notifyStart("tv_channelCarousel", "channelList");
				String[] params;
				// Fixed request parameters, passed by position to channelCarousel.
				params = new String[] { "2", "0", "0", "1.0" };
				TVApi.channelCarousel.callSync(new MyCallback(), params);

				// Reached after callSync returns, whether onSuccess or onException was called.
				notifyJobSuccess(jobController);
			}
		});
	}

	class MyCallback implements IApiCallback<ApiResultTVChannelListCarousel> {
		@Override
		public void onException(ApiException e) {
			LogUtils.e(TAG,
					"TVApi.channelCarousel() onException(" + e + ")");
			if (e != null) {
				LogUtils.e(TAG, "TVApi.channelCarousel() onException(" + e.toString()
						+ ")");
			}
			mPerfDataProvider.notifyFail(e);
		}

		@Override
		public void onSuccess(ApiResultTVChannelListCarousel result) {
			// A null result is ignored, so nothing is recorded and the cache keeps its previous
			// contents.
			if (result != null) {
				mPerfDataProvider.notifySuccess(result);
				List<TVChannelCarousel> lstChannel = result.data;
				List<TVChannelCarouselTag> lstTag = result.tags;

				// add all tag, holding the ids of every channel
				TVChannelCarouselTag tag = new TVChannelCarouselTag();
				// The tag name comes from a string resource of the plugin context.
				tag.name = PluginProvider.instance().getContext().getResources().getString(
						2131099669);
				// Each id is converted with String.valueOf, so channel id 101 becomes "101"; an
				// empty channel list gives a tag with an empty cid list.
				List<String> id = new ArrayList<String>();
				if (!ListUtils.isEmpty(lstChannel)) {
					for (TVChannelCarousel channel : lstChannel) {
						id.add(String.valueOf(channel.id));
					}
				}
				tag.cid = id;
				// Index 0 puts this tag ahead of the tags sent by the server.
				lstTag.add(0, tag);
				// Both lists go into the shared singleton cache, where
				// CarouselFetchCurrentChannelJob later reads the channel list.
				CarouselCacheManager.getInstance().updateChannels(lstChannel);
				CarouselCacheManager.getInstance().updateTags(lstTag);
				if (LogUtils.mIsDebug) {
					LogUtils.d(TAG,  "MyCallback.onSuccess() channelList="
							+ ListUtils.getCount(lstChannel) + " tagList="
							+ ListUtils.getCount(lstTag));
				}

			}
		}
	}
}
