// Stand-in for the video servers' client (com.velreren.tvapi): one program on a carousel channel.
package com.velreren.tvapi.tv2.model;

import java.io.Serializable;

/** et is the end of the program in ms of server time. */
public class TVProgramCarousel implements Serializable {
    private static final long serialVersionUID = 1L;

    public long et;
    private final Album mAlbum;

    public TVProgramCarousel(Album album, long endTime) {
        mAlbum = album;
        et = endTime;
    }

    /** The program as a playable album (live on its channel, sliveTime/eliveTime in ms). */
    public Album getAlbum() {
        return mAlbum;
    }

    @Override
    public String toString() {
        return "TVProgramCarousel{name=" + (mAlbum != null ? mAlbum.name : null) + ", et=" + et + "}";
    }
}
