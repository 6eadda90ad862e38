/*
 * Hosts the player's ad overlays as five full-size layers stacked in one FrameLayout (video-in,
 * front, pause, common pause, corner) and routes player state calls and ad data to them. initView
 * builds the layers, and only the profile constructor calls it, so most methods assume that
 * constructor was used. mAdItem holds the current pause ad and is cleared whenever playback, an ad
 * or hideAll takes over; isPauseAdShow and getShownAdType read it. Both pause layers share one
 * show listener, which hides the corner ad and pauses or restarts the video-in ad.
 */
package com.velreren.video.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.ScreenMode;
import com.velreren.video.player.ads.IAdProfile;
import com.velreren.video.player.ui.ad.AdCommonPauseContainer;
import com.velreren.video.player.ui.ad.AdCornerContainer;
import com.velreren.video.player.ui.ad.AdFrontContainer;
import com.velreren.video.player.ui.ad.AdPauseContainer;
import com.velreren.video.player.ui.ad.AdUIStyle;
import com.velreren.video.player.ui.ad.AdVideoInContainer;
import com.velreren.video.player.ui.ad.WebViewParams;
import com.velreren.video.player.uniplayersdk.ads.AdItem;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class QiyiAdView extends FrameLayout implements IQiyiAdOverlay{
	private Context mContext;
	
	AdCornerContainer mAdCornerContainer;
	
	private AdPauseContainer mAdPauseContainer;
	
	private AdCommonPauseContainer mAdCommonPauseContainer;
	
	/**
	 * Current pause ad as stored by setPauseAdInfo; its type chooses which pause layer
	 * isPauseAdShow asks, and null means no pause ad is reported as shown.
	 */
	private AdItem mAdItem;
	
	private IAdProfile mAdProfile;
	
	AdVideoInContainer mAdVideoInContainer;
	
	// Notifies the player that the PAUSED overlay is shown or hidden
	public interface OnPauseOverlayShowListener {
		public void onShow();
		public void onHide();
	}
	
	/**
	 * Both pause layers notify this one listener, so showing either pause ad hides the corner ad
	 * and pauses the video-in ad, and hiding it restarts the video-in ad.
	 */
	OnPauseOverlayShowListener mOnPauseOverlayShowListener = new OnPauseOverlayShowListener(){
		@Override
		public void onShow() {
			if(LogUtils.mIsDebug)
				LogUtils.d(TAG, "onShow()");
			
			if(mAdCornerContainer != null)
				mAdCornerContainer.hide();
			
			if(mAdVideoInContainer != null)
				mAdVideoInContainer.notifyPause();
		}

		@Override
		public void onHide() {
			if(LogUtils.mIsDebug)
				LogUtils.d(TAG, "onHide()");
			
			if(mAdVideoInContainer != null)
				mAdVideoInContainer.notifyRestart();
		}
	};
	
	
	private AdFrontContainer mAdFrontContainer;
	
	
	private AdUIStyle mAdUIStyle;
	
	private static final String TAG_S = "Player/Ui/QiyiAdView";

	private IPlayerProfile mProfile;
	
	String TAG;

	private WebViewParams mWebViewParams;
	
	public QiyiAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The hash code is appended so log lines from several overlay instances can be told apart.
		TAG = TAG_S + this.hashCode();
	}

	public QiyiAdView(Context context) {
		super(context);
		mContext = context;
		TAG = TAG_S + this.hashCode();
	}

	public QiyiAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TAG = TAG_S + this.hashCode();
	}

	/**
	 * initView must run before changeMode so the containers exist to receive the screen mode. Full
	 * screen always uses a ratio of 1 and ignores currentRatio.
	 */
	public QiyiAdView(IPlayerProfile profile, IAdProfile adProfile, ViewGroup parent, Context context, ScreenMode screenMode, float currentRatio){
		this(context);
		mContext = context;
		mAdProfile = adProfile;
		mProfile = profile;
		initView();
		
		if(screenMode == ScreenMode.FULLSCREEN){
			changeMode(true, 1f);
		}else{
			changeMode(false, currentRatio);
		}
	}
	
	/**
	 * In a FrameLayout, children added later draw on top, so the corner layer is topmost and the
	 * video-in layer is at the bottom. Only this method creates the containers; methods that
	 * dereference them without null checks depend on it having run.
	 */
	private void initView(){
		mAdUIStyle = new AdUIStyle(mContext);
		mAdVideoInContainer = new AdVideoInContainer(mContext, false, mAdUIStyle, mAdProfile);
		LayoutParams lpVideoIn = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mAdVideoInContainer, lpVideoIn);
		mAdFrontContainer = new AdFrontContainer(mContext, false, mAdUIStyle, mAdProfile, mProfile);
		LayoutParams lpFront = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mAdFrontContainer, lpFront);
		mAdPauseContainer = new AdPauseContainer(mContext, false, mAdUIStyle, mAdProfile);
		LayoutParams lpPause = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mAdPauseContainer.setPauseShowListener(mOnPauseOverlayShowListener);
		addView(mAdPauseContainer, lpPause);
		
		mAdCommonPauseContainer = new AdCommonPauseContainer(mContext, false, mAdUIStyle, mAdProfile);
		LayoutParams cpPause = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mAdCommonPauseContainer.setPauseShowListener(mOnPauseOverlayShowListener);
		addView(mAdCommonPauseContainer, cpPause);
		mAdCornerContainer = new AdCornerContainer(mContext, false, mAdUIStyle, mAdProfile);
		LayoutParams lpCorner = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mAdCornerContainer, lpCorner);
	}

	@Override
	public void setThreeDimensional(boolean enable2) {
		if(LogUtils.mIsDebug)
			LogUtils.d(TAG, "setThreeDimensional()");
		mAdPauseContainer.setThreeDimensional(enable2);
		mAdCornerContainer.setThreeDimensional(enable2);
		mAdVideoInContainer.setThreeDimensional(enable2);
		
		mAdCommonPauseContainer.setThreeDimensional(enable2);
	}

	@Override
	public void showAdPlaying(int durationMsec) {
		if(LogUtils.mIsDebug)
			LogUtils.d(TAG, "showAdPlaying(" + durationMsec + ")");
		// Integer division truncates, so 15999 ms shows as 15 seconds. The mid-roll path rounds
		// instead.
		final int sec = durationMsec / 1000;
		mAdFrontContainer.show(sec);
		
		mAdPauseContainer.hide();
		mAdCommonPauseContainer.hide();
		// Blocks pause ads while a front ad plays; showPlaying turns them back on.
		mAdPauseContainer.enableShow(false);
		mAdItem = null;
	}

	@Override
	public void showMiddleAdPlaying(int durationMsec) {
		if(LogUtils.mIsDebug)
			LogUtils.d(TAG, "showMiddleAdPlaying(" + durationMsec + ")");
		
		mAdPauseContainer.hide();
		mAdCommonPauseContainer.hide();
		mAdPauseContainer.enableShow(false);
		
		// Rounds to the nearest second, e.g. 15500 ms gives 16 and 15499 ms gives 15.
		int sec = (int) Math.round(durationMsec / 1000.0);
		
		// The video-in ad is paused before the mid-roll countdown starts, and showMiddleAdEnd
		// restarts it.
		mAdVideoInContainer.notifyPause();
		mAdCornerContainer.showMiddleAdPlaying();
		mAdFrontContainer.show(sec);
		mAdItem = null;
	}

	@Override
	public void showPlaying(boolean startFromBeginning) {
		if(LogUtils.mIsDebug)
			LogUtils.d(TAG, "showPlaying()");
		mAdPauseContainer.hide();
		mAdFrontContainer.hide();
		// Reverses the enableShow(false) set by showAdPlaying and showMiddleAdPlaying.
		mAdPauseContainer.enableShow(true);
		mAdCommonPauseContainer.hide();
		mAdItem = null;
	}

	@Override
	public void showMiddleAdEnd() {
		mAdVideoInContainer.notifyRestart();
		mAdCornerContainer.showMiddleAdEnd();
	}

	public void showLoading(String message) {
		
	}

	@Override
	public void showPaused() {
		if(LogUtils.mIsDebug)
			LogUtils.d(TAG, "showPaused()");
		if(mAdPauseContainer != null){
			mAdPauseContainer.show();
		}
		
		if(mAdCommonPauseContainer != null){
			mAdCommonPauseContainer.show();
		}
	}
	
	

	public void showCompleted() {
		
	}
	
	
	public void showStopped(){
		if(LogUtils.mIsDebug)
			LogUtils.d(TAG, "showStopped()");
		mAdPauseContainer.hide();
		mAdFrontContainer.hide();
		mAdCornerContainer.hide();
		mAdVideoInContainer.hide();
		
		mAdCommonPauseContainer.hide();
	}

	public void showError(ISdkError error, String message) {
		
	}

	

	

	@Override
	public void setStartAdInfo(AdItem adItem) {
		if(LogUtils.mIsDebug)
			LogUtils.d(TAG, "setStartAdInfo()");
		mAdFrontContainer.setAdData(adItem);
	}

	@Override
	public void setPauseAdInfo(AdItem adItem) {
		// adItem must not be null because its type is read at once. Type 6 goes to the common
		// pause layer and any other type to the regular one; the unused layer is hidden so only
		// one pause ad can show.
		mAdItem = adItem;
		if(mAdItem.getType() == 6){
			mAdPauseContainer.hide();
			mAdCommonPauseContainer.setAdData(adItem);
		}else{
			mAdCommonPauseContainer.hide();
			mAdPauseContainer.setAdData(adItem);
		}
	}

	@Override
	public void setCornerAdInfo(AdItem adItem) {
		if(LogUtils.mIsDebug)
			LogUtils.d(TAG, "setCornerAdInfo()");
		mAdCornerContainer.setAdData(adItem);
	}

	@Override
	public void changeMode(boolean isFullScreen, float currentRatio) {
		if(LogUtils.mIsDebug)
			LogUtils.d(TAG, "changeMode() isFullScreen=" + isFullScreen);
		if(LogUtils.mIsDebug)
			LogUtils.d(TAG, "changeMode() zoomRatio=" + currentRatio);
		if(mAdFrontContainer != null){
			mAdFrontContainer.switchScreen(isFullScreen, currentRatio);
		}
		if(mAdPauseContainer != null){
			mAdPauseContainer.switchScreen(isFullScreen, currentRatio);
		}
		if(mAdPauseContainer != null){
			mAdCommonPauseContainer.switchScreen(isFullScreen, currentRatio);
		}
		if(mAdCornerContainer != null){
			mAdCornerContainer.switchScreen(isFullScreen, currentRatio);
		}
		if(mAdVideoInContainer != null){
			float ratio = currentRatio;
			if(!isFullScreen){
				// In windowed mode the video-in layer gets a smaller ratio, e.g. 1.0 becomes 0.82;
				// full screen passes the ratio unchanged.
				ratio = currentRatio * 0.82f;
			}
			mAdVideoInContainer.switchScreen(isFullScreen, ratio);
		}
	}

	/**
	 * Asks only the layer matching the stored type: 6 asks the common pause layer and 4 the
	 * regular one. Any other type, or no stored item, gives false.
	 */
	public boolean isPauseAdShow() {
		boolean ret = false;
		if(mAdItem != null){
			if(mAdItem.getType() == 6){
				ret = mAdCommonPauseContainer.isPauseAdShow();
			}else if(mAdItem.getType() == 4){
				ret = mAdPauseContainer.isPauseAdShow();
			}
		}
		return ret;
	}
	
	public void hideFrontAdRedirect(){
		if(mAdFrontContainer != null){
			mAdFrontContainer.hideJumpImg();
		}
	}
	
	
	private boolean isEnableFrontAdRedirect(){
		boolean ret = false;

		if(mAdFrontContainer != null){
			ret = mAdFrontContainer.isEnableJump();
		}
		
		if(LogUtils.mIsDebug)
			LogUtils.d(TAG, "isEnableJump() jump=" + ret);
		
		return ret;
	}
	
	@Override
	public void notifyAdChange(int elemType,int newState){
		if(mAdFrontContainer != null){
			mAdFrontContainer.adChange(elemType,newState);
		}
	}
	
	public void showFrontAdRedirect(){
		if(LogUtils.mIsDebug)
			LogUtils.d(TAG, "showFrontAdRedirect()");
		if(mAdFrontContainer != null){
			mAdFrontContainer.jumpFrontAd();
		}
	}

	@Override
	public void hideAd(int[] adTypes) {
		// A null or empty array does nothing.
		if(adTypes == null || adTypes.length <= 0){
			return;
		}
		for(int adType : adTypes){
			// Codes handled: 1 front, 3 corner, 4 pause, 5 video-in, 6 common pause, 100 the front
			// ad's jump image. Any other code is ignored but still logged.
			switch(adType){
			case 1:
				if(mAdFrontContainer != null)
					mAdFrontContainer.hide();
				break;
			case 4:
				if(mAdPauseContainer != null)
					mAdPauseContainer.hide();
				// Clearing the stored item makes isPauseAdShow return false afterwards.
				mAdItem = null;
				break;
			case 5:
				if(mAdVideoInContainer != null)
					mAdVideoInContainer.hide();
				break;
			case 3:
				if(mAdCornerContainer != null)
					mAdCornerContainer.hide();
				break;
			case 100:
				hideFrontAdRedirect();
				break;
			case 6:
				if(mAdCommonPauseContainer != null)
					mAdCommonPauseContainer.hide();
				mAdItem = null;
				break;
			}
			
			if(LogUtils.mIsDebug)
				LogUtils.d(TAG, "hideAdOverlay() type=" + adType);
		}	
	}

	public void showAd(int[] adTypes) {
		if(adTypes == null || adTypes.length <= 0){
			return;
		}
		// Only code 100, the front ad redirect, has an effect here; other codes are skipped.
		for(int adType : adTypes){
			switch(adType){
			case 100:
				showFrontAdRedirect();
				break;
			}
		}
	}
	
	public void skipAd(){
		if(mAdFrontContainer != null){
			mAdFrontContainer.skipAd();
		}
	}

	public boolean isEnableSkipAd() {
		return true;
	}

	public boolean isEnableClickThroughAd() {
		return isEnableFrontAdRedirect();
	}

	/**
	 * Returns a single-element list with the front ad's jump image value, or null when there is no
	 * front container.
	 */
	public List<Integer> getShowThroughType() {
		List<Integer> ret = null;
		if(mAdFrontContainer != null){
			ret = new ArrayList<Integer>();
			ret.add(mAdFrontContainer.getJumpImgShow());
		}
		return ret;
	}
	
	public void startPurchasePage(){
		if(mAdFrontContainer != null){
			mAdFrontContainer.startPurchasePage();
		}
	}

	public List<Integer> getShowThroughState() {
		List<Integer> ret = null;
		if(mAdFrontContainer != null){
			ret = new ArrayList<Integer>();
			ret.add(mAdFrontContainer.getJumpImgState());
		}
		return ret;
	}

	@Override
	public void setVideoInAdInfo(AdItem builtInAdItem) {
		mAdVideoInContainer.setAdData(builtInAdItem);
	}

	@Override
	public void setWebViewParams(WebViewParams wParams) {
		if (mAdFrontContainer != null) {
			mAdFrontContainer.setWebViewParams(wParams);
		}
	}

	@Override
	public void setAdStateChangeListener(OnAdStateChangeListener l) {
		if(LogUtils.mIsDebug)
			LogUtils.d(TAG, "setAdStateChangeListener()");
		// The same listener goes to all five layers, so one callback receives events from every ad
		// type.
		mAdFrontContainer.setAdStateChangeListener(l);
		mAdPauseContainer.setAdStateChangeListener(l);
		mAdCornerContainer.setAdStateChangeListener(l);
		mAdVideoInContainer.setAdStateChangeListener(l);
		mAdCommonPauseContainer.setAdStateChangeListener(l);
	}

	public List<Integer> getShownAdType() {
		List<Integer> list = new ArrayList<Integer>();
		
		// Adds code 4 whenever isPauseAdShow is true, whichever pause layer is showing.
		if(isPauseAdShow()){
			list.add(4);
		}
		
		return list;
	}

	@Override
	public void hideAll() {
		if(LogUtils.mIsDebug)
			LogUtils.d(TAG, "hideAll()");
		mAdFrontContainer.hide();
		mAdCornerContainer.hide();
		mAdPauseContainer.hide();
		mAdCommonPauseContainer.hide();
		mAdVideoInContainer.hide();
		// Clearing the item means isPauseAdShow reports false until setPauseAdInfo runs again.
		mAdItem = null;
	}

}
