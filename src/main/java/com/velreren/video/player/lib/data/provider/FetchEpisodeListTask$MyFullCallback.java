package com.velreren.video.player.lib.data.provider;

import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.tv2.result.ApiResultEpisodeList;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.IApiCallback;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.utils.LogUtils;

/**
 * Callback for the full-list request. It appends each page and requests the next one, until the
 * fetched count reaches the uncapped result.total or a page comes back empty.
 */
class FetchEpisodeListTask$MyFullCallback
	implements IApiCallback<ApiResultEpisodeList>
{

	final FetchEpisodeListTask outer;

	FetchEpisodeListTask$MyFullCallback(FetchEpisodeListTask task)
	{
		outer = task;
	}

	public void onException(ApiException e)
	{
		if(LogUtils.mIsDebug)
			LogUtils.d("Player/Lib/Data/FetchEpisodeTask", (new StringBuilder("MyCallbackEx.onException(")).append(e).append(")").toString());
		outer.mFullPerfDataProvider.notifyFail(e);
	}

	public void onSuccess(ApiResultEpisodeList result)
	{
		if(result == null)
		{
			if(LogUtils.mIsDebug)
				LogUtils.e("Player/Lib/Data/FetchEpisodeTask", "result is null");
			return;
		}
		outer.mFullPerfDataProvider.notifySuccess(result);
		if(ListUtils.isEmpty(result.data))
		{
			if(LogUtils.mIsDebug)
				LogUtils.d("Player/Lib/Data/FetchEpisodeTask", "episode data is empty");
			return;
		}
		outer.mTotal = Math.min(result.total, 10000);
		// Example: total 250 means pages of 120, 120 and 10, and the chain stops after the third
		// page because 250 is not less than 250.
		outer.mEpisodeTotal += result.data.size();
		outer.mFullEpisodeList.addAll(result.data);
		if(outer.mEpisodeTotal < result.total)
		{
			// fetch the next page with this same callback until all episodes are loaded
			outer.mEpisodePage = 1 + outer.mEpisodePage;
			try
			{
				// Pauses 50 ms between page requests. If the sleep is interrupted, the exception
				// is printed and paging continues.
				Thread.sleep(50L);
			}
			catch(InterruptedException interruptedException)
			{
				interruptedException.printStackTrace();
			}
			// This callback is reused, so each page adds one nested call frame.
			TVApi.episodeList.callSync(this, new String[] {
				outer.mAlbumId, "", "0", String.valueOf(outer.mEpisodePage), String.valueOf(120)
			});
		} else if(LogUtils.mIsDebug)
		{
			LogUtils.d("Player/Lib/Data/FetchEpisodeTask", (new StringBuilder("FetchAllEpisodeList from network finished. total=")).append(outer.mEpisodeTotal).toString());
		}
	}
}
