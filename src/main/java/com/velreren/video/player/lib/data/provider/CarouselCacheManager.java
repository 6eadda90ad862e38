/*
 * Keeps process-wide caches of carousel channels, channel details and channel tags, each guarded
 * by its own lock object, and records when the channel list was last saved so callers can tell
 * whether to refresh it. Callers replace a list with updateChannels, updateChannelDetails or
 * updateTags, and read it through the getters or the per-id lookup. A tag's channel ids select
 * channels from the channel list, and those channels are then turned into details through
 * CarouselChannelDetailListCacheManager. The save time lives in an AppPreference store, so it is
 * kept separately from the in-memory lists.
 */
package com.velreren.video.player.lib.data.provider;

import android.content.Context;

import com.velreren.sdk.player.data.CarouselChannelDetail;
import com.velreren.sdk.utils.StringUtils;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.tvapi.tv2.model.TVChannelCarouselTag;
import com.velreren.video.player.lib.preference.AppPreference;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.player.lib.utils.PlayerDebugUtils;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CarouselCacheManager {

    private static final String TAG = "Player/Lib/Data/ChannelDetailListCacheManager";
    /**
     * One day in milliseconds, 86,400,000, used when the debug setting gives a negative timeout.
     */
    private static final int CHANNEL_TIME_OUT = 1000 * 60 * 60 * 24;//1天
    private static final String CACHE_TIME_CHANNEL = "carouselchannelcachetime";
    private static final String CACHE_TIME_CHANNEL_KEY = "channel_cachetime";

    private final Object mChannelsLock = new Object();
    private final Object mChannelDetailsLock = new Object();
    private final Object mChannelTagsLock = new Object();
    /**
     * Static lists shared by every caller of the singleton; each is only changed by clear plus
     * addAll inside its own lock.
     */
    private static List<TVChannelCarousel> sAllChannels = new ArrayList<TVChannelCarousel>();
    private static List<CarouselChannelDetail> sAllChannelDetails = new ArrayList<CarouselChannelDetail>();
    private static List<TVChannelCarouselTag> sAllChannelTags = new ArrayList<TVChannelCarouselTag>();

    private CarouselCacheManager() {
        LogUtils.d(TAG, " init ");
    }

    /**
     * 判断频道列表缓存是否过期
     */
    public boolean isChannelOverTime(Context context) {
        boolean isOverTime = true;
        AppPreference mCachePreference = new AppPreference(context,CACHE_TIME_CHANNEL);
        String cacheTimeString = mCachePreference.get(CACHE_TIME_CHANNEL_KEY);
        if(StringUtils.isEmpty(cacheTimeString)) {
            LogUtils.d(TAG, "isChannelOverTime, cacheTimeString invalid");
            // no saved cache time is reported as not expired
            return false;
        }
        long nowTime = System.currentTimeMillis();
        // The stored value is the text written by saveChannelCacheTime; text that is not a number
        // makes Long.valueOf throw.
        long cacheTime = Long.valueOf(cacheTimeString);
        // A non-negative debug value replaces the one-day default, and zero makes any earlier save
        // time count as expired.
        int timeOutTime = PlayerDebugUtils.getChannelListCacheTime();
        if (timeOutTime < 0) {
            timeOutTime = CHANNEL_TIME_OUT;
        }
        // The int timeout is widened to long in the sum; for example cacheTime 1,000 with the
        // default 86,400,000 expires once now passes 86,401,000.
        if ((cacheTime + timeOutTime) < nowTime) {
            isOverTime = true;
        } else {
            isOverTime = false;
        }
        LogUtils.d(TAG, "isChannelOverTime, cacheTime=" + cacheTime + ", nowTime" + nowTime + ", overTime =" + isOverTime + " timeOutTime" + timeOutTime);
        return isOverTime;
    }

    /**
     * 保存频道列表缓存时间
     */
    public void saveChannelCacheTime(Context context) {
        // Stores wall-clock milliseconds as text, which isChannelOverTime later parses and
        // compares against the current time.
        AppPreference mCachePreference = new AppPreference(context,CACHE_TIME_CHANNEL);
        String time = String.valueOf(System.currentTimeMillis());
        mCachePreference.save(CACHE_TIME_CHANNEL_KEY,time);
    }

    /**
     * 获取轮播缓存管理实例
     */
    private static CarouselCacheManager sCacheManagerInstance;

    public static synchronized CarouselCacheManager getInstance() {
        if (sCacheManagerInstance == null) {
            sCacheManagerInstance = new CarouselCacheManager();
        }
        return sCacheManagerInstance;
    }

    public void updateChannels(List<TVChannelCarousel> channels) {
        synchronized(mChannelsLock) {
            // When ListUtils.isEmpty reports the input empty, the previous contents are kept
            // instead of being cleared.
            if (!ListUtils.isEmpty(channels)) {
                sAllChannels.clear();
                sAllChannels.addAll(channels);
            }
        }
    }

    public void updateChannelDetails(List<CarouselChannelDetail> details) {
        synchronized(mChannelDetailsLock) {
            if (!ListUtils.isEmpty(details))
            {
                sAllChannelDetails.clear();
                sAllChannelDetails.addAll(details);
            }
        }
    }

    public void updateTags(List<TVChannelCarouselTag> tags) {
        synchronized(mChannelTagsLock) {
            if (!ListUtils.isEmpty(tags))
            {
                sAllChannelTags.clear();
                sAllChannelTags.addAll(tags);
            }
        }
    }

    public TVChannelCarousel findChannelById(long chid) {

        synchronized(mChannelsLock) {
            // Linear scan that returns the first channel whose id matches, or null after logging
            // the id and the list size.
            for (TVChannelCarousel carousel : sAllChannels) {
                if (carousel.id == chid) {
                    return carousel;
                }
            }
            LogUtils.e(TAG, chid + "noFind" +ListUtils.getCount(sAllChannels)) ;
            return null;
        }
    }

    public List<TVChannelCarousel> getAllChannels() {
        synchronized(mChannelsLock) {
            // The static list itself is returned, not a copy, so a later update clears and refills
            // the same object the caller holds.
            return sAllChannels;
        }
    }

    public List<TVChannelCarouselTag> getAllTags() {
        synchronized(mChannelTagsLock) {
            return sAllChannelTags;
        }
    }
    public List<TVChannelCarousel> getAllChannels(final TVChannelCarouselTag tag) {

        // Returns null, not an empty list, when no channels are cached.
        if (ListUtils.isEmpty(sAllChannels)) {
            LogUtils.e(TAG, "getAllChannelsWithTags no channel") ;
            return null;

        }

        synchronized(mChannelsLock) {
            List<TVChannelCarousel> allChannels = new ArrayList<TVChannelCarousel>();
            // Output follows the order of the channel list, not of the tag ids; with channels 10,
            // 20, 30 and tag ids "30" and "10", the result is 10 then 30. A tag id listed twice
            // adds its channel twice, and a non-numeric id makes Long.valueOf throw.
            for (TVChannelCarousel carousel : sAllChannels ) {
                // A tag with no ids logs once per cached channel and yields an empty list.
                if (ListUtils.isEmpty(tag.cid))
                {
                    LogUtils.e(TAG, "what is this!? " + tag);
                    continue;
                }
                for(String temp : tag.cid)
                {
                    if (carousel.id == Long.valueOf(temp))
                    {
                        allChannels.add(carousel);
                    }
                }
            }
            return allChannels;
        }
    }

    public List<CarouselChannelDetail> getAllChannelDetail(final TVChannelCarouselTag tag) {

        // Null from the tag filter and an empty match both end in a null result here.
        List<TVChannelCarousel> allChannels = getAllChannels(tag);
        if (ListUtils.isEmpty(allChannels)) {
            LogUtils.e(TAG, "getAllChannelDetailWithTags no channel") ;
            return null;

        }

        synchronized(mChannelDetailsLock) {
            List<CarouselChannelDetail> allChannelDetails = new ArrayList<CarouselChannelDetail>();
            // Each matched channel gets its cached detail, or a new detail built from the channel
            // when none is cached.
            allChannelDetails.addAll(CarouselChannelDetailListCacheManager.getInstance().getCacheChannelDetail(allChannels));
            return allChannelDetails;

        }
    }

}
