/*
 * Lays out the pause-ad overlays: one AdPauseOverlay normally, two when built in 3D mode, each
 * with equal weight and filling the parent. Show, hide, ad data, enable state, scale and the
 * state-change listener are forwarded to every overlay. Listeners, full-screen flag and zoom ratio
 * are remembered so overlays built later receive them. Overlays are built only on the first
 * setThreeDimensional call; until then the list is empty and the forwarding calls do nothing.
 */
package com.velreren.video.player.lib.ui.ad;

import android.content.Context;
import android.widget.LinearLayout;

import com.velreren.sdk.player.AdItem;
import com.velreren.sdk.player.ui.OnAdStateChangeListener;
import com.velreren.video.player.lib.ui.PauseShowListener;
import com.velreren.video.player.lib.utils.StringArrayUtils;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AdPauseContainer extends LinearLayout {

	private Context context;
	private boolean enabled;
	private AdUIStyle adUIStyle;

	private OnAdStateChangeListener adStateChangeListener;
	private PauseShowListener pauseShowListener;

	/**
	 * Read only when overlays are built, so changes after the first build have no effect.
	 */
	private int overlayCount = 1;
	List<AdPauseOverlay> overlays = new ArrayList<AdPauseOverlay>(2);
	/**
	 * Bound to this container and passed to QrCodeLoader, so QR load results come back here.
	 */
	private AdPauseListener pauseListener = new PauseContainerCallback(this);
	private boolean fullScreen;
	private float zoomRatio;
	/**
	 * Set on the first build; later setThreeDimensional calls skip rebuilding.
	 */
	private boolean initialized;


	public AdPauseContainer(Context context) {
		super(context);
	}

	public AdPauseContainer(Context context, boolean enabled,
			AdUIStyle adUIStyle) {
		this(context);
		this.context = context;
		this.enabled = enabled;
		this.adUIStyle = adUIStyle;
	}

	public void show() {
		for (AdPauseOverlay adPauseOverlay : overlays) {
			adPauseOverlay.setStateShown();
		}
	}
	public void hide() {
		for (AdPauseOverlay adPauseOverlay : overlays) {
			adPauseOverlay.hidePauseAd2();
		}
	}

	/**
	 * Passes data to every overlay even when null, then starts a QR load only if the ad has an
	 * image URL, needs a QR code and has a non-empty QR URL.
	 */
	public void setAdData(AdItem data) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("Player/Ui/AdPauseContainer", "setAdData() mControllers=" + overlays.size());
		}
		for (AdPauseOverlay ct : overlays) {
			ct.setAdData(data);
		}
		if (data != null &&
				!StringArrayUtils.isEmpty(new String[]{data.getImageUrl()})) {
			AdItem.QRItem qrItem = data.getQRItem();
			if (data.isNeedQR() && qrItem != null) {
				String qrUrl = qrItem.getUrl();
				if (!StringArrayUtils.isEmpty(new String[]{qrUrl})) {
					QrCodeLoader.load(qrUrl, pauseListener, data);
				}
			}

		}
	}

	/**
	 * 暂停页暂未有3／2D切换
	 */
	public void setThreeDimensional(boolean enable) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("Player/Ui/AdPauseContainer", "setThreeDimensional()");
		}
		if (enable) {
			overlayCount = 2;
		} else {
			overlayCount = 1;
		}
		if (!initialized) {
			updateAdPauseOverlay2(enable);
		}
	}

	/**
	 * Discards any existing overlays and child views, then builds overlayCount new ones with the
	 * current listeners, 3D flag and scale.
	 */
	private void updateAdPauseOverlay2(boolean enable) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("Player/Ui/AdPauseContainer", "updateAdPauseOverlay() enable=" + enable);
		}
		initialized = true;
		overlays.clear();
		removeAllViews();
		for (int i = 0; i < overlayCount; i++) {
			AdPauseOverlay view = new AdPauseOverlay(context, enabled, adUIStyle);
			view.setAdStateChangeListener(adStateChangeListener);
			view.setPauseShowListener(pauseShowListener);
			view.setThreeDimensional(enable);
			//新添加的暂停页面恢复到合适zoom下
			view.applyScale(fullScreen, zoomRatio);
			overlays.add(view);
			addView(view, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));

		}
	}

	/**
	 * Stored for overlays built later and also pushed to the existing ones.
	 */
	public void setAdStateChangeListener(OnAdStateChangeListener adStateChangeListener) {
		this.adStateChangeListener = adStateChangeListener;
		for (AdPauseOverlay view : overlays) {
			view.setAdStateChangeListener(adStateChangeListener);
		}
	}

	/**
	 * Stored so overlays built later start at the same scale.
	 */
	public void switchScreen5(boolean isFullScreen, float zoomRatio) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("Player/Ui/AdPauseContainer", "switchScreen()" + " isFullScreen=" + isFullScreen
					+ ", zoomRatio=" + zoomRatio);
		}
		this.fullScreen = isFullScreen;
		this.zoomRatio = zoomRatio;
		for (AdPauseOverlay view : overlays) {
			view.applyScale(isFullScreen, zoomRatio);
		}
	}

	/**
	 * Reports only the first overlay's state; false when no overlays exist.
	 */
	public boolean isShowing() {
		for (AdPauseOverlay adPauseOverlay : overlays) {
			return adPauseOverlay.isPauseAdShow3();
		}

		return false;
	}

	/**
	 * Stored only; overlays already built keep the listener they were given.
	 */
	public void setPauseShowListener(PauseShowListener pauseShowListener) {
		this.pauseShowListener = pauseShowListener;
	}

	public void setOverlayEnabled(boolean enable) {
		for (AdPauseOverlay adPauseOverlay : overlays) {
			adPauseOverlay.setEnableShow(enable);
		}
	}

}
