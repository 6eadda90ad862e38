/*
 * Login kind codes as plain int constants numbered 0 through 6. UNKNOWN is 0, which matches the
 * default value of an unset int field.
 */
package com.velreren.video.player.uniplayersdk.account;

public final class LoginType {
    /**
     * 未知
     */
    public static final int UNKNOWN = 0;

    /**
     * 用户名密码
     */
    public static final int USERPWD = 1;

    /**
     * 图形验证
     */
    public static final int SHARED = 2;

    /**
     * 通用
     */
    public static final int UNIVERSAL = 3;

    /**
     * StormTV
     */
    public static final int STORMTV = 4;

    /**
     * 第三方登录
     */
    public static final int THIRDPARTY = 5;

    /**
     * 儿童卡
     */
    public static final int SUBACCOUNT = 6;
}
