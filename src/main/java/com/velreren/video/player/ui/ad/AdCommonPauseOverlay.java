/*
 * Shows a pause-time image ad as a view tree, optionally with a QR side panel, a badge label and a
 * tip line underneath. setAdData clears the old ad, builds the views once, asks AdHelper for the
 * ad zone and starts the image load; setQRBitmap delivers the QR image separately. Nothing appears
 * until show() has put the overlay into the pause state, and showPanel reveals the views only when
 * the zone, the main bitmap and, for QR ads, the QR bitmap and QR item are all present. hide,
 * switchScreen and updateOverlay then hide or rescale the same views and report each change to the
 * optional listeners.
 */
package com.velreren.video.player.ui.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.lib.framework.core.pingback.PingBack;
import com.velreren.video.lib.share.pingback.PingBackParams;
import com.velreren.video.player.ads.IAdProfile;
import com.velreren.video.player.lib.app.PingbackSender;
import com.velreren.video.player.lib.utils.StringUtils;
import com.velreren.video.player.ui.OnAdStateChangeListener;
import com.velreren.video.player.ui.QiyiAdView;
import com.velreren.video.player.uniplayersdk.ads.AdItem;
import com.velreren.video.utils.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The view tree is built lazily on the first non-null ad, so every view field stays null until
 * mInitized is true; each method that touches views either checks that flag or needs mAdItem or
 * mParams, which are set only after the build.
 */
public class AdCommonPauseOverlay extends RelativeLayout implements ThreeDimensionalParams{

    private static final String TAG_S = "Player/UI/AdCommonPauseOverlay";
    /**
     * The constructors append this instance's hash code so that log lines from several overlays
     * can be told apart.
     */
    String TAG = TAG_S;

    /**
     * These are process-wide counters: each initView takes the next value, so ids differ between
     * overlays. The BELOW rules for the title and the tip need these ids to be assigned before the
     * rules are added.
     */
    private static final AtomicInteger QRPAUSEAD_ID = new AtomicInteger(38044);
    private static final AtomicInteger PAUSEAD_TITLE_ID = new AtomicInteger(38045);
    private static final AtomicInteger CONTAINER_ID = new AtomicInteger(38047);

    private Context mContext;
    private FrameLayout mContainer;
    private RelativeLayout mPauseAdRightPanel;
    private ImageView mQRPauseAd;
    private TextView mTagTxt;
    private ImageView mImgPauseAd;
    private TextView mPauseAdTitle;
    private TextView mPauseAdDes;
    private TextView mPauseAdMannerTip;
    
    /**
     * Set once, after initView. It guards hidePanel, hide, switchScreen and isPauseAdShow against
     * running before any view exists.
     */
    private boolean mInitized;
    /**
     * Read in two places: by initView, which halves the text scale at build time, and by
     * updateOverlay, which halves the widths on every resize.
     */
    private boolean mIs3D;
    /**
     * Scale factor supplied by switchScreen. The default of 1 leaves sizes exactly as the
     * dimension resources give them.
     */
    private float mRatio = 1;

    /**
     * The current ad. setQRBitmap compares it by identity, and the image callback compares it by
     * URL.
     */
    AdItem mAdItem;
    private IAdProfile mAdProfile;
    OnAdStateChangeListener mAdStateChangeListener;
    private QiyiAdView.OnPauseOverlayShowListener mAdShowListener;

    /**
     * Cached platform level, used to pick between the two background setters.
     */
    int mSdkInt = Build.VERSION.SDK_INT;

    /**
     * The main image. It is stored only while the state is PAUSE, and hidePanel clears it.
     */
    Bitmap mBitmap;
    private Bitmap mQrBitmap;

    /**
     * Starts at 0. show() sets PAUSE, while hide and a failed load set UNKNOWN. Only PAUSE lets
     * showPanel display anything.
     */
    int mState;
    /**
     * A new helper is created on every setAdData call.
     */
    private AdHelper mHelper;
    private static final int UNKNOWN = 3;
    private static final int PAUSE = 2;
    
