// Stand-in for the host app's performance API (com.velreren.sdk.performance): timing and outcome of one request.
package com.velreren.sdk.performance;

import java.util.List;

public interface IPerformanceDataProvider {
    /** Told once the request has ended. */
    interface IPerformanceDataReadyListener {
        void onPerformanceDataReady(IPerformanceDataProvider provider);
    }

    String getRequestName();

    String getRequestId();

    long getTotalTimeSpan();

    List<Long> getIndividualTimeSpans();

    long getJsonParseTimeSpan();

    boolean isSuccess();

    boolean isMainRoutine();

    String getErrorCode();

    void setPerformanceDataReadyListener(IPerformanceDataReadyListener listener);
}
