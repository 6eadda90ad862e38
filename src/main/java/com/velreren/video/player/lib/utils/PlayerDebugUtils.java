package com.velreren.video.player.lib.utils;

import android.content.Context;

import com.velreren.video.api.ApiException;
import com.velreren.video.player.lib.app.IOverrideablePlayerProfile;
import com.velreren.video.player.lib.preference.AppPreference;
import com.velreren.video.utils.LogUtils;

/**
 * Debug switches of the player. They are read from the "player_debug" preferences only when the
 * profile given to initialize() says isDebug(). Otherwise, and for any switch that is not set,
 * every getter returns its default, and the default leaves the player's behaviour unchanged.
 */
public class PlayerDebugUtils {
	private static final String TAG = "Player/Lib/Utils/PlayerDebugUtils";
	
	/**
	 * SharedPreferences Name : debug switches
	 */
	public static final String SHARED_PREF_PLAYER_DEBUG = "player_debug";
	
	private static final String KEY_NET_DIAGNOSE_TOAST_DELAY = "net_diagnose_toast_delay";
	private static final String KEY_FAKE_CHANGE_VIP_STREAM = "fake_change_vip_stream";
	private static final String KEY_INTERTRUST_DRM_CHECK_SWITCHER = "intertrust_drm_check_switcher";
	private static final String KEY_API_PLATFORM = "api_platform";
	private static final String KEY_PREFERED_API_PLATFORM = "prefered_api_platform";
	private static final String KEY_INVALID_TVQID = "invalid_tvqid";
	private static final String KEY_NETWORK_ERROR = "network_error";
	private static final String KEY_API_ALL_E000012 = "api_all_E000012";
	private static final String KEY_API_ALL_E000054 = "api_all_E000054";
	private static final String KEY_API_COMMON_E000001 = "api_common_E000001";
	private static final String KEY_HTTP_COMMON_ERROR_CODE = "http_common_error_code";
	private static final String KEY_HTTP_JSON_FAIL = "http_json_fail";
	private static final String KEY_CHANNEL_LIST_CACHE_TIME = "channel_list_cache_time";
	private static final String KEY_NEXT_PROGRAM_CACHE_TIME = "next_program_cache_time";
	private static final String KEY_LOST_EPISODE_ORDER = "lost_episode_order";
	
	private static final PlayerDebugUtils sInstance = new PlayerDebugUtils();
	
	/**
	 * Null until initialize() is called with a debug profile; every getter then returns its
	 * default.
	 */
	private volatile AppPreference mDebugPreference;
	
	private PlayerDebugUtils() {
		
	}
	
	public static PlayerDebugUtils instance() {
		return sInstance;
	}
	
	/**
	 * Opens the debug switches if the profile is a debug one; a release profile, or a null one,
	 * clears them.
	 */
	public void initialize(IOverrideablePlayerProfile profile) {
		Context context = profile != null ? profile.getContext() : null;
		boolean isDebug = profile != null && profile.isDebug();
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "initialize: isDebug=" + isDebug);
		}
		mDebugPreference = isDebug && context != null
				? new AppPreference(context, SHARED_PREF_PLAYER_DEBUG) : null;
	}
	
	private boolean getBoolean(String key) {
		AppPreference preference = mDebugPreference;
		return preference != null && preference.getBoolean(key, false);
	}
	
	private int getInt(String key, int defValue) {
		AppPreference preference = mDebugPreference;
		return preference != null ? preference.getInt(key, defValue) : defValue;
	}
	
	private String getString(String key) {
		AppPreference preference = mDebugPreference;
		return preference != null ? preference.get(key, "") : "";
	}
	
	/**
	 * Delay in ms before the net-diagnose hint while buffering; 0 (default) keeps the player's
	 * own delay.
	 */
	public int getNetDiagnoseToastDelay() {
		return getInt(KEY_NET_DIAGNOSE_TOAST_DELAY, 0);
	}
	
	/**
	 * When set, a bitstream switch is handled as if the stream needed VIP rights.
	 */
	public boolean testFakeChangeVipStream() {
		return getBoolean(KEY_FAKE_CHANGE_VIP_STREAM);
	}
	
	/**
	 * 1 forces the Intertrust DRM root check on, 2 forces it off; 0 (default) keeps the saved
	 * setting.
	 */
	public int getIntertrustDrmCheckSwitcher() {
		return getInt(KEY_INTERTRUST_DRM_CHECK_SWITCHER, 0);
	}
	
	/**
	 * API platform that replaces the push platform from the bundle; "" (default) keeps it.
	 */
	public String getApiPlatform() {
		return getString(KEY_API_PLATFORM);
	}
	
	/**
	 * "tv" or another platform to replace the profile's push-by-TV-platform setting; "" (default)
	 * keeps it.
	 */
	public String getPreferedApiPlatform() {
		return getString(KEY_PREFERED_API_PLATFORM);
	}
	
	/**
	 * When set, the video's tvQid is treated as invalid.
	 */
	public boolean testInvalidTvQid() {
		return getBoolean(KEY_INVALID_TVQID);
	}
	
	/**
	 * When set, reading the album history fails as a network error.
	 */
	public boolean testNetWorkError() {
		return getBoolean(KEY_NETWORK_ERROR);
	}
	
	/**
	 * When set, a successful album-info answer is replaced by API error E000012.
	 */
	public boolean testApiAllForE000012() {
		return getBoolean(KEY_API_ALL_E000012);
	}
	
	/**
	 * When set, a successful album-info answer is replaced by API error E000054.
	 */
	public boolean testApiAllForE000054() {
		return getBoolean(KEY_API_ALL_E000054);
	}
	
	/**
	 * When set, a successful album-info answer is replaced by API error E000001.
	 */
	public boolean testApiCommonForE000001() {
		return getBoolean(KEY_API_COMMON_E000001);
	}
	
	/**
	 * An HTTP status that replaces a successful album-info answer; 0 (default) replaces nothing.
	 */
	public int testHttpCommonErrorCode() {
		return getInt(KEY_HTTP_COMMON_ERROR_CODE, 0);
	}
	
	/**
	 * When set, a successful album-info answer is replaced by a JSON parse failure.
	 */
	public boolean testHttpJsonFail() {
		return getBoolean(KEY_HTTP_JSON_FAIL);
	}
	
	/**
	 * Order of an episode to drop from fetched episode lists; 0 or less (default -1) drops none.
	 */
	public int getLostEpisodeOrder() {
		return getInt(KEY_LOST_EPISODE_ORDER, -1);
	}
	
	/**
	 * The exception an API call would report, built from the given fields.
	 */
	public ApiException createFakeApiException(String message, String code, String httpCode, String url) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "createFakeApiException: code=" + code + ", httpCode=" + httpCode);
		}
		return new ApiException(message, code, httpCode, url);
	}
	
	/**
	 * Lifetime in ms of the cached carousel channel list; -1 (default) keeps the player's own.
	 */
	public static int getChannelListCacheTime() {
		return sInstance.getInt(KEY_CHANNEL_LIST_CACHE_TIME, -1);
	}
	
	/**
	 * Interval in ms between carousel program checks; 0 (default) keeps the player's own.
	 */
	public static int getNextProgramCacheTime() {
		return sInstance.getInt(KEY_NEXT_PROGRAM_CACHE_TIME, 0);
	}

}
