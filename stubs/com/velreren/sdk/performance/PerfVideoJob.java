// Stand-in for the host app's performance API (com.velreren.sdk.performance): a video job that times its request for the performance monitor.
package com.velreren.sdk.performance;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.ApiResult;

import java.util.List;

public abstract class PerfVideoJob extends VideoJob implements IPerformanceDataProvider {
    private final PerfRecorder mRecorder = new PerfRecorder();

    public PerfVideoJob(String name, IVideo video, VideoJobListener listener) {
        super(name, video, listener);
    }

    public void setMainRoutine(boolean mainRoutine) {
        mRecorder.setMainRoutine(mainRoutine);
    }

    @Override
    public void run(JobController controller) {
        mRecorder.notifyStart();
        super.run(controller);
    }

    @Override
    protected void notifyDone() {
        mRecorder.setRequestName(getRequestName());
        mRecorder.setRequestId(getRequestId());
        mRecorder.notifyDone(getState() == 2);
        super.notifyDone();
    }

    /** Called by the job's API callback with the request's outcome. */
    public void parseResult(ApiException e) {
        mRecorder.parseResult(e);
    }

    public void parseResult(ApiResult result) {
        mRecorder.parseResult(result);
    }

    @Override
    public abstract String getRequestName();

    @Override
    public abstract String getRequestId();

    @Override
    public long getTotalTimeSpan() {
        return mRecorder.getTotalTimeSpan();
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
    public boolean isSuccess() {
        return mRecorder.isSuccess();
    }

    @Override
    public boolean isMainRoutine() {
        return mRecorder.isMainRoutine();
    }

    @Override
    public String getErrorCode() {
        return mRecorder.getErrorCode();
    }

    @Override
    public void setPerformanceDataReadyListener(IPerformanceDataReadyListener listener) {
        mRecorder.setPerformanceDataReadyListener(listener);
    }
}
