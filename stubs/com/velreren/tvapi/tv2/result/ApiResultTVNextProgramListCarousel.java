// Stand-in for the video servers' client (com.velreren.tvapi): the answer of TVApi.nextProgramCarousel.
package com.velreren.tvapi.tv2.result;

import com.velreren.tvapi.tv2.model.TVNextProgramCarousel;
import com.velreren.video.api.ApiResult;

import java.util.List;

/** One entry per known channel id, in request order; never empty (no known id is an error). */
public class ApiResultTVNextProgramListCarousel extends ApiResult {
    public List<TVNextProgramCarousel> data;

    @Override
    public String toString() {
        return "ApiResultTVNextProgramListCarousel{data=" + data + "}";
    }
}
