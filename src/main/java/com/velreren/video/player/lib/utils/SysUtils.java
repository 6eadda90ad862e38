package com.velreren.video.player.lib.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.tv2.result.ApiResultServerTime;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.IApiCallback;
import com.velreren.video.utils.LogUtils;

import java.net.NetworkInterface;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * System helpers: the video server's clock, MAC addresses and a device summary for logs.
 */
public class SysUtils {
	private static final String TAG = "Player/Lib/Utils/SysUtils";
	
	/**
	 * The MAC that Android reports when the real one is hidden from apps.
	 */
	private static final String HIDDEN_MAC = "02:00:00:00:00:00";
	
	/**
	 * Server time minus SystemClock.elapsedRealtime() at the last successful fetch, so the server
	 * clock keeps running between fetches and is not affected by changes of the device clock.
	 */
	private static volatile long sServerTimeOffset;
	private static volatile boolean sHasServerTime = false;
	private static final AtomicBoolean sIsFetching = new AtomicBoolean(false);
	
	/**
	 * Static helpers only, so the class is never instantiated.
	 */
	private SysUtils() {
		
	}
	
	/**
	 * Asks the video server for its time and returns at once. Only one request runs at a time; a
	 * call made while one is running does nothing. A failure keeps the last known time.
	 */
	public static void fetchServerTimeAsync() {
		if (!sIsFetching.compareAndSet(false, true)) {
			return;
		}
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "fetchServerTimeAsync()");
		}
		try {
			TVApi.serverTime.call(new IApiCallback<ApiResultServerTime>() {
				@Override
				public void onSuccess(ApiResultServerTime result) {
					long serverTime = result != null ? Utils.parse(result.data, 0L) : 0L;
					if (serverTime > 0) {
						sServerTimeOffset = serverTime - SystemClock.elapsedRealtime();
						sHasServerTime = true;
					}
					if (LogUtils.mIsDebug) {
						LogUtils.d(TAG, "fetchServerTimeAsync: server time=" + serverTime);
					}
					sIsFetching.set(false);
				}
				
				@Override
				public void onException(ApiException exception) {
					LogUtils.e(TAG, "fetchServerTimeAsync: failed, " + exception);
					sIsFetching.set(false);
				}
			});
		} catch (RuntimeException e) {
			sIsFetching.set(false);
			throw e;
		}
	}
	
	/**
	 * The video server's current time in ms, or 0 while it has never been fetched.
	 */
	public static long getServerTimeMillis() {
		return sHasServerTime ? SystemClock.elapsedRealtime() + sServerTimeOffset : 0L;
	}
	
	/**
	 * The MAC of the wired interface (eth0), "" if there is none.
	 */
	public static String getEthMAC() {
		return getInterfaceMAC("eth0");
	}
	
	/**
	 * The MAC of the Wi-Fi interface, "" if it is unknown or hidden from apps.
	 */
	public static String getWifiMAC(Context context) {
		String mac = null;
		try {
			WifiManager wifiManager = context == null ? null
					: (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
			mac = info == null ? null : info.getMacAddress();
		} catch (Exception e) {
			LogUtils.e(TAG, "getWifiMAC: " + e.getMessage());
		}
		if (StringUtils.isEmpty(mac) || HIDDEN_MAC.equals(mac)) {
			mac = getInterfaceMAC("wlan0");
		}
		return mac == null ? "" : mac.toLowerCase();
	}
	
	private static String getInterfaceMAC(String name) {
		try {
			NetworkInterface networkInterface = NetworkInterface.getByName(name);
			byte[] address = networkInterface == null ? null : networkInterface.getHardwareAddress();
			if (address == null || address.length == 0) {
				return "";
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < address.length; i++) {
				if (i > 0) {
					sb.append(':');
				}
				sb.append(String.format("%02x", address[i] & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			LogUtils.e(TAG, "getInterfaceMAC(" + name + "): " + e.getMessage());
			return "";
		}
	}
	
	/**
	 * A one-line summary of the device and OS for logs.
	 */
	public static String getHardwareAndOsInfo(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append("HardwareAndOsInfo{");
		sb.append("manufacturer=").append(Build.MANUFACTURER);
		sb.append(", model=").append(Build.MODEL);
		sb.append(", hardware=").append(Build.HARDWARE);
		sb.append(", board=").append(Build.BOARD);
		sb.append(", cpuAbi=").append(Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0
				? Build.SUPPORTED_ABIS[0] : "");
		sb.append(", osVersion=").append(Build.VERSION.RELEASE);
		sb.append(", sdkInt=").append(Build.VERSION.SDK_INT);
		if (context != null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			sb.append(", screen=").append(dm.widthPixels).append("x").append(dm.heightPixels);
			sb.append(", densityDpi=").append(dm.densityDpi);
		}
		sb.append("}");
		return sb.toString();
	}

}
