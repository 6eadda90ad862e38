// Stand-in for the host app's player data API (com.velreren.sdk.player.data): loads every video of a source (a show listed by date).
package com.velreren.sdk.player.data;

import com.velreren.tvapi.tv2.model.Episode;

import java.util.List;

public interface IFetchPlayListBySourceTask {
    List<Episode> getPlayList();

    int getTotal();
}
