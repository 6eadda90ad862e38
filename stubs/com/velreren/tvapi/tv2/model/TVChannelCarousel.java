// Stand-in for the video servers' client (com.velreren.tvapi): a carousel channel.
package com.velreren.tvapi.tv2.model;

import java.io.Serializable;

/** sid is the channel's table number; ps is its pay state (1 or 2 for paid channels). */
public class TVChannelCarousel implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String name;
    public long sid;
    public int ps;

    @Override
    public String toString() {
        return "TVChannelCarousel{id=" + id + ", name=" + name + ", sid=" + sid + "}";
    }
}
