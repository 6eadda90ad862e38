package com.velreren.video.player.lib.data.provider;

import com.velreren.sdk.player.data.CarouselChannelDetail;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.tvapi.tv2.model.TVNextProgramCarousel;
import com.velreren.tvapi.tv2.model.TVProgramCarousel;
import com.velreren.tvapi.tv2.result.ApiResultTVNextProgramListCarousel;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.IApiCallback;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.utils.LogUtils;

import java.util.List;

/**
 * Callback for the multi-channel request. It caches each returned program as a detail and chains
 * the request for the next id page.
 */
class FetchAllCarouselChannelDetailTask$MyFullCallback
	implements IApiCallback<ApiResultTVNextProgramListCarousel>
{

	final FetchAllCarouselChannelDetailTask outer;

	FetchAllCarouselChannelDetailTask$MyFullCallback(FetchAllCarouselChannelDetailTask task)
	{
		outer = task;
	}

	public void onException(ApiException e)
	{
		if(LogUtils.mIsDebug)
			LogUtils.e("Player/Lib/Data/FetchAllCarouselChannelDetailTask", (new StringBuilder("onException")).append(e).toString());
		outer.mAllPerfDataProvider.notifyFail(e);
	}

	public void onSuccess(ApiResultTVNextProgramListCarousel result)
	{
		// The perf recorder is notified before the null check, so a null result still counts as a
		// success.
		outer.mAllPerfDataProvider.notifySuccess(result);
		if(result == null)
		{
			if(LogUtils.mIsDebug)
				LogUtils.e("Player/Lib/Data/FetchAllCarouselChannelDetailTask", (new StringBuilder("result is null")).append(result).toString());
		} else
		{
			if(result.data == null && LogUtils.mIsDebug)
				LogUtils.e("Player/Lib/Data/FetchAllCarouselChannelDetailTask", (new StringBuilder("no Channel?!! ")).append(result).toString());
			if(LogUtils.mIsDebug)
				LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask", (new StringBuilder("ListUtils.getCount(result.data) ")).append(ListUtils.getCount(result.data)).toString());
			// Each entry is matched back to its channel through the carousel cache by cid. The
			// first live program becomes current and the second becomes next.
			for(TVNextProgramCarousel program : (List<TVNextProgramCarousel>) (List) result.data)
			{
				TVChannelCarousel channel = CarouselCacheManager.getInstance().findChannelById(Long.valueOf(program.cid));
				CarouselChannelDetail detail = new CarouselChannelDetail(channel);
				List liveList = program.live;
				if(!ListUtils.isEmpty(liveList))
				{
					if(LogUtils.mIsDebug)
						LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask", (new StringBuilder("setCurrent ")).append(liveList.get(0)).toString());
					detail.setCurrentProgram((TVProgramCarousel)liveList.get(0));
					if(liveList.size() > 1)
						detail.setNextProgram((TVProgramCarousel)liveList.get(1));
				}
				CarouselChannelDetailListCacheManager.getInstance().setCacheModel(program.cid, detail);
				// mPage advances once per program entry processed in this loop, not once per
				// response.
				outer.mPage = 1 + outer.mPage;
				if(outer.mPage < outer.mMaxPage)
				{
					String idList = (String)outer.mChannleIdList.get(outer.mPage);
					outer.mAllPerfDataProvider.notifyStart("vrs_nextProgramCarousel", "allChannelDetail");
					// The next page is requested from inside this callback, so pages are fetched
					// one after another on a nested call stack.
					TVApi.nextProgramCarousel.callSync(new FetchAllCarouselChannelDetailTask$MyFullCallback(outer), new String[] {
						idList, "0"
					});
				}
			}

		}
	}
}
