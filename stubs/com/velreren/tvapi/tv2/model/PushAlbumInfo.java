// Stand-in for the video servers' client (com.velreren.tvapi): the body of a pushed-album answer.
package com.velreren.tvapi.tv2.model;

public class PushAlbumInfo {
    public StreamKind base;
}
