package com.velreren.video.player.lib.app;

import android.os.Handler;
import android.os.Message;

import com.velreren.sdk.player.ui.IPlayerOverlay;
import com.velreren.video.player.lib.utils.SysUtils;
import com.velreren.video.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * handler for player timing, such as live timing, ad count down, before live count down
 */
class PlayerController$PlayerControllerHandler extends Handler {
    private final String TAG = "Player/Lib/App/PlayerController/PlayerControllerHandler@" + Integer.toHexString(hashCode());

    private static final int MSG_AD_COUNT_DOWN = 101;
    private static final int MSG_BEFORE_LIVE_COUNTDOWN = 102;
    private static final int MSG_LIVE_TIMING = 103;

    private static int MSG_BEFORE_LIVE_COUNTDOWN_DELAY = 1000;

    private static int MSG_LIVE_TIMING_DELAY = 1000;

    private static final int MSG_AD_COUNT_DOWN_DELAY = 500;

    /**
     * The controller is held weakly so queued delayed messages do not keep it alive. release()
     * sets this to null, which ends further timer checks.
     */
    private WeakReference<PlayerController> mControllerRef;

    public PlayerController$PlayerControllerHandler(PlayerController controller, IPlayerOverlay overlay) {
        mControllerRef = new WeakReference<PlayerController>(controller);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        case MSG_AD_COUNT_DOWN:
            break;
        case MSG_BEFORE_LIVE_COUNTDOWN:
            // After release() the reference is null, so the message is dropped without being
            // rescheduled.
            if (mControllerRef != null) {
                PlayerController controller = mControllerRef.get();
                // Switches once server time reaches the live start time; otherwise it checks again
                // every 1000 ms. A collected controller or a null provider also falls into the
                // rescheduling branch.
                if (controller != null && controller.getProvider() != null && SysUtils.getServerTimeMillis() >= controller.getProvider().getLiveVideo().getLiveStartTime()) {
                    controller.switchToLiveVideo();
                } else {
                    sendEmptyMessageDelayed(MSG_BEFORE_LIVE_COUNTDOWN, MSG_BEFORE_LIVE_COUNTDOWN_DELAY);
                }
            }
            break;
        case MSG_LIVE_TIMING:
            if (mControllerRef != null) {
                PlayerController controller = mControllerRef.get();
                // Same polling against the live end time. exitLiveVideo runs once, and the loop
                // stops because nothing is rescheduled.
                if (controller != null && controller.getProvider() != null && SysUtils.getServerTimeMillis() >= controller.getProvider().getLiveVideo().getLiveEndTime()) {
                    controller.exitLiveVideo();
                } else {
                    sendEmptyMessageDelayed(MSG_LIVE_TIMING, MSG_LIVE_TIMING_DELAY);
                }
            }
            break;
        }
    }

    public void startLiveTimer() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "startLiveTimer()");
        }
        // Sent with no delay so the first check runs on the next loop pass. Later checks
        // reschedule themselves from handleMessage.
        sendEmptyMessage(MSG_LIVE_TIMING);
    }

    public void stopLiveTimer() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "stopLiveTimer()");
        }

        removeMessages(MSG_LIVE_TIMING);
    }

    public void startBeforeLiveCountDown() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "startCheckingLiveTime()");
        }

        sendEmptyMessage(MSG_BEFORE_LIVE_COUNTDOWN);
    }

    public void stopBeforeLiveCountDown() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "stopCheckingLiveTime()");
        }

        removeMessages(MSG_BEFORE_LIVE_COUNTDOWN);
    }

    public void startADCountDown() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "startCountDownTime()");
        }

        sendEmptyMessageDelayed(MSG_AD_COUNT_DOWN, MSG_AD_COUNT_DOWN_DELAY);
    }

    public void stopADCountDown() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "stopCountDownTime()");
        }

        removeMessages(MSG_AD_COUNT_DOWN);
    }

    /**
     * Clears all three timer messages, then the controller's runnables posted on this handler. The
     * runnables are read from the controller, so this must happen before the reference is dropped.
     */
    public void release() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "release()");
        }

        removeMessages(MSG_AD_COUNT_DOWN);
        removeMessages(MSG_BEFORE_LIVE_COUNTDOWN);
        removeMessages(MSG_LIVE_TIMING);

        PlayerController controller = mControllerRef.get();
        if (controller != null) {
            removeCallbacks(controller.mResetSeekStatusRunnable);
            removeCallbacks(controller.mPostShowBufferingRunnable);
        }
        mControllerRef = null;
    }
}
