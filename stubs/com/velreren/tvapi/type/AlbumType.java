// Stand-in for the video servers' client (com.velreren.tvapi): whether an answer describes a video or an album.
package com.velreren.tvapi.type;

/** The value is what Album.type holds. */
public enum AlbumType {
    VIDEO(0),
    ALBUM(1);

    private final int mValue;

    AlbumType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
