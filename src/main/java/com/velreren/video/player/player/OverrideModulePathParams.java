/*
 * Holds a file path for a native library and packs it into an InvokeParameter map whose single key
 * is the library file name constant.
 */
package com.velreren.video.player.player;

import com.velreren.video.player.uniplayersdk.InvokeParameter;

import java.util.HashMap;
import java.util.Map;

public class OverrideModulePathParams {
    public static final String KEY_MODULE_PATH_INTERRUST_DRM = "libWasabiJni.so";
    private String mIntertrustDrmPath;

    public OverrideModulePathParams setIntertrustDrmPath(String intertrustDrmPath) {
        mIntertrustDrmPath = intertrustDrmPath;
        return this;
    }

    public InvokeParameter toInvokeParameter() {
        Map<String, String> maps = new HashMap<String, String>();
        // The key is always present. If setIntertrustDrmPath was never called, its value is null.
        maps.put(KEY_MODULE_PATH_INTERRUST_DRM, mIntertrustDrmPath);
        InvokeParameter invokeParameter = new InvokeParameter();
        invokeParameter.setMapParams(maps);
        return invokeParameter;
    }
}
