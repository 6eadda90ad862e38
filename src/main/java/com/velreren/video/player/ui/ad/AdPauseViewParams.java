/*
 * Holds the fitted pixel width and height of a pause ad as computed by AdHelper.figurePauseAdZone;
 * the setters return this so calls can chain.
 */
package com.velreren.video.player.ui.ad;

/**
 * 暂停广告尺寸参数
 * 
 */
public class AdPauseViewParams {

    public AdPauseViewParams setRealWidth(int realWidth) {
        mRealWidth = realWidth;
        return this;
    }
    
    public AdPauseViewParams setRealHeight(int realHeight) {
        mRealHeight = realHeight;
        return this;
    }

    private int mRealWidth;
    public int getRealWidth(){
        return mRealWidth;
    }
    private int mRealHeight;
    public int getRealHeight(){
        return mRealHeight;
    }
    
}
