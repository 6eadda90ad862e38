// Stand-in for the host app's job framework (com.velreren.sdk.utils.job): a controller that can be cancelled once.
package com.velreren.sdk.utils.job;

import android.content.Context;

public class JobControllerImpl implements JobController {
    private final Context mContext;
    private volatile boolean mCancelled;

    public JobControllerImpl(Context context) {
        mContext = context;
    }

    @Override
    public void cancel() {
        mCancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return mCancelled;
    }

    @Override
    public String toString() {
        return "JobControllerImpl@" + Integer.toHexString(hashCode()) + "{cancelled=" + mCancelled
                + ", context=" + mContext + "}";
    }
}
