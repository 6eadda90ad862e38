// Stand-in for the video servers' client (com.velreren.tvapi): the answer of TVApi.serverTime.
package com.velreren.tvapi.tv2.result;

import com.velreren.video.api.ApiResult;

/** data is the server's time in ms since the epoch, as text. */
public class ApiResultServerTime extends ApiResult {
    public String data;

    @Override
    public String toString() {
        return "ApiResultServerTime{data=" + data + "}";
    }
}
