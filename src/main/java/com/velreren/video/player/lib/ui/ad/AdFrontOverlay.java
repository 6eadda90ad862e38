/*
 * Draws the overlay that sits on top of a playing front or mid-roll ad: a skip countdown, a
 * top-right "full play" hint, a vertical click-through hint, a QR panel or a download tip, an ad
 * badge, and a full-size image or embedded web page opened on click. Every child view is built
 * once, lazily, by initView2 on the first call to showAd or setAdData. setAdData binds an AdItem
 * and chooses which parts apply; showAd then feeds the seconds counter on each tick, and that
 * counter drives when skipping opens. switchScreen stores the zoom ratio that the apply and adjust
 * methods use to rescale views, and hideAd and onAdChange clear the per-ad state (adItem, time,
 * skipStartTime, skipEnabled, jumpBitmap). Pingbacks are sent when the click-through hint is
 * shown, when it is clicked, and when the jump image opens.
 */
package com.velreren.video.player.lib.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.imageprovider.ImageProviderApi;
import com.velreren.imageprovider.base.ImageRequest;
import com.velreren.sdk.player.AdItem;
import com.velreren.sdk.player.IPlayerLibProfile;
import com.velreren.sdk.player.IThreeDimensional;
import com.velreren.sdk.player.ui.OnAdStateChangeListener;
import com.velreren.sdk.utils.ListUtils;
import com.velreren.video.player.lib.app.PlayerAppUtils;
import com.velreren.video.player.lib.player.PlayerManager;
import com.velreren.video.player.lib.utils.StringArrayUtils;
import com.velreren.video.qiyipingback2.QiyiPingBack2;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements IThreeDimensional only to squeeze QR text horizontally; all other behaviour is driven
 * by the public show, hide, set and switch calls from the player UI.
 */
public class AdFrontOverlay extends RelativeLayout implements IThreeDimensional
{
    /**
     * Log tag; every debug log in this class is guarded by LogUtils.mIsDebug, so none of the
     * logging strings are built in release runs.
     */
    private static final String TAG = "Player/UI/AdFrontOverlay";
    /**
     * Static id sequences are shared by every overlay instance, so each overlay built takes the
     * next id from each sequence; the ids exist so RelativeLayout rules such as BELOW and LEFT_OF
     * can point at a sibling.
     */
    private static final AtomicInteger qrImageIdSeq    = new AtomicInteger(0x0000A776);
    private static final AtomicInteger qrTitleIdSeq = new AtomicInteger(0x0000A777);
    private static final AtomicInteger qrDividerIdSeq = new AtomicInteger(0x00009249);

    /**
     * Despite its name, this sequence supplies the id of pushTipIcon, which pushTipText is placed
     * BELOW.
     */
    private static final AtomicInteger jumpImageIdSeq = new AtomicInteger(0x0000924A);

    /** 倒计时 */
    private static final AtomicInteger countDownIdSeq = new AtomicInteger(0x0000924B);

    /**
     * Set only by the three-argument constructor; initView2 and every resource helper below read
     * it, so views can only be built on instances created through that constructor.
     */
    private Context context;
    /** 可跳过广告倒计时 */
    private CountDownView     countDownView;

    /** 完整播放提示 */
    private LinearLayout      enjoyLayout;
    /**
     * Both hint texts live inside enjoyLayout; updateEnjoyTime2 writes the remaining seconds into
     * the first and the hint sentence into the second.
     */
    private TextView          enjoyCountdownText;
    private TextView          enjoyHintText;

    /** 二维码广告 */
    RelativeLayout           qrContainer;
    /** 二维码 */
    ImageView                 qrImage;
    /** 二维码广告Title */
    TextView                  qrTitle;
    /**二维码广告分隔线*/
    private View			 qrDivider;
    /** 二维码广告说明文字 */
    TextView                  qrDescription;

    /** 没有二维码，有插页广告推下载APK提示 */
    private RelativeLayout      pushTipContainer;
    private ImageView        	pushTipIcon;
    private TextView         	pushTipText;

    private LinearLayout      jumpHintLayout;
    private ImageView        jumpImage;
    private AdWebViewContainer jumpWebView;

    /** 广告标识 */
    private TextView          adTag;

    /** 数字字体 **/
    private Typeface          digitTypeface;
    /**
     * Fetched at the end of initView2 and passed to PlayerAppUtils.getVideoInfo by all three
     * pingback senders.
     */
    private IPlayerLibProfile playerProfile;
    /**
     * The ad currently bound; null until setAdData and again after hideAd, and most methods return
     * or do nothing while it is null.
     */
    AdItem             adItem;
    private OnAdStateChangeListener     adStateListener;

    /**
     * Updated only by switchScreen; the enjoy hint, the jump hint and the push tip are shown only
     * while it is true.
     */
    private boolean           fullScreen;
    /** 缩放比率，默认1.0 */
    private float             ratio  = 1.0f;
    /**
     * Scale used by the QR panel alone; switchScreen sets it to ratio in full screen and to ratio
     * times 0.8 otherwise.
     */
    private float             scaleRatio  = 1.0f;
    /** 广告时间 **/
    private int               time   = -1;

    /** 角标起播开始时间 **/
    private int               skipStartTime   = -1;

    /** 跳转提示的逐字控件 **/
    private ArrayList<TextView> enjoyTextViews = new ArrayList<TextView>();
    /**
     * Set at the very start of initView2; showAd and setAdData check it so the view tree is built
     * only once, and hideAd, switchScreen and onAdChange skip their view work while it is false.
     */
    private boolean           initialized;
    /**
     * Becomes true only in updateEnjoyTime2, once the skip countdown reaches zero and a hint name
     * is configured; skipAd2 requires it, and hideAd and onAdChange reset it to false.
     */
    private boolean             skipEnabled;

    /** 插页显示的图片 **/
    Bitmap jumpBitmap;
    /**
     * Set to 1 by showAd and to 2 by hideAd; it is 0 before either is called.
     */
    int              state;

    /**
     * Cached API level used to choose between setBackground and setBackgroundDrawable (level 16)
     * and between removeRule and addRule(verb, 0) (level 17).
     */
    int sdkVersion = Build.VERSION.SDK_INT;

    /** 二维码的监听器 */
    private AdPauseListener qrLoadListener = new AdQrLoadListenerImpl(this);
    /** H5展示的监听器 **/
    private AdH5ShowListener h5ShowListener = new AdH5ShowListenerImpl(this);

    /**
     * Leaves the context field null, so this instance cannot build its views.
     */
    public AdFrontOverlay(Context context) {
        super(context);
    }

    /**
     * Stores the context that every later resource lookup uses; the fullScreen flag is not taken
     * from here but set afterwards by switchScreen.
     */
    public AdFrontOverlay(Context context, boolean fullScreen, AdUIStyle adStyle) {
        this(context);
        this.context = context;
    }

