// Stand-in for the video servers' client (com.velreren.tvapi): the push-video service's requests.
package com.velreren.tvapi.vrs;

import com.velreren.tvapi.ApiRequest;
import com.velreren.tvapi.type.PlatformType;
import com.velreren.tvapi.vrs.result.ApiResultKeepaliveInterval;
import com.velreren.video.api.ApiResult;
import com.velreren.video.api.IApiCallback;

public class PushVideoHelper {

    /** (platform, cookie): whether the account is a signed VIP account; nobody is. */
    public static final PlatformRequest<ApiResultKeepaliveInterval> checkVipAccountPushVideo = new PlatformRequest<ApiResultKeepaliveInterval>("checkVipAccountPushVideo") {
        @Override
        protected ApiResultKeepaliveInterval answer(String[] params) {
            return new ApiResultKeepaliveInterval(false);
        }
    };

    /** A request made for an API platform. */
    public abstract static class PlatformRequest<T extends ApiResult> extends ApiRequest<T> {
        PlatformRequest(String name) {
            super(name);
        }

        public void call(IApiCallback<T> callback, PlatformType platform, String cookie) {
            call(callback, platform.getAgentType(), cookie);
        }
    }
}
