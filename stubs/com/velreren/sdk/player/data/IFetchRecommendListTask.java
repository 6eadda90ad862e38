// Stand-in for the host app's player data API (com.velreren.sdk.player.data): loads the albums recommended after a video.
package com.velreren.sdk.player.data;

import com.velreren.tvapi.tv2.model.Album;

import java.util.List;

public interface IFetchRecommendListTask {
    List<Album> getRecommendList(String tvId, int channelId, String showVip);
}
