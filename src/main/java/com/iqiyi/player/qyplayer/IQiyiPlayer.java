package com.iqiyi.player.qyplayer;

/**
 * The engine player's type, implemented by NativeMediaPlayer. No method is declared here: nothing
 * in the build calls a player through this interface, and NativeMediaPlayer overrides none.
 */
public interface IQiyiPlayer {
}
