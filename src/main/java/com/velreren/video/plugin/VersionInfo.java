/*
 * Builds the plugin's version name by joining the fixed base version and build number with a dot,
 * so "1.73.0" and "58452" give "1.73.0.58452".
 */
package com.velreren.video.plugin;

import com.velreren.video.utils.LogUtils;

public class VersionInfo {
    public static String getBaseVersion() {
        return "1.73.0";
    }

    public static String getBuildNumber() {
        return "58452";
    }

    public static String getVersionName() {
        String ver = getBaseVersion() + "." + getBuildNumber();
        if (LogUtils.mIsDebug) LogUtils.d("Version", "getVersionName: " + ver);
        return ver;
    }
}
