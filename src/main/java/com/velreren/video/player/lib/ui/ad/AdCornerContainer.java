/*
 * Holds one or two AdCornerOverlay views side by side and forwards each call to all of them.
 * Overlays exist only after setThreeDimensional, which rebuilds the whole set on every call;
 * before that, the forwarding methods reach no overlay. The listener, screen mode and zoom ratio
 * are stored so rebuilt overlays start with the latest values. setAdData starts one QR download
 * per item, and the result goes to qrListener.
 */
package com.velreren.video.player.lib.ui.ad;

import android.content.Context;
import android.widget.LinearLayout;

import com.velreren.sdk.player.AdItem;
import com.velreren.sdk.player.ui.OnAdStateChangeListener;
import com.velreren.video.player.lib.utils.StringArrayUtils;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 角标容器
 */
public class AdCornerContainer extends LinearLayout {
    private Context context;
    /**
     * 1 or 2, as set by setThreeDimensional.
     */
    private int overlayCount = 1; //广告位个数
    private OnAdStateChangeListener adStateChangeListener; // 广告监听
    private AdUIStyle uiStyle; // ui样式
    /**
     * 0 until switchScreen3 is called; new overlays are created with whatever value is stored.
     */
    private float zoomRatio; // 放大倍数
    private boolean fullScreen; // 全半屏
    /**
     * Comes from the constructor's enableAd and is passed to each overlay's constructor; it is
     * separate from the is3d value given to setThreeDimensional.
     */
    private boolean threeDimensional; // 3d
    private AdPauseListener qrListener = new CornerContainerQrListener(this);
    List<AdCornerOverlay> overlays = new ArrayList<AdCornerOverlay>(2); // 广告浮层

    public AdCornerContainer(Context context) {
        super(context);
        this.context = context;
    }

    public AdCornerContainer(Context context, boolean enableAd, AdUIStyle style) {
        this(context);
        this.context = context;
        this.threeDimensional = enableAd;
        this.uiStyle = style;
    }

    /**
     * 结束
     */
    public void hide() {
        // Each method here calls one overlay method per overlay and adds no logic of its own; the
        // overlay method names differ from these.
        for (AdCornerOverlay overlay : overlays) {
            overlay.showMiddleAdEnd2();
        }
    }

    /**
     * 显示内容
     */
    public void showPause() {
        for (AdCornerOverlay overlay : overlays) {
            overlay.showMiddleAdPlaying2();
        }
    }

    /**
     * 通知各浮层隐藏广告
     */
    public void showCorner() {
        for (AdCornerOverlay overlay : overlays) {
            overlay.hideAd2();
        }
    }

    /**
     * 设置3D效果，启用2个广告浮层
     */
    public void setThreeDimensional(boolean is3d) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/AdCornerContainer", "setThreeDimensional()");
        }
        if (is3d) {
            overlayCount = 2;
        }else {
            overlayCount = 1;
        }
        // Unlike AdCommonPauseContainer, this rebuilds the overlays on every call even when the
        // count is unchanged, so the new overlays have not received any earlier setAdData item.
        updateOverlays(is3d);
    }

    /**
     * 更新广告浮层信息
     */
    private void updateOverlays(boolean is3d) {
        // The list and the child views are cleared together, so overlays always matches the
        // children.
        overlays.clear();
        removeAllViews();
        for (int i = 0; i < overlayCount; i++) {
            AdCornerOverlay overlay = new AdCornerOverlay(context, threeDimensional, uiStyle);
            overlay.setAdStateChangeListener(adStateChangeListener);
            overlay.setThreeDimensional(is3d);
            overlay.switchScreen(fullScreen, zoomRatio);
            overlays.add(overlay);
            // Each overlay has weight 1 in the default horizontal orientation, so two overlays
            // split the width in halves.
            addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
        }
    }

    /**
     * 添加广告监听
     */
    public void setAdStateChangeListener(OnAdStateChangeListener listener) {
        adStateChangeListener = listener;
        for (AdCornerOverlay overlay : overlays) {
            overlay.setAdStateChangeListener(listener);
        }
    }

    /**
     * 全半屏切换
     * @param isFullScreen 是否全屏
     * @param ratio 放大倍数
     */
    public void switchScreen3(boolean isFullScreen, float ratio) {
        this.fullScreen = isFullScreen;
        this.zoomRatio = ratio;
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/AdCornerContainer", "switchScreen() isFullScreen="+isFullScreen+", zoomRatio="+ratio);
        }
        for (AdCornerOverlay overlay : overlays) {
            overlay.switchScreen(isFullScreen, ratio);
        }
    }

    /**
     * 设置广告信息
     */
    public void setAdData(AdItem item) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/AdCornerContainer", "setAdData() mControllers="+overlays.size());
        }
        for (AdCornerOverlay overlay : overlays) {
            overlay.setAdData(item);
        }

        // QR download checks, in order: an item with an image URL and a QRItem, then a positive
        // flip count with the QR flag set, then a non-empty QR URL. Any failure returns after the
        // overlays have already received the item.
        if (item == null || StringArrayUtils.isEmpty(new String[]{item.getImageUrl()}) || item.getQRItem() == null) {
            return;
        }

        if (item.getFlipTimes() <= 0 || !item.isNeedQR()) {
            return;
        }

        String qrUrl = item.getQRItem().getUrl();
        if (StringArrayUtils.isEmpty(new String[]{qrUrl})) {
            return;
        }

        // One download per call, whatever the number of overlays, and it starts even when no
        // overlay exists yet.
        QrCodeLoader.load(qrUrl, qrListener, item);
    }
}
