package com.velreren.video.player.lib.app;

import com.velreren.report.LogRecord;
import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.player.ui.IPlayerOverlay;
import com.velreren.video.player.lib.utils.MyLogUtils;
import com.velreren.video.player.lib.utils.SysUtils;
import com.velreren.video.player.lib.utils.Utils;
import com.velreren.video.player.player.IUniPlayer;
import com.velreren.video.utils.LogUtils;

/**
 * Maps player state callbacks onto the overlay, key handling, ad controller, message reminder and
 * project reporter.
 */
class PlayerController$23 implements IMediaPlayer.OnStateChangedListener {
    final PlayerController this$0;

    PlayerController$23(PlayerController this$0) {
        this.this$0 = this$0;
    }

    /**
     * Seeking stays disabled from here until onStarted turns it back on.
     */
    public void onPreparing(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.this$0.TAG, "playercontroller state onPreparing(" + player + ")");
        }
        this.this$0.mOverlay.setSeekEnabled(false);
        this.this$0.mKeyEventHelper.setSeekEnabled(false);
        // Resetting this lets the end of the new playback be handled exactly once.
        this.this$0.mDealedPlaybackEnd = false;
        this.this$0.mProjectReporter.onPreparing((IVideo) video);
        if (player != null) {
            // A non-null player must be an IUniPlayer, or this cast throws.
            Utils.handlePlayerTypeChanged(this.this$0.mProfile, ((IUniPlayer) player).getPlayerType());
        }
    }

    public void onPrepared(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.this$0.TAG, "playercontroller state onPrepared(" + player + ")");
        }
        this.this$0.mContinuePlaybackByUser = false;
        this.this$0.mDealedPlaybackEnd = false;
        // A new playback closes any error dialog left from the previous one.
        this.this$0.mErrorHelper.getErrorStrategy().clearCurrentDialog();
        this.this$0.mProjectReporter.onPrepared();
        this.this$0.mMessageReminder.onPrepared((IVideo) video);
        if (player != null) {
            Utils.handlePlayerTypeChanged(this.this$0.mProfile, ((IUniPlayer) player).getPlayerType());
        }
        if (player != null) {
            ((IUniPlayer) player).setWebViewParams(this.this$0.getWebViewParams());
        }
    }

    public void onAdStarted(IMediaPlayer player, IMedia video, boolean adDataComing) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.this$0.TAG, "playercontroller state onAdStart(" + player + ", " + adDataComing + ")");
        }
        this.this$0.mAdDataComing = adDataComing;
        // Windowed mode scales the ad by the window zoom ratio; full screen always uses 1.0.
        if (!this.this$0.isFullScreen()) {
            if (this.this$0.mAdController != null) {
                this.this$0.mAdController.changeMode(false, this.this$0.mWindowZoomRatio);
            }
        } else if (this.this$0.mAdController != null) {
            this.this$0.mAdController.changeMode(true, 1.0f);
        }
        // The loading view is hidden only once ad data actually arrives.
        if (adDataComing) {
            this.this$0.mOverlay.hideLoadingView();
            this.this$0.mMessageReminder.onAdStarted();
        }
        // Unless mTarget is 4, seeking is blocked during the ad and, for common and outside
        // sources, the playlist starts loading while the ad plays if it is not ready.
        if (this.this$0.mTarget != 4) {
            this.this$0.mOverlay.setSeekEnabled(false);
            this.this$0.mKeyEventHelper.setSeekEnabled(false);
            if (LogUtils.mIsDebug) {
                LogUtils.d(this.this$0.TAG, "startLoadPlaylist(" + this.this$0.mProvider.isPlaylistReady() + String.valueOf(this.this$0.mProvider.getSourceType()) + ")");
            }
            if (!this.this$0.mProvider.isPlaylistReady() && (this.this$0.mProvider.getSourceType() == SourceType.COMMON || this.this$0.mProvider.getSourceType() == SourceType.OUTSIDE)) {
                this.this$0.mProvider.startLoadPlaylist();
            }
        }
    }

    public void onAdEnd(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.this$0.TAG, "playercontroller state onAdEnd(" + player + ")");
        }
        this.this$0.mPlayerControllerHandler.stopADCountDown();
        if (this.this$0.mAdDataComing) {
            this.this$0.mMessageReminder.onAdEnd();
            this.this$0.mAdDataComing = false;
        }
    }

    public void onStarted(IMediaPlayer player, IMedia video, boolean isFirstStart) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.this$0.TAG, ">>playercontroller state onStarted(" + player + ", isFirstStart:" + isFirstStart + ")");
        }
        boolean showGallery;
        IVideoProvider provider;
        IVideo currentVideo = (IVideo) video;
        SourceType sourceType = this.this$0.mProvider.getSourceType();
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.this$0.TAG, "onStarted getVideo()=" + currentVideo + ", mProvider.getSourceType()=" + sourceType);
        }
        // With no video, returns before touching the overlay, so seeking stays disabled.
        if (currentVideo == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.w(this.this$0.TAG, "onStarted: provide video is null");
            }
            LogRecord.w(this.this$0.TAG, "onStarted: provide video is null");
            return;
        }
        this.this$0.mOverlay.setCurrentVideo(currentVideo);
        provider = currentVideo.getProvider();
        // The gallery is hidden only for push and live sources; a video with no provider still
        // shows it.
        if (provider == null || !(provider.getSourceType() == SourceType.PUSH || provider.getSourceType() == SourceType.LIVE)) {
            showGallery = true;
        } else {
            showGallery = false;
        }
        this.this$0.mOverlay.setIsShowGallery(showGallery);
        this.this$0.mOverlay.menuPanelEnableShow(true);
        // 3D mode is applied only on the first start after completion, stop or error, since those
        // clear mHasStarted.
        if (!this.this$0.mHasStarted) {
            this.this$0.mOverlay.setThreeDimensional(currentVideo.is3d());
            this.this$0.mAdController.setThreeDimensional(currentVideo.is3d());
        }
        this.this$0.mHasStarted = true;
        // Toasts are off during 3D playback; completion, stop and error turn them back on.
        this.this$0.mErrorHelper.getErrorStrategy().setToastEnabled(!currentVideo.is3d());
        // showFullScreenHintIfNeeded is always called; seeking stays off while it returns true or
        // a mid ad is coming.
        if (!(this.this$0.showFullScreenHintIfNeeded() || this.this$0.mMidAdComing)) {
            this.this$0.mOverlay.setSeekEnabled(true);
            this.this$0.mKeyEventHelper.setSeekEnabled(true);
        }
        this.this$0.mOverlay.hideLoadingView();
        if (isFirstStart) {
            this.this$0.mOverlay.showPlaying(false);
            this.this$0.mAdController.showPlaying(false);
        } else {
            this.this$0.mOverlay.showPlaying(true);
            this.this$0.mAdController.showPlaying(true);
        }
        // If the player is already paused, the paused view replaces the playing one.
        if (player.isPaused()) {
            this.this$0.mOverlay.showPaused();
        }
        if (sourceType == SourceType.LIVE) {
            // Count down until the live starts, or run the live timer once it has started
            if (!this.this$0.mProvider.getLiveVideo().isLiveVipShowTrailer() && (currentVideo.isTrailer() || SysUtils.getServerTimeMillis() <= currentVideo.getLiveStartTime())) {
                this.this$0.mPlayerControllerHandler.startBeforeLiveCountDown();
            } else if (this.this$0.mProvider.getLiveVideo().isLiveVipShowTrailer() || !currentVideo.isTrailer() && SysUtils.getServerTimeMillis() >= currentVideo.getLiveStartTime()) {
                this.this$0.mPlayerControllerHandler.startLiveTimer();
            }
        }
        this.this$0.mProjectReporter.onStarted();
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.this$0.TAG, "<< onStarted");
        }
    }

    public void onPaused(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.this$0.TAG, "playercontroller state onPaused(" + player + ")");
        }
        this.this$0.mOverlay.showPaused();
        this.this$0.mAdController.showPaused();
        this.this$0.mMessageReminder.onPaused();
        this.this$0.mProjectReporter.onPaused();
    }

    /**
     * The flag is set before dealPlaybackEnd so a following onStopping does not run it a second
     * time.
     */
    public void onCompleted(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.this$0.TAG, "playercontroller state onCompleted(" + player + ") mDealedPlaybackEnd=" + this.this$0.mDealedPlaybackEnd);
        }
        LogRecord.d(this.this$0.TAG, "onCompleted(" + player + ") mDealedPlaybackEnd=" + this.this$0.mDealedPlaybackEnd);
        this.this$0.mHasStarted = false;
        this.this$0.mIsSwitchingBitStream = false;
        this.this$0.mKeyEventHelper.setSeekEnabled(false);
        this.this$0.mOverlay.menuPanelEnableShow(false);
        this.this$0.hideBuffering();
        this.this$0.mOverlay.showCompleted();
        this.this$0.mErrorHelper.getErrorStrategy().setToastEnabled(true);
        this.this$0.mTipManager.clear();
        this.this$0.mDealedPlaybackEnd = true;
        this.this$0.dealPlaybackEnd();
        this.this$0.mMessageReminder.onCompleted();
        this.this$0.mProjectReporter.onCompleted();
    }

    public void onStopping(IMediaPlayer player, IMedia video) {
        MyLogUtils.d(this.this$0.TAG, ">> playercontroller state onStopping(" + player + ") mDealedPlaybackEnd=" + this.this$0.mDealedPlaybackEnd);
        this.this$0.mHasStarted = false;
        this.this$0.userSeeked = false;
        this.this$0.mKeyEventHelper.setSeekEnabled(false);
        this.this$0.mOverlay.menuPanelEnableShow(false);
        this.this$0.mTipManager.clear();
        this.this$0.mErrorHelper.getErrorStrategy().setToastEnabled(true);
        this.this$0.mPlayerControllerHandler.stopADCountDown();
        this.this$0.mMessageReminder.onStopping();
        this.this$0.hideBuffering();
        this.this$0.mOverlay.showStopped();
        // dealPlaybackEnd runs here only if onCompleted did not already run it.
        if (!this.this$0.mDealedPlaybackEnd) {
            this.this$0.dealPlaybackEnd();
            this.this$0.mDealedPlaybackEnd = true;
        }
        // Both stopping and stopped are reported here; onStopped reports nothing.
        this.this$0.mProjectReporter.onStopping();
        this.this$0.mProjectReporter.onStopped();
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.this$0.TAG, "<< playercontroller state onStopping");
        }
    }

    public void onStopped(IMediaPlayer player, IMedia video) {
        MyLogUtils.d(this.this$0.TAG, "playercontroller state onStopped(" + player);
        this.this$0.mIsSwitchingBitStream = false;
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.this$0.TAG, "<< playercontroller state onStopped");
        }
    }

    /**
     * Resets playback UI and re-enables toasts; always returns false.
     */
    public boolean onError(IMediaPlayer player, IMedia video, ISdkError error) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.this$0.TAG, "playercontroller state onError(player:" + player + ", error:" + error + ", video:" + video + ")");
        }
        LogRecord.d(this.this$0.TAG, "onError(player:" + player + ", error:" + error + ")");
        this.this$0.mHasStarted = false;
        if (player != null) {
            Utils.handlePlayerTypeChanged(this.this$0.mProfile, ((IUniPlayer) player).getPlayerType());
        }
        this.this$0.mOverlay.hide();
        this.this$0.hideAdOverlays();
        this.this$0.hideBuffering();
        this.this$0.mOverlay.setSeekEnabled(false);
        this.this$0.mKeyEventHelper.setSeekEnabled(false);
        this.this$0.mErrorHelper.getErrorStrategy().setToastEnabled(true);
        return false;
    }

    public void onMiddleAdEnd(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.this$0.TAG, "onMiddleAdEnd(" + player + ")");
        }
        this.this$0.mMessageReminder.onMiddleAdEnd();
        this.this$0.mAdController.showMiddleAdEnd();
        if (this.this$0.mOverlay instanceof IPlayerOverlay) {
            this.this$0.mOverlay.showMiddleAdEnd();
        }
    }

    public void onMiddleAdStarted(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.this$0.TAG, "onMiddleAdStart(" + player + ")");
        }
        this.this$0.mOverlay.setSeekEnabled(false);
        this.this$0.mKeyEventHelper.setSeekEnabled(false);
        // Clearing mMidAdComing lets the next onStarted re-enable seeking.
        this.this$0.mMidAdComing = false;
        this.this$0.mAdController.showMiddleAdPlaying(-1000);
        this.this$0.mOverlay.showAdPlaying(-1000);
        this.this$0.mMidAdComing = false;
        this.this$0.mMessageReminder.onMiddleAdStarted();
    }
}
