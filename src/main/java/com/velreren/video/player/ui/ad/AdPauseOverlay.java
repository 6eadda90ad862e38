/*
 * Builds and drives the pause-ad overlay: a view tree created lazily on the first non-null ad
 * item, in two variants (a single image panel, or an image plus a right-hand panel with QR code,
 * title and description) and a tip line below them. setAdData builds the views once, rescales them
 * by the current ratio and starts the image load for plain ads, while QR ads wait for setQRBitmap
 * with the same AdItem instance. A loaded image is posted to the UI thread and shown only if
 * show() has set the shown state and the URL still matches mUrl. hide() clears the bitmaps and
 * state, and switchScreen rescales every view through the two updateViewSize helpers.
 */
package com.velreren.video.player.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.imageprovider.ImageProviderApi;
import com.velreren.imageprovider.base.IImageCallback;
import com.velreren.imageprovider.base.ImageRequest;
import com.velreren.video.lib.framework.core.pingback.PingBack;
import com.velreren.video.lib.share.pingback.PingBackParams;
import com.velreren.video.player.ads.IAdProfile;
import com.velreren.video.player.lib.app.PingbackSender;
import com.velreren.video.player.ui.OnAdStateChangeListener;
import com.velreren.video.player.ui.QiyiAdView;
import com.velreren.video.player.uniplayersdk.ads.AdItem;
import com.velreren.video.utils.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;

/**
 * Each view size is kept twice: the base pixel size computed at build time, and the live layout
 * params that updateOverlay overwrites with base times mRatio. Changes to a base size must be made
 * in both the init method and updateOverlay.
 */
public class AdPauseOverlay extends RelativeLayout implements ThreeDimensionalParams {

    private static final String TAG_S = "Player/UI/AdPauseOverlay";

    /**
     * show state check
     */
    static int STATE_SHOWN = 1;
    private static int STATE_HIDEN = 2;

    /**
     * Shared counters that hand each created view a fresh id, so several overlays never reuse an
     * id. The ids are needed by the RIGHT_OF and BELOW rules that chain the panel's children.
     */
    private final static AtomicInteger QRPAUSEAD_ID
            = new AtomicInteger(38044);
    private final static AtomicInteger IMG_PAUSEAD_ID
            = new AtomicInteger(38043);
    private final static AtomicInteger PAUSEAD_TITLE_ID
            = new AtomicInteger(38045);
    private final static AtomicInteger DIVIDE_ID
            = new AtomicInteger(38046);
    private final static AtomicInteger ADPANEL_ID
            = new AtomicInteger(38047);
    private final static AtomicInteger ADPANELQR_ID
            = new AtomicInteger(38042);

    /**
     * Container for the QR variant, holding the left image, its tag and the right panel.
     */
    RelativeLayout mPauseAdPanel;
    /**
     * Container for the variant without QR, holding one image and a tag.
     */
    FrameLayout mPauseAdWithoutQR;
    private ImageView mPauseAdWithoutQRImg;

    private RelativeLayout mPauseAdRightPanel;
    private TextView mTagTxtQR;
    private TextView mTagTxt;
    private TextView mPauseAdTitle;
    private TextView mPauseAdDes;

    private ImageView mImgPauseAd;
    private ImageView mQRPauseAd;
    private TextView mPauseAdMannerTip;
    OnAdStateChangeListener mAdStateChangeListener;
    private QiyiAdView.OnPauseOverlayShowListener mAdShowListener;
    /**
     * Base sizes, each made of the background drawable's padding plus the style's content size.
     * updateOverlay multiplies them by mRatio.
     */
    private int mPauseAdParamsLeftwidth;
    private int mPauseAdParamsLeftheight;
    private int mPauseAdParamsRightwidth;
    private int mPauseAdParamsRightheight;
    private int mPauseAdParamsWithoutQRHeight;
    private int mPauseAdParamsWithoutQRWidth;
    /**
     * Top and left padding of the left image's background, reused as the tag margins so the tag
     * sits inside the frame.
     */
    private int mLeftPaddingTop;
    private int mLeftPaddingLeft;

    private AdUIStyle mAdUiStyle;
    private IAdProfile mAdProfile;

    /**
     * URL of the image most recently requested; a load callback applies its bitmap only while this
     * still matches its request.
     */
    String mUrl;
    AdItem mAdItem;
    /**
     * Set once initView has run. Every method that touches child views checks it, because they
     * stay null until then.
     */
    private boolean mInitized;
    private boolean mIsFullScreen;
    /**
     * Read while the views are built, where it halves panel widths and squeezes text. Set it
     * before the first setAdData, otherwise only the later width updates see it.
     */
    private boolean mIs3D;
    /**
     * Includes this instance's hash in hex so logs from several overlays can be told apart.
     */
    String TAG; // debug

    private Context mContext;
    /**
     * Scale applied to every base size by updateOverlay; 1 keeps the built sizes.
     */
    private float mRatio = 1;
    /**
     * Gate checked in showAdView; when false a loaded image is still set, but the overlay stays
     * hidden.
     */
    private boolean mEnable = true;

