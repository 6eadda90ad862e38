package com.iqiyi.player.qyplayer;

/**
 * Engine-wide parameters for NativeMediaPlayer.InitializeIQiyiPlayer.
 */
public class QYPlayerParams {
    /** 3, 8 and 9 are the TV platforms, which consult the TV whitelist. */
    public int platform;
    /** JSON object of library file name to absolute path; null or empty loads the libraries by name. */
    public String module_path_json;
}
