package com.velreren.video.player.lib.data.provider;

import com.velreren.sdk.player.data.IFetchRecommendListTask;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.result.ApiResultRecommendList;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.IApiCallback;
import com.velreren.video.player.lib.utils.StringUtils;
import com.velreren.video.utils.LogUtils;

import java.util.List;

/**
 * Recommendation fetcher for one album. Like FetchEpisodeListTask there is one instance at a time,
 * replaced when another album id is asked for. The request blocks the caller.
 */
public class FetchRecommendListTask implements IFetchRecommendListTask {

	private static final String TAG = "Player/Lib/Data/FetchRecommendListTask";
	private static FetchRecommendListTask sTask;
	private final String mAlbumId;
	private List<Album> mRecommendList;

	private FetchRecommendListTask(String albumId) {
		mAlbumId = albumId;
	}

	public static synchronized FetchRecommendListTask getInstance(String albumId) {
		if (sTask == null || !StringUtils.equals(sTask.mAlbumId, albumId)) {
			sTask = new FetchRecommendListTask(albumId);
		}
		return sTask;
	}

	/**
	 * The albums to play after the video tvId, or null when the request fails.
	 */
	@Override
	public synchronized List<Album> getRecommendList(String tvId, int channelId, String showVip) {
		mRecommendList = null;
		TVApi.recommendList.callSync(new IApiCallback<ApiResultRecommendList>() {
			@Override
			public void onSuccess(ApiResultRecommendList result) {
				mRecommendList = result != null ? result.data : null;
			}

			@Override
			public void onException(ApiException e) {
				LogUtils.e(TAG, "getRecommendList(" + tvId + ") failed: " + e);
			}
		}, tvId, String.valueOf(channelId), showVip);
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "getRecommendList(" + tvId + ", " + channelId + ", " + showVip + ") albumId=" + mAlbumId
					+ " return " + mRecommendList);
		}
		return mRecommendList;
	}
}
