// Stand-in for the host app's server API (com.velreren.video.api): a failed server request.
package com.velreren.video.api;

/**
 * The code is the server's result code; the HTTP code is a string, "-50" when the server could not
 * be reached at all; the address is the server's address or the request URL.
 */
public class ApiException extends Exception {
    private final String mCode;
    private final String mHttpCode;
    private final String mAddress;
    private final String mExtra;

    public ApiException(String message, String code, String httpCode, String address) {
        this(message, code, httpCode, address, null);
    }

    public ApiException(String message, String code, String httpCode, String address, String extra) {
        super(message);
        mCode = code;
        mHttpCode = httpCode;
        mAddress = address;
        mExtra = extra;
    }

    public String getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return "ApiException{code=" + mCode + ", httpCode=" + mHttpCode + ", message=" + getMessage()
                + ", address=" + mAddress + ", extra=" + mExtra + "}";
    }
}
