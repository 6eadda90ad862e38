/*
 * Joins the two halves of a flip. When the outgoing panel reaches edge-on, it swaps which panel is
 * visible and starts the reverse half on the incoming one.
 */
package com.velreren.video.player.ui.ad;

import android.view.View;
import android.view.animation.Animation;

import com.velreren.video.utils.LogUtils;

class FlipAnimationListener implements Animation.AnimationListener {
    final FlipRunnable runnable;

    FlipAnimationListener(FlipRunnable flipRunnable) {
        runnable = flipRunnable;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * The incoming panel stays GONE until this point, so only one panel is visible at any moment
     * of the flip.
     */
    public void onAnimationEnd(Animation animation) {
        runnable.overlay.mGoneView.setVisibility(View.GONE);
        runnable.overlay.mVisibleView.setVisibility(View.VISIBLE);
        runnable.overlay.mVisibleView.startAnimation(new FlipAnimation(runnable.overlay,false));
        if (LogUtils.mIsDebug) {
            LogUtils.d(runnable.overlay.TAG, "run() mVisibleView startAnimation ");
        }
    }

}
