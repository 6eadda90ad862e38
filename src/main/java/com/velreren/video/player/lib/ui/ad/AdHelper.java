/*
 * Works out where an ad image sits on screen and how large it is drawn, and starts loading the
 * ad's image or GIF. figureAdMaxZone turns screen-relative ratios into a box and its four margins,
 * then scales the image to fit that box. It keeps the result both in fields and in the shared zone
 * object, which scaleAdZone later rescales and reset clears. figurePauseAdZone fits a pause image
 * the same way but keeps nothing, and accepts only sizes within fixed screen fractions.
 */
package com.velreren.video.player.lib.ui.ad;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.velreren.imageprovider.ImageProviderApi;
import com.velreren.imageprovider.base.ImageRequest;
import com.velreren.video.player.lib.utils.StringArrayUtils;
import com.velreren.video.utils.LogUtils;

public class AdHelper {

    /**
     * Margins, box and fitted image size from the last successful figureAdMaxZone; scaleAdZone
     * multiplies these unscaled values, so repeated zooms do not compound.
     */
    private float marginLeft;
    private float marginTop;
    private float marginRight;
    private float marginBottom;

    private float maxWidth;
    private float maxHeight;

    private float imgWidth;
    private float imgHeight;


    private Context context;

    public AdHelper(Context context) {
        this.context = context;
    }

    /**
     * Null until figureAdMaxZone succeeds, and again after a rejected call or reset; scaleAdZone
     * writes into this same instance.
     */
    private AdViewSize zone;


    /**
     * Limits for the fitted pause image: height between 60% and 70% of the screen height, width at
     * most 78% of the screen width, or 60% when a QR code is shown.
     */
    private static float pauseHeightRatio = 0.7f;
    private static float minPauseHeightRatio = 0.6f;
    private static float pauseWidthRatio = 0.78f;
    private static float qrPauseWidthRatio = 0.6f;

    /**
     * Returns null when any size or position is not positive, or when the box would spill past a
     * screen edge.
     */
    public AdViewSize figureAdMaxZone(double widthRatio, double heightRatio,
            double adAreaXAlignRatio, double adAreaYAlignRatio, double imgWidth, double imgHeight  ) {

        float screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        float screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // Truncated to whole pixels, although the fields are floats.
        this.maxWidth = (int) (screenWidth * widthRatio);
        this.maxHeight = (int) (screenHeight * heightRatio);
        // Centre of the ad box; a zero align ratio gives 0 and fails the check below.
        double x = screenWidth * adAreaXAlignRatio;
        double y = screenHeight * adAreaYAlignRatio;

        if (LogUtils.mIsDebug) {
            LogUtils.w("Player/AdHelper", "figureAdMaxZone maxWidth=" + maxWidth + ", maxHeight=" + maxHeight
                    + ", x=" + x + ", y=" + y);
        }

        if (!(maxWidth > 0 && maxHeight > 0 && x > 0 && y > 0 &&
                imgWidth > 0 && imgHeight > 0)) {
            zone = null;
            return null;
        }

        // The box is centred on (x, y); e.g. a 1920-wide screen with x=960 and maxWidth=800 gives
        // left and right margins of 560.
        marginTop = (int) (y - maxHeight / 2);
        marginBottom = (int) (screenHeight - (y + maxHeight / 2));
        marginLeft = (int) (x - maxWidth / 2);
        marginRight = (int) (screenWidth - (x + maxWidth / 2));

        if (LogUtils.mIsDebug) {
            LogUtils.w("Player/AdHelper", "figureAdMaxZone marginTop=" + marginTop
                    + ", marginLeft=" + marginLeft);
        }

        //在充满屏幕的情况下,处理margin为负数的情况,直接放弃!
        if (marginTop < 0 || marginLeft < 0 || marginBottom < 0 || marginRight < 0) {
            zone = null;
            return null;
        }

        double fitRatio = 0;

        //banner图，长宽均超过最大宽高
        if (imgWidth >= this.maxWidth && imgHeight >= this.maxHeight) {
            fitRatio = imgWidth / this.maxWidth;
            double fitRatio2 = imgHeight / this.maxHeight;
            if (!(fitRatio > fitRatio2)) {
                fitRatio = fitRatio2;
            }
        }
        //banner图的宽度大于最大宽度
        else if (imgWidth >= this.maxWidth) {
            fitRatio = imgWidth / this.maxWidth;
        }
        //banner图的高度大于最大高度
        else if (imgHeight >= this.maxHeight) {
            fitRatio = imgHeight / this.maxHeight;
        }
        //banner图长宽均小于最大宽高
        else if (imgHeight < this.maxHeight && imgWidth < this.maxWidth) {
            fitRatio = imgWidth / this.maxWidth;
            double fitRatio2 = imgHeight / this.maxHeight;
            if (!(fitRatio > fitRatio2)) {
                fitRatio = fitRatio2;
            }
        }

        // fitRatio is positive here because both image sides passed the check above.
        this.imgWidth = (float)(imgWidth / fitRatio);
        this.imgHeight = (float)(imgHeight / fitRatio);

        if (LogUtils.mIsDebug) {
            LogUtils.w("Player/AdHelper", "figureAdMaxZone" +
                    " mImgWidth=" + this.imgWidth +
                    ", mImgHeight=" + this.imgHeight +
                    ", ratio=" + fitRatio);
        }

        zone = new AdViewSize();
        return zone.setImgHeight(this.imgHeight).setImgWidth(this.imgWidth).setMarginBottom(marginBottom)
                .setMarginLeft(this.marginLeft).setMarginRight(marginRight)
                .setMarginTop(marginTop).setMaxWidth(maxWidth).setMaxHeight(maxHeight);
    }

