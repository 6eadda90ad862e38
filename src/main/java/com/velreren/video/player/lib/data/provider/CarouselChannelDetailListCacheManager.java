/*
 * Caches the detail of each carousel channel in one process-wide map keyed by the channel id as
 * text. setCacheModel stores a detail stamped with the time since boot, and getCacheChannelDetail
 * turns a channel list into a detail list of the same length and order, using the cached detail
 * when one exists. Details built for uncached channels are returned but not stored in the map.
 */
package com.velreren.video.player.lib.data.provider;

import android.os.SystemClock;

import com.velreren.sdk.player.data.CarouselChannelDetail;
import com.velreren.sdk.utils.ListUtils;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarouselChannelDetailListCacheManager {

    private static final String TAG = "Player/Lib/Data/ChannelDetailListCacheManager";

    /**
     * 获取Channel缓存管理实例
     */
    private static CarouselChannelDetailListCacheManager sInstance;

    public static synchronized CarouselChannelDetailListCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new CarouselChannelDetailListCacheManager();
        }
        return sInstance;
    }

    /**
     * Synchronized HashMap with initial capacity 1000.
     */
    private static Map<String, CarouselChannelDetailCacheModel> sCacheMap = Collections.synchronizedMap(new HashMap<String, CarouselChannelDetailCacheModel>(1000));

    private CarouselChannelDetailListCacheManager() {
        LogUtils.d(TAG, " init ");
    }

    //设置频道详情model
    public void setCacheModel(String channelId,CarouselChannelDetail detail) {
        LogUtils.d(TAG, " setCacheModel ");
        detail.getCurrentProgramEndTime();

        // Monotonic time since boot, which does not move when the wall clock is changed.
        long currentTime = SystemClock.elapsedRealtime();
        CarouselChannelDetailCacheModel cacheModel = new CarouselChannelDetailCacheModel();
        cacheModel.setChannelId(channelId);
        cacheModel.setDetail(detail);
        cacheModel.setUpdateTime(currentTime);
        sCacheMap.put(channelId, cacheModel);
    }

    public CarouselChannelDetailCacheModel getCacheMode(String channelId) {
        return sCacheMap.get(channelId);
    }

    // 有缓存用缓存，否则按频道新建详情
    public List<CarouselChannelDetail> getCacheChannelDetail(List<TVChannelCarousel> list) {

        LogUtils.d(TAG, "getCacheChannelDetail = "+ListUtils.getCount(list));

        List<CarouselChannelDetail> arrayList = new ArrayList<CarouselChannelDetail>();
        // The list must not be null because the loop reads it directly; a channel with id 42 is
        // looked up under the key "42".
        for(TVChannelCarousel channel : list) {
            CarouselChannelDetailCacheModel model = getCacheMode(String.valueOf(channel.id));
            if (model != null) {
                arrayList.add(model.getDetail());
            } else {
                arrayList.add(new CarouselChannelDetail(channel));
            }
        }
        return arrayList;
    }
}
