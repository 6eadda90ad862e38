package com.velreren.video.player.uniplayersdk;

import com.velreren.sdk.player.IMediaProfile;

/**
 * What the engine can play. Native code creates it and fills its fields.
 */
public class MediaProfile implements IMediaProfile {
    private boolean mIsSupport4K;

    private MediaProfile() {
    }

    @Override
    public boolean isSupport4K() {
        return mIsSupport4K;
    }
}
