// Stand-in for the host app's player data API (com.velreren.sdk.player.data): gives the task that loads an album's recommendations.
package com.velreren.sdk.player.data;

public interface IFetchRecommendListTaskFactory {
    IFetchRecommendListTask getInstance(String albumId);
}
