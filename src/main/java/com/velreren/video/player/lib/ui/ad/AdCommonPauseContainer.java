/*
 * Holds one or two AdCommonPauseOverlay views side by side and forwards each call to all of them,
 * so in 3D mode the same pause ad is shown in each half. setThreeDimensional must run first
 * because it creates the overlays. Until then mControllers is empty, and hide, showPause,
 * setAdData and switchScreen2 reach no overlay. The listener, screen mode and factor are stored
 * here so overlays built later start with the latest values. setAdData also starts one QR download
 * per item, not one per overlay, and the result goes to mQrListener.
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

/**
 * 通用暂停物料容器
 */
public class AdCommonPauseContainer extends LinearLayout {
    private Context mContext;
    private PauseShowListener mPauseShowListener;
    private OnAdStateChangeListener mAdStateChangeListener;
    /**
     * 1 for a normal layout and 2 in 3D mode; updateAdPauseOverlay creates this many overlays.
     */
    private int mControllerCount = 1; // 控件个数
    /**
     * Set true by the first updateAdPauseOverlay and never set back to false.
     */
    private boolean mInitized; // 是否初始化
    private boolean mIsFullScreen; // 全屏
    /**
     * Zoom factor for the overlays; it stays 0 until switchScreen2 stores a value, and new
     * overlays receive whatever is stored.
     */
    private float mFactor; // 倍数
    /**
     * Shared by every QR download this container starts, and created with a reference to this
     * container.
     */
    private AdPauseListener mQrListener = new PauseContainerQrListener(this);
    /**
     * Overlays in the order they were added as child views; only updateAdPauseOverlay clears and
     * refills this list.
     */
    List<AdCommonPauseOverlay> mControllers = new ArrayList<AdCommonPauseOverlay>(2);

    public AdCommonPauseContainer(Context context) {
        super(context);
        mContext = context;
    }

    public AdCommonPauseContainer(Context context, boolean enableAd, AdUIStyle style) {
        super(context);
        // mContext is set by both constructors; overlays are created with it.
        mContext = context;
    }

    /**
     * 隐藏
     */
    public void hide() {
        for (AdCommonPauseOverlay mController : mControllers) {
            mController.hide();
        }
    }

    /**
     * 是否显示广告
     */
    public boolean isPauseAdShow() {
        // Only the first overlay's state is read, because the loop breaks after one pass; with no
        // overlays the result is false.
        boolean isShow = false;
        for (AdCommonPauseOverlay mController : mControllers) {
            isShow = mController.isPauseAdShow2();
            break;
        }
        return isShow;
    }

    /**
     * 显示暂停
     */
    public void showPause() {
        for (AdCommonPauseOverlay mController : mControllers) {
            mController.showPause2();
        }
    }

    /**
     * 设置是否3D模式
     */
    public void setThreeDimensional(boolean is3d) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/AdPauseContainer", "setThreeDimensional()");
        }
        if (is3d) {
            mControllerCount = 2;
        } else {
            mControllerCount = 1;
        }
        // Overlays are built on the first call and rebuilt when a later call changes
        // mControllerCount; otherwise the overlays already created are kept.
        if (!mInitized || mControllers.size() != mControllerCount){
            updateAdPauseOverlay(is3d);
        }
    }

    /**
     * 设置广告监听
     */
    public void setAdStateChangeListener(OnAdStateChangeListener listener) {
        // Stored so overlays created later by updateAdPauseOverlay get the listener too.
        mAdStateChangeListener = listener;
        for (AdCommonPauseOverlay overlay : mControllers) {
            overlay.setAdStateChangeListener(listener);
        }
    }

    /**
     * 设置暂停图片监听
     */
    public void setPauseShowListener(PauseShowListener listener) {
        mPauseShowListener = listener;
    }

    /**
     * 设置广告信息
     */
    public void setAdData(AdItem item) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/AdPauseContainer", "setAdData() mControllers=" + mControllers.size());
        }
        // Every overlay gets the item, including null, before the QR checks below, so a null or
        // image-less item still clears what the overlays show.
        for (AdCommonPauseOverlay mController : mControllers) {
            mController.setAdData(item);
        }

        // The QR download needs, in order: a non-null item with an image URL, the QR flag set with
        // a QRItem present, and a non-empty QR URL. If any check fails, no download starts.
        if (item == null || StringArrayUtils.isEmpty(new String[]{item.getImageUrl()})){
            return;
        }

        AdItem.QRItem qrItem = item.getQRItem();
        if (!item.isNeedQR() || qrItem == null) {
            return;
        }

        String qrUrl = qrItem.getUrl();
        if (StringArrayUtils.isEmpty(new String[]{qrUrl})) {
            return;
        }

        // The item is passed with the request so the result can be tied to the ad it was fetched
        // for.
        QrCodeLoader.load(qrUrl, mQrListener, item);
    }

    /**
     * 切换全半屏
     */
    public void switchScreen2(boolean isFullScreen, float factor) {
        // Saved before forwarding so overlays rebuilt later by setThreeDimensional start in the
        // same mode and scale.
        this.mIsFullScreen = isFullScreen;
        this.mFactor = factor;
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/AdPauseContainer", "switchScreen() isFullScreen=" + isFullScreen + ", zoomRatio=" + factor);
        }
        
        for (AdCommonPauseOverlay mController : mControllers) {
            mController.switchScreen(isFullScreen, factor);
        }
    }

    /**
     * 重建暂停物料浮层
     */
    private void updateAdPauseOverlay(boolean is3d) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Ui/AdPauseContainer", "updateAdPauseOverlay() enable=" + is3d);
        }

        mInitized = true;
        // Old overlays are removed from both the list and the view tree, so mControllers always
        // matches the child views.
        mControllers.clear();
        removeAllViews();

        for (int i = 0; i < mControllerCount; i++) {
            // setThreeDimensional is called on each overlay before any setAdData reaches it; this
            // matters because the overlay reads that flag when it builds its views.
            AdCommonPauseOverlay overlay = new AdCommonPauseOverlay(mContext);
            // The pause-show listener is copied at creation; set it on the container before
            // setThreeDimensional or the overlays never get it.
            overlay.setAdStateChangeListener(mAdStateChangeListener);
            overlay.setPauseShowListener(mPauseShowListener);
            overlay.setThreeDimensional(is3d);
            overlay.switchScreen(mIsFullScreen, mFactor);
            mControllers.add(overlay);
            // Each overlay has weight 1 in LinearLayout's default horizontal orientation, so with
            // MATCH_PARENT widths two overlays each get half the width and a single overlay fills
            // it.
            addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
        }
    }
}
