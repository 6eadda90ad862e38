/*
 * While the player buffers, samples the received-byte counter about once a second, reports bytes
 * per second to registered listeners, and schedules a delayed lag hint and a delayed network-check
 * hint. All timing goes through one Handler, which carries the repeating UPDATE_NET_SPEED message
 * and both hint Runnables. onBufferStart stores the player, starts sampling and posts the hints
 * when their conditions hold. Buffer end, stopping, pausing and leaving full screen cancel some or
 * all of that work. Adding or removing listeners also starts or stops sampling, but sampling only
 * runs once onBufferStart has supplied a player.
 */
package com.velreren.video.player.lib.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.OnShowHintListener;
import com.velreren.sdk.player.ScreenMode;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.video.player.lib.OnScreenModeChangeListener;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.player.lib.utils.PlayerDebugUtils;
import com.velreren.video.utils.LogUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The BufferUpdater sends buffer update event used to show playing buffer status.
 * 1. update net speed to notify listener. <br>
 * 2. show lag toast/check net toast.
 */
public class BufferUpdater implements IMediaPlayer.OnBufferChangedListener, IMediaPlayer.OnStateChangedListener,
        OnScreenModeChangeListener {
    private static final String TAG = "Player/Lib/App/BufferUpdater";

    private static final int UPDATE_BUFFER_PERCENT = 1;
    private static final int UPDATE_NET_SPEED = 2;

    private static final int UPDATE_BUFFER_PERCENT_DELAY = 1000;
    private static final int UPDATE_NET_SPEED_DELAY = 1000;

    /**
     * Static, so the result is shared by every instance. It becomes false when the per-uid receive
     * counter reports UNSUPPORTED, and updateNetSpeed then falls back to the device-wide total.
     */
    private static boolean sBufferSupport = true;
    private static boolean sInited = false;

    private IMediaPlayer mPlayer;
    private Context mContext;
    private IPlayerProfile mProfile;
    private boolean mIsFullScreenMode = true;

    OnShowHintListener mLagAndNetListener;

    /**
     * Delay before the network-check hint, taken from the debug utility. A non-positive value
     * falls back to 15000 ms, so a configured 0 gives 15 seconds.
     */
    private static final int CHECK_NET_DIAGNOSE_DELAY;
    static {
        int toastDelay = PlayerDebugUtils.instance().getNetDiagnoseToastDelay();
        if (toastDelay <= 0) {
            toastDelay = 1000 * 15;
        }
        CHECK_NET_DIAGNOSE_DELAY = toastDelay;
    }

    // lag toast is shown at most twice per playback, 5 seconds after buffering starts
    private static final int LAG_TOAST_LIMIT_PER_PLAYBACK = 2;
    private static final int LAG_TOAST_WAIT_TIME = 5000;

    /**
     * Incremented when the lag hint actually runs, not when it is posted. It is reset in
     * onPrepared and onStopping, and checkLagToast posts only while it is below
     * LAG_TOAST_LIMIT_PER_PLAYBACK.
     */
    int mLagToastCount;

    /**
     * notify net speed or buffer percent.
     */
    public interface OnBufferlistener {
        /**
         * update net speed in bytes per second
         *
         * @param bytes
         */
        void updateNetSpeed(long bytes);

        void updateBufferProgress(int value);
    }

    /**
     * Copy-on-write, so the iterator in updateNetSpeed walks a snapshot and listeners may be added
     * or removed during a callback.
     */
    List<OnBufferlistener> mListener = new CopyOnWriteArrayList<OnBufferlistener>();

    public BufferUpdater(Context context, ScreenMode screenMode, IPlayerProfile profile,
            OnShowHintListener listener) {
        mContext = context;
        mIsFullScreenMode = (screenMode == ScreenMode.FULLSCREEN);
        mProfile = profile;
        mLagAndNetListener = listener;
    }

    /**
     * Probes the per-uid counter once per process, guarded by sInited. It is called from
     * startAutomatically before the first sample is taken.
     */
    private void init() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "init() sInited=" + sInited);
        }

        if (!sInited) {
            if (TrafficStats.getUidRxBytes(android.os.Process.myUid()) == TrafficStats.UNSUPPORTED) {
                sBufferSupport = false;
            }
            sInited = true;
        }
    }

    /**
     * Each UPDATE_NET_SPEED message takes a sample and queues the next one UPDATE_NET_SPEED_DELAY
     * later. The chain continues only while listeners exist; if the list is empty when a message
     * arrives, nothing is rescheduled.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "handleMessage(" + msg + ")");
            }

            switch (msg.what) {
                case UPDATE_BUFFER_PERCENT:
                    break;
                case UPDATE_NET_SPEED:
                    if (!ListUtils.isEmpty(mListener)) {
                        updateNetSpeed();
                        sendStatsMessage(UPDATE_NET_SPEED_DELAY);
                    }
                    break;
            }
        }
    };

    private final Runnable mLagToastRunnable = new Runnable() {
        public void run() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mLagToastRunnable.run() mLagToastCount=" + mLagToastCount);
            }
            mLagToastCount++;
            mLagAndNetListener.onShowHint(OnShowHintListener.HintType.BUFFER_LAG);
        }
    };

    private final Runnable mCheckNetToastRunnable = new Runnable() {
        public void run() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "show check net toast");
            }
            mLagAndNetListener.onShowHint(OnShowHintListener.HintType.NET_CHECK);
        }
    };

    private long mLastReceiveTime;
    private long mLastReceiveBytes;

    /**
     * Speed is the byte delta times 1000 divided by the elapsed milliseconds. For example, 500000
     * new bytes over 2000 ms gives 250000 bytes per second. Multiplying before dividing keeps
     * millisecond precision.
     */
    final void updateNetSpeed() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "updateNetSpeed() begin."//
                            + " mLastReceiveTime=" + mLastReceiveTime//
                            + ", mLastReceiveBytes=" + mLastReceiveBytes
            );
        }

        long recvBytes;
        if (sBufferSupport) {
            recvBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
        } else {
            recvBytes = TrafficStats.getTotalRxBytes();
        }

        long now = System.currentTimeMillis();
        long time = now - mLastReceiveTime;
        long speed = 0;
        // If the clock has not advanced or has gone backwards, nothing is reported and there is no
        // division by zero. The baseline is still reset below.
        if (time > 0) {
            speed = (recvBytes - mLastReceiveBytes) * 1000 / time;

            Iterator<OnBufferlistener> iterator = mListener.iterator();
            while (iterator.hasNext()) {
                iterator.next().updateNetSpeed(speed);
            }
        }

        // The baseline always moves to this sample, so the next call measures only the interval
        // since now.
        mLastReceiveTime = now;
        mLastReceiveBytes = recvBytes;

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "updateNetSpeed() end."//
                            + " mLastReceiveTime=" + mLastReceiveTime//
                            + ", mLastReceiveBytes=" + mLastReceiveBytes
            );
        }
    }

    /**
     * obtainMessage does not queue anything, so removing pending UPDATE_NET_SPEED messages
     * afterwards leaves exactly one queued message, the one sent here.
     */
    final void sendStatsMessage(int delayed) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "sendStatsMessage(" + delayed + ")");
        }
        Message msg = mHandler.obtainMessage(UPDATE_NET_SPEED);
        mHandler.removeMessages(UPDATE_NET_SPEED);
        mHandler.sendMessageDelayed(msg, delayed);
    }

    /**
     * A listener already in the list is not added twice. Every call still restarts sampling, which
     * clears all handler work, including any pending hints.
     */
    public void addListener(OnBufferlistener listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "addListener(" + listener + ")");
        }

        if (!mListener.contains(listener)) {
            mListener.add(listener);
        }
        startAutomatically();
    }

    /**
     * When the last listener leaves, stopAutomatically takes a final sample, but with an empty
     * list nobody receives it. It then clears the handler.
     */
    public void removeListener(OnBufferlistener listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "removeListener(" + listener + ")");
        }
        mListener.remove(listener);
        if (ListUtils.isEmpty(mListener)) {
            stopAutomatically();
        }
    }

    /**
     * Requires both a player and at least one listener. It wipes every queued message and
     * Runnable, including the two hint Runnables, takes an immediate sample to set the baseline,
     * then schedules the repeating update.
     */
    private void startAutomatically() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "startAutomatically() mPlayer=" + mPlayer + ", mListener=" + mListener);
        }

        if (mPlayer == null || ListUtils.isEmpty(mListener)) {
            return;
        }

        init();

        mHandler.removeCallbacksAndMessages(null);
        updateNetSpeed();
        sendStatsMessage(UPDATE_NET_SPEED_DELAY);
    }

    /**
     * Reports one last sample to the remaining listeners, then removes every queued message and
     * callback on the handler.
     */
    private void stopAutomatically() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "stopAutomatically() mPlayer=" + mPlayer + ", mListener=" + mListener);
        }

        updateNetSpeed();

        mHandler.removeCallbacksAndMessages(null);
    }

    /** OnBufferChangedListener begin */
    @Override
    public void onBufferStart(IMediaPlayer mp, IMedia msg) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onBufferStart(" + mp + ")");
        }

        // mPlayer is assigned only here, so listeners added before the first buffer start get no
        // samples until then.
        mPlayer = mp;

        // Must come before checkLagToast and checkNetDiagnose, because startAutomatically clears
        // all handler callbacks and would otherwise cancel the hints posted just after it.
        startAutomatically();
        checkLagToast();

        // A null video counts as not a preview. Previews never get the network-check hint.
        IVideo video = (IVideo) mPlayer.getVideo();
        boolean isPreview = video == null ? false : video.isPreview();

        boolean isSupportNetDiagnose = mProfile.isSupportNetDiagnose() && !isPreview;
        LogUtils.d(TAG, "onBufferStart: isSupportNetDiagnose=" + isSupportNetDiagnose);
        if (isSupportNetDiagnose) {
            checkNetDiagnose();
        }
    }

    @Override
    public void onBufferEnd(IMediaPlayer mp, IMedia msg) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onBufferEnd(" + mp + ")");
        }

        release();
    }

    /**
     * Clears mPlayer first so that nothing restarts sampling, then stops sampling and drops both
     * pending hints.
     */
    public void release() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "release()");
        }

        mPlayer = null;
        stopAutomatically();
        mHandler.removeCallbacks(mLagToastRunnable);
        mHandler.removeCallbacks(mCheckNetToastRunnable);
    }
    /** OnBufferChangedListener end */

    /**
     * if not playing the lowest definition, less than 2 lag toasts shown and
     * movie is playing, wait 5 seconds to post a lag toast
     */
    private void checkLagToast() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "checklagToast: mLagToastCount=" + mLagToastCount + ", isFullScrenMode=" + mIsFullScreenMode + ", mPlayer=" + mPlayer);
        }

        // Without a player or a video there is no bitstream to compare against, so no lag hint is
        // posted.
        if (mPlayer == null || mPlayer.getVideo() == null) {
            return;
        }

        if (mIsFullScreenMode) {
            IVideo video = (IVideo) mPlayer.getVideo();
            List<BitStream> bitStreams = video.getPlayBitStreams();
            boolean isLowestStream = false;
            // Comparison is by reference against the stream getLowestBitStream returns. A null
            // list counts as not lowest, so the hint may still be posted.
            if (bitStreams != null
                    && video.getCurrentBitStream() == getLowestBitStream(bitStreams)) {
                isLowestStream = true;
            }
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "checkLagToast: is lowest definition=" + isLowestStream //
                                + ", current lag toast count=" + mLagToastCount //
                                + ", is movie playing=" + mPlayer.isPlaying()
                );
            }
            if (!isLowestStream && mLagToastCount < LAG_TOAST_LIMIT_PER_PLAYBACK && mPlayer.isPlaying()) {
                mHandler.postDelayed(mLagToastRunnable, LAG_TOAST_WAIT_TIME);
            }
        }
    }

    private BitStream getLowestBitStream(List<BitStream> bitStreams) {
        BitStream lowest = null;
        if (!ListUtils.isEmpty(bitStreams)) {
            for (BitStream stream : bitStreams) {
                // The strict less-than keeps the first of equal definitions. With definitions 3,
                // 1, 1 the first stream with definition 1 is returned. An empty or null list
                // returns null.
                if (lowest == null || stream.getDefinition() < lowest.getDefinition()) {
                    lowest = stream;
                }
            }
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "getLowestBitStream: lowest bitStream=" + lowest);
            }
        }
        return lowest;
    }

    private void checkNetDiagnose() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">> checkNetDiagnose");
        }
        // The check-net hint is posted only during playback and in full screen. It is cancelled by
        // pause, release, leaving full screen, or any restart of sampling.
        boolean isMovieInPlayBackState = mPlayer != null && mPlayer.isInPlaybackState();
        LogUtils.d(TAG, "checkNetDiagnose: mPlayer=" + mPlayer + ", isInPlaybackState=" + isMovieInPlayBackState + ", mIsFullScreenMode=" + mIsFullScreenMode);
        if (isMovieInPlayBackState && mIsFullScreenMode) {
            mHandler.postDelayed(mCheckNetToastRunnable, CHECK_NET_DIAGNOSE_DELAY);
        }
    }

    /** OnStateChangedListener begin */
    @Override
    public void onAdStarted(IMediaPlayer mp, IMedia msg, boolean isShowLoading) {
    }

    @Override
    public void onAdEnd(IMediaPlayer mp, IMedia msg) {
    }

    @Override
    public void onStarted(IMediaPlayer mp, IMedia msg, boolean isShowLoading) {
    }

    /**
     * Cancels only the network-check hint. A pending lag hint still fires after a pause.
     */
    @Override
    public void onPaused(IMediaPlayer mp, IMedia msg) {
        mHandler.removeCallbacks(mCheckNetToastRunnable);
    }

    @Override
    public void onCompleted(IMediaPlayer mp, IMedia msg) {
    }

    /**
     * Resets the per-playback lag count and stops sampling, which also clears any pending
     * network-check hint. Removing the lag Runnable here is explicit as well.
     */
    @Override
    public void onStopping(IMediaPlayer mp, IMedia msg) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onStopping");
        }

        // reset lag toast count to 0;
        mLagToastCount = 0;

        mPlayer = null;
        stopAutomatically();
        mHandler.removeCallbacks(mLagToastRunnable);
    }

    @Override
    public void onPreparing(IMediaPlayer mp, IMedia msg) {
    }

    /**
     * A newly prepared playback starts with a fresh allowance of lag hints, and any lag hint left
     * from the previous one is dropped.
     */
    @Override
    public void onPrepared(IMediaPlayer mp, IMedia msg) {
        // reset lag toast count to 0;
        mLagToastCount = 0;

        mHandler.removeCallbacks(mLagToastRunnable);
    }

    @Override
    public void onStopped(IMediaPlayer mp, IMedia msg) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onStopped");
        }
    }

    /**
     * Returns false for every error.
     */
    @Override
    public boolean onError(IMediaPlayer mp, IMedia msg, ISdkError error) {
        return false;
    }

    /**
     * Leaving full screen cancels both pending hints. Returning to full screen does not repost
     * them; the next buffer start does.
     */
    @Override
    public void onScreenModeChanged(ScreenMode screenMode) {
        mIsFullScreenMode = (screenMode == ScreenMode.FULLSCREEN);

        if (!mIsFullScreenMode) {
            mHandler.removeCallbacks(mLagToastRunnable);
            mHandler.removeCallbacks(mCheckNetToastRunnable);
        }
    }

    @Override
    public void onMiddleAdStarted(IMediaPlayer mp, IMedia msg) {
    }

    @Override
    public void onMiddleAdEnd(IMediaPlayer mp, IMedia msg) {
    }
    /** OnStateChangedListener end */
}
