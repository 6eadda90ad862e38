/*
 * Hosts an H5 page in a black full-screen view that shows a centred loading indicator and a
 * full-size error text over it. It also hands the page a script bridge object built from the init
 * JSON and the status listener. Load results arrive through the IWebViewLoad callbacks and are
 * passed to the base class's showResult or onLoadFailedPost. Key presses are swallowed here or
 * passed on depending on getType().
 */
package com.velreren.video.player.ui.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velreren.video.R;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.webview.core.FunctionSDKLoad;
import com.velreren.video.webview.widget.AbsWebView;

public class PlayerWebView extends AbsWebView implements AbsWebView.IWebViewLoad{
	 private static final String TAG = "Player/UI/PlayerWebView";
	 private RelativeLayout mLoadingView;
	 private TextView mErrorView;
	 private LinearLayout mProgressBar;
	 /**
	  * Set once by initView so that repeated calls do not add a second set of child views.
	  */
	 private boolean mInit = false;
	 private ImageView mLoadingImage;
	 private JSONObject mJsonObject;
	 private OnH5StatusListenter mOnH5StatusListenter;
	 private FunctionSDKBase mBase;
	 private FunctionSDKUser mUser;
	 public PlayerWebView(Context context) {
		 super(context);
	 }

	 public PlayerWebView(Context context, AttributeSet attrs) {
		 super(context, attrs);
	 }

	 public PlayerWebView(Context context, AttributeSet attrs, int defStyle) {
		 super(context, attrs, defStyle);
	 }
	 
	 /**
	  * Stores the JSON first, so getJSInterfaceObject can later pass it to FunctionSDKBase, then
	  * runs the inherited init().
	  */
	 public void init(JSONObject object){
		 mJsonObject = object;
		 init();
	 }

	 /**
	  * 初始化界面
	  */
	 protected void initView() {
		 if (LogUtils.mIsDebug) {
			 LogUtils.d(TAG, "initView()");
		 }
		 // The loading view is added before the error view, so the error view is drawn on top when
		 // both are visible.
		 if (!mInit) {
			 mInit = true;
			 setBackgroundColor(Color.parseColor("#FF000000"));

			 // loading view
			 mLoadingView = new RelativeLayout(mContext);
			 FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					 LayoutParams.MATCH_PARENT);
			 loadingParams.gravity = Gravity.CENTER;
			 mLoadingView.setBackgroundColor(Color.parseColor("#FF000000"));
			 addView(mLoadingView, loadingParams);

			 // loading layout
			 mProgressBar = new LinearLayout(mContext);
			 // The row is centred in the loading view and is 50dp high, to match the 50dp square
			 // loading image inside it.
			 RelativeLayout.LayoutParams layoutParamsGp = new RelativeLayout.LayoutParams(
					 LayoutParams.WRAP_CONTENT,
					 getResources().getDimensionPixelSize(R.dimen.dimen_50dp));
			 layoutParamsGp.addRule(RelativeLayout.CENTER_IN_PARENT);
			 mProgressBar.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
			 mProgressBar.setLayoutParams(layoutParamsGp);
			 mProgressBar.setVisibility(View.GONE);
			 mLoadingView.addView(mProgressBar);

			 // loading dialog
			 mLoadingImage = new ImageView(mContext);
			 LinearLayout.LayoutParams layoutParamsImg = new LinearLayout.LayoutParams(
					 getResources().getDimensionPixelSize(R.dimen.dimen_50dp),
					 getResources().getDimensionPixelSize(R.dimen.dimen_50dp));
			 mLoadingImage.setImageResource(R.drawable.lib_ui_loading);
			 mLoadingImage.setLayoutParams(layoutParamsImg);
			 mProgressBar.addView(mLoadingImage);

			 // loading tip
			 TextView tipTextView = new TextView(mContext);
			 LinearLayout.LayoutParams layoutParamsTip = new LinearLayout.LayoutParams(
					 LayoutParams.WRAP_CONTENT,
					 LayoutParams.WRAP_CONTENT);
			 tipTextView.setText(getResources().getString(R.string.common_loading_page));
			 layoutParamsTip.leftMargin = getResources().getDimensionPixelSize(
					 R.dimen.dimen_11dp);
			 layoutParamsTip.gravity = Gravity.CENTER_VERTICAL;
			 // The sp dimension is already resolved to pixels, so COMPLEX_UNIT_PX stops it from
			 // being scaled a second time.
			 tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					 .getDimensionPixelSize(R.dimen.dimen_23sp));
			 tipTextView.setTextColor(getResources().getColor(R.color.default_tip));
			 tipTextView.setLayoutParams(layoutParamsTip);
			 mProgressBar.addView(tipTextView);

