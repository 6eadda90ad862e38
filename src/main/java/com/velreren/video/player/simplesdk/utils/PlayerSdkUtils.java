/*
 * Static helpers for a player SDK that resolve service domains, build TvApi request headers and
 * drive sub-account login through a shared AccountManager. Each DomainType has a default domain,
 * and initDomain overrides it with the configured domain or a fixed fallback. createApiHeader
 * combines three values: a device id read once at class load, a signature from the app id and
 * local IP, and the caller info last stored by fetchCallerInfo. Call fetchCallerInfo before
 * createApiHeader, or "cc" carries stale or null info.
 */
package com.velreren.video.player.simplesdk.utils;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.utils.ListUtils;
import com.velreren.sdk.utils.StringUtils;
import com.velreren.tvapi.TVApiHeader;
import com.velreren.video.player.lib.utils.DeviceUtils;
import com.velreren.video.player.simplesdk.PlayerSdkHelper;
import com.velreren.video.player.simplesdk.account.AccountManager;
import com.velreren.video.player.simplesdk.data.network.IpAddressProvider;
import com.velreren.video.utils.LogUtils;

public class PlayerSdkUtils {

	/**
	 * Shared by the login, logout and clear methods; clearAccountInfo reassigns it from the
	 * singleton before clearing.
	 */
	private static AccountManager accountManager = AccountManager.getInstance();

	private static String callerInfo;
	
	private static final boolean deviceSupportDolby;
	static {
		// Evaluated once at class load and never updated afterwards.
		deviceSupportDolby = DeviceUtils.isDolbySupported();
		if (LogUtils.mIsDebug) {
			LogUtils.d("PlayerSdkUtils", "static init: IS_DEVICE_SUPPORT_DOLBY=" + deviceSupportDolby);
		}
	}

	public static String getDomainValue(DomainType type) {
		return type.getValue();
	}
	public static void setAlternativeDomain(String str) {
		for (DomainType type : DomainType.values())
			type.setAlternativeValue(str);
	}
	/**
	 * Sets the same alternative on every DomainType, so afterwards getValue returns this one
	 * domain for all types instead of their per-type defaults.
	 */
	public static void initDomain() {
		if (!StringUtils.isEmpty(PlayerSdkHelper.getInstance().getConfig().getDomain()))
			setAlternativeDomain(PlayerSdkHelper.getInstance().getConfig().getDomain());
		else
			setAlternativeDomain("partner.example");
	}
	/**
	 * Applies the same rule as initDomain, configured domain first and then the fallback, but
	 * reads it directly without touching DomainType.
	 */
	public static String getDomain() {
		if (!StringUtils.isEmpty(PlayerSdkHelper.getInstance().getConfig().getDomain()))
			return PlayerSdkHelper.getInstance().getConfig().getDomain();
		else
			return "partner.example";
	}

	public static boolean isAvailable() {
		return true;
	}

	private static IMedia media;

