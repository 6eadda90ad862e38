package com.iqiyi.player.qyplayer;

/**
 * An audio track of the current movie, as the engine reports and accepts it.
 */
public class QYPlayerAudioTrackLanguage {
}
