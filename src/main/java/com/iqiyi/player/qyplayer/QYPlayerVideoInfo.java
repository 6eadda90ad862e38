package com.iqiyi.player.qyplayer;

/**
 * Information about the current movie, as the engine reports it.
 */
public class QYPlayerVideoInfo {
}
