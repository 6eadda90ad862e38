package com.velreren.video.player.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.ViewGroup;

import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.Episode;
import com.velreren.tvapi.type.UserType;
import com.velreren.video.player.lib.preference.AppPreference;
import com.velreren.video.player.uniplayersdk.ads.AdItem;
import com.velreren.video.utils.LogUtils;

import java.util.HashMap;

/**
 * Assorted helpers of the player: parsing, log forms, stored flags and carousel history, and
 * small checks on users, cookies and videos.
 */
public class Utils {
	private static final String TAG = "Player/Lib/Utils/Utils";
	
	/**
	 * SharedPreferences Name : player flags (e.g. which hints were shown)
	 */
	public static final String SHARED_PREF_PLAYER = "player_preference";
	
	/**
	 * SharedPreferences Name : the last carousel channel played
	 */
	public static final String SHARED_PREF_CAROUSEL_HISTORY = "carousel_history";
	private static final String KEY_CAROUSEL_CHANNEL_ID = "channel_id";
	private static final String KEY_CAROUSEL_CHANNEL_NAME = "channel_name";
	private static final String KEY_CAROUSEL_CHANNEL_TABLE_NO = "channel_table_no";
	
	/**
	 * The player type last reported to handlePlayerTypeChanged; -1 before the first report.
	 */
	private static int sPlayerType = -1;
	
	/**
	 * Static helpers only, so the class is never instantiated.
	 */
	private Utils() {
		
	}
	
	/**
	 * The int value of str, or defValue when it is empty or not a number.
	 */
	public static int parse(String str, int defValue) {
		if (StringUtils.isEmpty(str)) {
			return defValue;
		}
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}
	
