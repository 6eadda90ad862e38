// Stand-in for the video servers' client (com.velreren.tvapi): the base info of a pushed video.
package com.velreren.tvapi.tv2.model;

/** isMore and vrsChnId are numeric text; the other flags are 0/1 ints. */
public class StreamKind {
    public String vrsAlbumId;
    public String vrsTvId;
    public String vrsChnId;
    public String albumName;
    public String tvName;
    public String isMore;
    public int update;
    public int albumType;
    public int exclusivePlay;
    public int isPurchase;

    public boolean isPurchase() {
        return isPurchase == 1;
    }
}
