/*
 * Animates one half of a card flip around the view's vertical center line. A view rotates from 0
 * to 90 degrees while moving back in depth and is swapped there; the other half plays the same
 * motion in reverse with the opposite sign, ending flat.
 */
package com.velreren.video.player.ui.ad;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

class FlipAnimation extends Animation {
    final AdCornerOverlay overlay;

    private Camera mCamera;
    private boolean mIsZoomin;
    private int mCenterX;
    private int mCenterY;

    public FlipAnimation(AdCornerOverlay adCornerOverlay, boolean zoomIn) {
        this.overlay = adCornerOverlay;

        mCamera = new Camera();
        mIsZoomin = zoomIn;
    }

    /**
     * The pivot is the view's own center, taken from the size passed in. Each half lasts 300 ms
     * and slows toward its end. fill-after holds the final pose, so the outgoing view stays
     * edge-on until it is set GONE.
     */
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        mCenterX = (width / 2);
        mCenterY = (height / 2);

        setDuration(300L);

        setFillAfter(true);
        setInterpolator(new DecelerateInterpolator());
    }

    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        float degree = 0.0F;
        int direction = 1;

        Matrix matrix = transformation.getMatrix();
        this.mCamera.save();

        // the second half of the flip runs backwards and turns the other way
        float temp = interpolatedTime;
        if (!this.mIsZoomin) {
            temp = 1.0F - interpolatedTime;
            direction = -1;
        }

        degree = direction * (90.0F * temp);
        // Depth is 200 times temp. At interpolatedTime 0.5 with zoomIn, the view turns 45 degrees
        // at depth 100. With zoomIn false it turns -45 degrees at the same depth, and reaches 0
        // degrees at depth 0 when it ends.
        float depthZ = (temp - 1.0F) * 200.0F + 200.0F;

        this.mCamera.translate(0.0F, 0.0F, depthZ);
        this.mCamera.rotateY(degree);

        this.mCamera.getMatrix(matrix);
        // Shifting before and after the camera matrix makes the rotation happen around the center
        // instead of the top-left corner.
        matrix.preTranslate(-this.mCenterX, -this.mCenterY);
        matrix.postTranslate(this.mCenterX, this.mCenterY);
        this.mCamera.restore();
    }
}
