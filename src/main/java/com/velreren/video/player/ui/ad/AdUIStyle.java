/*
 * Looks up the pixel sizes used to lay out player ads from dimension resources, grouped for the
 * in-video ad background, the pause ad and the start-screen ad. Every getter reads its resource on
 * each call through getDimensionPixelSize. Nothing is cached, so values follow the current
 * configuration.
 */
package com.velreren.video.player.ui.ad;

import android.content.Context;

import com.velreren.video.R;

/**
 * 广告UI属性
 * 
 */
public class AdUIStyle {
    /**
     * Needed for resource lookups; each getter calls getResources on it.
     */
    private Context mContext;
    public AdUIStyle(Context context){
        mContext = context;
    }
    
    
    /*-------------------------------------贴片广告底部大背景尺寸---------------------------------------*/
    /**
     * 小窗口大背景高度
     * 
     * @return 大背景高度
     */
    public int getAdBgHeight() {
        // getDimensionPixelSize rounds to whole pixels and returns at least 1 for a non-zero size.
        // For example, 10dp at density 1.5 gives 15 px, and 0.4dp at density 1 gives 1 rather than
        // 0.
        return mContext.getResources().getDimensionPixelSize(R.dimen.bd_ad_bg_height);
    }
    
    /**
     * 小窗口大背景宽度
     * 
     * @return 大背景宽度
     */
    public int getAdBgWidth() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.bd_ad_bg_width);
    }
    
    /**
     * 获取二维码高度
     * 
     * @return 二维码高度
     */
    public int getAdQRHeight() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.bd_ad_qr_height);
    }
    
    /**
     * 获取二维码宽度
     * 
     * @return 二维码宽度
     */
    public int getAdQRWidth() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.bd_ad_qr_height);
    }
    
    /**
     * 小视窗模式贴片广告大背景距离底部距离
     * 
     * @return 距离底部距离
     */
    public int getAdMarginBottom() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.bd_ad_bg_margin_bottom);
    }
    
    /**
     * 贴片广告大背景距离左边距离
     * 
     * @return 距离左边距离
     */
    public int getAdMarginLeft() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.bd_ad_bg_margin_left);
    }
    
    /**
     * (贴片广告)小窗口文字大小
     * 
     * @return 文字大小
     */
    public int getAdTitleSize() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.bd_ad_txt_size);
    }
    
    /**
     * (贴片广告)全屏窗口文字大小
     * 
     * @return 文字大小
     */
    public int getAdDesSize() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.bd_ad_txt_des_size);
    }
    
    /**
     * 贴片广告大背景最大高度
     * 
     * @return 最大高度
     */
    public int getAdBgMaxHeight() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.bd_ad_bg_max_height);
    }
    
    /**
     * 贴片广告小窗口提示条高度
     * 
     * @return 小窗口提示条高度
     */
    public int getAdTipHeight() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.bd_ad_tip_height);
    }
    
    /**
     * 贴片广告小窗口提示条文字大小
     * 
     * @return 小窗口提示条文字大小
     */
    public int getAdTipTxtSize() {
        // Uses bd_ad_txt_size, which getAdTitleSize also reads, so changing that dimension changes
        // both.
        return mContext.getResources().getDimensionPixelSize(R.dimen.bd_ad_txt_size);
    }
    
    /*-------------------------------------暂停广告背景图尺寸---------------------------------------*/
    /**
     * 获取暂停广告图片页面的宽度
     * 
     * @return 暂停广告图片页面的宽度
     */
    public int getPauseAdImgWidth() {
        // Pause ad image area size from resources, separate from the screen-fraction limits
        // AdHelper applies to fitted pause images.
        return mContext.getResources().getDimensionPixelSize(R.dimen.bd_pause_ad_img_width);
    }
    
    /**
     * 获取暂停广告图片页面的高度
     * 
     * @return 暂停广告图片页面的高度
     */
    public int getPauseAdImgHeight() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.bd_pause_ad_img_height);
    }
    
    /**
     * 获取广告文字间距
     * 
     * @return 广告文字间距
     */
    public int getAdTxtSpace() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.bd_ad_text_space);
    }
    
    /**
     * 暂停广告 marginTop
     * 
     * @return 高度
     */
    public int getPauseAdMargintop() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.bd_ad_img_margin_top);
    }
    
    
    /*-------------------------------------开屏广告参数---------------------------------------*/
    public int getStartAdMaxWidth(){
        // Start-screen ad limits, returned like the others as pixel sizes read from resources.
        return mContext.getResources().getDimensionPixelSize(R.dimen.bd_start_ad_max_width);
    }
    
    public int getStartAdMarginTop(){
        return mContext.getResources().getDimensionPixelSize(R.dimen.bd_start_ad_margin_top);
    }
    
    
    /**
     * 开屏广告标题与正文间距
     * 
     * @return 高度
     */
    public int getAdTitleSpace() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.bd_ad_title_sapce);
    }
    
    
    
    
    
    public int getPauseAdRightWidth(){
        return mContext.getResources().getDimensionPixelSize(R.dimen.bd_pause_ad_right_width); // 右侧二维码区域
    }
    
    
    
    
    public int getStartAdtMagin(){
        return mContext.getResources().getDimensionPixelSize(R.dimen.bd_start_ad_margin); // 开屏广告边距
    }
    
    /**
     * 暂停广告tips marginBottom
     * 
     * @return 暂停广告tips marginBottom
     */
    public int getPauseAdTipMarginBottom() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.bd_pause_ad_tip_marin_bottom);
    }
}
