// Stand-in for the video servers' client (com.velreren.tvapi): the answer of TVApi.albumInfo.
package com.velreren.tvapi.tv2.result;

import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.api.ApiResult;

public class ApiResultAlbum extends ApiResult {
    public Album data;

    @Override
    public String toString() {
        return "ApiResultAlbum{data=" + data + "}";
    }
}
