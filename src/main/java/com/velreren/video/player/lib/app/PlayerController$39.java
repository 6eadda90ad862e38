/*
 * A string map holding one entry, "end_live_sig" mapped to "1", filled at construction.
 */
package com.velreren.video.player.lib.app;

import java.util.HashMap;

class PlayerController$39 extends HashMap<String, String>
{
    final PlayerController controller;
    
    PlayerController$39(PlayerController controller)
    {
        super();
        this.controller = controller;
        put("end_live_sig", "1");
    }
}
