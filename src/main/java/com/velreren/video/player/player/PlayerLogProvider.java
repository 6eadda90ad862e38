/*
 * Supplies the player log by asking the UniPlayerSdkManager singleton on each call, so nothing is
 * cached here.
 */
package com.velreren.video.player.player;

import com.velreren.sdk.player.IPlayerLogProvider;
import com.velreren.video.player.lib.UniPlayerSdkManager;

public class PlayerLogProvider implements IPlayerLogProvider {

    @Override
    public String getPumaLog() {
        return UniPlayerSdkManager.getInstance().getLog();
    }
}
