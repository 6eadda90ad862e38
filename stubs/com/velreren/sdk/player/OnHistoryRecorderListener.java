// Stand-in for the host app's player API (com.velreren.sdk.player): asks the host to record watch history.
package com.velreren.sdk.player;

import com.velreren.tvapi.tv2.model.Album;

public interface OnHistoryRecorderListener {
    void onWatchTrackAddPlayRecord(Album album, boolean isComplete);

    void onAddLocalCarouselPlayRecord(String channelId, String channelName, String channelTableNo, long startTime,
            long endTime);
}
