/*
 * Hosts the pause-ad overlays, one normally and two side by side in three-dimensional mode, and
 * forwards show, hide, ad data, screen and enable calls to each of them. Listener, screen state
 * and zoom are kept in fields so overlays built later start with the current values. The overlays
 * exist only after the first setThreeDimensional call, and until then every forwarding method does
 * nothing. When an ad needs a QR code, setAdData also starts an asynchronous QR image load whose
 * bitmap goes to every overlay.
 */
package com.velreren.video.player.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velreren.video.player.ads.IAdProfile;
import com.velreren.video.player.ui.OnAdStateChangeListener;
import com.velreren.video.player.ui.QiyiAdView;
import com.velreren.video.player.uniplayersdk.ads.AdItem;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Ad overlay used for showing pause ads
 * 
 */
public class AdPauseContainer extends LinearLayout {
	private static final String TAG = "Player/Ui/AdPauseContainer";
	/**
	 * Overlay count for the next build: 1, or 2 in three-dimensional mode.
	 */
	private int mControllerCount = 1;
	private boolean mInitized;
	private boolean mIsFullScreen;
	private float mRatio;
	private boolean mIsTouchMode;
	private AdUIStyle mAdUIStyle;
	private IAdProfile mAdProfile;
	
	List<AdPauseOverlay> mControllers = new ArrayList<AdPauseOverlay>(2);
	
	private OnAdStateChangeListener mAdStateChangeListener;
	private QiyiAdView.OnPauseOverlayShowListener mAdShowListener;

	/**
	 * Overlays are created with this context, and only the four-argument constructor sets it.
	 */
	private Context mContext;

	public AdPauseContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdPauseContainer(Context context) {
		super(context);
	}

	public AdPauseContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public AdPauseContainer(Context context, boolean isTouchMode, AdUIStyle adUIStyle, IAdProfile adProfile){
		this(context);
		mContext = context;
		mIsTouchMode = isTouchMode;
		mAdUIStyle = adUIStyle;
		mAdProfile = adProfile;
	}
	
	public void show() {
		for (AdPauseOverlay controller : mControllers) {
			controller.show();
		}
	}
	
	public void hide(){
		for (AdPauseOverlay controller : mControllers) {
			controller.hide();
		}
	}
	
	public void setAdData(final AdItem ad) {
		if (LogUtils.mIsDebug)
			LogUtils.d(TAG, "setAdData()"
					+ " mControllers="+mControllers.size());
		
		for (AdPauseOverlay controller : mControllers) {
			controller.setAdData(ad);
		}
		
		String qUrl;
		// The QR load starts only when the ad has an image URL, needs a QR code and has a QR item
		// with a URL. The overlays have already received the ad above.
		if (ad != null && !StringUtils.isEmpty(ad.getImageUrl())
				&& ad.isNeedQR() && ad.getQRItem() != null
				&& !StringUtils.isEmpty(qUrl =ad.getQRItem().getUrl())) {
			PlayerAdUiUtils.startQRImageAsync(qUrl, mOnQRLoadListener, ad);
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

		// Only the first call builds overlays. Switching mode later changes mControllerCount but
		// leaves the existing overlays as they were built.
		if (!mInitized)
			updateAdPauseOverlay(isThreeDimensional);
	}
	
	private void updateAdPauseOverlay(boolean isThreeDimensional){
		if (LogUtils.mIsDebug)
			LogUtils.d(TAG, "updateAdPauseOverlay()"
					+" enable="+isThreeDimensional);

		mInitized = true;
		// Clearing both the list and the child views keeps mControllers and the layout in step.
		mControllers.clear();
		removeAllViews();

		for (int i = 0; i < mControllerCount; i++) {
			AdPauseOverlay ctrller = new AdPauseOverlay(mContext,mIsTouchMode,mAdUIStyle, mAdProfile);
			// The pause-show listener is handed over only here, so it must be set before
			// setThreeDimensional to reach the overlays.
			ctrller.setAdStateChangeListener(mAdStateChangeListener);
			ctrller.setPauseShowListener(mAdShowListener);
			ctrller.setThreeDimensional(isThreeDimensional);
			ctrller.switchScreen(mIsFullScreen, mRatio);
			mControllers.add(ctrller);
			// Full size with weight 1 splits the space evenly when there are two overlays.
			addView(ctrller, new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, 1));
		}
	}

	/**
	 * Reports only the first overlay's state, and returns false when none has been built.
	 */
	public boolean isPauseAdShow() {
		for (AdPauseOverlay controller : mControllers) {
			return controller.isPauseAdShow();
		}
		
		return false;
	}

	public void setAdStateChangeListener(OnAdStateChangeListener listener) {
		mAdStateChangeListener = listener;
		for (AdPauseOverlay ctrller : mControllers) {
			ctrller.setAdStateChangeListener(listener);
		}
	}

	public void switchScreen(boolean isFullScreen, float zoomRatio) {
		if (LogUtils.mIsDebug)
			LogUtils.d(TAG, "switchScreen()"
					+ " isFullScreen=" + isFullScreen + ", zoomRatio=" + zoomRatio);

		mIsFullScreen = isFullScreen;
		mRatio = zoomRatio;

		for (AdPauseOverlay controller : mControllers) {
			controller.switchScreen(mIsFullScreen, mRatio);
		}
	}

	public void enableShow(boolean show) {
		for (AdPauseOverlay controller : mControllers) {
			controller.enableShow(show);
		}
	}

	public void setPauseShowListener(QiyiAdView.OnPauseOverlayShowListener listener) {
		mAdShowListener = listener;
	}

	/**
	 * Each overlay gets the bitmap together with the ad it belongs to.
	 */
	private OnLoadQRListener mOnQRLoadListener = new OnLoadQRListener() {

		@Override
		public void onSuccess(AdItem adItem, Bitmap bmp) {
			if (LogUtils.mIsDebug)
				LogUtils.d(TAG, "OnPauseQRImageFetched(" + bmp + ")");
			for (AdPauseOverlay controller : mControllers) {
				controller.setQRBitmap(adItem, bmp);
			}
		}
	};
}
