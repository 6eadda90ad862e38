/*
 * Holds string keys for pingback fields, plus a fixed list of field names in FINAL_FIELDS. The
 * class has no behaviour of its own.
 */
package com.velreren.video.player.lib.app;

public class PingbackConstants
{
    public static final String KEY_BREAK_CAUSE = "break_cause";
    public static final String KEY_FIELD_HT = "ht";
    public static final String KEY_FIELD_R = "r";
    public static final String KEY_FIELD_S2 = "s2";
    public static final String KEY_FIELD_CHANNEL = "channel";
    public static final String KEY_FIELD_HU = "hu";
    public static final String KEY_FIELD_C1 = "c1";
    public static final String KEY_FIELD_C2 = "c2";
    public static final String KEY_FIELD_PAGE = "rpage";
    public static final String KEY_FIELD_SDKV = "sdkv";
    public static final String KEY_FIELD_ISVIPACT = "isvipact";
    public static final String KEY_FIELD_LAUNCHER = "launcher";
    /**
     * Same string as PingbackParams.KEY_ENTERMODE, so a value stored under either constant is
     * found under the other.
     */
    public static final String KEY_FIELD_ENTERMODE = "entermode";
    public static final String KEY_FIELD_DAYNIGHT = "daynight";
    public static final String KEY_FIELD_PLID = "plid";
    public static final String KEY_FIELD_PROCESSID = "processid";
    public static final String KEY_FIELD_EVENTID = "e";
    public static final String KEY_FIELD_P2 = "p2";
    public static final String KEY_FIELD_LCTYPE = "lctype";
    public static final String KEY_FIELD_LIVETYPE = "livetype";
    public static final String KEY_FIELD_PU = "pu";
    public static final String KEY_FIELD_NEWSTYPE = "news_type";
    public static final String KEY_FIELD_VVFROM = "vvfrom";
    public static final String KEY_FIELD_ISCAROUSELCHNL = "ischlst";
    public static final String KEY_FIELD_TABSRC = "tabsrc";
    public static final String KEY_FIELD_H5TYPE = "playtype";
    public static final String KEY_FIELD_ISWINDOW = "is_window";
    /**
     * This key is "windowdisable", while PingbackParams.KEY_WINDOW_DISABLE is "window_disable".
     * The two constants therefore name different keys and are not interchangeable.
     */
    public static final String KEY_FIELD_WINDOWDISABLE = "windowdisable";
    /**
     * Package-private, unlike the other keys, so only code in this package can refer to it.
     */
    static final String KEY_FIELD_C1_UPDATE = "c1_update";
    public static final String KEY_FIELD_VIDEO_VIP_UPDATE = "video_vip_update";
    public static final String KEY_FIELD_PLAYMODE = "playmode";
    /**
     * Lists twenty field names; "entermode" and "channel" here are the same strings as
     * KEY_FIELD_ENTERMODE and KEY_FIELD_CHANNEL.
     */
    public static final String[] FINAL_FIELDS =
    { "pf", "p", "p1", "u", "deviceid", "firmver", "hwver", "nu", "v", "dt", "chip", "mod",
            "memory", "re", "os", "core", "rammode", "entermode", "channel", "mac" };

    public static final String KEY_LIVE_END_SIG = "end_live_sig";
}
