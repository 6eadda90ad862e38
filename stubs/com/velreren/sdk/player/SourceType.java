// Stand-in for the host app's player API (com.velreren.sdk.player): where the played videos come from.
package com.velreren.sdk.player;

public enum SourceType {
    COMMON(0),
    PUSH(1),
    BO_DAN(2),
    VOD(3),
    LIVE(4),
    OUTSIDE(5),
    DAILY_NEWS(6),
    CAROUSEL(7),
    STARTUP_AD(8);

    private final int mValue;

    SourceType(int value) {
        mValue = value;
    }

    /** The source type whose number is given; COMMON when the number is unknown. */
    public static SourceType getByInt(int value) {
        for (SourceType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return COMMON;
    }
}
