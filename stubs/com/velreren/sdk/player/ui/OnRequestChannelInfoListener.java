// Stand-in for the host app's player UI API (com.velreren.sdk.player.ui): the overlay's requests for carousel channel data.
package com.velreren.sdk.player.ui;

import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.tvapi.tv2.model.TVChannelCarouselTag;

public interface OnRequestChannelInfoListener {
    void onRequestChannelDetail(TVChannelCarousel channel, IVideoProvider.ChannelDetailCallback callback);

    void onRequestFullChannelDetail(TVChannelCarouselTag tag, IVideoProvider.AllChannelDetailCallback callback);

    void onRequestFullChannel(TVChannelCarouselTag tag, IVideoProvider.AllChannelCallback callback);

    void onRequestProgramList(TVChannelCarousel channel, IVideoProvider.ProgramListCallback callback);
}
