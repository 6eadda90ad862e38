// Stand-in for the video servers' client (com.velreren.tvapi): the answer of VrsHelper.channelListCarousel.
package com.velreren.tvapi.vrs.result;

import com.velreren.tvapi.vrs.model.ChannelCarousel;
import com.velreren.video.api.ApiResult;

import java.util.List;

public class ApiResultChannelListCarousel extends ApiResult {
    private final List<ChannelCarousel> mChannels;

    public ApiResultChannelListCarousel(List<ChannelCarousel> channels) {
        mChannels = channels;
    }

    public List<ChannelCarousel> getCarouselChannelList() {
        return mChannels;
    }

    @Override
    public String toString() {
        return "ApiResultChannelListCarousel{channels=" + mChannels + "}";
    }
}
