/*
 * Contract for one in-video ad panel driven by AdVideoInOverlay. That class calls initView with a
 * container before setAdData, and forwards resize scale, visibility, 3D mode and pause/restart
 * events.
 */
package com.velreren.video.player.ui.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.velreren.video.player.ui.OnAdStateChangeListener;
import com.velreren.video.player.uniplayersdk.ads.AdItem;

public interface IAdVideoInPanel {
    
    void setAdData(AdItem data);

    void hide();
    
    void show();
    
    void updateSize(float scale);
    
    void setAdStateChangeListener(OnAdStateChangeListener adStateChangeListener);
    
    void initView(Context context, ViewGroup container);
    
    void notifyPause();
    
    void notifyRestart();

    void setThreeDimensional(boolean threeDimensional);
}
