/*
 * Applies a loaded image on the overlay's handler thread. It then hands off to showCornerImgView,
 * but only when the result still belongs to the ad currently in place.
 */
package com.velreren.video.player.ui.ad;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velreren.video.utils.LogUtils;

import org.apache.commons.lang3.StringUtils;

class ImageUpdateRunnable implements Runnable {
	final ImageLoadCallback callback;
	private final Bitmap bitmap;
	private final String url;
	private final ImageView view;

	ImageUpdateRunnable(ImageLoadCallback imageLoadCallback, Bitmap bitmap, String url,
	        ImageView imageView) {
		this.callback = imageLoadCallback;
		this.bitmap = bitmap;
		this.url = url;
		this.view = imageView;
	}

	public void run() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.callback.overlay.TAG,
			        "updateImageView bitmap=" + String.valueOf(this.bitmap) +
			        ", mState=" + this.callback.overlay.mState + ", mImgurl=" + this.callback.overlay.mImgurl
			                + ", url=" + this.url);
		}
		// Drops a missing bitmap and any load that ends after a hide or failure. It also drops an
		// image from an earlier item, because by then mImgurl refers to the newer request.
		if ((this.bitmap != null) && (this.callback.overlay.mState != AdCornerOverlay.STATE_HIDEN)
		        && (!StringUtils.isEmpty(this.callback.overlay.mImgurl))
		        && (this.callback.overlay.mImgurl == this.url)) {
			this.callback.overlay.mImgBitmap = this.bitmap;
			this.view.setImageBitmap(this.bitmap);
			this.callback.overlay.showCornerImgView();
		}
	}
}
