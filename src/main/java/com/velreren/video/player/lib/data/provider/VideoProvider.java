/*
 * Turns the launch Bundle into a first video and source type, picks a loader for that source type,
 * and keeps a Playlist of albums around the current video. Every loader it creates reports to one
 * DataLoadDispatcher, which updates the Playlist before telling outside listeners and, when the
 * playlist arrives, calls back here to prefetch the next video's details. Switching video,
 * playlist or live source replaces mCurrentLoader and often the Playlist, and clears the IVideo
 * list that getPlaylist builds lazily. mSourceType decides both which loader createSourceLoader
 * builds and which prefetch startLoadNext runs, so it must be set before either is called.
 */
package com.velreren.video.player.lib.data.provider;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.velreren.report.LogRecord;
import com.velreren.sdk.performance.PerfVideoJob;
import com.velreren.sdk.player.IOverrideableRunner;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.OverrideableBuilder;
import com.velreren.sdk.player.Overrideables;
import com.velreren.sdk.player.PlayParams;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.constants.PlayerPlatform;
import com.velreren.sdk.player.data.CarouselChannelDetail;
import com.velreren.sdk.player.data.IHistoryFetcher;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.player.data.job.VideoJobExecutor;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobControllerImpl;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.tvapi.tv2.model.TVChannelCarouselTag;
import com.velreren.tvapi.vrs.model.ChannelCarousel;
import com.velreren.video.player.lib.UniPlayerSdkManager;
import com.velreren.video.player.lib.data.JobPerfMonitor;
import com.velreren.video.player.lib.data.job.CheckLiveVipVideoForShowTrailerJob;
import com.velreren.video.player.lib.data.loader.AlbumInfoAndPlaylistLoader;
import com.velreren.video.player.lib.data.loader.AllCarouselChannelDetailLoader;
import com.velreren.video.player.lib.data.loader.BodanLoader;
import com.velreren.video.player.lib.data.loader.BodanTwoPhaseLoader;
import com.velreren.video.player.lib.data.loader.CarouselProgramListLoader;
import com.velreren.video.player.lib.data.loader.CarouselVideoLoader;
import com.velreren.video.player.lib.data.loader.CommonVideoLoader;
import com.velreren.video.player.lib.data.loader.CurrentCarouselChannelDetailLoader;
import com.velreren.video.player.lib.data.loader.DailyNewsLoader;
import com.velreren.video.player.lib.data.loader.EmptyVideoLoader;
import com.velreren.video.player.lib.data.loader.ILoaderContext;
import com.velreren.video.player.lib.data.loader.LiveLoader;
import com.velreren.video.player.lib.data.loader.LiveTwoPhaseLoader;
import com.velreren.video.player.lib.data.loader.LocalAdLoader;
import com.velreren.video.player.lib.data.loader.OutsideLoader;
import com.velreren.video.player.lib.data.loader.PushPlaylistLoader;
import com.velreren.video.player.lib.data.loader.PushTwoPhaseLoader;
import com.velreren.video.player.lib.data.loader.PushVideoLoader;
import com.velreren.video.player.lib.data.loader.RecommendListLoader;
import com.velreren.video.player.lib.data.loader.VideoLoader;
import com.velreren.video.player.lib.data.loader.VodLoader;
import com.velreren.video.player.lib.utils.DataUtils;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.player.lib.utils.MyLogUtils;
import com.velreren.video.player.lib.utils.PlayerDebugUtils;
import com.velreren.video.player.lib.utils.StringUtils;
import com.velreren.video.player.lib.utils.SysUtils;
import com.velreren.video.player.lib.utils.Utils;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Video provider: creates the source loader, holds the playlist and
 * dispatches data load events to listeners.
 */
public final class VideoProvider implements IVideoProvider {
	/**
	 * The single listener given to every loader created here; it fans results out to the Playlist
	 * and to outside listeners.
	 */
	private final DataLoadDispatcher mDispatcher;

    /**
     * The video last passed into or swapped in by createSourceLoader; in some LIVE cases this is a
     * trailer item instead of the live video.
     */
    private IVideo mSource;
    // Live video
    IVideo mLive;

	// trailer album for live video
	private Album mLiveAlbum;
	/**
	 * Start and end of the live show, read from mLive when a LIVE loader is created and compared
	 * with SysUtils.getServerTimeMillis.
	 */
	private long mLiveStartTime;
	private long mLiveEndTime;

	/** source type, maybe changed by initVideoData() or switchToLiveVideo() */
    SourceType mSourceType;
    /**
     * Last source code given to addToPlaylist; the constructor raises it to 3 for a continue-play
     * list, and LIVE startup sets 2.
     */
    private int mPlaylistSource = 0;

	/**
	 * Launch parameters from the Bundle's "play_list_info"; LIVE startup may replace them with a
	 * new PlayParams, and switchPlaylist replaces them on a valid switch.
	 */
	private PlayParams mSourceParams;

	/**
	 * Passed to every fullLoad call; updated only through setNetworkAvaliable.
	 */
	private boolean mNetworkAvaliable;

	IPlayerProfile mProfile;
	Playlist mPlaylist;
	ILoaderContext mLoaderContext;
	/**
	 * The loader for the current video; releaseCurrentLoader detaches and cancels it before any
	 * replacement.
	 */
	private VideoLoader mCurrentLoader;

	/**
	 * When current video play finish, if true, play next album else
	 * play recommend album
	 */
	private boolean mShouldPlayNextAlbum;

	private String mPlaylistId;
	private String mPlaylistName;

	/**
	 * Guards mCacheList, which getPlaylist fills lazily and addToPlaylist and switchSource clear
	 * so the next read rebuilds it.
	 */
	private final Object mPlaylistCacheLock = new Object();
	private List<IVideo> mCacheList = new ArrayList<IVideo>();

	/**
	 * Completion listener for the live VIP check job posted by createSourceLoader; it routes to
	 * startLoadVipLiveForTrailerLoader.
	 */
	final VideoJobListener mCheckLiveVipProxy = new TrailerJobListener(this);

