// Stand-in for the host app's job framework (com.velreren.sdk.utils.job): told when a job has finished.
package com.velreren.sdk.utils.job;

public interface JobListener<J extends Job<?>> {
    /** The job has succeeded (getState() 2) or failed (getState() 3, getError()). */
    void onJobDone(J job);
}