    public AdPauseOverlay(Context context) {
        super(context);
    }

    /**
     * Only constructor that sets mContext, mAdUiStyle and mAdProfile, which the lazy build in
     * setAdData needs.
     */
    public AdPauseOverlay(Context context, boolean is3D, AdUIStyle adUIStyle, IAdProfile adProfile) {
        this(context);
        TAG = TAG_S + "@" + Integer.toHexString(hashCode());

        this.mContext = context;
        this.mAdUiStyle = adUIStyle;
        this.mAdProfile = adProfile;
    }

    public AdPauseOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPauseOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds both panels and the tip once. Its order matters: the tip is added last and is later
     * anchored below a panel by id.
     */
    private void initView() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "initView()");
        }

        initPauseWithoutQr();

        initPauseWithQr();

        initTip();

        // The whole overlay starts hidden; only showAdView makes it visible.
        setVisibility(View.GONE);
    }


    /**
     * Builds the single-image panel and adds it to this layout, centered horizontally at the
     * style's top margin.
     */
    private void initPauseWithoutQr() {

        mPauseAdWithoutQR = new FrameLayout(mContext);

        if (Build.VERSION.SDK_INT < 16) {
            mPauseAdWithoutQR.setBackgroundDrawable(getDrawable(R.drawable.player_pause_ad));
        } else {
            mPauseAdWithoutQR.setBackground(getDrawable(R.drawable.player_pause_ad));
        }

        // Outer size is content size plus background padding, so the image fits inside the frame;
        // e.g. padding 10 left and 10 right around a 480-pixel image width gives 500.
        Rect rect = getBgDrawablePaddings(getDrawable(R.drawable.player_pause_ad));
        int rightPaddingBottom = rect.bottom;
        int rightPaddingTop = rect.top;
        int rightPaddingLeft = rect.left;
        int rightPaddingRight = rect.right;
        mPauseAdParamsWithoutQRHeight = rightPaddingBottom
                + mAdUiStyle.getPauseAdImgHeight() + rightPaddingTop;
        mPauseAdParamsWithoutQRWidth = rightPaddingRight
                + mAdUiStyle.getPauseAdImgWidth() + rightPaddingLeft;

        int topmargin = mAdUiStyle.getPauseAdMargintop();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                mPauseAdParamsWithoutQRWidth, mPauseAdParamsWithoutQRHeight);

        // In 3D mode the width is halved (500 becomes 250) while the height stays the same.
        if (mIs3D) {
            params.width = mPauseAdParamsWithoutQRWidth / 2;
        } else {
            params.width = mPauseAdParamsWithoutQRWidth;
        }

        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = topmargin;

        mPauseAdWithoutQR.setId(ADPANEL_ID.getAndIncrement());
        mPauseAdWithoutQR.setLayoutParams(params);
        // Stays hidden until showAdView picks this variant for an ad without QR.
        mPauseAdWithoutQR.setVisibility(View.GONE);

        // img
        mPauseAdWithoutQRImg = new ImageView(mContext);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        // FIT_XY stretches the bitmap to the full panel, ignoring its aspect ratio.
        mPauseAdWithoutQRImg.setScaleType(ScaleType.FIT_XY);
        mPauseAdWithoutQR.addView(mPauseAdWithoutQRImg, params1);

        // tag
        mTagTxt = new TextView(mContext);
        // Fixed-size label pinned to the top-left corner over the image.
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                getDemins(R.dimen.pauseAd_tag_width),
                getDemins(R.dimen.pauseAd_tag_height));
        params2.gravity = Gravity.TOP | Gravity.LEFT;
        mTagTxt.setBackgroundColor(Color.parseColor("#cc000000"));
        mTagTxt.setText(mContext.getResources().getString(R.string.qiyi_ad_state_view1));
        mTagTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDemins(R.dimen.pauseAd_tag_textsize));
        mTagTxt.setGravity(Gravity.CENTER);
        mTagTxt.setTextColor(Color.parseColor("#F1F1F1"));
        mPauseAdWithoutQR.addView(mTagTxt, params2);

        if (mIs3D) {
            mTagTxt.setTextScaleX(0.5f);
        }

        // Added before the QR panel and tip; RelativeLayout positions by rules, so this order only
        // sets the drawing order.
        addView(mPauseAdWithoutQR);
    }

    /**
     * Builds the QR variant: a left image with its tag, and a right panel stacking QR code, title,
     * divider line and description, each placed BELOW the previous one by id.
     */
    private void initPauseWithQr() {

        mPauseAdPanel = new RelativeLayout(mContext);
        mPauseAdPanel.setVisibility(View.GONE);

        mImgPauseAd = new ImageView(mContext);

        if (android.os.Build.VERSION.SDK_INT < 16) {
            mImgPauseAd.setBackgroundDrawable(getDrawable(R.drawable.player_pause_ad_without_qrcode));
        } else {
            mImgPauseAd.setBackground(getDrawable(R.drawable.player_pause_ad_without_qrcode));
        }
        Rect rect = getBgDrawablePaddings(getDrawable(R.drawable.player_pause_ad_without_qrcode));
        int leftPaddingBottom = rect.bottom;
        // Kept in fields because updateOverlay rescales the tag margins from these paddings.
        this.mLeftPaddingTop = rect.top;
        this.mLeftPaddingLeft = rect.left;
        int leftPaddingRight = rect.right;
        this.mPauseAdParamsLeftwidth = mLeftPaddingLeft + mAdUiStyle.getPauseAdImgWidth() + leftPaddingRight;
        // Same rule as the plain panel: padding plus the style's image size.
        this.mPauseAdParamsLeftheight = leftPaddingBottom + mAdUiStyle.getPauseAdImgHeight() + mLeftPaddingTop;

        RelativeLayout.LayoutParams left_params = new RelativeLayout.LayoutParams(
                mPauseAdParamsLeftwidth, mPauseAdParamsLeftheight);

        if (mIs3D) {
            left_params.width = mPauseAdParamsLeftwidth / 2;
        } else {
            left_params.width = mPauseAdParamsLeftwidth;
        }

        mImgPauseAd.setLayoutParams(left_params);
        mImgPauseAd.setScaleType(ScaleType.FIT_XY);

        mImgPauseAd.setId(IMG_PAUSEAD_ID.getAndIncrement());
        mPauseAdPanel.addView(mImgPauseAd);

        // tag txt
        mTagTxtQR = new TextView(mContext);
        LayoutParams params = new RelativeLayout.LayoutParams(
                getDemins(R.dimen.pauseAd_tag_width),
                getDemins(R.dimen.pauseAd_tag_height));
        // Offsets the tag by the background padding so it lies on the image, not on the frame.
        params.leftMargin = mLeftPaddingLeft;
        params.topMargin = mLeftPaddingTop;

        mTagTxtQR.setBackgroundColor(Color.parseColor("#CC000000")); // tag背景颜色
        mTagTxtQR.setText(mContext.getResources().getString(R.string.qiyi_ad_state_view1));
        mTagTxtQR.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDemins(R.dimen.pauseAd_tag_textsize));
        mTagTxtQR.setGravity(Gravity.CENTER);
        mTagTxtQR.setTextColor(Color.parseColor("#F1F1F1"));
        mPauseAdPanel.addView(mTagTxtQR, params);

        // right
        mPauseAdRightPanel = new RelativeLayout(mContext);

        if (Build.VERSION.SDK_INT < 16) {
            mPauseAdRightPanel.setBackgroundDrawable(getDrawable(R.drawable.player_pause_ad_right_ad));
        } else {
            mPauseAdRightPanel.setBackground(getDrawable(R.drawable.player_pause_ad_right_ad));
        }
        rect = getBgDrawablePaddings(getDrawable(R.drawable.player_pause_ad_right_ad));
        int rightPaddingBottom = rect.bottom;
        int rightPaddingTop = rect.top;
        int rightPaddingLeft = rect.left;
        int rightPaddingRight = rect.right;
        // The right panel has its own width from the style but shares the image height, so both
        // halves line up.
        this.mPauseAdParamsRightwidth = rightPaddingLeft
                + mAdUiStyle.getPauseAdRightWidth() + rightPaddingRight;
        this.mPauseAdParamsRightheight = rightPaddingBottom
                + mAdUiStyle.getPauseAdImgHeight() + rightPaddingTop;

        RelativeLayout.LayoutParams rightparams = new RelativeLayout.LayoutParams(
                mPauseAdParamsRightwidth, mPauseAdParamsRightheight);

        if (mIs3D) {
            rightparams.width = mPauseAdParamsRightwidth / 2;
        } else {
            rightparams.width = mPauseAdParamsRightwidth;
        }

        rightparams.topMargin = getDemins(R.dimen.pauseAd_right_topmargin);
        // Needs mImgPauseAd's id, which is why the image gets its id before this rule is built.
        rightparams.addRule(RelativeLayout.RIGHT_OF, mImgPauseAd.getId());
        mPauseAdRightPanel.setLayoutParams(rightparams);
        mPauseAdPanel.addView(mPauseAdRightPanel);

        mQRPauseAd = new ImageView(mContext);
        // QR size comes from two dimension resources referenced by raw id; updateOverlay reads the
        // same two ids to rescale it.
        RelativeLayout.LayoutParams qrparams = new RelativeLayout.LayoutParams(
                getDemins(2131034569),
                getDemins(2131034570));

        qrparams.leftMargin = getDemins(R.dimen.pauseAd_qr_leftmargin);
        qrparams.rightMargin = getDemins(R.dimen.pauseAd_qr_rightmargin);
        qrparams.topMargin = getDemins(R.dimen.pauseAd_qr_topmargin);
        // The QR image sits on a fixed white background.
        mQRPauseAd.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mQRPauseAd.setScaleType(ScaleType.FIT_XY);
        mQRPauseAd.setId(QRPAUSEAD_ID.getAndIncrement());
        mPauseAdRightPanel.addView(mQRPauseAd, qrparams);

        mPauseAdTitle = new TextView(mContext);
        RelativeLayout.LayoutParams titleparams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // The title goes below the QR code, the divider below the title and the description below
        // the divider, so each view needs its id before the next rule refers to it.
        titleparams.addRule(RelativeLayout.BELOW, mQRPauseAd.getId());
        titleparams.leftMargin = getDemins(R.dimen.pauseAd_title_leftmargin);
        titleparams.rightMargin = getDemins(R.dimen.pauseAd_title_rightmargin);
        titleparams.topMargin = getDemins(R.dimen.pauseAd_title_topmargin);
        mPauseAdTitle.setEllipsize(TruncateAt.END);
        mPauseAdTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        // One line, cut with an ellipsis at the end; the description allows two lines.
        mPauseAdTitle.setSingleLine(true);
        mPauseAdTitle.setTextColor(Color.parseColor("#F1F1F1"));
        mPauseAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDemins(R.dimen.pauseAd_title_size));
        mPauseAdTitle.setId(PAUSEAD_TITLE_ID.getAndIncrement());
        mPauseAdRightPanel.addView(mPauseAdTitle, titleparams);

        View divideLine = new View(mContext);
        RelativeLayout.LayoutParams devideparams = new RelativeLayout.LayoutParams(
                getDemins(R.dimen.pauseAd_dividerline_width),
                getDemins(R.dimen.pauseAd_dividerline_height));
        devideparams.leftMargin = getDemins(R.dimen.pauseAd_dividerline_leftmargin);
        devideparams.rightMargin = getDemins(R.dimen.pauseAd_dividerline_rightmargin);
        devideparams.topMargin = getDemins(R.dimen.pauseAd_dividerline_topmargin);
        devideparams.addRule(RelativeLayout.BELOW, mPauseAdTitle.getId());

        if (android.os.Build.VERSION.SDK_INT < 16) {
            divideLine.setBackgroundDrawable(getDrawable(R.drawable.player_pause_ad_divide));
        } else {
            divideLine.setBackground(getDrawable(R.drawable.player_pause_ad_divide));
        }
        divideLine.setId(DIVIDE_ID.getAndIncrement());
        mPauseAdRightPanel.addView(divideLine, devideparams);

        mPauseAdDes = new TextView(mContext);
        RelativeLayout.LayoutParams desparams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        desparams.addRule(RelativeLayout.BELOW, divideLine.getId());
        desparams.leftMargin = getDemins(R.dimen.pauseAd_des_leftmargin);
        desparams.rightMargin = getDemins(R.dimen.pauseAd_des_rightmargin);
        desparams.topMargin = getDemins(R.dimen.pauseAd_des_topmargin);
        mPauseAdDes.setEllipsize(TruncateAt.END);
        mPauseAdDes.setGravity(Gravity.FILL_HORIZONTAL);
        mPauseAdDes.setIncludeFontPadding(false);
        mPauseAdDes.setMaxLines(2);
        mPauseAdDes.setTextColor(Color.parseColor("#A5A5A5"));
        mPauseAdDes.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getDemins(R.dimen.pauseAd_des_size));
        mPauseAdRightPanel.addView(mPauseAdDes, desparams);

        // panel
        RelativeLayout.LayoutParams panelparams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // Wrap-content panel, so its size follows the left image plus the right panel.
        int topmargin = mAdUiStyle.getPauseAdMargintop();
        panelparams.topMargin = topmargin;
        panelparams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The tip's BELOW rule uses this id for QR ads.
        mPauseAdPanel.setId(ADPANELQR_ID.getAndIncrement());
        mPauseAdPanel.setLayoutParams(panelparams);

        addView(mPauseAdPanel);

        // Halves the horizontal text scale for the QR panel's text in 3D, matching the halved
        // widths.
        if (mIs3D) {
            mPauseAdTitle.setTextScaleX(0.5f);
            mPauseAdDes.setTextScaleX(0.5f);
            mTagTxtQR.setTextScaleX(0.5f);
        }

    }

    /**
     * Only marks the shown state; the overlay becomes visible when a matching image load finishes.
     * If a load finishes before this is called, its image is dropped.
     */
    public void show() {
        mState = STATE_SHOWN;
    }

    /**
     * 初始化暂停广告
     */
    public void setAdData(AdItem adItem) {
        // Null input is ignored with no change. Otherwise the views are built on first use, the
        // item is stored, sizes follow the current ratio, then the load starts for a plain ad.
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setAdData() adItem=" + adItem);
        }

        if (adItem != null) {
            if (!mInitized) {
                initView();
                mInitized = true;
            }
            this.mAdItem = adItem;
            // Runs before setPauseAdInfo so the tip is already anchored below the right panel for
            // the new item.
            updateOverlay();
            setPauseAdInfo(adItem);
        }
    }

    /**
     * Rescales every child from its base size and mRatio. A value of -1 leaves that field as set.
     * For example, ratio 1.5 with a 500-pixel base width gives 750, and in 3D (500 / 2) * 1.5 =
     * 375. Integer halving happens before the float multiply.
     */
    private void updateOverlay() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "updateOverlay() mRatio=" + mRatio);
        }
        if (mInitized) {
            updateViewSizeR(mPauseAdWithoutQR,
                    (int) (((mIs3D ? mPauseAdParamsWithoutQRWidth / 2 : mPauseAdParamsWithoutQRWidth)) * mRatio),
                    (int) (mPauseAdParamsWithoutQRHeight * mRatio), -1, (int) (mAdUiStyle.getPauseAdMargintop() * mRatio),
                    -1, -1, -1);
            // The tag lives in a FrameLayout, so it needs the F helper. Casting its params to
            // RelativeLayout.LayoutParams would throw.
            updateViewSizeF(mTagTxt, (int) (getDemins(R.dimen.pauseAd_tag_width) * mRatio),
                    (int) (getDemins(R.dimen.pauseAd_tag_height) * mRatio),
                    -1, -1, -1, -1, (int) (getDemins(R.dimen.pauseAd_tag_textsize) * mRatio));

            updateViewSizeR(mImgPauseAd,
                    (int) (((mIs3D ? mPauseAdParamsLeftwidth / 2 : mPauseAdParamsLeftwidth)) * mRatio),
                    (int) (mPauseAdParamsLeftheight * mRatio), -1, -1, -1, -1, -1);

            // The QR code also halves its width in 3D, though its build-time params were not
            // halved.
            updateViewSizeR(mQRPauseAd,
                    (int) (((mIs3D ? getDemins(2131034569) / 2 : getDemins(2131034569))) * mRatio),
                    (int) (getDemins(2131034570) * mRatio),
                    (int) (getDemins(R.dimen.pauseAd_qr_leftmargin) * mRatio),
                    (int) (getDemins(R.dimen.pauseAd_qr_topmargin) * mRatio),
                    (int) (getDemins(R.dimen.pauseAd_qr_rightmargin) * mRatio),
                    -1, -1);

            updateViewSizeR(mTagTxtQR,
                    (int) (getDemins(R.dimen.pauseAd_tag_width) * mRatio),
                    (int) (getDemins(R.dimen.pauseAd_tag_height) * mRatio),
                    (int) (mLeftPaddingLeft * mRatio),
                    (int) (mLeftPaddingTop * mRatio), -1, -1,
                    (int) (getDemins(R.dimen.pauseAd_tag_textsize) * mRatio));

            updateViewSizeR(mPauseAdRightPanel,
                    (int) (((mIs3D ? mPauseAdParamsRightwidth / 2 : mPauseAdParamsRightwidth)) * mRatio),
                    (int) (mPauseAdParamsRightheight * mRatio),
                    -1, (int) (getDemins(R.dimen.pauseAd_right_topmargin) * mRatio), -1, -1, -1);

            updateViewSizeR(mPauseAdTitle, -1, -1,
                    (int) (getDemins(R.dimen.pauseAd_title_leftmargin) * mRatio),
                    (int) (getDemins(R.dimen.pauseAd_title_topmargin) * mRatio),
                    (int) (getDemins(R.dimen.pauseAd_title_rightmargin) * mRatio),
                    -1, (int) (getDemins(R.dimen.pauseAd_title_size) * mRatio));


            updateViewSizeR(mPauseAdDes, -1, -1,
                    (int) (getDemins(R.dimen.pauseAd_des_leftmargin) * mRatio),
                    (int) (getDemins(R.dimen.pauseAd_des_topmargin) * mRatio),
                    (int) (getDemins(R.dimen.pauseAd_des_rightmargin) * mRatio),
                    -1, (int) (getDemins(R.dimen.pauseAd_des_size) * mRatio));

            // Re-anchors and rescales the tip last, after the panels have their new sizes.
            adjustTipPosition();

        }
    }

    /**
     * Reads mAdItem, which setAdData has just set to the same item. Only plain ads start loading
     * here; QR ads load their image in setQRBitmap.
     */
    private void setPauseAdInfo(AdItem adItem) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setPauseAdInfo(" + adItem + ")");
        }

        mUrl = mAdItem.getImageUrl();
        if (!StringUtils.isEmpty(mUrl) && !mAdItem.isNeedQR()) {
            // Uses the panel's Handler, which is null while the panel is detached from a window;
            // the success callback then drops the bitmap.
            updateImageView(mPauseAdWithoutQRImg, mUrl, mPauseAdWithoutQR.getHandler());

            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "setPauseAdInfo() pasueAd without QR");
            }

        }

    }

    /**
     * Starts an asynchronous load through the image provider, reporting loading, loaded or error
     * to the state listener. Null view or empty URL returns before any report.
     */
    private void updateImageView(final ImageView view, String imageUrl, final Handler handler) {
        if (view == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.w(TAG, "updateImageView: ImageView is null");
            }
            return;
        }

        if (TextUtils.isEmpty(imageUrl)) {
            if (LogUtils.mIsDebug) {
                LogUtils.w(TAG, "updateImageView: no new logo url, return");
            }
            return;
        }

        if (LogUtils.mIsDebug) {
            LogUtils.w(TAG, "updateImageView: view=" + view);
        }

        if (mAdStateChangeListener != null && mAdItem != null) {
            mAdStateChangeListener.onObjLoading(4, mAdItem.getId(), mAdItem.getImageUrl());
        }

        // The callback may run off the UI thread, so view changes are posted through the handler.
        ImageRequest request = new ImageRequest(imageUrl);
        ImageProviderApi.getImageProvider().loadImage(request, new IImageCallback() {
            @Override
            public void onSuccess(final ImageRequest request, final Bitmap bitmap) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "updateImageView onSuccess");
                }

                // With no handler, a successful load is not reported as loaded and the bitmap is
                // discarded.
                if (handler != null) {
                    if (mAdStateChangeListener != null && mAdItem != null) {
                        mAdStateChangeListener.onObjLoaded(4, mAdItem.getId(), mAdItem.getImageUrl());
                    }

                    final String requestUrl = request.getUrl();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (LogUtils.mIsDebug) {
                                LogUtils.d(TAG, "updateImageView mState=" + mState + ", mUrl=" + mUrl + ", url=" + requestUrl + ", bitmap=" + bitmap);
                            }

                            // Applies the bitmap only if show() was called, hide() was not called
                            // after it, and the request still refers to the current mUrl. A stale
                            // load finishing after a newer setAdData or hide() is therefore
                            // ignored.
                            if (bitmap != null && mState == STATE_SHOWN && (!StringUtils.isEmpty(mUrl)) && mUrl == requestUrl) {
                                view.setImageBitmap(bitmap);
                                showAdView();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(ImageRequest request, Exception exception) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "updateImageView onFailure", exception);
                }
                // Reports a failed load as an ad error; the overlay stays hidden.
                if (mAdStateChangeListener != null && mAdItem != null) {
                    mAdStateChangeListener.onAdError(4, mAdItem.getId(), mAdItem.getImageUrl());
                }
            }
        });
    }


    /**
     * Marks the hidden state first, so in-flight loads won't show the ad. The view work only runs
     * when built and currently on screen.
     */
    public void hide() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "hidePauseAd()");
        }

        mState = STATE_HIDEN;

        if (mInitized && this.isShown()) {
            if (mAdStateChangeListener != null && mAdItem != null) {
                if (isPauseAdShow()) {
                    // The hide event goes out only when the overlay was actually visible.
                    mAdStateChangeListener.onAdHide(4, mAdItem.getId(), mAdItem.getImageUrl());
                }
            }
            mPauseAdPanel.setVisibility(View.GONE);
            mPauseAdWithoutQR.setVisibility(View.GONE);
            mPauseAdMannerTip.setVisibility(View.GONE);
            this.setVisibility(View.GONE);
            // Drops all three bitmaps, so a later show needs a fresh load and cannot show an old
            // image.
            mImgPauseAd.setImageBitmap(null);
            mPauseAdWithoutQRImg.setImageBitmap(null);
            mQRPauseAd.setImageBitmap(null);

            if (mAdShowListener != null) {
                mAdShowListener.onHide();
            }
        }
    }

    /**
     * Expects mAdItem to be set; it is reached only from a load callback started after setAdData.
     * Picks the panel for the item's QR flag and hides the other.
     */
    final void showAdView() {
        if (LogUtils.mIsDebug) {
            LogUtils.e(TAG, ">> showAdView() mEnable=" + mEnable);
        }

        if (mEnable) {
            if (mAdItem.isNeedQR()) {
                mPauseAdPanel.setVisibility(View.VISIBLE);
                mPauseAdWithoutQR.setVisibility(View.GONE);
            } else {
                mPauseAdWithoutQR.setVisibility(View.VISIBLE);
                mPauseAdPanel.setVisibility(View.GONE);
            }
            // The tip has text only when initTip found a hide text in the profile; otherwise it
            // stays hidden.
            if (mPauseAdMannerTip.getText() != null
                    && !mPauseAdMannerTip.getText().equals("")) {
                mPauseAdMannerTip.setVisibility(View.VISIBLE);
            } else {
                mPauseAdMannerTip.setVisibility(View.GONE);
            }

            if (mAdShowListener != null) {
                mAdShowListener.onShow();
            }

            // The show listener is told before the overlay turns visible; the state listener and
            // pingback follow after.
            this.setVisibility(View.VISIBLE);
            if (LogUtils.mIsDebug) {
                LogUtils.e(TAG, "<< showAdView()");
            }
            // The show pingback is tied to the state listener: with no listener or item, no
            // pingback is sent.
            if (mAdStateChangeListener != null && mAdItem != null) {
                mAdStateChangeListener.onAdShow(4, mAdItem.getId(), mAdItem.getImageUrl());
                sendPauseShowPingback();
            }
        }
    }

    /**
     * Sends one show pingback with fixed keys and the pause-ad block name, tagged with the
     * sender's current event id.
     */
    private void sendPauseShowPingback() {
        if (LogUtils.mIsDebug) {
            LogUtils.e(TAG, "sendPauseShowPingback()");
        }

        final String currentEventId = PingbackSender.instance().getCurrentEventId();
        PingBackParams params = new PingBackParams();
        params.add("t", "21");
        params.add("bstp", "1");
        params.add("qtcurl", "player");
        params.add("e", currentEventId);
        params.add("block", "pause_ad");

        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * Returns the drawable's padding, or all zeros for a null drawable or one without padding.
     * Callers add these values to content sizes.
     */
    public Rect getBgDrawablePaddings(Drawable drawable) {
        Rect rect = new Rect(0, 0, 0, 0);
        if (drawable != null) {
            drawable.getPadding(rect);
        }
        if (LogUtils.mIsDebug) {
            LogUtils.e(TAG, "getBgDrawablePaddings(" + rect + ")");
        }
        return rect;
    }

    public void setThreeDimensional(boolean is3D) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setThreeDimensional(" + is3D + ")");
        }

        // A false argument leaves the flag unchanged.
        if (is3D) {
            mIs3D = true;
        }
    }

    public void setAdStateChangeListener(OnAdStateChangeListener onAdStateChangeListener) {
        this.mAdStateChangeListener = onAdStateChangeListener;
    }

    /**
     * Applies a QR bitmap only for the exact AdItem instance stored by setAdData, and only if it
     * needs QR. It then starts the main image load and fills title and description from the item's
     * QR data.
     */
    public void setQRBitmap(AdItem adItem, Bitmap bitmap) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setQRBitmap bitmap=" + bitmap + ",mAdItem=" + mAdItem + ", item=" + adItem);
        }

        if (bitmap != null && mAdItem != null && mAdItem == adItem && adItem.isNeedQR()) {
            mQRPauseAd.setImageBitmap(bitmap);
            // Updates mUrl before the load, so the callback's URL check matches this request.
            mUrl = adItem.getImageUrl();
            updateImageView(mImgPauseAd, mUrl, mImgPauseAd.getHandler());
            mPauseAdTitle.setText(adItem.getQRItem().getTitle());
            mPauseAdDes.setText(adItem.getQRItem().getContent());
        }
    }

    /**
     * Builds the tip below the panels. Its text is the profile's hide text in a coloured span
     * between two fixed strings, and it is left empty when the profile text is empty.
     */
    private void initTip() {
        mPauseAdMannerTip = new TextView(mContext);
        LayoutParams params = new RelativeLayout.LayoutParams(
                getDemins(R.dimen.pauseAd_mannertip_width),
                getDemins(R.dimen.pauseAd_mannertip_height));

        if (Build.VERSION.SDK_INT < 16) {
            mPauseAdMannerTip.setBackgroundDrawable(getDrawable(R.drawable.player_ad_tips_topbg));
        } else {
            mPauseAdMannerTip.setBackground(getDrawable(R.drawable.player_ad_tips_topbg));
        }

        mPauseAdMannerTip.setGravity(Gravity.CENTER);
        mPauseAdMannerTip.setTextColor(Color.parseColor("#ffffff"));
        mPauseAdMannerTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDemins(R.dimen.pauseAd_mannertip_textsize));
        SpannableStringBuilder stringBuild = new SpannableStringBuilder();
        String hidePauseAdText = mAdProfile.getHidePauseAdText();
        if (!StringUtils.isEmpty(hidePauseAdText)) {
            hidePauseAdText = hidePauseAdText.trim();
            // Trimmed text of three or more characters is cut to its first two and trimmed again,
            // e.g. " abcd " becomes "ab". Text of two or fewer characters is kept.
            if (hidePauseAdText.length() >= 3) {
                hidePauseAdText = hidePauseAdText.substring(0, 2).trim();
            }
            String resources = hidePauseAdText + mContext.getResources().getString(R.string.qiyi_ad_float_close_view2);
            SpannableString ss = new SpannableString(resources);
            ss.setSpan(new ForegroundColorSpan(0xffffb500), 0, resources.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuild.append(mContext.getResources().getString(R.string.qiyi_ad_state_view3)).append(ss)
                    .append(mContext.getResources().getString(R.string.qiyi_ad_Pause_title_view1));
            mPauseAdMannerTip.setText(stringBuild);
        }

        // Hidden until showAdView finds it has text.
        mPauseAdMannerTip.setVisibility(View.GONE);

        if (mIs3D) {
            mPauseAdMannerTip.setTextScaleX(0.5f);
        }

        addView(mPauseAdMannerTip, params);
    }

    /**
     * Anchors the tip below the panel used by the current item and rescales its size, text and
     * margin by mRatio. The view was added with RelativeLayout params, so the cast holds.
     */
    private void adjustTipPosition() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "adjustTipPosition()");
        }

        LayoutParams params = (LayoutParams) mPauseAdMannerTip.getLayoutParams();

        if (mAdItem != null && mAdItem.isNeedQR()) {
            // addRule replaces any earlier BELOW anchor, so switching between QR and plain items
            // moves the tip without clearing rules.
            params.addRule(RelativeLayout.BELOW, mPauseAdPanel.getId());
        } else {
            params.addRule(RelativeLayout.BELOW, mPauseAdWithoutQR.getId());
        }

        mPauseAdMannerTip.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) (getDemins(R.dimen.pauseAd_mannertip_textsize) * mRatio));
        params.width = (int) (getDemins(R.dimen.pauseAd_mannertip_width) * mRatio);
        params.height = (int) (getDemins(R.dimen.pauseAd_mannertip_height) * mRatio);
        params.topMargin = (int) (getDemins(R.dimen.pauseAd_mannertip_topmargin) * mRatio);
        params.addRule(CENTER_HORIZONTAL);
        mPauseAdMannerTip.setLayoutParams(params);
    }

    /**
     * Hides only the QR panel; the overlay root, the state and the bitmaps stay as they were.
     */
    public OnClickListener mOnAdHideListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            mPauseAdPanel.setVisibility(GONE);
        }
    };

    /**
     * Hides only the plain panel, leaving the overlay and its state unchanged.
     */
    public OnClickListener mOnWithoutQRListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            mPauseAdWithoutQR.setVisibility(GONE);
        }
    };


    /**
     * Resolves a dimension resource to whole pixels.
     */
    private int getDemins(int id) {
        return mContext.getResources().getDimensionPixelSize(id);
    }

    private Drawable getDrawable(int id) {
        return mContext.getResources().getDrawable(id);
    }

    /**
     * True only after build and while this view's own visibility is VISIBLE; ancestor visibility
     * is not checked, unlike isShown() in hide().
     */
    public boolean isPauseAdShow() {
        boolean result = false;
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "isPauseAdShow()=" + getVisibility() + ", mInitized=" + mInitized);
        }
        if (mInitized && getVisibility() == View.VISIBLE) {
            result = true;
        }
        return result;
    }

    int mSdkInt = Build.VERSION.SDK_INT;
    /**
     * Starts at 0, neither shown nor hidden, so no loaded image is displayed until show() is
     * called.
     */
    int mState;

    /**
     * Stores the new scale. Leaving full screen hides the ad first, then the sizes are rescaled
     * either way.
     */
    public void switchScreen(boolean fullScreen, float ratio) {
        mIsFullScreen = fullScreen;
        mRatio = ratio;
        if (!mIsFullScreen) {
            hide();
        }
        // Does nothing to the views before the first setAdData, but the ratio is kept and used
        // once they are built.
        updateOverlay();
    }

    /**
     * For children of a FrameLayout. Each negative size or margin leaves that field unchanged.
     * Text size is applied to any TextView without that check, so TextView callers must always
     * pass a size.
     */
    private void updateViewSizeF(View view, int width, int height, int leftMargin, int topMargin,
                                 int rightMargin, int bottomMargin, int textSize) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "updateViewSize:" + view);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();

        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (width >= 0) {
            params.width = width;
        }
        if (height >= 0) {
            params.height = height;
        }
        if (leftMargin >= 0) {
            params.leftMargin = leftMargin;
        }
        if (topMargin >= 0) {
            params.topMargin = topMargin;
        }
        if (rightMargin >= 0) {
            params.rightMargin = rightMargin;
        }
        if (bottomMargin >= 0) {
            params.bottomMargin = bottomMargin;
        }
        view.setLayoutParams(params);
    }

    /**
     * Same as updateViewSizeF for children of a RelativeLayout, whose params keep their existing
     * rules while only sizes and margins change.
     */
    private void updateViewSizeR(View view, int width, int height, int leftMargin, int topMargin,
                                 int rightMargin, int bottomMargin, int textSize) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "updateViewSize:" + view);
        }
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
        if (leftMargin >= 0) {
            params.leftMargin = leftMargin;
        }
        if (topMargin >= 0) {
            params.topMargin = topMargin;
        }
        if (rightMargin >= 0) {
            params.rightMargin = rightMargin;
        }
        if (bottomMargin >= 0) {
            params.bottomMargin = bottomMargin;
        }
        view.setLayoutParams(params);
    }


    /**
     * Read only in showAdView, so it affects the next show, not an overlay already visible.
     */
    public void enableShow(boolean enable) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "enableShow=" + enable);
        }
        mEnable = enable;
    }

    public void setPauseShowListener(QiyiAdView.OnPauseOverlayShowListener listener) {
        this.mAdShowListener = listener;
    }

}
