package com.velreren.video.player.lib.utils;

/**
 * Null-safe string helpers for the player. A null string counts as empty everywhere.
 */
public class StringUtils {
	
	/**
	 * Static helpers only, so the class is never instantiated.
	 */
	private StringUtils() {
		
	}
	
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
	
	/**
	 * Two nulls are equal; null and "" are not.
	 */
	public static boolean equals(CharSequence str1, CharSequence str2) {
		if (str1 == str2) {
			return true;
		}
		if (str1 == null || str2 == null) {
			return false;
		}
		return str1.toString().equals(str2.toString());
	}
	
	/**
	 * The length of str; 0 for null.
	 */
	public static int getLength(CharSequence str) {
		return str == null ? 0 : str.length();
	}

}
