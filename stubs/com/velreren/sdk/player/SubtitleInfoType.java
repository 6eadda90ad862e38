// Stand-in for the host app's player API (com.velreren.sdk.player): the keys that describe a subtitle choice in a map.
package com.velreren.sdk.player;

public final class SubtitleInfoType {
    public static final String TYPE = "type";
    public static final String LANG = "lang";
    public static final String URL = "url";

    private SubtitleInfoType() {
    }
}
