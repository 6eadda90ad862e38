// Stand-in for the video servers' client (com.velreren.tvapi): a named group of carousel channels.
package com.velreren.tvapi.tv2.model;

import java.io.Serializable;
import java.util.List;

/** cid holds the channel ids as numeric strings. */
public class TVChannelCarouselTag implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public List<String> cid;

    @Override
    public String toString() {
        return "TVChannelCarouselTag{name=" + name + ", cid=" + cid + "}";
    }
}
