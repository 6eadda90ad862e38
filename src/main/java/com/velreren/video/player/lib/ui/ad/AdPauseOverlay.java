/*
 * Builds and drives a pause-ad overlay with two alternative panels and a tip line placed below
 * whichever panel is active. One panel is a plain image frame with a corner hint label. The other
 * is a QR panel: a background image with an info box beside it holding a QR bitmap, a title, a
 * divider and a description. The first non-null setAdData builds every view, stores the item,
 * resizes everything by ratio and, for non-QR items, starts the image load; setQRBitmap later
 * fills the QR panel for that same item. showAdView2 picks the panel by isNeedQR and notifies
 * listeners, hidePauseAd2 hides everything and clears bitmaps, and applyScale changes ratio and
 * reapplies every size.
 */
package com.velreren.video.player.lib.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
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

import com.velreren.imageprovider.ImageProviderApi;
import com.velreren.imageprovider.base.ImageRequest;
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
 *	Implementation of a overlay to show pause ad pics
 */
public class AdPauseOverlay extends RelativeLayout {
	/**
	 * Set only by the three-argument constructor; the single-argument constructor leaves it null.
	 */
	String logTag;

	private Context context;
	
	/**
	 * Written as STATE_SHOW by setStateShown and as STATE_HIDE by hidePauseAd2.
	 */
	int state;
	private static int STATE_HIDE = 2;
	/**
	 * Evaluates to 2 - 1 = 1; STATE_HIDE is declared above, so it is already initialised when this
	 * runs.
	 */
	static int STATE_SHOW = AdPauseOverlay.STATE_HIDE - 1;
	
	/**
	 * Unscaled panel sizes, each the background drawable's padding plus a style dimension;
	 * updateOverlay3 multiplies them by ratio.
	 */
	private int frameWidth;
	private int frameHeight;
	private int qrWidth;
	private int qrHeight;
	private int infoWidth;
	private int infoHeight;
	/**
	 * Scale factor for every size and text size; 1.0 from the constructor until applyScale sets
	 * it.
	 */
	private float ratio;
	
	/**
	 * Gate checked by showAdView2; true by default and changed through setEnableShow.
	 */
	private boolean adEnabled;
	private boolean scaleEnabled;
	AdItem adItem;
	/**
	 * Becomes true once initView3 has run; updateOverlay3, hidePauseAd2 and isPauseAdShow3 do
	 * nothing with the views until then.
	 */
	private boolean initialized;
	/**
	 * Halves panel widths and squeezes text to half width. The text scaling is applied only while
	 * views are built, so this must be set before the first setAdData.
	 */
	private boolean threeDimensional;
	private PauseShowListener pauseShowListener;
	OnAdStateChangeListener adStateListener;
	
	String imageUrl;
	int sdkVersion;
	private AdUIStyle uiStyle;
	private IPlayerLibProfile playerProfile;
	/**
	 * Static counters shared by all overlays hand out view ids with getAndIncrement. The RIGHT_OF
	 * and BELOW rules in this class point at these ids.
	 */
	private final static AtomicInteger bgImageIdSeq =  new AtomicInteger(38043);
	private final static AtomicInteger qrBitmapIdSeq =  new AtomicInteger(38044);
	private final static AtomicInteger titleIdSeq =  new AtomicInteger(38045);
	private final static AtomicInteger dividerIdSeq =  new AtomicInteger(38046);
	private final static AtomicInteger containerIdSeq =  new AtomicInteger(38047);
	private final static AtomicInteger rootIdSeq =  new AtomicInteger(38042);

	/**
	 * Created in the constructor, each wrapping this overlay.
	 */
	public OnClickListener dismissClickListener;
	public OnClickListener qrClickListener;

	/**
	 * Padding of the QR background drawable, kept so updateOverlay3 can rescale the QR hint
	 * margins from it.
	 */
	private int bgPaddingTop;
	private int bgPaddingLeft;
	
	/**
	 * Background image of the QR panel; setQRBitmap loads the ad image into it.
	 */
	private ImageView qrImage;
	private ImageView pauseImage;
	/**
	 * Shows the QR code bitmap passed to setQRBitmap.
	 */
	private ImageView qrBitmapView;

