// Stand-in for the host app's player data API (com.velreren.sdk.player.data.job): starts a video job under a controller.
package com.velreren.sdk.player.data.job;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.utils.job.Job;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.sdk.utils.job.JobExecutor;

public class VideoJobExecutor implements JobExecutor<IVideo> {
    /** Runs the job on the calling thread; a job that waits for a server answers later, from its callback. */
    @Override
    public void submit(JobController controller, Job<IVideo> job) {
        if (job != null) {
            job.run(controller);
        }
    }
}
