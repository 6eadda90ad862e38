/*
 * Reads the device identifiers that Cupid.createCupid needs. A missing IMEI or Android id becomes
 * "", so callers get no null from those two.
 */
package com.velreren.cupid.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.velreren.video.player.lib.utils.DeviceInfoUtils;

/**
 * Device identifiers for Cupid.createCupid; each is "" when it cannot be read.
 */
public class DeviceInfo {

    private static final String TAG = "DeviceInfo";

    public static String getImei(Context context) {
        String imei = null;
        // getDeviceId throws SecurityException without phone-state permission. That case is logged
        // and ends as "", like a null telephony manager.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            Log.e(TAG, "getImei: " + e.getMessage());
        }
        return imei == null ? "" : imei;
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getMacAddress(Context context) {
        // Delegated as is. No null-to-"" mapping is done here.
        return DeviceInfoUtils.getMacAddress(context);
    }
}
