// Stand-in for the video servers' client (com.velreren.tvapi): a passport user.
package com.velreren.tvapi.vrs.model;

import com.velreren.tvapi.type.UserType;

/** The stand-in signs nobody in, so no answer carries a User; the fields are those callers read. */
public class User {
    public String uid;
    UserInfo userInfo;
    UserType userType;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public UserType getUserType() {
        return userType;
    }

    public static class UserInfo {
        public String uid;
    }
}
