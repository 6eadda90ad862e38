/*
 * Full-size FrameLayout overlay that stacks four ad containers (video-in, front, pause, corner)
 * and routes each IQiyiAdOverlay call to the containers it affects. The single-context constructor
 * builds all four; the larger constructor then applies a screen mode. Playback states toggle the
 * pause container: the ad-playing calls hide and disable it, and showPlaying enables it again. One
 * shared AdUIStyle goes to every container, and changeMode resizes them together. Redirect, skip
 * and hint calls reach only the front or pause container.
 */
package com.velreren.video.player.lib.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velreren.sdk.player.AdItem;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.ScreenMode;
import com.velreren.sdk.player.ui.IQiyiAdOverlay;
import com.velreren.sdk.player.ui.OnAdStateChangeListener;
import com.velreren.video.player.lib.ui.ad.AdCornerContainer;
import com.velreren.video.player.lib.ui.ad.AdFrontContainer;
import com.velreren.video.player.lib.ui.ad.AdPauseContainer;
import com.velreren.video.player.lib.ui.ad.AdUIStyle;
import com.velreren.video.player.lib.ui.ad.AdVideoInContainer;
import com.velreren.video.utils.LogUtils;

public class QiyiAdView extends FrameLayout implements IQiyiAdOverlay
{
    /**
     * The constructor appends an instance hash suffix.
     */
    String logTag = "Player/Ui/QiyiAdView";

    private AdFrontContainer frontContainer;
    private AdPauseContainer pauseContainer;
    private AdUIStyle uiStyle;
    AdCornerContainer cornerContainer;
    private AdVideoInContainer videoInContainer;

    private Context context;

    /**
     * Handed to the pause container in initViews.
     */
    PauseShowListener pauseShowListener = new AdPauseShowListener(this);

    /**
     * layout and view are not used here; only context, screenMode and percent matter. Full screen
     * forces a ratio of 1.0 whatever percent is passed.
     */
    public QiyiAdView(ViewGroup layout, View view, Context context, ScreenMode screenMode,
            float percent)
    {
        this(context);
        this.context = context;

        if (ScreenMode.FULLSCREEN == screenMode)
            changeMode(true, 1.0f);
        else
            changeMode(false, percent);
    }

    /**
     * Add order sets drawing order: video-in at the bottom, then front, pause, and corner on top.
     * -1 is MATCH_PARENT, so every container covers the whole view. The view argument is not read.
     */
    private void initViews(View view)
    {
        uiStyle = new AdUIStyle(context);
        videoInContainer = new AdVideoInContainer(context, false, uiStyle);
        LayoutParams videoInParam = new LayoutParams(-1, -1);
        addView(videoInContainer, videoInParam);

        frontContainer = new AdFrontContainer(context, false, uiStyle);
        LayoutParams fontParam = new LayoutParams(-1, -1);
        addView(frontContainer, fontParam);

        pauseContainer = new AdPauseContainer(context, false, uiStyle);
        LayoutParams pauseParam = new LayoutParams(-1, -1);
        pauseContainer.setPauseShowListener(pauseShowListener);
        addView(pauseContainer, pauseParam);

        cornerContainer = new AdCornerContainer(context, false, uiStyle);// 角标类片子
        LayoutParams cornerParam = new LayoutParams(-1, -1);
        addView(cornerContainer, cornerParam);
    }

    public QiyiAdView(Context context)
    {
        super(context);
        // The instance hash lets logs from several overlays be told apart.
        logTag += "@" + Integer.toHexString(super.hashCode());

        this.context = context;
        // All containers exist once this returns, so the mode change in the larger constructor
        // reaches them.
        initViews(null);
    }

