// Stand-in for the video servers' client (com.velreren.tvapi): the passport (sign-in) service's requests.
package com.velreren.tvapi.vrs;

import com.velreren.tvapi.ApiRequest;
import com.velreren.tvapi.vrs.result.ApiResultUserInfo;
import com.velreren.video.api.ApiException;

/** Nobody is signed in: every cookie is refused. */
public class PassportTVHelper {

    /** {agentType, cookie}: refused with A10001 (the cookie belongs to no signed-in user). */
    public static final ApiRequest<ApiResultUserInfo> userInfo_agenttype = new ApiRequest<ApiResultUserInfo>("userInfo_agenttype") {
        @Override
        protected ApiResultUserInfo answer(String[] params) throws ApiException {
            throw error("A10001", "not signed in", params);
        }
    };
}
