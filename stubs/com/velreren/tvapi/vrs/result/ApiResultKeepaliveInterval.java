// Stand-in for the video servers' client (com.velreren.tvapi): the answer of PushVideoHelper.checkVipAccountPushVideo.
package com.velreren.tvapi.vrs.result;

import com.velreren.video.api.ApiResult;

/** checkSign() tells whether the account is a signed VIP account. */
public class ApiResultKeepaliveInterval extends ApiResult {
    private final boolean mSign;

    public ApiResultKeepaliveInterval(boolean sign) {
        mSign = sign;
    }

    public boolean checkSign() {
        return mSign;
    }

    @Override
    public String toString() {
        return "ApiResultKeepaliveInterval{sign=" + mSign + "}";
    }
}
