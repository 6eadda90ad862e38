package com.velreren.video.player.lib.app;

import android.app.Activity;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.ScreenMode;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.video.player.lib.error.ErrorHelper;
import com.velreren.video.player.lib.utils.MyLogUtils;
import com.velreren.video.player.lib.utils.StringUtils;
import com.velreren.video.player.lib.utils.Utils;
import com.velreren.video.player.ui.IQiyiAdOverlay;
import com.velreren.video.utils.LogUtils;

/**
 * Mirrors player state to mPlayerStateListener and to the optional multi-screen listener. Errors
 * are routed to a buy flow, windowed mode, finishing the activity, or the listener.
 */
class PlayerController$19 implements IMediaPlayer.OnStateChangedListener {
	final /* synthetic */ PlayerController this$0;

	PlayerController$19(PlayerController this$0) {
		this.this$0 = this$0;
	}

	public void onPreparing(IMediaPlayer player, IMedia media) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.this$0.TAG, "mOutStateChangedListener.onPreparing(" + player + ")");
		}
	}

	public void onPrepared(IMediaPlayer player, IMedia media) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.this$0.TAG, "mOutStateChangedListener.onPrepared(" + player + ")");
		}
		this.this$0.mPlayerStateListener.onPrepared();
	}

	public void onAdStarted(IMediaPlayer player, IMedia media, boolean isMiddleAd) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.this$0.TAG, "mOutStateChangedListener.onAdStart(" + player + "," + isMiddleAd + ")");
		}
		// The loading view is hidden before the ad is reported, so it does not cover the ad.
		this.this$0.mOverlay.hideLoadingView();
		this.this$0.mPlayerStateListener.onAdStarted();
		if (this.this$0.mMultiScreenStateChangeListener != null) {
			this.this$0.mMultiScreenStateChangeListener.onAdStart();
		}
		// For a startup-ad source, the parsed mStartupAdMap is also given to the ad controller,
		// but only when it is an IQiyiAdOverlay.
		if (this.this$0.mProvider.getSourceType() == SourceType.STARTUP_AD && (this.this$0.mAdController instanceof IQiyiAdOverlay)) {
			((IQiyiAdOverlay) this.this$0.mAdController).setStartAdInfo(Utils.parseAdItem(this.this$0.mStartupAdMap));
		}
	}
	
	/**
	 * A mid-roll start is reported as a plain ad start, and only when a state listener is set.
	 */
	public void onMiddleAdStarted(IMediaPlayer player, IMedia media) {
    	if (this.this$0.mPlayerStateListener != null)
    		this.this$0.mPlayerStateListener.onAdStarted(); 
	}
	
	public void onMiddleAdEnd(IMediaPlayer player, IMedia media) {
		
	}

	public void onAdEnd(IMediaPlayer player, IMedia media) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.this$0.TAG, "mOutStateChangedListener.onAdEnd(" + player + ")");
		}
		this.this$0.mPlayerStateListener.onAdEnd();
	}

	public void onStarted(IMediaPlayer player, IMedia media, boolean isMovieStart) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.this$0.TAG, "mOutStateChangedListener.onStarted(" + player + ", " + isMovieStart + ")");
		}
		this.this$0.mPlayerStateListener.onVideoStarted(this.this$0.getVideo());
		if (this.this$0.mMultiScreenStateChangeListener != null) {
			this.this$0.mMultiScreenStateChangeListener.onMovieStart();
		}
	}

	public void onPaused(IMediaPlayer player, IMedia media) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.this$0.TAG, "mOutStateChangedListener.onPaused(" + player + ")");
		}
		if (this.this$0.mMultiScreenStateChangeListener != null) {
			this.this$0.mMultiScreenStateChangeListener.onMoviePause();
		}
	}

	public void onCompleted(IMediaPlayer player, IMedia media) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.this$0.TAG, "mOutStateChangedListener.onCompleted(" + player + ")");
		}
	}

	public void onStopping(IMediaPlayer player, IMedia media) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.this$0.TAG, "mOutStateChangedListener.onStopping(" + player + ")");
		}
		// A multi-screen stop is reported only when a player is passed.
		if (player != null && this.this$0.mMultiScreenStateChangeListener != null) {
			this.this$0.mMultiScreenStateChangeListener.onMovieStop();
		}
		// For a startup-ad source, stopping counts as the end of the ad, so onAdEnd is sent here
		// as well.
		if (this.this$0.mProvider.getSourceType() == SourceType.STARTUP_AD) {
			this.this$0.mPlayerStateListener.onAdEnd();
		}
	}

	public void onStopped(IMediaPlayer player, IMedia media) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.this$0.TAG, "mOutStateChangedListener.onStopped(" + player + ")");
		}
	}

	public boolean onError(IMediaPlayer player, IMedia media, ISdkError e) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.this$0.TAG, "mOutStateChangedListener.onError(" + player + ", " + e + ")");
		}
		// media is cast to IVideo, so it must be an IVideo or null.
		IVideo movie = (IVideo) media;
		if (this.this$0.mMultiScreenStateChangeListener != null) {
			this.this$0.mMultiScreenStateChangeListener.onError(movie, e);
		}
		// When the failing media has a different tvId from the current video, the listener is told
		// of the switch before the error is handled. This is skipped when either video is null.
		if (!(this.this$0.getVideo() == null || movie == null || StringUtils.equals(this.this$0.getVideo().getTvId(), movie.getTvId()))) {
			MyLogUtils.d(this.this$0.TAG, "mOutStateChangedListener.onError: currentVideo changed!");
			this.this$0.mPlayerStateListener.onVideoSwitched(movie);
		}
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.this$0.TAG, "mOutStateChangedListener.onError, source type=" + this.this$0.mProvider.getSourceType());
		}
		// Push and live sources skip all buy handling. Only a live error with module 10000 and
		// code 1001 gets special treatment; every other error goes straight to the listener.
		if (this.this$0.mProvider.getSourceType() == SourceType.PUSH || this.this$0.mProvider.getSourceType() == SourceType.LIVE) {
			if (this.this$0.mProvider.getSourceType() == SourceType.LIVE && e.getModule() == 10000 && e.getCode() == 1001) {
				// With window play, the screen switches to windowed mode and the error still
				// reaches the listener. Without it, the error helper handles the error, the
				// activity finishes, and the error is consumed.
				if (this.this$0.mSupportWindowPlay) {
					if (this.this$0.mOnChangeScreenModeListener != null) {
						if (LogUtils.mIsDebug) {
							LogUtils.d(this.this$0.TAG, "mOutStateChangedListener.onError, screen mode is changed to window");
						}
						this.this$0.mOnChangeScreenModeListener.onChangeScreenMode(ScreenMode.WINDOWED);
					}
				} else {
					if (LogUtils.mIsDebug) {
						LogUtils.d(this.this$0.TAG, "mOutStateChangedListener.onError, finish() called");
					}
					// mContext must be an Activity here, or the cast below throws.
					this.this$0.mErrorHelper.onError(this.this$0.mPlayer, this.this$0.getVideo(), e);
					((Activity) this.this$0.mContext).finish();
					return true;
				}
			}
		} else {
			// Module 10000 with code 1000 on a pay-after-preview profile starts the buy flow and
			// returns true, whatever the listener answers.
			if (e.getModule() == 10000 && e.getCode() == 1000) {
				if (this.this$0.mProfile.isPayAfterPreview()) {
					this.this$0.handleBuyAfterPreview(movie);
					this.this$0.mPlayerStateListener.onError(movie, e);
					return true;
				} else if (this.this$0.mSupportWindowPlay) {
					if (this.this$0.mOnChangeScreenModeListener != null) {
						if (LogUtils.mIsDebug) {
							LogUtils.d(this.this$0.TAG, "mOutStateChangedListener.onError, screen mode is changed to window");
						}
						this.this$0.mOnChangeScreenModeListener.onChangeScreenMode(ScreenMode.WINDOWED);
					}
				} else {
					if (LogUtils.mIsDebug) {
						LogUtils.d(this.this$0.TAG, "mOutStateChangedListener.onError, finish() called");
					}
					((Activity) this.this$0.mContext).finish();
				}
			} else if (e.getModule() == 10000 && e.getCode() == 1002) {
				// Code 1002 is always consumed. The buy page opens only when it is allowed, the
				// profile is pay-before-preview, and the source is not BO_DAN.
				if (this.this$0.mShouldOpenPayPage && this.this$0.mProfile.isPayBeforePreview() && this.this$0.mProvider.getSourceType() != SourceType.BO_DAN) {
					this.this$0.handleBuyBeforePreview(movie);
				}
				return true;
			}
			// Any remaining VIP auth error opens the cannot-preview buy flow, provided the pay
			// page is allowed and the source is not BO_DAN.
			if (this.this$0.mShouldOpenPayPage && this.this$0.mProvider.getSourceType() != SourceType.BO_DAN && ErrorHelper.isVipVideoAuthError(e)) {
				this.this$0.handleBuyCannotPreview(movie);
				this.this$0.mPlayerStateListener.onError(movie, e);
				return true;
			}
		}
		// In all other cases, the listener's return value decides whether the error counts as
		// handled.
		return this.this$0.mPlayerStateListener.onError(movie, e);
	}
}
