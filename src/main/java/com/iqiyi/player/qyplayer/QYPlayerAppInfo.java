package com.iqiyi.player.qyplayer;

/**
 * What NativeMediaPlayer.Initialize is given for one player instance.
 */
public class QYPlayerAppInfo {
    public IQYPlayerHandler handler;
    public QYPlayerSettings settings;
}
