/*
 * Holds a VipState between setVipState and getVipState; it is null until set.
 */
package com.velreren.video.player.lib.data;

import com.velreren.sdk.player.data.VipState;

public class PreprocessData {
    private VipState mVipState;

    public VipState getVipState() {
        return mVipState;
    }

    public void setVipState(VipState vipState) {
        mVipState = vipState;
    }

}
