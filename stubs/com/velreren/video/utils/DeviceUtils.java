// Stand-in for the host app's device utility (com.velreren.video.utils): facts about this device.
package com.velreren.video.utils;

import android.os.Build;

public class DeviceUtils {
    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
