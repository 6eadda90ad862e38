package com.velreren.video.player.lib.data.provider;

import com.velreren.tvapi.vrs.IVrsCallback;
import com.velreren.tvapi.vrs.VrsHelper;
import com.velreren.tvapi.vrs.model.ProgramCarousel;
import com.velreren.tvapi.vrs.result.ApiResultProgramListCarousel;
import com.velreren.video.api.ApiException;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Program lists of carousel channels, from CarouselProgramListCacheManager or from the server. The
 * server request blocks the caller.
 */
public class FetchCarouselProgramListTask {

	private static final String TAG = "Player/Lib/Data/FetchCarouselProgramListTask";
	private static FetchCarouselProgramListTask sInstance;

	private FetchCarouselProgramListTask() {
	}

	public static synchronized FetchCarouselProgramListTask getInstance() {
		if (sInstance == null) {
			sInstance = new FetchCarouselProgramListTask();
		}
		return sInstance;
	}

	/**
	 * The cached list, or null when the channel has none.
	 */
	public List<ProgramCarousel> getProgramListFromCache(String channelId) {
		CarouselProgramListCacheModel model = CarouselProgramListCacheManager.getInstance().getCacheModel(channelId);
		return model != null ? model.getProgramList() : null;
	}

	/**
	 * Fetches the list and caches it. Never null: a failed request gives an empty list, which is
	 * not cached.
	 */
	public List<ProgramCarousel> getProgramListFromWeb(final String channelId) {
		final List<ProgramCarousel> programList = new ArrayList<ProgramCarousel>();
		VrsHelper.programListCarousel.callSync(new IVrsCallback<ApiResultProgramListCarousel>() {
			@Override
			public void onSuccess(ApiResultProgramListCarousel result) {
				if (result != null && result.getProgramList() != null) {
					programList.addAll(result.getProgramList());
					CarouselProgramListCacheManager.getInstance().setCacheModel(channelId,
							new ArrayList<ProgramCarousel>(programList));
				}
			}

			@Override
			public void onException(ApiException e) {
				LogUtils.e(TAG, "getProgramListFromWeb(" + channelId + ") failed: " + e);
			}
		}, channelId);
		return programList;
	}
}
