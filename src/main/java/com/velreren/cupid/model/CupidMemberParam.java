package com.velreren.cupid.model;

/**
 * The user's membership, passed by Cupid.setMemberStatus to the native engine.
 */
public class CupidMemberParam {
    private short mVip;
    private String mPassportId;
    private String mPassportCookie;

    public short getVip() {
        return mVip;
    }

    public String getPassportId() {
        return mPassportId;
    }

    public String getPassportCookie() {
        return mPassportCookie;
    }
}
