package com.velreren.video.player.lib.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Holds a strong reference to the updater, so queued messages keep it reachable until they are
 * removed.
 */
class ProgressHandler extends Handler {

    final ProgressUpdater updater;

    ProgressHandler(final ProgressUpdater updater, Looper looper) {
        super(looper);
        this.updater = updater;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case ProgressUpdater.UPDATE_PROGRESS: { // update progress
            // When paused or seeking, nothing is rescheduled and the loop ends here.
            if (updater.mKeepProgressUpdating && !updater.mIsSeeking) {
                int position = updater.setProgress();
                // loop every 1s, aligned to the next whole second of playback
                long delay = 1000 - position % 1000;

                // drop any pending update before scheduling the next one
                updater.mHandler.removeMessages(ProgressUpdater.UPDATE_PROGRESS);
                // For example, position 12345 gives a delay of 655, so the next tick lands at
                // 13000. Position 12000 gives 1000.
                updater.mHandler.sendEmptyMessageDelayed(ProgressUpdater.UPDATE_PROGRESS, delay);
            }
            break;
        }
        }
    }
}
