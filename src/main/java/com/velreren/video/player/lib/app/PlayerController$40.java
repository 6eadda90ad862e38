/*
 * Builds a string map from a video, storing its channel id as text under "c1_update" and its VIP
 * flag as "1" or "0" under "video_vip_update".
 */
package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.data.IVideo;

import java.util.HashMap;

class PlayerController$40 extends HashMap<String, String>
{
    final PlayerController controller;
    
    PlayerController$40(PlayerController controller, IVideo video)
    {
        super();
        this.controller = controller;
        put("c1_update", String.valueOf(video.getChannelId()));
        put("video_vip_update", video.isVip() ? "1" : "0");
    }
}
