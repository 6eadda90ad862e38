package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;

class PlayerController$25 implements IMediaPlayer.OnSubtitleUpdateListener {
    final PlayerController this$0;

    PlayerController$25(PlayerController this$0) {
        this.this$0 = this$0;
    }

    /**
     * Passes each subtitle string straight to the overlay with no filtering.
     */
    public void onSubtitleUpdate(IMediaPlayer mediaPlayer, IMedia video, String subtitle) {
        this.this$0.mOverlay.setSubtitle(subtitle);
    }
}
