/*
 * Receives the result of the corner image load. A success tells the listener the image has loaded
 * and posts the bitmap to the overlay's handler through ImageUpdateRunnable, which decides whether
 * to use it. A failure marks the overlay hidden and reports an error.
 */
package com.velreren.video.player.ui.ad;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.velreren.imageprovider.base.IImageCallback;
import com.velreren.imageprovider.base.ImageRequest;
import com.velreren.video.utils.LogUtils;

class ImageLoadCallback implements IImageCallback {
	final AdCornerOverlay overlay;
	private final Handler uiHandler;
	private final ImageView view;

	ImageLoadCallback(AdCornerOverlay adCornerOverlay, Handler handler, ImageView imageView) {
		this.overlay = adCornerOverlay;
		this.uiHandler = handler;
		this.view = imageView;
	}

	/**
	 * The view is updated through uiHandler, so it happens on that handler's thread whichever
	 * thread delivers this callback. With no handler, the bitmap is dropped after the listener has
	 * been told.
	 */
	public void onSuccess(ImageRequest request, Bitmap bitmap) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.overlay.TAG, "onSuccess()");
		}

		if ((this.overlay.mAdStateChangeListener != null) && (this.overlay.mAdItem != null)) {
			this.overlay.mAdStateChangeListener.onObjLoaded(3, this.overlay.mAdItem
			        .getId(), this.overlay.mAdItem.getImageUrl());
		}

		if (uiHandler == null) {
			if (LogUtils.mIsDebug)
				LogUtils.w(this.overlay.TAG, "updateImageView null == uiHandler");
		} else {
			String url = request.getUrl();
			uiHandler.post(new ImageUpdateRunnable(this, bitmap, url, view));
		}
	}

	public void onFailure(ImageRequest request, Exception exception) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.overlay.TAG, "updateImageView onFailure", exception);
		}

		// STATE_HIDEN stops any later image result from being shown, and it also stops
		// notifyMiddleAd from resuming this ad.
		this.overlay.mState = AdCornerOverlay.STATE_HIDEN;
		if ((this.overlay.mAdStateChangeListener != null) && (this.overlay.mAdItem != null)) {
			this.overlay.mAdStateChangeListener.onAdError(3, this.overlay.mAdItem
			        .getId(), this.overlay.mAdItem.getImageUrl());
		}
	}
}
