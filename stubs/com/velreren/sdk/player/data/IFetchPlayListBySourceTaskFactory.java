// Stand-in for the host app's player data API (com.velreren.sdk.player.data): gives the task that loads a source's playlist.
package com.velreren.sdk.player.data;

public interface IFetchPlayListBySourceTaskFactory {
    IFetchPlayListBySourceTask getInstance(String sourceCode);
}
