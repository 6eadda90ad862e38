// Stand-in for the host app's player API (com.velreren.sdk.player): a media given by its ids.
package com.velreren.sdk.player;

public class SdkVideo implements IMedia {
    private final String mAlbumId;
    private final String mTvId;
    private final boolean mIsVip;

    public SdkVideo(String albumId, String tvId, boolean isVip) {
        mAlbumId = albumId;
        mTvId = tvId;
        mIsVip = isVip;
    }

    @Override
    public String getAlbumId() {
        return mAlbumId;
    }

    @Override
    public String getTvId() {
        return mTvId;
    }

    @Override
    public boolean isVip() {
        return mIsVip;
    }

    /** A media given by its ids is played from the servers. */
    @Override
    public boolean isOffline() {
        return false;
    }

    @Override
    public String toString() {
        return "SdkVideo{albumId=" + mAlbumId + ", tvId=" + mTvId + ", vip=" + mIsVip + "}";
    }
}
