package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.IOverrideableRunner;

/**
 * Runner for the IS_SKIP_AD override.
 */
class PlayerController$33$1 implements IOverrideableRunner
{
    final PlayerController$33 listener;
    
    PlayerController$33$1(PlayerController$33 listener)
    {
        this.listener = listener;
    }

    public Object onRun()
    {
        // Its value is always true.
        return true;
    }
}
