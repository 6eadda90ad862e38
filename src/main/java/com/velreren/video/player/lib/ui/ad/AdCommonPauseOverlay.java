/*
 * Shows a pause-screen ad image, optionally with a QR panel beside it, inside one RelativeLayout.
 * setAdData clears old content, builds the child views on the first non-null item, sizes the image
 * area through AdHelper and starts the image download; the QR bitmap arrives separately through
 * setQRBitmap. showPanel makes things visible only when the item, its zone size, the needed
 * bitmaps and the paused state (showState 2, set by showPause2) are all present, so it can be
 * retried each time a piece arrives. switchScreen and updateOverlay2 rescale the children by ratio
 * and halve widths in 3D mode.
 */
package com.velreren.video.player.lib.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.sdk.player.AdItem;
import com.velreren.sdk.player.IPlayerLibProfile;
import com.velreren.sdk.player.ui.OnAdStateChangeListener;
import com.velreren.video.player.lib.app.PlayerAppUtils;
import com.velreren.video.player.lib.player.PlayerManager;
import com.velreren.video.player.lib.ui.PauseShowListener;
import com.velreren.video.player.lib.utils.StringArrayUtils;
import com.velreren.video.qiyipingback2.QiyiPingBack2;
import com.velreren.video.utils.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通用暂停物料
 */
public class AdCommonPauseOverlay extends RelativeLayout {
    /**
     * The ids let RelativeLayout BELOW rules refer to qrImage, qrText and imageContainer; each
     * overlay takes the next value from these shared counters.
     */
    private static final AtomicInteger imageIdCounter = new AtomicInteger(38044); // 控件id
    private static final AtomicInteger titleIdCounter = new AtomicInteger(38045); // 控件id
    private static final AtomicInteger containerIdCounter = new AtomicInteger(38047); // 控件id

    /**
     * Includes this instance's hash so log lines from the two overlays used in 3D mode can be told
     * apart.
     */
    String logTag; // 日志
    private FrameLayout imageContainer; // 广告容器
    private RelativeLayout qrContainer; // 二维码显示容器
    private boolean initialized; // 是否被初始化
    int sdkVersion = Build.VERSION.SDK_INT; // sdk版本号
    /**
     * Image area size from AdHelper.figurePauseAdZone; it is null until figureZone runs, and
     * showPanel and updateOverlay2 do nothing while it is null.
     */
    private AdZoneParams zoneParams; // 图片参数
    private ImageView adImage; // 广告图片
    /**
     * Package-private; this class only ever clears it, in reset, and showPanel needs it in both
     * layouts.
     */
    Bitmap zoneBitmap; // 广告图片
    private Bitmap qrBitmap; // 二维码图片
    private ImageView qrImage;// 二维码
    private TextView qrText; // 二维码标题文本
    private TextView qrPrompt; // 二维码其他提示文本
    private AdHelper adHelper; // 广告辅助类
    private TextView authorIcon; // 品牌文本
    private TextView adBadge; // 角标view
    private Context context; // 上下文
    /**
     * Scale applied to every dimension in updateOverlay2; it starts at 1 and is replaced on each
     * switchScreen call.
     */
    private float ratio = 1; // 放大倍数，全半屏等
    /**
     * Only ever turned on (see setThreeDimensional); it is read when views are built and on every
     * rescale.
     */
    private boolean threeDimensional; // 3d化
    AdItem adItem; // 当前广告
    /**
     * 0 at first, 2 after showPause2 and 3 after hide; showPanel acts only at 2.
     */
    int showState; // 显示状态
    /**
     * Registered on each new AdHelper in setAdData to receive image-load results.
     */
    AdHelperListener viewCallback = new PauseOverlayQrListener(this); // 图片回调
    OnAdStateChangeListener adStateChangeListener; // 广告状态监听
    private PauseShowListener pauseShowListener; // 暂停背浮层监听
    /**
     * Fetched in buildViews and used for the show pingback, which can only run once the views
     * exist.
     */
    private IPlayerLibProfile playerProfile; // 播放器信息

    public AdCommonPauseOverlay(Context context) {
        super(context);
        this.context = context;
        logTag = "Player/UI/AdCommonPauseOverlay@" + Integer.toHexString(hashCode());
    }

