// Stand-in for the video servers' client (com.velreren.tvapi): a video's content kind.
package com.velreren.tvapi.type;

/** Album.contentType 1 is the feature film; every other value is OTHER. */
public enum ContentType {
    FEATURE_FILM(1),
    OTHER(0);

    private final int mValue;

    ContentType(int value) {
        mValue = value;
    }

    public static ContentType fromValue(int value) {
        return value == FEATURE_FILM.mValue ? FEATURE_FILM : OTHER;
    }
}
