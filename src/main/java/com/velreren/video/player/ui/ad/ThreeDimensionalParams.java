/*
 * Holds scale settings for text and images in 3D and 2D modes: in 3D, text is drawn at half size
 * and images are stretched with FIT_XY, while in 2D, text keeps full size and images keep their
 * aspect ratio with FIT_CENTER.
 */
package com.velreren.video.player.ui.ad;

import android.widget.ImageView;

public interface ThreeDimensionalParams {
	float TEXT_SCALE_FOR_3D = 0.5f;
	ImageView.ScaleType IMAGE_SCALE_FOR_3D = ImageView.ScaleType.FIT_XY;
	float TEXT_SCALE_FOR_2D = 1.0f;
	ImageView.ScaleType IMAGE_SCALE_FOR_2D = ImageView.ScaleType.FIT_CENTER;
}
