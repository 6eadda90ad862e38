package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.utils.QosLogUtils;
import com.velreren.video.player.lib.utils.Utils;
import com.velreren.video.utils.LogUtils;

class PlayerController$24 implements IMediaPlayer.OnPlayNextListener {
    final PlayerController this$0;

    PlayerController$24(PlayerController this$0) {
        this.this$0 = this$0;
    }

    /**
     * Brings the provider in step with the video the player has already switched to; a null video
     * or a user stop does nothing.
     */
    public void onPlayNext(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.this$0.TAG, "onPlayNext(" + player + ", " + video + ") " + this.this$0.dumpState());
        }
        QosLogUtils.d(this.this$0.TAG, "onPlayNext(" + QosLogUtils.convertToString(video) + ")");
        if (video == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(this.this$0.TAG, "onPlayNext(video=null), return!");
            }
            return;
        }
        if (!this.this$0.isUserStop() && this.this$0.mPlayer != null) {
            PlayerController$LoadingInfo info = this.this$0.getLoadingInfo((IVideo) video);
            this.this$0.mOverlay.showLoading(info.title, 300);
            this.this$0.mOverlay.setAlbumId(info.albumId);
            // Overlay state is reset for the new video before the provider moves on.
            this.this$0.mOverlay.clearMediaControllerState();
            this.this$0.mOverlay.setCurrentVideo((IVideo) video);
            this.this$0.mOverlay.setSeekEnabled(false);
            this.this$0.mKeyEventHelper.setSeekEnabled(false);
            // moveToNext must succeed and getVideo must then return this same instance; otherwise
            // provider and player disagree on the current video.
            Utils.assertTrue(this.this$0.mProvider.moveToNext(), "Play next from player, we assert provider can move to next!");
            Utils.assertTrue(video == this.this$0.getVideo(), "Play next from player, we assert provider provide the same video!");
            this.this$0.mErrorHelper.notifyVideoSwitching(false);
            this.this$0.notifyPingbackC1Update((IVideo) video);
            this.this$0.onVideoSwitched((IVideo) video);
        }
    }
}
