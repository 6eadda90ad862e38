package com.velreren.video.player.lib.ui.ad;

import android.content.Context;

/**
 *	Manage ui style of video in ad
 */
public class AdUIStyle {
	/**
	 * Every getter reads the dimension from this context's resources on each call, so the values
	 * are whole pixels for the current configuration.
	 */
	private Context context;

	/**
	 * @param context is the context
	 */
	public AdUIStyle(Context context) {
		this.context = context;
	}

	/**
	 * get small margin ui style at video in ad
	 * @return space value
	 */
	public int getMarginSmall() {
		return context.getResources().getDimensionPixelSize(2131035177);
	}
	
	/**
	 * get large margin ui style at video in ad
	 * @return space value
	 */
	public int getMarginLarge() {
		return context.getResources().getDimensionPixelSize(2131035138);
	}
	
	/**
	 * get horizontal padding ui style at video in ad
	 * @return space value
	 */
	public int getHorizontalPadding() {
		return context.getResources().getDimensionPixelSize(2131035707);
	}
	
	/**
	 * get vertical padding ui style at video in ad
	 * @return space value
	 */
	public int getVerticalPadding() {
		return context.getResources().getDimensionPixelSize(2131035608);
	}

	/**
	 * get top magin ui style at video in ad
	 * @return space value
	 */
	public int getTopMargin() {
		return context.getResources().getDimensionPixelSize(2131035195);
	}
	
	/**
	 * get information left magin ui style at video in ad
	 * @return space value
	 */
	public int getInfoLeftMargin() {
		// AdPauseOverlay adds this to the info background's paddings to get the info panel width.
		return context.getResources().getDimensionPixelSize(2131035336);
	}

}
