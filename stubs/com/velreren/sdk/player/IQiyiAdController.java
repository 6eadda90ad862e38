// Stand-in for the host app's player API (com.velreren.sdk.player): the ad view of the full player.
package com.velreren.sdk.player;

public interface IQiyiAdController extends IAdController, IThreeDimensional {
    void showAdPlaying(int durationMsec);

    void showMiddleAdPlaying(int durationMsec);

    void showMiddleAdEnd();

    void showPlaying(boolean startFromBeginning);

    void showPaused();

    void changeMode(boolean isFullScreen, float currentRatio);

    void hideAd(int[] adTypes);

    void hideAll();

    /** The host's key for skipping an ad that may be skipped. */
    void skipAd();

    /** The host's key for opening an ad's click-through page (type 100). */
    void showAd(int[] adTypes);
}
