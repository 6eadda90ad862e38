// Stand-in for the video servers' client (com.velreren.tvapi): the answer of TVApi.channelCarousel.
package com.velreren.tvapi.tv2.result;

import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.tvapi.tv2.model.TVChannelCarouselTag;
import com.velreren.video.api.ApiResult;

import java.util.List;

/** Both lists are mutable and never null. */
public class ApiResultTVChannelListCarousel extends ApiResult {
    public List<TVChannelCarousel> data;
    public List<TVChannelCarouselTag> tags;

    @Override
    public String toString() {
        return "ApiResultTVChannelListCarousel{data=" + data + ", tags=" + tags + "}";
    }
}
