package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.video.player.lib.error.BeforePreviewPayEvent;
import com.velreren.video.player.lib.utils.MyLogUtils;

class PlayerController$22 implements IMediaPlayer.OnPreviewInfoListener {
    final PlayerController this$0;

    PlayerController$22(PlayerController this$0) {
        this.this$0 = this$0;
    }

    /**
     * Preview types 2 and 3 mark a preview; any other type clears the flag.
     */
    public void onPreviewInfoReady(IMediaPlayer mediaPlayer, IMedia media, int previewType, int previewTime) {
        MyLogUtils.d(this.this$0.TAG, "onPreviewInfoReady(previewType=" + previewType + ", previewTime=" + previewTime);
        IVideo currentVideo = (IVideo) media;
        if (currentVideo != null) {
            boolean isPreview;
            if (previewType == 2 || previewType == 3) {
                isPreview = true;
            } else {
                isPreview = false;
            }
            currentVideo.setIsPreview(isPreview);
            currentVideo.setPreviewTime(previewTime);
            currentVideo.setPreviewType(previewType);
            // The next video is queued only for non-preview content that plays on automatically
            // and was not stopped by the user.
            if (this.this$0.mContinuePlayNextVideo && !this.this$0.isUserStop() && this.this$0.mPlayer != null && !isPreview) {
                this.this$0.updatePingbackInfo(this.this$0.mProvider.getNext());
                this.this$0.mPlayer.setNextVideo(this.this$0.mProvider.getNext());
            }
            // For a preview outside push playback, raises a pay event and clears the queued next
            // video so playback does not move past the preview.
            if (isPreview && this.this$0.mPlayer != null && this.this$0.mProvider.getSourceType() != SourceType.PUSH) {
                this.this$0.mErrorProxy.onError(this.this$0.mPlayer, currentVideo, new BeforePreviewPayEvent());
                this.this$0.mPlayer.setNextVideo(null);
            }
            // Runs for every non-null video, preview or not.
            this.this$0.mMessageReminder.onStarted(true);
            return;
        }
        MyLogUtils.e(this.this$0.TAG, "onPreviewInfoReady: currentVideo is null");
    }
}
