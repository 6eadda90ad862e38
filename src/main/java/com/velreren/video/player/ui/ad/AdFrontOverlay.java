/*
 * Builds and drives an on-player ad overlay: a countdown, an optional purchase tip, an "enjoy
 * time"/skip bar, a QR code box, a push-to-mobile guide, a vertical click-through hint, a
 * full-screen jump image and a web page shown through WebViewController. Child views are created
 * lazily by initView on the first show or setAdData and are then reused; hide only clears state
 * and visibility. The host passes the current AdItem to setAdData, calls show with the remaining
 * seconds, calls switchScreen on every size change, and calls hide or adChange between ads. Image
 * loads finish asynchronously and only update the views if mAdItem still refers to the ad they
 * were started for. Show and click events are reported as pingbacks whose keys depend on the ad
 * type, deliver type and click-through type.
 */
package com.velreren.video.player.ui.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.imageprovider.ImageProviderApi;
import com.velreren.imageprovider.base.IImageCallback;
import com.velreren.imageprovider.base.ImageRequest;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.IThreeDimensional;
import com.velreren.sdk.utils.ListUtils;
import com.velreren.video.lib.framework.core.pingback.PingBack;
import com.velreren.video.lib.share.pingback.PingBackParams;
import com.velreren.video.player.ads.IAdProfile;
import com.velreren.video.player.lib.app.PingbackSender;
import com.velreren.video.player.ui.OnAdStateChangeListener;
import com.velreren.video.player.uniplayersdk.ads.AdItem;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("NewApi")
public class AdFrontOverlay extends RelativeLayout implements IThreeDimensional,IAdOverlay,ThreeDimensionalParams { 
	
	/**
	 * The hash code keeps the log lines of several overlays apart; the attrs constructor computes
	 * it again after super returns.
	 */
	String TAG = "Player/UI/AdFrontOverlay" + hashCode();

	/**跳转提示框*/
	private LinearLayout mJumpTip;
	/**跳转图片*/
	private ImageView mJumpImg;
	/**
	 * Divider inside mStartAd; the description's BELOW rule points at its id, so it must get an id
	 * before the description is laid out.
	 */
	private View mStartAdBaseline;
	
	/**倒计时 和 享受时间*/
	private TextView mTagTxt, mEnjoyTime, mEnjoyTxt,mCountDownTextTip;
	/**屏幕右下广告*/
	RelativeLayout mStartAd;
	/**
	 * Container for the guide picture and the push text; adjustMultiAdPosition anchors it to the
	 * bottom-left or bottom-right corner and scales it.
	 */
	private RelativeLayout mStartMultiAd;
	ImageView mStartAdQR;
	private ImageView mGuidePic;
	TextView mStartAdTitle, mStartAdDes;
	private TextView mStartMultiAdText;
	/**
	 * Created only when the ad profile asks for a countdown; it stays null otherwise, so every use
	 * checks for null first.
	 */
	private CountDownView mCountdown;
	private LinearLayout mEnjoyView;

	/**是否全屏*/
	private boolean mIsFullScreen;
	/**提示框大小调整比例，mQRRatio用于二维码缩放比例*/
	private float mRatio = 1.0f,mQRRatio = 1.0f;

	/**
	 * Set at the start of initView; show and setAdData build the views only while it is false, and
	 * hide leaves it true so the same views serve the next ad.
	 */
	private boolean mInitized;
	
	/**
	 * The block, rseat, rpage and qtcurl constants below are the pingback values that the
	 * send*Pingback methods choose from; several names share the same text.
	 */
	private static final String MID_BLOCK_H5 = "ad_mid_h5";
	private static final String FRONT_BLOCK_H5 = "ad_before_h5";
	private static final String ORIGIN_BLOCK_H5 = "ad_origin_jump_h5";
	/**
	 * Becomes true only when updateEnjoyTime switches the bar to the skip text; skipAd requires
	 * it, and hide and adChange clear it.
	 */
	private boolean mEnableSkip;

	/**
	 * Current ad, compared by reference in the async QR and jump-image callbacks so that results
	 * for an earlier ad are dropped; hide sets it to null.
	 */
	AdItem mAdItem;
	/**广告状态*/
	int mState;
	private static final int STATE_SHOWN = 1;
	private static final int STATE_HIDEN = 2;
	
	/**
	 * Receives skip, click-through show/hide and tip-click events; skipAd, the hide callbacks and
	 * isPurchaseGuideCanUse check it for null, and startPurchasePage relies on that check.
	 */
	private OnAdStateChangeListener mAdStateChangeListener;
	
  IPlayerProfile mProfile;
	private IAdProfile mAdProfile;
	private WebViewController mWebViewController;
	private WebViewParams mWebViewParams;
	private Typeface mTf;
	private static final String FRONT_BLOCK = "ad_before_jump";
  private static final String ORIGIN_BLOCK_H5_SUC = "ad_origin_jump_h5_suc";
  private static final String MID_BLOCK = "ad_mid_jump";
  private static final String FRONT_QTCURL = "ad_before";
  private static final String FRONT_RPAGE ="ad_before";
  private static final String MID_QTCURL = "ad_mid";
  private static final String MID_RPAGE = "ad_mid";
  private static final String MID_RSEAT = "ad_mid_jump";
  private static final String MID_RSEAT_H5="ad_mid_h5";
  private static final String ORIGIN_RPAGE = "ad_origin";
  private static final String ORIGIN_RSEAR_H5 = "ad_origin_jump_h5";
  private static final String ORIGIN_RSEAT_PIC = "ad_origin_jump_pic";
  private static final String FRONT_RSEAT_H5="ad_before_h5";
  private static final String FRONT_RSEAT="ad_before_jump";
  private static final String FRONT_QTCURL_JUMP = "ad_before_jump";
  private static final String MID_QTCURL_JUMP = "ad_mid_jump";
  private static final String ORIGIN_BLOCK_PIC = "ad_origin_jump_pic";
  private static final String ORIGIN_BLOCK_PIC_SUC = "ad_origin_jump_pic_suc";
  private static final String ORIGIN_QTCURL_JUMP_PIC = "ad_origin_jump_pic_suc";
  private static final String ORIGIN_QTCURL = "ad_origin";
  private static final String ORIGIN_QTCURL_JUMP_H5 = "ad_origin_jump_h5_suc";
  
  /**
   * Message codes for mMainHandler; the H5 listener posts them instead of touching views from its
   * own callback.
   */
  private static final int PURCHASE_SUCCESS = 100;
  private static final int WEB_SHOW = 101;

	/**跳转页面状态*/
	int mRedirectionPageState =-1;
	/**剩余时间*/
	private int mTime = -1;
	/**
	 * Seconds of the ad that remain once the enjoy period is over, filled in by
	 * figureEnjoyTimeSpan; -1 means not yet known, and hide and adChange reset it to -1.
	 */
	private int mSpanTime = -1;
	/**
	 * Shared id counters; getAndIncrement gives every created view a new id, which the
	 * RelativeLayout BELOW rules in initView refer to.
	 */
	private static final  AtomicInteger QR_ID = new AtomicInteger(42870);
  private static final  AtomicInteger TITLE_ID = new AtomicInteger(42871);
  private static final  AtomicInteger DIVIDE_ID = new AtomicInteger(37449);
  private static final  AtomicInteger GUIDE_ID = new AtomicInteger(37450);
  private static final  AtomicInteger TIME_ID = new AtomicInteger(37451);
  /**
   * One TextView per character of the jump hint, kept so that updateJumpHintParams can rescale
   * each one.
   */
  private ArrayList<TextView> mTxtList = new ArrayList<TextView>();
  /**
   * Picks between setBackground, which exists from API 16, and setBackgroundDrawable on older
   * systems.
   */
  int mSdkInt = android.os.Build.VERSION.SDK_INT;
  private static final String VIP_TIP_PURCHASE_AD_BLOCK = "vip_skipad_tip";
  private static final String VIP_TIP_PURCHASE_BEFORE_AD_QTCURL = "beforead";
  private static final String VIP_TIP_PURCHASE_MID_AD_QTCURL = "midad";
  
