/*
 * A plain holder of two independent int user-kind codes with setters and getters. Both read 0
 * until set, which matches no LitchiUserType constant.
 */
package com.velreren.video.player.uniplayersdk.account;

public class UserType {
    private int mLitchiUserType;
    private int mIQiYiUserType;

    public void setLitchiUserType(final int litchiUserType) {
        mLitchiUserType = litchiUserType;
    }

    public void setIQiYiUserType(final int iQiYiUserType) {
        mIQiYiUserType = iQiYiUserType;
    }

    public int getLitchiUserType() {
        return mLitchiUserType;
    }

    public int getIQiYiUserType() {
        return mIQiYiUserType;
    }
}
