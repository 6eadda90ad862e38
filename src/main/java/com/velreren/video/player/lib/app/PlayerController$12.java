package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.OnUserChannelChangeListener;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.utils.QosLogUtils;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.video.player.lib.data.provider.VideoItem;

class PlayerController$12 implements OnUserChannelChangeListener {
	final /* synthetic */ PlayerController this$0;

	PlayerController$12(PlayerController this$0) {
		this.this$0 = this$0;
	}

	public void onChannelChange(TVChannelCarousel channel) {
		QosLogUtils.d(this.this$0.TAG, "mUserChannelChangeListener.onChannelChange(channel=" + channel + ")");
		// A null channel is ignored. The current video and the mid-ad flag are left as they were.
		if (channel != null) {
			// The album carries only the channel id, as a string, and the channel name. The full
			// carousel channel is attached to the video afterwards.
			Album album = new Album();
			album.live_channelId = String.valueOf(channel.id);
			album.chnName = channel.name;
			IVideo movie = new VideoItem(this.this$0.mProvider, album, this.this$0.mProfile);
			movie.setCarouselChannel(channel);
			this.this$0.setVideoInner(movie);
			// The mid-ad flag is reset only when a channel switch actually happens.
			this.this$0.mMidAdComing = false;
		}
	}
}
