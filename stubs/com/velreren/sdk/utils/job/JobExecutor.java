// Stand-in for the host app's job framework (com.velreren.sdk.utils.job): starts jobs under a controller.
package com.velreren.sdk.utils.job;

public interface JobExecutor<T> {
    void submit(JobController controller, Job<T> job);
}
