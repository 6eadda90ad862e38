/*
 * Shows a corner advertisement over the video: one panel with the ad image and a small label, and
 * a second panel with a QR image, a title and text, both built as children of this FrameLayout
 * when first needed. setAdData builds the views once, clears the previous ad through hideAd2,
 * places both panels using the item and the AdUIStyle margins, starts the image load, and rescales
 * the views when full screen with zoomRatio below 1. showCornerImgView shows the image panel and
 * schedules messages on the shared handler; showCornerAdInfoContainer2 arms flipRunnable once both
 * bitmaps are present. A middle ad pauses this schedule and saves the remaining seconds in
 * surplusTime; when it ends, the schedule resumes or the ad is hidden, and hideAd2 resets all of
 * this shared state.
 */
package com.velreren.video.player.lib.ui.ad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.imageprovider.ImageProviderApi;
import com.velreren.imageprovider.base.ImageRequest;
import com.velreren.sdk.player.AdItem;
import com.velreren.sdk.player.ui.OnAdStateChangeListener;
import com.velreren.video.player.lib.utils.StringArrayUtils;
import com.velreren.video.utils.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 视频角贴广告，显示广告图片及二维码信息面板.
 */
public class AdCornerOverlay extends FrameLayout {

	private Context context;

	/**
	 * Log tag built from the identity hash, set only by the three-argument constructor.
	 */
	String tag;

	/* 动态创建view 的id */
	private static final AtomicInteger imageIdGen = new AtomicInteger(0x24B4A);
	/**
	 * These counters are static and shared by every instance, so each built panel takes the next
	 * id from each one; the BELOW rules for the title, divider and content need these ids.
	 */
	private static final AtomicInteger titleIdGen = new AtomicInteger(0xAB52);
	private static final AtomicInteger dividerIdGen = new AtomicInteger(0xA774);

	/**
	 * Current ad; null before setAdData and after hideAd2, so most methods check it before use.
	 */
	AdItem adItem;
	String url;
	FrameLayout cornerContainer;
	RelativeLayout qrContainer;
	View animViewFirst;
	View animViewSecond;
	/**
	 * Must be non-null, together with qrBitmap, before showCornerAdInfoContainer2 arms the flip;
	 * hideAd2 clears it.
	 */
	Bitmap imgBitmap;
	private Bitmap qrBitmap;
	private AdUIStyle uiStyle;

	private ImageView cornerImage;
	private ImageView qrImage;
	private TextView qrTitle;
	private TextView qrContent;
	private TextView cornerText;

	/**
	 * Set by switchScreen; zoomView2 applies it only when it is below 1.
	 */
	private float zoomRatio = 1;
	/**
	 * While false, showCornerImgView hides the ad instead of showing it.
	 */
	private boolean fullScreen;

	/**
	 * Guards showMiddleAdPlaying2 so a repeated start cannot overwrite the saved surplusTime.
	 */
	private boolean middleAdPlaying = false;
	private boolean viewsInitialized;// 初始化ad view容器时，设为true

	// ad对象当前的状态
	int adState;// 0:等待；1:显示；2：隐藏；3：停止；4:等待执行显示
	// 播放时，计算中插时间
	int alreadyShowTime;
	boolean unusedFlag;
	// 中插开始播放，设为剩余时间
	private int surplusTime = -1;
	
	/**
	 * Read only by initViews, so it must be set before the first setAdData to change the label
	 * text.
	 */
	private boolean threeDimensional;
	
	int unusedInt = 0;
	/**
	 * Chooses between setBackgroundDrawable and setBackground, which was added in API 16.
	 */
	int sdkVersion;
	
	
	
	/**
	 * Receives the SHOW_AD_TIME and HIDE_IMAGE_VIEW messages and flipRunnable; hideAd2 and the
	 * start of a middle ad remove all three.
	 */
	Handler handler;
	private Runnable flipRunnable;

	OnAdStateChangeListener adStateListener;