    /**
     * 暂停广告位置信息，整个广告层的位置和大小
     */
    private AdPauseViewParams mParams;

    public AdCommonPauseOverlay(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        TAG = TAG_S + "@" + Integer.toHexString(this.hashCode());
    }
    
    
    public AdCommonPauseOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        TAG = TAG_S + "@" + Integer.toHexString(this.hashCode());
    }

    public AdCommonPauseOverlay(Context context) {
        super(context);
        this.mContext = context;
        TAG = TAG_S + "@" + Integer.toHexString(this.hashCode());
    }


    /**
     * A null item only clears the panel and keeps the previous mAdItem. Because mParams is then
     * null, showPanel shows nothing. setAdProfile must come before the first non-null call,
     * because building the views reads the profile.
     */
    public void setAdData(AdItem adItem) {
        if(LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setAdData() adItem=" + adItem);
        }
        // Clearing first drops the old bitmaps and zone, so an image or QR code left from the
        // previous ad cannot be combined with the new one.
        hidePanel();
        if (adItem != null) {
            if(!mInitized) {
                initView();
                mInitized = true;
            }
            // Loads started by earlier helpers still report to the shared mImgListener. Its URL
            // check is what discards those stale results.
            mHelper = new AdHelper(mContext);
            mHelper.setImgLoadListener(mImgListener);
            
            this.mAdItem = adItem;
            if (null != mAdStateChangeListener && null != mAdItem) {
                mAdStateChangeListener.onObjLoading(6, mAdItem.getId(), mAdItem.getImageUrl());
            }
            // The zone is computed before the load starts, so mParams and the view sizes already
            // exist when a loaded bitmap reaches showPanel, which requires mParams.
            figureZone();
            loadUrl();
        }
    }

    /**
     * Builds mContainer, centred in this view, holding the image, the badge and the right panel.
     * The right panel stacks the QR image, the title below it and the description below that. The
     * tip is added to this view, below the container.
     */
    @SuppressLint("NewApi") private void initView(){
        mContainer = new FrameLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = 
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(mContainer, layoutParams);
        // The container id is set before initTip, which places the tip BELOW this id.
        mContainer.setId(CONTAINER_ID.getAndIncrement());
        mContainer.setVisibility(View.GONE);
        mImgPauseAd = new ImageView(mContext);
        FrameLayout.LayoutParams containerParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mImgPauseAd.setScaleType(ImageView.ScaleType.FIT_XY);
        mContainer.addView(mImgPauseAd,containerParam);
        //角标文字
        mTagTxt = new TextView(mContext);
        RelativeLayout.LayoutParams tagParam = new RelativeLayout.LayoutParams(getDemins(2131034564), getDemins(2131034565));
        mTagTxt.setBackgroundColor(Color.parseColor("#BF000000"));
        mTagTxt.setText(mContext.getResources().getString(2131099653));
        mTagTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDemins(2131034566));
        mTagTxt.setGravity(Gravity.CENTER);
        mTagTxt.setTextColor(Color.parseColor("#F1F1F1"));
        // The badge starts hidden; showTag decides its visibility for each ad.
        mTagTxt.setVisibility(View.GONE);
        mContainer.addView(mTagTxt,tagParam);

        /*二维码容器*/
        mPauseAdRightPanel = new RelativeLayout(mContext);
        FrameLayout.LayoutParams pauseRightLayoutParams = new FrameLayout.LayoutParams(getDemins(2131035339), FrameLayout.LayoutParams.WRAP_CONTENT);
        // setBackground exists only from API level 16, so older levels fall back to
        // setBackgroundDrawable.
        if (mSdkInt < 16) {
            mPauseAdRightPanel.setBackgroundDrawable(getDrawable(2130837511));
        } else {
            mPauseAdRightPanel.setBackground(getDrawable(2130837511));
        }
        mContainer.addView(mPauseAdRightPanel, pauseRightLayoutParams);
        /*二维码*/
        mQRPauseAd = new ImageView(mContext);
        RelativeLayout.LayoutParams pauseQRLayoutParams = new RelativeLayout.LayoutParams(getDemins(2131034569), getDemins(2131034570));
        pauseQRLayoutParams.topMargin = getDemins(2131034573);
        pauseQRLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mQRPauseAd.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mQRPauseAd.setScaleType(ImageView.ScaleType.FIT_XY);
        mQRPauseAd.setId(QRPAUSEAD_ID.getAndIncrement());
        mPauseAdRightPanel.addView(mQRPauseAd,pauseQRLayoutParams);
        /*标题*/
        mPauseAdTitle = new TextView(mContext);
        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(getDemins(2131034569), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // BELOW relies on the QR view's id, which was set a few steps earlier.
        paramsTitle.addRule(RelativeLayout.BELOW, mQRPauseAd.getId());
        paramsTitle.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        paramsTitle.topMargin = getDemins(2131034576);
        mPauseAdTitle.setEllipsize(TextUtils.TruncateAt.END);
        mPauseAdTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        mPauseAdTitle.setSingleLine(true);
        mPauseAdTitle.setTextColor(Color.parseColor("#F1F1F1"));
        mPauseAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDemins(2131034577));
        mPauseAdTitle.setId(PAUSEAD_TITLE_ID.getAndIncrement());
        mPauseAdRightPanel.addView(mPauseAdTitle, paramsTitle);
        /*一行文字*/
        mPauseAdDes = new TextView(mContext);
        RelativeLayout.LayoutParams paramsDes = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsDes.addRule(RelativeLayout.BELOW, mPauseAdTitle.getId());
        paramsDes.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        paramsDes.topMargin = getDemins(2131034584);
        mPauseAdDes.setEllipsize(TextUtils.TruncateAt.END);
        mPauseAdDes.setGravity(Gravity.CENTER_HORIZONTAL);
        mPauseAdDes.setIncludeFontPadding(false);
        mPauseAdDes.setMaxLines(2);
        mPauseAdDes.setTextColor(Color.parseColor("#A5A5A5"));
        mPauseAdDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDemins(2131034585));
        mPauseAdRightPanel.addView(mPauseAdDes, paramsDes);
        // mIs3D is read only here, at build time. A later setThreeDimensional(true) still halves
        // widths in updateOverlay but does not change these text scales.
        if(mIs3D)
        {
            mPauseAdTitle.setTextScaleX(0.5f);
            mPauseAdDes.setTextScaleX(0.5f);
            mTagTxt.setTextScaleX(0.5f);
        }
        initTip();
    }
    
    @SuppressLint("NewApi") 
    private void initTip(){
        mPauseAdMannerTip = new TextView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getDemins(2131035319), getDemins(2131035148));
        // Same API 16 split as the QR panel background.
        if (mSdkInt < 16) {
            mPauseAdMannerTip.setBackgroundDrawable(getDrawable(2130837528));
        } else {
            mPauseAdMannerTip.setBackground(getDrawable(2130837528));
        }
        mPauseAdMannerTip.setGravity(Gravity.CENTER);
        mPauseAdMannerTip.setTextColor(Color.parseColor("#ffffff"));
        params.addRule(RelativeLayout.BELOW, mContainer.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        SpannableStringBuilder style = new SpannableStringBuilder();
        // There is no null check on mAdProfile here, so setAdProfile must already have been
        // called.
        String strFloatTip = mAdProfile.getHidePauseAdText();
        if(!StringUtils.isEmpty(strFloatTip))
        {
            strFloatTip = strFloatTip.trim();
            // The text keeps at most two characters after trimming. For example, " abcd " becomes
            // "abcd", which has length 4 and is cut to "ab". "ab" is kept as it is, and "a b"
            // becomes "a " and then "a".
            if(strFloatTip.length() >= 3)
            {
                strFloatTip = strFloatTip.substring(0, 2).trim();
            }
            strFloatTip = strFloatTip + mContext.getResources().getString(2131099661);
            SpannableString value = new SpannableString(strFloatTip);
            value.setSpan(new ForegroundColorSpan(0xffffb500), 0, strFloatTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The final text is a prefix resource, then the coloured short text with its suffix,
            // then a closing resource. If the profile text is empty, the tip text is never set and
            // showTip keeps the tip hidden.
            style.append(mContext.getResources().getString(2131099655)).append(value)
            .append(mContext.getResources().getString(2131099649));
            mPauseAdMannerTip.setText(style);
        }
        
        // The tip stays hidden until showPanel calls showTip.
        mPauseAdMannerTip.setVisibility(View.GONE);
        
        if(mIs3D)
        {
            mPauseAdMannerTip.setTextScaleX(0.5f);
        }
        addView(mPauseAdMannerTip,params);
    }

    /**
     * An empty URL starts no load, so the panel is never shown for that item.
     */
    private void loadUrl() {
        if (null != mAdItem) {
            String url = mAdItem.getImageUrl();
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "loadUrl:" + url);
            }
            if (!StringUtils.isEmpty(url)) {
                mHelper.loadImg(url);
            }
        }
    }

    /**
     * One listener is shared by every helper this overlay creates.
     */
    OnRequestImgListener mImgListener = new OnRequestImgListener() {
        public void onSuccess(final String url, GifDrawable gifDrawable) {
        };

        public void onSuccess(final String url, final Bitmap bitmap) {
            if(LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onSuccess url="+ url + ", mState="+mState);
            }
            // Loaded is reported whenever any load succeeds, before checking whether the result
            // belongs to the current item.
            if (null != mAdStateChangeListener && null != mAdItem) {
                mAdStateChangeListener.onObjLoaded(6, mAdItem.getId(), mAdItem.getImageUrl());
            }
            // The result is used only if it belongs to the current item and the overlay is paused.
            // A bitmap that arrives before show() is not kept, so show() has to run before the
            // load finishes.
            if (null != mAdItem && mAdItem.getImageUrl().equals(url) && mState == PAUSE) {
                mBitmap = bitmap;
                showPanel();
            }
        };

        public void onFailure(Exception exception) {
            if(LogUtils.mIsDebug) {
                LogUtils.d(TAG, "updateImageView onFailure", exception);
            }
            if (null != mAdStateChangeListener && null != mAdItem) {
                mAdStateChangeListener.onAdError(6, mAdItem.getId(), mAdItem.getImageUrl());
            }
            // After a failure, a later success cannot show the panel until show() sets PAUSE
            // again.
            mState = UNKNOWN;
        };

    };
    
    /**
     * The QR bitmap is accepted only if it is non-null, is for the very same AdItem object, and
     * that item wants a QR code. Unlike the main bitmap, it is stored whatever the state.
     * setAdData for the same item must come first, because its hidePanel clears mQrBitmap.
     */
    public void setQRBitmap(AdItem adItem,final Bitmap bitmap){
        if(LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setQRBitmap bitmap="+bitmap+",mAdItem="+mAdItem+", item="+adItem);
        }
        if (null != bitmap && null != mAdItem && mAdItem == adItem
                && adItem.isNeedQR()
                ) {
            mQRPauseAd.setImageBitmap(bitmap);
            mQrBitmap = bitmap;
            showPanel();
        }
    }
    
    /**
     * This only arms display; the views appear when showPanel later finds every piece present.
     */
    public void show() {
        if(LogUtils.mIsDebug) {
            LogUtils.d(TAG, "showPause()");
        }
        mState = PAUSE;
    }
    
    /**
     * In the QR case the right panel gets the zone's height and a left margin equal to the image
     * width, so it sits beside the image inside the FrameLayout. A null zone leaves sizes
     * untouched, and showPanel stays blocked.
     */
    private void figureZone() {
        if (null != mAdItem) {
            if(LogUtils.mIsDebug) {
                LogUtils.d(TAG, "figureZone bitmap="+mBitmap+",mQrBitmap="+mQrBitmap);
            }
            if(mAdItem.isNeedQR()) {
                mParams = mHelper.figurePauseAdZone(mAdItem.getImageWidthScale(), mAdItem.getImageHeightScale(),
                        mAdItem.getImageWidth(), mAdItem.getImageHeight(),true);
                if(null != mParams) {
                    FrameLayout.LayoutParams pauseRightLayoutParams = (FrameLayout.LayoutParams)mPauseAdRightPanel.getLayoutParams();
                    pauseRightLayoutParams.height = mParams.getRealHeight();
                    pauseRightLayoutParams.leftMargin = mParams.getRealWidth();
                    mPauseAdRightPanel.setLayoutParams(pauseRightLayoutParams);
                }
            }else {
                mParams = mHelper.figurePauseAdZone(mAdItem.getImageWidthScale(), mAdItem.getImageHeightScale(),
                        mAdItem.getImageWidth(), mAdItem.getImageHeight(),false);
            }
            if(LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "figureZone mParams="+mParams);
            }
            if(null != mParams)
            {
                FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) mImgPauseAd.getLayoutParams();
                imgParams.height = mParams.getRealHeight();
                imgParams.width = mParams.getRealWidth();
                mImgPauseAd.setLayoutParams(imgParams);
                // updateOverlay then applies mRatio and the 3D halving on top of these raw sizes.
                updateOverlay();
            }
        }
        
    }

    /**
     * 整体可以满足要求时显示广告
     */
    final void showPanel() {
        // This is called on each image or QR arrival, so whichever piece arrives last triggers
        // display; calls made while something is missing return without effect. Each successful
        // call sends the pingback and notifies both listeners.
        if (null != mAdItem && null != mParams) {
            if(mState != PAUSE){
                if(LogUtils.mIsDebug) {
                LogUtils.d(TAG, "showPanel is not pause");
                }
                return;
            }
            if (mAdItem.isNeedQR()) {
                // The QR item is required because it supplies the title and description text.
                if (null != mQrBitmap && null != mBitmap && null != mAdItem.getQRItem()) {
                    showTag();
                    mImgPauseAd.setImageBitmap(mBitmap);
                    mQRPauseAd.setImageBitmap(mQrBitmap);
                    mPauseAdTitle.setText(mAdItem.getQRItem().getTitle());
                    mPauseAdDes.setText(mAdItem.getQRItem().getContent());
                    mContainer.setVisibility(View.VISIBLE); 
                    mImgPauseAd.setVisibility(View.VISIBLE);
                    mQRPauseAd.setVisibility(View.VISIBLE);
                    mPauseAdRightPanel.setVisibility(View.VISIBLE);
                    setVisibility(View.VISIBLE);
                    sendPauseShowPingback();
                    showTip();
                    if (null != mAdStateChangeListener) {
                        mAdStateChangeListener.onAdShow(6, mAdItem.getId(), mAdItem.getImageUrl());
                    }
                    if(null != mAdShowListener) {
                        mAdShowListener.onShow();
                    }
                }
            } else {
                if (null != mBitmap) {
                    showTag();
                    mImgPauseAd.setImageBitmap(mBitmap);
                    mContainer.setVisibility(View.VISIBLE);
                    mImgPauseAd.setVisibility(View.VISIBLE);
                    // Without a QR code the right panel is hidden, leaving only the image and the
                    // badge.
                    mPauseAdRightPanel.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                    sendPauseShowPingback();
                    showTip();
                    if (null != mAdStateChangeListener) {
                        mAdStateChangeListener.onAdShow(6, mAdItem.getId(), mAdItem.getImageUrl());
                    }
                    if(null != mAdShowListener) {
                        mAdShowListener.onShow();
                    }
                }
            }
        }
    }
    /**
     * The badge follows the current item's flag on every display.
     */
    private void showTag(){
        if(null != mAdItem && mAdItem.isNeedAdBadge()){
            mTagTxt.setVisibility(View.VISIBLE);
        }else{
            mTagTxt.setVisibility(View.GONE);
        }
    }
    /**
     * The tip is shown only when initTip set a non-empty text.
     */
    private void showTip(){
        if (null != mPauseAdMannerTip.getText() && !mPauseAdMannerTip.getText().equals("")) {
            mPauseAdMannerTip.setVisibility(View.VISIBLE);
        } else {
            mPauseAdMannerTip.setVisibility(View.GONE);
        }
    }
    /**
     * 输出暂停层打点
     */
    private void sendPauseShowPingback() {
        // Each display posts one pause_ad record tagged with the current event id from
        // PingbackSender.
        if(LogUtils.mIsDebug) {
            LogUtils.e(TAG, "sendPauseShowPingback()");
        }
        String eventId = PingbackSender.instance().getCurrentEventId();
        PingBackParams params = new PingBackParams();
        params.add("t", "21");
        params.add("bstp", "1");
        params.add("qtcurl", "player");
        params.add("e", eventId);
        params.add("block", "pause_ad");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * getDimensionPixelSize converts the dimension to whole pixels, rounding.
     */
    private int getDemins(int resid){
        return mContext.getResources().getDimensionPixelSize(resid);
    }
    private Drawable getDrawable(int resid){
        return mContext.getResources().getDrawable(resid);
    }
    
    /**
     * This acts only after the build and while this view and its ancestors are visible. onHide
     * fires first, and UNKNOWN stops a pending load from showing the panel later.
     */
    public void hide() {
        if(LogUtils.mIsDebug) {
            LogUtils.d(TAG, "hide mInitized="+mInitized);
        }
        if(mInitized && isShown()) {
            if(null != mAdShowListener) {
                mAdShowListener.onHide();
            }
            mState = UNKNOWN;
            hidePanel();
            if (null != mAdStateChangeListener && null != mAdItem) {
                // This view is still VISIBLE at this point, because setVisibility(GONE) comes
                // after, so onAdHide is reported before the overlay disappears.
                if(isShown()){
                    mAdStateChangeListener.onAdHide(6, mAdItem.getId(), mAdItem.getImageUrl());    
                }
            }
            setVisibility(View.GONE);
        }
        
    }

    /**
     * Clears the child views, bitmaps and zone, but keeps mAdItem, mState and this view's own
     * visibility.
     */
    private void hidePanel() {
        if(mInitized){
            mImgPauseAd.setVisibility(View.GONE);
            mQRPauseAd.setVisibility(View.GONE);
            mPauseAdRightPanel.setVisibility(View.GONE);
            mImgPauseAd.setImageBitmap(null);
            mQRPauseAd.setImageBitmap(null);
            mContainer.setVisibility(View.GONE); 
            mTagTxt.setVisibility(View.GONE);
            mParams = null;
            mBitmap = null;
            mQrBitmap = null;
        }
        
    }

    public void setAdStateChangeListener(OnAdStateChangeListener listener) {
        this.mAdStateChangeListener = listener;
    }
    
    /**
     * Checks only this view's own visibility, not its ancestors', unlike the isShown test in hide.
     */
    public boolean isPauseAdShow(){
        
        if(LogUtils.mIsDebug){
            LogUtils.d(TAG, "isPauseAdShow()="+getVisibility() + ", mInitized="+mInitized);
        }
        return mInitized && getVisibility() == View.VISIBLE;
    }
    
    public void setPauseShowListener(QiyiAdView.OnPauseOverlayShowListener listener) {
        mAdShowListener = listener;
    }
    
    /**
     * The ratio is stored even before the build, and figureZone applies it on the next ad.
     * Switching to portrait runs hide, which clears mParams when it takes effect, so the following
     * updateOverlay then resizes nothing.
     */
    public void switchScreen(boolean isLand, float ratio) {
        mRatio = ratio;
        if(mInitized){
            if(!isLand){
                hide();
            }
            updateOverlay();
        }
    }
    
    /**
     * Only true changes the flag; false leaves it as it was.
     */
    public void setThreeDimensional(boolean is) {
        if(LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "setThreeDimensional("+is+")");
        }
        if(is)
        {
            mIs3D = true;
        }
    }
    
    /**
     * 缩放设置位置大小
     */
    private void updateOverlay() {
        // Widths are halved with integer division before scaling. For example, in 3D with
        // realWidth 801 and ratio 1.5, the image width is 801/2 = 400, then 400 × 1.5 = 600. The
        // right panel's left margin uses the same expression, so it stays next to the image.
        if(LogUtils.mIsDebug) {
            LogUtils.d(TAG, "updateOverlay() mRatio="+mRatio);
        }
        if (null != mParams) {
            updateViewSizeF(mTagTxt,
                    (int) (getDemins(2131034564) * mRatio), (int) (getDemins(2131034565) * mRatio), -1,-1,-1,-1, (int) (getDemins(2131034566) * mRatio));
            
            updateViewSizeF(mImgPauseAd, (int) ((mIs3D?mParams.getRealWidth()/2:mParams.getRealWidth()) * mRatio), (int) (mParams.getRealHeight() * mRatio),-1,-1,-1,-1,-1);

            updateViewSizeF(mPauseAdRightPanel,
                    (int) ((mIs3D?getDemins(2131035339)/2:getDemins(2131035339)) * mRatio),
                    (int) (mParams.getRealHeight() * mRatio),
                    (int) ((mIs3D?mParams.getRealWidth()/2:mParams.getRealWidth()) * mRatio), -1, -1, -1, -1);

            updateViewSizeR(mQRPauseAd,
                    (int) ((mIs3D?getDemins(2131034569)/2:getDemins(2131034569)) * mRatio),
                    (int) (getDemins(2131034570) * mRatio), -1,
                    (int) (getDemins(2131034573) * mRatio), -1, -1, -1);

            // The title and description widths are not halved in 3D; for those, the text scale set
            // in initView does the narrowing.
            updateViewSizeR(mPauseAdTitle,
                    (int) (getDemins(2131034569) * mRatio), -1, -1,
                    (int) (getDemins(2131034576) * mRatio), -1, -1,
                    (int) (getDemins(2131034577) * mRatio));

            updateViewSizeR(mPauseAdDes,
                    (int) (getDemins(2131034569) * mRatio), -1, -1,
                    (int) (getDemins(2131034584) * mRatio), -1, -1,
                    (int) (getDemins(2131034585) * mRatio));
            
            // The tip's top margin and text size come from their own resources and are applied
            // only here, not when the tip is built.
            updateViewSizeR(mPauseAdMannerTip,
                    (int) ((mIs3D?getDemins(2131035319)/2:getDemins(2131035319)) * mRatio),
                    (int) (getDemins(2131035148) * mRatio), -1, 
                    (int) (getDemins(2131035121) * mRatio),
                    -1, -1, (int) (getDemins(2131035130) * mRatio));
        }
    }
    
    /**
     * Used for children of the FrameLayout container. Any negative size or margin leaves that
     * value unchanged, but text size is applied to every TextView, so TextView callers must pass a
     * real size.
     */
    private void updateViewSizeF(View view, int width, int height, int leftMargin, int topMargin,
            int rightMargin, int bottomMargin, int textSize) {
        if(LogUtils.mIsDebug) {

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
     * The same as updateViewSizeF, but for views whose parent is a RelativeLayout: the right
     * panel's children and the tip. Picking the variant that does not match the parent's params
     * type would fail the cast.
     */
    private void updateViewSizeR(View view, int width, int height, int leftMargin, int topMargin,
            int rightMargin, int bottomMargin, int textSize) {
        if(LogUtils.mIsDebug) {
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
     * Must be called before the first non-null setAdData, since initTip reads the profile without
     * a null check.
     */
    public void setAdProfile(IAdProfile adProfile) {
        mAdProfile = adProfile;
    }

}
