package com.velreren.video.player.ads;

/**
 * Ad settings the ad views read: whether the count-down and the purchase tip show, and the key
 * names the hints name for click-through, skipping and hiding the pause ad (the views keep at most
 * two characters of each).
 */
public interface IAdProfile {

    boolean shouldShowAdCountDown();

    boolean shouldShowPurchaseTipText();

    String getShowClickThroughAdText();

    String getSkipAdText();

    String getHidePauseAdText();
}
