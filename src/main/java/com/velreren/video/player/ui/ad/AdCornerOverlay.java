/*
 * Shows a corner ad over the video: an image panel with a tag label, and an info panel with a QR
 * code, title and description that it flips to and back from. setAdData builds the views once,
 * clears the previous ad, positions and scales the panels, and requests the image. The load
 * callback posts back to showCornerImgView, which in full screen shows the image, starts a
 * one-second tick and schedules a hide after the ad's duration. Once the QR bitmap is also
 * present, showCornerAdInfoContainer swaps that hide for FlipRunnable's flip chain. Mid-roll ads
 * pause and resume the timers through notifyMiddleAd, and every timer runs on mHandler.
 */
package com.velreren.video.player.ui.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.imageprovider.ImageProviderApi;
import com.velreren.imageprovider.base.ImageRequest;
import com.velreren.video.player.ads.IAdProfile;
import com.velreren.video.player.ui.OnAdStateChangeListener;
import com.velreren.video.player.uniplayersdk.ads.AdItem;
import com.velreren.video.utils.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;

/**
 * The package-private fields below are read and written directly by AdCornerHandler, FlipRunnable,
 * FlipAnimationListener, ImageLoadCallback and ImageUpdateRunnable. Changing what one of them
 * means affects all of those classes.
 */
public class AdCornerOverlay extends FrameLayout implements ThreeDimensionalParams {	
	private Context mContext;
	private static final String TAG_S = "Player/UI/AdCornerOverlay";
	/**
	 * mState takes these values. STATE_SHOWN is set while the image is up with its timers running.
	 * STATE_HIDEN is set after hide or a failed load. STATE_MIDDLE is set while a mid-roll ad
	 * pauses this one. STATE_LOADING covers the time between the image request and its arrival.
	 * mState starts at 0, which is none of these, until the first load or hide.
	 */
	static final int STATE_SHOWN = 1;
	static final int STATE_HIDEN = 2;
	private static final int STATE_MIDDLE = 3;
	private static final int STATE_LOADING = 4;
	/**
	 * These message codes are handled by AdCornerHandler. TIME_UNIT turns the ad's durations,
	 * given in seconds, into handler delays in milliseconds; for example, duration 10 gives 10000
	 * ms.
	 */
	static final int MSG_HIDE = 6;
	static final int MSG_UPDATE_TIME = 7;
	static final int TIME_UNIT = 1000;
	/**
	 * These counters are static, so all overlays share them, and each initView takes the next
	 * value. Every overlay's QR, title and divider views therefore get their own ids, which the
	 * RelativeLayout BELOW rules refer to.
	 */
	private static final AtomicInteger QR_ID = new AtomicInteger(0x00024b4a);
	private static final AtomicInteger TITLE_ID = new AtomicInteger(0x0000ab52);
	private static final AtomicInteger DIVIDE_ID = new AtomicInteger(0x0000a774);
	AdItem mAdItem;
	private Bitmap mQRBitmap;
	Bitmap mImgBitmap;
	RelativeLayout mCornerAdInfoContainer;
	FrameLayout mCornerAdImgContainer;
	private ImageView mCornerAdQR;
	private TextView mCornerAdTitle;
	private TextView mCornerAdDesc;
	private ImageView mCornerAdMaterialImg;
	/**
	 * These are the two containers of the flip in progress, set by FlipRunnable. hide clears their
	 * animations only when both are set, which means a flip has run at least once.
	 */
	View mVisibleView;
	View mGoneView;
	private boolean mIsFullScreen;
	private boolean mIs3D;
	private float mRatio = 1f;
	private boolean mInitized;
	/**
	 * Tells FlipRunnable which way to flip next. It is false on the image side and true after a
	 * flip toward the QR panel, and FlipRunnable toggles it whenever it schedules another flip.
	 */
	boolean mIsQrShow;
	/**
	 * Seconds left in the current phase when a mid-roll ad interrupted it. It is -1 when nothing
	 * was recorded, and the ad resumes only if it is above 0.
	 */
	private int mSurplusTime = -1;
	/**
	 * Seconds the current ad has been on screen. MSG_UPDATE_TIME ticks raise it and hide sets it
	 * back to 0.
	 */
	int mAlreadShowTime;
	private boolean mMiddleAdStart;
	OnAdStateChangeListener mAdStateChangeListener;
	int mState;
	String TAG;
	private TextView mTagTxt;
	/**
	 * Counts flips that were followed by another scheduled flip. FlipRunnable sets it back to 0
	 * when the chain ends.
	 */
	int mRotateTimes = 0;
	/**
	 * URL of the image most recently requested. ImageUpdateRunnable compares it with the finished
	 * request before applying the bitmap.
	 */
	String mImgurl;
	private IAdProfile mAdProfile;
	/**
	 * initView compares this with 16 to pick a background setter that exists on the running
	 * platform.
	 */
	int mSdkInt = Build.VERSION.SDK_INT;
	/**
	 * The handler binds to the looper of the thread that builds the overlay. Ticks, hides, flips
	 * and posted image results all run on that thread.
	 */
	Handler mHandler = new AdCornerHandler(this);
	private Runnable mRotateRunnable = new FlipRunnable(this);
	private AdUIStyle mAdUIStyle;
	
