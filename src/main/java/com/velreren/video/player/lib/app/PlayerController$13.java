package com.velreren.video.player.lib.app;

import com.velreren.report.LogRecord;
import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.player.ui.OnRequestChannelInfoListener;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.tvapi.tv2.model.TVChannelCarouselTag;
import com.velreren.video.player.lib.data.provider.CarouselCacheManager;
import com.velreren.video.utils.LogUtils;

/**
 * Serves the carousel UI's channel data requests. Three of them go to the provider's loaders, and
 * the full channel list comes from the cache.
 */
class PlayerController$13 implements OnRequestChannelInfoListener {
	final /* synthetic */ PlayerController this$0;

	PlayerController$13(PlayerController this$0) {
		this.this$0 = this$0;
	}

	public void onRequestChannelDetail(TVChannelCarousel channel, IVideoProvider.ChannelDetailCallback callback) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.this$0.TAG, "mRequestChannelInfoListener.onRequestCurrentChannelInfo(" + channel + ")");
		}
		// LogRecord is written even when debug logging is off.
		LogRecord.d(this.this$0.TAG, "mRequestChannelInfoListener.onRequestCurrentChannelInfo(" + channel + ")");
		this.this$0.mProvider.startLoadCurrentChannelDetail(channel, callback);
	}

	public void onRequestFullChannelDetail(TVChannelCarouselTag category, IVideoProvider.AllChannelDetailCallback callback) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.this$0.TAG, "mRequestChannelInfoListener.requestFullChannelInfoWithTag()");
		}
		LogRecord.d(this.this$0.TAG, "mRequestChannelInfoListener.requestFullChannelInfoWithTag()");
		this.this$0.mProvider.startLoadAllChannelDetail(category, callback);
	}

	public void onRequestFullChannel(TVChannelCarouselTag category, IVideoProvider.AllChannelCallback callback) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.this$0.TAG, "mRequestChannelInfoListener.requestFullChannelWithTag()");
		}
		LogRecord.d(this.this$0.TAG, "mRequestChannelInfoListener.requestFullChannelWithTag()");
		// This is answered at once on the caller's thread from CarouselCacheManager. No provider
		// request is made, so the result is whatever the cache holds for this tag.
		callback.onDataReady(category, CarouselCacheManager.getInstance().getAllChannels(category));
	}

	public void onRequestProgramList(TVChannelCarousel channel, IVideoProvider.ProgramListCallback callback) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.this$0.TAG, "mRequestChannelInfoListener.onRequestChannelProgramList(" + channel + ")");
		}
		LogRecord.d(this.this$0.TAG, "mRequestChannelInfoListener.onRequestChannelProgramList(" + channel + ")");
		// The provider takes the callback before the channel, the reverse of this listener's
		// order.
		this.this$0.mProvider.startLoadCarouselProgramList(callback, channel);
	}
}
