package com.velreren.video.player.simplesdk.data.model;

/**
 * The device's IP address as last fetched. Nothing fetches it in this version, so the feedback
 * report prints it as "null".
 */
public class IpAddressCache {
	private static final IpAddressCache sInstance = new IpAddressCache();
	private String mIpAddress;

	public static IpAddressCache instance() {
		return sInstance;
	}

	public String getIpAddress() {
		return mIpAddress;
	}
}