    /**
     * Rescales from the stored base values, truncating each to an int, and returns null if no zone
     * exists.
     */
    public AdViewSize scaleAdZone(float zoomRatio) {
        if (zone != null) {
            return zone.setImgHeight((int) (imgHeight * zoomRatio)).setImgWidth((int) (imgWidth * zoomRatio))
                    .setMarginBottom((int) (marginBottom * zoomRatio))
                    .setMarginLeft((int) (marginLeft * zoomRatio)).setMarginRight((int) (marginRight * zoomRatio))
                    .setMarginTop((int) (marginTop * zoomRatio)).setMaxWidth((int) (maxWidth * zoomRatio))
                    .setMaxHeight((int) (maxHeight * zoomRatio));
        }
        return null;
    }

    /**
     * Does nothing for a URL that StringArrayUtils counts as empty; otherwise the result goes to a
     * LogoImageCallback holding this helper and the URL.
     */
    public void loadImage2(String newLogoUrl) {
        if (StringArrayUtils.isEmpty(new String[]{newLogoUrl})) {
            if (LogUtils.mIsDebug) {
                LogUtils.w("Player/AdHelper", "loadImg: no new logo url, return");
            }
            return;
        }
        ImageRequest request = new ImageRequest(newLogoUrl);
        if (LogUtils.mIsDebug) {
            LogUtils.w("Player/AdHelper", "loadImg start");
        }
        ImageProviderApi.getImageProvider().loadImage(request, new LogoImageCallback(this, newLogoUrl));
    }

    /**
     * Fetches the GIF over HTTP with a fresh AsyncHttpClient and hands the response to
     * GifResponseHandler with this helper and the URL.
     */
    public void loadGif(String newLogoUrl) {
        if (StringArrayUtils.isEmpty(new String[]{newLogoUrl})) {
            if (LogUtils.mIsDebug) {
                LogUtils.w("Player/AdHelper", "loadGif: no new logo url, return");
            }
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(newLogoUrl, new GifResponseHandler(this, newLogoUrl));
    }


    AdHelperListener imgLoadListener;

    public void setImgLoadListener2(AdHelperListener listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.w("Player/AdHelper", "setImgLoadListener()");
        }
        imgLoadListener = listener;
    }

    /**
     * After this, scaleAdZone returns null until figureAdMaxZone succeeds again.
     */
    public void reset() {
        zone = null;
    }

    /**
     * Fits a width x height pause image into a box sized by the ratios, and returns null if it
     * lands outside the fixed limits.
     */
    public PauseAdZone figurePauseAdZone(double widthRatio, double heightRatio, int width, int height, boolean isEnableQRResponsed) {
        if (LogUtils.mIsDebug) {
            LogUtils.w("Player/AdHelper",
                    "figurePauseAdZone widthRatio=" + widthRatio + ", heightRatio=" + heightRatio
                            + ", width=" + width + ", height=" + height);
        }
        float screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        double adHeight = screenHeight * heightRatio;
        double adWidth = screenWidth * widthRatio;

        if (width <= 0|| height <= 0 || adHeight <= 0 || adWidth <= 0) {
            return null;
        }

        // On a 1920x1080 screen these are 756, 648, 1497 and 1152 pixels.
        int maxHeight = (int) (pauseHeightRatio * screenHeight);
        int minHeight = (int) (minPauseHeightRatio * screenHeight);
        int maxWidth = (int) (pauseWidthRatio * screenWidth);
        int maxWidthQR = (int) (qrPauseWidthRatio * screenWidth);

        PauseAdZone pauseAdZone = new PauseAdZone();

        double fitRatio = 0;

        //暂停图，长宽均超过最大宽高
        if (width > adWidth && height > adHeight) {
            fitRatio = width / adWidth;
            double fitRatio2 = height / adHeight;
            if (!(fitRatio > fitRatio2)) {
                fitRatio = fitRatio2;
            }
        }
        //暂停图的宽度大于最大宽度
        else if (width >= adWidth) {
            fitRatio = width / adWidth;
        }
        //暂停图的高度大于最大高度
        else if (height >= adHeight) {
            fitRatio = height / adHeight;
        }
        //暂停图长宽均小于最大宽高
        else if (height < adHeight && width < adWidth) {
            fitRatio = width / adWidth;
            double fitRatio2 = height / adHeight;
            if (!(fitRatio > fitRatio2)) {
                fitRatio = fitRatio2;
            }
        }

        int realWidth = (int)(width / fitRatio);
        int realHeight = (int)(height / fitRatio);
        if (LogUtils.mIsDebug) {
            LogUtils.w("Player/AdHelper", "figurePauseAdZone" +
                    " realWidth=" + realWidth +
                    ", realHeight=" + realHeight +
                    ", ratio=" + fitRatio);
        }

        if (LogUtils.mIsDebug) {
            LogUtils.w("Player/AdHelper", "figurePauseAdZone maxPauseWidthQR=" + maxWidthQR
                    + ", maxPauseHeight=" + maxHeight + ", mixPauseHeight=" + minHeight
                    + ", maxPauseWidth=" + maxWidth);
        }

        // With QR the narrower width limit applies, so the 702x702 example passes without QR (702
        // ≤ 1497) and passes with QR too (702 ≤ 1152); a height below 648 fails either way.
        if (isEnableQRResponsed) {
            if (realWidth <= 0 || realHeight <= 0
                    || realWidth > maxWidthQR
                    || realHeight > maxHeight
                    || realHeight < minHeight) {
                return null;
            }
        } else {
            if (realWidth <= 0 || realHeight <= 0
                    || realWidth > maxWidth
                    || realHeight > maxHeight
                    || realHeight < minHeight) {
                return null;
            }
        }

        return pauseAdZone.setHeight(realHeight).setWidth(realWidth);
    }
}
