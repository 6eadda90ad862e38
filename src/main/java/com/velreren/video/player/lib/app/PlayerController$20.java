package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.video.player.lib.utils.MyLogUtils;

class PlayerController$20 implements IMediaPlayer.OnHeaderTailerInfoListener {
	final /* synthetic */ PlayerController this$0;

	PlayerController$20(PlayerController this$0) {
		this.this$0 = this$0;
	}

	/**
	 * The times are stored on the current video before the progress bar is refreshed from it. With
	 * no current video, the times are dropped and only an error is logged.
	 */
	public void onHeaderTailerInfoReady(IMediaPlayer player, IMedia media, int headerTime, int tailTime) {
		if (this.this$0.getVideo() != null) {
			this.this$0.getVideo().setHeaderTime(headerTime);
			this.this$0.getVideo().setTailerTime(tailTime);
			this.this$0.mProgressUpdater.updateHeadAndTailProgress(this.this$0.getVideo());
			MyLogUtils.d(this.this$0.TAG, "onHeaderTailerInfoReady: header=" + headerTime + ", tailer=" + tailTime);
			return;
		}
		MyLogUtils.e(this.this$0.TAG, "onHeaderTailerInfoReady: currentVideo is null");
	}
}