	/**
	 * The handler and runnable are created here with a reference to this overlay; tag stays unset
	 * on this path.
	 */
	public AdCornerOverlay(Context context) {
		super(context);
		sdkVersion = Build.VERSION.SDK_INT;
		handler = new CornerAdHandler(this);
		flipRunnable = new CornerAdFlipRunnable(this);
		this.context = context;
	}

	/**
	 * Adds the per-instance log tag and the style whose margins adjustLayoutParams2 applies.
	 */
	public AdCornerOverlay(Context context, boolean isFullScreen, AdUIStyle adUIStyle) {
		this(context);
		tag = "Player/UI/AdCornerOverlay@" + Integer.toHexString(hashCode());
		this.context = context;
		this.uiStyle = adUIStyle;
	}

	/**
	 * Called once from setAdData. Builds two hidden panels: a QR panel with the image centred and
	 * the title, divider and content stacked below it by id, and a corner panel with the ad image
	 * plus a label pinned to the top left.
	 */
	private void initViews() {
		RelativeLayout.LayoutParams layoutparams;
		Resources res = context.getResources();

		FrameLayout.LayoutParams layoutparamsqr;
		FrameLayout.LayoutParams layoutparamscon;

		// qr container
		qrContainer = new RelativeLayout(context);
		// Uses the same width and height resources as cornerImage, so both panels have the same
		// size.
		layoutparamsqr = new FrameLayout.LayoutParams(getDimenPixels(2131035252), getDimenPixels(2131035312));
		layoutparamsqr.bottomMargin = getDimenPixels(2131035181);
		qrContainer.setBackgroundColor(Color.parseColor("#242c2e"));		
		qrContainer.setVisibility(View.GONE);
		addView(qrContainer, layoutparamsqr);

		qrImage = new ImageView(context);
		layoutparams = new RelativeLayout.LayoutParams(getDimenPixels(2131035236), getDimenPixels(2131035236));
		layoutparams.topMargin = getDimenPixels(2131035116);
		layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		qrImage.setBackgroundColor(Color.parseColor("#FFFFFF"));
		qrImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// The id must be set before qrTitle's BELOW rule is built, because that rule reads it.
		qrImage.setId(imageIdGen.getAndIncrement());		
		qrContainer.addView(qrImage, layoutparams);
		
		qrTitle = new TextView(context);
		layoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutparams.leftMargin = getDimenPixels(2131035117);
		layoutparams.rightMargin = getDimenPixels(2131035117);
		layoutparams.topMargin = getDimenPixels(2131035113);
		layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutparams.addRule(RelativeLayout.BELOW, qrImage.getId());
		qrTitle.setEllipsize(TextUtils.TruncateAt.END);
		qrTitle.setIncludeFontPadding(false);
		qrTitle.setSingleLine(true);
		qrTitle.setTextColor(Color.parseColor("#fefefe"));
		qrTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPixels(2131035124));
		qrTitle.setId(titleIdGen.getAndIncrement());	
		qrContainer.addView(qrTitle, layoutparams);		
		
