package com.velreren.video.player.lib.data.provider;

import com.velreren.tvapi.tv2.result.ApiResultEpisodeList;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.IApiCallback;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.utils.LogUtils;

/**
 * Callback for a single-page request. It updates mTotal and mCurrentEpisodeList.
 */
class FetchEpisodeListTask$MyCurrentCallback
	implements IApiCallback<ApiResultEpisodeList>
{

	final FetchEpisodeListTask outer;

	FetchEpisodeListTask$MyCurrentCallback(FetchEpisodeListTask task)
	{
		outer = task;
	}

	public void onException(ApiException e)
	{
		if(LogUtils.mIsDebug)
			LogUtils.d("Player/Lib/Data/FetchEpisodeTask", (new StringBuilder("MyFirstCallbackEx.onException(")).append(e).append(")").toString());
		outer.mCurrentPerfDataProvider.notifyFail(e);
	}

	public void onSuccess(ApiResultEpisodeList result)
	{
		if(result == null)
		{
			LogUtils.e("Player/Lib/Data/FetchEpisodeTask", "result is null");
		} else
		{
			// A null result is logged but not reported to the perf recorder.
			outer.mCurrentPerfDataProvider.notifySuccess(result);
			// Capped at MAX_EPISODE_COUNT.
			outer.mTotal = Math.min(result.total, 10000);
			// An empty page keeps the previously fetched list.
			if(ListUtils.isEmpty(result.data))
				LogUtils.d("Player/Lib/Data/FetchEpisodeTask", "episode data is empty");
			else
				outer.mCurrentEpisodeList = result.data;
		}
	}
}
