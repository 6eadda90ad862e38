// Stand-in for the host app's player API (com.velreren.sdk.player): the surface the video is drawn on.
package com.velreren.sdk.player;

import android.content.Context;
import android.view.SurfaceView;

public class VideoSurfaceView extends SurfaceView {
    /** The ratio the player sets to stretch the video over the whole view (1 keeps the video's own aspect). */
    private static final int RATIO_STRETCH_TO_FIT = 4;

    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoRatio = 1;

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        requestLayout();
    }

    public void setVideoRatio(int videoRatio) {
        mVideoRatio = videoRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoRatio != RATIO_STRETCH_TO_FIT && mVideoWidth > 0 && mVideoHeight > 0) {
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
