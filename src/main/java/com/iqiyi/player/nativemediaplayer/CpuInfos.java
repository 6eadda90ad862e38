package com.iqiyi.player.nativemediaplayer;

/**
 * Device facts from the whitelist library (libiqiyi_media_player_whitelist), which TVWhiteList
 * loads before it asks.
 */
public class CpuInfos {
    /** The engine version, dotted ("main.sub.build"). */
    public static native String GetIQiyiPlayerVersion();

    /** The SoC platform name, or "" when unknown. */
    public static native String GetPlatform();

    public static native int GetCpuCount();

    public static native String GetCpuFamily();

    public static native int GetCpuFreq();

    public static native int GetRamSize();
}
