// Stand-in for the host app's player API (com.velreren.sdk.player): makes log providers for the host.
package com.velreren.sdk.player;

public interface IPlayerLogProviderFactory {
    IPlayerLogProvider createPlayerLogProvider();
}
