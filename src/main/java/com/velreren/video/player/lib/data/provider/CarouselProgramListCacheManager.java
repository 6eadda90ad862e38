package com.velreren.video.player.lib.data.provider;

import android.os.SystemClock;

import com.velreren.tvapi.vrs.model.ProgramCarousel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton map from channel id string to its last fetched program list.
 */
public class CarouselProgramListCacheManager {

    private static CarouselProgramListCacheManager sInstance;

    private final Map<String, CarouselProgramListCacheModel> mCacheMap =
            new ConcurrentHashMap<String, CarouselProgramListCacheModel>();

    private CarouselProgramListCacheManager() {
    }

    public static synchronized CarouselProgramListCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new CarouselProgramListCacheManager();
        }
        return sInstance;
    }

    /**
     * Replaces the channel's entry, stamped with the current elapsedRealtime.
     */
    public void setCacheModel(String channelId, List<ProgramCarousel> programList) {
        CarouselProgramListCacheModel model = new CarouselProgramListCacheModel();
        model.setChannelId(channelId);
        model.setProgramList(programList);
        model.setUpdateTime(SystemClock.elapsedRealtime());
        mCacheMap.put(channelId, model);
    }

    /**
     * Null when the channel has no entry.
     */
    public CarouselProgramListCacheModel getCacheModel(String channelId) {
        return channelId != null ? mCacheMap.get(channelId) : null;
    }
}
