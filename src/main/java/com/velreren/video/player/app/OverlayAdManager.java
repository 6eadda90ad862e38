/*
 * Routes ad events from the player to the ad overlay and schedules corner and overlay ads during
 * playback. Ad-info events of what 400 build hint items from future slot info, each armed 20 s
 * before its slot. The first start begins CheckPosHandler's one-second position polling. When a
 * hint fires, the matching listener shows mCurrentCornerAdItem or mCurrentOverlayAdItem, which
 * arrive through what 100 events. Completion, stopping, error and release stop polling and drop
 * the hint items. Overlay callbacks forward pingbacks to UniAdController, and they pause, resume,
 * stop or skip on the player captured in onPreparing.
 */
package com.velreren.video.player.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.ISdkError;
import com.velreren.video.player.ads.CommonOverlayAdHintItem;
import com.velreren.video.player.ads.CornerAdHintItem;
import com.velreren.video.player.ads.IAdHintItem;
import com.velreren.video.player.player.IUniPlayer;
import com.velreren.video.player.ui.IQiyiAdOverlay;
import com.velreren.video.player.ui.OnAdStateChangeListener;
import com.velreren.video.player.uniplayersdk.UniAdController;
import com.velreren.video.player.uniplayersdk.ads.AdItem;
import com.velreren.video.player.uniplayersdk.ads.FutureAdSlotInfo;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制浮层广告的显示。 
 *
 */
