// Stand-in for the host app's performance API (com.velreren.sdk.utils.performance): one timed step of a playback's loading.
package com.velreren.sdk.utils.performance;

public class PerformanceStepInfo {
    public final String mEventId;
    public final String mStepId;
    public final long mStartTime;
    public final long mEndTime;

    public PerformanceStepInfo(String eventId, String stepId, long startTime, long endTime) {
        mEventId = eventId;
        mStepId = stepId;
        mStartTime = startTime;
        mEndTime = endTime;
    }

    @Override
    public String toString() {
        return "PerformanceStepInfo{event=" + mEventId + ", step=" + mStepId + ", time="
                + (mEndTime - mStartTime) + "ms}";
    }
}
