package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.OnUserChannelChangeListener;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;

/**
 * Forwards channel changes to at most one listener. Setting a new listener replaces the old one,
 * and null turns forwarding off.
 */
public class PlayerController$UserChannelChangeProxy {
    private OnUserChannelChangeListener mListener;

    public void setOnUserChannelChangeListener(OnUserChannelChangeListener listener) {
        mListener = listener;
    }

    public void onChannelChange(TVChannelCarousel channel) {
        if (mListener != null) {
            mListener.onChannelChange(channel);
        }
    }
}
