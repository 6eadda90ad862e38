// Stand-in for the host app's performance API (com.velreren.sdk.performance): times one request and records how it ended.
package com.velreren.sdk.performance;

import android.os.SystemClock;

import com.velreren.video.api.ApiException;
import com.velreren.video.api.ApiResult;

import java.util.ArrayList;
import java.util.List;

public class PerfRecorder implements IPerformanceDataProvider {
    private String mRequestName;
    private String mRequestId;
    private boolean mMainRoutine;
    private long mStartTime = -1;
    private long mLastMark = -1;
    private long mTotalTimeSpan;
    private final List<Long> mIndividualTimeSpans = new ArrayList<Long>();
    private boolean mSuccess;
    private String mErrorCode;
    private IPerformanceDataReadyListener mListener;

    public PerfRecorder() {
    }

    public void setRequestName(String requestName) {
        mRequestName = requestName;
    }

    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    public void setMainRoutine(boolean mainRoutine) {
        mMainRoutine = mainRoutine;
    }

    /** Starts the clock. */
    public synchronized void notifyStart() {
        mStartTime = SystemClock.elapsedRealtime();
        mLastMark = mStartTime;
        mIndividualTimeSpans.clear();
        mTotalTimeSpan = 0;
        mErrorCode = null;
    }

    /** A request failed: keeps its error code and the time it took. */
    public synchronized void parseResult(ApiException e) {
        mErrorCode = e != null ? e.getCode() : null;
        markSpan();
    }

    /** A request answered: keeps the time it took. */
    public synchronized void parseResult(ApiResult result) {
        markSpan();
    }

    private void markSpan() {
        if (mLastMark >= 0) {
            long now = SystemClock.elapsedRealtime();
            mIndividualTimeSpans.add(now - mLastMark);
            mLastMark = now;
        }
    }

    /** Stops the clock and hands the data to the listener. Without notifyStart the total stays 0. */
    public void notifyDone(boolean success) {
        IPerformanceDataReadyListener listener;
        synchronized (this) {
            mSuccess = success;
            mTotalTimeSpan = mStartTime >= 0 ? SystemClock.elapsedRealtime() - mStartTime : 0;
            listener = mListener;
        }
        if (listener != null) {
            listener.onPerformanceDataReady(this);
        }
    }

    @Override
    public String getRequestName() {
        return mRequestName;
    }

    @Override
    public String getRequestId() {
        return mRequestId;
    }

    @Override
    public synchronized long getTotalTimeSpan() {
        return mTotalTimeSpan;
    }

    @Override
    public synchronized List<Long> getIndividualTimeSpans() {
        return new ArrayList<Long>(mIndividualTimeSpans);
    }

    /** Not measured here: the answers are parsed by the API client. */
    @Override
    public long getJsonParseTimeSpan() {
        return 0;
    }

    @Override
    public synchronized boolean isSuccess() {
        return mSuccess;
    }

    @Override
    public boolean isMainRoutine() {
        return mMainRoutine;
    }

    @Override
    public synchronized String getErrorCode() {
        return mErrorCode;
    }

    @Override
    public synchronized void setPerformanceDataReadyListener(IPerformanceDataReadyListener listener) {
        mListener = listener;
    }
}
