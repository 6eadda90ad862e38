/*
 * Collects an API key and an auth id through chained setters, then packs them into an
 * InvokeParameter map under the keys APIKEY and AUTHID.
 */
package com.velreren.video.player.player;

import com.velreren.video.player.uniplayersdk.InvokeParameter;

import java.util.HashMap;
import java.util.Map;

public class OverrideDeviceCheckParams {
    public static final String KEY_APIKEY = "APIKEY";
    public static final String KEY_AUTHID = "AUTHID";
    private String mApikey;
    private String mAuthId;

    public OverrideDeviceCheckParams setApiKey(String apikey) {
        mApikey = apikey;
        return this;
    }

    public OverrideDeviceCheckParams setAuthId(String authId) {
        mAuthId = authId;
        return this;
    }

    /**
     * Both keys are always put, so an unset value appears as a null entry. Each call builds a new
     * map, so later setter calls do not change a parameter that was already returned.
     */
    public InvokeParameter toInvokeParameter() {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put(KEY_APIKEY, mApikey);
        maps.put(KEY_AUTHID, mAuthId);
        InvokeParameter invokeParameter = new InvokeParameter();
        invokeParameter.setMapParams(maps);
        return invokeParameter;
    }
}
