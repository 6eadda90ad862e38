package com.velreren.video.player.lib.utils;

import com.velreren.tvapi.tv2.model.Episode;
import com.velreren.video.utils.LogUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Debug helper for the album detail data: lets a debug setting (see PlayerDebugUtils) make
 * fetched episode lists incomplete, to test how the player copes with lost episodes.
 */
public class DetailDbgHelper {
	private static final String TAG = "Player/Lib/Utils/DetailDbgHelper";
	
	/**
	 * Static helpers only, so the class is never instantiated.
	 */
	private DetailDbgHelper() {
		
	}
	
	/**
	 * Removes, in place, the episodes whose order equals the debug "lost episode" order. Without
	 * that setting (the default) the list is left as it is.
	 */
	public static void modifyForEpisodeLostError(List<Episode> episodes) {
		int lostOrder = PlayerDebugUtils.instance().getLostEpisodeOrder();
		if (lostOrder <= 0 || episodes == null) {
			return;
		}
		Iterator<Episode> iterator = episodes.iterator();
		while (iterator.hasNext()) {
			Episode episode = iterator.next();
			if (episode != null && episode.order == lostOrder) {
				iterator.remove();
				if (LogUtils.mIsDebug) {
					LogUtils.d(TAG, "modifyForEpisodeLostError: removed episode of order " + lostOrder);
				}
			}
		}
	}

}
