// Stand-in for the host app's player data API (com.velreren.sdk.player.data): a carousel channel with its current and next program.
package com.velreren.sdk.player.data;

import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.tvapi.tv2.model.TVProgramCarousel;

public class CarouselChannelDetail {
    private final TVChannelCarousel mChannel;
    private TVProgramCarousel mCurrentProgram;
    private TVProgramCarousel mNextProgram;

    public CarouselChannelDetail(TVChannelCarousel channel) {
        mChannel = channel;
    }

    /** The channel's id, or -1 without a channel. */
    public long getChannelId() {
        return mChannel != null ? mChannel.id : -1;
    }

    public TVProgramCarousel getCurrentProgram() {
        return mCurrentProgram;
    }

    public void setCurrentProgram(TVProgramCarousel program) {
        mCurrentProgram = program;
    }

    public void setNextProgram(TVProgramCarousel program) {
        mNextProgram = program;
    }

    /** When the current program ends (its et), or 0 without one. */
    public long getCurrentProgramEndTime() {
        return mCurrentProgram != null ? mCurrentProgram.et : 0;
    }

    @Override
    public String toString() {
        return "CarouselChannelDetail{channel=" + mChannel + ", current=" + mCurrentProgram
                + ", next=" + mNextProgram + "}";
    }
}
