/*
 * Tick handler for AdCountDownController. Each MSG_AD_COUNT_DOWN_TIME reads the remaining ad time
 * through the controller's provider, shows it on the ad overlay, and schedules the next tick 500
 * ms later.
 */
package com.velreren.video.player.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velreren.video.utils.LogUtils;

class CountDownHandler extends Handler {
    final AdCountDownController controller;
    
    public CountDownHandler(AdCountDownController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }
    
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case AdCountDownController.MSG_AD_COUNT_DOWN_TIME:
            // A tick that arrives after mAdStopped is set does nothing and posts no successor,
            // which ends the loop even if the message was still queued.
            if (!this.controller.mAdStopped) {
                int time = this.controller.mCountDownProvider.getAdCountDown();
                
                LogUtils.d(this.controller.TAG, "handleMessage(" + msg + "), adCountDown=" + time);
                if (this.controller.mAdOverlay != null) {
                    this.controller.mAdOverlay.showAdPlaying(time);
                }
                
                // Re-posts itself every 500 ms.
                this.controller.mHandler.sendEmptyMessageDelayed(AdCountDownController.MSG_AD_COUNT_DOWN_TIME, AdCountDownController.COUNT_DOWN_TIME_DELAY_MS);
            }
            break;
        }
    }
}
