package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.video.utils.LogUtils;

class PlayerController$26 implements IMediaPlayer.OnSeekChangedListener {
    final PlayerController this$0;

    PlayerController$26(PlayerController this$0) {
        this.this$0 = this$0;
    }

    /**
     * Nothing is done at seek start; all handling happens in onSeekEnded.
     */
    public void onSeekStarted(IMediaPlayer player, IMedia video, int msec) {
    }

    public void onSeekEnded(IMediaPlayer player, IMedia video, int msec) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.this$0.TAG, "onSeekEnd(player)(" + player + ", " + msec + "): target=" + this.this$0.mTarget);
        }
        if (this.this$0.mMultiScreenStateChangeListener != null) {
            this.this$0.mMultiScreenStateChangeListener.onSeekEnd();
        }
        // -1 clears the pending seek target.
        this.this$0.mSeekTarget = -1;
        // Applies only when a player exists and is not playing.
        if (!(this.this$0.mPlayer == null || this.this$0.mPlayer.isPlaying())) {
            if (this.this$0.mTarget == 1) {
                boolean isPreview = this.this$0.getVideo().isPreview();
                int previewTime = this.this$0.getVideo().getPreviewTime();
                if (LogUtils.mIsDebug) {
                    LogUtils.d(this.this$0.TAG, "onSeekEnd(player): isPreview=" + isPreview + ", previewTime=" + previewTime);
                }
                // A preview stays paused once the seek reaches its preview time, e.g. previewTime
                // 360000 with msec 400000.
                if ((!isPreview || msec < previewTime) && this.this$0.mPlayer.isPaused()) {
                    this.this$0.mPlayer.start();
                }
            } else if (this.this$0.mTarget == 2) {
                this.this$0.mOverlay.showPaused();
            }
        }
        // The playing view is shown again only for user-started seeks.
        if (this.this$0.mPlayer != null && this.this$0.mPlayer.isPlaying() && this.this$0.userSeeked) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(this.this$0.TAG, "mSeekListener.onSeekEnd, mOverlay.showPlaying(true) called");
            }
            this.this$0.mOverlay.showPlaying(true);
        }
    }
}
