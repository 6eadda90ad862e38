// Stand-in for the video servers' client (com.velreren.tvapi): the BOSS (pay) service's requests.
package com.velreren.tvapi.vrs;

import com.velreren.tvapi.ApiRequest;
import com.velreren.tvapi.vrs.result.ApiResultAuthVipVideo;
import com.velreren.video.api.ApiException;

/** Nobody has paid: every authorization is refused. */
public class BOSSHelper {

    /** {tvId, deviceId, uid, cookie}: refused with Q00302 (not authorized). */
    public static final ApiRequest<ApiResultAuthVipVideo> authVipLiveProgram = new ApiRequest<ApiResultAuthVipVideo>("authVipLiveProgram") {
        @Override
        protected ApiResultAuthVipVideo answer(String[] params) throws ApiException {
            throw error("Q00302", "not authorized for live program " + param(params, 0), params);
        }
    };
}
