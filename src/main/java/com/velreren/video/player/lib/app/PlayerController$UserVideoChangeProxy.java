package com.velreren.video.player.lib.app;

import android.view.View;

import com.velreren.sdk.player.OnUserVideoChangeListener;
import com.velreren.sdk.player.data.IVideo;

public class PlayerController$UserVideoChangeProxy {
    private OnUserVideoChangeListener mListener;

    public void setOnUserVideoChangeListener(OnUserVideoChangeListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing while no listener is registered. Changes made before registration are not
     * replayed.
     */
    public void onVideoChange(View view, IVideo video) {
        if (mListener != null) {
            mListener.onVideoChange(view, video);
        }
    }
}
