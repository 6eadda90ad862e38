package com.velreren.video.player.lib.app;

import android.view.View;

import com.velreren.report.LogRecord;
import com.velreren.sdk.player.OnUserVideoChangeListener;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.utils.QosLogUtils;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.player.lib.utils.DataUtils;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.utils.LogUtils;

import java.util.List;

class PlayerController$14 implements OnUserVideoChangeListener {
	final /* synthetic */ PlayerController this$0;

	PlayerController$14(PlayerController this$0) {
		this.this$0 = this$0;
	}

	/**
	 * Ad overlays are hidden before any check, so even a rejected change clears them.
	 */
	public void onVideoChange(View v, IVideo movie) {
		this.this$0.hideAdOverlays();
		// Both the new and the current video are required, because the current one is compared
		// against for episode switching.
		if (movie == null || this.this$0.getVideo() == null) {
			LogUtils.e(this.this$0.TAG, "onVideoChange movie = null or getVideo()=null, return.");
			LogRecord.e(this.this$0.TAG, "onVideoChange movie = null or getVideo()=null, return.");
			return;
		}

		if (movie instanceof IVideo) {
			QosLogUtils.d(this.this$0.TAG, "onVideoChange(" + QosLogUtils.convertToString(movie) + ")");
			// Every accepted change stops the ad countdown and clears the mid-ad flag before
			// branching, carousel changes included.
			this.this$0.mPlayerControllerHandler.stopADCountDown();
			this.this$0.mMidAdComing = false;
			IVideo media = movie;
			
			
			// Carousel items never replace the playing video here. They open a new activity, or do
			// nothing when no click listener is set.
			if (movie.getProvider() != null && movie.getProvider().getSourceType() == SourceType.CAROUSEL) {
				if (this.this$0.mCarouselProgramClickListener != null) {
					Album album = movie.getAlbum();
					if (LogUtils.mIsDebug) {
						LogUtils.d(this.this$0.TAG, "onVideoChange for carousel, album=" + DataUtils.albumInfoToString(album));
					}
					LogRecord.d(this.this$0.TAG, "onVideoChange for carousel, album=" + DataUtils.albumInfoToString(album));
					// isOpenAlbumDetail decides between the album detail page and direct playback.
					if (this.this$0.isOpenAlbumDetail(movie)) {
						this.this$0.mCarouselProgramClickListener.startAlbumDetailActivity(this.this$0.mContext, album, "carousel_rec", 0, "carousel_rec", this.this$0.mTabSource);
					} else {
						this.this$0.mCarouselProgramClickListener.startPlayActivity(this.this$0.mContext, album, "carousel_rec", "carousel_rec", this.this$0.mTabSource);
					}
					return;
				}
				return;
			} else if (media.isBodanTvSeriesVideo()) {
				this.this$0.setVideoInner(movie);
				return;
			} else {
				IVideo currentVideo = this.this$0.getVideo();
				List<IVideo> episodes = currentVideo != null ? currentVideo.getEpisodeVideos() : null;
				// Only a switch within the same album of a series, with a non-empty episode list,
				// goes to onEpisodeChange. Everything else reloads through setVideoInner.
				if (!media.isTvSeries() || ListUtils.isEmpty(episodes) || !movie.equalAlbum(currentVideo)) {
					this.this$0.setVideoInner(movie);
					return;
				} else {
					this.this$0.onEpisodeChange(v, movie);
					return;
				}
			}
		} else {
			return;
		}
	}
}
