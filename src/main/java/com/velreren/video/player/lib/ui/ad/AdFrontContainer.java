/*
 * Holds the front ad overlays in a LinearLayout and forwards calls to them. The overlays are
 * created when first needed by updateAdFrontOverlay2, on the first show2 or on
 * setThreeDimensional, and the listener and the full-screen and zoom settings stored here are
 * applied to each new overlay. Show, hide, data, screen and listener calls go to every overlay,
 * while the jump, query, change and skip calls use only the first.
 */
package com.velreren.video.player.lib.ui.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velreren.sdk.player.AdItem;
import com.velreren.sdk.player.ui.OnAdStateChangeListener;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 前贴广告容器，将调用转发给其中的 AdFrontOverlay.
 */
public class AdFrontContainer extends LinearLayout {

	/**
	 * Fixed at 1, so a single overlay is built.
	 */
	private int overlayCount = 1;
	private List<AdFrontOverlay> overlays;
	private boolean overlaysInitialized;
	private AdUIStyle uiStyle;
	private boolean threeDimensional;
	private Context context;
	private boolean fullScreen;
	private float zoomRatio;
	private OnAdStateChangeListener adStateListener;

	public AdFrontContainer(Context context) {
		super(context);
		this.context = context;
		overlays = new ArrayList<AdFrontOverlay>(2);
	}

	public AdFrontContainer(Context context, boolean threeDimensional, AdUIStyle uiStyle) {
		this(context);
		this.context = context;
		this.threeDimensional = threeDimensional;
		this.uiStyle = uiStyle;
	}

	/**
	 * On first use, builds the overlays with three-dimensional text turned off before showing.
	 */
	public void show2(int type) {
		if(!overlaysInitialized) {
			updateAdFrontOverlay2(false);
		}
		if (LogUtils.mIsDebug) LogUtils.d("Player/Ui/AdFrontContainer", "show()");
		for (AdFrontOverlay overlay : overlays) {
			overlay.showAd(type);
		}
	}

	public void hide2() {
		if (LogUtils.mIsDebug) LogUtils.d("Player/Ui/AdFrontContainer", "hide()");
		for (AdFrontOverlay overlay : overlays) {
			overlay.hideAd();
		}
	}

	/**
	 * The item is not stored here; before any overlay exists, this call has no effect.
	 */
	public void setAdData(AdItem item) {
		if (LogUtils.mIsDebug) LogUtils.d("Player/Ui/AdFrontContainer", "setAdData() mControllers=" + overlays.size());
		for (AdFrontOverlay overlay : overlays) {
			overlay.setAdData(item);
		}
	}


	public void setThreeDimensional(boolean threeDimensional) {

		updateAdFrontOverlay2(threeDimensional);
	}

	@SuppressWarnings("deprecation")
	private void updateAdFrontOverlay2(boolean threeDimensional) {
		if (LogUtils.mIsDebug) LogUtils.d("Player/Ui/AdFrontContainer", "updateAdFrontOverlay() =" + threeDimensional);
		overlaysInitialized = true;
		overlays.clear();
		removeAllViews();
		for (int i = 0; i < overlayCount; i++) {
			AdFrontOverlay overlay = new AdFrontOverlay(context, this.threeDimensional, uiStyle);
			overlay.setAdStateChangeListener(adStateListener);
			overlay.setThreeDimensional(threeDimensional);
			overlay.switchScreen(fullScreen, zoomRatio);
			overlays.add(overlay);
			// FILL_PARENT is deprecated, which the suppression above covers.
			LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			addView(overlay, layoutParams);
		}
	}

	/**
	 * Stored so that overlays built later get the same values.
	 */
	public void switchScreen4(boolean fullScreen, float zoomRatio) {
		if (LogUtils.mIsDebug) LogUtils.d("Player/Ui/AdFrontContainer", "switchScreen() isFullScreen=" + fullScreen + ", zoomRatio=" + zoomRatio);
		this.fullScreen = fullScreen;
		this.zoomRatio = zoomRatio;
		for (AdFrontOverlay overlay : overlays) {
			overlay.switchScreen(fullScreen, zoomRatio);
		}
	}

	public void setAdStateChangeListener(OnAdStateChangeListener l) {
		this.adStateListener = l;
		for (AdFrontOverlay overlay : overlays) {
			overlay.setAdStateChangeListener(l);
		}
	}

	/**
	 * Returns false when no overlay exists yet.
	 */
	public boolean isEnableJump2() {
		boolean result = false;
		if (!ListUtils.isEmpty(overlays)) {
			AdFrontOverlay overlay = overlays.get(0);
			if (overlay != null) {
				result = overlay.isJumpEnabled();
			}
		}
		if (LogUtils.mIsDebug) LogUtils.d("Player/Ui/AdFrontContainer", "isEnableJump() jump=" + result);
		return result;
	}

	public void jump() {
		if(!ListUtils.isEmpty(overlays)) {
			AdFrontOverlay overlay = overlays.get(0);
			if (overlay != null) {
				overlay.jumpFrontAd2();
			}
		}
	}

	/**
	 * Tells the first overlay to hide its jump image.
	 */
	public void resumeOverlay() {
		if(!ListUtils.isEmpty(overlays)) {
			AdFrontOverlay overlay = overlays.get(0);
			if (overlay != null) {
				overlay.hideJumpImg2();
			}
		}		
	}

	public boolean isJumpImgShow2() {
		boolean result = false;
		if(!ListUtils.isEmpty(overlays)) {
			AdFrontOverlay overlay = overlays.get(0);
			if (overlay != null) {
				result = overlay.isJumpImgShow3();
			}
		}
		if (LogUtils.mIsDebug) LogUtils.d("Player/Ui/AdFrontContainer", "isJumpImgShow() show=" + result);
		return result;
	}

	public void onAdChange(int position, AdItem.AdType adType) {
		if (LogUtils.mIsDebug) LogUtils.d("Player/Ui/AdFrontContainer", "adChange()");
		if (!ListUtils.isEmpty(overlays)) {
			AdFrontOverlay overlay = overlays.get(0);
			if (overlay != null) {
				overlay.onAdChange(position, adType);
			}
		}
	}
	
	public void dismissOverlay(){
		if(!ListUtils.isEmpty(overlays)) {
			AdFrontOverlay overlay = overlays.get(0);
			if(overlay != null) {
				overlay.skipAd2();
			}
		}
	}

}
