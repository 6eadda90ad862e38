package com.velreren.video.player.lib.data.loader;

import com.velreren.sdk.player.data.IVideo;

/**
 * Stands in as the current loader while the real one is still being decided; it loads nothing.
 */
public class EmptyVideoLoader extends VideoLoader {
    private static final String TAG = "Player/Lib/Data/EmptyVideoLoader";

    public EmptyVideoLoader(ILoaderContext context, IVideo video) {
        super(context, video);
    }

    @Override
    public String getName() {
        return TAG;
    }
}
