/*
 * CarouselProgramListCacheManager.setCacheModel fills all three fields, and readers use the
 * program list and update time getters. The channel id has a setter but no getter.
 */
package com.velreren.video.player.lib.data.provider;

import com.velreren.tvapi.vrs.model.ProgramCarousel;

import java.util.List;

/**
 * One channel's cached program list.
 */
public class CarouselProgramListCacheModel {
    private String mChannelId;
    /**
     * Kept by reference, not copied.
     */
    private List<ProgramCarousel> mProgramList;
    /**
     * Set from SystemClock.elapsedRealtime when the list was fetched.
     */
    private long mUpdateTime;

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public List<ProgramCarousel> getProgramList() {
        return mProgramList;
    }

    public void setProgramList(List<ProgramCarousel> programList) {
        mProgramList = programList;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }
}
