/*
 * Picks a player type for each content kind (VOD, LIVE and CAROUSEL) and packs the three choices
 * into an InvokeParameter map keyed by those names.
 */
package com.velreren.video.player.player;

import com.velreren.video.player.uniplayersdk.InvokeParameter;

import java.util.HashMap;
import java.util.Map;

public class OverridePlayerTypeParams {
    public static final String KEY_VOD = "VOD";
    public static final String KEY_LIVE = "LIVE";
    public static final String KEY_CAROUSEL = "CAROUSEL";

    /**
     * The setters do not check that a value is one of these three strings.
     */
    public static final String PLAYER_TYPE_UNKNOWN = "0";
    public static final String PLAYER_TYPE_ANDROID = "1";
    public static final String PLAYER_TYPE_NATIVE = "2";

    /**
     * Each kind defaults to PLAYER_TYPE_UNKNOWN, so an unset kind is sent as "0" rather than null,
     * unlike the other Override*Params builders.
     */
    private String mPlayerTypeForVod = PLAYER_TYPE_UNKNOWN;
    private String mPlayerTypeForLive = PLAYER_TYPE_UNKNOWN;
    private String mPlayerTypeForCarsouel = PLAYER_TYPE_UNKNOWN;

    public OverridePlayerTypeParams setPlayerTypeForVod(String playerType) {
        mPlayerTypeForVod = playerType;
        return this;
    }

    public OverridePlayerTypeParams setPlayerTypeForLive(String playerType) {
        mPlayerTypeForLive = playerType;
        return this;
    }

    public OverridePlayerTypeParams setPlayerTypeForCarsouel(String playerType) {
        mPlayerTypeForCarsouel = playerType;
        return this;
    }

    /**
     * For example, calling only setPlayerTypeForLive(PLAYER_TYPE_NATIVE) yields VOD=0, LIVE=2 and
     * CAROUSEL=0.
     */
    public InvokeParameter toInvokeParameter() {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put(KEY_VOD, mPlayerTypeForVod);
        maps.put(KEY_LIVE, mPlayerTypeForLive);
        maps.put(KEY_CAROUSEL, mPlayerTypeForCarsouel);
        InvokeParameter invokeParameter = new InvokeParameter();
        invokeParameter.setMapParams(maps);
        return invokeParameter;
    }
}
