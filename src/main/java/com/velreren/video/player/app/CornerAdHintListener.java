/*
 * Hint listener for corner ads: when a corner hint item fires, it shows the manager's current
 * corner ad item on the ad overlay.
 */
package com.velreren.video.player.app;

import com.velreren.video.player.ads.IAdHintItem;
import com.velreren.video.utils.LogUtils;

class CornerAdHintListener implements IAdHintItem.AdHintListener {
    final OverlayAdManager manager;

    CornerAdHintListener(OverlayAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onShowData(long offset) {
        LogUtils.d(this.manager.TAG, "onShowData(" + offset + "), currentCornerAdItem:"
                + this.manager.mCurrentCornerAdItem);
        // The start time must equal the fired offset exactly; if the item for that slot has not
        // arrived yet, the hint shows nothing.
        if ((null != this.manager.mCurrentCornerAdItem)
                && (this.manager.mCurrentCornerAdItem.getStartTime() == offset))
            this.manager.mOverlay.setCornerAdInfo(this.manager.mCurrentCornerAdItem);
    }
}
