package com.velreren.cupid.model;

/**
 * Parameters for Cupid.createCupid, which fills in the device identifiers before handing the
 * object to the native engine.
 */
public class CupidInitParam {
    private int mClientType;
    private String mImei;
    private String mAndroidId;
    private String mMacAddress;

    public int getClientType() {
        return mClientType;
    }

    public void setImei(String imei) {
        mImei = imei;
    }

    public void setAndroidId(String androidId) {
        mAndroidId = androidId;
    }

    public void setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }
}
