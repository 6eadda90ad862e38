package com.velreren.video.player.lib.utils;

import java.util.List;

/**
 * Null-safe list helpers for the player. A null list counts as empty.
 */
public class ListUtils {
	
	/**
	 * Static helpers only, so the class is never instantiated.
	 */
	private ListUtils() {
		
	}
	
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
	
	/**
	 * The size of list; 0 for null.
	 */
	public static int getCount(List<?> list) {
		return list == null ? 0 : list.size();
	}

}
