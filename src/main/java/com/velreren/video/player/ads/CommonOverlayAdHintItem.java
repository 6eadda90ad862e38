package com.velreren.video.player.ads;

/**
 * Hint item for an overlay (video-in) ad slot (slot type 5).
 */
public class CommonOverlayAdHintItem extends AdHintItem {

    public CommonOverlayAdHintItem(long hintTime, long startTime, int sequenceId) {
        super(hintTime, startTime, sequenceId);
    }
}
