/*
 * Keeps up to five episode list models in a fixed array shared by the process, with the newest
 * addition overwriting slots in turn. addToCache writes the next slot and returns its index, while
 * the lookup methods scan all five slots by album id and fall back to zero or an empty list when
 * the album is not cached.
 */
package com.velreren.video.player.lib.data.provider;

import com.velreren.tvapi.tv2.model.Episode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EpisodeListCacheManager {

    private static final String TAG = "Player/Lib/Data/EpisodeListCacheManager";

    /**
     * Slots start null and are filled in round-robin order by addToCache.
     */
    private static EpisodeListCacheModel[] sEpisodeCacheList = new EpisodeListCacheModel[5];
    private static EpisodeListCacheManager sInstance;
    private int mIndex;

    private EpisodeListCacheManager() {

    }

    /**
     * 获取Episode列表缓存管理实例
     */
    public static synchronized EpisodeListCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new EpisodeListCacheManager();
        }
        return sInstance;
    }

    public int getTotal(String albumId) {
        EpisodeListCacheModel model = this.getCacheModelByAlbumId(albumId);
        // An album that is not cached reports a total of zero.
        return model != null ? model.getTotal() : 0;
    }

    public List<Episode> getCacheList(String albumId) {
        EpisodeListCacheModel model = this.getCacheModelByAlbumId(albumId);
        List<Episode> list = new CopyOnWriteArrayList<Episode>();
        // An album that is not cached gets a new empty list, never null.
        return model != null ? model.getCacheEpisodeList() : list;
    }

    public synchronized int addToCache(EpisodeListCacheModel episodeListCacheModel) {
        // The index wraps after slot 4; the sixth call finds mIndex at 5, resets it to 0,
        // overwrites slot 0 and returns 0.
        if (mIndex < 0 || mIndex >= 5) {
            mIndex = 0;
        }
        sEpisodeCacheList[mIndex] = episodeListCacheModel;
        int index = mIndex;
        mIndex++;
        return index;
    }

    public EpisodeListCacheModel getCacheModelByAlbumId(String albumId) {
        for (int i = 0; i < sEpisodeCacheList.length; i++) {
            // albumId must not be null since equals is called on it; if two slots hold the same
            // album, the lower index wins.
            if (sEpisodeCacheList[i] != null && albumId.equals(sEpisodeCacheList[i].getAlbumId())) {
                return sEpisodeCacheList[i];
            }
        }
        return null;
    }

}
