/*
 * Sizes and positions player ads against the screen and loads their images. figureAdMaxZone turns
 * screen fractions into a zone centred on a point, derives the four margins and fits the image
 * inside it. It stores these base values in fields and in one AdViewParams. updateViewParams later
 * rescales that same object by a zoom factor, and clear drops it. figurePauseAdZone keeps no state
 * of its own. loadImg and loadGif report asynchronously to the single listener set through
 * setImgLoadListener.
 */
package com.velreren.video.player.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;

import com.velreren.download.DownloaderAPI;
import com.velreren.download.base.FileRequest;
import com.velreren.download.base.IGifCallback;
import com.velreren.imageprovider.ImageProviderApi;
import com.velreren.imageprovider.base.IImageCallback;
import com.velreren.imageprovider.base.ImageRequest;
import com.velreren.video.utils.LogUtils;

import org.apache.commons.lang3.StringUtils;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 贴片广告工具类
 * 
 *
 */
public class AdHelper {
    
    private static final String TAG = "Player/AdHelper";
    


    /**
     * Base sizes in pixels from the last successful figureAdMaxZone call. updateViewParams scales
     * these fields rather than the values already in mParams, so repeated zoom calls do not
     * compound.
     */
    private float mMaxWidth;
    private float mMaxHeight;
    private float mMarginTop;
    private float mMarginBottom;
    private float mMarginLeft;
    private float mMarginRight;
    private float mImgWidth;
    private float mImgHeight;

    /**
     * The one instance handed out by both figureAdMaxZone and updateViewParams. updateViewParams
     * mutates it in place, so a caller holding an earlier result sees it change. Null means no
     * zone is available.
     */
    private AdViewParams mParams;
    private Context mContext;
    /**
     * Shared by loadImg and loadGif and read when each callback fires, so whichever listener is
     * set at delivery time gets the result.
     */
    OnRequestImgListener mImgListener;
    
    //可挂载广告的尺寸
    private static float PAUSE_MAX_HEIGHT = 0.70f; 
    /**
     * Pause ad limits as fractions of the screen. The fitted height must fall between the min and
     * max height fractions. The width must stay under the max width, or under the QR width when a
     * QR code is shown.
     */
    private static float PAUSE_MIN_HEIGHT = 0.60f; 
    private static float PAUSE_MAX_WIDTH  = 0.78f;
    private static float PAUSE_MAX_WIDTH_QR  = 0.6f;

    public AdHelper(Context context) {
        mContext = context;
    }

    /**
     * 计算贴片最大区域
     * 
     * @param widthRatio 贴片固定宽度比例
     * @param heightRatio 贴片固定高度比例
     * @param x 中心坐标点x
     * @param y 中心坐标点y
     * 
     * @return 贴片最大区域
     */
    public AdViewParams figureAdMaxZone(double widthRatio, double heightRatio,
                                    double x, double y, double imgWidth, double imgHeight) {
        float screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        float screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        // Ratios and the centre point are fractions of the screen. With a 1920x1080 screen, ratios
        // 0.5/0.5 and centre 0.5/0.5, the zone is 960x540 centred at (960, 540). The int casts
        // drop fractional pixels.
        mMaxWidth = (int) (screenWidth * widthRatio);
        mMaxHeight = (int) (screenHeight * heightRatio);
        x = screenWidth * x;
        y = screenHeight * y;

        if (LogUtils.mIsDebug) {
            LogUtils.w(TAG, "figureAdMaxZone maxWidth=" + mMaxWidth + ", maxHeight=" + mMaxHeight
                    +", x="+x+", y="+y);
        }
        
        // Any value at or below zero returns null, which also keeps ratio above zero for the
        // divisions below. Early returns also reset mParams, as clear() does.
        if(!(mMaxWidth>0 && mMaxHeight>0 && x>0 && y>0 && imgWidth>0 && imgHeight>0)){
            mParams = null;
            return null;
        }
        
        //外边距
        mMarginTop = (int) (y - mMaxHeight/2);
        // Margins locate the zone edges. In the example above, top and bottom are 540 - 270 = 270,
        // and left and right are 960 - 480 = 480.
        mMarginBottom = (int) (screenHeight - (y + mMaxHeight/2));
        mMarginLeft = (int) (x - mMaxWidth/2);
        mMarginRight = (int) (screenWidth - (x + mMaxWidth/2));
        
        if(LogUtils.mIsDebug){
            LogUtils.w(TAG, "figureAdMaxZone marginTop="+mMarginTop
                    +", marginLeft="+mMarginLeft);
        }
        
        // A zone reaching past any screen edge is rejected. For example, centre x 0.1 with width
        // ratio 0.5 gives a left margin of 192 - 480 = -288.
        if(mMarginTop<0 || mMarginLeft<0
                || mMarginBottom<0 || mMarginRight<0){
            mParams = null;
            return null;
        }

        // 计算缩放比例
        double ratio = 0; // 缩放比例
        // Every branch ends with the larger of imgWidth/mMaxWidth and imgHeight/mMaxHeight. The
        // image is therefore scaled up or down until its tighter side just fills the zone, keeping
        // its aspect ratio. Example: a 1280x360 image in a 960x540 zone gives max(1.333, 0.667) =
        // 1.333 and a 960x270 result.
        if (imgWidth >= mMaxWidth && imgHeight >= mMaxHeight) { // 长宽都大的情况
            ratio = imgWidth / mMaxWidth;
            double b = imgHeight / mMaxHeight;
            ratio = ratio > b ? ratio : b;
        } else if (imgWidth >= mMaxWidth) { // 宽度大于最大宽度的情况
            ratio = imgWidth / mMaxWidth;
        } else if (imgHeight >= mMaxHeight) { // 高度大于最大高度的情况
            ratio = imgHeight / mMaxHeight;
        } else if (imgHeight < mMaxHeight && imgWidth < mMaxWidth) { // 长宽都小的情况
                ratio = imgWidth / mMaxWidth;
                double b = imgHeight / mMaxHeight;
                ratio = ratio > b ? ratio : b;
        }

        // 缩放后的宽度和高度
        mImgWidth = (float) (imgWidth / ratio);
        mImgHeight = (float) (imgHeight / ratio);
        
        if(LogUtils.mIsDebug){
            LogUtils.w(TAG, "figureAdMaxZone mImgWidth="+mImgWidth
                    +", mImgHeight="+mImgHeight
                    +", ratio="+ratio);
        }

        // A fresh AdViewParams replaces any earlier one. Values are passed here unrounded, while
        // updateViewParams truncates each product to int.
        mParams = new AdViewParams();
        return  mParams.setHeight(mImgHeight)
                                         .setWidth(mImgWidth)
                                         .setMarginBottom(mMarginBottom)
                                         .setMarginLeft(mMarginLeft)
                                         .setMarginRight(mMarginRight)
                                         .setMarginTop(mMarginTop)
                                         .setMaxWidth(mMaxWidth)
                                         .setMaxHeight(mMaxHeight);

    }

