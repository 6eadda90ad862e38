/*
 * A runnable that holds a list and, when run, adds it to the controller's video playlist, so the
 * addition waits until the task executes.
 */
package com.velreren.video.player.lib.app;

import java.util.List;

class PlayerController$43 implements Runnable
{
    final PlayerController controller;
    private final List newList;
    
    PlayerController$43(PlayerController controller, List newList)
    {
        this.controller = controller;
        this.newList = newList;
    }

    public void run()
    {
        controller.addVideoPlaylist(newList);
    }
}
