// Stand-in for the video servers' client (com.velreren.tvapi): a carousel channel as the VRS service lists it.
package com.velreren.tvapi.vrs.model;

import com.velreren.tvapi.tv2.model.TVChannelCarousel;

/**
 * The same channel as a TVChannelCarousel (callers hand it to IVideo.setCarouselChannel), with
 * its table number as tableNo. Answers of the stand-in fill tableNo and sid alike.
 */
public class ChannelCarousel extends TVChannelCarousel {
    private static final long serialVersionUID = 1L;

    public long tableNo;

    @Override
    public String toString() {
        return "ChannelCarousel{id=" + id + ", name=" + name + ", tableNo=" + tableNo + "}";
    }
}
