// Stand-in for the host app's job framework (com.velreren.sdk.utils.job): a unit of work on one data object; on success the jobs linked after it run.
package com.velreren.sdk.utils.job;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class Job<T> {
    private static final String TAG = "Job";

    // getState(): 0 not run yet, 1 running, 2 succeeded, 3 failed.
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_FAIL = 3;

    private final String mName;
    private final T mData;
    private final JobListener<Job<T>> mListener;
    private final List<Job<T>> mNextJobs = new ArrayList<Job<T>>();
    private volatile int mState = STATE_IDLE;
    private volatile JobError mError;

    public Job(String name, T data, JobListener<Job<T>> listener) {
        mName = name;
        mData = data;
        mListener = listener;
    }

    public String getName() {
        return mName;
    }

    public T getData() {
        return mData;
    }

    public JobListener<Job<T>> getListener() {
        return mListener;
    }

    public int getState() {
        return mState;
    }

    public JobError getError() {
        return mError;
    }

    /** Adds jobs to run, in this order, under the same controller once this one has succeeded. */
    @SafeVarargs
    public final void link(Job<T>... jobs) {
        if (jobs == null) {
            return;
        }
        synchronized (mNextJobs) {
            for (Job<T> job : jobs) {
                if (job != null) {
                    mNextJobs.add(job);
                }
            }
        }
    }

    /** The jobs to run after this one has succeeded. */
    protected List<Job<T>> getNextJobs() {
        synchronized (mNextJobs) {
            return new ArrayList<Job<T>>(mNextJobs);
        }
    }

    /** Runs the job on the calling thread, unless its controller has been cancelled. */
    public void run(JobController controller) {
        if (controller != null && controller.isCancelled()) {
            Log.d(TAG, "run(" + mName + "): controller cancelled, not run");
            return;
        }
        mState = STATE_RUNNING;
        onRun(controller);
    }

    /** Does the work; ends, now or later and on any thread, with notifyJobSuccess or notifyJobFail. */
    public abstract void onRun(JobController controller);

    public void notifyJobSuccess(JobController controller) {
        if (!finish(controller, STATE_SUCCESS, null)) {
            return;
        }
        for (Job<T> next : getNextJobs()) {
            next.run(controller);
        }
    }

    public void notifyJobFail(JobController controller, JobError error) {
        finish(controller, STATE_FAIL, error);
    }

    private boolean finish(JobController controller, int state, JobError error) {
        if (controller != null && controller.isCancelled()) {
            Log.d(TAG, mName + " finished after its controller was cancelled; result dropped");
            return false;
        }
        synchronized (this) {
            if (mState == STATE_SUCCESS || mState == STATE_FAIL) {
                Log.w(TAG, mName + " already finished (state " + mState + "), state " + state + " ignored");
                return false;
            }
            mError = error;
            mState = state;
        }
        notifyDone();
        return true;
    }

    /** Tells the listener the job is done; getState() and getError() already hold the result. */
    protected void notifyDone() {
        JobListener<Job<T>> listener = getListener();
        if (listener != null) {
            listener.onJobDone(this);
        }
    }

    @Override
    public String toString() {
        return mName + "@" + Integer.toHexString(hashCode()) + "{state=" + mState + ", error=" + mError + "}";
    }
}
