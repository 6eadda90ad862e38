/*
 * Mutable holder for an ad view's size, four margins and maximum width and height, all floats
 * documented as pixels. Each setter stores its value without checks and returns this, so calls can
 * be chained, e.g. new AdViewParams().setWidth(200).setMarginTop(10). Any field never set reads
 * back as 0.
 */
package com.velreren.video.player.ui.ad;

public class AdViewParams {

    // 控制广告显示的位置和大小
    private float mWidth, mHeight;
    // 边距
    private float mMargintop, mMarginBottom, mMarginLeft, mMarginRight;
    private float mMaxWidth; //最大宽度
    /**
     * Written by setMaxHeight and read back through getMaxHeitgh.
     */
    private float mMaxHieght;
    
    
    /**
     * @param width 宽 (像素)
     */
    public AdViewParams setWidth(float width) {
        // Negative or zero values are kept as given.
        mWidth = width;
        return this;
    }
    
    /**
     * @param height 高 （像素）
     */
    public AdViewParams setHeight(float height) {
        mHeight = height;
        return this;
    }
    /**
     * 上边距
     * @param margin 像素
     */    
    public AdViewParams setMarginTop(float margin) {
        mMargintop = margin;
        return this;
    }
    
    /**
     * 下边距
     * @param margin 像素
     */
    public AdViewParams setMarginBottom(float margin) {
        mMarginBottom = margin;
        return this;
    }
    
    /**
     * 左边距
     * @param margin 像素
     */
    public AdViewParams setMarginLeft(float margin) {
        mMarginLeft = margin;
        return this;
    }
    
    /**
     * 右边距
     * @param margin 像素
     */
    public AdViewParams setMarginRight(float margin) {
        mMarginRight = margin;
        return this;
    }
    /**
     * 最大宽度
     * @param width 像素
     */
    public AdViewParams setMaxWidth(float width) {
        // Stored separately from mWidth. Setting a maximum smaller than the width does not change
        // the width held here.
        mMaxWidth = width;
        return this;
    }
    public AdViewParams setMaxHeight(float hieght){
        mMaxHieght = hieght;
        return this;
    }
    
    public float getWidth() {
        return mWidth;
    }
    
    public float getHeight() {
        return mHeight;
    }
    public float getMarginTop() {
        return mMargintop;
    }
    public float getMarginBottom() {
        return mMarginBottom;
    }
    public float getMarginLeft() {
        return mMarginLeft;
    }
    public float getMarginRight() {
        return mMarginRight;
    }
    
    public float getMaxWidth() {
        return mMaxWidth;
    }
    public float getMaxHeitgh() {
        return mMaxHieght;
    }
}
