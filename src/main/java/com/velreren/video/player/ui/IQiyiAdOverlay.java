package com.velreren.video.player.ui;

import com.velreren.sdk.player.IQiyiAdController;
import com.velreren.video.player.ui.ad.WebViewParams;
import com.velreren.video.player.uniplayersdk.ads.AdItem;

/**
 * Player ad controller extended with per-slot ad data (start, pause, corner, in-video), front-ad
 * web view parameters, a state listener and element state changes. Callers supply each slot's
 * AdItem before that slot is shown.
 */
public interface IQiyiAdOverlay extends IQiyiAdController{
	/**
	 * to set start ad information.
	 * @param adItem 
	 * The information to set 
	 */
	void setStartAdInfo(AdItem adItem);
	
	/**
	 * to set pause ad information.
	 * @param adItem
	 * The information to set
	 */
	void setPauseAdInfo(AdItem adItem);
	
    /**
     * to set corner ad infomation.
     * @param adItem
     * The information to set
     */
	void setCornerAdInfo(AdItem adItem);
	
	/**
	 * to set VideoIn ad information.
	 * @param adItem
	 * The information to set
	 */
	void setVideoInAdInfo(AdItem adItem);
	
	/**
	 * to set ad web view parameters.
	 * @param wParams
	 * The parameters can be set
	 */
	void setWebViewParams(WebViewParams wParams);
	
	/**
	 * Registers an callback to be invoked when overlay status changed.
	 * It will change the value of listener
	 * which is the OnAdStateChangeListenter
	 * @param listener - The callback that will be invoke
	 */
	void setAdStateChangeListener(OnAdStateChangeListener listener);
	
	/**
	 * Notify ad element type and state has changed
	 * @param elemType 
	 * Ad element type will be used
	 * @param newState
	 * new Ad element state
	 */
	void notifyAdChange(int elemType,int newState);
}
