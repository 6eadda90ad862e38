/*
 * Drives seek-bar overlays from player state. While playback runs, ProgressHandler on the main
 * looper calls setProgress about once per second, and each call pushes the current position and
 * cache percent to every registered ISeekOverlay. onStarted and onSeekEnd start that loop,
 * onPaused stops it, and onSeekBegin stops it from rescheduling while the user drags. Completion,
 * stopping or error zero the overlays and drop the player. ProgressHandler reads the flags
 * mKeepProgressUpdating and mIsSeeking before each reschedule, so both classes share them.
 */
package com.velreren.video.player.lib.app;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.ISeekOverlay;
import com.velreren.sdk.player.OnUserSeekListener;
import com.velreren.sdk.player.OnUserSkipHeadTailChangeListener;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.video.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Progress updater.
 *
 */
public class ProgressUpdater implements IMediaPlayer.OnStateChangedListener, OnUserSeekListener,
        OnUserSkipHeadTailChangeListener {
    private static final String TAG = "Player/Lib/App/ProgressUpdater";
    /**
     * Message code that ProgressHandler matches on; removeMessages with this code cancels a
     * pending tick.
     */
    final static int UPDATE_PROGRESS = 1;

    /**
     * Duration subtracted from the total duration to get the furthest seek position.
     **/
    private final static int SEEK_STOP_AWAYFROME_VIDEOCOMPLETE = 3000; // ms

    /**
     * Cleared by stopProgressUpdating; while it is false, setProgress returns 0 without touching
     * overlays and ProgressHandler stops rescheduling.
     */
    boolean mKeepProgressUpdating; // whether is media playing
    /** is seeking,means user is dragging seek bar,we need to ignore UPDATE_PROGRESS */
    boolean mIsSeeking;

    // player and overlays
    private IMediaPlayer mPlayer;
    /**
     * A copy-on-write list, so overlays can be added or cleared while a loop over them runs,
     * without a ConcurrentModificationException.
     */
    private List<ISeekOverlay> mOverlays = new CopyOnWriteArrayList<ISeekOverlay>();

    /**
     * Set by onPrepared and consumed by the next onStarted, which then pushes max progress to
     * every overlay once.
     */
    private boolean mFirstStart;
    /**
     * Becomes true once a positive duration has been pushed, so setProgress stops resending max
     * progress on each tick; a duration of 0 keeps it false, and the next tick tries again.
     */
    private boolean mDurationUpdated;

    /**
     * Bound to the main looper, so every tick and the overlay updates it makes run on the UI
     * thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new ProgressHandler(this, Looper.getMainLooper());

    public ProgressUpdater() {
    }

    public void addOverlay(ISeekOverlay overlay) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "addOverlay(" + overlay + ")");
        }
        mOverlays.add(overlay);
    }

    private void stopProgressUpdating() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "stopProgressUpdating()");
        }
        mIsSeeking = false;
        mKeepProgressUpdating = false;
        // Removing the pending tick ends the loop now, instead of at the handler's next flag
        // check.
        mHandler.removeMessages(UPDATE_PROGRESS);
    }

    private void startProgressUpdating() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "startProgressUpdating()");
        }
        mKeepProgressUpdating = true;
        // Removing first keeps a single loop alive when start runs twice in a row, for example
        // onStarted followed by onSeekEnd.
        mHandler.removeMessages(UPDATE_PROGRESS);
        // need to use asyncMessage to show progress immediately
        mHandler.sendEmptyMessage(UPDATE_PROGRESS);
    }

    /**
     * Pushes the current position to all overlays and returns it.
     */
    final int setProgress() {
        int position = 0;
        // Returns 0 when there is no player, no video or updating is off, and ProgressHandler then
        // waits the full 1000 ms before the next tick.
        if (mPlayer == null || mPlayer.getVideo() == null || !mKeepProgressUpdating) {
            return position;
        }

        // update max progress
        if (!mDurationUpdated) {
            int duration = mPlayer.getDuration();
            for (int i = 0; i < mOverlays.size(); i++) {
                // The seek limit stays 3000 ms short of the end: a 120000 ms duration gives a max
                // of 120000 and a seek limit of 117000.
                mOverlays.get(i).setMaxProgress(duration, duration - SEEK_STOP_AWAYFROME_VIDEOCOMPLETE);
            }
            mDurationUpdated = duration > 0;
        }

        // ProgressHandler uses the returned value to align the next tick; a position of 4300 ms
        // gives a 700 ms delay.
        position = mPlayer.getCurrentPosition();
        for (int i = 0; i < mOverlays.size(); i++) {
            mOverlays.get(i).setProgress(position);
            mOverlays.get(i).setSecondaryProgress(mPlayer.getCachePercent());
        }

        return position;
    }

    @Override
    public void onPreparing(IMediaPlayer player, IMedia video) {
    }

    @Override
    public void onPrepared(IMediaPlayer player, IMedia video) {
        mFirstStart = true;
    }

    @Override
    public void onAdStarted(IMediaPlayer player, IMedia video, boolean isPre) {
    }

    @Override
    public void onAdEnd(IMediaPlayer player, IMedia video) {
    }

    @Override
    public void onStarted(IMediaPlayer player, IMedia video, boolean isContinue) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onStarted(" + player + ",isFirstStart:" + isContinue + ")" + dumpState());
        }
        // The player must be stored before setProgress runs, because setProgress returns 0 while
        // mPlayer is null.
        mPlayer = player;
        startProgressUpdating();
        // set progress now unless the user is seeking
        if (mKeepProgressUpdating && !mIsSeeking) {
            // mKeepProgressUpdating was just set true, so only mIsSeeking decides whether this
            // immediate push happens.
            setProgress();
        }

        if (mFirstStart) {
            mFirstStart = false;
            // Runs only on the first start after onPrepared, so a resume after a pause leaves max
            // progress alone.
            for (ISeekOverlay overlay : mOverlays) {
                // set overlay maxprogress first
                int duration = mPlayer.getDuration();
                overlay.setMaxProgress(duration, duration - SEEK_STOP_AWAYFROME_VIDEOCOMPLETE);
                mDurationUpdated = duration > 0;
            }
        }
    }

    /**
     * A null video sends -1 for both head and tail to every overlay.
     */
    public void updateHeadAndTailProgress(IVideo video) {
        for (ISeekOverlay overlay : mOverlays) {
            if (video != null) {
                overlay.setHeadAndTailProgress(video.getHeaderTime(), video.getTailerTime());
            } else {
                overlay.setHeadAndTailProgress(-1, -1);
            }
        }
    }

    @Override
    public void onPaused(IMediaPlayer player, IMedia media) {
        // Stops ticks and clears mIsSeeking, while the overlays keep their last position.
        stopProgressUpdating();
    }

    @Override
    public void onCompleted(IMediaPlayer player, IMedia video) {
        innerRelease();
    }

    @Override
    public void onStopping(IMediaPlayer player, IMedia video) {
        innerRelease();
    }

    @Override
    public void onStopped(IMediaPlayer player, IMedia video) {
        innerRelease();
    }

    @Override
    public boolean onError(IMediaPlayer player, IMedia media, ISdkError e) {
        // With no player there is nothing to reset, so the release is skipped; both paths return
        // false.
        if (mPlayer == null) {
            return false;
        }

        innerRelease();
        return false;
    }

    /**
     * innerRelease.
     */
    private void innerRelease() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "innerRelease()");
        }

        mFirstStart = false;
        // Zeroes the position and both max values on every overlay before the loop stops.
        for (ISeekOverlay overlay : mOverlays) {
            overlay.setProgress(0);
            overlay.setMaxProgress(0, 0);
        }
        stopProgressUpdating();
        mPlayer = null;
        // remove all messages for good
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * release.
     */
    public void release() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "release()");
        }

        // Only empties the overlay list; the flags, the player and any pending messages are
        // handled by innerRelease.
        mOverlays.clear();
    }

    @Override
    public void onSeekEnd(View seekbar, int progress) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onSeekEnd(" + seekbar + ", " + progress + ")" + dumpState());
        }

        // user stops seeking
        mIsSeeking = false;
        // Posts an immediate tick, because the loop ended when mIsSeeking blocked rescheduling.
        startProgressUpdating();
    }

    /**
     * Setting mIsSeeking makes ProgressHandler skip its update and not reschedule, so ticks stop
     * until onSeekEnd.
     */
    @Override
    public void onSeekBegin(View seekbar, int progress) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onSeekBegin(" + seekbar + ", " + progress + ")" + dumpState());
        }

        // user begins to seek
        mIsSeeking = true;
    }

    @Override
    public void onProgressChanged(View seekbar, int progress) {
        // Pushes the dragged position straight to the overlays, so they follow the drag while
        // ticks are stopped.
        for (int i = 0; i < mOverlays.size(); i++) {
            mOverlays.get(i).setProgress(progress);
        }
    }

    @Override
    public void onSkipChange(View seekbar, boolean isSkipPieces) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onSkipChange(" + isSkipPieces + ")" + dumpState());
        }

        // isSkipPieces is not used here; head and tail are read again from the player's current
        // video, and nothing happens without a player.
        if (mPlayer != null) {
            IVideo video = (IVideo)mPlayer.getVideo();
            for (ISeekOverlay overlay : mOverlays) {
                if (video != null) {
                    overlay.setHeadAndTailProgress(video.getHeaderTime(), video.getTailerTime());
                } else {
                    overlay.setHeadAndTailProgress(-1, -1);
                }
            }
        }

    }

    /**
     * Debug text of every flag, the player and the overlay count, added to the log lines.
     */
    private String dumpState() {
        return " dump[" + hashCode() + "]" +
                "(mKeepProgressUpdating=" + mKeepProgressUpdating +
                ", mFirstStart=" + mFirstStart +
                ", mIsSeeking=" + mIsSeeking +
                ", mDurationUpdated=" + mDurationUpdated +
                ", mPlayer=" + mPlayer +
                ", overlay=" + mOverlays.size() + ")";
    }

    @Override
    public void onMiddleAdStarted(IMediaPlayer mediaPlayer, IMedia media) {
    }

    @Override
    public void onMiddleAdEnd(IMediaPlayer mediaPlayer, IMedia media) {
    }

}
