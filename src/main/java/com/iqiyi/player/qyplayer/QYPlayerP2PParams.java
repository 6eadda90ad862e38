package com.iqiyi.player.qyplayer;

/**
 * Parameters for NativeMediaPlayer.InitializeIQiyiP2PModule. Passed to the engine as is.
 */
public class QYPlayerP2PParams {
}
