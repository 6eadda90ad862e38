// Stand-in for the video servers' client (com.velreren.tvapi): one program of a carousel channel's list.
package com.velreren.tvapi.vrs.model;

import com.velreren.tvapi.tv2.model.Album;

/** No request of the stand-in answers with program lists yet; getAlbum is what callers read. */
public class ProgramCarousel {
    Album album;

    public Album getAlbum() {
        return album;
    }
}