    /**
     * 显示
     */
    final void showPanel() {
        // Returns quietly until every requirement below holds, so a later call can complete the
        // show once the missing piece has arrived.
        if (adItem == null || zoneParams == null) {
            return;
        }
        // 暂停播放状态下方可显示暂停图片
        if (showState != 2) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "showPanel is not pause");
            }
            return;
        }

        // The QR layout needs both bitmaps, plus the QRItem for its title and content text; if
        // either bitmap is missing, nothing changes yet.
        if (adItem.isNeedQR()) { // 需要二维码
            if (qrBitmap != null && zoneBitmap != null) {
                if (adItem.getQRItem() == null) {
                    return;
                }
                updateBadge();
                adImage.setImageBitmap(zoneBitmap);
                qrImage.setImageBitmap(qrBitmap);
                qrText.setText(adItem.getQRItem().getTitle()); // 二维码标题
                qrPrompt.setText(adItem.getQRItem().getContent()); // 二维码简介
                imageContainer.setVisibility(View.VISIBLE);
                adImage.setVisibility(View.VISIBLE);
                qrImage.setVisibility(View.VISIBLE);
                qrContainer.setVisibility(View.VISIBLE);
                // The pingback and both callbacks run only after the views are visible, once for
                // each call that passes all the checks.
                setVisibility(View.VISIBLE);
                sendPauseShowPingback2();
                updateBrandVisibility();
                if (adStateChangeListener != null) {
                    adStateChangeListener.onAdShow(AdItem.AdType.COMMON_PAUSE, adItem.getId(), adItem.getImageUrl());
                }
                if (pauseShowListener != null) {
                    pauseShowListener.onPauseShow();
                }
            }
        } else { // 不需要二维码
            // Without QR only the ad image is needed, and the QR panel is kept GONE.
            if (zoneBitmap != null) {
                updateBadge();
                adImage.setImageBitmap(zoneBitmap);
                imageContainer.setVisibility(View.VISIBLE);
                adImage.setVisibility(View.VISIBLE);
                qrContainer.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                sendPauseShowPingback2();
                updateBrandVisibility();
                if (adStateChangeListener != null) {
                    adStateChangeListener.onAdShow(AdItem.AdType.COMMON_PAUSE, adItem.getId(), adItem.getImageUrl());
                }
                if (pauseShowListener != null) {
                    pauseShowListener.onPauseShow();
                }
            }
        }
    }

    private void updateBadge() {
        // Badge visibility follows the current item's flag; with no item the badge is hidden.
        if (adItem != null && adItem.isNeedAdBadge()) {
            adBadge.setVisibility(View.VISIBLE);
        } else {
            adBadge.setVisibility(View.GONE);
        }
    }

    /**
     * 品牌文本非空时才显示
     */
    private void updateBrandVisibility() {
        // The text is filled in by buildBrandView only when a language is known; otherwise it
        // keeps TextView's empty default and the view stays GONE.
        if (authorIcon.getText() != null && !authorIcon.getText().equals("")) {
            authorIcon.setVisibility(View.VISIBLE);
        } else {
            authorIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "hide mInitized=" + initialized);
        }
        // Before the first non-null setAdData the child views don't exist, so hide does nothing
        // and showState keeps its value.
        if (initialized) {
            showState = 3; // 隐藏状态
            reset();
            // This check comes before setVisibility(GONE): reset only hid the children, so isShown
            // still reports whether the overlay and its ancestors were visible, and onAdHide fires
            // only in that case.
            if (adStateChangeListener != null && adItem != null && isShown()) {
                adStateChangeListener.onAdHide(AdItem.AdType.COMMON_PAUSE, adItem.getId(), adItem.getImageUrl());
            }
            setVisibility(GONE);
        }
    }

    /**
     * 更新广告信息
     */
    public void setAdData(AdItem item) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "setAdData() adItem=" + item);
        }

        // Clears the bitmaps and zone size first so nothing from the previous ad is shown with the
        // new one; a null item stops here, and adItem keeps its previous value.
        reset();

        if (item != null) {
            // Views are built once, on the first non-null item; threeDimensional must already be
            // set by then because buildViews reads it.
            if (!initialized) {
                buildViews();
                initialized = true;
            }

            // A new AdHelper is created for every item, and viewCallback is registered on it
            // before any load starts.
            adHelper = new AdHelper(context);
            adHelper.setImgLoadListener2(viewCallback);
            adItem = item;

            if (adStateChangeListener != null && adItem != null) {
                adStateChangeListener.onObjLoading(AdItem.AdType.COMMON_PAUSE, adItem.getId(), adItem.getImageUrl());
            }
            // figureZone must run before loadImage: it uses the adHelper created above and sets
            // zoneParams, which showPanel needs once the image arrives.
            figureZone(); // 需要检查图片大小是否合适
            loadImage();
        }
    }

    /**
     * 重置显示信息
     */
    private void reset() {
        // Guarded because all child views are null until buildViews runs; the overlay's own
        // visibility is left unchanged.
        if (initialized) {
            adImage.setVisibility(View.GONE);
            qrImage.setVisibility(View.GONE);
            qrContainer.setVisibility(View.GONE);
            adImage.setImageBitmap(null);
            qrImage.setImageBitmap(null);
            imageContainer.setVisibility(View.GONE);
            adBadge.setVisibility(GONE);

            zoneParams = null;
            zoneBitmap = null;
            qrBitmap = null;
        }
    }

    /**
     * 创建广告控件
     */
    private void buildViews() {
        // Runs once from setAdData; the profile is kept for sendPauseShowPingback2.
        playerProfile = PlayerManager.getInstance().getProfile();
        // 广告图片
        imageContainer = new FrameLayout(context);
        // View tree: imageContainer, centred in the overlay, holds adImage, adBadge and
        // qrContainer; qrContainer stacks qrImage, qrText and qrPrompt; authorIcon sits below
        // imageContainer.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(imageContainer, params);
        // authorIcon's BELOW rule in buildBrandView needs this id.
        imageContainer.setId(containerIdCounter.getAndIncrement());
        imageContainer.setVisibility(View.GONE);
        
        adImage = new ImageView(context);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adImage.setScaleType(ImageView.ScaleType.FIT_XY);
        imageContainer.addView(adImage, params1);
        
        // 广告标识
        adBadge = new TextView(context);
        // These are RelativeLayout params added to a FrameLayout; FrameLayout converts them to its
        // own params type, which updateFrameViewSize later casts to.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(getDimen(2131034564),
                        getDimen(2131034565));
        adBadge.setBackgroundColor(Color.parseColor("#CC000000"));
        adBadge.setText(context.getResources().getString(2131099653));
        adBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX,getDimen(2131034566));
        adBadge.setGravity(Gravity.CENTER);
        adBadge.setTextColor(Color.parseColor("#F1F1F1"));
        adBadge.setVisibility(View.GONE);
        imageContainer.addView(adBadge, params2);
        
        // 二维码容器
        qrContainer = new RelativeLayout(context);
        FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(getDimen(2131035336),
                        LayoutParams.WRAP_CONTENT);
        // setBackground exists only from API 16 (JELLY_BEAN); older devices use the deprecated
        // setBackgroundDrawable.
        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
            qrContainer.setBackgroundDrawable(getDrawable2(2130837511));
        }else{
            qrContainer.setBackground(getDrawable2(2130837511));
        }
        // figureZone later sets this panel's height and leftMargin so it sits to the right of the
        // image.
        imageContainer.addView(qrContainer, params5);
        
        // 二维码
        qrImage = new ImageView(context);
        RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(getDimen(2131034569),
                        getDimen(2131034570));
        params11.topMargin = getDimen(2131034573);
        params11.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        qrImage.setBackgroundColor(Color.parseColor("#FFFFFF"));
        qrImage.setScaleType(ImageView.ScaleType.FIT_XY);
        qrImage.setId(imageIdCounter.getAndIncrement());
        qrContainer.addView(qrImage, params11);

        // 广告图片标题
        qrText = new TextView(context);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(getDimen(2131034569),
                        LayoutParams.WRAP_CONTENT);
        // The BELOW rule needs qrImage's id, which is why that id is assigned before this rule is
        // added.
        params3.addRule(RelativeLayout.BELOW, qrImage.getId());
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params3.topMargin = getDimen(2131034576);
        qrText.setEllipsize(TextUtils.TruncateAt.END);
        qrText.setGravity(Gravity.CENTER_HORIZONTAL);
        qrText.setSingleLine(true);
        qrText.setTextColor(Color.parseColor("#F1F1F1"));
        qrText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(2131034577));
        qrText.setId(titleIdCounter.getAndIncrement());
        qrContainer.addView(qrText, params3);

        // 广告图片内容
        qrPrompt = new TextView(context);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.BELOW, qrText.getId());
        params4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params4.topMargin = getDimen(2131034584);
        qrPrompt.setEllipsize(TextUtils.TruncateAt.END);
        qrPrompt.setGravity(Gravity.CENTER_HORIZONTAL);
        qrPrompt.setIncludeFontPadding(false);
        qrPrompt.setMaxLines(2);
        qrPrompt.setTextColor(Color.parseColor("#A5A5A5"));
        qrPrompt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(2131034585));
        qrContainer.addView(qrPrompt, params4);
        // In 3D mode, text is drawn at half horizontal scale to match the halved widths used in
        // updateOverlay2.
        if (threeDimensional) {
            qrText.setTextScaleX(0.5f);
            qrPrompt.setTextScaleX(0.5f);
            adBadge.setTextScaleX(0.5f);
        }

        // 生成品牌文本
        buildBrandView();
    }

    /**
     * 创建品牌文本
     */
    private void buildBrandView() {
        // 品牌文本
        authorIcon = new TextView(context);
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(getDimen(2131035316),
                        getDimen(2131035145));
        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
            authorIcon.setBackgroundDrawable(getDrawable2(2130837527));
        }else{
            authorIcon.setBackground(getDrawable2(2130837527));
        }
        authorIcon.setGravity(Gravity.CENTER);
        authorIcon.setTextColor(Color.parseColor("#ffffff"));
        params6.addRule(RelativeLayout.BELOW, imageContainer.getId());
        params6.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // 获取语言
        String language = PlayerManager.getInstance().getPlayerInfo().getLanguage();
        // Text is built only for a non-empty language. The code is trimmed and cut to its first
        // two characters when it has three or more, so "zh_CN" gives "zh" and "en" stays "en".
        // That code plus a resource string is coloured 0xffffb500 and placed between two other
        // resource strings.
        if (!StringArrayUtils.isEmpty(new String[]{language})) {
            String lan = language.trim();
            String lan2 = lan;
            if (lan2.length() >= 3) {
                lan2 = lan2.substring(0, 2).trim();
            }
            String translator = lan2 + context.getResources().getString(2131099661);
            SpannableString span = new SpannableString(translator);
            span.setSpan(new ForegroundColorSpan(0xffffb500), 0, translator.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(context.getResources().getString(2131099655)).append(span)
                            .append(context.getResources().getString(2131099649));
            authorIcon.setText(builder);
        }

        // Stays hidden until showPanel calls updateBrandVisibility.
        authorIcon.setVisibility(GONE);
        if (threeDimensional) {
            authorIcon.setTextScaleX(0.5f);
        }
        addView(authorIcon, params6);
    }

    /**
     * 加载图片
     */
    private void loadImage() {
        if (adItem == null) {
            return;
        }

        String url = adItem.getImageUrl();
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "loadUrl:" + url);
        }
        // With an empty URL no load starts, and nothing here requests the image again.
        if (!StringArrayUtils.isEmpty(new String[]{url})) {
            adHelper.loadImage2(url);
        }
    }

    /**
     * 更新二维码
     */
    public void setQRBitmap(AdItem item, Bitmap bitmap) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "setQRBitmap bitmap=" + bitmap + ",mAdItem=" + adItem + ", item=" + item);
        }
        // The bitmap is accepted only for the exact item instance now held, so a QR result for an
        // ad replaced since the request is dropped. A non-null adItem also means buildViews has
        // run, so qrImage exists.
        if (bitmap != null && adItem != null && adItem == item && item.isNeedQR()) {
            qrImage.setImageBitmap(bitmap);
            qrBitmap = bitmap;
            // 显示广告
            showPanel();
        }
    }

    /**
     * 重新计算图片大小，是否适配
     */
    private void figureZone() {
        if (adItem == null) {
            return;
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "figureZone bitmap=" + zoneBitmap + ",mQrBitmap=" + qrBitmap);
        }
        boolean needQR = adItem.isNeedQR();
        if (needQR) {
            zoneParams = adHelper.figurePauseAdZone(adItem.getImageWidthScale(), adItem.getImageHeightScale(), adItem.getImageWidth(), adItem.getImageHeight(), true);
            if (zoneParams != null) {
                // The QR panel takes the image area's height and is pushed right by the image
                // width, so within imageContainer it starts where the image ends.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) qrContainer.getLayoutParams();
                params.height = zoneParams.getHeight();
                params.leftMargin = zoneParams.getWidth();
                qrContainer.setLayoutParams(params);
            }
        } else {
            zoneParams = adHelper.figurePauseAdZone(adItem.getImageWidthScale(), adItem.getImageHeightScale(), adItem.getImageWidth(), adItem.getImageHeight(), false);
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "figureZone mParams=" + zoneParams);
        }

        // 更新宽高
        if (zoneParams != null) {
            // adImage first gets the unscaled zone size; updateOverlay2 then applies ratio and the
            // 3D halving.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adImage.getLayoutParams();
            params.height = zoneParams.getHeight();
            params.width = zoneParams.getWidth();
            adImage.setLayoutParams(params);
            updateOverlay2();
        }
    }

    /**
     * 显示暂停页包浮
     */
    public void showPause2() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "showPause()");
        }
        // Only records the paused state; nothing is shown until showPanel runs.
        showState = 2; // 暂停状态
    }

    /**
     * 是否显示暂停物料
     */
    public boolean isPauseAdShow2() {
        boolean result = false;
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "isPauseAdShow()=" + getVisibility() + ", mInitized=" + initialized);
        }
        // Checks this view's own visibility flag, not whether the image or the ancestors are
        // visible.
        if (initialized) {
            if (getVisibility() == View.VISIBLE) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 启动是否3d
     */
    public void setThreeDimensional(boolean enabled) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "setThreeDimensional(" + enabled + ")");
        }
        // false is ignored, so once the flag is enabled it stays on for this overlay's lifetime.
        if (enabled) {
            threeDimensional = true;
        }
    }

    /**
     * 添加广告状态监听
     */
    public void setAdStateChangeListener(OnAdStateChangeListener listener) {
        adStateChangeListener = listener;
    }

    /**
     * 设置显示监听
     */
    public void setPauseShowListener(PauseShowListener listener) {
        pauseShowListener = listener;
    }

    /**
     * 全半屏切换
     * @param isFullScreen
     *            是否全屏
     * @param ratio
     *            放大倍数
     */
    public void switchScreen(boolean isFullScreen, float ratio) {
        // Always stored, so a later figureZone applies it even if the views are not built yet.
        this.ratio = ratio;
        if (initialized) {
            // Leaving full screen hides the ad through hide, which also reports onAdHide if the
            // overlay was showing.
            if (!isFullScreen) {
                hide();
            }
            updateOverlay2();
        }
    }

    private void updateOverlay2() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "updateOverlay() mRatio=" + ratio);
        }

        // Sizes are base dimension resources times ratio, with the widths of the image, QR panel,
        // QR image and brand text halved first in 3D mode. With a 400x300 zone, ratio 1.5 and 3D
        // on, adImage becomes 300x450. Integer division rounds odd widths down, so 401 gives 200.
        if (zoneParams != null) {
            updateFrameViewSize(adBadge,
                (int) (getDimen(2131034564) * ratio),
                (int) (getDimen(2131034565) * ratio),
                -1, -1, -1, -1,
                (int) (getDimen(2131034566) * ratio));
            
            updateFrameViewSize(adImage,
                (int) ((threeDimensional ? zoneParams.getWidth() / 2 : zoneParams.getWidth()) * ratio),
                (int) (zoneParams.getHeight() * ratio),
                -1, -1, -1, -1, -1);

            // The left margin equals adImage's scaled width, so the QR panel stays directly beside
            // the image at every ratio.
            updateFrameViewSize(qrContainer,
                (int) ((threeDimensional ? (getDimen(2131035336) / 2) : getDimen(2131035336)) * ratio),
                (int) (zoneParams.getHeight() * ratio),
                (int) ((threeDimensional ? zoneParams.getWidth() / 2 : zoneParams.getWidth()) * ratio),
                -1, -1, -1, -1);
            
            updateRelativeViewSize(qrImage,
                (int) ((threeDimensional ? (getDimen(2131034569) / 2) : getDimen(2131034569)) * ratio),
                (int) (getDimen(2131034570) * ratio),
                -1, (int) (getDimen(2131034573) * ratio), -1, -1, -1);
            
            updateRelativeViewSize(qrText,
                (int) (getDimen(2131034569) * ratio),
                -1, -1, (int) (getDimen(2131034576) * ratio),
                -1, -1,
                (int) (getDimen(2131034577) * ratio));

            updateRelativeViewSize(qrPrompt,
                (int) (getDimen(2131034569) * ratio),
                -1, -1, (int) (getDimen(2131034584) * ratio),
                -1, -1,
                (int) (getDimen(2131034585) * ratio));

            updateRelativeViewSize(authorIcon,
                (int) ((threeDimensional ? getDimen(2131035316) / 2 : getDimen(2131035316)) * ratio),
                (int) (getDimen(2131035145) * ratio),
                -1, (int) (getDimen(2131035118) * ratio), -1, -1,
                (int) (getDimen(2131035127) * ratio));
        }
    }

    private void updateFrameViewSize(View view, int width, int height, int marginLeft, 
                    int marginTop, int marginRight, int marginBottom, int textSize) {

        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "updateViewSize:" + view);
        }

        // The cast requires a child of a FrameLayout, which here means imageContainer's children;
        // RelativeLayout children go through updateRelativeViewSize.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Unlike the other arguments, the text size is applied to any TextView even when negative;
        // callers pass -1 only for views that are not TextViews.
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // A negative value means keep the current one, so MATCH_PARENT (-1) and WRAP_CONTENT (-2)
        // cannot be set through this method.
        if (width >= 0) {
            params.width = width;
        }
        if (height >= 0) {
            params.height = height;
        }
        if (marginLeft >= 0) {
            params.leftMargin = marginLeft;
        }
        if (marginTop >= 0) {
            params.topMargin = marginTop;
        }

        if (marginRight >= 0) {
            params.rightMargin = marginRight;
        }
        if (marginBottom >= 0) {
            params.bottomMargin = marginBottom;
        }
        view.setLayoutParams(params);
    }

    private void updateRelativeViewSize(View view, int width, int height, int marginLeft,
                    int marginTop, int marginRight, int marginBottom, int textSize) {

        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "updateViewSize:" + view);
        }

        // Same contract as updateFrameViewSize, for views whose parent is a RelativeLayout:
        // qrContainer's children and authorIcon.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (width >= 0) {
            params.width = width;
        }
        if (height >= 0) {
            params.height = height;
        }
        if (marginLeft >= 0) {
            params.leftMargin = marginLeft;
        }
        if (marginTop >= 0) {
            params.topMargin = marginTop;
        }

        if (marginRight >= 0) {
            params.rightMargin = marginRight;
        }
        if (marginBottom >= 0) {
            params.bottomMargin = marginBottom;
        }
        view.setLayoutParams(params);
    }
    
    private void sendPauseShowPingback2() {
        if (LogUtils.mIsDebug) {
            LogUtils.e(logTag, "sendPauseShowPingback()");
        }
        // Sends a ten-slot pageShow event: slot 1 is "1", slot 3 "player", slot 8 the profile's
        // pingback parameters and slot 10 "pause_ad", with the rest empty. playerProfile is set
        // because showPanel returns before this call unless buildViews has run.
        String mPingbackElements = PlayerAppUtils.getPingBackParams(playerProfile);
        String s1 = "1";
        String s2 = "";
        String s3 = "player";
        String s4 = "";
        String s5 = "";
        String s6 = "";
        String s7 = "";
        String s8 = mPingbackElements;
        String s9 = "";
        String s10 = "pause_ad";
        QiyiPingBack2.get().pageShow(new String[]{s1,s2,s3,s4,s5,s6,s7,s8,s9,s10});
    }

    private int getDimen(int id) {
        // Converts the resource dimension to whole pixels.
        return context.getResources().getDimensionPixelSize(id);
    }
    
    private Drawable getDrawable2(int id) {
        return context.getResources().getDrawable(id);
    }

}