    /**
     * 根据缩放系数计算缩放后的广告视频参数和位置
     * 
     * @param zoomRatio 缩放系数
     * 
     * @return 缩放后的广告视频参数和位置
     */
    public AdViewParams updateViewParams(float zoomRatio) {
        // Returns null until figureAdMaxZone succeeds, and again after clear(). Zoom 0.5 on the
        // example above gives a 480x135 ad with a 240 left margin and a 135 top margin.
        return (mParams != null) ? mParams.setHeight((int) (mImgHeight * zoomRatio))
                .setWidth((int) (mImgWidth * zoomRatio))
                .setMarginBottom((int) (mMarginBottom * zoomRatio))
                .setMarginLeft((int) (mMarginLeft * zoomRatio))
                .setMarginRight((int) (mMarginRight * zoomRatio))
                .setMarginTop((int) (mMarginTop * zoomRatio))
                .setMaxWidth((int) (mMaxWidth * zoomRatio))
                .setMaxHeight((int) (mMaxHeight * zoomRatio)) : null;
    }
    
    /**
     * 加载广告图片
     * @param url 图片链接
     */
    public void loadImg(final String url) {
        // An empty or null url returns without notifying the listener, so a caller waiting on it
        // gets no callback.
        if (StringUtils.isEmpty(url)) {
            if (LogUtils.mIsDebug) {
                LogUtils.w(TAG, "loadImg: no new logo url, return");
            }
            return;
        }
        final ImageRequest imgRequest = new ImageRequest(url);

        if (LogUtils.mIsDebug) {
            LogUtils.w(TAG, "loadImg start");
        }
        ImageProviderApi.getImageProvider().loadImage(imgRequest, new IImageCallback() {

            @Override
            public void onSuccess(ImageRequest request, Bitmap bitmap) {
                if (LogUtils.mIsDebug) {
                    LogUtils.w(TAG, "onSuccess() bitmap="+bitmap);
                }
                if (LogUtils.mIsDebug) {
                    LogUtils.w(TAG, "onSuccess() url="+request.getUrl());
                }
                // A success is dropped, with no failure reported, when the bitmap or request is
                // null or when the request URL differs from the url asked for. This keeps a reply
                // for another URL away from the listener.
                if (mImgListener != null
                        && bitmap != null
                        && request != null
                        && url.equals(request.getUrl())) {
                    mImgListener.onSuccess(request.getUrl(), bitmap);
                }
            }

            @Override
            public void onFailure(ImageRequest request, Exception e) {
                // Failures are forwarded without the URL, so the listener cannot tell which load
                // failed.
                if (mImgListener != null) {
                    mImgListener.onFailure(e);
                }
            }
        });
    }
    

