package com.velreren.video.player.ads;

import com.velreren.video.utils.LogUtils;

/**
 * A slot's hint window opens at hintTime and the slot starts at startTime. The item notifies once,
 * on the first check at or after startTime that follows a check inside the window, so a seek past
 * the slot does not show it late.
 */
abstract class AdHintItem implements IAdHintItem {
    private static final String TAG = "Player/Ads/AdHintItem";

    private final long mHintTime;
    private final long mStartTime;
    private final int mSequenceId;
    private AdHintListener mListener;
    private boolean mInWindow;
    private boolean mNotified;

    AdHintItem(long hintTime, long startTime, int sequenceId) {
        mHintTime = hintTime;
        mStartTime = startTime;
        mSequenceId = sequenceId;
    }

    @Override
    public void setOnAdHintListener(AdHintListener listener) {
        mListener = listener;
    }

    @Override
    public void checkIfNotifyShowData(int position) {
        if (mNotified) {
            return;
        }
        if (position >= mHintTime && position < mStartTime) {
            mInWindow = true;
        } else if (position >= mStartTime && mInWindow) {
            mNotified = true;
            LogUtils.d(TAG, "notify " + this + " at " + position);
            if (mListener != null) {
                mListener.onShowData(mStartTime);
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(hint=" + mHintTime + ", start=" + mStartTime
                + ", seq=" + mSequenceId + ")";
    }
}
