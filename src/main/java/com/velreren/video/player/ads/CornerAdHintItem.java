package com.velreren.video.player.ads;

/**
 * Hint item for a corner ad slot (slot type 3).
 */
public class CornerAdHintItem extends AdHintItem {

    public CornerAdHintItem(long hintTime, long startTime, int sequenceId) {
        super(hintTime, startTime, sequenceId);
    }
}
