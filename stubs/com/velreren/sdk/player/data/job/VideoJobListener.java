// Stand-in for the host app's player data API (com.velreren.sdk.player.data.job): told when a video job has finished.
package com.velreren.sdk.player.data.job;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.utils.job.Job;
import com.velreren.sdk.utils.job.JobListener;

public interface VideoJobListener extends JobListener<Job<IVideo>> {
    @Override
    void onJobDone(Job<IVideo> job);
}
