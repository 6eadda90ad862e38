// Stand-in for the host app's player API (com.velreren.sdk.player): the version of the plug-in API this code is built on.
package com.velreren.sdk.player;

public final class PluginsdkApiConstants {
    private static final int SDK_API_VERSION = 1;

    private PluginsdkApiConstants() {
    }

    public static int getSdkApiVersion() {
        return SDK_API_VERSION;
    }
}
