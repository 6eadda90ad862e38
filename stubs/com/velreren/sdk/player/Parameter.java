// Stand-in for the host app's player API (com.velreren.sdk.player): the settings the host gives the SDK.
package com.velreren.sdk.player;

import java.util.HashMap;
import java.util.Map;

public class Parameter {
    public String mAppVersion;
    public String mDeviceId;
    public String mDeviceInfo;
    public String mCdnDispatchParam;
    public boolean mShowAdCountDown;
    public Map<Integer, String> mAdsHintNameMap;

    public Parameter setAppVersion(String appVersion) {
        mAppVersion = appVersion;
        return this;
    }

    public Parameter setDeviceId(String deviceId) {
        mDeviceId = deviceId;
        return this;
    }

    public Parameter setShowAdCountDown(boolean show) {
        mShowAdCountDown = show;
        return this;
    }

    public Parameter addAdsHint(int key, String hint) {
        if (mAdsHintNameMap == null) {
            mAdsHintNameMap = new HashMap<Integer, String>();
        }
        mAdsHintNameMap.put(key, hint);
        return this;
    }
}
