// Stand-in for the host app's performance API (com.velreren.sdk.utils.performance): told what the global tracker measures.
package com.velreren.sdk.utils.performance;

import java.util.List;

public interface OnPerformanceTrackerListener {
    /** A timed routine (or request) has ended. */
    void onRoutineEnd(String requestName, String requestId, long executionTime, String executionResult,
            String errorCode, List<Long> costPeriods, long dns, boolean fromCache);

    /** All loading steps recorded since tracking began, when tracking stops. */
    void onPlayerLoadingStepInfo(PerformanceStepInfo[] stepInfos);

    /** One loading step has ended. */
    void onPlayerLoadingInfo(String stepId, long startTime, long endTime, long timeSpan, String request,
            boolean fromCache, String errorCode, boolean isFirstStep, boolean isLastStep);
}
