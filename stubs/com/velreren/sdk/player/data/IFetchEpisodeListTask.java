// Stand-in for the host app's player data API (com.velreren.sdk.player.data): loads an album's episodes, in full or by page.
package com.velreren.sdk.player.data;

import com.velreren.tvapi.tv2.model.Episode;

import java.util.List;

public interface IFetchEpisodeListTask {
    List<Episode> getFullEpisodeList();

    List<Episode> getCurrentEpisodeList(int index);

    int getTotal();

    List<Episode> getAllEpisodesFromCache();

    int getCacheEpisodesTotal();

    void setTvCount(int tvCount);
}
