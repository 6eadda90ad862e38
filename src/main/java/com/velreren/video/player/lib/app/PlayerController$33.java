package com.velreren.video.player.lib.app;

import android.os.Bundle;

import com.velreren.sdk.event.SpecialEvent;
import com.velreren.sdk.player.OverrideableBuilder;
import com.velreren.sdk.player.Overrideables;
import com.velreren.sdk.player.SourceType;
import com.velreren.video.player.lib.UniPlayerSdkManager;
import com.velreren.video.player.player.IUniPlayer;
import com.velreren.video.player.player.IUniPlayer$OnAdInfoListener;
import com.velreren.video.player.uniplayersdk.ads.AdItem;
import com.velreren.video.utils.LogUtils;

class PlayerController$33 implements IUniPlayer$OnAdInfoListener
{
    final PlayerController controller;
    
    PlayerController$33(PlayerController controller)
    {
        this.controller = controller;
    }

    /**
     * Maps player ad events to reminder codes. Codes without a case here pass through unchanged in
     * default.
     */
    public void onAdInfo(IUniPlayer player, int what, Object extra)
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(controller.TAG, "onAdInfo(what=" + what + ", extra=" + extra + ")");
        }
        switch (what) {
            case 100: {
                AdItem item = (AdItem) extra;
                // extra must be an AdItem. Only type 2 with a deliver type other than 4 reminds:
                // 304 for carousel sources, 302 otherwise.
                if (item.getType() == 2 && item.getAdDeliverType() != 4) {
                    if (controller.mProvider != null && controller.mProvider.getSourceType() == SourceType.CAROUSEL) {
                        controller.mMessageReminder.onAdInfo(304, null);
                        break;
                    }
                    controller.mMessageReminder.onAdInfo(302, null);
                }
                break;
            }
            case 200:
                controller.mMessageReminder.onAdInfo(200, extra);
                break;
            case 300:
                controller.mMessageReminder.onAdInfo(300, extra);
                break;
            case 301:
                if (controller.mOverlay != null) {
                    // Seeking is locked in both the overlay and key handling while mMidAdComing is
                    // set. Case 302 undoes all three.
                    controller.mOverlay.setSeekEnabled(false);
                }
                if (controller.mKeyEventHelper != null) {
                    controller.mKeyEventHelper.setSeekEnabled(false);
                }
                controller.mMidAdComing = true;
                // No 301 reminder for carousel sources or when there is no provider.
                if (controller.mProvider != null && controller.mProvider.getSourceType() != SourceType.CAROUSEL) {
                    controller.mMessageReminder.onAdInfo(301, extra);
                }
                break;
            case 302:
                if (controller.mOverlay != null) {
                    // The tip is hidden only for non-VIP videos. Seek is re-enabled whatever the
                    // video.
                    if (player != null && player.getVideo() != null && !player.getVideo().isVip()) {
                        controller.mOverlay.hideTip();
                    }
                    controller.mOverlay.setSeekEnabled(true);
                }
                if (controller.mKeyEventHelper != null) {
                    controller.mKeyEventHelper.setSeekEnabled(true);
                }
                controller.mMidAdComing = false;
                // Forwarded as 303, because 302 is already used by case 100.
                controller.mMessageReminder.onAdInfo(303, extra);
                break;
            case 400:
                controller.mMessageReminder.onAdInfo(400, extra);
                break;
            case 500:
                if (controller.mSpecialEventListener != null) {
                    controller.mSpecialEventListener.onSpecialEvent(new SpecialEvent(SpecialEvent.EventType.STARTUP_AD_REDIRECT));
                }
                break;
            case 501:
                // Only a non-null Bundle whose action is purchase does anything. Other actions are
                // ignored.
                if (extra != null) {
                    Bundle bundle = (Bundle) extra;
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(controller.TAG, "onAdInfo, bundle=" + bundle);
                    }
                    if ("purchase".equals(bundle.getString("action"))) {
                        // after a purchase, replay with ads skipped
                        OverrideableBuilder builder = new OverrideableBuilder();
                        builder.append(Overrideables.IS_SKIP_AD, new PlayerController$33$1(this));
                        // Registered before replayInner so the override is in place when the
                        // replay begins.
                        UniPlayerSdkManager.getInstance().addOverrides(builder);
                        controller.replayInner();
                        if (controller.mSpecialEventListener != null) {
                            controller.mSpecialEventListener.onSpecialEvent(new SpecialEvent(SpecialEvent.EventType.AD_HIDE));
                        }
                    }
                }
                break;
            case 502:
                controller.handleBuy(17);
                break;
            default:
                controller.mMessageReminder.onAdInfo(what, extra);
                break;
        }
    }
}
