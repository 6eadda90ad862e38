// Stand-in for the host app's player API (com.velreren.sdk.player): the engine's ad cache, as the host sees it.
package com.velreren.sdk.player;

public interface IAdCacheManager {
    boolean checkExist(String url);

    void addCacheUrls(String[] urls);

    void setCurrentBusyLevel(int busyLevel);
}
