/*
 * Holds one album's cached episode list together with the album id, the total count, a TV count
 * and a time value, all set and read through plain accessors.
 */
package com.velreren.video.player.lib.data.provider;

import com.velreren.tvapi.tv2.model.Episode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 列表缓存model
 */
public class EpisodeListCacheModel {
    private String mAlbumId;
    //列表缓存
    private List<Episode> mCacheEpisodeList = new CopyOnWriteArrayList<Episode>();
    //缓存总条数
    private int mTotal;
    //tv数量
    private int mTvCount;
    //缓存时间
    private long mTime;

    public int getTvCount() {
        return mTvCount;
    }
    public void setTvCount(int mTvCount) {
        this.mTvCount = mTvCount;
    }
    public long getTime() {
        return mTime;
    }
    public void setTime(long mTime) {
        this.mTime = mTime;
    }


    /**
     * The getter and setter share this object's monitor, so a reader never sees the reference
     * while it is being replaced.
     */
    public synchronized List<Episode> getCacheEpisodeList() {
        return mCacheEpisodeList;
    }
    public synchronized void setCacheEpisodeList(List<Episode> cacheEpisodeList) {
        // The given list is stored as is, so later changes made by the caller show through the
        // getter.
        this.mCacheEpisodeList = cacheEpisodeList;
    }

    public String getAlbumId() {
        return mAlbumId;
    }
    public void setAlbumId(String albumId) {
        this.mAlbumId = albumId;
    }
    public int getTotal() {
        return mTotal;
    }
    public void setTotal(int total) {
        this.mTotal = total;
    }
}