	public AdCornerOverlay(Context context) {
        super(context);
        mContext = context;
    }

	public AdCornerOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public AdCornerOverlay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	/**
	 * Only this constructor sets TAG, mAdUIStyle and mAdProfile. adjustLayoutParams and zoomView
	 * read margins from mAdUIStyle, so setAdData relies on an overlay built this way.
	 */
	public AdCornerOverlay(Context context, boolean isBigFont, AdUIStyle adUIStyle, IAdProfile adProfile) {
		this(context);
		TAG = TAG_S + "@" + Integer.toHexString(hashCode());
		mContext = context;
		mAdUIStyle = adUIStyle;
	    mAdProfile = adProfile;
	}

	public void show() {
	}
	
	@SuppressLint("NewApi")
    private void initView(){
	    
	    mCornerAdInfoContainer = new RelativeLayout(mContext);
	    LayoutParams containerlp =
	            new LayoutParams(getDemins(R.dimen.qiyi_sdk_corner_container_width),
	                    getDemins(R.dimen.qiyi_sdk_corner_container_height));
	    containerlp.bottomMargin = getDemins(R.dimen.qiyi_sdk_corner_container_margin);
	    mCornerAdInfoContainer.setBackgroundColor(Color.parseColor("#242c2e"));
	    mCornerAdInfoContainer.setVisibility(View.GONE);
	    addView(mCornerAdInfoContainer, containerlp);
	    
	    mCornerAdQR = new ImageView(mContext);
	    android.widget.RelativeLayout.LayoutParams qrlp =
	            new android.widget.RelativeLayout.LayoutParams(getDemins(R.dimen.qiyi_sdk_qr_code_width),
	                    getDemins(R.dimen.qiyi_sdk_qr_code_width));
	    qrlp.topMargin = getDemins(R.dimen.qiyi_sdk_qr_code_margin_top);
	    qrlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    mCornerAdQR.setBackgroundColor(Color.parseColor("#FFFFFF"));
	    mCornerAdQR.setScaleType(ImageView.ScaleType.FIT_XY);
	    mCornerAdQR.setId(QR_ID.getAndIncrement());
	    mCornerAdInfoContainer.addView(mCornerAdQR, qrlp);
	    
	    mCornerAdTitle = new TextView(mContext);
	    android.widget.RelativeLayout.LayoutParams titleLp =
	            new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    titleLp.leftMargin = getDemins(R.dimen.qiyi_sdk_title_margin_leftright);
	    titleLp.rightMargin= getDemins(R.dimen.qiyi_sdk_title_margin_leftright);
	    titleLp.topMargin = getDemins(R.dimen.qiyi_sdk_title_margin_top);
	    titleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    // The QR's id has to be set before this rule refers to it. The divider and description
	    // rules below chain in the same way.
	    titleLp.addRule(RelativeLayout.BELOW, mCornerAdQR.getId());
	    mCornerAdTitle.setEllipsize(TextUtils.TruncateAt.END);
	    mCornerAdTitle.setIncludeFontPadding(false);
	    mCornerAdTitle.setSingleLine(true);
	    mCornerAdTitle.setTextColor(Color.parseColor("#fefefe"));
	    mCornerAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDemins(R.dimen.qiyi_sdk_title_textsize));
	    mCornerAdTitle.setId(TITLE_ID.getAndIncrement());
	    mCornerAdInfoContainer.addView(mCornerAdTitle, titleLp);
	    
