package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.video.player.lib.utils.Utils;
import com.velreren.video.player.player.IUniPlayer;
import com.velreren.video.utils.LogUtils;

/**
 * Keeps the controller in step with bitstream switches. mIsSwitchingBitStream is set while
 * changing and always cleared once changed.
 */
class PlayerController$35 implements IMediaPlayer.OnBitStreamChangedListener
{
    final PlayerController controller;
    
    PlayerController$35(PlayerController controller)
    {
        this.controller = controller;
    }

    public void OnBitStreamChanged(IMediaPlayer player, IMedia media, BitStream toBs)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(controller.TAG, "OnBitStreamChanged (to=" + toBs + ")");
        }
        if (player != null) {
            // The pingback ra value is the target bitstream's bid as a string.
            controller.mPingBackSender.setRa(String.valueOf(BitStream.getBid(toBs)));
            Utils.handlePlayerTypeChanged(controller.mProfile, ((IUniPlayer) player).getPlayerType());
        }
        // Only IVideo media update the stored bitstream and the overlay list.
        if (media instanceof IVideo) {
            controller.getVideo().setCurrentBitStream(toBs);
            controller.mOverlay.updateBitStream(controller.fetchBitStreamsFromVideo((IVideo) media), toBs);
        }
        controller.mMessageReminder.onBitStreamChanged();
        controller.mIsSwitchingBitStream = false;
    }

    public void OnBitStreamChanging(IMediaPlayer player, IMedia media, BitStream fromStream, BitStream toBs)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(controller.TAG, "OnBitStreamChanging ( from=" + fromStream + ", to=" + toBs + ")");
        }
        if (controller.mPlayer != null) {
            // The switching flag is set only when mPlayer exists.
            controller.mIsSwitchingBitStream = true;
            // mTarget 1 resumes a paused player. mTarget 2 pauses a playing one.
            if (controller.mTarget == 1) {
                if (controller.mPlayer.isPaused()) {
                    controller.mPlayer.start();
                }
            } else if (controller.mTarget == 2 && controller.mPlayer.isPlaying()) {
                controller.pause();
            }
            controller.mMessageReminder.onBitStreamChanging(fromStream, toBs);
        }
    }
}
