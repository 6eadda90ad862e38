// Stand-in for the video servers' client (com.velreren.tvapi): one program of a carousel channel's list.
package com.velreren.tvapi.vrs.model;

import com.velreren.tvapi.tv2.model.Album;

/** The program as a playable album, live on its channel (sliveTime/eliveTime in ms). */
public class ProgramCarousel {
    Album album;

    public ProgramCarousel(Album album) {
        this.album = album;
    }

    public Album getAlbum() {
        return album;
    }

    @Override
    public String toString() {
        return "ProgramCarousel{name=" + (album != null ? album.name : null) + "}";
    }
}
