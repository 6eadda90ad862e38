package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.video.utils.LogUtils;

class PlayerController$27 implements IMediaPlayer.OnBufferChangedListener {
    final PlayerController this$0;

    PlayerController$27(PlayerController this$0) {
        this.this$0 = this$0;
    }

    public void onBufferStart(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.this$0.TAG, "onBufferStart(" + player + ")");
        }
        if (this.this$0.mIsSeeking) {
            // Waits out the rest of the seek delay, e.g. 1000 ms delay with 300 ms since the seek
            // ended gives 700; this goes negative once the delay has passed.
            this.this$0.showBuffering(this.this$0.mSeekBufferDelayMs - (System.currentTimeMillis() - this.this$0.mUserSeekEndTime));
        } else {
            // Outside seeking, buffering shows after a fixed 800 ms.
            this.this$0.showBuffering(800);
        }
    }

    public void onBufferEnd(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.this$0.TAG, "onBufferEnd(" + player + ")");
        }
        this.this$0.hideBuffering();
    }
}
