/*
 * Main-looper polling loop for timed corner and overlay ads. Each MSG_CHECK reads the playback
 * position, lets every hint item in the manager's list check it, and re-posts itself one second
 * later. OverlayAdManager starts it in startCheckPos and stops it in stopCheckPos.
 */
package com.velreren.video.player.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velreren.video.player.ads.IAdHintItem;
import com.velreren.video.utils.LogUtils;

class CheckPosHandler extends Handler {
    final OverlayAdManager manager;

    public CheckPosHandler(OverlayAdManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case OverlayAdManager.MSG_CHECK:
            // Is -1 while no player has been captured, and items receive that value unchanged.
            int curPosition = this.manager.mPositionProvider.getPosition();
            LogUtils.d(this.manager.TAG, "handleMessage(" + msg + "), position=" + curPosition);
            for (IAdHintItem item : this.manager.mAdHintItems)
                item.checkIfNotifyShowData(curPosition);
            // Re-posts after 1000 ms only while items remain, so clearing the list stops polling.
            if (!this.manager.mAdHintItems.isEmpty())
                sendMessageDelayed(obtainMessage(OverlayAdManager.MSG_CHECK), OverlayAdManager.CHECK_POS_INTERVAL);
            break;
        }
    }
}
