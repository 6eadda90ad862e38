package com.velreren.video.player.lib.utils;

import android.content.Context;

/**
 * Device identity helpers.
 */
public class DeviceInfoUtils {
	
	/**
	 * Static helpers only, so the class is never instantiated.
	 */
	private DeviceInfoUtils() {
		
	}
	
	/**
	 * The wired MAC if the device has one, else the Wi-Fi MAC; "" if neither is known.
	 */
	public static String getMacAddress(Context context) {
		String mac = SysUtils.getEthMAC();
		if (StringUtils.isEmpty(mac)) {
			mac = SysUtils.getWifiMAC(context);
		}
		return mac;
	}

}