    @Override
    public void setThreeDimensional(boolean isThreeD)
    {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "setThreeDimensional()");
        // The front container is not given the 3D flag.
        pauseContainer.setThreeDimensional(isThreeD);
        cornerContainer.setThreeDimensional(isThreeD);
        videoInContainer.setThreeDimensional(isThreeD);
    }

    @Override
    public void showAdPlaying(int adPlayTime)
    {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "showAdPlaying(" + adPlayTime + ")");
        // Divides by 1000 and rounds half up: 4500 gives 5 and 4499 gives 4.
        int time = (int) Math.round((double) adPlayTime / 1000d);
        frontContainer.showCountDown(time);
        // The pause container stays hidden and disabled while the ad plays, until showPlaying
        // re-enables it.
        pauseContainer.hide();
        pauseContainer.setPauseAdEnabled(false);
    }

    @Override
    public void showMiddleAdPlaying(int adPlayTime)
    {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "showMiddleAdPlaying(" + adPlayTime + ")");

        // Uses the same rounding and pause handling as showAdPlaying, and also tells the video-in
        // and corner containers that a middle ad is playing; showMiddleAdEnd sends their matching
        // end calls.
        int time = (int) Math.round((double) adPlayTime / 1000d);
        videoInContainer.onMiddleAdPlaying();
        cornerContainer.onMiddleAdPlaying();
        frontContainer.showCountDown(time);
        pauseContainer.hide();
        pauseContainer.setPauseAdEnabled(false);
    }

    public void showCompleted()
    {

    }

    public void showError(ISdkError error, String extra)
    {

    }

    public void showLoading(String info)
    {

    }

    @Override
    public void showPaused()
    {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "showPaused()");

        if (pauseContainer != null)
        {
            pauseContainer.show();
        }
    }

    @Override
    public void showPlaying(boolean isFullScreen)
    {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "showPlaying()");

        // Re-enables the pause container that the ad-playing methods disabled.
        pauseContainer.hide();
        frontContainer.hide();
        pauseContainer.setPauseAdEnabled(true);
    }

    @Override
    public void hide()
    {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "hide()");
        // Leaves the video-in container as it is; showStopped hides that one as well.
        frontContainer.hide();
        cornerContainer.hide();
        pauseContainer.hide();
    }

    @Override
    public void showMiddleAdEnd()
    {
        videoInContainer.onMiddleAdEnd();
        cornerContainer.onMiddleAdEnd();
    }

    public void show()
    {

    }

    @Override
    public void setAdStateChangeListener(OnAdStateChangeListener listener)
    {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "setAdStateChangeListener()");
        // The same listener is registered on all four containers.
        frontContainer.setAdStateChangeListener(listener);
        pauseContainer.setAdStateChangeListener(listener);
        cornerContainer.setAdStateChangeListener(listener);
        videoInContainer.setAdStateChangeListener(listener);
    }

    @Override
    public void setCornerAdInfo(AdItem corner)
    {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "setCornerAdInfo()");
        cornerContainer.setAdData(corner);
    }

    public void showStopped()
    {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "showStopped()");
        // Hides all four containers, unlike hide, which skips video-in.
        pauseContainer.hide();
        frontContainer.hide();
        cornerContainer.hide();
        videoInContainer.hide();
    }

    @Override
    public void setStartAdInfo(AdItem front)
    {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "setStartAdInfo()");

        frontContainer.setAdData(front);
    }

    @Override
    public void setPauseAdInfo(AdItem data)
    {
        pauseContainer.setAdData(data);
    }

    @Override
    public boolean isPauseAdShow()
    {
        // Reads the state back from the container that setPauseAdInfo and showPaused drive.
        return pauseContainer.isAdShown();
    }

    @Override
    public void changeMode(boolean fullScrenMode, float percent)
    {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "changeMode() isFullScreen=" + fullScrenMode);
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "changeMode() zoomRatio=" + percent);

        // Every container gets the same mode and ratio except video-in, whose ratio is adjusted
        // below.
        if (frontContainer != null)
            frontContainer.changeMode(fullScrenMode, percent);
        if (pauseContainer != null)
            pauseContainer.changeMode(fullScrenMode, percent);
        if (cornerContainer != null)
            cornerContainer.changeMode(fullScrenMode, percent);

        if (videoInContainer != null)
        {
            // the video-in overlay is scaled down further outside full screen
            float videoInPercent = percent;
            // Example: percent 0.5 outside full screen gives 0.41; in full screen the ratio passes
            // through unchanged.
            if (!fullScrenMode)
                videoInPercent = percent * 0.82f;
            videoInContainer.changeMode(fullScrenMode, videoInPercent);
        }
    }

    @Override
    public void hideFrontAdRedirect()
    {
        if (frontContainer != null)
            frontContainer.hideRedirect();
    }

    @Override
    public boolean isEnableFrontAdRedirect()
    {
        // Stays false when there is no front container.
        boolean jump = false;
        if (frontContainer != null)
            jump = frontContainer.isEnableRedirect();
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "isEnableJump() jump=" + jump);
        return jump;
    }

    @Override
    public boolean isFrontAdRedirectShown()
    {
        boolean show = false;
        if (frontContainer != null)
            show = frontContainer.isRedirectShown();
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "isJumpImgShow() show=" + show + ", mAdFrontContainer:"
                    + frontContainer);
        return show;
    }

    @Override
    public void notifyAdChange(int adId, AdItem.AdType curType)
    {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "notifyAdChange mAdFrontContainer:" + frontContainer);
        // Only the front container learns of ad changes.
        if (frontContainer != null)
            frontContainer.notifyAdChange(adId, curType);
    }

    @Override
    public void showFrontAdRedirect()
    {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "showFrontAdRedirect()");
        if (frontContainer != null)
            frontContainer.showRedirect();
    }

    @Override
    public void skipAd()
    {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "skipAd mAdFrontContainer:" + frontContainer);
        if (frontContainer != null)
            frontContainer.skipAd();
    }

    @Override
    public void setVideoInAdInfo(AdItem videoInAd)
    {
        videoInContainer.setAdData(videoInAd);
    }

    @Override
    public void hideAdOverlay(AdItem.AdType[] types)
    {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "hideAdOverlay()");
        // A null or empty array does nothing. COMMONOVERLAY maps to the video-in container, other
        // unlisted types are skipped but still logged, and a repeated type just hides its
        // container again.
        if (types != null && types.length > 0)
            for (AdItem.AdType type : types)
            {
                switch (type)
                {
                    case PAUSE:
                        if (pauseContainer != null)
                        {
                            pauseContainer.hide();
                        }
                        break;
                    case FRONT:
                        if (frontContainer != null)
                        {
                            frontContainer.hide();
                        }
                        break;
                    case CORNER:
                        if (cornerContainer != null)
                        {
                            cornerContainer.hide();
                        }
                        break;
                    case COMMONOVERLAY:
                        if (videoInContainer != null)
                        {
                            videoInContainer.hide();
                        }
                        break;
                    default:
                        break;
                }
                if (LogUtils.mIsDebug)
                    LogUtils.d(logTag, "hideAdOverlay() type=" + type);
            }
    }

    @Override
    public void hideTrueViewAdHint()
    {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "hideTrueViewAdHint mAdFrontContainer:" + frontContainer);
        if (frontContainer != null)
            frontContainer.hideTrueViewHint();
    }

    @Override
    public void hideClickThroughAdHint()
    {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "hideClickThroughAdHint mAdFrontContainer:" + frontContainer);
        if (frontContainer != null)
            frontContainer.hideClickThroughHint();
    }

    @Override
    public void showTrueViewAdHint()
    {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "showTrueViewAdHint mAdFrontContainer:" + frontContainer);
        if (frontContainer != null)
            frontContainer.showTrueViewHint();
    }

    @Override
    public void showClickThroughAdHint()
    {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "showClickThroughAdHint mAdFrontContainer:" + frontContainer);
        if (frontContainer != null)
            frontContainer.showClickThroughHint();
    }

    @Override
    public boolean isEnableSkipAd()
    {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "isEnableSkipAd mAdFrontContainer:" + frontContainer);
        // Skipping is allowed only when the front container allows it, and never without one.
        if (frontContainer != null)
            return frontContainer.isEnableSkipAd();
        return false;
    }

    @Override
    public void hidePauseAdHint()
    {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "hidePauseAdHint mAdPauseContainer:" + pauseContainer);
        // The pause ad hint is driven only through the pause container, unlike the other hints,
        // which go to the front container.
        if (pauseContainer != null)
            pauseContainer.hideHint();
    }

    @Override
    public void showPauseAdHint()
    {
        if (LogUtils.mIsDebug)
            LogUtils.d(logTag, "showPauseAdHint mAdPauseContainer:" + pauseContainer);
        if (pauseContainer != null)
            pauseContainer.showHint();
    }
}
