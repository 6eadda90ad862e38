// Stand-in for the video servers' client (com.velreren.tvapi): an album's or episode's pay flags.
package com.velreren.tvapi.tv2.model;

import java.io.Serializable;

/** 0/1 flags: isVip (for VIP accounts), isTvod (single pay), isCoupon (coupon). */
public class VipInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int isVip;
    public int isTvod;
    public int isCoupon;

    VipInfo copy() {
        VipInfo info = new VipInfo();
        info.isVip = isVip;
        info.isTvod = isTvod;
        info.isCoupon = isCoupon;
        return info;
    }
}
