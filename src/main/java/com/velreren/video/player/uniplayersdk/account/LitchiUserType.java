/*
 * Groups two int user-kind codes, 1 and 2, as plain constants.
 */
package com.velreren.video.player.uniplayersdk.account;

public final class LitchiUserType {
    /**
     * 普通用户
     */
    public static final int NOT_VIP = 1;
    
    /**
     ****+会员
     */
    public static final int LEGAL = 2;
}
