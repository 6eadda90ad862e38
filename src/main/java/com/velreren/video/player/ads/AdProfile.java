package com.velreren.video.player.ads;

/**
 * The ad settings, filled from the sdk parameter (count-down flag and the hint names under keys
 * 1001 skip, 2001 click-through, 3001 hide pause ad) and by the player controller (purchase tip).
 * A fresh profile shows neither count-down nor purchase tip and has no hint names.
 */
public class AdProfile implements IAdProfile {
    private boolean mShowAdCountDown;
    private boolean mShowPurchaseTipText;
    private String mShowClickThroughAdText;
    private String mSkipAdText;
    private String mHidePauseAdText;

    @Override
    public boolean shouldShowAdCountDown() {
        return mShowAdCountDown;
    }

    public void setShouldShowAdCountDown(boolean show) {
        mShowAdCountDown = show;
    }

    @Override
    public boolean shouldShowPurchaseTipText() {
        return mShowPurchaseTipText;
    }

    public void setShowPurchaseTipText(boolean show) {
        mShowPurchaseTipText = show;
    }

    @Override
    public String getShowClickThroughAdText() {
        return mShowClickThroughAdText;
    }

    public void setShowClickThroughAdText(String text) {
        mShowClickThroughAdText = text;
    }

    @Override
    public String getSkipAdText() {
        return mSkipAdText;
    }

    public void setSkipAdText(String text) {
        mSkipAdText = text;
    }

    @Override
    public String getHidePauseAdText() {
        return mHidePauseAdText;
    }

    public void setHidePauseAdText(String text) {
        mHidePauseAdText = text;
    }

    @Override
    public String toString() {
        return "AdProfile(countDown=" + mShowAdCountDown + ", purchaseTip=" + mShowPurchaseTipText
                + ", clickThrough=" + mShowClickThroughAdText + ", skip=" + mSkipAdText
                + ", hidePause=" + mHidePauseAdText + ")";
    }
}
