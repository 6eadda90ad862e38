/*
 * Percent-encodes text as UTF-8 and substitutes the encoded values into a String.format pattern to
 * build request URLs.
 */
package com.velreren.video.player.lib.utils;

import com.velreren.sdk.utils.StringUtils;
import com.velreren.video.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {
	public static String urlFormat(String url, Object... params) {
		if (params != null) {
			for (int i = 0; i < params.length; ++i) {
				// Every param must be a String or the cast throws; the array is overwritten in
				// place, so a caller-supplied array ends up holding encoded values.
				params[i] = urlEncode((String) params[i]);
			}

			url = String.format(url, params);
		}
		return url;
	}

	public static String urlEncode(String text) {
		if (!StringUtils.isEmpty(text)) {
			try {
				return URLEncoder.encode(text, "utf-8");
			} catch (UnsupportedEncodingException e) {
				LogUtils.e("urlEncode", e.getMessage());
			}
		}

		// Null or empty text, or a failed encoding, yields an empty string.
		return "";
	}
}
