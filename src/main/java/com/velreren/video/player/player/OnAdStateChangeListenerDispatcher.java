/*
 * Acts as a single OnAdStateChangeListener that relays each ad state callback to every listener in
 * the inherited Observable list. The callbacks are show, hide, click-through show and hide, tip
 * click, error, loading, loaded and skip. Each method walks the list in order, skips null entries
 * and passes its arguments through unchanged. Nothing is caught, so an exception from one listener
 * stops delivery of that event to the rest.
 */
package com.velreren.video.player.player;

import android.os.Bundle;

import com.velreren.sdk.utils.Observable;
import com.velreren.video.player.ui.OnAdStateChangeListener;

public class OnAdStateChangeListenerDispatcher extends Observable<OnAdStateChangeListener> implements OnAdStateChangeListener {

    @Override
    public void onAdShow(int module, int isPausePage, String adStatisticsInfo) {
        // The null check lets the list hold null entries without failing. Every method below
        // repeats the same loop.
        for (OnAdStateChangeListener listener : mListeners) {
            if (listener != null) {
                listener.onAdShow(module, isPausePage, adStatisticsInfo);
            }
        }
    }

    @Override
    public void onAdHide(int module, int isPausePage, String adStatisticsInfo) {
        for (OnAdStateChangeListener listener : mListeners) {
            if (listener != null) {
                listener.onAdHide(module, isPausePage, adStatisticsInfo);
            }
        }
    }

    @Override
    public void onClickThroughAdShow(int module, int isPausePage, String adStatisticsInfo) {
        for (OnAdStateChangeListener listener : mListeners) {
            if (listener != null) {
                listener.onClickThroughAdShow(module, isPausePage, adStatisticsInfo);
            }
        }
    }

    @Override
    public void onClickThroughAdHide(int module, int isPausePage, String adStatisticsInfo, Bundle b) {
        // The same Bundle reference goes to every listener, so if one listener changes it, later
        // listeners see the change.
        for (OnAdStateChangeListener listener : mListeners) {
            if (listener != null) {
                listener.onClickThroughAdHide(module, isPausePage, adStatisticsInfo, b);
            }
        }
    }

    @Override
    public void onAdTipClicked(int module, int isPausePage, String adStatisticsInfo) {
        for (OnAdStateChangeListener listener : mListeners) {
            if (listener != null) {
                listener.onAdTipClicked(module, isPausePage, adStatisticsInfo);
            }
        }
    }

    @Override
    public void onAdError(int module, int isPausePage, String adStatisticsInfo) {
        for (OnAdStateChangeListener listener : mListeners) {
            if (listener != null) {
                listener.onAdError(module, isPausePage, adStatisticsInfo);
            }
        }
    }

    @Override
    public void onObjLoading(int module, int isPausePage, String adStatisticsInfo) {
        for (OnAdStateChangeListener listener : mListeners) {
            if (listener != null) {
                listener.onObjLoading(module, isPausePage, adStatisticsInfo);
            }
        }
    }

    @Override
    public void onObjLoaded(int module, int isPausePage, String adStatisticsInfo) {
        for (OnAdStateChangeListener listener : mListeners) {
            if (listener != null) {
                listener.onObjLoaded(module, isPausePage, adStatisticsInfo);
            }
        }
    }

    @Override
    public void onAdSkip(int module, int isPausePage, String adStatisticsInfo) {
        for (OnAdStateChangeListener listener : mListeners) {
            if (listener != null) {
                listener.onAdSkip(module, isPausePage, adStatisticsInfo);
            }
        }
    }
}
