// Stand-in for the host app's player API (com.velreren.sdk.player): a media to play.
package com.velreren.sdk.player;

public interface IMedia {
    String getAlbumId();

    String getTvId();

    boolean isVip();

    boolean isOffline();
}
