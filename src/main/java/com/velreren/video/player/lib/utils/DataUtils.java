package com.velreren.video.player.lib.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.utils.LogUtils;

/**
 * Helpers for the player's data: log forms of server models and JSON parsing.
 */
public class DataUtils {
	private static final String TAG = "Player/Lib/Utils/DataUtils";
	
	/**
	 * Static helpers only, so the class is never instantiated.
	 */
	private DataUtils() {
		
	}
	
	/**
	 * A one-line log form of the album's ids, names and play order. A null album gives "null".
	 */
	public static String albumInfoToString(Album album) {
		if (album == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("Album@").append(Integer.toHexString(album.hashCode())).append("{");
		sb.append("qpId=").append(album.qpId);
		sb.append(", tvQid=").append(album.tvQid);
		sb.append(", vid=").append(album.vid);
		sb.append(", type=").append(album.getType());
		sb.append(", name=").append(album.name);
		sb.append(", tvName=").append(album.tvName);
		sb.append(", isSeries=").append(album.isSeries());
		sb.append(", sourceCode=").append(album.sourceCode);
		sb.append(", order=").append(album.order);
		sb.append(", chnId=").append(album.chnId);
		sb.append(", liveChannelId=").append(album.live_channelId);
		sb.append(", len=").append(album.len);
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * "@" and the object's hash code in hex, to tell instances apart in logs; "@null" for null.
	 */
	public static String getHashCodeSuffix(Object obj) {
		return "@" + (obj == null ? "null" : Integer.toHexString(obj.hashCode()));
	}
	
	/**
	 * Parses a JSON object text. Empty text, text that is not JSON and a JSON value that is not an
	 * object all give null.
	 */
	public static JSONObject parseToJsonObject(String json) {
		if (StringUtils.isEmpty(json)) {
			return null;
		}
		try {
			return JSON.parseObject(json);
		} catch (Exception e) {
			LogUtils.e(TAG, "parseToJsonObject: invalid json, " + e.getMessage());
			return null;
		}
	}

}
