package com.velreren.video.player.lib.data.provider;

import com.velreren.sdk.player.data.IFetchPlayListBySourceTask;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.tv2.model.Episode;
import com.velreren.tvapi.tv2.result.ApiResultEpisodeList;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.IApiCallback;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.player.lib.utils.StringUtils;
import com.velreren.video.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads every video of a source (a show listed by date), page by page. There is one instance at a
 * time, replaced when another source code is asked for. The requests block the caller.
 */
public class FetchPlayListBySourceTask implements IFetchPlayListBySourceTask {

	private static final String TAG = "Player/Lib/Data/FetchPlayListBySourceTask";
	private static final int FETCH_PAGE_SIZE = 120;
	private static FetchPlayListBySourceTask sTask;
	private final String mSourceCode;
	private final List<Episode> mPlayList = new CopyOnWriteArrayList<Episode>();
	private int mTotal;

	private FetchPlayListBySourceTask(String sourceCode) {
		mSourceCode = sourceCode;
	}

	public static synchronized FetchPlayListBySourceTask getInstance(String sourceCode) {
		if (sTask == null || !StringUtils.equals(sTask.mSourceCode, sourceCode)) {
			sTask = new FetchPlayListBySourceTask(sourceCode);
		}
		return sTask;
	}

	/**
	 * Fetches the pages until the list holds the total or a page fails or comes back empty; the
	 * videos fetched by then are returned.
	 */
	@Override
	public synchronized List<Episode> getPlayList() {
		mPlayList.clear();
		mTotal = 0;
		int page = 1;
		int size;
		do {
			size = mPlayList.size();
			TVApi.playListBySource.callSync(new IApiCallback<ApiResultEpisodeList>() {
				@Override
				public void onSuccess(ApiResultEpisodeList result) {
					if (result != null && !ListUtils.isEmpty(result.data)) {
						mTotal = result.total;
						mPlayList.addAll(result.data);
					}
				}

				@Override
				public void onException(ApiException e) {
					LogUtils.e(TAG, "getPlayList(" + mSourceCode + ") failed: " + e);
				}
			}, mSourceCode, String.valueOf(page++), String.valueOf(FETCH_PAGE_SIZE));
		} while (mPlayList.size() > size && mPlayList.size() < mTotal);
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "getPlayList(" + mSourceCode + ") size=" + mPlayList.size() + ", total=" + mTotal);
		}
		return mPlayList;
	}

	@Override
	public int getTotal() {
		return mTotal;
	}
}