	/**
	 * The hash code suffix tells log lines of separate provider instances apart.
	 */
	private final String TAG = "Player/Lib/Data/VideoProvider@"
			+ hashCode();

	private IHistoryFetcher mHistoryFetcher;
	private int mAssociativeType;

	private CarouselChannelDetail mCurrentChannelDetail;

	/**
	 * Replaced as a whole by updateChannels and never set to null.
	 */
	private List<ChannelCarousel> mAllChannels = new ArrayList<ChannelCarousel>();

	public VideoProvider(Context context, Bundle args,
			boolean shouldPlayNextAlbum, IHistoryFetcher historyFetcher,
			IPlayerProfile profile) {
		// Not to save activity
		context = context.getApplicationContext();

		// Created first because createSourceLoader and the Playlist both expect the dispatcher to
		// exist.
		mDispatcher = new DataLoadDispatcher(this);

		mHistoryFetcher = historyFetcher;
		mProfile = profile;
		mShouldPlayNextAlbum = shouldPlayNextAlbum;
		LogUtils.d(TAG, "shouldPlayNextAlbum = " + shouldPlayNextAlbum);

		// The loader context must exist before initVideoData and createSourceLoader, which pass it
		// to loaders.
		mLoaderContext = new LoaderContext(context, mProfile);
		mNetworkAvaliable = mProfile.isNetworkAvaliable();

		// initVideoData sets mSourceType and mSourceParams as side effects; createSourceLoader
		// switches on mSourceType, so this call must come first.
		IVideo initVideo = initVideoData(args);
		mCurrentLoader = createSourceLoader(initVideo);

		mCurrentLoader.setListener(mDispatcher);

		// The Playlist is built around the loader's video, which for LIVE can be a trailer item
		// rather than initVideo.
		mPlaylist = new Playlist(this, mCurrentLoader.getVideo(), mShouldPlayNextAlbum);

		// 	to fill the mPlaylist.sourceID. Attention: order!!
		if (mSourceParams != null) {
			// Only non-COMMON, non-OUTSIDE sources seed the playlist from the launch list here.
			// For BO_DAN with a vertical picture, initVideoData has already changed the type to
			// OUTSIDE, so that list is not added here.
			if (!ListUtils.isEmpty(mSourceParams.mContinuePlayList)
					&& mPlaylist != null
					&& (SourceType.COMMON != mSourceType)
					&& (SourceType.OUTSIDE != mSourceType)) {
				addToPlaylist(mSourceParams.mContinuePlayList, 2); //to fill mPlaylist.sourceID
				mPlaylistName = mSourceParams.mPlayListName;
				// Must follow addToPlaylist, which itself sets mPlaylistSource to 2; the
				// continue-play list ends up recorded as 3.
				mPlaylistSource = 3;
				getCurrent().setBodan(mSourceParams.mContinuePlayList);
			}

			mPlaylistId = mSourceParams.mPlayListId;
			LogUtils.d(TAG, "mPlaylistId = " + mPlaylistId);
		}

		// Polling starts only for CAROUSEL; release stops it under the same check.
		if(mSourceType == SourceType.CAROUSEL){
			LogUtils.d(TAG,"PollingManager on = " );
			CarouselChannelDetailPollingManager.getInstance().start();
		}
	}

	@Override
	public IVideo getSource() {
		return mSource;
	}

	public ILoaderContext getContext() {
		return mLoaderContext;
	}

