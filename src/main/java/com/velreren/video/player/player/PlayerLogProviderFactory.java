/*
 * Returns a new PlayerLogProvider on each call. The provider holds no state, so any instance gives
 * the same result.
 */
package com.velreren.video.player.player;

import com.velreren.sdk.player.IPlayerLogProvider;
import com.velreren.sdk.player.IPlayerLogProviderFactory;

public class PlayerLogProviderFactory implements IPlayerLogProviderFactory {

    @Override
    public IPlayerLogProvider createPlayerLogProvider() {
        return new PlayerLogProvider();
    }
}
