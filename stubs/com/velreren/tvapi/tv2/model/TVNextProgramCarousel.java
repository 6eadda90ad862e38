// Stand-in for the video servers' client (com.velreren.tvapi): a channel's current and next programs.
package com.velreren.tvapi.tv2.model;

import java.util.List;

/** cid is the channel id as a numeric string; live[0] is the current program, live[1] the next. */
public class TVNextProgramCarousel {
    public String cid;
    public List<TVProgramCarousel> live;

    @Override
    public String toString() {
        return "TVNextProgramCarousel{cid=" + cid + ", live=" + live + "}";
    }
}