public class OverlayAdManager implements IMediaPlayer.OnStateChangedListener,
        IUniPlayer.OnAdInfoListener, OnAdStateChangeListener
        {

    /**
     * 请求角标和浮层广告时，提前的时间 
     */
    private static final int REQ_CORNER_ADDATA_PERIOD_BEFORE_SHOW = 20000;
    /**
     * Both lead times are 20000 ms; for example, a slot starting at 300000 ms gets a hint item
     * built with 280000 and 300000.
     */
    private static final int REQ_OVERLAY_ADDATA_PERIOD_BEFORE_SHOW = 20000;

    /**
     * 当前是否已经有start事件 
     */
    private boolean mHasStarted;

    static final int CHECK_POS_INTERVAL = 1000;
    static final int MSG_CHECK = 99;
    /**
     * CheckPosHandler iterates this list on the main looper and re-posts only while it is
     * non-empty; setFutureSlotInfo refills it and stopCheckPos empties it.
     */
    List<IAdHintItem> mAdHintItems = new ArrayList<IAdHintItem>();
    /**
     * Captured in onPreparing. The position provider reads it, and the overlay callbacks skip
     * their player actions while it is null.
     */
    IUniPlayer mPlayer;
    PositionProvider mPositionProvider = new PlayerPositionProvider(this);
    /**
     * Latest type-3 item from setAdInfo; it is kept even when not shown immediately, so
     * CornerAdHintListener can show it when a hint fires at its start time.
     */
    AdItem mCurrentCornerAdItem;
    /**
     * Latest type-5 item from setAdInfo; CommonOverlayAdHintListener shows it when a hint fires at
     * its start time.
     */
    AdItem mCurrentOverlayAdItem;
    IQiyiAdOverlay mOverlay;
    
    private IAdHintItem.AdHintListener mCornerAdHintListener = new CornerAdHintListener(this);

    private IAdHintItem.AdHintListener mCommonOverlayAdHintListener = new CommonOverlayAdHintListener(this);

    final String TAG;
    private final Handler mHandler;

    public OverlayAdManager(IQiyiAdOverlay overlay) {
        this.TAG = "Player/Lib/App/OverlayAdManager@" + Integer.toHexString(hashCode());
        // Main looper, so polling and hint callbacks run on the UI thread.
        this.mHandler = new CheckPosHandler(this, Looper.getMainLooper());
        this.mOverlay = overlay;
        LogUtils.d(TAG, "init OverlayAdManager(" + overlay + ")");
    }

    /**
     * 开始角标和浮层广告的显示控制 
     */
    private void startCheckPos() {
        LogUtils.d(TAG, "startCheckPos(), adHintItem.size = " + mAdHintItems.size());
        // Nothing is posted when there are no hint items. setFutureSlotInfo does not start polling
        // itself, so slots that arrive after the first start are polled only after the next first
        // start.
        if (!mAdHintItems.isEmpty()) {
            // Removing first keeps a single polling chain, and the message sent now runs the first
            // check without delay.
            mHandler.removeMessages(MSG_CHECK);
            mHandler.obtainMessage(MSG_CHECK).sendToTarget();
        }
    }

    /**
     * 停止角标和浮层广告的显示控制 
     */
    private void stopCheckPos() {
        LogUtils.d(TAG, "stopCheckPos()");
        mHandler.removeMessages(MSG_CHECK);
        // Emptying the list matters as well as removing messages, because CheckPosHandler re-posts
        // only while the list is non-empty.
        mAdHintItems.clear();
    }

    @Override
    public void onStarted(IMediaPlayer mp, IMedia media, boolean first) {
        LogUtils.d(TAG, "onStarted(" + mp + ",isFirstStart:" + first + ")");

        // Only the first start begins polling; onPaused does not stop it, so resuming leaves the
        // existing chain running.
        if (first) {
            startCheckPos();
        }
        
        // mHasStarted is cleared in onPreparing, onCompleted, onStopping and onError, so 3D is
        // turned off on the first start after any of those.
        if (!mHasStarted) {
            mOverlay.setThreeDimensional(false);
        }
        mOverlay.showPlaying(false);
        mHasStarted = true;
    }

    @Override
    public void onCompleted(IMediaPlayer mp, IMedia media) {
        LogUtils.d(TAG, "onCompleted(" + mp + ")");
        mHasStarted = false;
        stopCheckPos();
    }

    @Override
    public void onStopping(IMediaPlayer mp, IMedia media) {
        LogUtils.d(TAG, "onStopping(" + mp + ")");
        mHasStarted = false;
        stopCheckPos();
    }

    @Override
    public boolean onError(IMediaPlayer mp, IMedia media, ISdkError error) {
        LogUtils.d(TAG, "onStopping(" + mp + ")");
        mHasStarted = false;
        stopCheckPos();
        return false;
    }

    @Override
    public void onAdInfo(IUniPlayer player, int what, Object extra) {
        LogUtils.d(TAG, "onAdInfo(what=" + what + ", extra=" + extra + ")");
        
        switch (what) {
            case 400:
                // A null or empty list returns early in setFutureSlotInfo and leaves the current
                // hint items in place.
                List<FutureAdSlotInfo> futureSlotInfo = (List<FutureAdSlotInfo>) extra;
                setFutureSlotInfo(futureSlotInfo);
                break;
            case 100:
                AdItem adInfo = (AdItem) extra;
                setAdInfo(adInfo);
                break;
            case 200:
                int bid = (Integer) extra;
                if (mOverlay != null) {
                    // Codes 200 and 300 both pass the integer extra to notifyAdChange; only the
                    // second argument differs, 1 or 2.
                    mOverlay.notifyAdChange(bid, 1);
                }
                break;
            case 300:
                int showBid = (Integer) extra;
                if (mOverlay != null) {
                    mOverlay.notifyAdChange(showBid, 2);
                }
                break;
        }
    }

    private void setFutureSlotInfo(List<FutureAdSlotInfo> slotInfos) {
        LogUtils.d(TAG, "setFutureSlotInfo(" + slotInfos + ")");
        if (slotInfos == null || slotInfos.isEmpty()) {
            return;
        }

        // A non-empty list replaces all earlier items, and slots whose ad type is neither 3 nor 5
        // are dropped.
        mAdHintItems.clear();
        for (FutureAdSlotInfo slotInfo : slotInfos) {
            @SuppressWarnings("deprecation")
            IAdHintItem adItem = null;
            if (slotInfo.getAdType() == 3) {
                // Built with the slot start minus the 20000 ms lead, the slot start and the
                // sequence id; the manager's corner listener is attached so the hint reaches
                // CornerAdHintListener.
                adItem = new CornerAdHintItem(slotInfo.getStartTime()
                        - (long) REQ_CORNER_ADDATA_PERIOD_BEFORE_SHOW, slotInfo.getStartTime(), slotInfo
                        .getSequenceId());
                adItem.setOnAdHintListener(mCornerAdHintListener);
                mAdHintItems.add(adItem);
            } else if (slotInfo.getAdType() == 5) {
                adItem = new CommonOverlayAdHintItem(slotInfo.getStartTime()
                        - (long) REQ_OVERLAY_ADDATA_PERIOD_BEFORE_SHOW, slotInfo.getStartTime(), slotInfo
                        .getSequenceId());
                adItem.setOnAdHintListener(mCommonOverlayAdHintListener);
                mAdHintItems.add(adItem);
            }
        }
    }

    private void setAdInfo(AdItem adItem) {
        LogUtils.d(TAG, "setAdInfo(" + adItem + ")");
        // Nothing is stored or shown without an overlay, so later hints then find no current item.
        if (adItem == null || mOverlay == null) {
            return;
        }

        switch (adItem.getType()) {
        // Types 1 and 2 go to the start-ad call and 4 and 6 to the pause-ad call; unlisted types
        // are ignored.
        case 2:
        case 1:
            mOverlay.setStartAdInfo(adItem);
            break;

        case 4:
        case 6:
            mOverlay.setPauseAdInfo(adItem);
            break;
        
        case 3:
            mCurrentCornerAdItem = adItem;
            if (mCurrentCornerAdItem.needShowImmediately()) {
                mOverlay.setCornerAdInfo(mCurrentCornerAdItem);
            }
            break;
        case 5:
            mCurrentOverlayAdItem = adItem;
            if (mCurrentOverlayAdItem.needShowImmediately()) {
                mOverlay.setVideoInAdInfo(mCurrentOverlayAdItem);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onAdShow(int pinRefer, int pingbackDur, String url) {
        LogUtils.d(TAG, "onAdShow(" + pinRefer + "," + pingbackDur + "," + url + ")");
        // Each overlay callback ends its sendAdPingback call with its own code: loading 1, loaded
        // 2, show 3, hide 4, error 5.
        UniAdController.getInstance().sendAdPingback(pinRefer, pingbackDur, url, 3);
    }

    @Override
    public void onAdHide(int pinRefer, int pingbackDur, String url) {
        LogUtils.d(TAG, "onAdHide(" + pinRefer + "," + pingbackDur + "," + url + ")");
        UniAdController.getInstance().sendAdPingback(pinRefer, pingbackDur, url, 4);
    }

    @Override
    public void onAdError(int pinRefer, int errCode, String url) {
        LogUtils.d(TAG, "onAdError(" + pinRefer + "," + errCode + "," + url + ")");
        UniAdController.getInstance().sendAdPingback(pinRefer, errCode, url, 5);
    }

    @Override
    public void onObjLoaded(int pinRefer, int value, String url) {
        LogUtils.d(TAG, "onObjLoaded(" + pinRefer + "," + value + "," + url + ")");
        UniAdController.getInstance().sendAdPingback(pinRefer, value, url, 2);
    }

    @Override
    public void onObjLoading(int pinRefer, int value, String url) {
        LogUtils.d(TAG, "onObjLoading(" + pinRefer + "," + value + "," + url + ")");
        UniAdController.getInstance().sendAdPingback(pinRefer, value, url, 1);
    }

    @Override
    public void onClickThroughAdHide(int pinRefer, int value, String url, Bundle bundle) {
        LogUtils.d(TAG, "onClickThroughAdHide(" + pinRefer + "," + value + "," + url + ")");
        // When the click-through closes, offline videos stop; otherwise playback resumes unless
        // the bundle's action is "purchase", in which case the player is left as it is.
        if (mPlayer != null) {
            if (mPlayer.getVideo().isOffline()) {
                mPlayer.stop();
            } else {
                if (null != bundle) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "onAdInfo, bundle=" + bundle);
                    }
                    String action = bundle.getString("action");
                    if ("purchase".equals(action)) {
                        LogUtils.d(TAG, "onClickThroughAdHide(), purchase success!");
                        return;
                    }
                }
                mPlayer.start();
            }
        }
    }

    @Override
    public void onAdTipClicked(int pinRefer, int action, String url) {
    }

    @Override
    public void onClickThroughAdShow(int pinRefer, int value, String url) {
        LogUtils.d(TAG, "onClickThroughAdShow(" + pinRefer + "," + value + "," + url + ")");
        // Only pinRefer 1 or 2 sends the extra pingback with 100 as its first argument; the pause
        // below happens for every pinRefer.
        if (pinRefer == 1 || pinRefer == 2) {
            UniAdController.getInstance().sendAdPingback(100, value, url,
                    3);
        }
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void onAdSkip(int pinRefer, int index, String url) {
        LogUtils.d(TAG, "onAdSkip(" + pinRefer + "," + index + "," + url + ")");

        if (mPlayer != null) {
            // Offline videos stop instead of skipping, and a null video falls through to skipAd.
            if (mPlayer.getVideo() != null && mPlayer.getVideo().isOffline()) {
                mPlayer.stop();
            } else {
                mPlayer.skipAd(pinRefer, index);
            }
        }
    }

    @Override
    public void onPreparing(IMediaPlayer mp, IMedia media) {
        mHasStarted = false;
        // The cast requires the player passed to onPreparing to implement IUniPlayer.
        mPlayer = (IUniPlayer)mp;
    }
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer, IMedia iMedia) {
        
    }

    @Override
    public void onAdStarted(IMediaPlayer mPlayerControl, IMedia iMedia, boolean isFisrtStart) {
        
    }

    @Override
    public void onAdEnd(IMediaPlayer mPlayerControl, IMedia iMedia) {
        
    }

    @Override
    public void onMiddleAdEnd(IMediaPlayer mPlayerControl, IMedia iMedia) {
        
    }

    @Override
    public void onMiddleAdStarted(IMediaPlayer mPlayerControl, IMedia iMedia) {
        
    }
    
    @Override
    public void onPaused(IMediaPlayer mp, IMedia media) {
        if (mOverlay != null) {
            mOverlay.showPaused();
        }
    }

    @Override
    public void onStopped(IMediaPlayer mp, IMedia media) {
        
    }

    /**
     * Stops polling and drops the hint items; mPlayer and the current ad items are kept.
     */
    public void release() {
        LogUtils.d(TAG, "release()");
        stopCheckPos();
    }
    
}
