// Stand-in for the video servers' client (com.velreren.tvapi): the answer of PassportTVHelper.userInfo_agenttype.
package com.velreren.tvapi.vrs.result;

import com.velreren.tvapi.vrs.model.User;
import com.velreren.video.api.ApiResult;

/** The stand-in signs nobody in, so this answer is never sent; getUser is what callers read. */
public class ApiResultUserInfo extends ApiResult {
    User user;

    public User getUser() {
        return user;
    }
}
