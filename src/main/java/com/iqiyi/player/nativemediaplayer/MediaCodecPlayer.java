package com.iqiyi.player.nativemediaplayer;

import android.view.Surface;

/**
 * Holds the surface the engine's hardware (MediaCodec) decoder renders to. NativeMediaPlayer
 * clears it when its surface goes away or it goes to sleep.
 */
public class MediaCodecPlayer {
    private static Surface sSurface;

    public static synchronized void setSurface(Surface surface) {
        sSurface = surface;
    }
}
