package com.iqiyi.player.qyplayer;

/**
 * The engine player's last error, as the engine reports it.
 */
public class QYPlayerError {
}
