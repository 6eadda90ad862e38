/*
 * Contract for setting an ad's display width and height as integers.
 */
package com.velreren.video.player.ui.ad;

public interface IAdConfig {
    
    /**
     * 控制广告显示的位置和大小
     * @param width
     */
    void setAdWidth(int width);
    void setAdHieght(int height);
}
