/*
 * Shows an image or animated GIF ad over the video for the ad's duration in seconds, then hides
 * it. initView builds the views once and wires an AdHelper loader. setAdData picks GIF or
 * still-image loading from the URL's last dot-separated part. Loader callbacks post their results
 * to mHandler, and the Handler then sizes and shows the view, schedules MSG_HIDE and ticks a
 * seconds-shown counter. notifyPause and notifyRestart hide the ad and later resume it with the
 * time that was left. mState, mHandler and the counters are shared by all these paths, and hide
 * resets them.
 */
package com.velreren.video.player.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.lib.framework.core.pingback.PingBack;
import com.velreren.video.lib.share.pingback.PingBackParams;
import com.velreren.video.player.R;
import com.velreren.video.player.lib.app.PingbackSender;
import com.velreren.video.player.ui.OnAdStateChangeListener;
import com.velreren.video.player.uniplayersdk.ads.AdItem;
import com.velreren.video.utils.LogUtils;

import org.apache.commons.lang3.StringUtils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class VideoInGifAdPanel implements IAdVideoInPanel
{
    private static final String TAG_S = "Player/VideoInGifAdPanel";
    /**
     * hashCode is appended so that log lines from different panel instances can be told apart.
     */
    String TAG = TAG_S + hashCode();
	private FrameLayout mMaxContainer;
	private TextView mTxt;
	private GifImageView mGifView;
	private boolean mInited;
	private Context mContext;
	/**
	 * Scale applied to the badge text size and passed to AdHelper.updateViewParams; it stays 1
	 * until updateSize is called.
	 */
	private float mRatio = 1.f;
	private boolean mIs3D;
	
	
	private static final int STATE_SHOWN = 1;
	private static final int STATE_HIDEN = 2;
	private static final int STATE_MIDDLE = 3;
	private static final int STATE_LOADING = 4;
	/**
	 * Holds one of the STATE_* values. It is 0, matching none of them, until setAdData starts a
	 * load.
	 */
	int mState;
	
	private static final int TIME_UNIT = 1*1000;
	/**
	 * Seconds left, computed on pause. -1 means unset, and a restart resumes only when the value
	 * is above 0.
	 */
	private int mSurplusTime = -1;
	/**
	 * Seconds counted while the ad is on screen, raised by one on each MSG_UPDATE_TIME tick.
	 */
	int mAlreadShowTime;
	
	/**
	 * Keeps repeated pause or restart calls from re-running notifyState.
	 */
	private boolean mPausing = false;
	
	private static final int MSG_HIDE = 6;
	private static final int MSG_UPDATE_TIME = MSG_HIDE+1;
	private static final int MSG_DRAWABLE_SUCCESS = MSG_UPDATE_TIME+1;
	private static final int MSG_GIF_SUCCESS = MSG_DRAWABLE_SUCCESS+1;
	private static final int MSG_FAILED = MSG_GIF_SUCCESS+1;
	
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
				case MSG_HIDE:
					hide();
					
					break;
				
				case MSG_UPDATE_TIME:
					// The tick re-posts itself every second until hide or a pause removes
					// MSG_UPDATE_TIME.
					mAlreadShowTime++;
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UPDATE_TIME), TIME_UNIT);
					if (LogUtils.mIsDebug) {
						LogUtils.d(TAG, "handleMessage mAlreadShowTime="+mAlreadShowTime);
					}
					
					break;
					
				case MSG_DRAWABLE_SUCCESS:
					Bitmap img = (Bitmap) msg.obj;
					
					drawableSuccess(img);
					
					break;
					
				case MSG_GIF_SUCCESS:
					GifDrawable gifDrawable = (GifDrawable) msg.obj;
					
					gifSuccess(gifDrawable);
					
					break;
					
				case MSG_FAILED:
					loadFailed();
					
					break;
			}
		}
		
	};
	
	AdItem mAdItem;
	
	@Override
	public void initView(Context context, ViewGroup adRootContainer)
	{
		// Later calls do nothing, so the views and the helper are built once per panel.
		if (mInited) {
			return;
		}
		
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "initView()");
		}
		
		mInited = true;
		mContext = context;
		
		mMaxContainer = new FrameLayout(context);
		ViewGroup.LayoutParams params0 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// adjustViewSize casts this container's layout params to RelativeLayout.LayoutParams, so
		// adRootContainer is expected to be a RelativeLayout.
		adRootContainer.addView(mMaxContainer, params0);
		
		// The inner frame is centred in the outer container and stacks the GIF view and the badge
		// text.
		FrameLayout maxcontainer = new FrameLayout(context);
		ViewGroup.LayoutParams params01 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mMaxContainer.addView(maxcontainer, params01);
		FrameLayout.LayoutParams maxcontainerparams = (FrameLayout.LayoutParams) maxcontainer.getLayoutParams();
		maxcontainerparams.gravity = Gravity.CENTER;
		maxcontainer.setLayoutParams(maxcontainerparams);
		
		mGifView = new GifImageView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		maxcontainer.addView(mGifView, params);
		mGifView.setScaleType(ImageView.ScaleType.FIT_XY);
		mMaxContainer.setVisibility(View.GONE);
		
		mTxt = new TextView(mContext);
		mTxt.setTextColor(Color.parseColor("#F1F1F1"));
		 mTxt.setGravity(Gravity.CENTER);
		 mTxt.setBackgroundColor(Color.parseColor("#BF000000"));
		 mTxt.setText(mContext.getResources().getString(R.string.ad_video_badge_txt));
		 // This is the base badge size; showTag later multiplies it by mRatio.
		 mTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.qiyiplayersdk_ad_badge_txtsize));
		 mTxt.setVisibility(View.GONE);
		maxcontainer.addView(mTxt, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		mHelper = new AdHelper(context);
		mHelper.setImgLoadListener(mImgListener);
	}
	
	
	@Override
	public void setAdData(AdItem data)
	{
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "setAdData("+data+")");
		}
		
		// data must not be null, because getImageUrl is called on it right away.
		mAdItem = data;
		String url = mAdItem.getImageUrl();
		if (!StringUtils.isEmpty(url)
				) {
			// A NONE type starts no load and leaves mState unchanged, but onObjLoading is still
			// reported.
			ShowType type = getType(url);
			if (type == ShowType.GIF) {
				mState = STATE_LOADING;
				mHelper.loadGif(url);
			} else if (type == ShowType.IMG) {
				mState = STATE_LOADING;
				mHelper.loadImg(url);
			}
			
			if (mAdStateListener != null && mAdItem != null) {
				mAdStateListener.onObjLoading(mAdItem.getType(), mAdItem.getId(),mAdItem.getImageUrl());
			}
		}
	}
	
	
	private ShowType getType(String url)
	{
		ShowType type = ShowType.NONE;
		
		if (StringUtils.isEmpty(url)) {
			return type;
		}
		
		String arr[] = url.split("\\.");
		if (arr.length > 2) {
			String ext = arr[arr.length-1];
			if (ext.contains("gif")
					) {
				type = ShowType.GIF;
			} else {
				type = ShowType.IMG;
			}
		}
		
		return type;
	}


	@Override
	public void show()
	{
	}

	@Override
	public void hide()
	{
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "hide()");
		}
		
		if (mInited) {
			// onAdHide is reported only when the GIF view is actually on screen, so hiding before
			// anything was shown stays silent.
			if (mGifView.isShown()
					&& mAdStateListener != null && mAdItem != null) {
				mAdStateListener.onAdHide(mAdItem.getType(), mAdItem.getId(), mAdItem.getImageUrl());
			}
			
			mHelper.clear();
			mState = STATE_HIDEN;
			
			// Removing the queued load results stops a result that arrived before hide from
			// showing the ad again.
			mHandler.removeMessages(MSG_HIDE);
			mHandler.removeMessages(MSG_UPDATE_TIME);
			
			mHandler.removeMessages(MSG_DRAWABLE_SUCCESS);
			mHandler.removeMessages(MSG_GIF_SUCCESS);
			mHandler.removeMessages(MSG_FAILED);
			
			mMaxContainer.setVisibility(View.GONE);
			mTxt.setVisibility(View.GONE);
			
			mGifView.setImageBitmap(null);
			mGifView.setVisibility(View.GONE);
			
			mSurplusTime = -1;
			mAlreadShowTime = 0;
		}
	}

	@Override
	public void updateSize(float ratio)
	{
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "updateSize("+ratio+")");
		}
		
		// The ratio is stored even before init, so setDrawable can apply it later through
		// updateSize(mRatio).
		mRatio = ratio;
		
		if (mInited) {
			if (mMaxContainer != null
					&& mHelper != null && mAdItem != null
					) {
				AdViewParams params = mHelper.updateViewParams(ratio);
				if (params != null) {
					adjustViewSize(params);
					showTag();
				}
			}
		}
	}


	@Override
	public void notifyPause()
	{
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "notifyPause()");
		}
		
		// Pausing always sets MIDDLE. If a load finishes while MIDDLE, setDrawable marks the ad
		// hidden instead of showing it.
		mState = STATE_MIDDLE;
		
		if (!mPausing) {
			// The pause takes effect only while the container is visible, so a pause during
			// loading leaves mPausing false.
			if (mMaxContainer != null && mMaxContainer.isShown()) {
				mPausing = true;
				
				notifyState(mPausing);
			}
		}
	}

	@Override
	public void notifyRestart()
	{
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "notifyRestart()");
		}
		
		if (mPausing) {
			if (mMaxContainer != null && !mMaxContainer.isShown()) {
				mPausing = false;
				
				notifyState(mPausing);
			}
		}
	}

	
	private void notifyState(boolean pausing)
	{
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "notifyState("+pausing+")");
		}
		
		if (mAdItem != null) {
			if (pausing) {
				if (mState == STATE_LOADING) {
					mAlreadShowTime = 0 ;
				}
				
				// Example: duration 15 and 6 seconds already shown leave 9 seconds.
				mSurplusTime = mAdItem.getDuration() - mAlreadShowTime;
				
				if (LogUtils.mIsDebug) {
					LogUtils.d(TAG, "notifyState() alreadyShowTime="+mAlreadShowTime);
				}
				
				if (mMaxContainer.isShown()) {
					mMaxContainer.setVisibility(View.GONE);
				}
				
				mHandler.removeMessages(MSG_HIDE);
				mHandler.removeMessages(MSG_UPDATE_TIME);
			} else {
				// Resuming needs time left and a state other than HIDEN. Otherwise the ad is
				// hidden for good.
				if (mSurplusTime > 0
						&& (mState != STATE_HIDEN)) {
					mState = STATE_SHOWN;
					
					mMaxContainer.setVisibility(View.VISIBLE);
					// With 9 seconds left, MSG_HIDE fires after 9000 ms.
					mHandler.sendEmptyMessageDelayed(MSG_HIDE, mSurplusTime*TIME_UNIT);
					mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, TIME_UNIT);
					/**
					 * 发送后台广告统计
					 */
					if (mSurplusTime == mAdItem.getDuration()) {
						// The pingback is sent on resume only when the remaining time equals the
						// full duration, meaning no second was counted before the pause.
						sendShowPingback();
					}
				} else {
					// No time is left, or the ad was already marked hidden, so it is torn down.
					hide();
				}
				
				if (LogUtils.mIsDebug) {
					LogUtils.d(TAG, "notifyState() mSurplusTime="+mSurplusTime + ", mState="+mState);
				}
				
			}
		}
	}
	
	
	private void setDrawable(Drawable drawable)
	{
		if (mGifView != null && mAdItem != null) {
			// The maximum zone is computed from the ad's scales first, then updateSize rescales it
			// by the current ratio.
			figureZone();
			
			updateSize(mRatio);
			
			mGifView.setImageDrawable(drawable);
			mGifView.setVisibility(View.VISIBLE);
			
			showTag();
			
			// LOADING shows the ad and starts both timers. MIDDLE means a pause came during
			// loading, so the ad is kept hidden.
			if (mState == STATE_LOADING) {
				mMaxContainer.setVisibility(View.VISIBLE);
				
				// Example: a duration of 15 posts MSG_HIDE after 15000 ms.
				mHandler.sendEmptyMessageDelayed(MSG_HIDE, mAdItem.getDuration()*TIME_UNIT);
				mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, TIME_UNIT);
				
				/**
				 * 发送后台广告统计
				 */
				sendShowPingback();
				
				mState = STATE_SHOWN;
			} else if (mState == STATE_MIDDLE) {
				mState = STATE_HIDEN;
				mMaxContainer.setVisibility(View.GONE);
			}
			
			// onAdShow is reported in every state, including the MIDDLE case where the container
			// stays hidden.
			if (mAdStateListener != null) {
				mAdStateListener.onAdShow(mAdItem.getType(), mAdItem.getId(),mAdItem.getImageUrl());
			}
		}

		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "setDrawable="+drawable);
		}
	}
	
	
	private void figureZone()
	{
		if (mHelper != null && mAdItem != null) {
			AdViewParams params = mHelper.figureAdMaxZone(mAdItem.getImageMaxWidthScale(),
					mAdItem.getImageMaxHeightScale(),
					mAdItem.getImageXScale(),
					mAdItem.getImageYScale(),
					mAdItem.getImageWidth(),
					mAdItem.getImageHeight()
					);
			
			if (params != null) {
				adjustViewSize(params);
			}
		}
	}

	private void adjustViewSize(AdViewParams adParams)
	{
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "adjustViewSize() mIs3D="+mIs3D);
		}
		
		RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams) mMaxContainer.getLayoutParams();
	    FrameLayout.LayoutParams gifviewparams = (FrameLayout.LayoutParams) mGifView.getLayoutParams();
		
		if (!mIs3D) {
			params.width = (int) adParams.getMaxWidth();
			params.height = (int) adParams.getMaxHeitgh();
			params.topMargin = (int) adParams.getMarginTop();
			params.leftMargin = (int) adParams.getMarginLeft();
			
			gifviewparams.width = (int) adParams.getWidth();
			gifviewparams.height = (int) adParams.getHeight();
		} else {
			// In 3D mode the widths and the left margin are halved while the heights and the top
			// margin stay the same. For example, a max width of 400 and a margin of 100 become 200
			// and 50.
			params.width = (int) adParams.getMaxWidth()/2;
			params.height = (int) adParams.getMaxHeitgh();
			params.topMargin = (int) adParams.getMarginTop();
			params.leftMargin = (int) adParams.getMarginLeft()/2;
			
			gifviewparams.width = (int) adParams.getWidth()/2;
			gifviewparams.height = (int) adParams.getHeight();
		}
		
		mMaxContainer.setLayoutParams(params);
		
		gifviewparams.gravity = Gravity.CENTER;
		mGifView.setLayoutParams(gifviewparams);
	}
	
	
	private void showTag()
	{
		if (mAdItem != null) {
			// Example: a base size of 20 px with ratio 1.5 gives a 30 px badge.
			mTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.qiyiplayersdk_ad_badge_txtsize) * mRatio);
			if (mAdItem.isNeedAdBadge()) {
				mTxt.setVisibility(View.VISIBLE);
			} else {
				mTxt.setVisibility(View.GONE);
			}
		}
	}
	
	
	private AdHelper mHelper;
	
	private OnRequestImgListener mImgListener = new OnRequestImgListener()
	{
		@Override
		public void onSuccess(String url, Bitmap img)
		{
			// Results that arrive after hide, or that belong to a URL other than the current ad's,
			// are dropped.
			if (img != null && mState != STATE_HIDEN
					&& !StringUtils.isEmpty(url)
					&& mAdItem != null
					&& !StringUtils.isEmpty(mAdItem.getImageUrl())
					&& url.equals(mAdItem.getImageUrl())
					) {
				Message msgDrawableSuccess = Message.obtain();
				msgDrawableSuccess.what = MSG_DRAWABLE_SUCCESS;
				msgDrawableSuccess.obj = img;
				
				// Posting the result hands the view work to the Handler's thread.
				mHandler.sendMessage(msgDrawableSuccess);
			}
		}
		
		@Override
		public void onSuccess(String url, GifDrawable result)
		{
			// Unlike the bitmap path, a null GIF passes this check, and gifSuccess then skips
			// setDrawable.
			if (mState != STATE_HIDEN
					&& !StringUtils.isEmpty(url)
					&& mAdItem != null
					&& !StringUtils.isEmpty(mAdItem.getImageUrl())
					&& url.equals(mAdItem.getImageUrl())) {
				Message gifMsg = Message.obtain();
				gifMsg.what = MSG_GIF_SUCCESS;
				gifMsg.obj = result;
				
				mHandler.sendMessage(gifMsg);
			}
		}
		
		@Override
		public void onFailure(Exception exception)
		{
			// Marking the ad hidden makes any later success callback be dropped. Failures are not
			// matched against the URL.
			mState = STATE_HIDEN;
			mHandler.sendEmptyMessage(MSG_FAILED);
		}
	};
	
	
	final void drawableSuccess(Bitmap img)
	{
   	 	if (img != null) {
   	 		Drawable drawable = new BitmapDrawable(img);
   	 		setDrawable(drawable);
		}
	}
   
	final void gifSuccess(GifDrawable result)
	{
		// Only the GIF path reports onObjLoaded; drawableSuccess does not.
		if (mAdStateListener != null && mAdItem != null) {
			mAdStateListener.onObjLoaded(mAdItem.getType(), mAdItem.getId(), mAdItem.getImageUrl());
		}
		
		if (result != null) {
	  		 setDrawable(result);
			}
	}
   
	final void loadFailed()
	{
		if (mAdStateListener != null && mAdItem != null) {
			mAdStateListener.onAdError(mAdItem.getType(), mAdItem.getId(), mAdItem.getImageUrl());
		}
	}
	
	
	@Override
	public void setThreeDimensional(boolean model3D)
	{
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "setThreeDimensional() mIs3D="+mIs3D);
		}
		
		// The new mode only affects later adjustViewSize calls, not the current layout.
		mIs3D = model3D;
	}
	
	
	private static final String VIDEOIN_BLOCK = "ad_cover";
	private static final String VIDEOIN_QTCURL = "ad_cover";
	
	private void sendShowPingback()
	{
		String epos = PingbackSender.instance().getCurrentEventId();
		
		if (mAdItem != null) {
			PingBackParams params = new PingBackParams();
			// All params are constant except e, which is the player's current event id.
			params.add("t", "21");
			params.add("bstp", "1");
			params.add("qtcurl", VIDEOIN_QTCURL);
			params.add("e", epos);
			params.add("block", VIDEOIN_BLOCK);
			
			PingBack.getInstance().postPingBackToLongYuan(params.build());
		}
	}
	
	
	private OnAdStateChangeListener mAdStateListener;
	
	@Override
	public void setAdStateChangeListener(OnAdStateChangeListener l)
	{
		mAdStateListener = l;
	}
	
	
	enum ShowType
	{
		GIF,
		IMG,
		NONE
	}
}
