// Stand-in for the host app's player data API (com.velreren.sdk.player.data.job): a job with no work, which succeeds at once.
package com.velreren.sdk.player.data.job;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.utils.job.JobController;

public class EmptyJob extends VideoJob {
    public EmptyJob(IVideo video, VideoJobListener listener) {
        super("EmptyJob", video, listener);
    }

    @Override
    public void onRun(JobController controller) {
        notifyJobSuccess(controller);
    }
}
