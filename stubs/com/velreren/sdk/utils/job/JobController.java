// Stand-in for the host app's job framework (com.velreren.sdk.utils.job): the handle under which a group of jobs runs.
package com.velreren.sdk.utils.job;

public interface JobController {
    /** Stops the group: jobs not yet run do not run, and results still to come are dropped. */
    void cancel();

    boolean isCancelled();
}
