/*
 * Fetches an album's episode list from the episodeList API in pages of 120 and stores the results
 * in EpisodeListCacheManager. getCurrentEpisodeList requests the single page that holds a given
 * episode index. getFullEpisodeList walks every page, with the callback requesting the next page
 * until the received count reaches the reported total. A shared instance is kept per album id and
 * replaced when a different album is asked for. mFirstLock guards the single-page request and the
 * cache writes, while mSecondLock guards the full walk, which takes mFirstLock only while writing
 * the cache, so a page request can proceed during the full download.
 */
package com.velreren.video.player.lib.data.provider;

import android.os.SystemClock;

import com.velreren.sdk.player.data.IFetchEpisodeListTask;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.tv2.model.Episode;
import com.velreren.tvapi.tv2.result.ApiResultEpisodeList;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.IApiCallback;
import com.velreren.video.player.lib.data.JobPerfMonitor;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.player.lib.utils.StringUtils;
import com.velreren.video.player.lib.utils.performance.PerfRecorderWrapper;
import com.velreren.video.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FetchEpisodeListTask
	implements IFetchEpisodeListTask
{

	private static final String TAG = "Player/Lib/Data/FetchEpisodeTask";
	private static FetchEpisodeListTask mTask;
	/**
	 * mCurrentEpisodeList is replaced by each successful page response, while mFullEpisodeList is
	 * cleared and refilled by each full walk.
	 */
	List<Episode> mCurrentEpisodeList = new CopyOnWriteArrayList<Episode>();
	List<Episode> mFullEpisodeList = new CopyOnWriteArrayList<Episode>();
	int mEpisodePage;
	int mEpisodeTotal;
	private static final int FETCH_PAGE_SIZE = 120;
	/**
	 * Total reported by the last response, capped at MAX_EPISODE_COUNT (10000); it stays 0 until a
	 * response arrives.
	 */
	int mTotal;
	String mAlbumId;
	private int mTvCount;
	private static final int MAX_EPISODE_COUNT = 10000;
	private Object mSecondLock;
	private Object mFirstLock;
	/**
	 * Set once a full list has been cached; after that, page requests stop overwriting the cached
	 * list.
	 */
	private boolean mHasFullEpisodeReady;
	private boolean mFullFetchFailed;
	PerfRecorderWrapper mCurrentPerfDataProvider;
	PerfRecorderWrapper mFullPerfDataProvider;

	private FetchEpisodeListTask(String albumId)
	{
		mEpisodePage = 1;
		mEpisodeTotal = 0;
		mSecondLock = new Object();
		mFirstLock = new Object();
		mHasFullEpisodeReady = false;
		mCurrentPerfDataProvider = new PerfRecorderWrapper();
		mFullPerfDataProvider = new PerfRecorderWrapper();
		mAlbumId = albumId;
		JobPerfMonitor.instance().registerDataProvider(mCurrentPerfDataProvider, mFullPerfDataProvider);
	}

	/**
	 * A different album id discards the previous instance and creates a new one, which registers
	 * its own recorders with JobPerfMonitor.
	 */
	public static synchronized FetchEpisodeListTask getInstance(String albumId)
	{
		if(mTask == null || !StringUtils.equals(mTask.mAlbumId, albumId))
			mTask = new FetchEpisodeListTask(albumId);
		return mTask;
	}

	public List<Episode> getFullEpisodeList()
	{
		synchronized(mSecondLock)
		{
			mEpisodePage = 1;
			mEpisodeTotal = 0;
			mFullEpisodeList.clear();
			mFullFetchFailed = false;
			mFullPerfDataProvider.notifyStart("tv_episodeList", mAlbumId);
			TVApi.episodeList.callSync(new MyFullCallback(), new String[] {
				mAlbumId, "", "0", String.valueOf(mEpisodePage), String.valueOf(FETCH_PAGE_SIZE)
			});
			// On failure the partial list is returned and the cache is left untouched.
			if(mFullFetchFailed)
				return mFullEpisodeList;
			synchronized(mFirstLock)
			{
				EpisodeListCacheModel cacheModel = EpisodeListCacheManager.getInstance().getCacheModelByAlbumId(mAlbumId);
				if(cacheModel == null)
				{
					cacheModel = new EpisodeListCacheModel();
					cacheModel.setTotal(mTotal);
					cacheModel.setAlbumId(mAlbumId);
					cacheModel.setTime(SystemClock.elapsedRealtime());
					cacheModel.setTvCount(mTvCount);
					// The cache gets a copy, so the next full walk clearing mFullEpisodeList does
					// not empty the cached list.
					cacheModel.setCacheEpisodeList(new CopyOnWriteArrayList<Episode>(mFullEpisodeList));
					EpisodeListCacheManager.getInstance().addToCache(cacheModel);
				} else
				{
					cacheModel.setCacheEpisodeList(new CopyOnWriteArrayList<Episode>(mFullEpisodeList));
					cacheModel.setTotal(mTotal);
				}
				mHasFullEpisodeReady = true;
			}
			return mFullEpisodeList;
		}
	}

	public List<Episode> getCurrentEpisodeList(int index)
	{
		synchronized(mFirstLock)
		{
			// 1-based page that holds the given episode index
			int page = 1;
			// Pages hold FETCH_PAGE_SIZE (120) episodes. Index 120 maps to page 1, 121
			// to page 2, and 0 or below to page 1.
			if(index > 0)
				if(index % FETCH_PAGE_SIZE == 0)
					page = index / FETCH_PAGE_SIZE;
				else
					page = 1 + index / FETCH_PAGE_SIZE;
			mCurrentPerfDataProvider.notifyStart("tv_episodeList", mAlbumId);
			TVApi.episodeList.callSync(new MyCurrentCallback(), new String[] {
				mAlbumId, "", "0", String.valueOf(page), String.valueOf(FETCH_PAGE_SIZE)
			});
			// The cache is written even when the request failed, using whatever
			// mCurrentEpisodeList and mTotal hold from earlier calls.
			EpisodeListCacheModel cacheModel = EpisodeListCacheManager.getInstance().getCacheModelByAlbumId(mAlbumId);
			LogUtils.d(TAG, "cacheModel=" + cacheModel);
			if(cacheModel == null)
			{
				cacheModel = new EpisodeListCacheModel();
				cacheModel.setAlbumId(mAlbumId);
				cacheModel.setTotal(mTotal);
				cacheModel.setTime(SystemClock.elapsedRealtime());
				cacheModel.setTvCount(mTvCount);
				cacheModel.setCacheEpisodeList(new CopyOnWriteArrayList<Episode>(mCurrentEpisodeList));
				EpisodeListCacheManager.getInstance().addToCache(cacheModel);
			} else
			{
				LogUtils.d(TAG, "hasFullEpisodeReady=" + mHasFullEpisodeReady);
				// Skipped once the full list is cached, so a single page does not replace it.
				if(!mHasFullEpisodeReady)
				{
					cacheModel.setCacheEpisodeList(new CopyOnWriteArrayList<Episode>(mCurrentEpisodeList));
					cacheModel.setTotal(mTotal);
				}
			}
			return mCurrentEpisodeList;
		}
	}

	public int getTotal()
	{
		return mTotal;
	}

	public List<Episode> getAllEpisodesFromCache()
	{
		return EpisodeListCacheManager.getInstance().getCacheList(mAlbumId);
	}

	public int getCacheEpisodesTotal()
	{
		return EpisodeListCacheManager.getInstance().getTotal(mAlbumId);
	}

	public void setTvCount(int tvCount)
	{
		if(LogUtils.mIsDebug)
			LogUtils.d(TAG, "setTvCount" + tvCount);
		mTvCount = tvCount;
	}

	class MyCurrentCallback
		implements IApiCallback<ApiResultEpisodeList>
	{

		public void onException(ApiException e)
		{
			if(LogUtils.mIsDebug)
				LogUtils.d(TAG, "MyFirstCallbackEx.onException(" + e + ")");
			mCurrentPerfDataProvider.notifyFail(e);
		}

		public void onSuccess(ApiResultEpisodeList result)
		{
			if(result == null)
			{
				LogUtils.e(TAG, "result is null");
			} else
			{
				mCurrentPerfDataProvider.notifySuccess(result);
				// On empty data the total is still updated, but the previous page's list is kept
				// and returned.
				mTotal = Math.min(result.total, MAX_EPISODE_COUNT);
				if(ListUtils.isEmpty(result.data))
					LogUtils.d(TAG, "episode data is empty");
				else
					mCurrentEpisodeList = result.data;
			}
		}
	}

	class MyFullCallback
		implements IApiCallback<ApiResultEpisodeList>
	{

		public void onException(ApiException e)
		{
			if(LogUtils.mIsDebug)
				LogUtils.d(TAG, "MyCallbackEx.onException(" + e + ")");
			mFullPerfDataProvider.notifyFail(e);
			mFullFetchFailed = true;
		}

		public void onSuccess(ApiResultEpisodeList result)
		{
			if(result == null)
			{
				if(LogUtils.mIsDebug)
					LogUtils.e(TAG, "result is null");
				return;
			}
			mFullPerfDataProvider.notifySuccess(result);
			if(ListUtils.isEmpty(result.data))
			{
				if(LogUtils.mIsDebug)
					LogUtils.d(TAG, "episode data is empty");
				return;
			}
			mTotal = Math.min(result.total, MAX_EPISODE_COUNT);
			// Example: a total of 300 gives pages of 120, 120 and 60; after page 3 the received
			// count is 300, so the walk stops.
			mEpisodeTotal += result.data.size();
			mFullEpisodeList.addAll(result.data);
			// Compared against the uncapped total from the response, not mTotal.
			if(mEpisodeTotal < result.total)
			{
				// fetch the next page with this same callback until all episodes are loaded
				mEpisodePage = 1 + mEpisodePage;
				try
				{
					// Waits 50 ms before each further page request.
					Thread.sleep(50L);
				}
				catch(InterruptedException interruptedException)
				{
					interruptedException.printStackTrace();
				}
				// Reuses this callback, so each page nests one call deeper until the last page
				// returns; a failure on any page sets mFullFetchFailed.
				TVApi.episodeList.callSync(this, new String[] {
					mAlbumId, "", "0", String.valueOf(mEpisodePage), String.valueOf(FETCH_PAGE_SIZE)
				});
			} else if(LogUtils.mIsDebug)
			{
				LogUtils.d(TAG, "FetchAllEpisodeList from network finished. total=" + mEpisodeTotal);
			}
		}
	}
}
