/*
 * Builds a string map, filled at construction, that copies the caller's "window_disable" entry and
 * adds the profile's P2 value, the value of e.a() and the current process id.
 */
package com.velreren.video.player.lib.app;

import com.velreren.video.plugin.e;

import java.util.HashMap;
import java.util.Map;

class PlayerController$38 extends HashMap<String, String>
{
    final PlayerController controller;
    
    PlayerController$38(PlayerController controller, Map map)
    {
        super();
        this.controller = controller;
        put("windowdisable", (String) map.get("window_disable"));
        put("p2", controller.mProfile.getPingbackP2());
        put("sdkv", e.a());
        put("processid", String.valueOf(android.os.Process.myPid()));
    }
}
