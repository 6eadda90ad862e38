/*
 * Integer constants naming an ad's lifecycle stages, from object loading through start, stop or
 * error; UNKNOWN is 0.
 */
package com.velreren.video.player.uniplayersdk.ads;

public final class AdState {
     public static final int UNKNOWN = 0;
     public static final int OBJ_LOADING = 1;
     public static final int OBJ_LOADED = 2;
     public static final int START = 3;
     public static final int STOP = 4;
     public static final int ERROR = 5;
}
