// Stand-in for the host app's player data API (com.velreren.sdk.player.data): the host's watch history, asked per album.
package com.velreren.sdk.player.data;

import com.velreren.tvapi.tv2.model.Album;

public interface IHistoryFetcher {
    /** The album's last watched item, or null when it has none. */
    Album getAlbumHistory(String albumId);
}
