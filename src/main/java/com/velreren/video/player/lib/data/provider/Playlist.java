/*
 * Keeps a playlist of albums and tracks two holders: the playing video and the video that should
 * follow it. setPlaylist fills the album list and marks it ready. When the provider later calls
 * onPlaylistReady, locateCurrent finds the current video's index, and locateNext then derives the
 * next holder from that index. switchVideo and moveToNext replace the current holder and recompute
 * the next one. Most state changes happen while holding mLock, and locateNext, locateCurrent and
 * findAlbumPosition are only called from code that already holds it.
 */
package com.velreren.video.player.lib.data.provider;

import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.utils.ListUtils;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Playlist implements IVideoProvider.DataLoadListener {
	final private VideoHolder mCurrent = new VideoHolder(this);
	final private VideoHolder mNext = new VideoHolder(this);
	/**
	 * Set by onPlaylistReady when the delivered video is a trailer. Once set, locateNext wraps
	 * around the list, and clear() does not reset it.
	 */
	private boolean mIsLiveTrailer=false;
	/**
	 * Gates switchVideo, moveToNext and locateNext; setPlaylist sets it and clear() unsets it.
	 */
	private boolean mListReady = false;
	final private Object mLock = new Object();

    /**
     * A position of -2 means the holder is not located in the list. A position of -1 counts as
     * located and acts as the slot before index 0, so stepping forward from it lands on 0.
     */
    private static final int POSITION_INVALID = -2;
    private static final int POSITION_START = -1;

	
	/**
	 * Uses a copy-on-write list, so size(), isEmpty() and getAlbums() can read it safely while
	 * setPlaylist or clear() replaces its contents.
	 */
	private final List<Album> mAlbums = new CopyOnWriteArrayList<Album>();

    final private String TAG = "Player/Lib/Data/CopyOfPlaylist@" + hashCode();

	private IVideoProvider mProvider;

    private boolean mShouldPlayNextAlbum;
	
	/**
	 * The video is stored before the checks run, and a null video or provider makes construction
	 * throw a RuntimeException.
	 */
	public Playlist(IVideoProvider provider, IVideo video, boolean bshouldPlayNextAlbum) {
        mShouldPlayNextAlbum = bshouldPlayNextAlbum;
        mCurrent.video = video;
        assertTrue(video != null, "should keep mCurrent is not NULL!");
		assertTrue(provider != null, "should keep provider is not NULL!");
        mProvider = provider;
	}

	/**
	 * Throws regardless of the debug flag; only the success log depends on it.
	 */
	private void assertTrue(boolean isTrue, String msg) {
		if (isTrue) { 
			if(LogUtils.mIsDebug){
				LogUtils.d(TAG, "assertTrue() pass! msg=" + msg); 
			}
		} else {
			throw new RuntimeException("assertTrue(" + isTrue + ") fail! " + msg);
		}
	}
	
	//
	// simple property
	//
	public IVideo getCurrent() {
		synchronized (mLock) {
			if(LogUtils.mIsDebug){
				LogUtils.d(TAG, "getCurrent() return " + (isVideoHolderNotNull(mCurrent) ? mCurrent.video.toStringBrief() : "null"));
			}
			return isVideoHolderNotNull(mCurrent) ? mCurrent.video : null;
		}
	}

	public IVideo getNext() {
		synchronized (mLock) {
			if(LogUtils.mIsDebug){
				LogUtils.d(TAG, "getNext() mNext " + (isVideoHolderNotNull(mNext) ? mNext.video.toStringBrief() : "null"));
			}
			return isVideoHolderNotNull(mNext) ? mNext.video : null;
		}
	}
	
	//
	// list methods
	//
	public synchronized int size() {
		return mAlbums.size();
	}
	
	public synchronized boolean isEmpty() {
		return mAlbums.isEmpty();
	}
	
	/**
	 * Returns a snapshot, so changes to the returned list never reach the playlist.
	 */
	public synchronized List<Album> getAlbums() {
		return new ArrayList<Album>(mAlbums);
	}
	
    /**
     * Set by setPlaylist; values 1 and 2 turn off the reverse ordering in locateNext.
     */
    private int mSource;

	/**
	 * Replaces the albums but leaves both holders untouched. Positions are computed again only
	 * when the next locate call runs.
	 */
	public void setPlaylist(List<Album> list,int source) {
		if(LogUtils.mIsDebug){
			LogUtils.d(TAG, "addToPlaylist(" + ListUtils.getCount(list) + ")" +mListReady+source);
		}
		synchronized (mLock) {
			mAlbums.clear();
			mAlbums.addAll(list);
			mListReady=true;
            mSource=source;
		}
		if(LogUtils.mIsDebug){
			LogUtils.d(TAG, "addToPlaylist2(" + ListUtils.getCount(list) + ")" +mListReady+source);
		}
		
	}

	/**
	 * After this, switchVideo and moveToNext return false until setPlaylist runs again.
	 */
	public void clear() {
		if(LogUtils.mIsDebug){
			LogUtils.d(TAG, "clear()");
		}
		synchronized (mLock) {
			mAlbums.clear();
			mCurrent.clear();
			mNext.clear();
			mListReady = false;
		}
	}
	
	//
	// located logic
	//
	public synchronized boolean hasNext() {
		// Reuses an existing next video. Otherwise it computes one lazily, so the first call after
		// a list change may call the provider to create a video.
		synchronized (mLock) {
			final boolean notHasNext;
			if (isVideoHolderNotNull(mNext)) {
				notHasNext = false;
			} else {
				locateNext();
				notHasNext = mNext.video == null;
			}
			if(LogUtils.mIsDebug){
				LogUtils.d(TAG, "hasNext() return " + (notHasNext ? 1 : 0));
			}
			return !notHasNext;
		}
	}
	
	/**
	 * Does a linear search and stores the first album index that matches through equalVrsTv.
	 * dst.video must be non-null.
	 */
	private boolean findAlbumPosition(final VideoHolder dst) {
		int N = mAlbums.size();
		for (int i = 0; i < N; i++) {
			final Album album = mAlbums.get(i);
			if (dst.video.equalVrsTv(album)) {
				dst.position = i;
				return true;
			}
		}
		if(LogUtils.mIsDebug){
			LogUtils.d(TAG, "findAlbumPosition(" + dst);
		}
		return false;
	}
	
	/**
	 * Reuses the already built next video when it refers to the same album, so the provider is
	 * asked to create a video only when the album changed.
	 */
	private IVideo getLocalNextVideo(final Album next) {
		final IVideo nextVideo;
		if (next == null) {
			nextVideo = null;
			if(LogUtils.mIsDebug){
				LogUtils.d(TAG, "return null()");
			}
		} else if ( isVideoHolderNotNull(mNext)
				&& mNext.video.equalAlbum(next)){
			nextVideo = mNext.video;
		}else{
			if(LogUtils.mIsDebug){
				LogUtils.d(TAG, "create next()");
			}
			nextVideo = mProvider.createVideo(next);
		}
		return nextVideo;
	}
	
	private boolean isVideoHolderNotNull(final VideoHolder video) {
		return video != null && video.video != null;
	}
	
	private boolean locateNext() {
		if(LogUtils.mIsDebug){
			LogUtils.d(TAG, "locateNext() mListReady --->" + mListReady+"<---"+isVideoHolderNotNull(mCurrent)+isVideoHolderNotNull(mNext));
		}
		// Leaves mNext unchanged and returns false until the list is ready and a current video
		// exists.
		if (!mListReady||!isVideoHolderNotNull(mCurrent)) return false;
		if(LogUtils.mIsDebug){
			LogUtils.d(TAG, "locateNext() mListReady"+mIsLiveTrailer+mAlbums.size()+"DDD"+mCurrent.position);
		}
		if ( mCurrent == null || !mCurrent.isFindInPlayList() ) {
			// current video is not located in the playlist, so there is no next
            if(LogUtils.mIsDebug){
            	LogUtils.e(TAG, "locateNext() mCurrent = null?" + mCurrent);
            }
			mNext.clear();
		} else if (mIsLiveTrailer) {
            // Wraps around the list: with 5 albums, current 4 gives next (4+1)%5 = 0.
            mNext.position = (mCurrent.position + 1) % mAlbums.size();
			if(LogUtils.mIsDebug){
				LogUtils.d(TAG, "locateNext() mIsLiveTrailer"+mNext.position);
			}
            mNext.video = getLocalNextVideo(mAlbums.get(mNext.position));
            if (mNext.video != null){
                mNext.video.setIsTrailer(true);
            }
        } else {
            if(isVideoHolderNotNull(mCurrent)) {
            // 倒播处理
            if (((mProvider.getSourceType() == SourceType.COMMON) || (mProvider.getSourceType() == SourceType.OUTSIDE)) && 6 == mCurrent.video.getChannelId() && (mSource!=1)&&(mSource!=2))
            {
                if ((mCurrent.position -1 ) >= 0){
                    mNext.position = mCurrent.position -1;
                    mNext.video = getLocalNextVideo(mAlbums.get(mNext.position));
                } else {
                    mNext.clear();  //last finish
                }
            } else {
                // Equivalent to position+1 < size. With 5 albums, current 3 gives next 4, while
                // current 4 gives 6 > 5, so next is cleared.
                if ((mCurrent.position + 1 + 1 <= mAlbums.size())) {
                    mNext.position = mCurrent.position + 1;
                    mNext.video = getLocalNextVideo(mAlbums.get(mNext.position));
                } else {
                    mNext.clear();  //last finish
                }
            }
            }else{
                if(LogUtils.mIsDebug){
                	LogUtils.e(TAG, "locateNext() mCurrent = null?" + isVideoHolderNotNull(mCurrent));
                }

                mNext.clear(); 

            }
		}
		if(isVideoHolderNotNull(mNext) && isVideoHolderNotNull(mCurrent)) {
			// Hands the current video's list to the next video, so it carries over when moveToNext
			// promotes it.
			mNext.video.copyVideoListFrom(getCurrent());
		} else {
            if(LogUtils.mIsDebug){
                LogUtils.d(TAG, "locateNext() none to next " + mProvider.getSourceType());
            }

			if ( mCurrent == null
					|| mAlbums == null) {
				if(LogUtils.mIsDebug){
					LogUtils.d(TAG, "why?" + mAlbums + mCurrent);
				}
			}else{
	            if(LogUtils.mIsDebug){
	                LogUtils.d(TAG, "locateNext() none to next mCurrent.position = " +mCurrent.position  + "mAlbums.size() " + mAlbums.size());
	            }
			}
		}
		if(LogUtils.mIsDebug){
			LogUtils.d(TAG, "locateNext() end " + mNext);
		}
		return true;
	}
	
	/**
	 * If the current video is not yet located and is absent from the albums, mShouldPlayNextAlbum
	 * moves it to -1 so the first album follows. Otherwise it stays at -2, and locateNext clears
	 * next.
	 */
	private boolean locateCurrent() {
		if (isVideoHolderNotNull(mCurrent)) {
			if (!(mCurrent.isFindInPlayList()) && !findAlbumPosition(mCurrent)) {           // 取不到Album信息
                if (mShouldPlayNextAlbum){
                    mCurrent.position = POSITION_START;
                }
			}
			return true;
		} else {
			if(LogUtils.mIsDebug){
				LogUtils.d(TAG, "maybe playlistInfoReady() while provider release");
			}
			return false;
		}
	}
	
	/**
	 * Builds a fresh video from the matched album and copies the old current's list into it before
	 * replacing it. It returns false when the list is not ready or the video is not in it.
	 */
	public boolean switchVideo(IVideo video) {
		synchronized (mLock) {
		boolean bResult = true;
		if (mListReady) {
			VideoHolder dst = new VideoHolder(this);
			dst.video = video;
			if (findAlbumPosition(dst)) {
				final IVideo newCurrent = mProvider.createVideo(mAlbums.get(dst.position));
				newCurrent.copyVideoListFrom(getCurrent());
				if(LogUtils.mIsDebug){
					LogUtils.d(TAG, "newCurrent");
				}
				mCurrent.video = newCurrent;
				mCurrent.position = dst.position;
				mNext.clear();
                locateNext();
			} else {
				bResult = false;
				if(LogUtils.mIsDebug){
					LogUtils.d(TAG, "switchVideo()  not find in Playlist??");
				}
			}
		} else {
			bResult = false;
			if(LogUtils.mIsDebug){
				LogUtils.d(TAG, "switchVideo()  list not ready??");
			}
		}
		if(LogUtils.mIsDebug){
			LogUtils.d(TAG, "switchVideo(" + video + ") mCurrent=" + mCurrent + ", return " + bResult);
		}
		return bResult;
		}
	}

    public boolean isListReady() {
        if(LogUtils.mIsDebug){
        	LogUtils.d(TAG, "isListReady" +mListReady);
        }
        return mListReady;
    }
	/**
	 * Promotes next to current and then locates a new next. If no next can be found, current
	 * becomes empty, yet true is still returned whenever the list is ready.
	 */
	public boolean moveToNext() {
		synchronized (mLock) {
			if(LogUtils.mIsDebug){
				LogUtils.d(TAG, "moveToNext() mListReady=" + mListReady);
			}
			boolean moved = false;
			if (mListReady) {
				if (!isVideoHolderNotNull(mNext)) {
					if(LogUtils.mIsDebug){
						LogUtils.d(TAG, "moveToNext() next = null why ?");
					}
					locateNext();
				}
				mCurrent.clear();
				mCurrent.moveToNext(mNext);
				mNext.clear();
				locateNext();
				moved = true;
			}
			if(LogUtils.mIsDebug){
				LogUtils.d(TAG, "moveToNext() return " + moved);
			}
			return moved;
		}
	}

    @Override
    public void onBasicInfoReady(IVideo video) {

    }

    @Override
    public void onHistoryReady(IVideo video) {
        if(LogUtils.mIsDebug){
        	LogUtils.d(TAG, "onHistoryReady for current: video=" + video);
        }
    }

    @Override
    public void onPlaylistReady(IVideo video) {
        synchronized (mLock) {
            if(LogUtils.mIsDebug){
            	LogUtils.d(TAG, "onPlaylistReady for current: video=" + video);
            }
            if (isVideoHolderNotNull(mCurrent)) {
                if(video != null && video.isTrailer()){
                    if(LogUtils.mIsDebug){
                    	LogUtils.d(TAG, "live trailer");
                    }
                    mIsLiveTrailer=true;
                    mCurrent.video = video;
                }

                locateCurrent();
                locateNext();
            } else {
                if(LogUtils.mIsDebug){
                	LogUtils.w(TAG, "last callback or errorCallback!" + mCurrent);
                }
            }

        }
    }

    /**
     * Only onPlaylistReady changes playlist state; the other loader callbacks do nothing or only
     * log.
     */
    @Override
    public void onEpisodeReady(IVideo video) {
    }

    @Override
    public void onUpdateBitStreamReady(IVideo video) {

    }
    @Override
    public void onFullEpisodeReady(IVideo video) {

    }

    @Override
    public void onException(int requestId, IVideo video, JobError error) {

    }
}
