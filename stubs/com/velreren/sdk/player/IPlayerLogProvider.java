// Stand-in for the host app's player API (com.velreren.sdk.player): gives the host the engine's log.
package com.velreren.sdk.player;

public interface IPlayerLogProvider {
    String getPumaLog();
}
