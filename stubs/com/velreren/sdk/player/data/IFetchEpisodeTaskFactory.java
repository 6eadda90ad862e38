// Stand-in for the host app's player data API (com.velreren.sdk.player.data): gives the episode task of an album.
package com.velreren.sdk.player.data;

public interface IFetchEpisodeTaskFactory {
    IFetchEpisodeListTask getInstance(String albumId);
}
