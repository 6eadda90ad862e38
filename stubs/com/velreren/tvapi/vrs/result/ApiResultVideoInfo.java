// Stand-in for the video servers' client (com.velreren.tvapi): the answer of VrsHelper.videoInfo.
package com.velreren.tvapi.vrs.result;

import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.api.ApiResult;

public class ApiResultVideoInfo extends ApiResult {
    private final Album mAlbum;

    public ApiResultVideoInfo(Album album) {
        mAlbum = album;
    }

    public Album getAlbum() {
        return mAlbum;
    }

    @Override
    public String toString() {
        return "ApiResultVideoInfo{album=" + mAlbum + "}";
    }
}
