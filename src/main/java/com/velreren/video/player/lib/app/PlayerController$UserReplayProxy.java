package com.velreren.video.player.lib.app;

import android.view.View;

import com.velreren.sdk.player.OnUserReplayListener;

public class PlayerController$UserReplayProxy {
    private OnUserReplayListener mListener;

    public void setOnUserReplayListener(OnUserReplayListener listener) {
        mListener = listener;
    }

    /**
     * Ignored until a listener is set; only the most recent listener receives the replay.
     */
    public void onReplay(View view, boolean hasAdPlayed) {
        if (mListener != null) {
            mListener.onReplay(view, hasAdPlayed);
        }
    }
}
