package com.velreren.video.player.lib.data.provider;

import com.velreren.sdk.player.data.CarouselChannelDetail;
import com.velreren.tvapi.tv2.model.TVNextProgramCarousel;
import com.velreren.tvapi.tv2.model.TVProgramCarousel;
import com.velreren.tvapi.tv2.result.ApiResultTVNextProgramListCarousel;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.IApiCallback;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.utils.LogUtils;

import java.util.List;

/**
 * Callback for the single-channel request. It reads outer.mChannel and outer.mChannelId, which
 * getChannelDetail sets under the lock before calling.
 */
class FetchAllCarouselChannelDetailTask$MySingleCallback
	implements IApiCallback<ApiResultTVNextProgramListCarousel>
{

	final FetchAllCarouselChannelDetailTask outer;

	FetchAllCarouselChannelDetailTask$MySingleCallback(FetchAllCarouselChannelDetailTask task)
	{
		outer = task;
	}

	public void onException(ApiException e)
	{
		// Nothing is cached on failure, so getChannelDetail falls back to the older cached entry.
		outer.mSinglePerfDataProvider.notifyFail(e);
	}

	public void onSuccess(ApiResultTVNextProgramListCarousel result)
	{
		outer.mSinglePerfDataProvider.notifySuccess(result);
		if(result == null)
		{
			if(LogUtils.mIsDebug)
				LogUtils.e("Player/Lib/Data/FetchAllCarouselChannelDetailTask", (new StringBuilder("result is null")).append(result).toString());
		} else
		{
			CarouselChannelDetail detail = new CarouselChannelDetail(outer.mChannel);
			if((result.data == null || result.data.get(0) == null) && LogUtils.mIsDebug)
				LogUtils.e("Player/Lib/Data/FetchAllCarouselChannelDetailTask", (new StringBuilder("no Channel?!! ")).append(result).toString());
			// Only the first entry of result.data is used. live[0] is the current program and
			// live[1], if present, is the next one.
			List liveList = ((TVNextProgramCarousel)result.data.get(0)).live;
			if(!ListUtils.isEmpty(liveList))
			{
				if(LogUtils.mIsDebug)
					LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask", (new StringBuilder("setCurrent ")).append(liveList.get(0)).toString());
				detail.setCurrentProgram((TVProgramCarousel)liveList.get(0));
				if(liveList.size() > 1)
					detail.setNextProgram((TVProgramCarousel)liveList.get(1));
			}
			// Stored under the id string, the same key getChannelDetailFromCache looks up.
			CarouselChannelDetailListCacheManager.getInstance().setCacheModel(outer.mChannelId, detail);
			if(LogUtils.mIsDebug)
				LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask", (new StringBuilder("getChannelDetail from web.")).append(detail).toString());
		}
	}
}
