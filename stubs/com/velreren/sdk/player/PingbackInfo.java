// Stand-in for the host app's player API (com.velreren.sdk.player): the pingback fields of a video.
package com.velreren.sdk.player;

public class PingbackInfo {
    private String mAlbumType;
    private String mC1;
    private boolean mSeriesVideo;
    private int mPlaylistSource;
    private String mSourceType;
    private String mLcType;

    public void setAlbumType(String albumType) {
        mAlbumType = albumType;
    }

    public void setC1(String c1) {
        mC1 = c1;
    }

    public void setSeriesVideo(boolean seriesVideo) {
        mSeriesVideo = seriesVideo;
    }

    public void setPlaylistSource(int playlistSource) {
        mPlaylistSource = playlistSource;
    }

    public void setSourceType(String sourceType) {
        mSourceType = sourceType;
    }

    public void setLcType(String lcType) {
        mLcType = lcType;
    }

    @Override
    public String toString() {
        return "PingbackInfo{albumType=" + mAlbumType + ", c1=" + mC1 + ", series=" + mSeriesVideo
                + ", playlistSource=" + mPlaylistSource + ", sourceType=" + mSourceType + ", lcType=" + mLcType + "}";
    }
}