    /**
     * 初始化所有控件
     */
    private void initView2() {
        // Builds every child view exactly once, hidden except for the containers that later
        // methods toggle. Views added later draw above earlier ones, which is why the full-size
        // jump image and web view come after the hints and the ad badge is added last. All sizes
        // come from dimension resources at ratio 1; the apply and adjust methods rescale them
        // later.
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "initView() sdk=" + sdkVersion);
        }

        // The flag is raised before any view exists, so a failure partway through this method is
        // not retried on the next call.
        this.initialized = true;

        // The skip countdown view is optional; when the config disables it, countDownView stays
        // null and every later use is null-checked.
        if (PlayerManager.getInstance().getAdConfig().isCountDownEnabled()) {
            // 可跳过广告倒计时的图标
            countDownView = new CountDownView(context);
            LayoutParams cdLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            cdLayoutParams.addRule(ALIGN_PARENT_TOP);
            cdLayoutParams.addRule(ALIGN_PARENT_RIGHT);
            countDownView.setLayoutParams(cdLayoutParams);
            countDownView.setGravity(Gravity.CENTER);
            countDownView.setVisibility(View.GONE);
            countDownView.setId(countDownIdSeq.getAndIncrement());
            this.addView(countDownView, cdLayoutParams);
        }
        // 完整播放提示
        enjoyLayout = new LinearLayout(context);
        // The enjoy hint is a fixed resource height and as wide as its content.
        LayoutParams enjoyDisplayParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                getDimenPixels(R.dimen.ad_top_tip_height));
        // Placing the enjoy hint LEFT_OF the countdown needs the countdown's id; without the
        // countdown the hint has no horizontal rule.
        if (countDownView != null) {
            enjoyDisplayParams.addRule(RelativeLayout.LEFT_OF, countDownView.getId());
        }
        enjoyDisplayParams.topMargin = getDimenPixels(R.dimen.ad_top_tip_top_margin);
        enjoyDisplayParams.rightMargin = getDimenPixels(R.dimen.ad_top_tip_right_margin);
        enjoyLayout.setOrientation(LinearLayout.HORIZONTAL);
        enjoyLayout.setGravity(Gravity.CENTER_VERTICAL);
        enjoyLayout.setVisibility(View.GONE);
        this.addView(enjoyLayout, enjoyDisplayParams);

        // The TextView is created with RelativeLayout params even though it is added to a
        // LinearLayout; LinearLayout.addView converts params of the wrong type, which is why
        // applyLinearParams can later cast them to LinearLayout.LayoutParams.
        enjoyCountdownText = new TextView(context);
        RelativeLayout.LayoutParams enjoyCountdownParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The digit font is loaded from the app assets only while the cached typeface is null;
        // hideAd clears that cache.
        if (digitTypeface == null) {
            digitTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DS-DIGI.TTF");
            enjoyCountdownText.setTypeface(digitTypeface , Typeface.BOLD);
        }
        enjoyCountdownText.setIncludeFontPadding(false);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension pixels are applied as-is rather
        // than being scaled again as sp.
        enjoyCountdownText.setTextSize(0, getDimenPixels(R.dimen.ad_digit_text_size));
        enjoyCountdownText.setTextColor(getColorRes(R.color.white));
        enjoyLayout.addView(enjoyCountdownText, enjoyCountdownParams);

        enjoyHintText = new TextView(context);
        RelativeLayout.LayoutParams pastDisplayParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pastDisplayParams.leftMargin = getDimenPixels(R.dimen.ad_top_tip_text_margin);
        enjoyHintText.setTextSize(0, getDimenPixels(R.dimen.ad_top_hint_text_size));
        enjoyHintText.setTextColor(getColorRes(R.color.ad_reward_text));
        enjoyHintText.setSingleLine(true);
        enjoyHintText.setIncludeFontPadding(false);
        enjoyLayout.addView(enjoyHintText, pastDisplayParams);

        // 二维码
        qrContainer = new RelativeLayout(context);
        // The QR panel starts with fixed resource size and no alignment rules; adjustQrLayout
        // later adds the left or right and bottom rules and rescales it.
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(
                getDimenPixels(R.dimen.ad_qr_width), getDimenPixels(R.dimen.ad_qr_height));
        qrContainer.setBackgroundColor(Color.parseColor("#cc000000"));
        qrContainer.setVisibility(View.GONE);
        this.addView(qrContainer, containerLayoutParams);

        // Inside the QR panel the children form a vertical chain: image, then title BELOW image,
        // divider BELOW title, description BELOW divider, each link needing the previous view's
        // id.
        qrImage = new ImageView(context);
        RelativeLayout.LayoutParams qrLayoutParams = new RelativeLayout.LayoutParams(
                getDimenPixels(R.dimen.ad_qr_image_width), getDimenPixels(R.dimen.ad_qr_image_height));
        qrLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        qrLayoutParams.topMargin = getDimenPixels(R.dimen.ad_qr_image_margin_top);
        qrImage.setBackgroundColor(Color.parseColor("#FFFFFF"));
        qrImage.setScaleType(ImageView.ScaleType.FIT_XY);
        qrImage.setId(qrImageIdSeq.getAndIncrement());
        qrContainer.addView(qrImage, qrLayoutParams);

        qrTitle = new TextView(context);
        RelativeLayout.LayoutParams qrTitleLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Title is single-line and ellipsized at the end, so a long title never pushes the divider
        // down.
        qrTitleLayoutParams.addRule(RelativeLayout.BELOW, qrImage.getId());
        qrTitleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        qrTitleLayoutParams.leftMargin = getDimenPixels(R.dimen.ad_qr_title_margin_left);
        qrTitleLayoutParams.rightMargin = getDimenPixels(R.dimen.ad_qr_title_margin_right);
        qrTitleLayoutParams.topMargin = getDimenPixels(R.dimen.ad_qr_title_margin_top);
        qrTitle.setEllipsize(TextUtils.TruncateAt.END);
        qrTitle.setIncludeFontPadding(false);
        qrTitle.setSingleLine(true);
        qrTitle.setTextColor(Color.parseColor("#F1F1F1"));
        qrTitle.setTextSize(0, getDimenPixels(R.dimen.ad_qr_title_text_size));
        qrTitle.setId(qrTitleIdSeq.getAndIncrement());
        qrContainer.addView(qrTitle, qrTitleLayoutParams);
        
        /**二维码分隔线 */
        qrDivider = new View(context);
        // The divider is full width minus margins, with a height taken from resources and a
        // drawable background.
        RelativeLayout.LayoutParams qrDividerLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, getDimenPixels(R.dimen.ad_qr_divider_height));
        qrDividerLayoutParams.addRule(RelativeLayout.BELOW, qrTitle.getId());
        qrDividerLayoutParams.leftMargin = getDimenPixels(R.dimen.ad_qr_divider_margin_left);
        qrDividerLayoutParams.rightMargin = getDimenPixels(R.dimen.ad_qr_divider_margin_right);
        qrDividerLayoutParams.topMargin = getDimenPixels(R.dimen.ad_qr_divider_margin_top);
        
        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable; the same split is repeated for the push tip views.
        if( sdkVersion <16){
        	qrDivider.setBackgroundDrawable(getDrawableRes(R.drawable.ad_qr_divider));
        }else{
        	qrDivider.setBackground(getDrawableRes(R.drawable.ad_qr_divider));
        }
        qrDivider.setId(qrDividerIdSeq.getAndIncrement());
        qrContainer.addView(qrDivider, qrDividerLayoutParams);
        
        // The description is capped at two lines and ellipsized, keeping the panel within its
        // fixed height.
        qrDescription = new TextView(context);
        RelativeLayout.LayoutParams qrDescLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        qrDescLayoutParams.addRule(RelativeLayout.BELOW, qrDivider.getId());
        qrDescLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        qrDescLayoutParams.leftMargin = getDimenPixels(R.dimen.ad_qr_desc_margin_left);
        qrDescLayoutParams.rightMargin = getDimenPixels(R.dimen.ad_qr_desc_margin_right);
        qrDescLayoutParams.topMargin = getDimenPixels(R.dimen.ad_qr_desc_margin_top);
        qrDescription.setEllipsize(TextUtils.TruncateAt.END);
        qrDescription.setIncludeFontPadding(false);
        qrDescription.setMaxLines(2);

        qrDescription.setTextColor(Color.parseColor("#A5A5A5"));
        qrDescription.setTextSize(0, getDimenPixels(R.dimen.ad_qr_desc_text_size));
        qrContainer.addView(qrDescription, qrDescLayoutParams);

        //没有二维码，有插页广告推下载APK提示
        pushTipContainer = new RelativeLayout(context);
        // The push tip container is transparent and bottom-gravity, and like the QR panel it gets
        // its horizontal alignment only in adjustPushTip.
        RelativeLayout.LayoutParams pushTipContainerLayoutParams = new RelativeLayout.LayoutParams(
                getDimenPixels(R.dimen.ad_push_tip_container_width),
                getDimenPixels(R.dimen.ad_push_tip_container_height));
        pushTipContainerLayoutParams.bottomMargin = getDimenPixels(R.dimen.ad_push_tip_container_bottom_margin);
        pushTipContainer.setBackgroundColor(Color.parseColor("#00000000"));
        pushTipContainer.setGravity(Gravity.BOTTOM);
        pushTipContainer.setVisibility(View.GONE);
        this.addView(pushTipContainer, pushTipContainerLayoutParams);

        //推送下载APK的图标
        pushTipIcon = new ImageView(context);
        RelativeLayout.LayoutParams pushTipIconLayoutParams = new RelativeLayout.LayoutParams(
                getDimenPixels(R.dimen.ad_push_tip_icon_width),
                getDimenPixels(R.dimen.ad_push_tip_icon_height));
        pushTipIconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if( sdkVersion <16){
        	pushTipIcon.setBackgroundDrawable(getDrawableRes(R.drawable.ad_push_tip_icon));
        }else{
        	pushTipIcon.setBackground(getDrawableRes(R.drawable.ad_push_tip_icon));
        }
        pushTipIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The icon's id is what lets pushTipText below use a BELOW rule.
        pushTipIcon.setId(jumpImageIdSeq.getAndIncrement());
        pushTipContainer.addView(pushTipIcon, pushTipIconLayoutParams);

        //推送下载APK的提示标语
        pushTipText = new TextView(context);
        RelativeLayout.LayoutParams pushTipTextLayoutParams = new RelativeLayout.LayoutParams(
        		getDimenPixels(R.dimen.ad_push_tip_text_width),
        		getDimenPixels(R.dimen.ad_push_tip_text_height));
        // The tip text sits under the icon, centered, at a fixed resource width and height.
        pushTipTextLayoutParams.addRule(RelativeLayout.BELOW, pushTipIcon.getId());
        pushTipTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pushTipTextLayoutParams.topMargin = getDimenPixels(R.dimen.ad_push_tip_text_margin_top);
        if( sdkVersion <16){
        	pushTipText.setBackgroundDrawable(getDrawableRes(R.drawable.ad_push_tip_text_bg));
        }else{
        	pushTipText.setBackground(getDrawableRes(R.drawable.ad_push_tip_text_bg));
        }
        pushTipText.setTextSize(0, getDimenPixels(R.dimen.ad_push_tip_text_txt_size));
        pushTipText.setTextColor(Color.parseColor("#f1f1f1"));
        String tipTip = context.getResources().getString(R.string.ad_push_tip);
        SpannableStringBuilder pushTipStyle = new SpannableStringBuilder(tipTip);
        // Colors characters 2 through 4 of the resource string; the string resource must be at
        // least five characters long, or setSpan throws.
        pushTipStyle.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ad_push_tip_color)), 2, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        pushTipText.setText(pushTipStyle);
        pushTipContainer.addView(pushTipText, pushTipTextLayoutParams);

        //插页广告跳转提示
        jumpHintLayout = new LinearLayout(context);
        // The click-through hint is a vertical column at the right edge, centered vertically, with
        // a fixed resource width.
        RelativeLayout.LayoutParams jumpHintLayoutParams = new RelativeLayout.LayoutParams(
                getDimenPixels(R.dimen.ad_jump_layout_width), LayoutParams.WRAP_CONTENT);
        jumpHintLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        jumpHintLayoutParams.rightMargin = getDimenPixels(R.dimen.ad_jump_layout_right_margin);
        jumpHintLayoutParams.addRule(CENTER_VERTICAL);
        // setLayoutParams here and the params passed to addView are the same object, so either
        // alone would place the layout.
        jumpHintLayout.setBackgroundDrawable(getDrawableRes(R.drawable.ad_hint_bg));
        jumpHintLayout.setOrientation(LinearLayout.VERTICAL);
        jumpHintLayout.setLayoutParams(jumpHintLayoutParams);
        jumpHintLayout.setVisibility(View.GONE);
        // fillAdNameChars must run after this addView so its per-character TextViews land inside a
        // layout that is already attached to this overlay.
        this.addView(jumpHintLayout, jumpHintLayoutParams);

        //初始化广告名称，可设置其字间距
        fillAdNameChars(jumpHintLayout);

        //插页广告的图片
        jumpImage = new ImageView(context);
        // The jump image fills the whole overlay and, being added after the hints, covers them
        // when jumpFrontAd2 shows it.
        RelativeLayout.LayoutParams jumpImageLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        jumpImage.setVisibility(View.GONE);
        jumpImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // jumpImage gets no id; nothing is laid out relative to it.
        this.addView(jumpImage, jumpImageLayoutParams);
        
        //插页广告内嵌H5
        jumpWebView = new AdWebViewContainer(context);
        // The embedded web page also fills the overlay; it reports showing through h5ShowListener,
        // and hideAd, onAdChange and hideJumpImg2 call release on it.
        RelativeLayout.LayoutParams jumpWebViewlayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        jumpWebView.setVisibility(View.GONE);
        // The listener must be set here, before jumpFrontAd2 can call startLoad on the container.
        jumpWebView.setH5ShowListener(h5ShowListener);
        this.addView(jumpWebView, jumpWebViewlayoutParams);

        // 前贴片（或中插片）的“广告”角标
        adTag = new TextView(context);
        // The "ad" badge has no alignment rules, so it sits at the overlay's top-left corner; it
        // is added last and therefore draws above everything else.
        RelativeLayout.LayoutParams adTagLayoutParams = new RelativeLayout.LayoutParams(
                getDimenPixels(R.dimen.ad_tag_width), getDimenPixels(R.dimen.ad_tag_height));
        adTag.setTextColor(Color.parseColor("#F1F1F1"));
        adTag.setGravity(Gravity.CENTER);
        adTag.setBackgroundColor(Color.parseColor("#cc000000"));
        adTag.setText(context.getResources().getString(R.string.ad_tag));
        adTag.setTextSize(0, getDimenPixels(R.dimen.ad_tag_text_size));
        // The badge starts hidden; refreshAdTag2 shows it according to AdItem.isNeedAdBadge.
        this.addView(adTag, adTagLayoutParams);
        adTag.setVisibility(View.GONE);
        // Read once here and reused by every pingback for the lifetime of this overlay.
        playerProfile = PlayerManager.getInstance().getPlayerProfile();
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "intview() mIsFullScreen=" + fullScreen + ", mRatio=" + ratio);
        }
    }

    /**
     * 逐字创建跳转提示的文字控件，并设置其样式
     */
    private void fillAdNameChars(LinearLayout parent) {
        // Builds the click-through hint one TextView per character, so the vertical LinearLayout
        // stacks the characters into a column. The text is the full-play prefix, then the
        // shortened hint name plus a suffix, then the to-get string. Each piece gets a
        // ForegroundColorSpan, and subSequence on the builder keeps the spans covering a
        // character, so each single-letter view keeps its color. If the hint name is empty, no
        // views are created and the hint column stays empty.
        enjoyTextViews.clear();
        SpannableStringBuilder spannableAdName = new SpannableStringBuilder();
        String advertiser = PlayerManager.getInstance().getAdConfig().getJumpHintName();
        // StringArrayUtils.isEmpty receives a one-element array, so this only tests the single
        // hint name string.
        if (!StringArrayUtils.isEmpty(new String[] { advertiser })) {
            String ad = advertiser.trim();
            // Names of three or more characters are cut to their first two, then trimmed again: "
            // ABCD " trims to "ABCD", length 4, becoming "AB"; a two-character name is kept whole.
            if (ad.length() >= 3) {
                ad = ad.substring(0, 2).trim();
            }
            SpannableString fullPlayHint = new SpannableString(context.getResources().getString(R.string.ad_full_play));
            // Only the first character of the full-play prefix is given a color span; the rest of
            // that piece has none.
            fullPlayHint.setSpan(new ForegroundColorSpan(0xfff1f1f1),
                    0,
                    1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            String adInit = ad + context.getResources().getString(R.string.ad_name_make);
            SpannableString adInitSpannable = new SpannableString(adInit);
            adInitSpannable.setSpan(new ForegroundColorSpan(0xffffb500),
                    0,
                    adInit.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString toGet = new SpannableString(context.getResources().getString(R.string.ad_full_play_to_get));
            toGet.setSpan(new ForegroundColorSpan(0xfff1f1f1),
                    0,
                    toGet.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableAdName.append(fullPlayHint).append(adInitSpannable).append(toGet);
            // Every created view is also stored in enjoyTextViews so applyJumpHintLayout can later
            // rescale each character's text size by ratio.
            for (int i = 0; i < spannableAdName.length(); i++) {
                TextView tv = new TextView(context);
                LinearLayout.LayoutParams adNameDisplayParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tv.setTextSize(0, getDimenPixels(R.dimen.ad_top_hint_name_size));
                adNameDisplayParams.gravity = Gravity.CENTER_HORIZONTAL;
                tv.setText(spannableAdName.subSequence(i, i+1));
                tv.setIncludeFontPadding(false);
                parent.addView(tv, adNameDisplayParams);
                enjoyTextViews.add(tv);
            }
        }
    }

    /**
     * Works out the value of the seconds counter at which skipping opens, for TRUEVIEW ads only.
     * getSkippableTime is divided by 1000, so it is milliseconds truncated to whole seconds.
     * Example: skippable 5000 ms and time 30 give skipOffset 5 and skipStartTime 25. If time is
     * still -1, or shorter than the offset, skipStartTime stays as it was, which by default is -1.
     */
    private void computeSkipStartTime() {
        if ((adItem == null) || (adItem.getDeliverType() != AdItem.DeliverType.TRUEVIEW)) {
            return;
        }
        int skipOffset = adItem.getSkippableTime() / 1000;
        if (time >= skipOffset) {
            skipStartTime = time - skipOffset;
        }
    }

    /**
     * 设定一次播放完整时间和 完整播放hint 是否可以跳过
     */
    private void updateEnjoyTime2(final int allSecond) {
        // Refreshes the TRUEVIEW countdown hint for the counter value allSecond, then re-applies
        // the enjoy layout's visibility for any ad type. With skipStartTime 25, a call with 28
        // gives enjoyTime 3 and shows "3" with the reward hint; a call with 25 gives 0 and
        // switches to the skippable text. A negative allSecond, as passed by setAdData before any
        // showAd, skips the text update entirely.
        if (adItem != null) {
            TextView tvAdHintPre, countDownText, tvAdHintLast;
            if (adItem.getDeliverType() == AdItem.DeliverType.TRUEVIEW && allSecond >= 0) {
                int enjoyTime = -1;
                // While skipStartTime is unknown (-1), enjoyTime stays -1 and falls into the
                // skippable branch below.
                if (skipStartTime >= 0) {
                    enjoyTime = allSecond - skipStartTime;
                }
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "updateEnjoyTime() enjoytime=" + enjoyTime);
                }
                if (enjoyTime > 0) {
                    tvAdHintPre = enjoyCountdownText;
                    countDownText = enjoyHintText;
                    tvAdHintPre.setVisibility(View.VISIBLE);
                    // 倒计时中
                    tvAdHintPre.setText(String.valueOf(enjoyTime));
                    countDownText.setText(getStringRes(R.string.ad_reward_hint));
                } else {
                    // 倒计时结束，可以跳过
                    enjoyCountdownText.setVisibility(View.GONE);
                    tvAdHintLast = enjoyHintText;
                    int adNameColor = 0xffb2b2b2;
                    SpannableStringBuilder countDownContent = new SpannableStringBuilder();
                    String advertiser = PlayerManager.getInstance().getAdConfig().getEnjoyHintName();
                    if (!StringArrayUtils.isEmpty(new String[] { advertiser })) {
                        String ad = advertiser.trim();
                        // Same shortening as fillAdNameChars: a name of three or more characters
                        // keeps only its first two.
                        if (ad.length() >= 3) {
                            ad = ad.substring(0, 2).trim();
                        }
                        String adInit = ad + context.getResources().getString(R.string.ad_name_make);
                        SpannableString adInitSpannable = new SpannableString(adInit);
                        adInitSpannable.setSpan(new ForegroundColorSpan(adNameColor), 0, adInit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        countDownContent.append(context.getResources().getString(R.string.ad_full_play)).append(adInitSpannable).append(context.getResources().getString(R.string.ad_full_play_to_get_end));
                        tvAdHintLast.setText(countDownContent);
                        // This is the only place skipping is enabled, so skipAd2 does nothing
                        // until the countdown has reached zero at least once with a name
                        // configured.
                        skipEnabled = true;
                    }
                }
            }
            refreshEnjoyVisibility();
        }
    }

    /**
     * 刷新右上角完整播放提示的显示
     */
    private void refreshEnjoyVisibility() {
        // The enjoy hint appears only for a TRUEVIEW ad in full screen, and is rescaled by
        // applyEnjoyLayout before being made visible. With no ad bound, the current visibility is
        // left unchanged.
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "showEnjoy()");
        }
        if (adItem != null) {
            if (adItem.getDeliverType() != AdItem.DeliverType.TRUEVIEW) {
                enjoyLayout.setVisibility(View.GONE);
            } else {
                if (fullScreen) {
                    applyEnjoyLayout();
                    enjoyLayout.setVisibility(View.VISIBLE);
                } else {
                    enjoyLayout.setVisibility(View.GONE);
                }
            }
        }
    }
    

    /**
     * 显示广告浮层
     */
    public void showAd( int second ){
        // Makes the overlay visible and pushes the current seconds value to the hint and the
        // countdown, building the views first if needed. A negative second only shows the overlay
        // and leaves time, the skip point and the countdown untouched.
        if( LogUtils.mIsDebug ){
            LogUtils.d(TAG, "show() mInitized="+initialized+", time="+second);
        }
        if(!initialized ){
            initView2();
        }
        state = 1;
        this.setVisibility(VISIBLE);

        if (second >= 0) {
            this.time = second;
            // The skip point is computed once per ad; hideAd and onAdChange reset it to -1 so the
            // next ad computes it again.
            if (skipStartTime < 0) {
                computeSkipStartTime();
            }
            updateEnjoyTime2(second);
            // The countdown view is given the stored screen mode and ratio on every tick, so it
            // matches even when switchScreen ran before the views existed.
            if( countDownView != null){
                //带上上次保存的大小和比率
                countDownView.switchScreen(fullScreen, ratio);
                // 带上上次保持的时间
                countDownView.setTime(second);
            }
        }
    }

    /**
     * 隐藏倒计时、二维码、插页广告等
     */
    public void hideAd() {
        // Resets everything bound to the current ad and hides all children; before initView2 has
        // run it does nothing at all. Afterwards adItem is null, time and skipStartTime are -1,
        // state is 2, and the web view is released.
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "hide()");
        }
        if (initialized) {
            adItem = null;
            // Clearing the cached font means the next initView2 would reload it, but initView2
            // runs only once, so the counter text keeps the font it was given.
            digitTypeface = null;
            this.setVisibility(GONE);
            if (countDownView != null) {
                countDownView.hide();
            }
            qrContainer.setVisibility(View.GONE);
            pushTipContainer.setVisibility(View.GONE);
            jumpImage.setVisibility(View.GONE);
            jumpHintLayout.setVisibility(View.GONE);
            adTag.setVisibility(View.GONE);
            enjoyLayout.setVisibility(View.GONE);
            enjoyHintText.setText(null);
            enjoyCountdownText.setText(null);
            jumpWebView.release();
            jumpBitmap = null;
            time = -1;
            skipStartTime = -1;
            state = 2;
            skipEnabled = false;
        }
    }

    /**
     * Binds a new ad; a null ad, or the same instance already bound, returns at once, so repeated
     * calls do not reload images or resend layout work. The field is assigned before the helper
     * calls because each of them reads this.adItem. The push download tip and the QR panel are
     * exclusive: an ad that needs the push tip never gets the QR panel, and the QR panel is set up
     * only when a QR item exists.
     */
    public void setAdData(AdItem adItem) {
        if (adItem == null || this.adItem == adItem) {
            return;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setAdItem() adItem=" + adItem);
        }
        if (!initialized) {
            initView2();
        }

        this.adItem = adItem;
        // 广告角标设置
        refreshAdTag2(this.adItem.isNeedAdBadge());
        // 广告一次播放完整时间设置
        computeSkipStartTime();
        // time is still -1 if showAd has not run yet, in which case this only refreshes the enjoy
        // layout's visibility.
        updateEnjoyTime2(time);
        createJumpImg2();
        if (!adItem.isNeedPushMobileTip()) {
            if (adItem.getQRItem() != null) {
                adjustQrLayout();
                loadQrImage();
            }
        }
        else{
        	//推下载APK提示
        	adjustPushTip();
        }
    }

    /**
     * Changes the badge's visibility only when it differs from the requested state, so repeated
     * calls do not trigger needless visibility changes.
     */
    private void refreshAdTag2(boolean show) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ("refreshAdTag(), show=" + show + ", mTagTxt.getVisibility()=" + adTag
                    .getVisibility()));
        }
        if (show && adTag.getVisibility() != View.VISIBLE) {
            adTag.setVisibility(View.VISIBLE);
        } else if (!show && adTag.getVisibility() == View.VISIBLE) {
            adTag.setVisibility(View.GONE);
        }
    }

    /**
     * The listener receives skip and click-through show and hide events; every call site
     * null-checks it, so no events are sent until it is set.
     */
    public void setAdStateChangeListener(OnAdStateChangeListener listener) {
        this.adStateListener = listener;
    }

    /**
     * 显示跳转提示
     */
    final void showJumpHint2() {
        // Shows the click-through hint column only for ads without a QR code and with a
        // click-through URL. DEFAULT and WEBVIEW qualify at once; IMAGE qualifies only once
        // jumpBitmap is non-null, so a call before the image has loaded shows nothing. Outside
        // full screen the hint is hidden. Each time it is shown a show pingback is sent, so every
        // switch back to full screen sends another.
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "showJumpHint()");
        }
        if (adItem == null) {
            return;
        }
        if (adItem.isNeedQR()) {
            return;
        }
        String[] aryUrls = new String[] { adItem.getClickThroughUrl() };
        if (StringArrayUtils.isEmpty(aryUrls)) {
            return;
        }
        AdItem.ClickThroughType jumpType = adItem.getClickThroughType();
        if (jumpType == AdItem.ClickThroughType.DEFAULT
                || jumpType == AdItem.ClickThroughType.WEBVIEW || (jumpType == AdItem.ClickThroughType.IMAGE && jumpBitmap != null)) {
            if (fullScreen) {
        		applyJumpHintLayout();
                // 可以跳转了的跳转指示文字
                jumpHintLayout.setVisibility(View.VISIBLE);
                sendHintShowPingback2();
            } else {
                jumpHintLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 按比率设置右上角完整播放提示的布局和字号
     */
    private void applyEnjoyLayout() {
        // 根布局
        applyRelativeParams(enjoyLayout, -1, -1, -1, (int) (getDimenPixels(R.dimen.ad_top_tip_top_margin)
                * ratio), (int) (getDimenPixels(R.dimen.ad_top_tip_right_margin) * ratio),
                -1, -1);

        // 右上角“完整播放...”相关
        applyLinearParams(enjoyCountdownText, -1, -1, -1, -1, -1, -1,
                (int) (getDimenPixels(R.dimen.ad_digit_text_size) * ratio));
        // Rescales the enjoy hint by ratio: the container's top and right margins, the counter's
        // text size, and the hint text's left margin and size. Each -1 argument leaves that value
        // unchanged. Example: a 20 px resource size at ratio 1.5 becomes 30 px.
        applyLinearParams(enjoyHintText, -1, -1,
                (int) (getDimenPixels(R.dimen.ad_top_tip_text_margin) * ratio), -1, -1, -1,
                (int) (getDimenPixels(R.dimen.ad_top_hint_text_size) * ratio));
    }

    /**
     * 按比率设置跳转提示的布局和字号
     */
    private void applyJumpHintLayout() {
        // Scales the hint column's width and right margin by ratio, then scales each per-character
        // view's text size; if the hint name was empty, the list is empty and only the column is
        // resized.
        applyRelativeParams(jumpHintLayout,
                (int) (getDimenPixels(R.dimen.ad_jump_layout_width) * ratio), -1, -1, -1,
                (int) (getDimenPixels(R.dimen.ad_jump_layout_right_margin) * ratio), -1, -1);

        if (!ListUtils.isEmpty(enjoyTextViews)) {
            for (TextView tv: enjoyTextViews) {
                applyLinearParams(tv, -1, -1, -1, -1, -1, -1,
                        (int) (getDimenPixels(R.dimen.ad_top_hint_name_size) * ratio));
            }
        }
    }

    /**
     * 主要是位置，上下左右根据后台可动态变换
     */
    private void adjustPushTip() {
    	// Places the push download tip in the bottom-left or bottom-right corner by ratio, full
    	// screen only; in any other mode it is hidden. Any position other than LEFT, including
    	// null, goes to the right.
    	if (fullScreen) {
            AdItem.PicPosition adPosition = adItem.getPushMobileTipPosition();
            RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) pushTipContainer.getLayoutParams();
            // init rule
            if (adPosition == AdItem.PicPosition.LEFT) {
                // remove rule right
                if (sdkVersion >= 17) {
                    // The opposite horizontal rule must be cleared first, or a panel moved from
                    // right to left would keep both rules and stretch; before API 17 addRule(verb,
                    // 0) is the way to clear a rule.
                    lparams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                else {
                    lparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                }
                lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // Only the margin on the chosen side is set; the other side's margin keeps any
                // value set earlier.
                lparams.leftMargin = (int) (getDimenPixels(R.dimen.ad_pause_rr_margin) * ratio);
            } else {
                if (sdkVersion >= 17) {
                    lparams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                }
                lparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lparams.rightMargin = (int) (getDimenPixels(R.dimen.ad_pause_rr_margin) * ratio);
            }
            // 绝对参数
            lparams.height = (int) (getDimenPixels(R.dimen.ad_push_tip_container_height) * ratio);
            lparams.width = (int) (getDimenPixels(R.dimen.ad_push_tip_container_width) * ratio);
            lparams.bottomMargin = (int) (getDimenPixels(R.dimen.ad_push_tip_container_bottom_margin) * ratio);
            pushTipContainer.setLayoutParams(lparams);
            // Icon and text sizes are scaled separately because they have fixed pixel sizes inside
            // the container.
            applyRelativeParams(pushTipIcon, (int) (getDimenPixels(R.dimen.ad_push_tip_icon_width) * ratio), (int) (getDimenPixels(R.dimen.ad_push_tip_icon_height) * ratio), -1, -1, -1, -1, -1);
            applyRelativeParams(pushTipText, (int) (getDimenPixels(R.dimen.ad_push_tip_text_width) * ratio), (int) (getDimenPixels(R.dimen.ad_push_tip_text_height) * ratio), -1, (int) (getDimenPixels(R.dimen.ad_push_tip_text_margin_top) * ratio), -1, -1, (int) (getDimenPixels(R.dimen.ad_push_tip_text_txt_size) * ratio));
            pushTipContainer.setVisibility(View.VISIBLE);
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "adjustMultiAdPosition=" + adPosition);
            }
        } else {
            pushTipContainer.setVisibility(View.GONE);
        }
    }
    
    /**
     * 主要是位置，上下左右根据后台可动态变换
     */
    private void adjustQrLayout() {
        // Positions and rescales the QR panel and all four of its children using scaleRatio, which
        // is 0.8 of ratio outside full screen; with ratio 1.5 the panel is scaled by 1.5 in full
        // screen and by 1.2 otherwise. It returns early when no ad or no QR item is bound, and
        // unlike adjustPushTip it never changes the panel's visibility.
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "adjustLayoutParams() mRatio=" + ratio);
        }
        if (null == adItem || adItem.getQRItem() == null) {
            return;
        }
        RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) qrContainer
                .getLayoutParams();
        AdItem.QRItem.QRPosition adPosition = adItem.getQRItem().getPosition();
        // 绝对参数
        lparams.height = (int) (getDimenPixels(R.dimen.ad_qr_height) * scaleRatio);
        lparams.width = (int) (getDimenPixels(R.dimen.ad_qr_width) * scaleRatio);
        // 设置左下角还是右下角
        if (adPosition == AdItem.QRItem.QRPosition.LEFT) {
            // remove rule right
            if (sdkVersion >= 17) {
                // As in adjustPushTip, clearing the opposite horizontal rule keeps a panel that
                // moves sides from being aligned to both edges.
                lparams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                lparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }
            lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lparams.leftMargin = (int) (getDimenPixels(R.dimen.ad_pause_rr_margin) * scaleRatio);
        } else {
            if (sdkVersion >= 17) {
                lparams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            }
            lparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lparams.rightMargin = (int) (getDimenPixels(R.dimen.ad_pause_rr_margin) * scaleRatio);
        }
        // The bottom margin is set for both sides, so the panel always keeps the same distance
        // from the bottom edge.
        lparams.bottomMargin = (int) (getDimenPixels(R.dimen.ad_qr_bottom_margin) * scaleRatio);// 绝对参数
        qrContainer.setLayoutParams(lparams);
        // 设置分隔符样式
        applyRelativeParams(qrDivider, -1, -1,
                (int) (getDimenPixels(R.dimen.ad_qr_divider_margin_left) * scaleRatio), 
                (int) (getDimenPixels(R.dimen.ad_qr_divider_margin_top) * scaleRatio),
                (int) (getDimenPixels(R.dimen.ad_qr_divider_margin_right) * scaleRatio), -1, -1);

        // 设置描述说明样式
        applyRelativeParams(qrDescription, -1, -1,
                (int) (getDimenPixels(R.dimen.ad_qr_desc_margin_left) * scaleRatio), 
                (int) (getDimenPixels(R.dimen.ad_qr_desc_margin_top) * scaleRatio),
                (int) (getDimenPixels(R.dimen.ad_qr_desc_margin_right) * scaleRatio), -1, 
                (int) (getDimenPixels(R.dimen.ad_qr_desc_text_size) * scaleRatio));
        
        // 设置二维码图标大小
        applyRelativeParams(qrImage, (int) (getDimenPixels(R.dimen.ad_qr_image_width) * scaleRatio), 
                (int) (getDimenPixels(R.dimen.ad_qr_image_height) * scaleRatio), -1, 
                (int) (getDimenPixels(R.dimen.ad_qr_image_margin_top) * scaleRatio), -1, -1, -1);
        // 设置二维码标题
        applyRelativeParams(qrTitle, -1, -1, 
                (int) (getDimenPixels(R.dimen.ad_qr_title_margin_left) * scaleRatio), 
                (int) (getDimenPixels(R.dimen.ad_qr_title_margin_top) * scaleRatio),
                (int) (getDimenPixels(R.dimen.ad_qr_title_margin_right) * scaleRatio), -1, 
                (int) (getDimenPixels(R.dimen.ad_qr_title_text_size) * scaleRatio));
    }

    /**
     * Starts the asynchronous QR image load through QrCodeLoader, with qrLoadListener receiving
     * the result; an empty URL starts nothing. The caller must have checked that getQRItem is
     * non-null, as setAdData does.
     */
    private void loadQrImage() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setStartAdInfo()");
        }
        String getUrl = adItem.getQRItem().getUrl();
        if (!StringArrayUtils.isEmpty(new String[] { getUrl })) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "setStartAdInfo getUrl=" + getUrl);
            }
            // Load QR IMAGE to show
            QrCodeLoader.load(adItem.getQRItem().getUrl(), qrLoadListener, adItem);
        }
    }

    /**
     * 切换全屏/小屏，并按比率调整布局
     */
    public void switchScreen(boolean isFull, float zoomRatio) {
        // Stores the screen mode and ratio first, because every helper called below reads the
        // fields rather than the arguments. Before initialization only the stored values change;
        // views built later pick them up through showAd, setAdData and the next switch.
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "switchScreen=" + isFull + ", mInitized=" + initialized
                    + ", zoomRatio=" + zoomRatio);
        }
        fullScreen = isFull;

        ratio = zoomRatio;
        scaleRatio = fullScreen? ratio : (float) (ratio * 0.8);

        if (initialized) {
            if (countDownView != null) {
                countDownView.switchScreen(fullScreen, ratio);
            }
            // 右上角“完整播放...”相关
            refreshEnjoyVisibility();
            // 跳转提示
            showJumpHint2();
            // 二维码...
            if (adItem != null) {	
            	// Re-applies whichever of the push tip or the QR panel applies to this ad,
            	// matching the choice made in setAdData.
            	if( adItem.isNeedPushMobileTip()){
            		adjustPushTip();
            	}
            	else{
            		adjustQrLayout();
            	}
            }
        }
    }

    /**
     * Only a true argument changes anything: QR title and description text is squeezed to half
     * width. A false argument leaves the current scale as it is.
     */
    @Override
    public void setThreeDimensional(boolean isThreeDimensional) {
        if (isThreeDimensional) {
            qrTitle.setTextScaleX(0.5f);
            qrDescription.setTextScaleX(0.5f);
        }
    }

    /**
     * 跳转提示是否显示
     */
    public boolean isJumpEnabled() {
        // isShown is true only when the hint column and every ancestor, this overlay included, are
        // visible, so a hidden overlay reports false even if the column itself is VISIBLE.
        boolean enabled = false;
        if (jumpHintLayout != null) {
            enabled = jumpHintLayout.isShown();
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "isEnableJump() jump=" + enabled);
        }
        return enabled;
    }

    /**
     * 全屏、可跳过且插页广告未显示时，通知UI层跳过广告
     */
    public void skipAd2() {
        // Reports a skip through the listener only in full screen, after the skip countdown has
        // ended, and while neither the jump image nor the web page is open, so a skip press cannot
        // close the overlay from under an open page. The third argument is always empty.
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "skipAd() mEnableSkip=" + skipEnabled);
        }
        if (fullScreen && skipEnabled) {
            if (adStateListener != null && adItem != null && jumpImage != null && !jumpImage.isShown() && jumpWebView != null && !jumpWebView.isShown()) {
                adStateListener.onAdSkip(adItem.getType(), adItem.getId(), "");
            }
        }
    }

    /**
     *  点击我要跳转时候的处理
     */
    public void jumpFrontAd2() {
        // Opens the click-through content when the user asks to jump. A time of exactly 0 blocks
        // it; the unset value -1 does not. DEFAULT and WEBVIEW load the click-through URL into the
        // embedded web view; IMAGE shows the preloaded bitmap, and does nothing if jumpBitmap has
        // not arrived. Each opening notifies the listener and sends the click pingback, and the
        // image path also sends the image-show pingback.
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "jumpFrontAd() mTime=" + time);
        }
        if (time == 0) {
            return;
        }
        if (adItem != null && !adItem.isNeedQR()) {
            AdItem.ClickThroughType clickThroughType = adItem.getClickThroughType();
            // 内嵌H5
            if (clickThroughType == AdItem.ClickThroughType.DEFAULT || clickThroughType == AdItem.ClickThroughType.WEBVIEW) {
                if (jumpWebView != null) {
                    jumpWebView.startLoad(adItem.getClickThroughUrl());
                    if (adStateListener != null) {
                        adStateListener.onClickThroughAdShow(adItem.getType(), adItem.getId(), adItem.getClickThroughUrl());
                    }
                    sendHintClickPingback2();
                }
            } else if (clickThroughType == AdItem.ClickThroughType.IMAGE) { // 内嵌图片。
                // only jump if bitmap is valid in mem
                if (jumpImage != null && jumpBitmap != null) {
                    jumpImage.setImageBitmap(jumpBitmap);
                    jumpImage.setVisibility(View.VISIBLE);
                    if (adStateListener != null) {
                        adStateListener.onClickThroughAdShow(adItem.getType(), adItem.getId(), adItem.getClickThroughUrl());
                    }
                    sendHintClickPingback2();
                    sendJumpImgShowPingback2();
                }
            }
        }
    }
    
    /** 
     * 返回插页广告是否显示
     */
    public boolean isJumpImgShow3() {
        // Reports whether the page or image that fits the ad's click-through type is on screen,
        // using isShown, so it is false whenever the overlay itself is hidden. Ads with a QR code,
        // or with no ad bound, always report false.
        boolean show = false;
        if (adItem != null && !adItem.isNeedQR()) {
            AdItem.ClickThroughType clickThroughType = adItem.getClickThroughType();
            if (clickThroughType == AdItem.ClickThroughType.DEFAULT || clickThroughType == AdItem.ClickThroughType.WEBVIEW) {
                if (jumpWebView != null) {
                    show = jumpWebView.isShown();
                }
            } else if (clickThroughType == AdItem.ClickThroughType.IMAGE && jumpImage != null) {
                show = jumpImage.isShown();
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "isJumpImgShow() show=" + show);
                }
            }
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "isJumpImgShow() show=" + show);
            }
        }
        return show;
    }

    /**
     * 隐藏插页广告（图片或内嵌H5）
     */
    public void hideJumpImg2() {
        // Closes whichever click-through content is open and notifies the listener only if it was
        // actually showing. The web view is released, not just hidden; the image path also clears
        // the bitmap from the ImageView, while jumpBitmap is kept so the image can be reopened.
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "hideJumpImg()");
        }
        if (adItem != null) {
            AdItem.ClickThroughType clickThroughType = adItem.getClickThroughType();
            // 内嵌H5需要释放webview
            if (clickThroughType == AdItem.ClickThroughType.DEFAULT || clickThroughType == AdItem.ClickThroughType.WEBVIEW) {
                if (jumpWebView != null && jumpWebView.isShown()) {
                    jumpWebView.release();
                    if (adStateListener != null && adItem != null) {
                        adStateListener.onClickThroughAdHide(adItem.getType(), adItem.getId(), adItem.getClickThroughUrl());
                    }
                }
            } else if (clickThroughType == AdItem.ClickThroughType.IMAGE && jumpImage.isShown()) { // 内嵌图片直接隐藏即可。
                jumpImage.setVisibility(View.GONE);
                // 图片隐藏时同时释放图片资源
                jumpImage.setImageBitmap(null);
                if (adStateListener != null && adItem != null) {
                    adStateListener.onClickThroughAdHide(adItem.getType(), adItem.getId(), adItem.getClickThroughUrl());
                }
            }
        }
    }

    /**
     * 内嵌H5 OR 图片
     * 加载图片
     */
    private void createJumpImg2() {
        // Prepares the click-through content for a newly bound ad: DEFAULT and WEBVIEW can show
        // the hint at once, while IMAGE first starts an asynchronous load whose callback receives
        // this overlay and the URL. QR ads and ads without a click-through URL skip this step.
        if (LogUtils.mIsDebug) {
            LogUtils.w(TAG, "createJumpImg()");
        }
        if (adItem.isNeedQR())
            return;
        String newLogoUrl = adItem.getClickThroughUrl();
        if (StringArrayUtils.isEmpty(new String[] { newLogoUrl })) {
            if (LogUtils.mIsDebug) {
                LogUtils.w(TAG, "createJumpImg: no new logo url, return");
            }
            return;
        }
        AdItem.ClickThroughType clickThroughType = adItem.getClickThroughType();
        if (clickThroughType == AdItem.ClickThroughType.DEFAULT || clickThroughType == AdItem.ClickThroughType.WEBVIEW) {
            showJumpHint2();
        } else if (clickThroughType == AdItem.ClickThroughType.IMAGE) {
            ImageRequest imageRequest = new ImageRequest(newLogoUrl);
            ImageProviderApi.getImageProvider().loadImage(imageRequest,new AdImageLoadCallback(this, newLogoUrl));
        }
    }

    /**
     * 切换前贴片或中插广告时，隐藏插页广告、跳转提示等
     */
    public void onAdChange(int position, AdItem.AdType adType) {
        // Clears per-ad visuals when playback moves to another front or mid-roll ad; other ad
        // types are ignored. Unlike hideAd it keeps adItem, time and the overlay's own visibility,
        // and it drops jumpBitmap and the skip state so the next ad starts with the hint hidden
        // and skipping disabled.
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "adChange() adType=" + adType);
        }
        if( initialized && (adType == AdItem.AdType.FRONT 
                || adType == AdItem.AdType.MIDDLE)){
            // hideJumpImg2 runs first so the listener still hears about a page or image that was
            // open, before the views are forced hidden below.
            hideJumpImg2();
            qrContainer.setVisibility(View.GONE);
            pushTipContainer.setVisibility(View.GONE);
            if( jumpWebView != null )
                jumpWebView.release();

            jumpImage.setVisibility(View.GONE);
            jumpHintLayout.setVisibility(View.GONE);
            jumpImage.setImageBitmap(null);
            jumpBitmap = null;
            enjoyLayout.setVisibility(View.GONE);

            adTag.setVisibility(View.GONE);

            skipStartTime = -1;
            skipEnabled = false;
        }
    }

    /**
     * Sends the click pingback as a positional string array; the labels depend on ad type (FRONT,
     * or MIDDLE split by ORIGINAL_ROLL) and on image versus web-page click-through. Types that
     * match none of these branches still send, with empty labels. The debug log rebuilds the same
     * array by hand and must be kept in the same order.
     */
    private void sendHintClickPingback2() {
        String videoInfo = PlayerAppUtils.getVideoInfo(playerProfile);
        // place holder
        String block = "";
        String rseat = "";
        String parms = "";
        String rpage = "";
        if (adItem != null && !adItem.isNeedQR()) {
            AdItem.ClickThroughType clickThroughType = adItem.getClickThroughType();
            if (adItem.getType() == AdItem.AdType.FRONT) {
                rpage = "ad_before";
                if (clickThroughType == AdItem.ClickThroughType.IMAGE) {
                    block = "ad_before_jump";
                    rseat = "ad_before_jump";
                } else if (clickThroughType == AdItem.ClickThroughType.DEFAULT || clickThroughType == AdItem.ClickThroughType.WEBVIEW) {
                    block = "ad_before_h5";
                    rseat = "ad_before_h5";
                }
            } else if (adItem.getType() == AdItem.AdType.MIDDLE) {
                if (adItem.getDeliverType() == AdItem.DeliverType.ORIGINAL_ROLL) {
                    rpage = "ad_origin";
                    if (clickThroughType == AdItem.ClickThroughType.IMAGE) {
                        block = "ad_origin_jump_pic";
                        rseat = "ad_origin_jump_pic";
                    } else if (clickThroughType == AdItem.ClickThroughType.DEFAULT || clickThroughType == AdItem.ClickThroughType.WEBVIEW) {
                        block = "ad_origin_jump_h5";
                        rseat = "ad_origin_jump_h5";
                    }
                } else {
                    rpage = "ad_mid";
                    if (clickThroughType == AdItem.ClickThroughType.IMAGE) {
                        block = "ad_mid_jump";
                        rseat = "ad_mid_jump";
                    } else if (clickThroughType == AdItem.ClickThroughType.DEFAULT
                            || clickThroughType == AdItem.ClickThroughType.WEBVIEW) {
                        block = "ad_mid_h5";
                        rseat = "ad_mid_h5";
                    }
                }
            }
            QiyiPingBack2.get().pageClick(new String[] { parms, block, "i", rseat, rpage, "", "", "", "", "", "", "", videoInfo });
            if (LogUtils.mIsDebug) {
                ArrayList<String> params = new ArrayList<String>();
                params.add(parms);
                params.add(block);
                params.add("i");
                params.add(rseat);
                params.add(rpage);
                params.add("");
                params.add("");
                params.add("");
                params.add("");
                params.add("");
                params.add("");
                params.add("");
                params.add(videoInfo);
                StringBuilder sb = new StringBuilder();
                for (String content : params) {
                    sb.append(content).append(",");
                }
                LogUtils.d(TAG, "sendHintClickPingback()" + sb.toString());
            }
        }
    }

    /**
     * 插页广告hint展示
     */
    private void sendHintShowPingback2() {
        // Sends the show pingback for the click-through hint, called from showJumpHint2 whenever
        // the hint becomes visible. rseat is always empty here; only rpage and block vary,
        // following the same branches as the click pingback. The array order is positional and
        // mirrored in the debug log below.
        String videoInfo = PlayerAppUtils.getVideoInfo(playerProfile);
        // place holder
        String rseat = "";
        String rpage = "";
        String block = "";
        if (adItem != null && !adItem.isNeedQR()) {
            AdItem.ClickThroughType clickThroughType = adItem.getClickThroughType();
            if (adItem.getType() == AdItem.AdType.FRONT) {
                rpage = "ad_before";
                if (clickThroughType == AdItem.ClickThroughType.IMAGE) {
                    block = "ad_before_jump";
                } else if (clickThroughType == AdItem.ClickThroughType.DEFAULT || clickThroughType == AdItem.ClickThroughType.WEBVIEW) {
                    block = "ad_before_h5";
                }
            } else if (adItem.getType() == AdItem.AdType.MIDDLE) {
                if (adItem.getDeliverType() == AdItem.DeliverType.ORIGINAL_ROLL) {
                    rpage = "ad_origin";
                    if (clickThroughType == AdItem.ClickThroughType.IMAGE) {
                        block = "ad_origin_jump_pic";
                    } else if (clickThroughType == AdItem.ClickThroughType.DEFAULT || clickThroughType == AdItem.ClickThroughType.WEBVIEW) {
                        block = "ad_origin_jump_h5";
                    }
                } else {
                    rpage = "ad_mid";
                    if (clickThroughType == AdItem.ClickThroughType.IMAGE) {
                        block = "ad_mid_jump";
                    } else if (clickThroughType == AdItem.ClickThroughType.DEFAULT
                            || clickThroughType == AdItem.ClickThroughType.WEBVIEW) {
                        block = "ad_mid_h5";
                    }
                }
            }

            QiyiPingBack2.get().pageShow(new String[] { "1", rseat, rpage, "", "", "", "", videoInfo, "", block });
            if (LogUtils.mIsDebug) {
                ArrayList<String> params = new ArrayList<String>();
                params.add("1");
                params.add(rseat);
                params.add(rpage);
                params.add("");
                params.add("");
                params.add("");
                params.add("");
                params.add(videoInfo);
                params.add("");
                params.add(block);
                StringBuilder sb = new StringBuilder();
                for (String content : params) {
                    sb.append(content).append(",");
                }
                LogUtils.d(TAG, "sendHintShowPingback()" + sb.toString());
            }
        }
    }

    /**
     * 插页广告图片展示
     */
    final void sendJumpImgShowPingback2() {
        // Sends the show pingback for an opened jump image, called from jumpFrontAd2 only on the
        // IMAGE path. Its rpage values differ from the hint pingback, and for ORIGINAL_ROLL
        // mid-roll ads rpage and block both get the success labels. Field order matches
        // sendHintShowPingback2.
        String videoInfo = PlayerAppUtils.getVideoInfo(playerProfile);
        String rseat = "";
        String rpage = "";
        String block = "";
        if (adItem != null && !adItem.isNeedQR()) {
            AdItem.ClickThroughType clickThroughType = adItem.getClickThroughType();
            if (adItem.getType() == AdItem.AdType.FRONT) {
                rpage = "ad_before_jump";
                if (clickThroughType == AdItem.ClickThroughType.IMAGE) {
                    block = "ad_before_jump";
                } else if (clickThroughType == AdItem.ClickThroughType.DEFAULT || clickThroughType == AdItem.ClickThroughType.WEBVIEW) {
                    block = "ad_before_h5";
                }
            } else if (adItem.getType() == AdItem.AdType.MIDDLE) {
                if (adItem.getDeliverType() == AdItem.DeliverType.ORIGINAL_ROLL) {
                    if (clickThroughType == AdItem.ClickThroughType.IMAGE) {
                        rpage = "ad_origin_jump_pic_suc";
                        block = "ad_origin_jump_pic_suc";
                    } else if (clickThroughType == AdItem.ClickThroughType.DEFAULT
                            || clickThroughType == AdItem.ClickThroughType.WEBVIEW) {
                        rpage = "ad_origin_jump_h5_suc";
                        block = "ad_origin_jump_h5_suc";
                    }
                } else {
                    rpage = "ad_mid_jump";
                    if (clickThroughType == AdItem.ClickThroughType.IMAGE) {
                        block = "ad_mid_jump";
                    } else if (clickThroughType == AdItem.ClickThroughType.DEFAULT
                            || clickThroughType == AdItem.ClickThroughType.WEBVIEW) {
                        block = "ad_mid_h5";
                    }
                }
            }
            QiyiPingBack2.get().pageShow(new String[] { "1", rseat, rpage, "", "", "", "", videoInfo, "", block });
            if (LogUtils.mIsDebug) {
                ArrayList<String> params = new ArrayList<String>();
                params.add("1");
                params.add(rseat);
                params.add(rpage);
                params.add("");
                params.add("");
                params.add("");
                params.add("");
                params.add(videoInfo);
                params.add("");
                params.add(block);
                StringBuilder sb = new StringBuilder();
                for (String content : params) {
                    sb.append(content).append(",");
                }
                LogUtils.d(TAG, "sendJumpImgShowPingback()" + sb.toString());
            }
        }
    }

    /**
     * getDimensionPixelSize rounds the resource value to whole pixels; callers then multiply by
     * ratio and truncate again with an int cast.
     */
    private int getDimenPixels(int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    private Drawable getDrawableRes(int id) {
        return context.getResources().getDrawable(id);
    }

    private String getStringRes(int id) {
        return context.getResources().getString(id);
    }

    private int getColorRes(int id) {
        return context.getResources().getColor(id);
    }

    /**
     * Overwrites only the params given as non-negative, so -1 means keep the current value, and 0
     * is a real value that clears a margin. The text size is applied in pixels only when positive
     * and only to TextViews. The view's params must already be RelativeLayout.LayoutParams,
     * meaning it must already sit in a RelativeLayout. setLayoutParams is called again so the
     * change triggers a new layout.
     */
    private void applyRelativeParams(View view, int width, int height, int left, int top,
            int right, int bottom, int size) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (width >= 0)
            lp.width = width;
        if (height >= 0)
            lp.height = height;
        if (left >= 0)
            lp.leftMargin = left;
        if (top >= 0)
            lp.topMargin = top;
        if (right >= 0)
            lp.rightMargin = right;
        if (bottom >= 0)
            lp.bottomMargin = bottom;
        if (size > 0) {
            if (view instanceof TextView) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        view.setLayoutParams(lp);
    }

    /**
     * Same contract as applyRelativeParams, for children of a LinearLayout such as the enjoy hint
     * texts and the per-character hint views.
     */
    private void applyLinearParams(View view, int width, int height, int left, int top, int right,
            int bottom, int size) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (width >= 0)
            lp.width = width;
        if (height >= 0)
            lp.height = height;
        if (left >= 0)
            lp.leftMargin = left;
        if (top >= 0)
            lp.topMargin = top;
        if (right >= 0)
            lp.rightMargin = right;
        if (bottom >= 0)
            lp.bottomMargin = bottom;
        if (size > 0) {
            if (view instanceof TextView) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        view.setLayoutParams(lp);
    }
}
