/*
 * Wraps a String-to-String map of pingback values. setValue() overwrites any earlier value for a
 * key, and getValue() returns null for a key never set.
 */
package com.velreren.video.player.lib.app;

import java.util.HashMap;

public class PingbackParams
{
    private HashMap<String, String> mParams = new HashMap<String, String>();

    public static final String KEY_ENTERMODE = "entermode";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_DAYNIGHT = "daynight";
    public static final String KEY_ISVIPACT = "isvipact";
    public static final String KEY_P2 = "p2";
    public static final String KEY_WINDOW_DISABLE = "window_disable";

    public String getValue(String key)
    {
        return mParams.get(key);
    }

    public void setValue(String key, String value)
    {
        mParams.put(key, value);
    }

    /**
     * Nests the map's own text in a label; for example, one entry p2=x prints as
     * PingbackParams={{p2=x}}.
     */
    @Override
    public String toString()
    {
        return "PingbackParams={" + mParams.toString() + "}";
    }
}
