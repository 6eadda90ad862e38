// Stand-in for the video servers' client (com.velreren.tvapi): the marks shown on a poster corner.
package com.velreren.tvapi.type;

/** Highest rank first. */
public enum CornerMark {
    CORNERMARK_VIP,
    CORNERMARK_EXCLUSIVE,
    CORNERMARK_3D
}
