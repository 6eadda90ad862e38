/*
 * Keeps the carousel channel detail cache filled from the nextProgramCarousel API through one
 * shared instance, where each detail holds a channel's current and next program. A caller can ask
 * for one channel: that channel is requested synchronously and then read back from
 * CarouselChannelDetailListCacheManager. A caller can instead ask for a tag: the polling manager's
 * overtime channels that belong to the tag are requested in comma-joined id groups of up to 30,
 * and then the cached details of all channels are returned. The callbacks write results into the
 * cache rather than returning them, so each public method reads its answer from the cache
 * afterwards. mChannelDetailTaskLock serializes the requests and the fields the callbacks read.
 */
package com.velreren.video.player.lib.data.provider;

import com.velreren.sdk.player.data.CarouselChannelDetail;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.tvapi.tv2.model.TVChannelCarouselTag;
import com.velreren.tvapi.tv2.model.TVNextProgramCarousel;
import com.velreren.tvapi.tv2.model.TVProgramCarousel;
import com.velreren.tvapi.tv2.result.ApiResultTVNextProgramListCarousel;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.IApiCallback;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.player.lib.utils.StringUtils;
import com.velreren.video.player.lib.utils.performance.PerfRecorderWrapper;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FetchAllCarouselChannelDetailTask {
	
	/**
	 * member for all channel detail
	 */
	private static final String TAG = "Player/Lib/Data/FetchAllCarouselChannelDetailTask";
	/**
	 * Most channel ids sent in one request; fetchChannelDetailFromTVAPI splits longer lists into
	 * groups of this size.
	 */
	private static final int TVAPI_MAX_COUNT = 30;
	private static final int MAX_COUNT = 1000;
	private static FetchAllCarouselChannelDetailTask mTask;
	
	/**
	 * Only an initial capacity; getAllChannelDetailsFromCache replaces this list with the cache
	 * manager's result on each call.
	 */
	private List<CarouselChannelDetail> mAllCacheChannelDetails = new ArrayList<CarouselChannelDetail>(MAX_COUNT);
	
	/**
	 * member for single channel detail
	 */
	String mChannelId;
	/**
	 * Set by getChannelDetail before its request so MySingleCallback knows which channel the
	 * response belongs to.
	 */
	TVChannelCarousel mChannel;
	
	PerfRecorderWrapper mSinglePerfDataProvider = new PerfRecorderWrapper();
	PerfRecorderWrapper mAllPerfDataProvider = new PerfRecorderWrapper();
	
	/**
	 * member to handle tvapi 
	 */
	List<String> mChannleIdList;
	/**
	 * mMaxPage counts the id groups in mChannleIdList, and mPage is the index of the group being
	 * requested; MyFullCallback reads both to request later groups.
	 */
	int mMaxPage;
	int mPage;
	
	private final Object mChannelDetailTaskLock = new Object();
	
	private FetchAllCarouselChannelDetailTask(){
	}
	
	/**
	 * Lazily created shared instance; synchronized so concurrent first calls still get one object.
	 */
	public static synchronized FetchAllCarouselChannelDetailTask getInstance(){
		if(mTask == null){
			mTask = new FetchAllCarouselChannelDetailTask();
		}
		return mTask;
	}
	
	/**
	 * Only reads the cache, keyed by the channel id as a string; returns null when nothing is
	 * cached for that channel.
	 */
	public CarouselChannelDetail getChannelDetailFromCache(TVChannelCarousel channel){
		CarouselChannelDetail detail = null;
		String channelId = String.valueOf(channel.id);
		CarouselChannelDetailCacheModel cacheModel = CarouselChannelDetailListCacheManager.getInstance().getCacheMode(channelId);
		if(cacheModel != null){
			detail = cacheModel.getDetail();
		}
		if(LogUtils.mIsDebug){
			LogUtils.d(TAG, "getChannelDetailFromCache" + detail);
		}
		return detail;
	}
	
	public CarouselChannelDetail	getChannelDetail(TVChannelCarousel channel){
		mChannel = channel;
		mChannelId = String.valueOf(mChannel.id);
		/**
		 * fetch channel detail from web
		 */
		synchronized (mChannelDetailTaskLock) {
			if(LogUtils.mIsDebug){
				LogUtils.d(TAG, "getChannelDetail Lock is " + mChannelDetailTaskLock);
			}
			// Set again under the lock so a concurrent call cannot change the channel between here
			// and the callback that reads these fields.
			mChannel = channel;
			mChannelId = String.valueOf(mChannel.id);
			
	    	mSinglePerfDataProvider.notifyStart("vrs_nextProgramCarousel", mChannelId);
			// callSync runs the callback before returning, so if the response had data the cache
			// already holds the new detail when it is read below.
			TVApi.nextProgramCarousel.callSync(new MySingleCallback(), new String[]{mChannelId, "0"});
		}
		// Read outside the lock; after a failed or empty response this returns whatever was cached
		// before, or null.
		return getChannelDetailFromCache(channel);
	}
	
	public List<CarouselChannelDetail> getAllChannelDetailsFromCache(){
		if(LogUtils.mIsDebug){
			LogUtils.d(TAG, "getAllChannelDetailsFromCache");
		}
		synchronized (mChannelDetailTaskLock) {
			// Builds the result for every known carousel channel, not just the ones fetched here,
			// so the returned list reflects the whole cache.
			List<TVChannelCarousel> channelList = CarouselCacheManager.getInstance().getAllChannels();
			mAllCacheChannelDetails = CarouselChannelDetailListCacheManager.getInstance().getCacheChannelDetail(channelList);
		}
		return mAllCacheChannelDetails;
	}

	/**
	 * Caller must pass a non-empty list, since mChannleIdList.get(0) is read below. Example: 65
	 * channels give groups of 30, 30 and 5 ids, so mMaxPage is 3, and each group is joined by
	 * commas with the trailing comma cut off.
	 */
	private void fetchChannelDetailFromTVAPI(List<TVChannelCarousel> channleList) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "fetchChannelDetailFromTVAPI" + ListUtils.getCount(channleList));
		}
		mChannleIdList = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();
		mMaxPage = 0;
		mPage = 0;
		for (int i = 1; i <= ListUtils.getCount(channleList); i++) {
			sb.append(channleList.get(i - 1).id + ",");
			if ((i % TVAPI_MAX_COUNT) == 0) {
				mMaxPage++;
				String idList = sb.toString();
				if (!StringUtils.isEmpty(idList)) {
					idList = idList.substring(0, idList.length() - 1);
				}
				mChannleIdList.add(idList);
				sb = new StringBuffer();
			}
		}
		// Adds the leftover partial group; when the count is an exact multiple of 30, the loop has
		// already added every group.
		if (ListUtils.getCount(channleList) % TVAPI_MAX_COUNT != 0) {
			mMaxPage++;
			String lastIdList = sb.toString();
			if (!StringUtils.isEmpty(lastIdList)) {
				lastIdList = lastIdList.substring(0, lastIdList.length() - 1);
			}
			mChannleIdList.add(lastIdList);
		}
		String idList = mChannleIdList.get(mPage);
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "fetchChannelDetailFromTVAPI" + mMaxPage
					+ "channelIdList is "
					+ ListUtils.getCount(mChannleIdList) 
					+ "-idList="
					+ idList);
		}
		mAllPerfDataProvider.notifyStart("vrs_nextProgramCarousel", "allChannelDetail");
		// Only the first group is requested here; MyFullCallback requests the rest.
		TVApi.nextProgramCarousel.callSync(new MyFullCallback(), new String[]{idList, "0"});
	}
	
	public List<CarouselChannelDetail> fetchAllChannelDetailsInTag(TVChannelCarouselTag tag){
		if(LogUtils.mIsDebug){
			LogUtils.d(TAG, "fetchAllChannelDetailsInTag" + tag);
		}
		List<TVChannelCarousel> needUpdateChannels = new ArrayList<TVChannelCarousel>();
		List<TVChannelCarousel> allOverTimeChannels = null;
		synchronized(mChannelDetailTaskLock){
			// Channels come from the polling manager's overtime list; when that list is empty it
			// is refreshed once and read again.
			allOverTimeChannels = CarouselChannelDetailPollingManager.getInstance().getAllOverTimeChannelList();
			if(ListUtils.isEmpty(allOverTimeChannels)){
				if(LogUtils.mIsDebug){
					LogUtils.d(TAG, "mOverTimeChannels is empty");
				}
				CarouselChannelDetailPollingManager.getInstance().updateOverTimeChannelList();
				allOverTimeChannels = CarouselChannelDetailPollingManager.getInstance().getAllOverTimeChannelList();
			}
			if(!ListUtils.isEmpty(allOverTimeChannels)){
				for(TVChannelCarousel item : allOverTimeChannels){
					List<String> ids = tag.cid;
					// A tag without channel ids matches nothing; the check sits inside the loop,
					// so it is logged once per overtime channel.
					if(ListUtils.isEmpty(tag.cid)){
						LogUtils.e(TAG, "what is this!? " + tag);
						continue;
					}
					for(String id : ids){
						// Tag ids are strings and are parsed as longs to compare with channel ids;
						// a channel listed twice in the tag is added twice.
						if(item.id == Long.valueOf(id).longValue()){
							needUpdateChannels.add(item);
						}
					}
				}
				if(!ListUtils.isEmpty(needUpdateChannels)){
					fetchChannelDetailFromTVAPI(needUpdateChannels);
				}
			}
		}
		// Called after the lock is released and takes the same lock again, so the tag fetch has
		// finished before the cache is read.
		return getAllChannelDetailsFromCache();
	}

	/**
	 * Callback for the single-channel request. It reads mChannel and mChannelId, which
	 * getChannelDetail sets under the lock before calling.
	 */
	class MySingleCallback
		implements IApiCallback<ApiResultTVNextProgramListCarousel>
	{

		public void onException(ApiException e)
		{
			mSinglePerfDataProvider.notifyFail(e);
		}

		public void onSuccess(ApiResultTVNextProgramListCarousel result)
		{
			mSinglePerfDataProvider.notifySuccess(result);
			if(result == null)
			{
				if(LogUtils.mIsDebug)
					LogUtils.e(TAG, "result is null" + result);
			} else
			{
				// The detail starts with only the channel; programs come from the first entry of
				// result.data, whose live list holds the current program first and the next one
				// second.
				CarouselChannelDetail detail = new CarouselChannelDetail(mChannel);
				if(ListUtils.isEmpty(result.data) || result.data.get(0) == null)
				{
					if(LogUtils.mIsDebug)
						LogUtils.e(TAG, "no Channel?!! " + result);
					return;
				}
				// Only data.get(0) is used because the request carried a single channel id.
				List<TVProgramCarousel> liveList = result.data.get(0).live;
				if(!ListUtils.isEmpty(liveList))
				{
					if(LogUtils.mIsDebug)
						LogUtils.d(TAG, "setCurrent " + liveList.get(0));
					detail.setCurrentProgram(liveList.get(0));
					if(liveList.size() > 1)
						detail.setNextProgram(liveList.get(1));
				}
				CarouselChannelDetailListCacheManager.getInstance().setCacheModel(mChannelId, detail);
				if(LogUtils.mIsDebug)
					LogUtils.d(TAG, "getChannelDetail from web." + detail);
			}
		}
	}

	class MyFullCallback
		implements IApiCallback<ApiResultTVNextProgramListCarousel>
	{

		public void onException(ApiException e)
		{
			if(LogUtils.mIsDebug)
				LogUtils.e(TAG, "onException" + e);
			mAllPerfDataProvider.notifyFail(e);
		}

		public void onSuccess(ApiResultTVNextProgramListCarousel result)
		{
			mAllPerfDataProvider.notifySuccess(result);
			if(result == null)
			{
				if(LogUtils.mIsDebug)
					LogUtils.e(TAG, "result is null" + result);
			} else
			{
				if(result.data == null)
				{
					if(LogUtils.mIsDebug)
						LogUtils.e(TAG, "no Channel?!! " + result);
					return;
				}
				if(LogUtils.mIsDebug)
					LogUtils.d(TAG, "ListUtils.getCount(result.data) " + ListUtils.getCount(result.data));
				for(TVNextProgramCarousel program : result.data)
				{
					// The channel is looked up by the cid in the response, so results are matched
					// by id rather than by request order.
					TVChannelCarousel channel = CarouselCacheManager.getInstance().findChannelById(Long.valueOf(program.cid));
					CarouselChannelDetail detail = new CarouselChannelDetail(channel);
					List<TVProgramCarousel> liveList = program.live;
					if(!ListUtils.isEmpty(liveList))
					{
						if(LogUtils.mIsDebug)
							LogUtils.d(TAG, "setCurrent " + liveList.get(0));
						detail.setCurrentProgram(liveList.get(0));
						if(liveList.size() > 1)
							detail.setNextProgram(liveList.get(1));
					}
					// Each response entry is cached under its own cid.
					CarouselChannelDetailListCacheManager.getInstance().setCacheModel(program.cid, detail);
					mPage = 1 + mPage;
					if(mPage < mMaxPage)
					{
						String idList = (String)mChannleIdList.get(mPage);
						mAllPerfDataProvider.notifyStart("vrs_nextProgramCarousel", "allChannelDetail");
						TVApi.nextProgramCarousel.callSync(new MyFullCallback(), new String[] {
							idList, "0"
						});
					}
				}

			}
		}
	}
}
