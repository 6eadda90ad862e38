// Stand-in for the host app's player API (com.velreren.sdk.player): the profile values a player may override.
package com.velreren.sdk.player;

public enum Overrideables {
    AGENT_TYPE,
    API_PLATFORM,
    COOKIE,
    EXPIRED,
    IS_LOGIN,
    IS_PUSH_VIDEO,
    IS_SKIP_AD,
    NATIVEPLAYER_PLATFORM,
    PUSH_V_FLAG,
    UID,
    USER_TYPE
}
