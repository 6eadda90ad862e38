// Stand-in for the host app's log report library (com.velreren.report.core.upload.feedback): what a feedback upload says about an error.
package com.velreren.report.core.upload.feedback;

public class FeedBackRecord {
    public enum ECTYPE {
        OTHER, ERROR_NATIVEPLAYER, ERROR_SYSTEMPLAYER, ERROR_DATA
    }

    public enum ECMODULE {
        PLAYER
    }

    private final String mErrorCode;
    private final String mErrorMessage;
    private final ECMODULE mErrorModule;
    private final ECTYPE mErrorType;
    private final String mErrorPage;

    FeedBackRecord(Builder builder) {
        mErrorCode = builder.mErrorCode;
        mErrorMessage = builder.mErrorMessage;
        mErrorModule = builder.mErrorModule;
        mErrorType = builder.mErrorType;
        mErrorPage = builder.mErrorPage;
    }

    @Override
    public String toString() {
        return "FeedBackRecord{code=" + mErrorCode + ", module=" + mErrorModule + ", type=" + mErrorType
                + ", page=" + mErrorPage + ", message=" + mErrorMessage + "}";
    }

    public static class Builder {
        private String mErrorCode;
        private String mErrorMessage;
        private ECMODULE mErrorModule;
        private ECTYPE mErrorType;
        private String mErrorPage;

        public Builder setErroCode(String errorCode) {
            mErrorCode = errorCode;
            return this;
        }

        public Builder setErrorMessage(String errorMessage) {
            mErrorMessage = errorMessage;
            return this;
        }

        public Builder setErrorModule(ECMODULE errorModule) {
            mErrorModule = errorModule;
            return this;
        }

        public Builder setErrorType(ECTYPE errorType) {
            mErrorType = errorType;
            return this;
        }

        public Builder setErrorPage(String errorPage) {
            mErrorPage = errorPage;
            return this;
        }

        public FeedBackRecord build() {
            return new FeedBackRecord(this);
        }
    }
}
