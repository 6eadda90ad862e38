/*
 * Hosts the video-in ad overlays, one normally and two side by side in three-dimensional mode, and
 * forwards show, hide, ad data, screen, pause and restart calls to each one. It follows the same
 * pattern as AdPauseContainer, but has no QR loading and no pause-show listener, and its overlays
 * take only a context. Listener, screen state and zoom are cached so overlays built later start
 * from them. The overlays exist only after the first setThreeDimensional call.
 */
package com.velreren.video.player.ui.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velreren.video.player.ads.IAdProfile;
import com.velreren.video.player.ui.OnAdStateChangeListener;
import com.velreren.video.player.uniplayersdk.ads.AdItem;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad container holding the video-in ad overlays
 * 
 */
public class AdVideoInContainer extends LinearLayout {
	private static final String TAG = "Player/Ui/AdVideoInContainer";
	/**
	 * Overlay count for the next build; only the first build reads it.
	 */
	private int mControllerCount = 1;
	private boolean mInitized;
	private boolean mIsFullScreen;
	private float mRatio;
	private List<AdVideoInOverlay> mControllers = new ArrayList<AdVideoInOverlay>(2);
	
	private OnAdStateChangeListener mAdStateChangeListener;
	private Context mContext;
	private IAdProfile mAdProfile;

	public AdVideoInContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdVideoInContainer(Context context) {
		super(context);
	}

	public AdVideoInContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Only this constructor sets mContext; overlays are created with getContext(). The other
	 * constructors leave it null.
	 */
	public AdVideoInContainer(Context context, boolean isTouchMode, AdUIStyle adUIStyle, IAdProfile adProfile){
		this(context);
		mContext = context;
		mAdProfile = adProfile;
	}
	
	public void show() {
		for (AdVideoInOverlay controller : mControllers) {
			controller.show();
		}
	}
	
	public void hide(){
		for (AdVideoInOverlay controller : mControllers) {
			controller.hide();
		}
	}
	
	public void setAdData(final AdItem ad) {
		if (LogUtils.mIsDebug)
			LogUtils.d(TAG, "setAdData()"
					+ " mControllers="+mControllers.size());
		
		for (AdVideoInOverlay controller : mControllers) {
			controller.setAdData(ad);
		}
	}

	public void setThreeDimensional(boolean isThreeDimensional) {
		if (LogUtils.mIsDebug)
			LogUtils.d(TAG, "setThreeDimensional()");

		if (isThreeDimensional) {
			mControllerCount = 2;
		} else {
			mControllerCount = 1;
		}

		// Only the first call builds overlays. Later calls update mControllerCount alone, so the
		// overlay count stays as first built.
		if (!mInitized)
			updateAdPauseOverlay(isThreeDimensional);
	}
	
	private void updateAdPauseOverlay(boolean isThreeDimensional){
		if (LogUtils.mIsDebug)
			LogUtils.d(TAG, "updateAdPauseOverlay()"
					+" enable="+isThreeDimensional);

		mInitized = true;
		mControllers.clear();
		removeAllViews();

		for (int i = 0; i < mControllerCount; i++) {
			AdVideoInOverlay ctrller = new AdVideoInOverlay(getContext());
			// The cached listener, screen mode and zoom are applied so a new overlay starts in the
			// same state the container was told about.
			ctrller.setAdStateChangeListener(mAdStateChangeListener);
			ctrller.setThreeDimensional(isThreeDimensional);
			ctrller.switchScreen(mIsFullScreen, mRatio);
			mControllers.add(ctrller);
			addView(ctrller, new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, 1));
		}
	}

	public void setAdStateChangeListener(OnAdStateChangeListener listener) {
		mAdStateChangeListener = listener;
		for (AdVideoInOverlay ctrller : mControllers) {
			ctrller.setAdStateChangeListener(listener);
		}
	}

	public void switchScreen(boolean isFullScreen, float zoomRatio) {
		if (LogUtils.mIsDebug)
			LogUtils.d(TAG, "switchScreen()"
					+ " isFullScreen=" + isFullScreen + ", zoomRatio=" + zoomRatio);

		mIsFullScreen = isFullScreen;
		mRatio = zoomRatio;

		for (AdVideoInOverlay controller : mControllers) {
			controller.switchScreen(mIsFullScreen, mRatio);
		}
	}

	/**
	 * Pause and restart are forwarded as they are; with no overlays built yet they do nothing.
	 */
	public void notifyPause() {
		for (AdVideoInOverlay controller : mControllers) {
			controller.notifyPause();
		}
	}

	public void notifyRestart() {
		for (AdVideoInOverlay controller : mControllers) {
			controller.notifyRestart();
		}
	}
}
