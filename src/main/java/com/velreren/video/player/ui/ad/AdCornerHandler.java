/*
 * Runs the corner overlay's timers on its handler's thread. One message hides the ad. The other
 * adds one second to the shown-time counter and sends itself again.
 */
package com.velreren.video.player.ui.ad;

import android.os.Handler;
import android.os.Message;

import com.velreren.video.utils.LogUtils;

class AdCornerHandler extends Handler {
    final AdCornerOverlay overlay;

    AdCornerHandler(AdCornerOverlay overlay) {
        this.overlay = overlay;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case AdCornerOverlay.MSG_HIDE:
                // hide the corner ad
                overlay.hide();
                break;
            case AdCornerOverlay.MSG_UPDATE_TIME:
                // count the seconds the ad has been shown
                overlay.mAlreadShowTime = overlay.mAlreadShowTime+1;
                // Sending itself again every TIME_UNIT keeps the counter ticking once a second. It
                // stops only when hide or notifyMiddleAd removes the pending MSG_UPDATE_TIME
                // messages.
                overlay.mHandler.sendMessageDelayed(overlay.mHandler.obtainMessage(AdCornerOverlay.MSG_UPDATE_TIME), AdCornerOverlay.TIME_UNIT);
                if (LogUtils.mIsDebug){
                    LogUtils.d(overlay.TAG, "handleMessage mAlreadShowTime="+ overlay.mAlreadShowTime);
                }
                break;
            default:
                break;
        }
    }

}
