// Stand-in for the video servers' client (com.velreren.tvapi): the VRS service's requests, answered from the catalog.
package com.velreren.tvapi.vrs;

import com.velreren.tvapi.ApiRequest;
import com.velreren.tvapi.Catalog;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.vrs.model.ProgramCarousel;
import com.velreren.tvapi.vrs.result.ApiResultChannelListCarousel;
import com.velreren.tvapi.vrs.result.ApiResultProgramListCarousel;
import com.velreren.tvapi.vrs.result.ApiResultVideoInfo;
import com.velreren.video.api.ApiException;

import java.util.List;

public class VrsHelper {

    /** {tvId, vid, "2"}: the video with that tvQid; an unknown tvId is the error E000054. */
    public static final ApiRequest<ApiResultVideoInfo> videoInfo = new ApiRequest<ApiResultVideoInfo>("videoInfo") {
        @Override
        protected ApiResultVideoInfo answer(String[] params) throws ApiException {
            Album album = Catalog.get().album(param(params, 0));
            if (album == null) {
                throw error(CODE_NOT_FOUND, "no video " + param(params, 0), params);
            }
            return new ApiResultVideoInfo(album);
        }
    };

    /** {"1", "0"}: every carousel channel, the default one first. */
    public static final ApiRequest<ApiResultChannelListCarousel> channelListCarousel = new ApiRequest<ApiResultChannelListCarousel>("channelListCarousel") {
        @Override
        protected ApiResultChannelListCarousel answer(String[] params) {
            return new ApiResultChannelListCarousel(Catalog.get().channels());
        }
    };

    /** {channelId}: one round of the channel's programs, from the one on the air now; an unknown channel is the error E000054. */
    public static final ApiRequest<ApiResultProgramListCarousel> programListCarousel = new ApiRequest<ApiResultProgramListCarousel>("programListCarousel") {
        @Override
        protected ApiResultProgramListCarousel answer(String[] params) throws ApiException {
            List<ProgramCarousel> programs = Catalog.get().programList(param(params, 0), System.currentTimeMillis());
            if (programs == null) {
                throw error(CODE_NOT_FOUND, "no carousel channel " + param(params, 0), params);
            }
            return new ApiResultProgramListCarousel(programs);
        }
    };
}
