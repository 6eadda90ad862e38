package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.player.lib.utils.MyLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the player's bit stream list before storing it on the video, then refreshes the
 * overlay's stream choices.
 */
class PlayerController$21 implements IMediaPlayer.OnBitStreamInfoListener {
    final PlayerController this$0;

    PlayerController$21(PlayerController this$0) {
        this.this$0 = this$0;
    }

    /**
     * A null or non-IVideo media fails the instanceof check and is only logged, so the list is
     * dropped.
     */
    public void onBitStreamListUpdate(IMediaPlayer mediaPlayer, IMedia media, List<BitStream> list) {
        if (media instanceof IVideo) {
            List<BitStream> bitStreams = new ArrayList();
            List<BitStream> typeZeroBitStreams = new ArrayList();
            List<BitStream> otherTypeBitStreams = new ArrayList();
            // Splits streams by codec type, keeping input order within each group.
            for (BitStream bitStream : list) {
                if (bitStream.getCodecType() == 0) {
                    typeZeroBitStreams.add(bitStream);
                } else {
                    otherTypeBitStreams.add(bitStream);
                }
            }
            // If every stream has codec type 0, that list is used as is, with no de-duplication.
            if (ListUtils.isEmpty(otherTypeBitStreams)) {
                bitStreams = typeZeroBitStreams;
            } else {
                // Streams of other codec types come first, so they precede any codec type 0
                // streams that are kept.
                for (BitStream bitStream : otherTypeBitStreams) {
                    bitStreams.add(bitStream);
                }
                // Codec type 0 streams are only added when no other stream has the same definition and audio type
                if (!ListUtils.isEmpty(typeZeroBitStreams)) {
                    for (BitStream typeZeroBitStream : typeZeroBitStreams) {
                        boolean contains = false;
                        for (BitStream otherTypeBitStream : otherTypeBitStreams) {
                            // Example: a type 0 stream matching another stream's definition and
                            // audio type is dropped; one with a different audio type is kept.
                            if (typeZeroBitStream.getDefinition() == otherTypeBitStream.getDefinition() && typeZeroBitStream.getAudioType() == otherTypeBitStream.getAudioType()) {
                                contains = true;
                                break;
                            }
                        }
                        if (!contains) {
                            bitStreams.add(typeZeroBitStream);
                        }
                    }
                }
            }
            IVideo video = (IVideo) media;
            video.updateBitStreamList(bitStreams);
            // The overlay is refreshed only once a current stream exists; before that, only the
            // video's list changes.
            if (video.getCurrentBitStream() != null) {
                this.this$0.mOverlay.updateBitStream(this.this$0.fetchBitStreamsFromVideo(video), video.getCurrentBitStream());
            }
            MyLogUtils.d(this.this$0.TAG, "onBitStreamListUpdate: bitStreams=[" + bitStreams + "]");
        } else {
            MyLogUtils.e(this.this$0.TAG, "onBitStreamListUpdate: currentVideo is null");
        }
    }

    /**
     * Stores the chosen stream and refreshes the overlay, then always notifies the multi-screen
     * listener, even when media was null.
     */
    public void onBitStreamSelected(IMediaPlayer mediaPlayer, IMedia media, BitStream bitStream) {
        IVideo currentVideo = (IVideo) media;
        if (currentVideo != null) {
            currentVideo.setCurrentBitStream(bitStream);
            this.this$0.mOverlay.updateBitStream(this.this$0.fetchBitStreamsFromVideo(currentVideo), bitStream);
            MyLogUtils.d(this.this$0.TAG, "onBitStreamSelected: video.currentBitStream=" + bitStream + ", video=[" + currentVideo.toStringBrief());
        } else {
            MyLogUtils.e(this.this$0.TAG, "onBitStreamSelected: currentVideo is null");
        }
        if (this.this$0.mMultiScreenStateChangeListener != null) {
            this.this$0.mMultiScreenStateChangeListener.onBitStreamListReady(this.this$0.fetchBitStreamsForPushDevice(this.this$0.getVideo()));
        }
    }
}
