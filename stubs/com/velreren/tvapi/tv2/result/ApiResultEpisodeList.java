// Stand-in for the video servers' client (com.velreren.tvapi): the answer of TVApi.episodeList (one page).
package com.velreren.tvapi.tv2.result;

import com.velreren.tvapi.tv2.model.Episode;
import com.velreren.video.api.ApiResult;

import java.util.List;

/** total is the album's episode count; data is the requested page, empty past the end. */
public class ApiResultEpisodeList extends ApiResult {
    public int total;
    public List<Episode> data;

    @Override
    public String toString() {
        return "ApiResultEpisodeList{total=" + total + ", data=" + data + "}";
    }
}
