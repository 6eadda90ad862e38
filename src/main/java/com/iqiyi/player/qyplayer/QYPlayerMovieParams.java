package com.iqiyi.player.qyplayer;

/**
 * The movie given to NativeMediaPlayer.PrepareMovie and SetNextMovie. Passed to the engine as is.
 */
public class QYPlayerMovieParams {
}