	/** 根据规则生成SAK */
	public static String buildSignature() {
		String ip = IpAddressProvider.getInstance().getIpAddress();
		if (StringUtils.isEmpty(ip)) {
			// An empty IP is replaced so the signature still has both parts.
			ip = "0.0.0.0";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(PlayerInfoUtils.encode(PlayerSdkHelper.getInstance().getConfig().getAppId()));
		sb.append(PlayerInfoUtils.encode(ip.replaceAll("\\.", "")));
		return sb.toString();
	}

	/**
	 * Kept apart from accountManager; setting it here does not log in.
	 */
	private static String subAccount;// 子账号

	public static void setSubAccount(String account) {
		subAccount = account;
	}

	public static String getSubAccount() {
		return subAccount;
	}

	private static final String deviceId;
	static{
		deviceId = PlayerInfoUtils.getDeviceId();
	}
	/** 进行TvApi请求时需要的请求头信息 */
	public static TVApiHeader createApiHeader() {
		TVApiHeader header = new TVApiHeader();
		header.setHeader("di", deviceId);
		header.setHeader("sak", buildSignature());
		header.setHeader("cc", PlayerInfoUtils.encode(callerInfo));
		return header;
	}
	/**
	 * 获取Caller相关信息
	 * @param depth 即父函数的stack深度，其直接调用者的depth为1
	 */
	public static void fetchCallerInfo(int depth) {
		// arr[0] is this method's own frame, so depth 0 maps to arr[1] (the method calling this
		// one) and depth 1 maps to arr[2] (that method's caller).
		depth++;
		Throwable th = new Throwable();
		StackTraceElement[] arr = th.getStackTrace();
		if (ListUtils.isEmpty(arr) || depth >= arr.length || depth < 0) {
			// Reset on bad depth so an earlier caller's info is not sent with the next header.
			callerInfo = null;
			if (LogUtils.mIsDebug) LogUtils.w("PlayerSdkUtils", "fetchCC: invalid depth!");
			return;
		}

		StringBuilder builder = new StringBuilder();
		StackTraceElement element = arr[depth];
		// Builds e.g. "cls=com.a.Foo, file=Foo.java"; native frames get a marker instead of a file
		// name.
		builder.append("cls=").append(element.getClassName());
		if (!element.isNativeMethod()) {
			builder.append(", file=").append(element.getFileName());
		} else {
			builder.append(", [NATIVE]");
		}
		callerInfo = builder.toString();
		if (LogUtils.mIsDebug) LogUtils.d("PlayerSdkUtils", "fetchCC: result=" + callerInfo);
	}

	/**
	 * 子账号登入
	 * @param account
	 * @return 账号无效时返回-1，否则返回登录结果
	 */
	public static int loginSubAccount(String account) {
		if (LogUtils.mIsDebug) LogUtils.d("PlayerSdkUtils", "subAccountLoginSync(" + account + ")");
		if (StringUtils.isEmpty(account)) {
			// An empty account logs out the current sub-account before returning -1.
			logoutSubAccount();
			if (LogUtils.mIsDebug) LogUtils.w("PlayerSdkUtils", "subAccountLoginSync: invalid account!");
			return -1;
		}
		accountManager.setSubAccount(account);
		return accountManager.login();
	}

	/**
	 * 子账号登出
	 */
	public static void logoutSubAccount() {
		if (LogUtils.mIsDebug) LogUtils.d("PlayerSdkUtils", "subAccountLogout");
		accountManager.logout();
	}

	/**
	 * 清除账号相关信息
	 */
	public static void clearAccountInfo() {
		if (LogUtils.mIsDebug) LogUtils.d("PlayerSdkUtils", "clearAccountInfo");
		accountManager = AccountManager.getInstance();
		accountManager.clear();
	}

	/**
	 * 在版本号中插入版本标识
	 * @param original SDK提供的version
	 * @return 返回融合后的version
	 */
	public static String initQiyiPlayerSdkVersion(String original) {
		if (LogUtils.mIsDebug) LogUtils.d("PlayerSdkUtils", "initQiyiPlayerSdkVersion(" + original + ")");
		if (!StringUtils.isEmpty(original)) {
			// With three segments and version tag "T", "1.2.3" becomes "1.2.T.3"; any other
			// segment count returns the input unchanged.
			String[] arr = original.split("\\.");// 注意，正则参数，不能简单的写"."
			if (arr != null && arr.length == 3) {
				original = arr[0] + "." + arr[1] + "." + PlayerSdkHelper.getInstance().getConfig().getVersionTag() + "." + arr[2];
			}
		}
		return original;
	}

	public static AccountManager getAccountManager() {
		return accountManager;
	}

	public static void setMedia(IMedia media) {
		PlayerSdkUtils.media = media;
	}

	/**
	 * @desc 域名类型
	 */
	public enum DomainType
	{
		/** 广告域 */
		AD("media.example"),
		/** 原生player域 */
		NATIVE_PLAYER("media.example"),
		/** api域 */
		TVAPI("api.example"),
		/** 通行证域 */
		PASSPORT("media.example"),
		/** 打点域 */
		PINGBACK("media.example");
		
		private final String mDefaultValue;
		private DomainType(String defValue)
		{
			mDefaultValue = defValue;
		}
		public String getDefaultValue() { return mDefaultValue; }
		
		/** 加载相关设置, 会自动影响所有的域名类型, 并覆盖默认值 */
		private String mAlternativeValue;
		public String getAlternativeValue() { return mAlternativeValue; }
		public void setAlternativeValue(String value) { mAlternativeValue = value; }

		/**
		 * 获得相关域名设置
		 * @return 主域名地址或备用域名地址
		 */
		public String getValue() {
			// The alternative wins only when non-empty; otherwise the default domain is returned.
			if (!StringUtils.isEmpty(mAlternativeValue))
				return mAlternativeValue;
			else
				return mDefaultValue;
		}
	}

}
