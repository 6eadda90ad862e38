// Stand-in for the host app's utilities (com.velreren.sdk.utils): reads a plug-in's settings from the extras the host passes at load time.
package com.velreren.sdk.utils;

import java.util.Map;

public class FeatureConfig {
    private static final String KEY_FEATURE_FLAGS = "feature_flags";
    private static final String KEY_DEVICE_INFO = "device_info";

    /** The "feature_flags" extra as text (e.g. "1", "3"), or null when the host gave none. */
    public static String parseFeatureFlags(Map<String, ?> extras) {
        return getString(extras, KEY_FEATURE_FLAGS);
    }

    /** The "device_info" extra as text, or null when the host gave none. */
    public static String parseDeviceInfo(Map<String, ?> extras) {
        return getString(extras, KEY_DEVICE_INFO);
    }

    private static String getString(Map<String, ?> extras, String key) {
        if (extras == null) {
            return null;
        }
        Object value = extras.get(key);
        return value != null ? String.valueOf(value).trim() : null;
    }
}
