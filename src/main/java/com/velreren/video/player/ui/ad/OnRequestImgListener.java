package com.velreren.video.player.ui.ad;

import android.graphics.Bitmap;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 加载图片监听接口
 * 
 *
 */
public interface OnRequestImgListener {
    
    /**
     * 加载图片成功回调
     * @param key 请求图片时的 key
     * @param bitmap
     */
    void onSuccess(String key, Bitmap bitmap);
    
    /**
     * GIF variant of onSuccess; key has the same meaning as for the bitmap.
     */
    void onSuccess(String key, GifDrawable gifDrawable);
    
    /**
     * 加载图片失败的回调
     * @param e exception
     */
    void onFailure(Exception e);
}
