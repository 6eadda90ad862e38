/*
 * Base job over PreprocessData. getListener casts the stored listener to PreprocessJobListener,
 * which matches the listener type the constructor takes and passes up.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.utils.job.Job;
import com.velreren.video.player.lib.data.PreprocessData;

public abstract class PreprocessJob extends Job<PreprocessData> {
	public PreprocessJob(String jobName, PreprocessData preprocessData,
			PreprocessJobListener jobListener) {
		super(jobName, preprocessData, jobListener);
	}

	@Override
	public PreprocessJobListener getListener() {
		return (PreprocessJobListener) super.getListener();
	}

}