	@Override
	public void setNetworkAvaliable(boolean avaliable) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "setNetworkAvaliable(" + avaliable
					+ ") mNetworkAvaliable=" + avaliable);
		}
		LogRecord.d(TAG, "setNetworkAvaliable(" + avaliable
				+ ") mNetworkAvaliable=" + avaliable);
		mNetworkAvaliable = avaliable;
	}

	@Override
	public boolean addListener(DataLoadListener listener) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "addListener(" + listener + ")");
		}
		return mDispatcher.addListener(listener);
	}

	@Override
	public boolean removeListener(DataLoadListener listener) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "removeListener(" + listener + ")");
		}
		return mDispatcher.removeListener(listener);
	}

	@Override
	public SourceType getSourceType() {
		return mSourceType;
	}

	// /////////////////////////Playlist
	// ////////////////////////////////////////////////
	/**
	 * Returns the cached video items built from the playlist albums. The
	 * returned list is empty if the playlist is empty.
	 */
	@Override
	public List<IVideo> getPlaylist() {
		// The cache stays empty while the playlist is empty, so each later call tries again until
		// albums arrive. The returned object is the cached list itself, read outside the lock.
		synchronized (mPlaylistCacheLock) {
			if (mCacheList.isEmpty()) {
				if (!isPlaylistEmpty()) {
					List<Album> albums = getPlaylistAlbums();
					List<IVideo> videoList = new ArrayList<IVideo>();
					for (Album album : albums) {
						videoList.add(new VideoItem(this, album, mProfile));
					}
					mCacheList.addAll(videoList);
				}
			}
		}
		return mCacheList;
	}

	@Override
	public boolean isPlaylistEmpty() {
		return mPlaylist.isEmpty();
	}

	@Override
	public int getPlaylistSize() {
		return mPlaylist.size();
	}

	@Override
	public List<Album> getPlaylistAlbums() {
		return mPlaylist.getAlbums();
	}

	@Override
	public int getPlaylistSource() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "getPlaylistSource" + mPlaylistSource);
		}
		return mPlaylistSource;
	}

	// //////////////////////////Switch
	// //////////////////////////////////////////////////

	@Override
	public IVideo getCurrent() {
		return mPlaylist.getCurrent();
	}

	@Override
	public IVideo getNext() {
		return mPlaylist.getNext();
	}

	@Override
	public boolean hasNext() {
		boolean hasNext = mPlaylist.hasNext();
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "hasNext() return " + hasNext);
		}
		return hasNext;
	}

	/**
	 * @return false only if move to pos out of current index scope.
	 */
	@Override
	public boolean moveToNext() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "moveToNext()");
		}
		// Prefetch of the new next video starts only when the move succeeded.
		boolean canDo = mPlaylist.moveToNext();
		if (canDo) {
			startLoadNext();
		}
		return canDo;
	}

	private void releaseCurrentLoader() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "releaseCurrentLoader() mCurrentLoader="
					+ mCurrentLoader);
		}

		if (mCurrentLoader != null) {
			// The listener is cleared before cancelling so that callbacks still in flight from the
			// cancelled loader no longer reach the dispatcher.
			mCurrentLoader.setListener(null);
			mCurrentLoader.cancelLoad();
			mCurrentLoader = null;
		}
	}

	/**
	 * Replaces the current loader and playlist with ones for the given video.
	 */
	public void switchSource(IVideo videoInfo, SourceType type) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "switchSource(" + videoInfo + ", " + type
					+ ") mSourceType=" + mSourceType);
		}
		LogRecord.d(TAG, "switchSource(" + videoInfo + ", " + type
				+ ") mSourceType=" + mSourceType);

		// The loader is chosen from mSourceType, not from the type argument, so callers that
		// change type must set mSourceType first.
		releaseCurrentLoader();
		videoInfo.setProvider(this);
		mCurrentLoader = createSourceLoader(videoInfo);
		mCurrentLoader.setListener(mDispatcher);

		// A fresh Playlist holds only the new video; albums come back later through addToPlaylist.
		// The cache is cleared to match it.
		mPlaylist = new Playlist(this, mCurrentLoader.getVideo(), mShouldPlayNextAlbum);
		synchronized (mPlaylistCacheLock) {
			mCacheList.clear();
		}
	}

	/**
	 * Switches to the given video, inside the playlist if possible, otherwise
	 * by switching the source.
	 * 
	 * @return always true.
	 */
	@Override
	public boolean switchVideo(IVideo videoInfo) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "switchVideo(" + videoInfo + ") mSourceType="
					+ mSourceType);
		}
		LogRecord.d(TAG, "switchVideo(" + videoInfo + ") mSourceType="
				+ mSourceType);

		boolean result = true;
		// Playlist-based types try to move within the existing list and keep it; CAROUSEL and all
		// others rebuild the source around the given video. No branch starts loading; startLoad
		// does that.
		switch (mSourceType) {
		case COMMON:
		case OUTSIDE:
		case DAILY_NEWS:
		case BO_DAN: {
			boolean canDo = mPlaylist.switchVideo(videoInfo);
			if (!canDo) {
				LogUtils.e(TAG,
						"switchVideo() why switch false? playlist??? current");
				LogRecord.e(TAG,
						"switchVideo() why switch false? playlist??? current");
			} else {


				// Gives the newly current video the whole album list when it is a source-type
				// video, or when the source is DAILY_NEWS or BO_DAN, and the list is not empty.
				if ((getCurrent().isSourceType() || mSourceType == SourceType.DAILY_NEWS || mSourceType == SourceType.BO_DAN)
						&& !ListUtils.isEmpty(getPlaylistAlbums())) {
					if (LogUtils.mIsDebug) {
						LogUtils.d(TAG, "getCurrent().copybodanlist() != null");
					}
					getCurrent().setBodan(getPlaylistAlbums());
				}

			}
			if (canDo) {
				// The playlist is kept; only the loader is replaced, built for the playlist's
				// current video rather than for the argument.
				releaseCurrentLoader();
				mCurrentLoader = createSourceLoader(getCurrent());
				mCurrentLoader.setListener(mDispatcher);
			} else {
				LogUtils.e(TAG,
						"switchVideo() why didn't find video in playlist??? current="
								+ mPlaylist.getCurrent());
				LogRecord.e(TAG,
						"switchVideo() why didn't find video in playlist??? current="
								+ mPlaylist.getCurrent());

				// Not in the playlist: a clone carrying the current video list becomes the new
				// source, so the caller's object is not given to the new loader.
				videoInfo.setProvider(this);
				videoInfo = videoInfo.clone();
				videoInfo.copyVideoListFrom(getCurrent());
				switchSource(videoInfo, mSourceType);
			}
			break;
		}
		case CAROUSEL:{
			// CAROUSEL switches to the passed video itself, without cloning or copying the video
			// list.
			switchSource(videoInfo, SourceType.CAROUSEL);
			break;
		}
		default: {
			videoInfo.setProvider(this);
			videoInfo = videoInfo.clone();
			videoInfo.copyVideoListFrom(getCurrent());
			switchSource(videoInfo, mSourceType);
			break;
		}
		}
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "switchVideo() return " + result);
		}
		return result;
	}

	@Override
	public void switchPlaylist(PlayParams params) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, ">> switchPlayList: params=" + params + mShouldPlayNextAlbum);
		}
		LogRecord.d(TAG,
				">> switchPlayList: params=" + params);

		// Id and name are stored before validation, so they change even when the switch is
		// rejected below.
		mPlaylistId = params.mPlayListId;
		mPlaylistName = params.mPlayListName;
		List<Album> albums = params.mContinuePlayList;
		int index = params.mPlayIndex;

		// Accepts only an index in 0..size-1; for a list of 3 albums, index 3 or -1 is rejected
		// and the current loader and playlist stay unchanged.
		if (ListUtils.isEmpty(albums) || index >= albums.size() || index < 0) {
			if (LogUtils.mIsDebug) {
				LogUtils.e(TAG,
						"<< switchPlayList: invalid index or list is empty");
			}
			LogRecord
					.e(TAG,
							"<< switchPlayList: invalid index or list is empty");
		} else {
			mSourceParams = params;
			releaseCurrentLoader();
			// mSourceType is left unchanged, so the loader type stays that of the current source.
			Album srcAlbum = albums.get(index);
			IVideo src = new VideoItem(this, srcAlbum, mProfile);
			mCurrentLoader = createSourceLoader(src);
			// Not need to set the listener here, startLoad() sets the dispatcher.

			// Re-create. Tricky for:
			// 1. PlayList interface is simpler.
			// 2. No issue for the history cause new starting.
			mPlaylist = new Playlist(this, src, mShouldPlayNextAlbum);

			// The current playlist
			addToPlaylist(albums, 2);
			// The new video is given the full album list as set on the new playlist.
			src.setBodan(getPlaylistAlbums());

			startLoad();
		}
	}

	// /////////////////////////Load
	// ////////////////////////////////////////////////////
	@Override
	public void startLoad() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "startLoad() mCurrentLoader=" + mCurrentLoader
					+ getCurrent());
		}

		// Rebinds the loader to the playlist's current video, which can differ from the loader's
		// own after moveToNext. Setting the listener again restores it after stopLoad cleared it.
		if (mCurrentLoader != null) {
			if (getCurrent() != null) {
				mCurrentLoader.setVideo(getCurrent());
			} else if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "startLoad() why current null?");
			}
			mCurrentLoader.setListener(mDispatcher);
			mCurrentLoader.fullLoad(mNetworkAvaliable);
		}
	}

	/**
	 * Cancel loading, and it may still receive callbacks after it because of
	 * the asynchronous load tasks.
	 */
	@Override
	public void stopLoad() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "stopLoad()");
		}
		// Unlike releaseCurrentLoader, the loader is kept, so a later startLoad can reuse it.
		if (mCurrentLoader != null) {
			mCurrentLoader.setListener(null);
			mCurrentLoader.cancelLoad();
		}
	}

	@Override
	public void release() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "release()");
		}

		if(mSourceType == SourceType.CAROUSEL){
			LogUtils.d(TAG,"PollingManager end = " );
			CarouselChannelDetailPollingManager.getInstance().stop();
		}

		releaseCurrentLoader();
		// Drops every outside listener and empties the playlist after the loader is gone.
		mDispatcher.clear();
		mPlaylist.clear();
	}

	// //////////////////////Should be in data layer///////////////////////////
	private IVideo initVideoData(Bundle extra) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "initData begin(" + extra + ")");
		}
		LogRecord.d(TAG, "initData begin(" + extra + ")");

		// Stored before the type switch, which may replace it (LIVE) or read it (BO_DAN).
		mSourceParams = (PlayParams) extra.getSerializable("play_list_info");
		IVideo video;

		mSourceType = Utils.getSourceTypeFromBundle(extra);
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "initData mSourceType(" + mSourceType + ")");
		}
		LogRecord.d(TAG, "initData mSourceType(" + mSourceType + ")");

		// Video source in order of preference: a ready IVideo under "albumdetailvideo", then an
		// Album under "albumInfo", then an empty Album.
		video = (IVideo) extra
				.getSerializable("albumdetailvideo");
		if (video == null) {
			Album album = (Album) extra.getSerializable("albumInfo");
			if (album != null) {
				if (LogUtils.mIsDebug) {
					LogUtils.d(TAG, "initData hasOutAlbum("
							+ DataUtils.albumInfoToString(album) + ")");
				}

				video = new VideoItem(this, album, mProfile);
			} else {
				video = new VideoItem(this, new Album(), mProfile);
			}

			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "create new video " + video);
			}
		} else {
			// A passed-in video is claimed by this provider and loses its preview state.
			video.setProvider(this);
			video.setIsPreview(false);
			video.setPreviewTime(0);

			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "use AlbumdetailActivity video" + video);
			}
		}

		// The Bundle's episode order, default -1, is used only when the video has no order above
		// 0.
		int epiOrd = extra.getInt("episodePlayOrder", -1);
		if(video.getPlayOrder() <= 0){
			video.setPlayOrder(epiOrd);
		}

		switch (mSourceType) {
		case LIVE:
			mPlaylistSource = 2;
			List<Album> liveList = null;
			// Any failure reading the list is caught, leaving liveList null and mSourceParams as
			// read from the Bundle.
			try {
				liveList = (ArrayList<Album>) extra.getSerializable("playlist");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!ListUtils.isEmpty(liveList)) {

				LogUtils.d(TAG, "flower for live");

				for (Album a : liveList) {
					LogUtils.d(TAG, "name = " + a.name + ", albumId = "
							+ a.qpId + ", tvId = " + a.tvQid);
					LogRecord.d(TAG, "name = " + a.name + ", albumId = "
							+ a.qpId + ", tvId = " + a.tvQid);
				}

				// The live list becomes the continue-play list that the constructor adds to the
				// playlist, and its first album becomes the trailer album used before the live
				// starts or for VIP users who are not logged in.
				mSourceParams = new PlayParams();
				mSourceParams.mContinuePlayList = liveList;
				mLiveAlbum = liveList.get(0);
			}
			break;
		case PUSH:
			fillOutInfo(extra, video);
			checkPushParameters(extra);
			break;
		case DAILY_NEWS:
			int index = 0;
			Album dailyNewsAlbum = null;
			List<Album> playlist = null;
			playlist = (List<Album>) extra.getSerializable("playlist");
			// A missing list or an out-of-range index is caught here, leaving dailyNewsAlbum null;
			// the video built above is then kept.
			try {
				index = extra.getInt("listindex");
				dailyNewsAlbum = playlist.get(index);
				if (LogUtils.mIsDebug) {
					LogUtils.d(TAG, "DAILY_NEWS =" + index);
				}
			} catch (Exception e) {
				if (LogUtils.mIsDebug) {
					LogUtils.d(TAG, "DAILY_NEWS catch =" + index);
				}
			}

			if (!ListUtils.isEmpty(playlist)) {
				addToPlaylist(playlist, 2);
			}

			if (dailyNewsAlbum != null) {
				if (LogUtils.mIsDebug) {
					LogUtils.d(TAG, "DAILY_NEWS DAILY_NEWSalbum ="
							+ dailyNewsAlbum);
				}
				video = new VideoItem(this, dailyNewsAlbum, mProfile);
			}
			break;
		case BO_DAN:
			if (mSourceParams != null) {
				List<Album> list = mSourceParams.mContinuePlayList;
				mSourceParams.mContinuePlayList = list;// 从bundle中保存过来，原video的连播列表数据
				if (mSourceParams.mContinuePlayList != null) {
					int playIndex = mSourceParams.mPlayIndex;
					// An out-of-range index falls back to the first album: with 5 albums, index 7
					// or -1 gives index 0.
					if (playIndex < 0
							|| playIndex >= mSourceParams.mContinuePlayList
									.size()) {
						playIndex = 0;
					}
					boolean isLand = mSourceParams.mIsPicVertical;
					// A vertical-picture list is played as OUTSIDE with next-album play on;
					// createSourceLoader then builds an OutsideLoader.
					if (isLand) {
						LogUtils.d(TAG, "portrat bodan" + video);
						mSourceType = SourceType.OUTSIDE;
						mShouldPlayNextAlbum = true;
					}

					video = new VideoItem(this,
							mSourceParams.mContinuePlayList.get(playIndex),
							mProfile);

					if (LogUtils.mIsDebug) {
						LogUtils.d(TAG, "BO_DAN index =" + playIndex
								+ " video=" + video.toStringBrief());
					}
				} else {
					LogUtils.e(TAG,
							"error: mSourceParams.mContinuePlayList = null");
				}
			} else {
				LogUtils.e(TAG, "error: mSourceParams = null");
			}
			break;
		case STARTUP_AD:
			String filePath = extra.getString("url");
			long length = 0;

			// Try to get the length(seconds) from "startup_ad_json"
			Object objJson = extra
					.getSerializable("startup_ad_json");
			if (objJson != null) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> json = (HashMap<String, Object>) objJson;
				Object objDuration = json.get("duration");
				if (objDuration != null) {
					// The duration is read as seconds and stored as milliseconds: "15" gives
					// 15000. With 0 as the fallback passed to Utils.parse, the length stays 0 when
					// the value does not parse.
					length = Utils.parse(objDuration.toString(), 0L) * 1000L;
				}
			}

			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "length=" + length + ", filePath=" + filePath);
			}

			video.setIsLocalAd();
			video.setLocalAdFilepath(filePath);
			video.setPlayLength(length);

			break;
		case CAROUSEL:{
			// Server time is fetched here as well as in LIVE loader creation; the call returns
			// before the time arrives.
			SysUtils.fetchServerTimeAsync();//just to get the server time
			TVChannelCarousel carouselChannel = (TVChannelCarousel) extra
					.getSerializable("carouselChannel");
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "newchannel  =" + carouselChannel);
			}
			video.setCarouselChannel(carouselChannel);
			break;
		}
		default:
			break;
		}

		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "initData end(" + video + ")");
		}
		LogRecord.d(TAG, "initData end(" + video + ")");
		return video;
	}

	private void fillOutInfo(Bundle extra, IVideo video) {
		/**
		 * tvId = vrsTvId; aid = vrsAlbumId; vid = vrsVid;
		 * play time = history
		 */

		String vrsAlbumId = extra.getString("vrsAlbumId");
		String vrsTvid = extra.getString("vrsTvId");
		String vrsVid = extra.getString("vrsVid");
		String albumName = extra.getString("album_name");


		String value;
		/* If bundle include push_video_ctype="3", is lives */
		if (mSourceType == SourceType.PUSH) {
			// Only the exact string "3" marks the push video as live; any other value, null
			// included, clears the flag.
			value = extra.getString("push_video_ctype");
			if (StringUtils.equals(value, "3")) {
				video.setIsLive(true);
			} else {
				video.setIsLive(false);
			}
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "fillOutInfo() for PUSH: ctype=" + value);
			}
		}

		value = extra.getString("history");
		// The "history" string is parsed with -1 as fallback and always written as the play time.
		int videoProgress = Utils.parse(value, -1);

		// Ids are overwritten only when the Bundle gives a non-empty value; the album name is set
		// even when null. vrsVid is only logged.
		if (!StringUtils.isEmpty(vrsAlbumId)) {
			video.setAlbumId(vrsAlbumId);
		}
		if (!StringUtils.isEmpty(vrsTvid)) {
			video.setTvId(vrsTvid);
		}
		video.setVideoPlayTime(videoProgress);
		video.setAlbumName(albumName);

		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "fillOutInfo() vrsAlbumId=" + vrsAlbumId
					+ ", vrsTvId=" + vrsTvid + ", videoProgress=" + value
					+ ", vrsVid=" + vrsVid + ", albumName="
					+ albumName);
		}
		LogRecord.d(TAG, "fillOutInfo() vrsAlbumId=" + vrsAlbumId
				+ ", vrsTvId=" + vrsTvid + ", videoProgress=" + value
				+ ", vrsVid=" + vrsVid + ", albumName="
				+ albumName);
	}

	/**
	 * Get API platform with priority order:
	 * <ul>
	 * <li>high: get from debug platform setting</li>
	 * <li>mid: get from Extra value</li>
	 * </ul>
	 */
	private void checkPushParameters(Bundle extra) {
		String bundlePlatform = extra
				.getString("push_auth_platform");
		String pushVFlag = extra.getString("push_v_flag");
		MyLogUtils.d(TAG, "checkPushParameters: platform from bundle="
				+ bundlePlatform + ", pushVFlag=" + pushVFlag);

		String debugApiPlatform = PlayerDebugUtils.instance().getApiPlatform();
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "checkPushParameters: debug api platform="
					+ debugApiPlatform);
		}

		// A non-empty debug platform wins over the Bundle's value.
		String platform = StringUtils.isEmpty(debugApiPlatform) ? bundlePlatform
				: debugApiPlatform;
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "checkPushParameters: final platform=" + platform);
		}
		LogRecord.d(TAG, "checkPushParameters: final platform=" + platform);

		// With no platform from either source, neither the platform overrides nor the push flag
		// are updated.
		if (!StringUtils.isEmpty(platform)) {
			// Check global pref for push video's TV platform
			boolean useTvPlatform = mProfile.isPushVideoByTvPlatform();
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "checkPushParameters: useTvPlatform(greyscale)="
						+ useTvPlatform);
			}

			String tvPlatform = PlayerDebugUtils.instance()
					.getPreferedApiPlatform();
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG,
						"checkPushParameters: debug prefered api platform="
								+ tvPlatform);
			}

			// A non-empty debug preference replaces the profile setting: true only for "tv",
			// ignoring case.
			if (!StringUtils.isEmpty(tvPlatform)) {
				useTvPlatform = "tv".equalsIgnoreCase(tvPlatform);
			}

			MyLogUtils.d(TAG, "checkPushParameters: useTvPlatform(final)="
					+ useTvPlatform);

			// Set proper global platform types
			PlayerPlatform platformTypes = useTvPlatform ? PlayerPlatform.TV_APP
					: PlayerPlatform.get(platform);
			updatePlatformTypes(platformTypes);

			// Set proper push_v_flag
			updatePushVFlag(pushVFlag);
		}
	}

	private VideoLoader createSourceLoader(IVideo video) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "createSourceLoader( )");
		}
		LogRecord.d(TAG, "createSourceLoader( )");

		VideoLoader loader = null;
		// The loader depends on mSourceType only, not on the video passed in.
		switch (mSourceType) {
		case COMMON:
			loader = new CommonVideoLoader(mLoaderContext, video,
					mHistoryFetcher, mProfile);
			break;
		case PUSH:
			loader = new PushVideoLoader(mLoaderContext, video, mProfile);
			break;
		case BO_DAN:
			loader = new BodanLoader(mLoaderContext, video, mSourceParams);
			break;
		case VOD:
			loader = new VodLoader(mLoaderContext, video, mHistoryFetcher,
					mProfile);
			break;
		// LIVE has three outcomes. Ended (end time not after now): a LiveLoader on the live video.
		// VIP and not logged in: a trailer loader. VIP and logged in: a placeholder loader while a
		// check job decides later. A non-VIP live plays live once started and shows the trailer
		// before that.
		case LIVE:
			SysUtils.fetchServerTimeAsync();
			// mLive is set to the video passed in, so switchToLiveVideo and getLiveVideo refer to
			// it.
			mLive = video;
			mLiveStartTime = mLive.getLiveStartTime();
			mLiveEndTime = mLive.getLiveEndTime();
			long nowTime = SysUtils.getServerTimeMillis();
			LogUtils.d(TAG, "mLiveEndTime = " + mLiveEndTime
					+ ", mLiveStartTime" + mLiveStartTime + ",nowTime=" + nowTime
					+ ", video");
			// live already ended
			if (mLiveEndTime <= nowTime) {
				loader = new LiveLoader(mLoaderContext, mLive, mProfile);
				break;
			} else if (mLive.isVip()) {

				if (!mLoaderContext.isLogin()) {
					// The flag is set on the live video itself, even when the loader gets a
					// separate trailer item below.
					mLive.setLiveVipShowTrailer(true);

					// Reuse the mLiveAlbum
					if (mLiveAlbum != null) {
						video = new VideoItem(this, mLiveAlbum, mProfile);
						video.setIsTrailer(true);
					}
					loader = new LiveLoader(mLoaderContext, video, mProfile);
					break;
				} else {
					// The EmptyVideoLoader stands in as mCurrentLoader. The real loader starts
					// when the job posted below completes through mCheckLiveVipProxy.
					loader = new EmptyVideoLoader(mLoaderContext, mLive);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							PerfVideoJob job = new CheckLiveVipVideoForShowTrailerJob(
									mLive,
									mCheckLiveVipProxy,
									mProfile.getDefaultUserId(),
									mLoaderContext.getUid(),
									mLoaderContext.getCookie());
							// The job is built and submitted on the main thread through the posted
							// Runnable.
							job.setMainRoutine(true);
							JobPerfMonitor.instance().registerDataProvider(job);
							VideoJobExecutor executor = new VideoJobExecutor();

							executor.submit(
									new JobControllerImpl(mLoaderContext
											.getContext()), job);
						}
					});
					break;
				}
			} else {
				// for normal live show trailer
				if (mLiveStartTime <= nowTime) {
					// live is onlive
					loader = new LiveLoader(mLoaderContext, mLive, mProfile);
				} else {
					// just not start live, must show trailer.
					if (mLiveAlbum != null) {
						// Without a trailer album, the live video itself is loaded, marked neither
						// as trailer nor as a separate item.
						video = new VideoItem(this, mLiveAlbum, mProfile);
						video.setIsTrailer(true);
					}
					loader = new LiveLoader(mLoaderContext, video, mProfile);
				}
				break;
			}
		case OUTSIDE:
			loader = new OutsideLoader(mLoaderContext, video, mHistoryFetcher);
			break;
		case DAILY_NEWS:
			loader = new DailyNewsLoader(mLoaderContext, video);
			break;
		case CAROUSEL:
			loader = new CarouselVideoLoader(mLoaderContext,video);
			break;
		case STARTUP_AD:
			loader = new LocalAdLoader(mLoaderContext, video);
			break;
		default:
			break;
		}

		// Records the video the loader was given, so for trailer cases getSource returns the
		// trailer item.
		mSource = video;
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "createSourceLoader() return "
					+ (loader != null ? loader.getName()
							+ DataUtils.getHashCodeSuffix(loader) : "NULL")
					+ ", video=" + video);
		}
		LogRecord.d(TAG, "createSourceLoader() return "
				+ (loader != null ? loader.getName()
						+ DataUtils.getHashCodeSuffix(loader) : "NULL")
				+ ", video=" + video);
		return loader;
	}

	/**
	 * Update global platform types in running.
	 * 
	 * @param platform
	 *            the platform types; nothing is updated if null.
	 */
	private void updatePlatformTypes(final PlayerPlatform platform) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "updatePlatformTypes(" + platform + ")");
		}
		LogRecord.d(TAG, "updatePlatformTypes(" + platform + ")");

		// Each override is a runner evaluated when read; all three return values from the same
		// captured platform.
		if (platform != null) {
			OverrideableBuilder builder = new OverrideableBuilder();
			builder.append(Overrideables.NATIVEPLAYER_PLATFORM,
					new IOverrideableRunner() {
						@Override
						public Object onRun() {
							return platform.getNativePlayerPlatform();
						}
					});
			builder.append(Overrideables.API_PLATFORM,
					new IOverrideableRunner() {
						@Override
						public Object onRun() {
							return platform.getApiPlatform();
						}
					});
			builder.append(Overrideables.AGENT_TYPE,
					new IOverrideableRunner() {
						@Override
						public Object onRun() {
							return platform.getAgentTypeForVipConcurrencyCheck();
						}
					});

			UniPlayerSdkManager.getInstance().addOverrides(builder);
		}
	}

	private void updatePushVFlag(final String pushVFlag) {
		// Registered even when pushVFlag is null, since no check is made here.
		OverrideableBuilder builder = new OverrideableBuilder();
		builder.append(Overrideables.PUSH_V_FLAG, new IOverrideableRunner() {
			@Override
			public Object onRun() {
				return pushVFlag;
			}
		});
		UniPlayerSdkManager.getInstance().addOverrides(builder);
	}

	// //////////////////////Listener///////////////////////////
	// ////////////////////////////////////////////////////////
	final String dumpVideoStringBrief(IVideo video) {
		// For print simple
		return video != null ? video.toStringBrief() : "NULL";
	}

	/**
	 * Prefetches the next playlist entry's details with a loader matched to the source type.
	 * DAILY_NEWS, VOD, CAROUSEL, STARTUP_AD and other types prefetch nothing. Called after
	 * moveToNext and when the dispatcher sees the playlist arrive.
	 */
	final void startLoadNext() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "startLoadNext mSourceType(" + mSourceType);
		}
		if (mSourceType == SourceType.PUSH) {
			startLoadPushNextVideoInfo();
		} else if (mSourceType == SourceType.LIVE) {
			startLoadLiveNextVideoInfo();
		} else if (mSourceType == SourceType.BO_DAN) {
			startLoadBodanNextVideoInfo();
		} else if (mSourceType == SourceType.COMMON
				|| mSourceType == SourceType.OUTSIDE) {
			startLoadCommonNextVideoInfo();
		} else {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "noLoadNext" + mSourceType);
			}
		}
	}

	// //////////////////////NEW
	// Feature////////////////////////////////////////////////
	@Override
	public boolean isPlaylistReady() {
		return mPlaylist.isListReady();
	}

	@Override
	public String getPlaylistId() {
		return mPlaylistId;
	}

	@Override
	public String getPlaylistName() {
		return mPlaylistName;
	}

	@Override
	public IVideo getLiveVideo() {
		return mLive;
	}

	@Override
	public void switchToLiveVideo() {
		// The Playlist is rebuilt around mLive before startLoad, which binds the loader to
		// getCurrent. mSourceType must be LIVE before createSourceLoader, which switches on it.
		// mLive must already be set by an earlier LIVE loader creation.
		List<Album> albumlist = new ArrayList<Album>();
		albumlist.add(mLive.getAlbum());
		mPlaylist = new Playlist(this, mLive, false);
		addToPlaylist(albumlist, 2);
		releaseCurrentLoader();
		mSourceType = SourceType.LIVE;
		mCurrentLoader = createSourceLoader(mLive);
		startLoad();
	}

	public void setHistoryFetcher(IHistoryFetcher iHistoryFetcher) {
		mHistoryFetcher = iHistoryFetcher;
	}

	public IHistoryFetcher getHistoryFetcher() {
		return mHistoryFetcher;
	}

	public void setAssociativeType(int associativeType) {
		this.mAssociativeType = associativeType;
	}

	@Override
	public int getAssociativeType() {
		return mAssociativeType;
	}

	@Override
	public IVideo createVideo(Album album) {
		return new VideoItem(this, album, mProfile);
	}

	@Override
	public void startLoadPlaylist() {
		// Runs only when a current loader exists; the separate loader's results reach the playlist
		// through the dispatcher, whose onPlaylistReady then starts the next-video prefetch.
		if (mCurrentLoader != null) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "startLoadPlaylist() mCurrentLoader="
						+ mCurrentLoader + getCurrent() + "mNetworkAvaliable"
						+ mNetworkAvaliable);
			}
			VideoLoader loader = new AlbumInfoAndPlaylistLoader(mLoaderContext,
					getCurrent(), mProfile, mShouldPlayNextAlbum);
			loader.setListener(mDispatcher);
			loader.fullLoad(mNetworkAvaliable);
		}
	}

	@Override
	public void startLoadCarouselProgramList(ProgramListCallback callback, TVChannelCarousel mCurrentChannel) {
		// Carousel loaders report to the given callbacks, not to the dispatcher, and are not kept
		// by this provider.
		CarouselProgramListLoader mLoader = new CarouselProgramListLoader(
				mLoaderContext, getCurrent(), mCurrentChannel, mProfile);
		mLoader.setListener(callback);
		mLoader.startLoad();
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "startLoadCarouseProgramList(): channel=" + mCurrentChannel);
		}
	}

	@Override
	public void startLoadAllChannelDetail(TVChannelCarouselTag mCurrentTag, AllChannelDetailCallback callback) {
		AllCarouselChannelDetailLoader mLoader = new AllCarouselChannelDetailLoader(mCurrentTag,mLoaderContext, getCurrent());
		mLoader.setListener(callback);
		mLoader.startLoad();
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "startLoadAllChannelDetail()");
		}
	}

	@Override
	public void startLoadCurrentChannelDetail(TVChannelCarousel mCurrentChannel,ChannelDetailCallback callback) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "startLoadCurrentChannelDetail() channel=" + mCurrentChannel);
		}
		LogRecord.d(TAG,"startLoadCurrentChannelDetail() channel=" + mCurrentChannel);
		// The channel is stored on the current video before the loader reads it; nothing loads
		// when either is null.
		if(mCurrentChannel != null && getCurrent() != null){

			getCurrent().setCarouselChannel(mCurrentChannel);
			CurrentCarouselChannelDetailLoader mLoader = new CurrentCarouselChannelDetailLoader(
					mLoaderContext, getCurrent());
			mLoader.setListener(callback);
			mLoader.startLoad();
		}
	}

	@Override
	public synchronized void setCurrentChannelDetail(CarouselChannelDetail currentChannelDetail){
		 mCurrentChannelDetail = currentChannelDetail;
	}

	@Override
	public synchronized CarouselChannelDetail getCurrentChannelDetail(){
		return mCurrentChannelDetail;
	}

	/**
	 * The channels the last updateChannels gave; empty before.
	 */
	@Override
	public synchronized List<ChannelCarousel> getAllChannels() {
		return mAllChannels;
	}

	@Override
	public synchronized void updateChannels(List<ChannelCarousel> channels) {
		// Null becomes an empty list, so getAllChannels returns a list in every case.
		mAllChannels = channels != null ? channels : new ArrayList<ChannelCarousel>();
	}

	/**
	 * Called when the live VIP check job completes. It chooses a trailer when the job flagged one,
	 * the live video once it has started by server time, or a trailer before then. Without a
	 * trailer album, the video passed in is loaded. The loader is kept only in this method, apart
	 * from mCurrentLoader, and it then prefetches the next live entry.
	 */
	final void startLoadVipLiveForTrailerLoader(IVideo video) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG,
					">> startLoadVipLiveForTrailerLoader: video=" + video + "mLiveAlbum" + mLiveAlbum);
		}

		VideoLoader loader;

		if (video.isLiveVipShowTrailer()) {
			// Vip + not login, show trailer
			if (mLiveAlbum != null) {
				// create new video for new flag
				video = new VideoItem(this, mLiveAlbum, mProfile);
				video.setIsTrailer(true);
			}

			loader = new LiveLoader(mLoaderContext, video, mProfile);
		} else if (mLiveStartTime <= SysUtils.getServerTimeMillis()) {

			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "live is on" + mLive);
			}
			// Vip + login + live started, show live
			loader = new LiveLoader(mLoaderContext, mLive, mProfile);
		} else {
			// trailer
			if (mLiveAlbum != null) {
				// create new video for new flag
				video = new VideoItem(this, mLiveAlbum, mProfile);
				video.setIsTrailer(true);
			}

			loader = new LiveLoader(mLoaderContext, video, mProfile);
		}

		loader.setListener(mDispatcher);
		loader.fullLoad(mNetworkAvaliable);

		startLoadLiveNextVideoInfo();

		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "<< startLoadVipLiveForTrailerLoader: video="
					+ video);
		}
	}


	@Override
	public void startLoadPushPlaylist(List<Album> playList) {
		LogUtils.d(TAG, "startLoadPushPlaylist:"+playList.size());
		// The list is added first, so getCurrent below reads the updated playlist.
		addToPlaylist(playList, 2);

		PushPlaylistLoader loader = new PushPlaylistLoader(mLoaderContext,
				getCurrent());

		loader.setListener(mDispatcher);

		loader.fullLoad(mNetworkAvaliable);
	}

	@Override
	public void addToPlaylist(List<Album> list, int source) {
		// Recorded even when the list is empty and nothing else changes.
		mPlaylistSource = source;
		if (ListUtils.isEmpty(list)) {
			// If null, ignore. Waiting next...
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "addToPlaylist return(" + source + ")");
			}
		} else {
			// A non-empty list replaces the playlist contents; the IVideo cache is then cleared so
			// getPlaylist rebuilds it from the new albums.
			mPlaylist.setPlaylist(list, source);

			synchronized (mPlaylistCacheLock) {
				mCacheList.clear();
			}

			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "addToPlaylist(" + source + ")");
			}
		}
	}

	// //////////////////////////Load Next info
	// //////////////////////////////////////////////////////
	private void startLoadCommonNextVideoInfo() {
		if (hasNext()) {
			// Recommendations are fetched for the next video only in next-album mode and only when
			// not already filled, so repeated calls do not refetch.
			if (mShouldPlayNextAlbum
					&& !getNext().isRecommendationsFilled()) {
				LogUtils.d(TAG, "startLoadCommonNextVideoInfo:");
				VideoLoader loader = new RecommendListLoader(mLoaderContext,
						getNext(), mProfile, mShouldPlayNextAlbum);
				loader.setListener(mDispatcher);
				loader.fullLoad(mNetworkAvaliable);
			} else {
				LogUtils.d(TAG, "startLoadCommonNextVideoInfo noneed load next");
			}
		} else {
			LogUtils.d(TAG, "startLoadCommonNextVideoInfo nonext");
		}
	}

	private void startLoadBodanNextVideoInfo() {
		if (hasNext()) {
			LogUtils.d(TAG, "startLoadBodanNextVideoInfo:");
			// The next bodan video is loaded with the same launch parameters as the current
			// source.
			VideoLoader loader = new BodanTwoPhaseLoader(mLoaderContext,
					getNext(), mSourceParams);
			loader.setListener(mDispatcher);
			loader.fullLoad(mNetworkAvaliable);
		} else {
			LogUtils.d(TAG, "startLoadBodanNextVideoInfo nonext");
		}
	}

	private void startLoadLiveNextVideoInfo() {
		if (hasNext()) {
			LogUtils.d(TAG, "startLoadLiveNextVideoInfo:");
			// Loads details of the next live entry; called both from startLoadNext and after the
			// VIP check picks a loader.
			VideoLoader loader = new LiveTwoPhaseLoader(mLoaderContext,
					getNext());
			loader.setListener(mDispatcher);
			loader.fullLoad(mNetworkAvaliable);
		} else {
			LogUtils.d(TAG, "startLoadLiveNextVideoInfo nonext");
		}
	}

	private void startLoadPushNextVideoInfo() {
		if (hasNext()) {
			LogUtils.d(TAG, "startLoadPushNextVideoInfo:");
			// Same pattern as the other prefetches: only when a next entry exists, reporting
			// through the dispatcher.
			VideoLoader loader = new PushTwoPhaseLoader(
					mLoaderContext, getNext());
			loader.setListener(mDispatcher);
			loader.fullLoad(mNetworkAvaliable);
		} else {
			LogUtils.d(TAG, "startLoadPushNextVideoInfo nonext");
		}
	}
}
