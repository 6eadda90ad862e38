// Stand-in for the host app's job framework (com.velreren.sdk.utils.job): why a job failed.
package com.velreren.sdk.utils.job;

public class JobError {
    private final String mCode;
    private final String mMessage;
    private final String mDetail;
    private final String mApiName;
    private final Throwable mCause;

    public JobError(String code) {
        this(code, null, null, null, null);
    }

    public JobError(String code, String message, String detail, String apiName) {
        this(code, message, detail, apiName, null);
    }

    public JobError(String code, String message, String detail, String apiName, Throwable cause) {
        mCode = code;
        mMessage = message;
        mDetail = detail;
        mApiName = apiName;
        mCause = cause;
    }

    public String getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "JobError{code=" + mCode + ", message=" + mMessage + ", detail=" + mDetail
                + ", api=" + mApiName + ", cause=" + mCause + "}";
    }
}