		View viewSpacer = new View(context);
		layoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getDimenPixels(2131035108));
		layoutparams.addRule(RelativeLayout.BELOW, qrTitle.getId());
		layoutparams.leftMargin = getDimenPixels(2131035117);
		layoutparams.rightMargin = getDimenPixels(2131035117);
		layoutparams.topMargin = getDimenPixels(2131035111);
		if (sdkVersion < 16)
		{
			viewSpacer.setBackgroundDrawable(loadDrawable(2130837528));
		} else
		{
			viewSpacer.setBackground(loadDrawable(2130837528));
		}
		
		viewSpacer.setId(dividerIdGen.getAndIncrement());
		qrContainer.addView(viewSpacer, layoutparams);
		
		qrContent = new TextView(context);
		layoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutparams.addRule(RelativeLayout.BELOW, viewSpacer.getId());
		layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutparams.leftMargin = getDimenPixels(2131035117);
		layoutparams.rightMargin = getDimenPixels(2131035117);
		layoutparams.topMargin = getDimenPixels(2131035111);
		qrContent.setEllipsize(TextUtils.TruncateAt.END);
		qrContent.setIncludeFontPadding(false);
		// Content wraps to at most two lines, and anything longer is cut with an ellipsis at the
		// end.
		qrContent.setMaxLines(2);
		qrContent.setTextColor(Color.parseColor("#9e9e9e"));
		qrContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPixels(2131035120));
		qrContainer.addView(qrContent, layoutparams);
		
		// corner container
		cornerContainer = new FrameLayout(context);
		layoutparamscon = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutparamscon.bottomMargin = getDimenPixels(2131035181);
		// Stays GONE until showCornerImgView makes it visible.
		cornerContainer.setVisibility(View.GONE);
		addView(cornerContainer, layoutparamscon);

		cornerImage = new ImageView(context);
		layoutparamscon = new FrameLayout.LayoutParams(getDimenPixels(2131035252), getDimenPixels(2131035312));
		cornerImage.setScaleType(ImageView.ScaleType.FIT_XY);
		cornerContainer.addView(cornerImage, layoutparamscon);

		cornerText = new TextView(context);
		layoutparamscon = new FrameLayout.LayoutParams(getDimenPixels(2131035164), getDimenPixels(2131035133));
		layoutparamscon.gravity = Gravity.TOP | Gravity.LEFT;

		cornerText.setBackgroundColor(Color.parseColor("#CC000000"));
		cornerText.setGravity(Gravity.CENTER);
		cornerText.setText(res.getString(2131099653));
		cornerText.setTextColor(Color.parseColor("#F1F1F1"));
		cornerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPixels(2131037050));

		// Halves the horizontal text scale in three-dimensional mode; views that already exist are
		// not updated.
		if(threeDimensional){
			cornerText.setTextScaleX(0.5f);
		}
		
		cornerContainer.addView(cornerText, layoutparamscon);
	}

	/**
	 * A null item is ignored, and the current ad stays as it is.
	 */
	public void setAdData(AdItem item) {
		if (LogUtils.mIsDebug)
			LogUtils.d(tag, "setAdData(" + item + ")");
		if (item != null) {
			if (!viewsInitialized) 
			{
				initViews();
				viewsInitialized = true;
			}
			// Runs before adItem is replaced, so onAdHide reports the previous ad and its pending
			// timers are dropped; adState ends at 2, or at 4 if the new image URL is non-empty.
			hideAd2();
			adItem = item;
			adjustLayoutParams2();
			setCornerAdInfo2();
			zoomView2();
		}
	}

	public void setAdStateChangeListener(OnAdStateChangeListener l) {
		this.adStateListener = l;
	}

	/**
	 * A repeated start while a middle ad is already playing does nothing.
	 */
	public void showMiddleAdPlaying2() {
		if (LogUtils.mIsDebug)
			LogUtils.d(tag, "showMiddleAdPlaying()");
		if (!middleAdPlaying) {
			middleAdPlaying = true;
			notifyMiddleAd2(true);
		}
	}

	/**
	 * There is no guard here; if surplusTime still holds its reset value of -1,
	 * notifyMiddleAd2(false) hides the ad.
	 */
	public void showMiddleAdEnd2() {
		if (LogUtils.mIsDebug)
			LogUtils.d(tag, "showMiddleAdEnd()");
		middleAdPlaying = false;
		notifyMiddleAd2(false);
	}

	/**
	 * Does nothing before the views exist. Otherwise it sets adState to 2, notifies the listener
	 * for the current item, clears the bitmaps and counters, hides both panels and this overlay,
	 * and drops all pending handler work.
	 */
	public void hideAd2() {
		if (LogUtils.mIsDebug)
			LogUtils.d(tag, ">> hideAd()");
		if (viewsInitialized) {
			adState = 2;
			if (animViewFirst != null && animViewSecond != null) {
				animViewFirst.clearAnimation();
				animViewSecond.clearAnimation();
			}
			// The listener is told before adItem is cleared below.
			if (null != adStateListener && null != adItem) {
				adStateListener.onAdHide(AdItem.AdType.CORNER, adItem.getId(), adItem.getImageUrl());
			}
			adItem = null;
			qrBitmap = null;
			imgBitmap = null;
			middleAdPlaying = false;
			alreadyShowTime = 0;
			surplusTime = -1;					
			cornerContainer.setVisibility(View.GONE);
			qrContainer.setVisibility(View.GONE);
			setVisibility(View.GONE);
			qrImage.setImageBitmap(null);
			cornerImage.setImageBitmap(null);
			handler.removeMessages(SHOW_AD_TIME);
			handler.removeMessages(HIDE_IMAGE_VIEW);
			handler.removeCallbacks(flipRunnable);
			if (LogUtils.mIsDebug)
				LogUtils.d(tag, "<< hideAd()");
		}
	}

	/**
	 * Gives both panels the same fixed size anchored to the bottom; a LEFT position uses the left
	 * margin, and any other value moves the panel to the bottom right with the right margin.
	 */
	protected void adjustLayoutParams2() {
		if (LogUtils.mIsDebug)
			LogUtils.d(tag, "adjustLayoutParams()");
		int fixedWidth = (int) context.getResources().getDimension(2131035252);
		int fixedHeight = (int)context.getResources().getDimension(2131035312);

		FrameLayout.LayoutParams layoutparams;
		AdItem.PicPosition picpos;
		AdItem.QRItem.QRPosition qrpos;
		if (adItem != null) {
			picpos = adItem.getCornerImgPosition();
			layoutparams = new FrameLayout.LayoutParams(fixedWidth, fixedHeight);
			layoutparams.gravity = 80;//Gravity.bottom
			layoutparams.bottomMargin = uiStyle.getBottomMargin();
			if (picpos == AdItem.PicPosition.LEFT) {
				layoutparams.leftMargin = uiStyle.getHorizontalMargin();
			} else {
				layoutparams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				layoutparams.rightMargin = uiStyle.getHorizontalMargin();
			}
			cornerContainer.setLayoutParams(layoutparams);

			// The QR panel is placed only when the item needs a QR code; otherwise it keeps its
			// earlier layout.
			if (adItem.isNeedQR()) {
				qrpos = adItem.getQRItem().getPosition();
				layoutparams = new FrameLayout.LayoutParams(fixedWidth, fixedHeight);
				layoutparams.gravity = Gravity.BOTTOM;
				layoutparams.bottomMargin = uiStyle.getBottomMargin();
				if (qrpos == AdItem.QRItem.QRPosition.LEFT) {
					layoutparams.leftMargin = uiStyle.getHorizontalMargin();
				} else {
					layoutparams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
					layoutparams.rightMargin = uiStyle.getHorizontalMargin();
				}
				qrContainer.setLayoutParams(layoutparams);
				if (LogUtils.mIsDebug) {
					LogUtils.d(tag, "leftMargin= " + layoutparams.leftMargin + ",rightMargin= " + layoutparams.rightMargin);
				}
			}
		}
	}

	/**
	 * Outside full screen the ad is hidden entirely. During a middle ad (state 3) nothing is
	 * shown. Otherwise the hide message is scheduled after the ad duration, for example 10 s gives
	 * 10000 ms, and the one-second tick is scheduled too.
	 */
	final void showCornerImgView() {
		if (LogUtils.mIsDebug)
			LogUtils.d(tag, "showCornerImgView mIsFullScreen=" + fullScreen);
		if (!fullScreen) {
			hideAd2();
		} else {
			if (qrContainer.isShown()) {
				qrContainer.setVisibility(View.GONE);
			}
			if (adState != 3) {
				adState = 1;
				handler.sendMessageDelayed(handler .obtainMessage(HIDE_IMAGE_VIEW), adItem.getDuration() * 1000);
				handler.sendMessageDelayed(handler.obtainMessage(SHOW_AD_TIME),1000);

				cornerContainer.setVisibility(View.VISIBLE);
				setVisibility(View.VISIBLE);
				if (null != adStateListener && null != adItem) {
					adStateListener.onAdShow(AdItem.AdType.CORNER, adItem.getId(),	adItem.getImageUrl());
				}
				// Called last because it needs adState 1; if both bitmaps are present, it replaces
				// the hide message just sent with the flip.
				showCornerAdInfoContainer2();
			}
		}
	}

	/**
	 * State 4 marks the image as waiting to display; the load goes through the shared handler.
	 */
	private void setCornerAdInfo2() {
		if (LogUtils.mIsDebug)
			LogUtils.d(tag, "setCornerAdInfo()");
		url = adItem.getImageUrl();
		if (!StringArrayUtils.isEmpty(new String[] { url })) {
			adState = 4;
			updateImageView(cornerImage, url, handler);
		}
	}

	/**
	 * On start, the remaining seconds go into surplusTime. Example: duration 10, QR duration 5,
	 * alreadyShowTime 18 with the corner panel shown: 18 % 15 = 3, so surplusTime = 7; with the QR
	 * panel shown at 23: 15 - 8 = 7. If neither panel is shown, surplusTime keeps its earlier
	 * value. isShown also needs this overlay to be visible, so the overlay is made INVISIBLE only
	 * after these checks and VISIBLE again before them when resuming.
	 */
	private void notifyMiddleAd2(boolean start) {
		if (LogUtils.mIsDebug)
			LogUtils.d(tag, "notifyMiddleAd(" + start + ")");
		if (adItem != null) {
			if (start) {
				// An image that was never displayed has no elapsed time, so the count restarts at
				// zero.
				if (adState == 4)
					alreadyShowTime = 0;
				adState = 3;
				if (cornerContainer.isShown()) {
					if (qrBitmap == null || !adItem.isNeedQR()) {
						surplusTime = adItem.getDuration() - alreadyShowTime;
					} else {
						surplusTime = adItem.getDuration()
								- (alreadyShowTime % (adItem.getDuration() + adItem.getQRItem().getDuration()));
					}
				} else if (qrContainer.isShown()) {
					surplusTime = adItem.getDuration() + adItem.getQRItem().getDuration()
							- (alreadyShowTime % (adItem.getDuration() + adItem.getQRItem().getDuration()));
				}
				handler.removeMessages(SHOW_AD_TIME);
				handler.removeMessages(HIDE_IMAGE_VIEW);
				handler.removeCallbacks(flipRunnable);
				setVisibility(View.INVISIBLE);
				if (LogUtils.mIsDebug)
					LogUtils.d(tag, "notifyMiddleAd mSurplusTime=" + surplusTime + ", alreadyShowTime=" + alreadyShowTime);
			} else {
				// Ends the ad when no time remains, when nothing was shown (alreadyShowTime 0) or
				// when it was already hidden; otherwise it schedules the hide or the flip after
				// surplusTime seconds.
				if ((surplusTime <= 0) || (alreadyShowTime <= 0) || adState == 2) {
					hideAd2();
				} else {
					setVisibility(View.VISIBLE);
					adState = 1;
					if (cornerContainer.isShown()) {
						if (qrBitmap == null || !adItem.isNeedQR()) {
							if (LogUtils.mIsDebug)
								LogUtils.d(tag, "notifyMiddleAd() postDelayed");
							handler.sendEmptyMessageDelayed(HIDE_IMAGE_VIEW,surplusTime * 1000);
							handler.sendMessageDelayed(handler .obtainMessage(SHOW_AD_TIME), 1000);
						} else {
							if (LogUtils.mIsDebug)
								LogUtils.d(tag, "notifyMiddleAd() postDelayed QR");
							handler.postDelayed(flipRunnable, surplusTime * 1000);
							handler.sendMessageDelayed(handler .obtainMessage(SHOW_AD_TIME),1000);
						}
					}
					else if (qrContainer.isShown()) {
						if (LogUtils.mIsDebug)
							LogUtils.d(tag, "notifyMiddleAd() postDelayed container");
						handler.postDelayed(flipRunnable, surplusTime*1000);
						handler.sendMessageDelayed(handler.obtainMessage(SHOW_AD_TIME), 1000);
					}
				}
			}
		}
	}

	/**
	 * Returns early when the view is null or the URL is empty; otherwise it reports onObjLoading
	 * and loads the image asynchronously, with a callback that holds this overlay, the handler and
	 * the target view.
	 */
	private void updateImageView(ImageView imageView, String url, Handler handler) {
		ImageRequest request = null;
		if (imageView == null) {
			if (LogUtils.mIsDebug) {
				LogUtils.w(tag, "updateImageView: ImageView is null");
			}
			return;
		}
		if (StringArrayUtils.isEmpty(new String[] { url })) {
			if (LogUtils.mIsDebug) {
				LogUtils.w(tag, "updateImageView: no new logo url, return");
			}
			return;
		}
		if (null != adStateListener && null != adItem) {
			adStateListener.onObjLoading(AdItem.AdType.CORNER, adItem.getId(),	adItem.getImageUrl());
		}
		request = new ImageRequest(url);
		ImageProviderApi.getImageProvider().loadImage(request, new CornerImageLoadCallback(this, handler, imageView));
	}

	/**
	 * Stores the bitmap and tries the flip setup again, so it works whichever of the two bitmaps
	 * arrives last.
	 */
	public void setQRBitmap(Bitmap bitmap, AdItem item) {
		qrBitmap = bitmap;
		showCornerAdInfoContainer2();
	}

	/**
	 * Arms the flip only with both bitmaps, state 1, an item and a flip count above zero. It then
	 * fills the QR panel and swaps the pending hide for flipRunnable after the duration, for
	 * example 8 s gives 8000 ms.
	 */
	private void showCornerAdInfoContainer2() {
		if (qrBitmap != null && imgBitmap != null && adState == 1 && adItem != null && adItem.getFlipTimes() > 0) {
			qrImage.setImageBitmap(qrBitmap);
			qrTitle.setText(adItem.getQRItem().getTitle());
			qrContent.setText(adItem.getQRItem().getContent());
			handler.removeMessages(HIDE_IMAGE_VIEW);
			handler.postDelayed(flipRunnable, adItem.getDuration() * 1000);
			if (LogUtils.mIsDebug)
				LogUtils.d(tag, "showCornerAdInfoContainer() postDelayed");
		}
		if (LogUtils.mIsDebug)
			LogUtils.d(tag, "showCornerAdInfoContainer() mQRBitmap=" + qrBitmap + ", mImgBitmap=" + imgBitmap);
	}
	
	private int getDimenPixels(int id)
	{
		return context.getResources().getDimensionPixelSize(id);
	}
	
	private Drawable loadDrawable(int id)
	{
		return context.getResources().getDrawable(id);
	}
	
	
	/**
	 * Only true changes the flag; false leaves it as it was.
	 */
	public void setThreeDimensional(boolean threeDimensional){
		if (threeDimensional) {
			this.threeDimensional = true;
		}
	}
	

	/**
	 * Leaving full screen hides the current ad; the zoom takes effect on the next setAdData
	 * through zoomView2.
	 */
	public void switchScreen(boolean fullscreen, float zoomratio) {		
		Thread.currentThread();
		this.fullScreen = fullscreen;
		this.zoomRatio = zoomratio;
		if (!fullScreen) {
			hideAd2();
		}
	}

	/**
	 * Every size is recomputed from the base resource value rather than the current one, so
	 * repeated calls do not compound; for example, a base of 200 px at ratio 0.5 becomes 100 px.
	 * The bottom margins set here replace the uiStyle margins from adjustLayoutParams2.
	 */
	private void zoomView2() {
		if (fullScreen && zoomRatio < 1) {
			if (LogUtils.mIsDebug) {
				LogUtils.w(tag, "zoomView()");
			}
			
			//calculate margin leftmargin rightmargin topmargin bottommargin 
						
			FrameLayout.LayoutParams layoutParams = null;			
			layoutParams = (FrameLayout.LayoutParams) qrContainer.getLayoutParams();
			layoutParams.width = (int) (getDimenPixels(2131035252) * zoomRatio);
			layoutParams.height = (int) (getDimenPixels(2131035312)* zoomRatio);
			layoutParams.bottomMargin = (int) (getDimenPixels(2131035181) * zoomRatio);
			qrContainer.setLayoutParams(layoutParams);

			RelativeLayout.LayoutParams layoutParams2 = null;
			layoutParams2 = (RelativeLayout.LayoutParams) qrImage.getLayoutParams();
			layoutParams2.width = (int) (getDimenPixels(2131035236) * zoomRatio);
			layoutParams2.height = (int) (getDimenPixels(2131035236)* zoomRatio);
			layoutParams2.topMargin = (int) (getDimenPixels(2131035116) * zoomRatio);
			qrImage.setLayoutParams(layoutParams2);
			
			layoutParams2 = null;
			layoutParams2 = (RelativeLayout.LayoutParams) qrTitle.getLayoutParams();
			layoutParams2.leftMargin = (int) (getDimenPixels(2131035117) * zoomRatio);
			layoutParams2.rightMargin = (int) (getDimenPixels(2131035117) * zoomRatio);
			layoutParams2.topMargin = (int) (getDimenPixels(2131035113) * zoomRatio);			
			qrTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPixels(2131035124) * zoomRatio);
			qrTitle.setLayoutParams(layoutParams2);
			
			layoutParams2 = null;
			layoutParams2 = (RelativeLayout.LayoutParams) qrContent.getLayoutParams();
			layoutParams2.leftMargin = (int) (getDimenPixels(2131035117) * zoomRatio);
			layoutParams2.rightMargin = (int) (getDimenPixels(2131035117) * zoomRatio);
			layoutParams2.topMargin = (int) (getDimenPixels(2131035111) * zoomRatio);			
			qrContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPixels(2131035120) * zoomRatio);
			qrContent.setLayoutParams(layoutParams2);
			
			FrameLayout.LayoutParams layoutParams3 = null;
			layoutParams3 = (FrameLayout.LayoutParams) cornerContainer.getLayoutParams();					
			// Keeps the horizontal gravity chosen in adjustLayoutParams2 and anchors to the bottom.
			// The side margins set there remain.
			layoutParams3.gravity = Gravity.BOTTOM | (layoutParams3.gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
			layoutParams3.bottomMargin = (int) (getDimenPixels(2131035181) * zoomRatio);
			cornerContainer.setLayoutParams(layoutParams3);
			
			layoutParams3 = null;
			layoutParams3 = (FrameLayout.LayoutParams) cornerImage.getLayoutParams();					
			layoutParams3.width = (int) (getDimenPixels(2131035252) * zoomRatio);
			layoutParams3.height = (int) (getDimenPixels(2131035312) * zoomRatio);
			cornerImage.setLayoutParams(layoutParams3);

			layoutParams3 = null;
			layoutParams3 = (FrameLayout.LayoutParams) cornerText.getLayoutParams();					
			layoutParams3.width = (int) (getDimenPixels(2131035164) * zoomRatio);
			layoutParams3.height = (int) (getDimenPixels(2131035133) * zoomRatio);
			cornerText.setLayoutParams(layoutParams3);
			
			
			cornerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPixels(2131037050) * zoomRatio);
		}

	}

	/**
	 * Message codes posted to handler and removed by these values in hideAd2 and notifyMiddleAd2.
	 */
	private static final int SHOW_AD_TIME = 7;
	private static final int HIDE_IMAGE_VIEW = 6;
}
