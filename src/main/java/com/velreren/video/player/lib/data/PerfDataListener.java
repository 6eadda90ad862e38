/*
 * Receives a finished request's timings from a performance data provider and forwards them, along
 * with its name, id, result and main-routine flag, to PingbackSender.onRoutineEnd as one routine
 * report.
 */
package com.velreren.video.player.lib.data;

import com.velreren.sdk.performance.IPerformanceDataProvider;
import com.velreren.video.player.lib.app.PingbackSender;

import java.util.List;

class PerfDataListener implements IPerformanceDataProvider.IPerformanceDataReadyListener {

    final JobPerfMonitor monitor;

    PerfDataListener(JobPerfMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onPerformanceDataReady(IPerformanceDataProvider dp) {
        String reqName = dp.getRequestName();
        String reqId = dp.getRequestId();
        long totalTimeSpan = dp.getTotalTimeSpan();
        List indivTimeSpans = dp.getIndividualTimeSpans();
        long jsonParseTimeSpan = dp.getJsonParseTimeSpan();

        boolean success = dp.isSuccess();
        boolean mainRoutine = dp.isMainRoutine();
        String errorCode = dp.getErrorCode();

        // build client performance data and report.
        String errCodeStatistics = success ? "0" : "error";
        // Success maps to code "0" with an empty message; failure maps to code "error" with the
        // provider's error code as the message.
        String errMsgStatistics = success ? "" : errorCode;

        PingbackSender.instance().onRoutineEnd(reqName, reqId, totalTimeSpan,
                errCodeStatistics, errMsgStatistics, indivTimeSpans, jsonParseTimeSpan, mainRoutine);
    }

}
