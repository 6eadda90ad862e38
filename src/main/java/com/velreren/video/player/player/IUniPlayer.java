/*
 * Extends the SDK media player contract with ad handling: info codes for ad events, an ad profile
 * and controller, ad skipping, web view settings and listeners for first rendering and ad info. It
 * also adds a generic invokeOperation entry point that takes an InvokeParameter, which is the type
 * the Override*Params builders in this package produce.
 */
package com.velreren.video.player.player;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.IQiyiAdController;
import com.velreren.video.player.ads.IAdProfile;
import com.velreren.video.player.ui.ad.WebViewParams;
import com.velreren.video.player.uniplayersdk.InvokeParameter;

public interface IUniPlayer extends IMediaPlayer {

    /**
     * 基本构件广告指令
     */
    int AD_INFO_ITEM = 100;

    /**
     * 前贴广告指令
     */
    int AD_INFO_FRONT_AD_CHANGE = 200;

    /**
     * 中插广告指令
     */
    int AD_INFO_MIDDLE_AD_CHANGE = 300;
    /**
     * The middle-ad codes share the 300 range with AD_INFO_MIDDLE_AD_CHANGE. The codes are grouped
     * by hundreds for each ad kind, and the click-through and tip events share the 500 range.
     */
    int AD_INFO_MIDDLE_AD_READY = 301;
    int AD_INFO_MIDDLE_AD_SKIPPED = 302;

    int AD_INFO_FUTURE_AD_INFO = 400;

    int AD_INFO_CLICKTHROUGH_AD_SHOW = 500;
    int AD_INFO_CLICKTHROUGH_AD_HIDE = 501;

    int AD_INFO_TIP_CLICKED = 502;

    IAdProfile getAdProfile();

    int getPlayerType();

    /**
     * 跳过广告
     */
    void skipAd(int module, int code);

    void setWebViewParams(WebViewParams wvp);

    interface OnVideoStartRenderingListener {
        void onVideoStartRendering(IUniPlayer player, IMedia video);
    }

    void setOnVideoStartRenderingListener(OnVideoStartRenderingListener l);

    /**
     * 广告信息监听器。
     * <ul>
     * <li>AD_INFO_FRONT_AD_CHANGE - 前贴广告信息</li>
     * <li>AD_INFO_MIDDLE_AD_CHANGE - 中插广告信息</li>
     * <li>AD_INFO_FUTURE_AD_INFO</li>
     * </ul>
     */
    interface OnAdInfoListener {
        /**
         * what carries one of the AD_INFO_* codes listed above. infoBean is typed Object, so the
         * receiver must know which concrete type goes with each code before it casts.
         */
        void onAdInfo(IUniPlayer player, int what, Object infoBean);
    }
    
    void setOnAdInfoListener(OnAdInfoListener adInfoListener);

    String getPlayerMode();

    IQiyiAdController getQiyiAdController();

    /**
     * 调用接口
     */
    void invokeOperation(int type, InvokeParameter param);

}
