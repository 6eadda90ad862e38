// Stand-in for the host app's performance API (com.velreren.sdk.utils.performance): times routines and the steps of loading a playback and tells its listeners.
package com.velreren.sdk.utils.performance;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GlobalPerformanceTracker {
    private static GlobalPerformanceTracker sInstance;

    private final List<OnPerformanceTrackerListener> mListeners = new CopyOnWriteArrayList<OnPerformanceTrackerListener>();
    private final Map<String, Long> mStepStarts = new HashMap<String, Long>();
    private final List<PerformanceStepInfo> mSteps = new ArrayList<PerformanceStepInfo>();
    private boolean mFirstStarted;

    public static synchronized GlobalPerformanceTracker instance() {
        if (sInstance == null) {
            sInstance = new GlobalPerformanceTracker();
        }
        return sInstance;
    }

    public void addOnPerformanceTrackerListener(OnPerformanceTrackerListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** Returns the start time to hand to recordRoutineEnd. */
    public long recordRoutineStart(String routineName) {
        return SystemClock.elapsedRealtime();
    }

    public void recordRoutineEnd(String routineName, long startTime) {
        long span = SystemClock.elapsedRealtime() - startTime;
        for (OnPerformanceTrackerListener listener : mListeners) {
            listener.onRoutineEnd(routineName, "", span, "0", "", Collections.singletonList(span), 0, false);
        }
    }

    /** A new playback is being loaded: the next step recorded is its first. */
    public synchronized void setFirstStarted(boolean firstStarted) {
        mFirstStarted = firstStarted;
    }

    public synchronized void recordPerformanceStepStart(String eventId, String stepId) {
        mStepStarts.put(eventId + "/" + stepId, SystemClock.elapsedRealtime());
    }

    public void recordPerformanceStepEnd(String eventId, String stepId) {
        long end = SystemClock.elapsedRealtime();
        long start;
        boolean first;
        synchronized (this) {
            Long started = mStepStarts.remove(eventId + "/" + stepId);
            start = started != null ? started : end;
            first = mFirstStarted || mSteps.isEmpty();
            mFirstStarted = false;
            mSteps.add(new PerformanceStepInfo(eventId, stepId, start, end));
        }
        for (OnPerformanceTrackerListener listener : mListeners) {
            listener.onPlayerLoadingInfo(stepId, start, end, end - start, eventId, false, "", first, false);
        }
    }

    /** Ends tracking: the steps recorded so far go to the listeners and are forgotten. */
    public void stopTracking() {
        PerformanceStepInfo[] steps;
        synchronized (this) {
            steps = mSteps.toArray(new PerformanceStepInfo[0]);
            mSteps.clear();
            mStepStarts.clear();
        }
        for (OnPerformanceTrackerListener listener : mListeners) {
            listener.onPlayerLoadingStepInfo(steps);
        }
    }
}
