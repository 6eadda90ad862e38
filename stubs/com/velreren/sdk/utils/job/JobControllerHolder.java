// Stand-in for the host app's job framework (com.velreren.sdk.utils.job): a callback that keeps the controller its job runs under.
package com.velreren.sdk.utils.job;

public class JobControllerHolder {
    private final JobController mController;

    public JobControllerHolder(JobController controller) {
        mController = controller;
    }

    public JobController getController() {
        return mController;
    }
}
