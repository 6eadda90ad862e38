/*
 * Contract for a player ad module: bind an AdItem, show it for a given duration, hide it, and
 * report state through an externally supplied listener.
 */
package com.velreren.video.player.ui.ad;

import com.velreren.video.player.ui.OnAdStateChangeListener;
import com.velreren.video.player.uniplayersdk.ads.AdItem;

/**
 * 封装一个播放器广告模块，负责接口 视频生命周期各个阶段广告展示和数据控制
 */
public interface IAdOverlay {

    void show(int duration);

    void hide();

    void setAdData(AdItem data);
    
     /**
     * 设置广告的监听器，view的事件相应由外部设计
     * @param adStateChangeListener
     */
    void setAdStateChangeListener(OnAdStateChangeListener adStateChangeListener);
    

    
}
