package com.velreren.video.player.lib.error;

import com.velreren.sdk.player.SdkError;
import com.velreren.sdk.utils.job.JobError;

/**
 * Wraps job error.
 */
public class DataError extends SdkError
{
    private final static String TAG = "Player/Lib/Error/DataError";

    private JobError mError;

    /**
     * Stores the job error as given; module and code are not set here.
     */
    public DataError(JobError error) {
        mError = error;
    }
}
