package com.velreren.video.player.ui;

import android.os.Bundle;

/**
 * Callbacks for ad lifecycle events. Most report the ad's type, id and title. onAdError reports an
 * error type, an integer and a description instead, and onClickThroughAdHide also passes a Bundle.
 */
public interface OnAdStateChangeListener{
	
	/**
	 * Notify that the ad has started loading resources.
	 */
	void onObjLoading(int adType, int adId, String adTitle);

	/**
	 * Notify that the ad has successfully loaded resources.
	 */
	void onObjLoaded(int adType, int adId, String adTitle);
	
	/**
	 * Notify that the ad has shown in UI succesfully.
	 */
	void onAdShow(int adType, int adId, String adTitle);
	
	/**
	 * Notify that the ad has been dismissed, whether by user or by natural completion.
	 */
	void onAdHide(int adType, int adId, String adTitle);
	
	/**
	 * Notify that the ad was skipped by user.
	 */
	void onAdSkip(int adType, int adId, String adTitle);

	/**
	 * Notify that the ad has encountered an error.
	 */
	void onAdError(int errType, int ErrDescription, String errDescription);
	
	/**
	 * Notify that the ad's tip has been clicked.
	 */
	void onAdTipClicked(int adType, int adId, String adTitle);
	
	/**
	 * Notify that the ad's click through has been shown in UI succesfully.
	 */
	void onClickThroughAdShow(int adType, int adId, String adTitle);
	
	/**
	 * Notify that the ad's click through has been dismissed.
	 */
	void onClickThroughAdHide(int adType, int adId, String adTitle, Bundle crAdDataBundle);
	
}
