/*
 * Adds timing and outcome recording to a preprocess job for the performance monitor. run() starts
 * the recorder, then hands off to the normal job run. notifyDone() records whether the job ended
 * in success state before the base completion step runs. Subclasses supply the request id and name
 * and pass API results or exceptions to the recorder through the parseResult overloads; every
 * metric getter reads straight from the recorder.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.performance.IPerformanceDataProvider;
import com.velreren.sdk.performance.PerfRecorder;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.ApiResult;
import com.velreren.video.player.lib.data.PreprocessData;

import java.util.List;

public abstract class PerfPreprocessJob extends PreprocessJob
			implements IPerformanceDataProvider {

	/**
	 * Defaults to false until setMainRoutine sets it; isMainRoutine reports it unchanged.
	 */
	private boolean mIsMainRoutine;
	private PerfRecorder mRecorder = new PerfRecorder();

	public PerfPreprocessJob(String jobName,
			PreprocessData preprocessData, PreprocessJobListener jobListener) {
		super(jobName, preprocessData, jobListener);
	}

	@Override
	public PreprocessJobListener getListener() {
		return super.getListener();
	}

	@Override
	public final void run(JobController jobController) {
		// The recorder starts before super.run, so the recorded span covers the whole run; run is
		// final, so subclasses cannot skip this step.
		mRecorder.notifyStart();
		super.run(jobController);
	}

	@Override
	protected void notifyDone() {
		// state 2: job succeeded
		mRecorder.notifyDone(getState() == 2);
		// The outcome is recorded first, so the recorder already holds success or failure when the
		// base completion handling runs.
		super.notifyDone();
	}

	public void setMainRoutine(boolean isMainRoutine) {
		mIsMainRoutine = isMainRoutine;
	}

	/** For perf monitor */
	@Override
	public boolean isMainRoutine() {
		return mIsMainRoutine;
	}

	/** For perf monitor */
	@Override
	public abstract String getRequestId();

	/** For perf monitor */
	@Override
	public abstract String getRequestName();

	/** For perf monitor */
	@Override
	public long getTotalTimeSpan() {
		return mRecorder.getTotalTimeSpan();
	}

	/** For perf monitor */
	@Override
	public long getJsonParseTimeSpan() {
		return mRecorder.getJsonParseTimeSpan();
	}

	/** For perf monitor */
	@Override
	public List<Long> getIndividualTimeSpans() {
		return mRecorder.getIndividualTimeSpans();
	}

	/** For perf monitor */
	@Override
	public boolean isSuccess() {
		return mRecorder.isSuccess();
	}



	/** For perf monitor */
	@Override
	public String getErrorCode() {
		return mRecorder.getErrorCode();
	}

    @Override
    public void setPerformanceDataReadyListener(IPerformanceDataReadyListener listener) {
        mRecorder.setPerformanceDataReadyListener(listener);
    }

	/**
	 * Subclasses pass the API exception or result to the recorder through these overloads.
	 */
	protected void parseResult(ApiException e) {
		mRecorder.parseResult(e);
	}

	protected void parseResult(ApiResult result) {
		mRecorder.parseResult(result);
	}
}
