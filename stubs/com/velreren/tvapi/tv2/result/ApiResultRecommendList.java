// Stand-in for the video servers' client (com.velreren.tvapi): the answer of TVApi.recommendList.
package com.velreren.tvapi.tv2.result;

import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.api.ApiResult;

import java.util.List;

/** data holds the recommended albums, best first. */
public class ApiResultRecommendList extends ApiResult {
    public List<Album> data;

    @Override
    public String toString() {
        return "ApiResultRecommendList{data=" + data + "}";
    }
}