	/**
	 * Centred under the active panel; its text depends on the session id read in initTipView.
	 */
	private TextView tipView;
	private TextView hintView;
	RelativeLayout qrContainer;
	private TextView titleView;
	private TextView descView;
	private TextView qrHintView;
	
	private RelativeLayout infoContainer;
	FrameLayout imageContainer;
	
	/**
	 * The tip is built last, after both containers have their ids, and everything starts hidden
	 * until showAdView2 decides what to reveal.
	 */
	private void initView3() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "initView()");
		}
		this.initPauseFrame(); 
		this.initQrView();
		// Kept for the pingback parameters built in sendPauseShowPingback3.
		this.playerProfile = PlayerManager.getInstance().getPlayerLibProfile();
		this.initTipView();
		this.setVisibility(View.GONE);
	}

	/**
	 * Example: background padding of 10 on the left and right plus a horizontal style padding of
	 * 400 gives a width of 420, or 210 in 3D mode.
	 */
	private void initPauseFrame() {
		this.imageContainer = new FrameLayout(context);
		
		// View.setBackground exists only from API 16; older versions need setBackgroundDrawable.
		if (this.sdkVersion < 16) {
			this.imageContainer.setBackgroundDrawable(loadDrawable(2130837507));
		} else {
			this.imageContainer.setBackground(loadDrawable(2130837507));
		}
		
		// getBgDrawablePaddings2 reads the drawable's own padding, or zeros when there is no
		// drawable.
		Rect rect = getBgDrawablePaddings2(loadDrawable(2130837507)); 
		int paddingBottom = rect.bottom;
		int paddingTop = rect.top;
		int paddingLeft = rect.left;
		int paddingRight = rect.right;
		
		this.frameHeight = paddingBottom + this.uiStyle.getVerticalPadding() + paddingTop;
		this.frameWidth  = paddingRight + this.uiStyle.getHorizontalPadding() + paddingLeft;
		int margin = this.uiStyle.getTopMargin();

		// The width passed here is replaced just below by the full or halved value.
		LayoutParams layoutParams = 
			new RelativeLayout.LayoutParams(this.frameWidth, this.frameHeight);
		if (this.threeDimensional) {
			layoutParams.width = this.frameWidth / 2;
		} else {
			layoutParams.width = this.frameWidth;
		}
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.topMargin = margin;
		
		// adjustTipPosition2 anchors the tip BELOW this id for non-QR items.
		this.imageContainer.setId(containerIdSeq.getAndIncrement());
		this.imageContainer.setLayoutParams(layoutParams);
		this.imageContainer.setVisibility(View.GONE);
		
		this.pauseImage = new ImageView(context);
		// The image fills the whole frame; FIT_XY stretches it without keeping its aspect ratio.
		FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		this.pauseImage.setScaleType(ImageView.ScaleType.FIT_XY);
		this.imageContainer.addView(pauseImage, frame);

		hintView = new TextView(context);
		FrameLayout.LayoutParams hintParam = new FrameLayout.LayoutParams(getDimenPx(2131034564), 
				getDimenPx(2131034565));
		// The hint sits in the frame's top-left corner, over the image; #cc000000 is black at
		// about 80% opacity.
		hintParam.gravity = Gravity.TOP | Gravity.LEFT;
		hintView.setBackgroundColor(Color.parseColor("#cc000000"));
		hintView.setText(context.getResources().getString(2131099653));
		hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPx(2131034566));
		hintView.setGravity(Gravity.CENTER);
		hintView.setTextColor(Color.parseColor("#F1F1F1"));
		this.imageContainer.addView(hintView, hintParam);
		// Compresses glyphs horizontally to match the halved widths used in 3D mode.
		if (this.threeDimensional == true) {
			hintView.setTextScaleX(0.5f);
		}
		
		addView(imageContainer);
	}

	/**
	 * Layout chain: the info box sits RIGHT_OF the QR background, and inside it the QR bitmap
	 * comes first, then the title BELOW it, the divider BELOW the title and the description BELOW
	 * the divider.
	 */
	private void initQrView() {
		this.qrContainer = new RelativeLayout(context);
		qrContainer.setVisibility(View.GONE);
		
		this.qrImage = new ImageView(context);
		if (this.sdkVersion < 16) { 
			this.qrImage.setBackgroundDrawable(loadDrawable(2130837509));
		} else {
			this.qrImage.setBackground(loadDrawable(2130837509));
		}
		
		Rect rect = getBgDrawablePaddings2(loadDrawable(2130837509)); 
		int paddingBottom = rect.bottom;
		// Stored in fields rather than locals because updateOverlay3 reuses them.
		this.bgPaddingTop = rect.top;
		this.bgPaddingLeft = rect.left;
		int paddingRight = rect.right;

		this.qrHeight = this.uiStyle.getVerticalPadding() + paddingBottom + bgPaddingTop;
		this.qrWidth  = this.uiStyle.getHorizontalPadding() + paddingRight + bgPaddingLeft;
		
		LayoutParams bgParam = new RelativeLayout.LayoutParams(this.qrWidth, this.qrHeight);
		if (this.threeDimensional) {
			bgParam.width = this.qrWidth / 2;
		} else {
			bgParam.width = this.qrWidth;
		}
		this.qrImage.setLayoutParams(bgParam);
		this.qrImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// The id must be set before infoParam's RIGHT_OF rule reads qrImage.getId() further down.
		this.qrImage.setId(bgImageIdSeq.getAndIncrement());
		qrContainer.addView(this.qrImage);

		qrHintView = new TextView(context);
		LayoutParams hintParam = new RelativeLayout.LayoutParams(getDimenPx(2131034564), 
				getDimenPx(2131034565));
		// Offsetting by the background padding places the hint inside the drawable's padded area.
		hintParam.leftMargin = bgPaddingLeft;
		hintParam.topMargin  = bgPaddingTop;
		qrHintView.setBackgroundColor(Color.parseColor("#CC000000"));
		qrHintView.setText(context.getResources().getString(2131099653));
		qrHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPx(2131034566));
		qrHintView.setGravity(Gravity.CENTER);
		qrHintView.setTextColor(Color.parseColor("#F1F1F1"));
		qrContainer.addView(qrHintView, hintParam);
		
		this.infoContainer = new RelativeLayout(context);
		if (this.sdkVersion < 16) {
			this.infoContainer.setBackgroundDrawable(loadDrawable(2130837510));
		} else {
			this.infoContainer.setBackground(loadDrawable(2130837510));
		}

		rect = getBgDrawablePaddings2(loadDrawable(2130837510)); 
		paddingBottom = rect.bottom;
		int paddingTop = rect.top;
		int paddingLeft = rect.left;
		paddingRight = rect.right;
		
		this.infoHeight = this.uiStyle.getVerticalPadding() + paddingBottom + paddingTop;
		// Width comes from the info left-margin style value, not the horizontal padding used for
		// the other two panels.
		this.infoWidth  = this.uiStyle.getInfoLeftMargin() + paddingRight + paddingLeft;

		LayoutParams infoParam = new RelativeLayout.LayoutParams(this.infoWidth, this.infoHeight);
		if (this.threeDimensional) {
			infoParam.width = this.infoWidth / 2;
		} else {
			infoParam.width = this.infoWidth;
		}
		infoParam.topMargin = getDimenPx(2131034586);
		infoParam.addRule(RelativeLayout.RIGHT_OF, qrImage.getId());
		this.infoContainer.setLayoutParams(infoParam);

		qrContainer.addView(this.infoContainer);
		this.qrBitmapView = new ImageView(context);
		RelativeLayout.LayoutParams qrParam = 
			new RelativeLayout.LayoutParams(getDimenPx(2131034569), getDimenPx(2131034570));
		qrParam.leftMargin = getDimenPx(2131034571);
		qrParam.rightMargin = getDimenPx(2131034572);
		qrParam.topMargin = getDimenPx(2131034601);
		this.qrBitmapView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		this.qrBitmapView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Needed before titleParam's BELOW rule refers to it.
		this.qrBitmapView.setId(qrBitmapIdSeq.getAndIncrement());
		this.infoContainer.addView(this.qrBitmapView, qrParam);

		RelativeLayout.LayoutParams titleParam = 
			new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParam.addRule(RelativeLayout.BELOW, this.qrBitmapView.getId());
		titleParam.leftMargin = getDimenPx(2131034574);
		titleParam.rightMargin = getDimenPx(2131034575);
		titleParam.topMargin = getDimenPx(2131034602);
		
		this.titleView = new TextView(context);
		// The title stays on one line and is cut with an ellipsis at the end.
		this.titleView.setEllipsize(TextUtils.TruncateAt.END);
		this.titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		this.titleView.setSingleLine(true);
		this.titleView.setTextColor(Color.parseColor("#F1F1F1"));
		this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPx(2131034577));
		this.titleView.setId(titleIdSeq.getAndIncrement());
		this.infoContainer.addView(this.titleView, titleParam);

		View divider = new View(context);
		
		RelativeLayout.LayoutParams dividerParam = 
			new RelativeLayout.LayoutParams(getDimenPx(2131034578), getDimenPx(2131035108));
		dividerParam.leftMargin = getDimenPx(2131034579);
		dividerParam.rightMargin = getDimenPx(2131034580);
		dividerParam.topMargin = getDimenPx(2131034581);
		dividerParam.addRule(RelativeLayout.BELOW, this.titleView.getId());
		if (this.sdkVersion < 16) {
			divider.setBackgroundDrawable(loadDrawable(2130837528));
		} else {
			divider.setBackground(loadDrawable(2130837528));
		}
		// The description's BELOW rule refers to this id.
		divider.setId(dividerIdSeq.getAndIncrement());
		this.infoContainer.addView(divider, dividerParam);

		descView = new TextView(context);
		
		RelativeLayout.LayoutParams descParam = 
			new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		descParam.addRule(RelativeLayout.BELOW, divider.getId());
		descParam.leftMargin  = getDimenPx(2131034582);
		descParam.rightMargin = getDimenPx(2131034583);
		descParam.topMargin = getDimenPx(2131034584);
		descView.setEllipsize(TextUtils.TruncateAt.END);
		
		descView.setGravity(Gravity.FILL_HORIZONTAL);
		descView.setIncludeFontPadding(false);
		// The description is capped at two lines, ending in an ellipsis.
		descView.setMaxLines(2);
		descView.setTextColor(Color.parseColor("#A5A5A5"));
		descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPx(2131034585));
		infoContainer.addView(descView, descParam);

		RelativeLayout.LayoutParams qrFrameParam = 
			new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The QR panel gets the same centred top margin as the image frame, so whichever one is
		// shown appears in the same place.
		qrFrameParam.topMargin = this.uiStyle.getTopMargin();
		qrFrameParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// adjustTipPosition2 anchors the tip BELOW this id for QR items.
		qrContainer.setId(rootIdSeq.getAndIncrement());
		qrContainer.setLayoutParams(qrFrameParam);
		addView(qrContainer);
		
		if (threeDimensional == true) {
			titleView.setTextScaleX(0.5f);
			descView.setTextScaleX(0.5f);
			qrHintView.setTextScaleX(0.5f);
		}
	}
	
	public void setStateShown(){
		this.state = STATE_SHOW;
	}
	
	/**
	 * A null item is ignored. adItem must be assigned before updateOverlay3, because
	 * adjustTipPosition2 reads it to choose the tip's anchor.
	 */
	public void setAdData(AdItem adItem){
		if(LogUtils.mIsDebug){
			LogUtils.d(logTag, "setAdData() adItem=" + adItem);
		}
		if (adItem != null) {
			if (this.initialized == false) {
				initView3();
				this.initialized = true;
			}
			this.adItem = adItem;
			updateOverlay3();
			setPauseAdInfo(adItem);
		}
	}
	
	/**
	 * Each size is its base value times ratio, truncated by the int cast, and -1 keeps the current
	 * field. Example: frameWidth 420 in 3D mode with ratio 1.5 gives 210 * 1.5 = 315.
	 */
	private void updateOverlay3() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(logTag, "updateOverlay() mRatio=" + this.ratio);
		}
		if (this.initialized == false) {
			// call setAdData before
			return;
		} else {
			updateRelativeViewSize(imageContainer, 
					(int)((threeDimensional ? frameWidth / 2 : frameWidth) * ratio), (int)(frameHeight * ratio), -1, (int)(uiStyle.getTopMargin() * ratio), -1, -1, -1);
			
			// hintView is the only child of the FrameLayout, so it needs the FrameLayout variant.
			updateFrameViewSize(hintView, 
					(int)(getDimenPx(2131034564) * ratio), (int)(getDimenPx(2131034565) * ratio), 
					-1,-1,-1,-1, (int)(getDimenPx(2131034566) * ratio));
			
			// The non-TextView calls pass -1 for text size; updateRelativeViewSize uses it only
			// for TextViews.
			updateRelativeViewSize(qrImage, 
					(int)((threeDimensional ? qrWidth / 2 : qrWidth)* ratio), (int)(qrHeight * ratio), 
					-1,-1,-1,-1,-1);
			
			// In 3D mode the QR bitmap's width is halved; its height and left, top and right
			// margins are only scaled.
			updateRelativeViewSize(qrBitmapView, 
					(int)((threeDimensional ? getDimenPx(2131034569) / 2 : getDimenPx(2131034569)) * ratio), 
					(int)(getDimenPx(2131034570) * ratio), 
					(int)(getDimenPx(2131034571) * ratio), 
					(int)(getDimenPx(2131034601) * ratio), 
					(int)(getDimenPx(2131034572) * ratio), 
					-1, -1);
			
			updateRelativeViewSize(qrHintView, 
					(int)(getDimenPx(2131034564) * ratio), (int)(getDimenPx(2131034565)* ratio), 
					(int)(bgPaddingLeft * ratio), (int)(bgPaddingTop * ratio), -1, -1, (int)(getDimenPx(2131034566) * ratio));
			
			updateRelativeViewSize(infoContainer, (int)((threeDimensional ? this.infoWidth / 2 : this.infoWidth)* ratio), (int)(infoHeight * ratio), 
					-1, (int)(getDimenPx(2131034586) * ratio), 
					-1, -1, -1);

			updateRelativeViewSize(titleView, -1, -1, 
					(int)(getDimenPx(2131034574) * ratio), (int)(getDimenPx(2131034602) * ratio), 
					(int)(getDimenPx(2131034575) * ratio), -1, (int)(getDimenPx(2131034577) * ratio));
			
			updateRelativeViewSize(descView, -1, -1, 
					(int)(getDimenPx(2131034582) * ratio), (int)(getDimenPx(2131034584) * ratio), 
					(int)(getDimenPx(2131034583) * ratio), -1, (int)(getDimenPx(2131034585) * ratio));
			// Runs last so the tip's anchor and size follow the freshly resized panels.
			adjustTipPosition2();
		}
	}
	
	/**
	 * Only items without QR and with a non-empty URL load into pauseImage here; QR items load
	 * their image in setQRBitmap once the QR bitmap arrives.
	 */
	private void setPauseAdInfo(AdItem adItem) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "setPauseAdInfo(" + adItem + ")");
		}
		this.imageUrl = this.adItem.getImageUrl();
		if(!StringArrayUtils.isEmpty(new String[] {this.imageUrl}) && !this.adItem.isNeedQR()) {
			loadImageInto(pauseImage, this.imageUrl, imageContainer.getHandler());
			if (LogUtils.mIsDebug) {
				LogUtils.d(this.logTag, "setPauseAdInfo() pasueAd without QR");
			}
		}
	}
	
	/**
	 * Returns silently for a null view or an empty URL. Otherwise it reports onObjLoading and
	 * starts the request, and PauseImageLoadCallback receives this overlay, the handler and the
	 * target view.
	 */
	private void loadImageInto(final ImageView imageView, String imageUrl, Handler handler) {
		if (imageView == null) {
			if (LogUtils.mIsDebug) {
				LogUtils.w(this.logTag, "updateImageView: ImageView is null");
			}
			return;
		}
		if (TextUtils.isEmpty(imageUrl)) {
			if (LogUtils.mIsDebug) {
				LogUtils.w(this.logTag, "updateImageView: no new logo url, return");
			}
			return;
		}
		if (LogUtils.mIsDebug) {
			LogUtils.w(this.logTag, "updateImageView: view=" + imageView);
		}
		if (this.adStateListener != null && this.adItem != null) {
			this.adStateListener.onObjLoading(AdItem.AdType.PAUSE, this.adItem.getId(), 
					this.adItem.getImageUrl());
		}
		ImageRequest request = new ImageRequest(imageUrl);
		ImageProviderApi.getImageProvider().loadImage(request, new PauseImageLoadCallback(this, handler, imageView));
	}
	
	/**
	 * state is set even before the views exist. onAdHide fires only if the overlay was showing, so
	 * the check must come before the visibility is set to GONE; afterwards isPauseAdShow3 would
	 * return false.
	 */
	public void hidePauseAd2() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "hidePauseAd()");
		}
		this.state = STATE_HIDE;
		if (this.initialized == false) {
			// call setAdData before 
			return;
		} else {
			if (this.adStateListener != null && 
					this.adItem != null && 
					isPauseAdShow3() == true) { 
				this.adStateListener.onAdHide(AdItem.AdType.PAUSE, this.adItem.getId(), 
						this.adItem.getImageUrl());
			}
			this.qrContainer.setVisibility(View.GONE);
			this.imageContainer.setVisibility(View.GONE);
			this.tipView.setVisibility(View.GONE);
			this.setVisibility(View.GONE);
			// Clearing the three image views drops their references to the loaded bitmaps.
			qrImage.setImageBitmap(null);
			pauseImage.setImageBitmap(null);
			qrBitmapView.setImageBitmap(null);
		}
	}

	/**
	 * Requires a prior setAdData with a non-null item, because adItem and the containers are
	 * dereferenced here without checks.
	 */
	final void showAdView2() {
		if (LogUtils.mIsDebug) {
			LogUtils.e(this.logTag, ">> showAdView() mEnable=" + this.adEnabled);
		}
		if (this.adEnabled == true) {
			// Exactly one of the two panels is made visible, chosen by whether the item needs QR.
			if(adItem.isNeedQR()){
				qrContainer.setVisibility(View.VISIBLE);
				this.imageContainer.setVisibility(View.GONE);
			}else{
				this.imageContainer.setVisibility(View.VISIBLE);
				qrContainer.setVisibility(View.GONE);
			}
			// The tip is shown only when initTipView produced text, which needs a non-empty
			// session id.
			if (tipView.getText() != null
					&& !tipView.getText().equals("")) {
				tipView.setVisibility(View.VISIBLE);
			} else {
				tipView.setVisibility(View.GONE);
			}
			// onShow is called before this overlay itself becomes visible.
			if (this.pauseShowListener != null) {
				this.pauseShowListener.onShow();
			}
			this.setVisibility(View.VISIBLE);
			if (LogUtils.mIsDebug) {
				LogUtils.e(this.logTag, "<< showAdView()");
			}
			
			if (this.adStateListener != null && this.adItem != null) {
				this.adStateListener.onAdShow(AdItem.AdType.PAUSE, this.adItem.getId(), 
						this.adItem.getImageUrl());
				sendPauseShowPingback3();
			}
		}
	}
	
	/**
	 * Sends a page-show event as ten positional strings, with the profile-derived parameter in the
	 * eighth slot.
	 */
	private void sendPauseShowPingback3() {
		if (LogUtils.mIsDebug) {
			LogUtils.e(this.logTag, "sendPauseShowPingback()");
		}
		
		String reason = PlayerAppUtils.getPingBackParam(this.playerProfile);
		QiyiPingBack2.get().pageShow(new String[] {
            "1", 
            "", 
            "player", 
            "", 
            "", 
            "", 
            "",
            reason, 
            "",
            "pause_ad"});
	}
		
	/**
	 * Drawable.getPadding writes the drawable's padding into rect; for a null drawable all four
	 * sides stay 0.
	 */
	public Rect getBgDrawablePaddings2(Drawable bgDrawable) {
		final Rect rect = new Rect();
		if (bgDrawable!= null) {
			bgDrawable.getPadding(rect);
		}
		if (LogUtils.mIsDebug) {
			LogUtils.e(this.logTag, "getBgDrawablePaddings(" + rect + ")");
		}
		return rect;
	}
	
	/**
	 * Sets defaults only. context and uiStyle, which every view-building method needs, are
	 * assigned only by the three-argument constructor.
	 */
	public AdPauseOverlay(Context context) {
		super(context);
		this.ratio = 1.0f;
		this.adEnabled = true;
		this.sdkVersion = Build.VERSION.SDK_INT;
		this.dismissClickListener = new DismissClickListener(this);
		this.qrClickListener = new QrClickListener(this);
	}
	
	public AdPauseOverlay(Context context, boolean threeDimensional, AdUIStyle uiStyle) {
		this(context);
		// The hex identity hash tells overlay instances apart in the logs.
		logTag = "Player/UI/AdPauseOverlay@" + Integer.toHexString(hashCode());
		this.context = context;
		this.uiStyle = uiStyle;
	}

	/**
	 * Only a true argument changes the field; false leaves it as it was.
	 */
	public void setThreeDimensional(boolean enabled) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "setThreeDimensional(" + enabled + ")");
		}
		if (enabled == true) {
			this.threeDimensional = true;
		}
	}

	public void setAdStateChangeListener(OnAdStateChangeListener listener) {
		this.adStateListener = listener;
	}

	/**
	 * Accepts the bitmap only for the same item instance that is current and needs QR, so bitmaps
	 * arriving for an earlier item are dropped. A non-null adItem implies the views were built in
	 * setAdData.
	 */
	public void setQRBitmap(AdItem adItem, Bitmap bitmap) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "setQRBitmap bitmap=" + bitmap + ",mAdItem=" + this.adItem + ", item=" + adItem);
		}
		if (bitmap != null && this.adItem != null && this.adItem == adItem && adItem.isNeedQR()) {
			qrBitmapView.setImageBitmap(bitmap);
			imageUrl = adItem.getImageUrl();
			loadImageInto(qrImage, imageUrl, qrImage.getHandler());
			// The title and description come from the item's QR data.
			titleView.setText(adItem.getQRItem().getTitle());
			descView.setText(adItem.getQRItem().getContent());
		}
	}

	/**
	 * Builds a prefix, then an orange part made of the shortened session id plus a resource
	 * string, then a suffix.
	 */
	private void initTipView() {
		this.tipView = new TextView(context);
		LayoutParams tipParam;
		tipParam = new RelativeLayout.LayoutParams(getDimenPx(2131035316), getDimenPx(2131035145));
		if (this.sdkVersion < 16) {
			tipView.setBackgroundDrawable(loadDrawable(2130837527));
		} else {
			tipView.setBackground(loadDrawable(2130837527));
		}
		
		tipView.setGravity(Gravity.CENTER);
		tipView.setTextColor(Color.parseColor("#ffffff"));
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPx(2131035127));
		SpannableStringBuilder msgBuilder = new SpannableStringBuilder();
        String albumId = PlayerManager.getInstance().getSession().getId();
        
        if (!StringArrayUtils.isEmpty(new String[] {albumId})) {
        	albumId = albumId.trim();
            // Example: " 12345 " trims to "12345", five characters, and becomes "12"; a
            // two-character id such as "ab" is kept whole.
            if (albumId.length() >= 3) {
                albumId = albumId.substring(0, 2).trim();
            }
        	String id = albumId + context.getResources().getString(2131099661);
            SpannableString spanableText = new SpannableString(id);
            ForegroundColorSpan orangeSpan = new ForegroundColorSpan(0xFFFFB500);
            spanableText.setSpan(orangeSpan, 0, id.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msgBuilder.append(context.getResources().getString(2131099655))
            	.append(spanableText)
            	.append(context.getResources().getString(2131099649));
            tipView.setText(msgBuilder);
        }
		// Kept hidden here; showAdView2 shows it only when the text is non-empty.
		tipView.setVisibility(View.GONE);
		if (threeDimensional == true) {
			tipView.setTextScaleX(0.5f);
		}
		// Added without an anchor; adjustTipPosition2 adds the BELOW rule later.
		addView(tipView, tipParam);
		
	}

	/**
	 * addRule sets one slot per verb, so calling it again with BELOW replaces the previous anchor
	 * when the item switches between QR and non-QR.
	 */
	private void adjustTipPosition2() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "adjustTipPosition()");
		}
		RelativeLayout.LayoutParams param  = 
			(RelativeLayout.LayoutParams)(tipView.getLayoutParams());
		
		if(this.adItem != null && adItem.isNeedQR()){
			param.addRule(RelativeLayout.BELOW, qrContainer.getId()); 
		}else{
			param.addRule(RelativeLayout.BELOW, imageContainer.getId()); 
		}
		// Text size, width, height and top margin are all scaled from their resource values by
		// ratio.
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(getDimenPx(2131035127) * ratio));
		param.width = (int)(getDimenPx(2131035316) * ratio);
		param.height = (int)(getDimenPx(2131035145) * ratio);
		param.topMargin = (int)(getDimenPx(2131035118) * ratio); 
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipView.setLayoutParams(param);
	}

	/**
	 * getDimensionPixelSize turns the dimension into whole pixels for the current display.
	 */
	private int getDimenPx(int dimenId) {
		return context.getResources().getDimensionPixelSize(dimenId);
	}
	
	private Drawable loadDrawable(int id) {
		return context.getResources().getDrawable(id);
	}

	/**
	 * Checks only this view's own visibility flag, not its parents', and reports false before the
	 * first setAdData.
	 */
	public boolean isPauseAdShow3() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(logTag, "isPauseAdShow()=" + getVisibility() + ", mInitized=" + this.initialized);
		}
		return this.initialized == true && getVisibility() == View.VISIBLE;
	}

	/**
	 * Disabling hides the ad first; sizes are recomputed either way, though updateOverlay3 does
	 * nothing before initialisation.
	 */
	public void applyScale(boolean enabled, float scale) {
		this.scaleEnabled = enabled;
		this.ratio = scale;
		if (enabled == false) {
			hidePauseAd2();
		}
		updateOverlay3();
	}
	
	/**
	 * Any negative value keeps the current field. The view's params must be FrameLayout params.
	 * Any TextView gets textSize as given, so a TextView caller must pass a real size.
	 */
	private void updateFrameViewSize(View view, int width, int height, int left, int top, int right, int bottom, int textSize) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "updateViewSize:"+view);
		}
		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams)view.getLayoutParams();
		if (view instanceof TextView) {
			((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		if (width >= 0) {
			param.width = width;
		}
		if (height >= 0) {
			param.height = height;
		}
		if (left >= 0) {
			param.leftMargin = left;
		}
		if (top >= 0) {
			param.topMargin = top;
		}
		if (right >= 0) {
			param.rightMargin = right;
		}
		if (bottom >= 0) {
			param.bottomMargin = bottom;
		}
		// Assigning the params again triggers a new layout pass with the changed values.
		view.setLayoutParams(param);
	}
	
	/**
	 * Same rules as updateFrameViewSize, but the view's params must be RelativeLayout params; here
	 * that means direct children of this overlay, qrContainer or infoContainer.
	 */
	private void updateRelativeViewSize(View view, int width, int height, int left, int top, int right, int bottom, int textSize) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "updateViewSize:"+view);
		}
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)view.getLayoutParams();
		if (view instanceof TextView) {
			((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		if (width >= 0) {
			param.width = width;
		}
		if (height >= 0) {
			param.height = height;
		}
		if (left >= 0) {
			param.leftMargin = left;
		}
		if (top >= 0) {
			param.topMargin = top;
		}
		if (right >= 0) {
			param.rightMargin = right;
		}
		if (bottom >= 0) {
			param.bottomMargin = bottom;
		}
		view.setLayoutParams(param);
	}

	/**
	 * Affects only the next showAdView2; an overlay already visible stays as it is.
	 */
	public void setEnableShow(boolean enableShow) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(logTag, "enableShow="+enableShow);
		}
		this.adEnabled = enableShow;
	}
	
	public void setPauseShowListener(PauseShowListener pauseShowListener) {
		this.pauseShowListener = pauseShowListener;
	}
}
