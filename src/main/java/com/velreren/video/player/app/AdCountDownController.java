/*
 * Shows the remaining ad time on screen and keeps it updated. Player state callbacks and ad-info
 * callbacks start or stop a repeating message on a main-looper handler. On each tick,
 * CountDownHandler reads the remaining time through mCountDownProvider from the player captured in
 * onPreparing, and pushes it to the ad overlay. mAdStopped is set by the ad start and end
 * callbacks and read by CountDownHandler before each tick re-posts. The count-down starts on a
 * first ad start or on an ad-info event of what 100 with an item of type 2. Ad end, error, main
 * start, stopping and release remove pending ticks.
 */
package com.velreren.video.player.app;

import android.os.Handler;
import android.os.Looper;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.IVideoOverlay;
import com.velreren.sdk.player.ui.IPlayerOverlay;
import com.velreren.video.player.player.IUniPlayer;
import com.velreren.video.player.ui.IQiyiAdOverlay;
import com.velreren.video.player.uniplayersdk.ads.AdItem;
import com.velreren.video.utils.LogUtils;

/**
 * All ad count-down logic in this controller.
 */
public class AdCountDownController implements IMediaPlayer.OnStateChangedListener,
        IUniPlayer.OnAdInfoListener {
    
    // update ad count down time
    static final int MSG_AD_COUNT_DOWN_TIME = 98;
    
    // update ad count down time interval
    static final int COUNT_DOWN_TIME_DELAY_MS = 500;
    
    /**
     * Reads the count-down from mPlayer, so it yields 0 until onPreparing has supplied a player.
     */
    AdCountDownProvider mCountDownProvider = new PlayerAdCountDownProvider(this);
    final String TAG;
    final Handler mHandler;
    
    IMediaPlayer mPlayer;
    
    /**
     * Stays null when the constructor's overlay is not an IPlayerOverlay; it only ever receives
     * the initial value in startAdCountDownTime, never the periodic ticks.
     */
    private IPlayerOverlay mVideoOverlay;
    IQiyiAdOverlay mAdOverlay;
    
    /**
     * Read by CountDownHandler: while true, a dispatched tick neither updates the overlay nor
     * re-posts, which ends the loop.
     */
    boolean mAdStopped;

    /**
     * Constructor of AdCountDownController.
     * @param overlay - overlay of the Video, kept only if it is an IPlayerOverlay.
     * @param adOverlay - AD overlay, set to this class.
     */
    public AdCountDownController(IVideoOverlay overlay, IQiyiAdOverlay adOverlay) {
        this.TAG = "Player/App/AdCountDownController@" + Integer.toHexString(hashCode());
        // Main looper, so ticks and the overlay updates they make run on the UI thread whichever
        // thread builds this controller.
        this.mHandler = new CountDownHandler(this, Looper.getMainLooper());
        if (overlay instanceof IPlayerOverlay) {
            mVideoOverlay = (IPlayerOverlay)overlay;
        }
        mAdOverlay = adOverlay;
    }

    @Override
    public void onAdEnd(IMediaPlayer mp, IMedia media) {
        if (mAdOverlay != null) {
            mAdOverlay.hideAd(new int[]{1, 3, 5});
        }
        // Besides removing queued messages, setting the flag makes any tick that still runs find
        // mAdStopped true and post no successor.
        mAdStopped = true;
        stopAdCountDownTime();
    }

    @Override
    public void onAdStarted(IMediaPlayer mp, IMedia media, boolean first) {
        mAdStopped = false;
        // Only the first ad start begins the count-down; later starts rely on a chain already
        // running or on onAdInfo.
        if (first) {
            startAdCountDownTime();
        }
    }

    @Override
    public void onCompleted(IMediaPlayer mp, IMedia media) {
    }

    @Override
    public boolean onError(IMediaPlayer mp, IMedia media, ISdkError error) {
        stopAdCountDownTime();
        return false;
    }

    @Override
    public void onMiddleAdEnd(IMediaPlayer mp, IMedia media) {
        LogUtils.d(TAG, "onMiddleAdEnd(" + mp + ")");
        mAdStopped = true;
        stopAdCountDownTime();
    }

    @Override
    public void onMiddleAdStarted(IMediaPlayer mp, IMedia media) {
        LogUtils.d(TAG, "onMiddleAdStart(" + mp + ")");
        // Clears the stop flag but posts no tick; for a mid-roll the count-down resumes only if
        // onAdInfo later reports a type-2 item.
        mAdStopped = false;
    }

    @Override
    public void onPaused(IMediaPlayer mp, IMedia media) {
    }

    @Override
    public void onPrepared(IMediaPlayer mp, IMedia media) {
    }

    @Override
    public void onPreparing(IMediaPlayer mp, IMedia media) {
        this.mPlayer = mp;
    }

    @Override
    public void onStarted(IMediaPlayer mp, IMedia media, boolean first) {
        stopAdCountDownTime();
    }

    @Override
    public void onStopped(IMediaPlayer mp, IMedia media) {
    }

    @Override
    public void onStopping(IMediaPlayer mp, IMedia media) {
        stopAdCountDownTime();
    }

    private void startAdCountDownTime() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "startAdCountDownTime()");
        }
        // Clearing before posting keeps a single tick chain; two chains 500 ms apart in phase
        // would update roughly every 250 ms.
        mHandler.removeMessages(MSG_AD_COUNT_DOWN_TIME);
        mHandler.sendEmptyMessageDelayed(MSG_AD_COUNT_DOWN_TIME, COUNT_DOWN_TIME_DELAY_MS);
        
        if (mVideoOverlay != null) {
            // Shows the value at once, because the first handler tick arrives 500 ms later.
            mVideoOverlay.showAdPlaying(mCountDownProvider.getAdCountDown());
        }
        
        if (mAdOverlay != null) {
            mAdOverlay.showAdPlaying(mCountDownProvider.getAdCountDown());
        }
    }

    private void stopAdCountDownTime() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "stopAdCountDownTime()");
        }
        mHandler.removeMessages(MSG_AD_COUNT_DOWN_TIME);
    }

    @Override
    public void onAdInfo(IUniPlayer player, int what, Object extra) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onAdInfo(what=" + what + ", extra=" + extra + ")");
        }
        
        switch (what) {
            case 100:
                AdItem adInfo = (AdItem)extra;
                // A null extra or any item type other than 2 leaves the count-down as it is.
                if (adInfo != null && adInfo.getType() == 2) {
                    startAdCountDownTime();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Call when discarding the controller so no queued tick keeps running against it on the main
     * looper.
     */
    public void release() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "release()");
        }
        stopAdCountDownTime();
    }

}
