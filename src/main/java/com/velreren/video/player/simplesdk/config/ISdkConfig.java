/*
 * Describes the SDK's host configuration: app identity, platform, login mode, version, codec and
 * bitstream defaults, feature switches and the permitted host package names.
 */
package com.velreren.video.player.simplesdk.config;

import com.velreren.sdk.player.constants.PlayerPlatforms;
import com.velreren.tvapi.type.PlatformType;

import java.util.List;

public interface ISdkConfig {
	/**
	 * UNIVERSAL_PARTNER makes PlayerSdkHybridProfile take the passport device id from
	 * PlayerSdkContext instead of the TV API properties.
	 */
	public static enum LoginType {
		UNIVERSAL_PARTNER,
		
		SUB_ACCOUNT,
		
		THIRD_PARTY,
		
		STORMTV,
	}
	
	public String getAppId();
	public String getAppKey();
	public void setAppKey(String appKey);
	public String getAppName();
	public boolean isDebugMode();
	public PlatformType getPlatformType();
	public int getAgentTypeCode();
	public PlayerPlatforms getPlayerPlatform();
	public LoginType getLoginType();
	public String getDomainName();
	public String getVrsUuid();
	public void setVrsUuid(String vrsUuid);
	public String getPingbackP2();
	public void setPingbackP2(String pingbackP2);
	public String getSdkVersion();
	public boolean isSupportH265();
	public boolean isSupportDolby();
	public boolean isHardwareH265Supported();
	/**
	 * MediaProfile uses this as the default bitstream when no choice has been saved in
	 * preferences.
	 */
	public int getBitstreamSetting();
	public boolean isAutoPlayEnabled();
	public boolean isStartupEnabled();
	public boolean isPushEnabled();
	public boolean isOfflineEnabled();
	/**
	 * CheckPackageNameJob falls back to this list when SdkPrefs holds no usable names.
	 */
	public List<String> getCustomerPackageNames();
}