  /**
   * Created without a Looper, so it runs on the thread that constructed the overlay; purchase and
   * page-shown events are handled there.
   */
  Handler mMainHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(LogUtils.mIsDebug){
			    LogUtils.d(TAG, "handleMessage() what="+msg.what);
      }
		    switch(msg.what){
		    case PURCHASE_SUCCESS:
		        onPurchaseSuccess();
		      break;
		    case WEB_SHOW:
		       // 202 marks the click-through page as shown; jumpFrontAd sets 201 on load, and hide
		       // and hideJumpImg set 200; getJumpImgState returns the value.
		       mRedirectionPageState = 202;
		       sendJumpImgShowPingback();
		      break;
		    }
		}
	};

	Context mContext;

	/**
	 * Called by PlayerAdUiUtils.startQRImageAsync with the AdItem the load was started for, so the
	 * result can be checked against the ad that is current now.
	 */
	private OnLoadQRListener mOnQRLoadListener = new OnLoadQRListener(){

		@Override
		public void onSuccess(AdItem adItem,final Bitmap bitmap) {
			if(LogUtils.mIsDebug){
				LogUtils.d(TAG, "onSuccess bitmap="+bitmap+", mState="+mState+", mAdItem="+mAdItem+", item="+adItem);
			}

			// The bitmap is applied only while the overlay is shown and the same ad still wants a
			// QR code; a late result after hide or after an ad change is ignored, and mStartAd
			// stays hidden.
			if(null!= bitmap && mState == STATE_SHOWN && mAdItem!=null && mAdItem==adItem && adItem.isNeedQR()){
				mStartAdQR.setImageBitmap(bitmap);
				mStartAdTitle.setText(adItem.getQRItem().getTitle());
				mStartAdDes.setText(adItem.getQRItem().getContent());
				mStartAd.setVisibility(View.VISIBLE);
			}
		}

	};
	
	/**
	 * Callbacks from the web page; the purchase and login handlers pass the data to mProfile and
	 * then go through mMainHandler to close the page.
	 */
	private OnH5StatusListenter mOnH5StatusListener  = new OnH5StatusListenter(){
		@Override
		public void onPurchaseSuccess(String tvId,String albumId,String aid,String pid,String videoName,int position,boolean prevueEnd) {
			if(LogUtils.mIsDebug){
				LogUtils.d(TAG, "onPurchaseSuccess()");
			}
			if(mProfile != null){
				mProfile.onPurchaseSuccess(tvId, albumId, aid, pid, videoName, position,prevueEnd);
				// The web page is closed only when the profile now reports a skip-ad user;
				// otherwise the page stays open after the purchase.
				if(mProfile.isSkipAdUser(mContext)){
					mMainHandler.sendEmptyMessage(PURCHASE_SUCCESS);
				}
			}
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onLoginSuccess(String tvId,String albumId,String aid,String pid,String videoName,int position,boolean prevueEnd) {
			if(LogUtils.mIsDebug){
				LogUtils.d(TAG, "onLoginSuccess()");
			}
			if(mProfile != null){
				mProfile.onLoginSuccess(tvId,albumId, aid, pid, videoName, position,prevueEnd);
				if(mProfile.isSkipAdUser(mContext)){
					mMainHandler.sendEmptyMessage(PURCHASE_SUCCESS);
				}
			}
		}
    @Override
    public void onH5Show() {
      // Posted so that the state change and the pingback happen on the handler's thread.
      mMainHandler.sendEmptyMessage(WEB_SHOW);
    }
	};

	public AdFrontOverlay(Context context) {
	    super(context);
	}
	public AdFrontOverlay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only stores the context and profiles; no child views exist until show or setAdData calls
	 * initView, which needs mContext and reads both profiles.
	 */
	public AdFrontOverlay(Context context,boolean need3D, AdUIStyle style,IAdProfile adProfile,IPlayerProfile playerProfile,WebViewParams viewParams) {
		this(context);
		this.mContext = context;
		mAdProfile = adProfile;
		mProfile = playerProfile;
		mWebViewParams = viewParams;
	}
	
	/**
	 * Recomputes TAG after the super constructor has run.
	 */
	public AdFrontOverlay(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		TAG = "Player/UI/AdFrontOverlay" + hashCode();
	}
	
	/**
	 * Builds every child view exactly once, in z-order from back to front, with base dimensions;
	 * later switchScreen and setAdData calls rescale them by mRatio or mQRRatio. Most widgets
	 * start GONE and are shown by the methods that know the ad state.
	 */
	@SuppressLint("NewApi")
	private void initView() {

		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "initView() sdk="+mSdkInt);
		}
		mInitized = true;
		
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "initView() mAdProfile="+mAdProfile);
		}
		
		//广告中的购买提示
		if(mProfile != null &&  mProfile.isOpenAdVipGuide() && mAdProfile != null &&  mAdProfile.shouldShowPurchaseTipText() ){
		    mCountDownTextTip = new TextView(mContext);
		    String guideTipText = getResources().getString(R.string.qiyi_sdk_player_ad_vip_guide_tip);
		    if(!TextUtils.isEmpty(mProfile.getAdVipGuideTipText())){
		        guideTipText = mProfile.getAdVipGuideTipText();
		    }
		    // 只截取前面的14个字符
		    if(guideTipText.length() > 14){
		        guideTipText = guideTipText.substring(0, 14);
		    }
		    if(LogUtils.mIsDebug){
		      LogUtils.d(TAG, "initView() guideTipText "+guideTipText);
		    }
		    mCountDownTextTip.setSingleLine(true);
		    mCountDownTextTip.setText(guideTipText);
		    mCountDownTextTip.setTextColor(Color.parseColor("#FFC88B"));
		    mCountDownTextTip.setBackgroundResource(R.drawable.qiyi_sdk_ad_purchase_tip_bg);
		    RelativeLayout.LayoutParams countdownTextTipParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    countdownTextTipParams.addRule(ALIGN_PARENT_RIGHT);
		    countdownTextTipParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qiyi_sdk_player_ad_countdowntext_tip_margin_top);
		    countdownTextTipParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qiyi_sdk_player_ad_countdowntext_tip_margin_right);
		    mCountDownTextTip.setLayoutParams(countdownTextTipParams);
		    mCountDownTextTip.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.qiyi_sdk_player_ad_purchasetip_textsize));
		    mCountDownTextTip.setLayoutParams(countdownTextTipParams);
		    mCountDownTextTip.setGravity(Gravity.CENTER);
		    mCountDownTextTip.setVisibility(View.GONE);
		    // Shares the TIME_ID counter with the countdown, so the two get different ids.
		    mCountDownTextTip.setId(TIME_ID.getAndIncrement());
		    addView(mCountDownTextTip,countdownTextTipParams);
		}
		// 倒计时
		if(mAdProfile != null && mAdProfile.shouldShowAdCountDown()){
			mCountdown = new CountDownView(mContext);
			RelativeLayout.LayoutParams countdownParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			countdownParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			countdownParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mCountdown.setLayoutParams(countdownParams);
			mCountdown.setGravity(Gravity.CENTER);
			mCountdown.setVisibility(View.GONE);
			mCountdown.setId(TIME_ID.getAndIncrement());
			addView(mCountdown, countdownParams);
		}

		// 倒计时的下面条（跳过广告和享受时间）
		mEnjoyView = new LinearLayout(mContext);
		RelativeLayout.LayoutParams enjoyViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
				getDemins(R.dimen.qiyi_sdk_player_ad_enjoy_view_height));
		// Without a countdown the bar gets no ALIGN_PARENT_RIGHT rule and is placed at the
		// top-left corner, offset by its margins.
		if(null!=mCountdown){
			enjoyViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		enjoyViewParams.topMargin = getDemins(R.dimen.qiyi_sdk_player_ad_enjoy_view_margin_top);
		enjoyViewParams.rightMargin = getDemins(R.dimen.qiyi_sdk_player_ad_enjoy_view_margin_right);
		mEnjoyView.setOrientation(LinearLayout.HORIZONTAL);
		mEnjoyView.setGravity(Gravity.CENTER_VERTICAL);
		mEnjoyView.setVisibility(View.GONE);
		addView(mEnjoyView, enjoyViewParams);
		mEnjoyTime = new TextView(mContext);
		RelativeLayout.LayoutParams enjoyTimeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The digital font is loaded from assets and applied only while mTf is still null.
		if(null==mTf){			
			mTf = Typeface.createFromAsset(mContext.getAssets(), "fonts/DS-DIGI.TTF");
			mEnjoyTime.setTypeface(mTf,Typeface.BOLD);			
		}
		mEnjoyTime.setIncludeFontPadding(false);
		mEnjoyTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDemins(R.dimen.qiyi_sdk_player_ad_enjoy_time_size));
		mEnjoyTime.setTextColor(getColor(R.color.qiyi_sdk_player_ad_enjoy_color));
		mEnjoyView.addView(mEnjoyTime, enjoyTimeParams);
		mEnjoyTxt = new TextView(mContext);
		RelativeLayout.LayoutParams enjoyTxtParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT); 
		enjoyTxtParams.leftMargin = getDemins(R.dimen.qiyi_sdk_player_ad_enjoy_txt_margin_left);
		mEnjoyTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDemins(R.dimen.qiyi_sdk_player_ad_enjoy_txt_size));
		mEnjoyTxt.setTextColor(getColor(R.color.qiyi_sdk_player_ad_enjoy_txt));
		mEnjoyTxt.setSingleLine(true);
		mEnjoyTxt.setIncludeFontPadding(false);
		mEnjoyView.addView(mEnjoyTxt, enjoyTxtParams);

		// 二维码的容器
		mStartAd = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams startAdParams = new RelativeLayout.LayoutParams(
				getDemins(R.dimen.qiyi_sdk_player_ad_start_width),
				getDemins(R.dimen.qiyi_sdk_player_ad_start_height));
		mStartAd.setBackgroundColor(Color.parseColor("#cc000000"));
		mStartAd.setVisibility(View.GONE);
		// Added with its base size and no anchor rule; adjustLayoutParams later sets its corner,
		// margins and mQRRatio scale.
		addView(mStartAd, startAdParams);
		// 二维码
		mStartAdQR = new ImageView(mContext);
		RelativeLayout.LayoutParams startAdQRParams = new RelativeLayout.LayoutParams(
				getDemins(R.dimen.qiyi_sdk_player_ad_start_qr_width),
				getDemins(R.dimen.qiyi_sdk_player_ad_start_qr_height));
		startAdQRParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		startAdQRParams.topMargin = getDemins(R.dimen.qiyi_sdk_player_ad_start_qr_margin_top);
		mStartAdQR.setBackgroundColor(Color.parseColor("#FFFFFF"));
		mStartAdQR.setScaleType(ScaleType.FIT_XY);
		// The title's BELOW rule refers to this id, so the id must be set before the title's rules
		// are added.
		mStartAdQR.setId(QR_ID.getAndIncrement());
		mStartAd.addView(mStartAdQR, startAdQRParams);
		// 二维码标题
		mStartAdTitle = new TextView(mContext);
		RelativeLayout.LayoutParams startAdTitleParams = new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		startAdTitleParams.addRule(RelativeLayout.BELOW,mStartAdQR.getId());
		startAdTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		startAdTitleParams.leftMargin = getDemins(R.dimen.qiyi_sdk_player_ad_start_title_margin_left);
		startAdTitleParams.rightMargin = getDemins(R.dimen.qiyi_sdk_player_ad_start_title_margin_right);
		startAdTitleParams.topMargin = getDemins(R.dimen.qiyi_sdk_player_ad_start_title_margin_top);
		mStartAdTitle.setEllipsize(TruncateAt.END);
		mStartAdTitle.setIncludeFontPadding(false);
		mStartAdTitle.setSingleLine(true);
		mStartAdTitle.setTextColor(Color.parseColor("#F1F1F1"));
		mStartAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDemins(R.dimen.qiyi_sdk_player_ad_start_title_size));
		mStartAdTitle.setId(TITLE_ID.getAndIncrement());
		mStartAd.addView(mStartAdTitle, startAdTitleParams);
		
		mStartAdBaseline = new View(mContext);
        RelativeLayout.LayoutParams startAdBaselineParams = new RelativeLayout.LayoutParams(
        		 RelativeLayout.LayoutParams.MATCH_PARENT,
        		 getDemins(R.dimen.qiyi_sdk_player_ad_banseline_height));
        startAdBaselineParams.addRule(RelativeLayout.BELOW, mStartAdTitle.getId());
        startAdBaselineParams.leftMargin = getDemins(R.dimen.qiyi_sdk_player_ad_background_margin_left);
        startAdBaselineParams.rightMargin = getDemins(R.dimen.qiyi_sdk_player_ad_background_margin_right);
        startAdBaselineParams.topMargin = getDemins(R.dimen.qiyi_sdk_player_ad_background_margin_top);
        // The same API-16 switch is repeated for each background set below.
        if(mSdkInt < 16){
    	    mStartAdBaseline.setBackgroundDrawable(getDrawable(R.drawable.qiyi_sdk_player_start_ad_baseline));
        }else{
    	    mStartAdBaseline.setBackground(getDrawable(R.drawable.qiyi_sdk_player_start_ad_baseline));
        }
        mStartAdBaseline.setId(DIVIDE_ID.getAndIncrement());
		mStartAd.addView(mStartAdBaseline,startAdBaselineParams);
		
		// 二维码描述
		mStartAdDes = new TextView(mContext);
		RelativeLayout.LayoutParams startAdDesParams = new RelativeLayout.LayoutParams(
				 RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		startAdDesParams.addRule(RelativeLayout.BELOW, mStartAdBaseline.getId());
		startAdDesParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		startAdDesParams.leftMargin = getDemins(R.dimen.qiyi_sdk_player_ad_start_des_margin_left);
		startAdDesParams.rightMargin = getDemins(R.dimen.qiyi_sdk_player_ad_start_des_margin_right);
		startAdDesParams.topMargin = getDemins(R.dimen.qiyi_sdk_player_ad_start_des_margin_top);
		mStartAdDes.setEllipsize(TruncateAt.END);
		mStartAdDes.setIncludeFontPadding(false);
		mStartAdDes.setMaxLines(2);
		mStartAdDes.setTextColor(Color.parseColor("#A5A5A5"));
		mStartAdDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDemins(R.dimen.qiyi_sdk_player_ad_start_des_size));
		mStartAd.addView(mStartAdDes, startAdDesParams);
		
		// 通知移动设备
		mStartMultiAd = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams startMultiAdParams = new RelativeLayout.LayoutParams(
				getDemins(R.dimen.qiyi_sdk_player_multiad_width), getDemins(R.dimen.qiyi_sdk_player_multiad_heigth));
		startMultiAdParams.bottomMargin = getDemins(R.dimen.qiyi_sdk_player_multiad_margin_bottom);
		mStartMultiAd.setBackgroundColor(Color.parseColor("#00000000"));
		mStartMultiAd.setGravity(Gravity.BOTTOM);
		mStartMultiAd.setVisibility(View.GONE);
		addView(mStartMultiAd, startMultiAdParams);
		// 引导图
		mGuidePic = new ImageView(mContext);
		RelativeLayout.LayoutParams guidePicParams = new RelativeLayout.LayoutParams(
				getDemins(R.dimen.qiyi_sdk_player_multiad_pic_width),
				getDemins(R.dimen.qiyi_sdk_player_multiad_pic_height));
		guidePicParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		if(mSdkInt < 16){
		    mGuidePic.setBackgroundDrawable(getDrawable(R.drawable.qiyi_sdk_player_multi_guide_landscape));
		}else{
		    mGuidePic.setBackground(getDrawable(R.drawable.qiyi_sdk_player_multi_guide_landscape));
		}
		mGuidePic.setScaleType(ScaleType.CENTER_CROP);
		mGuidePic.setId(GUIDE_ID.getAndIncrement());
		mStartMultiAd.addView(mGuidePic, guidePicParams);
		
		mStartMultiAdText = new TextView(mContext);
		RelativeLayout.LayoutParams startMultiAdTextParams = new RelativeLayout.LayoutParams(
				getDemins(R.dimen.qiyi_sdk_player_multiad_tips_width), getDemins(R.dimen.qiyi_sdk_player_multiad_tips_height));
		startMultiAdTextParams.addRule(RelativeLayout.BELOW, mGuidePic.getId());
		startMultiAdTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		startMultiAdTextParams.topMargin = getDemins(R.dimen.qiyi_sdk_player_multiad_tips_margin_top);
		if(mSdkInt < 16){
		    mStartMultiAdText.setBackgroundDrawable(getDrawable(R.drawable.qiyi_sdk_player_multi_guide_tips_bg));
		}else{
		    mStartMultiAdText.setBackground(getDrawable(R.drawable.qiyi_sdk_player_multi_guide_tips_bg));
		}
		mStartMultiAdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDemins(R.dimen.qiyi_sdk_player_multiad_tips_text_size));
		mStartMultiAdText.setTextColor(Color.parseColor("#f1f1f1"));
		String msg = mContext.getResources().getString(R.string.qiyi_sdk_player_push_to_mobile_for_free);
		SpannableStringBuilder style = new SpannableStringBuilder(msg);
		// Colors the characters at indexes 2, 3 and 4 of the resource string; the string must have
		// at least 5 characters or setSpan throws IndexOutOfBoundsException.
		int start = 2;
		int end = 5;
		style.setSpan(
				new ForegroundColorSpan(mContext.getResources().getColor(R.color.qiyi_sdk_player_multi_push_spannableTextColor)), start,
				end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		mStartMultiAdText.setText(style);
		mStartMultiAd.addView(mStartMultiAdText, startMultiAdTextParams);
		
		// 跳转网页提示
		mJumpTip = new LinearLayout(mContext);
		RelativeLayout.LayoutParams jumpTipParams = new RelativeLayout.LayoutParams(
				getDemins(R.dimen.qiyi_sdk_player_ad_jump_tips_width),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		jumpTipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		jumpTipParams.rightMargin = getDemins(R.dimen.qiyi_sdk_player_ad_jump_tips_margin_right);
		jumpTipParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mJumpTip.setBackgroundDrawable(getDrawable(R.drawable.qiyi_sdk_player_shape_black));
		mJumpTip.setOrientation(LinearLayout.VERTICAL);
		mJumpTip.setLayoutParams(jumpTipParams);
		mJumpTip.setVisibility(View.GONE);
		addView(mJumpTip, jumpTipParams);
		// Fills mJumpTip from mAdProfile's click-through text; if that text is empty the tip box
		// stays empty.
		initJumpHintView(mJumpTip);

		// 跳转网页
		mJumpImg = new ImageView(mContext);
		RelativeLayout.LayoutParams jumpImgParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mJumpImg.setVisibility(View.GONE);
		mJumpImg.setScaleType(ScaleType.FIT_XY);
		// Covers the whole overlay and is shown by jumpFrontAd for click-through type 6 once
		// mJumpBitmap has loaded.
		addView(mJumpImg, jumpImgParams);

		// 网页初始化
		mWebViewController = new WebViewController(this,mContext,mOnH5StatusListener);

		// 广告标志
		mTagTxt = new TextView(mContext);

		RelativeLayout.LayoutParams tagTxtParams = new RelativeLayout.LayoutParams(
		        getDemins(R.dimen.qiyi_sdk_player_ad_tag_width),
		        getDemins(R.dimen.qiyi_sdk_player_ad_tag_height));
		mTagTxt.setTextColor(Color.parseColor("#F1F1F1"));
		mTagTxt.setGravity(Gravity.CENTER);
		mTagTxt.setBackgroundColor(Color.parseColor("#BF000000"));
		mTagTxt.setText(mContext.getResources().getString(R.string.qiyi_sdk_player_tag_adss));
		mTagTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDemins(R.dimen.qiyi_sdk_player_ad_tag_text_size));
		addView(mTagTxt, tagTxtParams);
		// The ad badge starts hidden; refreshAdTag shows it when the current ad asks for a badge.
		mTagTxt.setVisibility(View.GONE);
		
		if(LogUtils.mIsDebug){			
			LogUtils.d(TAG, "intview() mIsFullScreen="+mIsFullScreen+", mRatio="+mRatio);
		}
	}
	
	/**
	 * Stacks the hint one character per line: a fixed prefix, a short number from the profile
	 * followed by a seconds unit, then a fixed suffix. mAdProfile must be non-null here; mTxtList
	 * is cleared first so a rebuild does not keep old entries.
	 */
	private void initJumpHintView(LinearLayout container){
		mTxtList.clear();
		SpannableStringBuilder msg = new SpannableStringBuilder();
		String videoDurationStr = mAdProfile.getShowClickThroughAdText();
		if(!StringUtils.isEmpty(videoDurationStr)){
			videoDurationStr = videoDurationStr.trim();
			// A trimmed text of 3 or more characters is cut to its first two and trimmed again;
			// for example "120" becomes "12", "5 s" becomes "5", and "15" is kept.
			if(videoDurationStr.length() >= 3){
				videoDurationStr = videoDurationStr.substring(0, 2);
				videoDurationStr = videoDurationStr.trim();
			}
			SpannableString s1 = new SpannableString(mContext.getResources().getString(R.string.qiyi_sdk_player_ad_jump_tips_clickwill));
			s1.setSpan(
					new ForegroundColorSpan(0xfff1f1f1), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			final String videoDurationStrNew = videoDurationStr + mContext.getResources().getString(R.string.qiyi_sdk_player_sec);
			SpannableString s2 = new SpannableString(videoDurationStrNew);
			s2.setSpan(new ForegroundColorSpan(0xffffb500), 0,
					videoDurationStrNew.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			SpannableString s3 = new SpannableString(mContext.getResources().getString(R.string.qiyi_sdk_player_ad_jump_tips_jumpfollow));
			s3.setSpan(
					new ForegroundColorSpan(0xfff1f1f1), 0, s3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msg.append(s1).append(s2).append(s3);
		}else{
			return;
		}
		// 每个字符单独一行竖排显示
		for(int i = 0;i<msg.length();i++){
			TextView tv = new TextView(mContext);
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
			        LinearLayout.LayoutParams.WRAP_CONTENT);
		    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDemins(R.dimen.qiyi_sdk_player_ad_jump_tips_size));
		    params.gravity= Gravity.CENTER_HORIZONTAL;
		    tv.setText(msg.subSequence(i, i+1));
		    tv.setIncludeFontPadding(false);
		    container.addView(tv, params);
		    mTxtList.add(tv);
		}
	}
	
	/**算出享受时间是绝对时间片段*/
	private void figureEnjoyTimeSpan(){
		if(null!=mAdItem ){
			// Only deliver type 2 has an enjoy span. getSkippableTime is in milliseconds and mTime
			// is in seconds. For example, mTime 30 and 15000 ms give mSpanTime 15. mSpanTime stays
			// -1 if the skippable seconds exceed mTime, or until show() replaces mTime's initial
			// -1 and figures it again.
			if(mAdItem.getAdDeliverType()==2){
				int time = mAdItem.getSkippableTime();
				if(mTime >= time/1000){					
					mSpanTime = mTime-time/1000;
				}
			}
		}
	}
	
	/**
	 * Sets the enjoy bar text for deliver type 2 from the remaining seconds and then updates its
	 * visibility through showEnjoy. Any other deliver type, or a negative time, leaves the text as
	 * it is.
	 */
	private void updateEnjoyTime(int time){

		if(null!=mAdItem){
			if(mAdItem.getAdDeliverType()==2 && time>=0){
				int realTime = -1;
				// With mSpanTime 15, time 20 gives realTime 5, which shows "5" and the enjoy text;
				// time 15 gives 0, which shows the skip text. While mSpanTime is -1, realTime
				// stays -1, so the skip text is chosen.
				if(mSpanTime>=0){
					realTime = time-mSpanTime;
				}
				if(LogUtils.mIsDebug){
					LogUtils.d(TAG, "updateEnjoyTime() enjoytime="+realTime);
				}
				// Only a positive remainder shows the number; zero or -1 hides it and switches the
				// bar to the skip text.
				if(realTime>0){
					mEnjoyTime.setVisibility(View.VISIBLE);
					mEnjoyTime.setText(String.valueOf(realTime));
					mEnjoyTxt.setText(getString(R.string.qiyi_sdk_player_ad_enjoy));
				}else{
					mEnjoyTime.setVisibility(View.GONE);
				    // 跳过广告文案
				    SpannableStringBuilder msg = new SpannableStringBuilder();
				    String videoDurationStr =mAdProfile.getSkipAdText();
				    if(!StringUtils.isEmpty(videoDurationStr)){
				      videoDurationStr = videoDurationStr.trim();
				      // Same cut as initJumpHintView: trimmed text of 3 or more characters is
				      // reduced to its first two characters.
				      if(videoDurationStr.length() >= 3){
				        videoDurationStr = videoDurationStr.substring(0, 2);
				        videoDurationStr = videoDurationStr.trim();
				      }
				      final String videoDurationStrNew = videoDurationStr + mContext.getResources().getString(R.string.qiyi_sdk_player_sec);
				      SpannableString s2 = new SpannableString(videoDurationStrNew);
				      int skipTextColor = 0xffb2b2b2;
				      s2.setSpan(new ForegroundColorSpan(skipTextColor), 0,
				            videoDurationStrNew.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				      msg.append(mContext.getResources().getString(R.string.qiyi_sdk_player_ad_jump_tips_clickwill)).append(s2).append(mContext.getResources().getString(R.string.qiyi_sdk_player_ad_enjoy_skip));
				      // The skip text is set and skipping is enabled only when the profile returns
				      // non-empty skip text; otherwise mEnableSkip stays false.
				      mEnjoyTxt.setText(msg);
				      mEnableSkip = true;
				    }
				}
				
			}
			// Runs for every ad item, whether or not it has deliver type 2, so a new ad of another
			// type hides the bar.
			showEnjoy();
		}
	}
	
	/**
	 * The bar is visible only for deliver type 2 in full screen, and is rescaled by mRatio before
	 * it is shown; with mAdItem null nothing changes.
	 */
	private void showEnjoy(){
		if(LogUtils.mIsDebug){
			LogUtils.d(TAG, "showEnjoy()");
		}
		if(null!=mAdItem){
			if(mAdItem.getAdDeliverType()==2){
				if(mIsFullScreen){				
					adjustEnjoyParams();
					mEnjoyView.setVisibility(View.VISIBLE);
				}else{
					mEnjoyView.setVisibility(View.GONE);
				}
			}else {		
				mEnjoyView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Called with the remaining ad time in seconds; a negative duration only makes the overlay
	 * visible and leaves the timers and the countdown untouched.
	 */
	@Override
	public void show(int duration) {

		if(LogUtils.mIsDebug){			
			LogUtils.d(TAG, "show() mInitized="+mInitized+", time="+duration);
		}
		if(!mInitized){
			initView();
		}
		mState = STATE_SHOWN;
		setVisibility(View.VISIBLE);

		// mTime is stored before figureEnjoyTimeSpan, which reads it; for example, a first call
		// with 30 and a skippable time of 15000 ms fixes mSpanTime at 15.
		if (duration >= 0) {
			mTime = duration;
			// Once mSpanTime is known it is not recomputed on later ticks, so the split stays
			// fixed for the whole ad until hide or adChange resets it.
			if (mSpanTime < 0) {
				figureEnjoyTimeSpan();
			}

			updateEnjoyTime(duration);
			if (null != mCountdown && null != mAdItem) {
				// Deliver type 4 ads get no countdown; the others rescale it to the current mode
				// before it shows the new time.
				if(mAdItem.getAdDeliverType()!=4){				
					mCountdown.switchScreen(mIsFullScreen, mRatio);
					mCountdown.show(duration);
				}
			}
		}
	}
	
	/**
	 * 点播广告中展示文字购买提示信息
	 */
	private void needShowPurchaseVipTip(){
	    // Evaluated on every setAdData and switchScreen; each time the tip turns visible a show
	    // pingback is sent, so a mode switch can report the tip again.
	    if(mCountDownTextTip != null){
	        if(isPurchaseGuideCanUse()){
	            mCountDownTextTip.setVisibility(View.VISIBLE);
              sendVipPurchaseTipShowPingback();
	        }else{
	            mCountDownTextTip.setVisibility(View.GONE);
	        }
	    }
	}

	/**
	 * Before initView has run there are no views to reset, so the call does nothing.
	 */
	@Override
	public void hide() {

		if(LogUtils.mIsDebug){
			LogUtils.d(TAG, "hide()");
		}
		if (mInitized){
			// Clearing mAdItem makes later image and QR callbacks for the old ad fail their
			// identity checks, and setAdData accepts the same item again afterwards.
			mAdItem = null;			
			mTf = null;

			setVisibility(View.GONE);
			if (null != mCountdown) {
				mCountdown.hide();
			}
			if(null!=mCountDownTextTip){
			    mCountDownTextTip.setVisibility(View.GONE);
			}
			mStartAd.setVisibility(View.GONE);
			mStartMultiAd.setVisibility(View.GONE);
			mJumpImg.setVisibility(View.GONE);
			mJumpTip.setVisibility(View.GONE);
			mTagTxt.setVisibility(View.GONE);
			mEnjoyView.setVisibility(View.GONE);

			mEnjoyTxt.setText(null);
			mEnjoyTime.setText(null);

			mWebViewController.hide();
			// The time, span, skip flag and page state go back to their defaults, so the next ad
			// starts with none of this ad's values.
			mJumpBitmap = null;
			mTime = -1;
			mSpanTime = -1;
			// Moves the overlay to STATE_HIDEN, which makes the QR listener ignore late bitmaps.
			mState =  STATE_HIDEN;
			mRedirectionPageState = 200;
			mEnableSkip = false;
		}
	}

	/**
	 * Applies a new ad to the overlay; a null item or the item already shown is ignored. The jump
	 * image and QR code load asynchronously, so their views appear later.
	 */
	@Override
	public void setAdData(AdItem adItem) {
		
		
		// The reference comparison means a new AdItem object with equal contents is still treated
		// as a new ad.
		if(null!=adItem && mAdItem!=adItem){

			if(LogUtils.mIsDebug){				
				LogUtils.d(TAG, "setAdItem() adItem="+adItem);
			}

			if(!mInitized){
				initView();
			}

			mAdItem = adItem;

			refreshAdTag(mAdItem.isNeedAdBadge());
			// Recomputes the span with the mTime left by show; if hide or the start has left mTime
			// at -1, mSpanTime stays -1 until the next show.
			figureEnjoyTimeSpan();
			updateEnjoyTime(mTime);
			createJumpImg();
			// A push-to-mobile ad takes the guide layout and never the QR box; the QR box is laid
			// out only when the ad has a QR item and no push tip.
			if(mAdItem.isNeedPushMobileTip()){
				adjustMultiAdPosition();
			}else if(mAdItem.getQRItem() != null){
				adjustLayoutParams();
				setStartAdInfo();
			}
			// 刚开始广告的时候调用
			needShowPurchaseVipTip();
		}
	}

	/**
	 * Changes visibility only when the current state differs from the requested one.
	 */
	private void refreshAdTag(boolean isVisible) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "refreshAdTag(), show=" + isVisible
					+ ", mTagTxt.getVisibility()=" + mTagTxt.getVisibility());
		}
		if (isVisible && mTagTxt.getVisibility() != View.VISIBLE) {
			mTagTxt.setVisibility(View.VISIBLE);
		} else if (!isVisible && mTagTxt.getVisibility() == View.VISIBLE) {
			mTagTxt.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces any earlier listener; null disables skip, click-through and tip-click events.
	 */
	@Override
	public void setAdStateChangeListener(OnAdStateChangeListener listener) {

		mAdStateChangeListener = listener;
	}

	/**显示跳转提示框*/
	final void showJumpHint(){
		// Shows the click-through hint only in full screen and only for an ad that needs no QR
		// code and has a click-through URL; in windowed mode the hint is hidden.
		if(LogUtils.mIsDebug){
			LogUtils.d(TAG, "showJumpHint()");
		}
		if(null!=mAdItem && !mAdItem.isNeedQR() && !StringUtils.isEmpty(mAdItem.getClickThroughUrl())){
			int type = mAdItem.getClickThroughType();
			// && binds tighter than ||, so types 1 and 2 show the hint at once, while type 6 waits
			// until mJumpBitmap has loaded; any other type leaves the visibility unchanged.
			if(type == 1 || type == 2 || type == 6&&null!=mJumpBitmap){
				if(mIsFullScreen){
					updateJumpHintParams();					
					mJumpTip.setVisibility(View.VISIBLE);
					sendHintShowPingback();
				}else{
					mJumpTip.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Rescales the enjoy bar's margins and text sizes by mRatio; for example, with mRatio 1.5 a 20
	 * px margin becomes 30 px.
	 */
	private void adjustEnjoyParams(){
		
		// MATCH_PARENT is -1, which updateViewSize treats as "leave unchanged", so only the top
		// and right margins of mEnjoyView change here.
		updateViewSize(mEnjoyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, -1, (int)(mRatio*getDemins(R.dimen.qiyi_sdk_player_ad_enjoy_view_margin_top)), (int)(mRatio*getDemins(R.dimen.qiyi_sdk_player_ad_enjoy_view_margin_right)), -1, -1);
		updateViewSizeLL(mEnjoyTime, -1, -1, -1, -1, -1, -1, (int)(mRatio*getDemins(R.dimen.qiyi_sdk_player_ad_enjoy_time_size)));
		updateViewSizeLL(mEnjoyTxt, -1, -1, (int)(mRatio*getDemins(R.dimen.qiyi_sdk_player_ad_enjoy_txt_margin_left)), -1, -1, -1, (int)(mRatio*getDemins(R.dimen.qiyi_sdk_player_ad_enjoy_txt_size)));
	}
	
	/**
	 * Rescales the hint box width and right margin and every character's text size by mRatio;
	 * WRAP_CONTENT is -2, so the height is left as it is.
	 */
	private void updateJumpHintParams(){
		
       updateViewSize(mJumpTip, (int)(getDemins(R.dimen.qiyi_sdk_player_ad_jump_tips_width)*mRatio), LayoutParams.WRAP_CONTENT, -1, -1, (int)(getDemins(R.dimen.qiyi_sdk_player_ad_jump_tips_margin_right)*mRatio), -1, -1);
       if(!ListUtils.isEmpty(mTxtList)){
    	 for(TextView txt:mTxtList){
     		updateViewSizeLL(txt, -1, -1, -1, -1, -1, -1, (int)(mRatio*getDemins(R.dimen.qiyi_sdk_player_ad_jump_tips_size)));
     	 }
       }
	}
	
	/**调整推送到手机提示的宽高，适配左下和右下两种模式*/
	@SuppressLint("NewApi")
    private void adjustMultiAdPosition(){

		// In windowed mode the guide is hidden; in full screen it is anchored, rescaled by mRatio
		// and shown. mAdItem must be non-null here.
		if(mIsFullScreen){
			int pos = mAdItem.getPushMobileTipPosition();
			RelativeLayout.LayoutParams startMultiParams = (RelativeLayout.LayoutParams) mStartMultiAd.getLayoutParams();
			// Position 1 anchors the guide to the bottom-left corner, and any other value to the
			// bottom-right; the opposite rule is cleared first so that both horizontal rules never
			// apply at once.
			if(pos==1){
				// removeRule exists from API 17; below that, addRule with 0 clears the rule.
				if(android.os.Build.VERSION.SDK_INT>=17){
	    			startMultiParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    		}else{
	    			startMultiParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0); 
	    		}
				startMultiParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				startMultiParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				startMultiParams.leftMargin = (int) (getDemins(R.dimen.qiyi_sdk_player_ad_margin_left)*mRatio);
			}else{
				if(android.os.Build.VERSION.SDK_INT>=17){
	    			startMultiParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    		}else{
	    			startMultiParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0); 
	    		}
				startMultiParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				startMultiParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				startMultiParams.rightMargin = (int) (getDemins(R.dimen.qiyi_sdk_player_ad_margin_left)*mRatio);
			}

			// The size and bottom margin are computed again from the base dimensions, so repeated
			// switches do not compound the ratio.
			startMultiParams.height = (int) (getDemins(R.dimen.qiyi_sdk_player_multiad_heigth)*mRatio);
			startMultiParams.width = (int) (getDemins(R.dimen.qiyi_sdk_player_multiad_width)*mRatio);
			startMultiParams.bottomMargin = (int) (getDemins(R.dimen.qiyi_sdk_player_multiad_margin_bottom)*mRatio);
			mStartMultiAd.setLayoutParams(startMultiParams);


			updateViewSize(mGuidePic, (int) (getDemins(R.dimen.qiyi_sdk_player_multiad_pic_width)*mRatio), (int) (getDemins(R.dimen.qiyi_sdk_player_multiad_pic_height)*mRatio), -1, -1, -1, -1, -1);
			updateViewSize(mStartMultiAdText, (int) (getDemins(R.dimen.qiyi_sdk_player_multiad_tips_width)*mRatio), (int) (getDemins(R.dimen.qiyi_sdk_player_multiad_tips_height)*mRatio),
					-1, (int) (getDemins(R.dimen.qiyi_sdk_player_multiad_tips_margin_top)*mRatio), -1, -1, (int) (getDemins(R.dimen.qiyi_sdk_player_multiad_tips_text_size)*mRatio));


			mStartMultiAd.setVisibility(View.VISIBLE);
			if(LogUtils.mIsDebug){
				LogUtils.d(TAG, "adjustMultiAdPosition="+pos);
			}
		}else{
			mStartMultiAd.setVisibility(View.GONE);
		}
	}

	/**二维码广告布局适配*/
	private void adjustLayoutParams(){
		// Anchors and scales the QR box and its children by mQRRatio; it returns without change
		// when there is no ad or no QR item.
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "adjustLayoutParams() mRatio="+mRatio);
		}
		if(null==mAdItem || null==mAdItem.getQRItem()){
			return;
		}
		RelativeLayout.LayoutParams startAdParams = (RelativeLayout.LayoutParams) mStartAd.getLayoutParams();
		int position = mAdItem.getQRItem().getPosition();
		// With mQRRatio 0.8, a 300 px base width becomes 240 px; the cast truncates any fraction.
		startAdParams.height = (int) (getDemins(R.dimen.qiyi_sdk_player_ad_start_height)*mQRRatio);
		startAdParams.width = (int) (getDemins(R.dimen.qiyi_sdk_player_ad_start_width)*mQRRatio);
		// A LEFT position pins the box to the bottom-left corner, and every other position to the
		// bottom-right, with the same margin dimension used on either side.
		if(position == AdItem.QRItem.QRPosition.LEFT){
			if(android.os.Build.VERSION.SDK_INT>=17){
    			startAdParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    		}else{
    			startAdParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0); 
    		}
			startAdParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			startAdParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			startAdParams.leftMargin = (int) (getDemins(R.dimen.qiyi_sdk_player_ad_margin_left)*mQRRatio);
		}else{
			if(android.os.Build.VERSION.SDK_INT>=17){
    			startAdParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
    		}else{
    			startAdParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0); 
    		}
			startAdParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			startAdParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			startAdParams.rightMargin = (int) (getDemins(R.dimen.qiyi_sdk_player_ad_margin_left)*mQRRatio);
		}
		startAdParams.bottomMargin = (int) (getDemins(R.dimen.qiyi_sdk_player_ad_margin_bottom)*mQRRatio);
		mStartAd.setLayoutParams(startAdParams);

		updateViewSize(mStartAdBaseline, -1, -1, (int) (getDemins(R.dimen.qiyi_sdk_player_ad_background_margin_left)*mQRRatio),
				(int) (getDemins(R.dimen.qiyi_sdk_player_ad_background_margin_top)*mQRRatio), (int) (getDemins(R.dimen.qiyi_sdk_player_ad_background_margin_right)*mQRRatio), -1, -1);
		updateViewSize(mStartAdDes, -1, -1, (int) (getDemins(R.dimen.qiyi_sdk_player_ad_start_des_margin_left)*mQRRatio), (int) (getDemins(R.dimen.qiyi_sdk_player_ad_start_des_margin_top)*mQRRatio),
				(int) (getDemins(R.dimen.qiyi_sdk_player_ad_start_des_margin_right)*mQRRatio), -1, (int) (getDemins(R.dimen.qiyi_sdk_player_ad_start_des_size)*mQRRatio));
		updateViewSize(mStartAdQR, (int) (getDemins(R.dimen.qiyi_sdk_player_ad_start_qr_width)*mQRRatio), (int) (getDemins(R.dimen.qiyi_sdk_player_ad_start_qr_height)*mQRRatio), -1, (int) (getDemins(R.dimen.qiyi_sdk_player_ad_start_qr_margin_top)*mQRRatio), -1, -1, -1);
		updateViewSize(mStartAdTitle, -1, -1, (int) (getDemins(R.dimen.qiyi_sdk_player_ad_start_title_margin_left)*mQRRatio), (int) (getDemins(R.dimen.qiyi_sdk_player_ad_start_title_margin_top)*mQRRatio),
				(int) (getDemins(R.dimen.qiyi_sdk_player_ad_start_title_margin_right)*mQRRatio), -1, (int) (getDemins(R.dimen.qiyi_sdk_player_ad_start_title_size)*mQRRatio));
	}
	
	/**
	 * Starts the asynchronous QR download; mStartAd is filled and shown only when
	 * mOnQRLoadListener receives the bitmap.
	 */
	private void setStartAdInfo() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "setStartAdInfo()");
		}

		String url = mAdItem.getQRItem().getUrl();
		if (!StringUtils.isEmpty(url)) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "setStartAdInfo getUrl=" + url);
			}
			// The current AdItem goes along so the listener can check that the result still
			// belongs to the ad shown at that moment.
			PlayerAdUiUtils.startQRImageAsync(mAdItem.getQRItem().getUrl(), mOnQRLoadListener, mAdItem);
		}
	}

	/**
	 * Stores the mode and scale and, once the views exist, reapplies every mode-dependent
	 * visibility and layout. Before initView only the values are kept.
	 */
	public void switchScreen(boolean isFullScreen, float zoomRatio) {
		if (LogUtils.mIsDebug) {
		    LogUtils.d(TAG, "switchScreen=" + isFullScreen + ", mInitized="+ mInitized+", zoomRatio="+zoomRatio);
	    }
	    mIsFullScreen = isFullScreen;
	    mRatio = zoomRatio;

	    if(mIsFullScreen){
	        mQRRatio = mRatio;
	    }else{
	        // In windowed mode the QR box uses 80% of the scale; for example, a zoomRatio of 1.0
	        // gives mQRRatio 0.8 and 1.5 gives 1.2.
	        mQRRatio = (float) (mRatio*0.8);// 静态二维码提示视频界面过大，mRatio*0.8
	    }

	    // A push-tip ad is re-laid out as a guide and every other ad through adjustLayoutParams,
	    // which returns early when there is no QR item.
	    if(mInitized){
	        if (null != mCountdown) {
	            mCountdown.switchScreen(isFullScreen, mRatio);
	        }
	        
	        needShowPurchaseVipTip();
	        showEnjoy();
	        showJumpHint();

	        if(null!=mAdItem){
	            if(mAdItem.isNeedPushMobileTip()){
	                adjustMultiAdPosition();
	            }else{
	                adjustLayoutParams();
	            }

	        }
	    }
	}

	/**
	 * Halves the horizontal text scale of the QR title and description; the views must already
	 * exist, and passing false leaves the scale as it was.
	 */
	public void setThreeDimensional(boolean threeD) {
		if (threeD) {
			mStartAdTitle.setTextScaleX((float) 0.5);
			mStartAdDes.setTextScaleX((float) 0.5);
		}
	}

	/**
	 * isShown is true only if the tip and all its ancestors are visible, so a hidden overlay
	 * always reports false.
	 */
	public boolean isEnableJump() {
		boolean isShow = false;
		if (null != mJumpTip) {
			isShow = mJumpTip.isShown();
		}
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "isEnableJump() jump=" + isShow);
		}
		return isShow;
	}

	/**
	 * Reports a skip only in full screen, after the skip text is enabled, and while neither the
	 * jump image nor the web page is open.
	 */
	public void skipAd() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "skipAd() mEnableSkip=" + mEnableSkip);
		}
		if (mIsFullScreen && mEnableSkip && mAdStateChangeListener != null
				&& mAdItem != null && mJumpImg != null && !mJumpImg.isShown()
				&& mWebViewController != null && !mWebViewController.isWebViewShow()) {
			mAdStateChangeListener.onAdSkip(mAdItem.getType(), mAdItem.getId(), StringUtils.EMPTY);
		} 
	}

	/**
	 * Opens the click-through content of the current ad: a web page for types 1 and 2, the
	 * preloaded image for type 6. Ads that need a QR code are ignored.
	 */
	public void jumpFrontAd() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "jumpFrontAd() mTime=" + mTime);
		}
		// A remaining time of 0 blocks the jump; -1, the value before any show, still allows it.
		if (mTime != 0 && null != mAdItem && !mAdItem.isNeedQR()) {
			int type = mAdItem.getClickThroughType();
			// The controller gets the latest profile and web view params before each load, so
			// changes made by setWebViewParams take effect here.
			if ((type == 1 || type == 2) && null != mWebViewController) {
				if(null!=mWebViewController){					
					mWebViewController.setProfile(mProfile);
					mWebViewController.setWebViewParams(mWebViewParams);
					mWebViewController.loadWebView(mAdItem.getClickThroughUrl());
					mRedirectionPageState = 201;
				}
				
				if (mAdStateChangeListener != null) {
					mAdStateChangeListener.onClickThroughAdShow(mAdItem.getType(),
							mAdItem.getId(), mAdItem.getClickThroughUrl());
				}
				
				sendHintClickPingback();

			} else if (type == 6) {
				// A type 6 ad whose image has not arrived, or failed to load, does nothing on
				// click.
				if (null != mJumpImg && null != mJumpBitmap ) {
					mJumpImg.setImageBitmap(mJumpBitmap);
					mJumpImg.setVisibility(View.VISIBLE);
					if (mAdStateChangeListener != null) {
						mAdStateChangeListener.onClickThroughAdShow(mAdItem.getType(), mAdItem.getId(), mAdItem.getClickThroughUrl());
					}
					sendHintClickPingback();
					sendJumpImgShowPingback();
				}
			}
		}
	}
	
	private String getUrl(){
		Random random = new Random();
		int type = random.nextInt(3);
		String url = null;
		switch(type){
			case 0:
				url = "http://www.video.example/common/tv/vip/memberpackage.html";
				break;
			case 1:
				url = "https://www.baidu.com/";
				break;
			case 2:
				url = "http://cms.tv.example/common/tv/vip/memberpackage.html";
				break;
		}
		return url;
	}
	
	/**
	 * Returns 100 while the web page of a type 1 or 2 ad is shown, 101 while the type 6 jump image
	 * is shown, and -1 in every other case, including when there is no ad.
	 */
	public int getJumpImgShow(){
		int show = -1;
		if(null!=mAdItem && !mAdItem.isNeedQR()){
			int type = mAdItem.getClickThroughType();
			if(type == 1 || type == 2){
				if (null != mWebViewController && mWebViewController.isWebViewShow()) {
					show = 100;
				}
			}else if(type == 6){
				if(null!=mJumpImg && mJumpImg.isShown()){
					show = 101;
					if (LogUtils.mIsDebug) {
						LogUtils.d(TAG, "isJumpImgShow() show=" + show);
					}
				}
			}
			
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "isJumpImgShow() show=" + show);
			}
		}
		return show;
	}
	
	/**
	 * Closes whichever click-through content is open and reports it to the listener; with no ad
	 * nothing happens.
	 */
	public void hideJumpImg(){
		if(LogUtils.mIsDebug){
			LogUtils.d(TAG, "hideJumpImg()");
		}
		if(mAdItem !=null){
			int type = mAdItem.getClickThroughType();
			// The state goes back to 200 even when nothing was open.
			mRedirectionPageState = 200;
			if(type == 1 || type == 2){
				if(null != mWebViewController && mWebViewController.isWebViewShow()){
					mWebViewController.hide();
					if (mAdStateChangeListener != null && mAdItem != null) {
                        mAdStateChangeListener.onClickThroughAdHide(mAdItem.getType(), mAdItem.getId(), mAdItem.getClickThroughUrl(),null);
			        }
				}
			}else if(type == 6){
				// The bitmap is removed from the view but mJumpBitmap is kept, so the image can be
				// shown again for the same ad.
				if(mJumpImg.isShown()){
					mJumpImg.setVisibility(View.GONE);
					mJumpImg.setImageBitmap(null);
					if(mAdStateChangeListener != null && mAdItem != null){			
			            mAdStateChangeListener.onClickThroughAdHide(mAdItem.getType(), mAdItem.getId(), mAdItem.getClickThroughUrl(), null);
					}
				}
			}
		}
	}
	
	/**加载跳转图片或显示跳转提示框*/
	private void createJumpImg(){
		if(LogUtils.mIsDebug){
			LogUtils.w(TAG, "createJumpImg()");
		}
		// Ads that need a QR code get neither a hint nor a jump image, and an empty click-through
		// URL ends the method at once.
		if(!mAdItem.isNeedQR()){
		    final String adUrl = mAdItem.getClickThroughUrl();            
            if(StringUtils.isEmpty(adUrl)){
                if(LogUtils.mIsDebug){
                    LogUtils.w(TAG, "createJumpImg: no new logo url, return");
                }
                return;
            }
            int type = mAdItem.getClickThroughType();
            if(type == 1 || type == 2){
                showJumpHint();
            }else if(type == 6){
                // The item is captured now so that the callback can tell whether mAdItem has
                // changed while the image was loading.
                final AdItem loadItem = mAdItem;
                ImageRequest r = new ImageRequest(adUrl);
                ImageProviderApi.getImageProvider().loadImage(r, new IImageCallback(){
                    @Override
                    public void onSuccess(ImageRequest r, final Bitmap bitmap) {
                        // The request URL is compared with the URL this load asked for, in
                        // addition to the item check made inside the posted runnable.
                        final String urlOrig = adUrl;
                        final String url = r.getUrl();
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(TAG, "createJumpImg() bitmap=" + bitmap + ", url=" + url + ", urlOrig=" + urlOrig);
                        }                        
                        if (getHandler() == null) {
                            if (LogUtils.mIsDebug) {
                                LogUtils.w(TAG,"updateImageView null == uiHandler");
                            }
                        } else {
                            getHandler().post(new Runnable() {
                                public void run() {
                                    // The bitmap is used only if the ad item this load was started
                                    // for is still the current one. getHandler() is
                                    // null while the view is detached, and the bitmap is then
                                    // dropped. The post moves the view update onto the UI thread.
                                    if (bitmap != null && !StringUtils.isEmpty(urlOrig) && urlOrig.equals(url) && mAdItem != null && mAdItem == loadItem) {
                                        mJumpBitmap = bitmap;
                                        showJumpHint();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(ImageRequest r, Exception e) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(TAG, "updateImageView onFailure", e);
                        }
                        // Runs on the provider's callback thread and clears mJumpBitmap, so the
                        // hint and the image stay off for this ad.
                        mJumpBitmap = null; 
                    }
                    
                });           
            }
		 
		}
	}
	
	/**
	 * Only a change to ad type 1 or 2 resets the visuals; the new ad still has to arrive through
	 * setAdData.
	 */
	public void adChange(int preAdType,int curAdType){
		
		if(LogUtils.mIsDebug){
			LogUtils.d(TAG, "adChange() adType="+curAdType);
		}
		// hideJumpImg runs first, while mAdItem still names the old ad, so the hide event is
		// reported for that ad.
		if(curAdType == 1 || curAdType == 2){//前/中贴片广告 切换
			
			hideJumpImg();
			mStartAd.setVisibility(View.GONE);
			mStartMultiAd.setVisibility(View.GONE);
			if(null!=mWebViewController){				
				mWebViewController.hide();
			}
			mJumpImg.setVisibility(View.GONE);
			mJumpTip.setVisibility(View.GONE);
			mJumpImg.setImageBitmap(null);
			mJumpBitmap = null;
			mEnjoyView.setVisibility(View.GONE);
			mTagTxt.setVisibility(View.GONE);
			// Resetting the span makes the next show compute it for the new ad; mTime and mAdItem
			// are kept.
			mSpanTime = -1;
			mEnableSkip = false;

		}
	}

	/**
	 * Click pingback: chooses rpage, block and rseat from the ad type (1, or 2 split by deliver
	 * type 4) and the click-through type. An unmatched type leaves the value empty, and QR and
	 * startup ads send nothing.
	 */
	private void sendHintClickPingback(){
		String eventId = PingbackSender.instance().getCurrentEventId();
		String rpage = "";
		String block = "";
		String rseat = "";
		// The same filter is used by every hint and jump pingback in this class.
		if(null!=mAdItem && !mAdItem.isNeedQR() && mAdItem.getSecondaryType()!=AdItem.SECONDARY_TYPE_STARTUP){
			int type = mAdItem.getClickThroughType();
			if(mAdItem.getType() == 1){
				rpage = FRONT_RPAGE;
				if(type == 6){
					block = FRONT_BLOCK;
					rseat = FRONT_RSEAT;
				}else if(type == 1 || type == 2){
					block = FRONT_BLOCK_H5;
					rseat = FRONT_RSEAT_H5;
				}
			}else if(mAdItem.getType() == 2){
				// Type 2 ads with deliver type 4 report under the origin names, and other type 2
				// ads under the mid names.
				if(mAdItem.getAdDeliverType()==4){
					rpage = ORIGIN_RPAGE;
					if(type == 6){
						block = ORIGIN_BLOCK_PIC;                  
		                rseat = ORIGIN_RSEAT_PIC;
					}else if(type == 1 || type == 2){
						block = ORIGIN_BLOCK_H5;
						rseat = ORIGIN_RSEAR_H5;
					}
				}else{
					rpage = MID_RPAGE;
					if(type == 6){
						block = MID_BLOCK;
						rseat = MID_RSEAT;
					}else if(type == 1 || type == 2){
						block = MID_BLOCK_H5;
						rseat = MID_RSEAT_H5;
					}
				}
			}
			
			// The event id from PingbackSender links this click with the current player event.
			PingBackParams params = new PingBackParams();
			params.add("t", "20");
			params.add("block", block);
			params.add("rt", "i");
			params.add("rseat", rseat);
			params.add("rpage", rpage);
			params.add("e", eventId);
			PingBack.getInstance().postPingBackToLongYuan(params.build());
		}
	}
	
	/**
	 * Show pingback for the click-through hint, sent by showJumpHint each time the hint becomes
	 * visible; it uses qtcurl where the click version uses rpage and rseat.
	 */
	private void sendHintShowPingback(){
		
		String eventId = PingbackSender.instance().getCurrentEventId();
		String qtcurl = "";
		String block = "";
		if(null!=mAdItem && !mAdItem.isNeedQR() && mAdItem.getSecondaryType()!=AdItem.SECONDARY_TYPE_STARTUP){
			int type = mAdItem.getClickThroughType();
			if(mAdItem.getType() == 1){
				qtcurl = FRONT_QTCURL;
				if(type == 6){
					block = FRONT_BLOCK;
				}else if(type == 1|| type == 2){
					block = FRONT_BLOCK_H5;
				}
			}else if(mAdItem.getType() == 2){
				if(mAdItem.getAdDeliverType()==4){
					qtcurl = ORIGIN_QTCURL;
					if(type == 6){
						block = ORIGIN_BLOCK_PIC;
					}else if(type == 1|| type == 2){
						block = ORIGIN_BLOCK_H5;
					}
				}else{
					qtcurl = MID_QTCURL;
					if(type == 6){
						block = MID_BLOCK;
					}else if(type == 1|| type == 2){
						block = MID_BLOCK_H5;
					}
				}
			}

			PingBackParams params = new PingBackParams();
			params.add("t", "21");
			params.add("bstp", "1");
			params.add("qtcurl", qtcurl);
			params.add("e", eventId);
			params.add("block", block);
			PingBack.getInstance().postPingBackToLongYuan(params.build());
		}
	}
	
	/**
	 * Sent each time the purchase tip becomes visible; ad types other than 1 and 2 send an empty
	 * qtcurl.
	 */
	private void sendVipPurchaseTipShowPingback(){
	  String eventId = PingbackSender.instance().getCurrentEventId();
	  String qtcurl = "";
	  if(mAdItem != null){
	      int type = mAdItem.getType();
	      if(type == 1){
	          qtcurl = VIP_TIP_PURCHASE_BEFORE_AD_QTCURL;
	      }else if(type == 2){
	          qtcurl = VIP_TIP_PURCHASE_MID_AD_QTCURL;
	      }
	      PingBackParams params = new PingBackParams();
	      params.add("t", "21");
	      params.add("bstp", "1");
	      params.add("qtcurl", qtcurl);
	      params.add("e", eventId);
	      params.add("block", VIP_TIP_PURCHASE_AD_BLOCK);
	      PingBack.getInstance().postPingBackToLongYuan(params.build());
	  }
	}
	
	/**
	 * Click counterpart of the tip pingback; the block constant is used for both block and rseat.
	 */
	private void sendVipPurchaseTipClickPingback(){
	  String eventId = PingbackSender.instance().getCurrentEventId();
	  String rpage = "";
	  if(mAdItem != null){
	      int type = mAdItem.getType();
	      if(type == 1){
	          rpage = VIP_TIP_PURCHASE_BEFORE_AD_QTCURL;
	      }else if(type == 2){
	          rpage = VIP_TIP_PURCHASE_MID_AD_QTCURL;
	      }
	      PingBackParams params = new PingBackParams();
	      params.add("t", "20");
	      params.add("block", VIP_TIP_PURCHASE_AD_BLOCK);
	      params.add("rt", "i");
	      params.add("rseat", VIP_TIP_PURCHASE_AD_BLOCK);
	      params.add("rpage", rpage);
	      params.add("e", eventId);
	      PingBack.getInstance().postPingBackToLongYuan(params.build());
	    }
	}
	
	/**
	 * Reports that click-through content is on screen; it runs when a type 6 image is shown and
	 * when the web page reports itself shown.
	 */
	final void sendJumpImgShowPingback(){
		
		String eventId = PingbackSender.instance().getCurrentEventId();
		String qtcurl = "";
		String block = "";
		if(null!=mAdItem && !mAdItem.isNeedQR() && mAdItem.getSecondaryType()!=AdItem.SECONDARY_TYPE_STARTUP){
			int type = mAdItem.getClickThroughType();
			if(mAdItem.getType() == 1){
				qtcurl = FRONT_QTCURL_JUMP;
				if(type == 6){
					block = FRONT_RSEAT;
				}else if(type == 1|| type == 2){
					block = FRONT_RSEAT_H5;
				}
			}else if(mAdItem.getType() == 2){
				if(mAdItem.getAdDeliverType()==4){
					// For deliver type 4, qtcurl is chosen together with block; a click-through
					// type other than 1, 2 or 6 leaves both empty.
					if(type == 6){
						qtcurl = ORIGIN_QTCURL_JUMP_PIC;
						block = ORIGIN_BLOCK_PIC_SUC;
					}else if(type == 1|| type == 2){
						qtcurl = ORIGIN_QTCURL_JUMP_H5;
						block = ORIGIN_BLOCK_H5_SUC;
					}
				}else{
					qtcurl = MID_QTCURL_JUMP;
					if(type == 6){
						block = MID_RSEAT;
					}else if(type == 1|| type == 2){
						block = MID_RSEAT_H5;
					}
				}
			}

			PingBackParams params = new PingBackParams();
			params.add("t", "21");
			params.add("bstp", "1");
			params.add("qtcurl", qtcurl);
			params.add("e", eventId);
			params.add("block", block);
			PingBack.getInstance().postPingBackToLongYuan(params.build());
		}
		
	}

	/**
	 * Closes an open web page after a purchase or login and reports the hide with a bundle whose
	 * action is "purchase"; with no page open nothing happens.
	 */
	final void onPurchaseSuccess(){
		if(null!=mWebViewController){
			if (mWebViewController.isWebViewShow() ) {
				mWebViewController.hide();
				if (mAdStateChangeListener != null && null!=mAdItem) {
					Bundle bundle = new Bundle();
                    bundle.putString("action", "purchase");
                    if(LogUtils.mIsDebug){
                        LogUtils.d(TAG, "onPurchaseSuccess()"+bundle);
                    }
                    mAdStateChangeListener.onClickThroughAdHide(mAdItem.getType(),
                    		mAdItem.getId(), mAdItem.getClickThroughUrl(), bundle);
				}
			}
		}
	}

	/**
	 * Pixel size of a dimension resource; every base size in this class comes from here before it
	 * is scaled.
	 */
	private int getDemins(int id){ 
		return mContext.getResources().getDimensionPixelSize(id);
	}

	private Drawable getDrawable(int id){
		return mContext.getResources().getDrawable(id);
	}

	private String getString(int id){
		return mContext.getResources().getString(id);
	}

	private int getColor(int id){
		return mContext.getResources().getColor(id);
	}
	
	/**参数为负值时不修改对应属性*/
	private void updateViewSize(View v,int width,int height,int marginLeft,int marginTop,int marginRight,int marginBottom,int size){

		// Negative arguments leave a value unchanged, so MATCH_PARENT (-1) and WRAP_CONTENT (-2)
		// cannot be set through this method; the cast requires a RelativeLayout child.
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
		if(width>=0){			
			p.width = width;
		}
		if(height>=0){			
			p.height = height;
		}
		if(marginLeft>=0){ 
			p.leftMargin = marginLeft;
		}
		if(marginTop>=0){
			p.topMargin = marginTop;
		}
		if(marginRight>=0){
			p.rightMargin = marginRight;
		}
		if(marginBottom>=0){
			p.bottomMargin = marginBottom;
		}
		// The text size changes only for a positive size and only on TextViews; 0 or -1 leaves it
		// unchanged.
		if(size>0 && v instanceof TextView){
			((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
		
		v.setLayoutParams(p);
	}
	
	/**
	 * Same rules as updateViewSize, for children of a LinearLayout such as the enjoy bar and the
	 * hint characters.
	 */
	private void updateViewSizeLL(View v,int width,int height,int marginLeft,int marginTop,int marginRight,int marginBottom,int size){

		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) v.getLayoutParams();
		if(width>=0){			
			p.width = width;
		}
		if(height>=0){			
			p.height = height;
		}
		if(marginLeft>=0){ 
			p.leftMargin = marginLeft;
		}
		if(marginTop>=0){
			p.topMargin = marginTop;
		}
		if(marginRight>=0){
			p.rightMargin = marginRight;
		}
		if(marginBottom>=0){
			p.bottomMargin = marginBottom;
		}
		if(size>0 && v instanceof TextView){
			((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
		
		v.setLayoutParams(p);
	}
	/**
	 * Bitmap for the type 6 jump image, set only by the posted runnable in createJumpImg after the
	 * identity checks; hide, adChange and a failed load clear it.
	 */
	Bitmap mJumpBitmap;

	/**
	 * The params are stored only after initView has created the controller; jumpFrontAd hands them
	 * over before each load.
	 */
	public void setWebViewParams(WebViewParams param) {
		if(null!=mWebViewController){			
			mWebViewParams = param;
		}
	}
	
	/**
	 * 开始购买页面
	 */
	public void startPurchasePage() {
	  // The guard also ensures that the listener and mAdItem are non-null before they are used.
	  if(isPurchaseGuideCanUse()){
      mAdStateChangeListener.onAdTipClicked(mAdItem.getType(), mAdItem.getId(), StringUtils.EMPTY);
      sendVipPurchaseTipClickPingback();
	  }
	}

	/**
	 * Returns -1, 200, 201 or 202, as set by hide, hideJumpImg, jumpFrontAd and the page-shown
	 * message.
	 */
	public int getJumpImgState() {
		return mRedirectionPageState;
	}
	
	/**
	 * The tip is usable only when every dependency exists, both switches are on, full screen is
	 * active, no web page or jump image is open, and the deliver type is neither 2 nor 4.
	 */
	private boolean isPurchaseGuideCanUse(){
	    boolean isCanUse = true;
      if(mAdItem != null && mProfile != null && mAdProfile != null && mJumpImg != null && mWebViewController != null && mAdStateChangeListener != null){
       boolean isOpenProfile = mProfile.isOpenAdVipGuide();
       boolean isOPenSetting = mAdProfile.shouldShowPurchaseTipText();
       boolean isOpenWebView = mWebViewController.isWebViewShow();
       boolean isForceAd = mAdItem.getAdDeliverType() == 4;
       boolean isPauseAd = mAdItem.getAdDeliverType() == 2;
       boolean isJumpImgShow = mJumpImg.isShown();
       // For example, a deliver type 2 ad in full screen with both switches on still returns
       // false.
       if(!isOpenProfile || !isOPenSetting || isOpenWebView || isForceAd || isPauseAd || isJumpImgShow || !mIsFullScreen){
         isCanUse = false;
       }
      }else{
        isCanUse = false;
      }
      return isCanUse;
	}
}