    /**
     * 加载广告GIF图片
     * @param url 图片链接
     */
    public void loadGif(final String url) {
        // Same empty-url rule as loadImg: nothing is loaded and no callback fires.
        if (StringUtils.isEmpty(url)) {
            if (LogUtils.mIsDebug) {
                LogUtils.w(TAG, "loadGif: no new logo url, return");
            }
            return;
        }
        final FileRequest fileRequest = new FileRequest(url);
        
        // Success reports the url passed in, not the request's URL. Failures are passed on to
        // mImgListener.
        DownloaderAPI.getDownloader().loadGif(fileRequest, new IGifCallback(){

            @Override
            public void onFailure(FileRequest request, Exception e) {
                if (mImgListener != null) {
                    mImgListener.onFailure(e);
                }
            }

            @Override
            public void onSuccess(FileRequest request, GifDrawable result) {
                if (LogUtils.mIsDebug) {
                    LogUtils.w(TAG, "onSuccess()");
                }
                if (mImgListener != null) {
                    mImgListener.onSuccess(url, result);
                }
            }
            
        });
    }
    
    public void setImgLoadListener(OnRequestImgListener listener){
        if (LogUtils.mIsDebug) {
            LogUtils.w(TAG, "setImgLoadListener()");
        }
        mImgListener = listener;
    }
    
    /**
     * Only drops mParams, while the base size fields keep their values. updateViewParams returns
     * null until the next successful figureAdMaxZone.
     */
    public void clear(){
        mParams = null;
    }
    /**
     * 计算暂停广告大小
     * @param widthRatio 宽度ratio
     * @param heightRatio 高度ratio
     * @param width 广告图宽度
     * @param height 广告图高度
     * @param isShowQR 是否显示二维码
     * 
     * @return 暂停广告规格，null表示不满足条件。
     */
    public AdPauseViewParams figurePauseAdZone(double widthRatio, double heightRatio,
            int width, int height, boolean isShowQR) {
        
        if(LogUtils.mIsDebug){
            LogUtils.w(TAG, "figurePauseAdZone widthRatio="+widthRatio
                    +", heightRatio="+heightRatio
                    +", width="+width
                    +", height="+height);
        }
        
        // Unlike figureAdMaxZone, this method writes no fields: every value is local and a new
        // AdPauseViewParams is built per call.
        float screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        float screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        double maxZoneHeight = screenHeight * heightRatio;
        double maxZoneWidth = screenWidth * widthRatio;
        
        if(width<=0 || height <=0 
                || maxZoneHeight<=0 || maxZoneWidth <=0){
            return null;
        }
        
        // Acceptance bounds come from the fixed PAUSE_ fractions. The caller's ratios only set the
        // zone the image is fitted into.
        final int maxHeight = (int) (screenHeight * PAUSE_MAX_HEIGHT);
        final int mixHeight = (int) (screenHeight * PAUSE_MIN_HEIGHT);
        final int maxWidth = (int) (screenWidth * PAUSE_MAX_WIDTH);
        final int maxWidthQR = (int) (screenWidth * PAUSE_MAX_WIDTH_QR);
        
        AdPauseViewParams adParams = new AdPauseViewParams();
        // 计算缩放比例
        double ratio = 0; // 缩放比例
        // Fits the image to the caller's zone much as figureAdMaxZone does, except the first
        // branch needs both sides strictly larger. Example: a 2000x1000 screen with ratios 0.5 and
        // 0.65 gives a 1000x650 zone. A 400x325 image then scales by max(0.4, 0.5) = 0.5 and
        // becomes 800x650.
        if (width > maxZoneWidth && height > maxZoneHeight) { // 长宽都大的情况
            ratio = width / maxZoneWidth;
            double b = height / maxZoneHeight;
            ratio = ratio > b ? ratio : b;
        } else if (width >= maxZoneWidth) { // 宽度大于最大宽度的情况
            ratio =  width / maxZoneWidth;
        } else if (height >= maxZoneHeight) { // 高度大于最大高度的情况
            ratio = height / maxZoneHeight;
        } else if (height < maxZoneHeight && width < maxZoneWidth) { // 长宽都小的情况
            ratio =  width / maxZoneWidth;
            double b = height / maxZoneHeight;
            ratio = ratio > b ? ratio : b;
        }
        
        // 缩放后的宽度和高度
        int realWidth =  (int) (width / ratio);
        int realHeight = (int) (height / ratio);
        
        if(LogUtils.mIsDebug){
            LogUtils.w(TAG, "figurePauseAdZone realWidth="+realWidth
                    +", realHeight="+realHeight
                    +", ratio="+ratio);
        }
        
        if(LogUtils.mIsDebug){
            LogUtils.w(TAG, "figurePauseAdZone"
                    + " maxPauseWidthQR="+maxWidthQR
                    +", maxPauseHeight="+maxHeight
                    +", mixPauseHeight="+mixHeight
                    +", maxPauseWidth="+maxWidth);
        }
        // In the example, 650 lies between about 600 and 700. The width of 800 is under about 1200
        // with a QR code and about 1560 without one, so both cases are accepted.
        if(isShowQR){
            if(realWidth<=0 || realHeight<=0 || realWidth>maxWidthQR || realHeight > maxHeight || realHeight < mixHeight){
                return null;
            }
        }else{
            if(realWidth<=0 || realHeight<=0 || realWidth>maxWidth || realHeight > maxHeight || realHeight < mixHeight){
                return null;
            }
        }
        
        return adParams.setRealHeight(realHeight).setRealWidth(realWidth);
    }
}
