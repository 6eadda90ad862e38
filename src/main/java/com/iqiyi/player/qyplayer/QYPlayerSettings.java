package com.iqiyi.player.qyplayer;

/**
 * Playback settings of one player instance (QYPlayerAppInfo.settings).
 */
public class QYPlayerSettings {
    public int codec_type;
}
