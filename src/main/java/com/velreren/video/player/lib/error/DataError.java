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
     * A data (server) error, module 201, with the job error's code as the server code.
     */
    public DataError(JobError error) {
        mError = error;
        setModule(201);
        setServerCode(error.getCode());
        setServerMessage(error.getMessage());
    }
}
