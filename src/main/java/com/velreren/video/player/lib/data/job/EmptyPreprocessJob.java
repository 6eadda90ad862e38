/*
 * Preprocess job that does no work: it reports success as soon as it runs and never touches its
 * PreprocessData.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.utils.job.JobController;
import com.velreren.video.player.lib.data.PreprocessData;

public class EmptyPreprocessJob
	extends PreprocessJob
{
	private static final String TAG = "Player/Lib/Data/EmptyPreprocessJob";

	public EmptyPreprocessJob(PreprocessData preprocessData, PreprocessJobListener listener) {
		super("Player/Lib/Data/EmptyPreprocessJob", preprocessData, listener);
	}
	
	@Override
	public void onRun(JobController controller) {
			// No failure path exists here; the listener only ever sees success.
			notifyJobSuccess(controller);
	}

}
