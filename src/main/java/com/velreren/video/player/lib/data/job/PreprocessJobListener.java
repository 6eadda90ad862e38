/*
 * Listener type for jobs over PreprocessData; it adds no methods to JobListener.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.utils.job.Job;
import com.velreren.sdk.utils.job.JobListener;
import com.velreren.video.player.lib.data.PreprocessData;

public interface PreprocessJobListener extends JobListener<Job<PreprocessData>> {

}
