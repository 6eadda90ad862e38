/*
 * Hint listener for overlay ads: when an overlay hint item fires, it shows the manager's current
 * overlay ad item on the ad overlay.
 */
package com.velreren.video.player.app;

import com.velreren.video.player.ads.IAdHintItem;
import com.velreren.video.utils.LogUtils;

class CommonOverlayAdHintListener implements IAdHintItem.AdHintListener {
    final OverlayAdManager manager;

    CommonOverlayAdHintListener(OverlayAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onShowData(long offset) {
        LogUtils.d(this.manager.TAG, "onShowData(" + offset + "), currentOverlayAdItem:"
                + this.manager.mCurrentOverlayAdItem);
        // The start time must equal the fired offset exactly, so a hint for one slot cannot
        // display another slot's ad, and nothing shows if that slot's item has not arrived.
        if ((null != this.manager.mCurrentOverlayAdItem)
                && (this.manager.mCurrentOverlayAdItem.getStartTime() == offset))
            this.manager.mOverlay.setVideoInAdInfo(this.manager.mCurrentOverlayAdItem);
    }
}
