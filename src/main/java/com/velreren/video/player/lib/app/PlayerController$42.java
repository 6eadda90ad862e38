/*
 * A runnable that keeps a player and, when run, removes it from the controller's dispatcher, so
 * the unregistering happens whenever the task executes.
 */
package com.velreren.video.player.lib.app;

import com.velreren.video.player.player.IUniPlayer;

class PlayerController$42 implements Runnable
{
    final PlayerController controller;
    private final IUniPlayer player;
    
    PlayerController$42(PlayerController controller, IUniPlayer player)
    {
        this.controller = controller;
        this.player = player;
    }

    public void run()
    {
        controller.mDispatcher.unregisterPlayer(player);
    }
}
