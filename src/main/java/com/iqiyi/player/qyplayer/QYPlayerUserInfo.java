package com.iqiyi.player.qyplayer;

/**
 * The signed-in user given to NativeMediaPlayer.Login. Passed to the engine as is.
 */
public class QYPlayerUserInfo {
}
