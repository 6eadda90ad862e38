// Stand-in for the host app's player API (com.velreren.sdk.player): the user choosing another carousel channel.
package com.velreren.sdk.player;

import com.velreren.tvapi.tv2.model.TVChannelCarousel;

public interface OnUserChannelChangeListener {
    void onChannelChange(TVChannelCarousel channel);
}
