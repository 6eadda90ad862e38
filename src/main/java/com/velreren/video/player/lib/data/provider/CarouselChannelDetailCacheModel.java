/*
 * Holds one cached detail for a single carousel channel, with the channel id it is stored under
 * and the time the entry was made.
 */
package com.velreren.video.player.lib.data.provider;

import com.velreren.sdk.player.data.CarouselChannelDetail;

/**
 * 列表详情缓存model
 */
public class CarouselChannelDetailCacheModel {
    private String mChannelId;
    //频道详情
    private CarouselChannelDetail mDetail;
    //缓存更新时间
    private long mUpdateTime;

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public CarouselChannelDetail getDetail() {
        return mDetail;
    }

    public void setDetail(CarouselChannelDetail detail) {
        mDetail = detail;
    }

    /**
     * CarouselChannelDetailListCacheManager fills this from SystemClock.elapsedRealtime, so it is
     * time since boot and only comparable with that clock.
     */
    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // Only the detail is printed; the channel id and update time are left out.
        sb.append("ChannelDetailCacheModel@").append(Integer.toHexString(hashCode())).append("{");
        sb.append(", mDetail="+mDetail);
        sb.append("}");

        return sb.toString();
    }
}
