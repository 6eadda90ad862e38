// Stand-in for the video servers' client (com.velreren.tvapi): an album's cast.
package com.velreren.tvapi.tv2.model;

import java.io.Serializable;

public class Cast implements Serializable {
    private static final long serialVersionUID = 1L;

    public String director;
    public String mainActor;

    Cast copy() {
        Cast cast = new Cast();
        cast.director = director;
        cast.mainActor = mainActor;
        return cast;
    }
}