	    View divideBar = new View(mContext);
	    android.widget.RelativeLayout.LayoutParams barLp =
	            new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getDemins(R.dimen.qiyi_sdk_seperator_height));
	    barLp.addRule(RelativeLayout.BELOW, mCornerAdTitle.getId());
	    barLp.leftMargin = getDemins(R.dimen.qiyi_sdk_title_margin_leftright);
	    barLp.rightMargin = getDemins(R.dimen.qiyi_sdk_title_margin_leftright);
	    barLp.topMargin  = getDemins(R.dimen.qiyi_sdk_seperator_margin_top);
	    // View.setBackground exists only from API 16, so older platforms use
	    // setBackgroundDrawable.
	    if (mSdkInt<16){
	        divideBar.setBackgroundDrawable(getDrawable(R.drawable.qiyi_sdk_corner_dividing_bar));
	    } else {
	        divideBar.setBackground(getDrawable(R.drawable.qiyi_sdk_corner_dividing_bar));
	    }
	    divideBar.setId(DIVIDE_ID.getAndIncrement());
	    mCornerAdInfoContainer.addView(divideBar, barLp);
	    
	    mCornerAdDesc = new TextView(mContext);
	    android.widget.RelativeLayout.LayoutParams descLp =
	            new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    descLp.addRule(RelativeLayout.BELOW, divideBar.getId());
	    descLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    descLp.leftMargin = getDemins(R.dimen.qiyi_sdk_title_margin_leftright);
	    descLp.rightMargin= getDemins(R.dimen.qiyi_sdk_title_margin_leftright);
	    descLp.topMargin = getDemins(R.dimen.qiyi_sdk_seperator_margin_top);
	    mCornerAdDesc.setEllipsize(TextUtils.TruncateAt.END);
	    mCornerAdDesc.setIncludeFontPadding(false);
	    mCornerAdDesc.setMaxLines(2);
	    mCornerAdDesc.setTextColor(Color.parseColor("#9e9e9e"));
	    mCornerAdDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDemins(R.dimen.qiyi_sdk_desc_textsize));
	    mCornerAdInfoContainer.addView(mCornerAdDesc, descLp);
	    
	    mCornerAdImgContainer = new FrameLayout(mContext);
	    LayoutParams imgContainerLp =
	            new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    imgContainerLp.bottomMargin = getDemins( R.dimen.qiyi_sdk_corner_container_margin);
	    mCornerAdImgContainer.setVisibility(View.GONE);
	    addView(mCornerAdImgContainer, imgContainerLp);
	    
	    mCornerAdMaterialImg = new ImageView(mContext);
        LayoutParams imglp = new LayoutParams(getDemins(R.dimen.qiyi_sdk_corner_container_width),
                getDemins(R.dimen.qiyi_sdk_corner_container_height));
        mCornerAdMaterialImg.setScaleType(ImageView.ScaleType.FIT_XY);
        mCornerAdImgContainer.addView(mCornerAdMaterialImg, imglp);
        
        mTagTxt = new TextView(mContext);
        LayoutParams tagLp = new LayoutParams(getDemins(R.dimen.qiyi_sdk_tag_width),
                getDemins(R.dimen.qiyi_sdk_tag_height));
        tagLp.gravity = Gravity.TOP | Gravity.LEFT;
        mTagTxt.setBackgroundColor(Color.parseColor("#BF000000"));
        mTagTxt.setGravity(Gravity.CENTER);
        mTagTxt.setText(mContext.getResources().getString(R.string.qiyi_sdk_tag_free_ads));
        mTagTxt.setTextColor(Color.parseColor("#F1F1F1"));
        mTagTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,getDemins(R.dimen.qiyi_sdk_tag_text_size));
        // mIs3D is read only here, and initView runs only once. setThreeDimensional therefore has
        // to come before the first non-null setAdData for the tag text to be narrowed.
        if (mIs3D){
            mTagTxt.setTextScaleX(0.5f);
        }
        mCornerAdImgContainer.addView(mTagTxt, tagLp);
	}
	
	/**
	 * A null item is ignored. The views are built first because hide does nothing until they
	 * exist. hide then runs while mAdItem still holds the old item, so the listener is told which
	 * ad went away and old timers are cancelled before the new item's layout, image request and
	 * scaling.
	 */
	public void setAdData(AdItem item) {
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "setAdData(" + item + ")");
		}
		if (item != null) {
		    if (!mInitized ){
		        initView();
		        mInitized = true;
		    }
		    
		    hide();
		    mAdItem = item;
		    adjustLayoutParams();
		    setCornerAdInfo();
		    zoomView();
		}
	}

	public void setAdStateChangeListener(OnAdStateChangeListener listener) {
		mAdStateChangeListener = listener;
	}
	
	/**
	 * Calls made while a mid-roll is already running are ignored. This keeps the remaining time
	 * from being measured again after the timers have already stopped.
	 */
	public void showMiddleAdPlaying(){
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "showMiddleAdPlaying()");
		}
		if (!mMiddleAdStart){
			mMiddleAdStart = true;
			notifyMiddleAd(mMiddleAdStart);
		}
	}
	
	/**
	 * Always notifies, even without a matching start. notifyMiddleAd then decides from the
	 * recorded time and state whether to resume or hide.
	 */
	public void showMiddleAdEnd(){
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "showMiddleAdEnd()");
		}
		mMiddleAdStart = false;
		notifyMiddleAd(mMiddleAdStart);
	}

	/**
	 * Acts only after initView. It reports the old item to the listener, clears every per-ad value
	 * and removes all pending ticks, hides and flips, so nothing from the old ad can fire later.
	 * mIsQrShow and mRotateTimes are not reset here.
	 */
	public void hide() {
	    if (LogUtils.mIsDebug){
            LogUtils.d(TAG, ">> hideAd()");
        }
	    
	    if (mInitized){
	        mState = STATE_HIDEN;
	        if (mVisibleView != null && mGoneView != null) {
	            mVisibleView.clearAnimation();
	            mGoneView.clearAnimation();
	        }
	        
	        if (mAdStateChangeListener != null && mAdItem != null) {
	            mAdStateChangeListener.onAdHide(3,mAdItem.getId(),mAdItem.getImageUrl());
	        }
            mAdItem = null;
            mQRBitmap = null;
            mImgBitmap = null;
            mMiddleAdStart = false;
            mAlreadShowTime = 0;
            mSurplusTime = -1;
            mCornerAdImgContainer.setVisibility(View.GONE);
            mCornerAdInfoContainer.setVisibility(View.GONE);
            setVisibility(View.GONE);
            mCornerAdQR.setImageBitmap(null);
            mCornerAdMaterialImg.setImageBitmap(null);
            mHandler.removeMessages(MSG_UPDATE_TIME);
            mHandler.removeMessages(MSG_HIDE);
            mHandler.removeCallbacks(mRotateRunnable);
            if (LogUtils.mIsDebug){
    			LogUtils.d(TAG, "<< hideAd()");
    		}
	    }
	}
	
	/**
	 * Pins the image container to the bottom, with the bottom margin from mAdUIStyle. A right-side
	 * placement reuses the style's left margin as its right margin. The info container is
	 * repositioned only when the item needs a QR code; otherwise it keeps its earlier parameters.
	 */
	protected void adjustLayoutParams() {
		if(LogUtils.mIsDebug){
			LogUtils.d(TAG, "adjustLayoutParams()");
		}
		
		// These are base sizes, truncated to int. zoomView rescales them afterwards when in full
		// screen.
		int width = (int) mContext.getResources().getDimension(R.dimen.qiyi_sdk_corner_container_width);
		int height = (int) mContext.getResources().getDimension(R.dimen.qiyi_sdk_corner_container_height);
		
		if (mAdItem!=null){
		    int position = mAdItem.getCornerImgPosition();
            LayoutParams lp = new LayoutParams(width, height);
            lp.gravity = Gravity.BOTTOM;
            lp.bottomMargin = mAdUIStyle.getAdMarginBottom();
            
            // position 1 places the view at the left, anything else at the right
            if (position == AdItem.AdPicPosition.LEFT){
                lp.leftMargin = mAdUIStyle.getAdMarginLeft();
            } else {
                lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                lp.rightMargin = mAdUIStyle.getAdMarginLeft();
            }
            mCornerAdImgContainer.setLayoutParams(lp);
            
            if (mAdItem.isNeedQR()){
                int qrPosition = mAdItem.getQRItem().getPosition();
                LayoutParams infolp = new LayoutParams(width, height);
                infolp.gravity = Gravity.BOTTOM;
                infolp.bottomMargin = mAdUIStyle.getAdMarginBottom();
                
                if (qrPosition == AdItem.QRItem.QRPosition.LEFT){
                    infolp.leftMargin = mAdUIStyle.getAdMarginLeft();
                } else {
                    infolp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    infolp.rightMargin = mAdUIStyle.getAdMarginLeft();
                }
                mCornerAdInfoContainer.setLayoutParams(infolp);
                
                if(LogUtils.mIsDebug){
                    LogUtils.d(TAG, "leftMargin= "+ infolp.leftMargin +",rightMargin= "+infolp.rightMargin);
                }
            }
		}
	}

	/**
	 * Runs once the image bitmap is in place. Outside full screen the ad is hidden at once. If the
	 * image arrives during a mid-roll, nothing is shown. Both containers are still GONE in that
	 * case, so no remaining time was recorded, mSurplusTime stays -1, and showMiddleAdEnd then
	 * hides the ad.
	 */
	final void showCornerImgView() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "showCornerImgView mIsFullScreen=" + mIsFullScreen);
		}
		
		if (mIsFullScreen) {
			// Hiding the info panel means a new showing always starts on the image side.
			if (mCornerAdInfoContainer.isShown()){
				mCornerAdInfoContainer.setVisibility(View.GONE);
			}
			
			if (mState==STATE_MIDDLE) {
				return;
			} else {
				mState = STATE_SHOWN;
				// This plain hide stands unless showCornerAdInfoContainer below finds a QR bitmap
				// and replaces it with the flip chain.
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_HIDE),
		                mAdItem.getDuration()*TIME_UNIT);
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UPDATE_TIME),TIME_UNIT);
				mCornerAdImgContainer.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
				if (mAdStateChangeListener!=null && mAdItem!=null){
                    mAdStateChangeListener.onAdShow(3,mAdItem.getId(),mAdItem.getImageUrl());
                }
				showCornerAdInfoContainer();
			}		
		} else {
			hide();
		}
	}
	
	/**
	 * With an empty image URL no request is made and mState stays as hide left it, so nothing is
	 * shown for this item.
	 */
	private void setCornerAdInfo() {
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "setCornerAdInfo()");
		}
		
		mImgurl = mAdItem.getImageUrl();
		if (!StringUtils.isEmpty(mImgurl)){
			mState = STATE_LOADING;
			updateImageView(mCornerAdMaterialImg, mImgurl, mHandler);
		}
	}
	
	/**
	 * At a pause, it records the seconds left in the visible phase, cancels every timer and goes
	 * INVISIBLE. At a resume, it continues only if time was recorded, some seconds were shown and
	 * no hide came in between; otherwise it hides the ad.
	 */
	private void notifyMiddleAd(boolean bStart){
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "notifyMiddleAd("+bStart+")");
		}
		if (mAdItem == null) {
			return;
		}
		if (bStart) {
			// If the image is still loading, nothing has been shown yet, so the counter starts
			// again from 0.
			if (mState==STATE_LOADING){
			    mAlreadShowTime = 0;
			}
			mState = STATE_MIDDLE;
			if(mCornerAdImgContainer.isShown()){
			    if (mQRBitmap!=null && mAdItem.isNeedQR()){
			        // The image and QR phases repeat in cycles of duration plus QR duration. With
			        // duration 10, QR duration 5 and 17 s shown, the ad is 17%15 = 2 s into its
			        // image phase, so 8 s remain.
			        mSurplusTime = mAdItem.getDuration()-mAlreadShowTime%(mAdItem.getDuration()+mAdItem.getQRItem().getDuration());
			    } else {
			        mSurplusTime = mAdItem.getDuration()-mAlreadShowTime;
			    }
			}else if(mCornerAdInfoContainer.isShown()){
			    // The info panel shows the second part of the cycle. With duration 10, QR duration
			    // 5 and 12 s shown, 15 - 12 = 3 s of QR time remain.
			    mSurplusTime = mAdItem.getDuration()+mAdItem.getQRItem().getDuration()-mAlreadShowTime%(mAdItem.getDuration()+mAdItem.getQRItem().getDuration());
			}
			mHandler.removeMessages(MSG_UPDATE_TIME);
		    mHandler.removeMessages(MSG_HIDE);
		    mHandler.removeCallbacks(mRotateRunnable);
			// INVISIBLE keeps the children's own visibility. That is what lets the resume branch
			// find out, through isShown, which panel was up.
			setVisibility(View.INVISIBLE);
			
			if (LogUtils.mIsDebug){
				LogUtils.d(TAG, "notifyMiddleAd mSurplusTime="+mSurplusTime +", alreadyShowTime=" +mAlreadShowTime);
			}
		}else{
		    
		    if (mSurplusTime > 0 && mAlreadShowTime>0 && mState!=STATE_HIDEN){
		        // This comes before the isShown checks because isShown is false for both panels
		        // while this overlay is INVISIBLE.
		        setVisibility(View.VISIBLE);
		        mState = STATE_SHOWN;
		        if(mCornerAdImgContainer.isShown()){
		            if (mQRBitmap != null && mAdItem.isNeedQR()){
		                if (LogUtils.mIsDebug){
		                    LogUtils.d(TAG, "notifyMiddleAd() postDelayed QR");
		                }
		                // With a QR, the next flip is scheduled in place of a hide, after the
		                // remaining image seconds.
		                mHandler.postDelayed(mRotateRunnable, mSurplusTime*TIME_UNIT);
		                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UPDATE_TIME),TIME_UNIT);
		            } else {
		                if (LogUtils.mIsDebug){
                            LogUtils.d(TAG, "notifyMiddleAd() postDelayed");
                        }
		                mHandler.sendEmptyMessageDelayed(MSG_HIDE, mSurplusTime*TIME_UNIT);
		                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UPDATE_TIME),TIME_UNIT);
		            }
		        }else if(mCornerAdInfoContainer.isShown()){
                    if (LogUtils.mIsDebug){
                        LogUtils.d(TAG, "notifyMiddleAd() postDelayed container");
                    }
                    // The flip back to the image fires once the remaining QR seconds have passed.
                    mHandler.postDelayed(mRotateRunnable, mSurplusTime*TIME_UNIT);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UPDATE_TIME),TIME_UNIT);
                }
                
		    } else {
		        hide();
		    }
		}
	}

	/**
	 * A null view or empty URL returns before the listener is told about loading. Otherwise it
	 * reports loading and starts an asynchronous load. The callback posts the result back through
	 * the given handler.
	 */
	private void updateImageView(ImageView view, String imgUrl, Handler handler) {
		ImageRequest imageRequest;

		if (view == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.w(TAG, "updateImageView: ImageView is null");
            }

			return;
		} else if (StringUtils.isEmpty(imgUrl)) {
            if (LogUtils.mIsDebug) {
                LogUtils.w(TAG, "updateImageView: no new logo url, return");
            }

			return;
		}

		// notify start load logo
		if (mAdStateChangeListener!=null && mAdItem!=null) {
            mAdStateChangeListener.onObjLoading(3, mAdItem.getId(), mAdItem.getImageUrl());
        }
		imageRequest = new ImageRequest(imgUrl);
		ImageProviderApi.getImageProvider()
		                .loadImage(imageRequest, new ImageLoadCallback(this, handler, view));
	}
	
	/**
	 * Stores the QR bitmap and tries to start the flip. This works whichever arrives first, the QR
	 * or the image, because showCornerImgView makes the same check once the image is up.
	 */
	public void setQRBitmap(Bitmap bitmap, AdItem adItem){
		mQRBitmap = bitmap ;
		showCornerAdInfoContainer();
	}
	
	/**
	 * Needs both bitmaps, STATE_SHOWN and at least one flip. It fills the QR panel, which stays
	 * GONE until the flip. It cancels the plain hide and schedules the first flip after the ad's
	 * duration; FlipRunnable then schedules its own hide.
	 */
	private void showCornerAdInfoContainer() {
		if (mQRBitmap!=null && mImgBitmap!=null && mState==STATE_SHOWN && mAdItem!=null && mAdItem.getFlipTimes()>0){
			mCornerAdQR.setImageBitmap(mQRBitmap);
			mCornerAdTitle.setText(mAdItem.getQRItem().getTitle());
            mCornerAdDesc.setText(mAdItem.getQRItem().getContent());
			mHandler.removeMessages(MSG_HIDE);
			
			mHandler.postDelayed(mRotateRunnable, mAdItem.getDuration()*TIME_UNIT);
						
			if (LogUtils.mIsDebug){
				LogUtils.d(TAG, "showCornerAdInfoContainer() postDelayed");
			}
		}
		
		if (LogUtils.mIsDebug){
			LogUtils.d(TAG, "showCornerAdInfoContainer() mQRBitmap="+mQRBitmap+", mImgBitmap="+mImgBitmap);
		}
	}
	
	/**
	 * Resolves a dimension resource to whole pixels for the current display.
	 */
	private int getDemins(int id){
	    return mContext.getResources().getDimensionPixelSize(id);
	}
	
	private Drawable getDrawable(int id) {
	    return mContext.getResources().getDrawable(id);
	}

	public void setThreeDimensional(boolean isThreeDimensional) {
		if (isThreeDimensional) {
			mIs3D = isThreeDimensional;
		}
	}

	/**
	 * The ratio takes effect only at the next zoomView, which runs from setAdData. Leaving full
	 * screen hides the ad at once.
	 */
	public void switchScreen(boolean isFullScreen, float ratio) {
	    Thread.currentThread();
		mIsFullScreen = isFullScreen;
		mRatio = ratio;
		if (!isFullScreen){
			hide();
		}
	}
	
	/**
	 * Scales in full screen with a ratio below 1; otherwise sizes return to their base. Every
	 * size is computed from the base, not the current value, so repeated calls do not compound.
	 * Example: width 300 px at ratio 0.5 gives 150 px.
	 */
	private void zoomView(){
	    // The ratio applies only in full screen and only below 1; for example, windowed or ratio
	    // 1.2 both give 1.
	    float ratio = (mIsFullScreen && mRatio<1.0) ? mRatio : 1f;
	    if (ratio<1f){
	        if (LogUtils.mIsDebug){
	            LogUtils.w(TAG, "zoomView()");
	        }
	        LayoutParams containerParam = (LayoutParams) mCornerAdInfoContainer.getLayoutParams();
	        containerParam.width = (int) (getDemins(R.dimen.qiyi_sdk_corner_container_width)*ratio);
	        containerParam.height = (int) (getDemins(R.dimen.qiyi_sdk_corner_container_height)*ratio);
	        containerParam.bottomMargin = (int) (mAdUIStyle.getAdMarginBottom()*ratio);
	        mCornerAdInfoContainer.setLayoutParams(containerParam);
	    }
	        
	        // Only the info container's size sits inside the ratio<1 branch. The views below are
	        // resized on every call, so ratio 1 puts them back to their base sizes.
	        RelativeLayout.LayoutParams qrParam = (RelativeLayout.LayoutParams) mCornerAdQR.getLayoutParams();
	        qrParam.width = (int) (getDemins(R.dimen.qiyi_sdk_qr_code_width)*ratio);
	        qrParam.height = (int) (getDemins(R.dimen.qiyi_sdk_qr_code_width)*ratio);
	        qrParam.topMargin = (int) (getDemins(R.dimen.qiyi_sdk_qr_code_margin_top)*ratio);
	        mCornerAdQR.setLayoutParams(qrParam);
	        
	        RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) mCornerAdTitle.getLayoutParams();
	        titleParam.leftMargin = (int) (getDemins(R.dimen.qiyi_sdk_title_margin_leftright)*ratio);
	        titleParam.rightMargin = (int) (getDemins(R.dimen.qiyi_sdk_title_margin_leftright)*ratio);
	        titleParam.topMargin = (int) (getDemins(R.dimen.qiyi_sdk_title_margin_top)*ratio);
	        mCornerAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDemins(R.dimen.qiyi_sdk_title_textsize)*ratio);
	        mCornerAdTitle.setLayoutParams(titleParam);
	        
	        RelativeLayout.LayoutParams descParam = (RelativeLayout.LayoutParams) mCornerAdDesc.getLayoutParams();
            descParam.leftMargin = (int) (getDemins(R.dimen.qiyi_sdk_title_margin_leftright)*ratio);
            descParam.rightMargin = (int) (getDemins(R.dimen.qiyi_sdk_title_margin_leftright)*ratio);
            descParam.topMargin = (int) (getDemins(R.dimen.qiyi_sdk_seperator_margin_top)*ratio);
            mCornerAdDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDemins(R.dimen.qiyi_sdk_desc_textsize)*ratio);
            mCornerAdDesc.setLayoutParams(descParam);
	        
            LayoutParams imgContainerParam = (LayoutParams) mCornerAdImgContainer.getLayoutParams();
            // Keeps the left or right gravity chosen in adjustLayoutParams and forces bottom
            // alignment.
            imgContainerParam.gravity = Gravity.BOTTOM | (imgContainerParam.gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
            imgContainerParam.bottomMargin = (int) (mAdUIStyle.getAdMarginBottom()*ratio);
            mCornerAdImgContainer.setLayoutParams(imgContainerParam);
	        
	        LayoutParams imgParam = (LayoutParams) mCornerAdMaterialImg.getLayoutParams();
	        imgParam.width = (int) (getDemins(R.dimen.qiyi_sdk_corner_container_width)*ratio);
	        imgParam.height = (int) (getDemins(R.dimen.qiyi_sdk_corner_container_height)*ratio);
	        mCornerAdMaterialImg.setLayoutParams(imgParam);
	        
	        LayoutParams tagParam = (LayoutParams) mTagTxt.getLayoutParams();
            tagParam.width = (int) (getDemins(R.dimen.qiyi_sdk_tag_width)*ratio);
            tagParam.height = (int) (getDemins(R.dimen.qiyi_sdk_tag_height)*ratio);
            mTagTxt.setLayoutParams(tagParam);
            
            mTagTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDemins(R.dimen.qiyi_sdk_tag_text_size)*ratio);
	}
	
}
