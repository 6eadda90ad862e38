// Stand-in for the host app's player API (com.velreren.sdk.player): a plain error value.
package com.velreren.sdk.player;

public class SdkError implements ISdkError {
    private int mModule;
    private int mCode;
    private int mHttpCode;
    private String mServerCode;
    private String mServerMessage;
    private String mString;
    private String mExtra1;
    private String mExtra2;
    private String mBacktrace;

    public SdkError() {
    }

    public SdkError(int module, int code) {
        mModule = module;
        mCode = code;
    }

    public int getModule() {
        return mModule;
    }

    public void setModule(int module) {
        mModule = module;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    public void setHttpCode(int httpCode) {
        mHttpCode = httpCode;
    }

    public String getServerCode() {
        return mServerCode;
    }

    public void setServerCode(String serverCode) {
        mServerCode = serverCode;
    }

    public String getServerMessage() {
        return mServerMessage;
    }

    public void setServerMessage(String serverMessage) {
        mServerMessage = serverMessage;
    }

    public String getString() {
        return mString;
    }

    public void setString(String string) {
        mString = string;
    }

    public String getExtra1() {
        return mExtra1;
    }

    public String getExtra2() {
        return mExtra2;
    }

    public String getBacktrace() {
        return mBacktrace;
    }

    @Override
    public String toString() {
        return "SdkError{module=" + mModule + ", code=" + mCode + ", httpCode=" + mHttpCode
                + ", serverCode=" + mServerCode + ", message=" + mServerMessage + "}";
    }
}
