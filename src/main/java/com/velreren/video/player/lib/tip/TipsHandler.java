/*
 * Routes the MSG_SHOW and MSG_HIDE messages that TipManager posts back to its handleShow and
 * handleHide methods on the handler's Looper thread.
 */
package com.velreren.video.player.lib.tip;

import android.os.Handler;
import android.os.Message;

import com.velreren.video.utils.LogUtils;

/**
 * {@link Handler} to show or hide {@link Tip}
 */
class TipsHandler extends Handler {

    final TipManager tipManager;

    public TipsHandler(TipManager manager) {
        super();
        tipManager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TipManager.TAG, "TipsHandler.handleMessage(" + msg + ")");
        }

        // Message codes other than MSG_SHOW and MSG_HIDE are ignored.
        switch (msg.what) {
            case TipManager.MSG_SHOW:
                tipManager.handleShow();
                break;
            case TipManager.MSG_HIDE:
                tipManager.handleHide();
                break;
        }
    }

}
