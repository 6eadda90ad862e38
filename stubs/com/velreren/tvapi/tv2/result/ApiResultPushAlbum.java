// Stand-in for the video servers' client (com.velreren.tvapi): the answer about a pushed album.
package com.velreren.tvapi.tv2.result;

import com.velreren.tvapi.tv2.model.PushAlbumInfo;
import com.velreren.video.api.ApiResult;

public class ApiResultPushAlbum extends ApiResult {
    public PushAlbumInfo data;
}