			 // error view
			 mErrorView = new TextView(mContext);
			 FrameLayout.LayoutParams errorParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					 LayoutParams.MATCH_PARENT);
			 mErrorView.setGravity(Gravity.CENTER);
			 mErrorView.setBackgroundColor(Color.parseColor("#FF000000"));
			 mErrorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					 .getDimensionPixelSize(R.dimen.dimen_23sp));
			 mErrorView.setTextColor(getResources().getColor(R.color.default_tip));
			 mErrorView.setText(getResources().getString(R.string.common_load_failed));
			 mErrorView.setLayoutParams(errorParams);
			 mErrorView.setVisibility(View.GONE);
			 addView(mErrorView);
		 }
	 }

	 /**
	  * Builds the bridge from three parts: the load functions, a FunctionSDKBase built from the
	  * init JSON, and a FunctionSDKUser. The base and user parts get the listener as it stands at
	  * this moment, so setOnH5StatusListenter must be called before this method for them to
	  * receive it.
	  */
	 protected Object getJSInterfaceObject() {
		 WebSDKFunManager webSdkFunManager = new WebSDKFunManager();
		 webSdkFunManager.setIFunLoad(new FunctionSDKLoad(this));
		 mBase = new FunctionSDKBase(mJsonObject);
		 webSdkFunManager.setIFunBase(mBase);
		 mBase.setOnH5StatusListenter(mOnH5StatusListenter);
		 mUser = new FunctionSDKUser(mContext);
		 webSdkFunManager.setFunUser(mUser);
		 mUser.setOnH5StatusListenter(mOnH5StatusListenter);
		return webSdkFunManager;
	 }
	 
	/**
	 * Returns true for every key when getType() returns 0, and dispatchKeyEvent then consumes the
	 * event without passing it on.
	 */
	public boolean handleJsKeyEvent(KeyEvent event) {
		return getType() == 0;
	}

	 protected boolean isLoadDelayed() {
		 return false;
	 }

	protected void showSuccessView() {
		if (LogUtils.mIsDebug) {
			 LogUtils.d(TAG, "showSuccessView()");
		 }
		 if(mOnH5StatusListenter!=null){
			 mOnH5StatusListenter.onH5Show();
		 }
		 // The view only takes web focus when getType() returns 0, the same case in which key
		 // events are consumed.
		 if(getType() == 0){
			 requestWebFocus();
		 }	
	}

	 protected void showErrorView(String errorMsg) {
		 if (LogUtils.mIsDebug) {
			 LogUtils.d(TAG, "showErrorView()");
		 }
		 if (mErrorView != null) {
			 mErrorView.setVisibility(View.VISIBLE);
		 }
	 }

	 protected View getLoadingView() {
		 if (LogUtils.mIsDebug) {
			 LogUtils.d(TAG, "getLoadingView()"+mLoadingView);
		 }
		 // Returns null until initView has built the views.
		 return mLoadingView != null ? mLoadingView : null;
	 }


	 protected LinearLayout getProgressBarItem() {
		 if (LogUtils.mIsDebug) {
			 LogUtils.d(TAG, "getProgressBarItem()"+mProgressBar);
		 }
		 return mProgressBar != null ? mProgressBar : null;
	 }

	 /**
	  * Hides any earlier error text so that a past failure does not cover a page that is shown
	  * again.
	  */
	 public void show() {
		 setVisibility(View.VISIBLE);
		 if (mErrorView != null) {
			 mErrorView.setVisibility(View.GONE);
		 }
	 }
	 
	public void onWebViewLoadCompleted() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "onWebViewLoadCompleted()");
		} 
		showResult();
		
	}

	public void onWebViewLoadFailed(String url) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "onWebViewLoadFailed()");
		}
		onLoadFailedPost(url);
	}

	 @Override
	 public void startLoading() {
		 super.startLoading();
		 if (LogUtils.mIsDebug) {
			 LogUtils.d(TAG, "startLoading()");
		 }
		 // mLoadingImage is created in the same block as mProgressBar, so a non-null mProgressBar
		 // means the image exists too.
		 if (mProgressBar != null) {
			 AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage
					 .getDrawable();
			 if (animationDrawable != null) {
				 animationDrawable.start();
			 }
		 }
	 }
	 
	 public void onHide(){
		 if (LogUtils.mIsDebug) {
			 LogUtils.d(TAG, "onHide()");
		 }
		 setVisibility(View.GONE);
	 }
	 
	 /**
	  * Only stores the reference; bridge parts that were already built in getJSInterfaceObject
	  * keep the listener they were given then.
	  */
	 public void setOnH5StatusListenter(OnH5StatusListenter onH5StatusListenter){
		 mOnH5StatusListenter = onH5StatusListenter;
	 }

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (LogUtils.mIsDebug) {
			 LogUtils.d(TAG, "dispatchKeyEvent() event="+event);
		 }
		// Only key-down events are filtered here; key-up events always go to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
					|| (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)) {
				// Returning false leaves volume keys unhandled, so they reach neither the page nor
				// the superclass and are left to the rest of the view hierarchy.
				return false;
			}
			if(handleJsKeyEvent(event)){
				if (LogUtils.mIsDebug) {
					 LogUtils.d(TAG, "dispatchKeyEvent() return true");
				 }
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public String getTag() {
		// Ignores any tag set with setTag and returns a string that differs per instance, for
		// example "Playerwebview" followed by the hash code.
		return "Playerwebview" + this.hashCode();
	}
}
