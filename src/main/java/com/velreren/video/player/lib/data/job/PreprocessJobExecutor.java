/*
 * Runs each submitted preprocess job at once on the caller's thread with the given controller, and
 * ignores a null job.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.utils.job.Job;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.sdk.utils.job.JobExecutor;
import com.velreren.video.player.lib.data.PreprocessData;

public class PreprocessJobExecutor implements JobExecutor<PreprocessData> {

	@Override
	public void submit(JobController jobController, Job<PreprocessData> job) {
		if (job != null) {
			job.run(jobController);
		}
	}

}
