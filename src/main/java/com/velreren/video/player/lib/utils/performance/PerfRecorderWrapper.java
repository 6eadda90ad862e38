/*
 * Exposes one PerfRecorder through the IPerformanceDataProvider interface, so that a request's
 * timing and outcome can be read through it. Callers record a request with notifyStart and finish
 * it with notifySuccess or notifyFail. Every getter and the ready-listener setter forwards
 * straight to the same recorder, so each returns whatever that recorder holds at call time. The
 * wrapper itself does not check the order of these calls.
 */
package com.velreren.video.player.lib.utils.performance;

import com.velreren.sdk.performance.IPerformanceDataProvider;
import com.velreren.sdk.performance.PerfRecorder;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.ApiResult;

import java.util.List;

public class PerfRecorderWrapper implements IPerformanceDataProvider {

    /**
     * The constructor creates this recorder, and nothing in this class assigns it again, so one
     * wrapper drives one recorder for its whole life.
     */
    private PerfRecorder mRecorder;

    public PerfRecorderWrapper() {
        mRecorder = new PerfRecorder();
    }

    public void notifyStart(String requestName, String requestId) {
        mRecorder.setRequestName(requestName);
        mRecorder.setRequestId(requestId);
    }

    /**
     * Parses the exception into the recorder before calling notifyDone(false), so the error
     * details are set before the outcome is marked. notifySuccess follows the same two steps, with
     * true.
     */
    public void notifyFail(ApiException e) {
        mRecorder.parseResult(e);
        mRecorder.notifyDone(false);
    }

    public void notifySuccess(ApiResult apiResult) {
        mRecorder.parseResult(apiResult);
        mRecorder.notifyDone(true);
    }

    @Override
    public String getErrorCode() {
        return mRecorder.getErrorCode();
    }

    @Override
    public List<Long> getIndividualTimeSpans() {
        return mRecorder.getIndividualTimeSpans();
    }

    @Override
    public long getJsonParseTimeSpan() {
        return mRecorder.getJsonParseTimeSpan();
    }

    @Override
    public String getRequestId() {
        return mRecorder.getRequestId();
    }

    @Override
    public String getRequestName() {
        return mRecorder.getRequestName();
    }

    @Override
    public long getTotalTimeSpan() {
        return mRecorder.getTotalTimeSpan();
    }

    @Override
    public boolean isMainRoutine() {
        return mRecorder.isMainRoutine();
    }

    @Override
    public boolean isSuccess() {
        return mRecorder.isSuccess();
    }

    @Override
    public void setPerformanceDataReadyListener(IPerformanceDataReadyListener listener) {
        mRecorder.setPerformanceDataReadyListener(listener);
    }

}
