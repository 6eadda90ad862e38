package com.velreren.video.player.lib.app;

import android.view.View;

import com.velreren.sdk.player.OnFullScreenHintChangedListener;
import com.velreren.video.utils.LogUtils;

/**
 * Tracks whether the full-screen hint is showing through mDlnaScreenHintShown; the view argument
 * is not used.
 */
class PlayerController$28 implements OnFullScreenHintChangedListener {
    final PlayerController this$0;

    PlayerController$28(PlayerController this$0) {
        this.this$0 = this$0;
    }

    public void onHintShown(View view) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.this$0.TAG, "mDlnaScreenHintListener.onHintShown()");
        }
        this.this$0.mDlnaScreenHintShown = true;
    }

    public void onHintDismissed(View view) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.this$0.TAG, "mDlnaScreenHintListener.onHintDismissed()");
        }
        this.this$0.mDlnaScreenHintShown = false;
    }
}