	/**
	 * The long value of str, or defValue when it is empty or not a number.
	 */
	public static long parse(String str, long defValue) {
		if (StringUtils.isEmpty(str)) {
			return defValue;
		}
		try {
			return Long.parseLong(str.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}
	
	/**
	 * The id of one entry of an album's stream list ("1,2,4"); 0 if the entry is not a number.
	 */
	public static int getVidId(String str) {
		return parse(str, 0);
	}
	
	public static String albumInfoToString(Album album) {
		return DataUtils.albumInfoToString(album);
	}
	
	/**
	 * A one-line log form of the episode's ids, names and order. A null episode gives "null".
	 */
	public static String episodeToString(Episode episode) {
		if (episode == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("Episode@").append(Integer.toHexString(episode.hashCode())).append("{");
		sb.append("tvQid=").append(episode.tvQid);
		sb.append(", vid=").append(episode.vid);
		sb.append(", name=").append(episode.name);
		sb.append(", albumName=").append(episode.albumName);
		sb.append(", order=").append(episode.order);
		sb.append(", type=").append(episode.type);
		sb.append(", len=").append(episode.len);
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * The source type under "videoType": a SourceType, or its int value. A missing value, or a null
	 * bundle, gives COMMON.
	 */
	public static SourceType getSourceTypeFromBundle(Bundle bundle) {
		Object typeObj = bundle == null ? null : bundle.get("videoType");
		if (typeObj == null) {
			return SourceType.COMMON;
		} else if (typeObj instanceof SourceType) {
			return (SourceType) typeObj;
		} else {
			return SourceType.getByInt((Integer) typeObj);
		}
	}
	
	/**
	 * A paying member whose membership has not expired (Litchi, silver, gold or platinum). Null,
	 * expired and ordinary users are not.
	 */
	public static boolean isVip(UserType userType) {
		if (userType == null || userType.isExpire()) {
			return false;
		}
		return userType.isLitchi() || userType.isSilver() || userType.isGold() || userType.isPlatinum();
	}
	
	/**
	 * A pushed auth cookie is usable when it is not empty or blank.
	 */
	public static boolean isValidAuthCookie(String cookie) {
		return cookie != null && cookie.trim().length() > 0;
	}
	
	/**
	 * New layout params of the same class as params, suiting the same parent type, with width and
	 * height MATCH_PARENT and nothing else copied. A class without a public (int, int)
	 * constructor, or null params, gives plain ViewGroup.LayoutParams.
	 */
	public static ViewGroup.LayoutParams createEmptyLayoutParamsWithSameType(ViewGroup.LayoutParams params) {
		if (params != null) {
			try {
				return params.getClass().getConstructor(int.class, int.class)
						.newInstance(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			} catch (Exception e) {
				LogUtils.e(TAG, "createEmptyLayoutParamsWithSameType: " + params.getClass().getName()
						+ ", " + e);
			}
		}
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	public static void saveBooleanToSharedPreference(Context context, String key, boolean value) {
		new AppPreference(context, SHARED_PREF_PLAYER).save(key, value);
	}
	
	public static boolean getBooleanFromSharedPreference(Context context, String key, boolean defValue) {
		return new AppPreference(context, SHARED_PREF_PLAYER).getBoolean(key, defValue);
	}
	
	/**
	 * Stores the carousel channel being played, so that the next carousel playback can start
	 * from it.
	 */
	public static void saveCarouselHistory(Context context, String channelId, String channelName,
			String channelTableNo) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "saveCarouselHistory: id=" + channelId + ", name=" + channelName
					+ ", tableNo=" + channelTableNo);
		}
		AppPreference preference = new AppPreference(context, SHARED_PREF_CAROUSEL_HISTORY);
		preference.save(KEY_CAROUSEL_CHANNEL_ID, channelId);
		preference.save(KEY_CAROUSEL_CHANNEL_NAME, channelName);
		preference.save(KEY_CAROUSEL_CHANNEL_TABLE_NO, channelTableNo);
	}
	
	/**
	 * The stored carousel channel id; "" when none was saved.
	 */
	public static String getCarouselChannelIdFromHistory(Context context) {
		return AppPreference.get(context, SHARED_PREF_CAROUSEL_HISTORY, KEY_CAROUSEL_CHANNEL_ID);
	}
	
	public static String getCarouselChannelNameFromHistory(Context context) {
		return AppPreference.get(context, SHARED_PREF_CAROUSEL_HISTORY, KEY_CAROUSEL_CHANNEL_NAME);
	}
	
	public static String getCarouselChannelTableNoFromHistory(Context context) {
		return AppPreference.get(context, SHARED_PREF_CAROUSEL_HISTORY, KEY_CAROUSEL_CHANNEL_TABLE_NO);
	}
	
	/**
	 * The package of the home (launcher) app; "" when there is none.
	 */
	public static String getLauncherPackageName(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo info = context.getPackageManager().resolveActivity(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		if (info == null || info.activityInfo == null) {
			return "";
		}
		return info.activityInfo.packageName;
	}
	
	/**
	 * A video change is sent as a pingback only for a real video while the sender's context is
	 * still alive.
	 */
	public static boolean isOnVideoChangeSendPingback(IVideo video, Context context) {
		return video != null && context != null;
	}
	
	/**
	 * Logs a change of the player's type (native or system player). The same type reported again
	 * logs nothing.
	 */
	public static synchronized void handlePlayerTypeChanged(IPlayerProfile profile, int playerType) {
		if (playerType == sPlayerType) {
			return;
		}
		MyLogUtils.d(TAG, "handlePlayerTypeChanged: " + sPlayerType + " -> " + playerType);
		sPlayerType = playerType;
	}
	
	/**
	 * The startup ad given by the host ("startup_ad_json") as an ad item of secondary type
	 * startup. Its "duration" is in seconds, e.g. "15". A null map gives null.
	 */
	public static AdItem parseAdItem(HashMap<String, Object> map) {
		if (map == null) {
			return null;
		}
		AdItem item = new AdItem();
		item.setSecondaryType(AdItem.SECONDARY_TYPE_STARTUP);
		Object duration = map.get("duration");
		if (duration != null) {
			item.setDuration(parse(duration.toString(), 0));
		}
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "parseAdItem: " + item);
		}
		return item;
	}
	
	/**
	 * Logs an error with the stack when condition is false. Playback goes on either way.
	 */
	public static void assertTrue(boolean condition, String message) {
		if (!condition) {
			LogUtils.e(TAG, "assertion failed: " + message, new Throwable(message));
		}
	}
	
	/**
	 * The common pingback fields as the player SDK takes them: "k1=v1&k2=v2" without empty
	 * fields, e.g. "&a=1&&b=2" gives "a=1&b=2". Null gives "".
	 */
	public static String getFinalCommonPingbackFields(String fields) {
		if (fields == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String field : fields.split("&")) {
			if (field.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(field);
		}
		return sb.toString();
	}

}
