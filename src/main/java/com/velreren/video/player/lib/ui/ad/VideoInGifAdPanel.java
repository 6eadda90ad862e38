/*
 * Shows a still or animated image ad in a frame over the player's view, keeps it up for the ad's
 * duration, and pauses it while a middle ad plays. initView4 must run first to build the views and
 * the image loader. setAdData2 then picks GIF or image loading from the URL suffix and sets the
 * state to 4. setDrawable reveals the loaded image, posts delayed handler messages 6 and 7, and
 * sends a show pingback. playState, surplusTime and alreadyShowTime are shared by setDrawable,
 * hide3 and the middle-ad pause and resume path, which uses them to work out how long the ad still
 * has to show.
 */
package com.velreren.video.player.lib.ui.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.sdk.player.AdItem;
import com.velreren.sdk.player.IPlayerLibProfile;
import com.velreren.sdk.player.ui.OnAdStateChangeListener;
import com.velreren.video.player.lib.app.PlayerAppUtils;
import com.velreren.video.player.lib.player.PlayerManager;
import com.velreren.video.player.lib.utils.StringArrayUtils;
import com.velreren.video.qiyipingback2.QiyiPingBack2;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class VideoInGifAdPanel
  implements AdPanel
{
  /**
   * Seconds of the ad already shown. This class only resets it; it is package-visible, so other
   * classes here can update it.
   */
  int alreadyShowTime;
  AdItem adItem;
  private AdHelper adHelper;
  /**
   * Messages 6 and 7 are posted and cleared in this class; AdPanelHandler handles them.
   */
  Handler handler = new AdPanelHandler(this);

  private boolean middleAdPlaying = false;
  OnAdStateChangeListener adStateListener;
  private GifImageView gifImageView;

  /**
   * The last scale given to updateSize2, kept so setDrawable and updateBadge can apply it again;
   * 1.0 means unscaled.
   */
  private float viewScale = 1.0F;
  private FrameLayout adContainer;
  /**
   * Values used here: 4 once an image load starts, 1 once the ad is shown or resumed, 3 while
   * paused for a middle ad, and 2 after hide3.
   */
  int playState;
  /**
   * Seconds left to show when a middle ad paused this one; it is -1 before any pause and after
   * hide3.
   */
  private int surplusTime = -1;
  private boolean initialized;
  private boolean threeDimensional;

  private Context context;
  private TextView adBadgeText;

  private IPlayerLibProfile playerProfile;

  String logTag = "Player/VideoInGifAdPanel" + hashCode();

  private AdHelperListener adHelperListener = new AdHelperListenerImpl(this);

  @Override
  public void initView4(Context context, ViewGroup attachView) {
    // The guard turns repeat calls into no-ops, so the views attach only to the first attachView.
    if (this.initialized) {
      return;
    }

    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "initView()");
    }
    this.initialized = true;
    this.context = context;

    ViewGroup parentLayout = attachView;

    this.adContainer = new FrameLayout(context);
    ViewGroup.LayoutParams adLayout = new ViewGroup.LayoutParams(-2, -2);

    // attachView must be a RelativeLayout, because adjustViewSize2 casts the container's generated
    // layout params to RelativeLayout.LayoutParams.
    parentLayout.addView(this.adContainer, adLayout);

    FrameLayout imgLayout = new FrameLayout(context);
    ViewGroup.LayoutParams imgLayoutParam = new ViewGroup.LayoutParams(-2, -2);

    this.adContainer.addView(imgLayout, imgLayoutParam);
    FrameLayout.LayoutParams gravityParam = (FrameLayout.LayoutParams)imgLayout.getLayoutParams();

    gravityParam.gravity = 17;
    imgLayout.setLayoutParams(gravityParam);

    this.gifImageView = new GifImageView(context);
    ViewGroup.LayoutParams gifParam = new ViewGroup.LayoutParams(-2, -2);

    imgLayout.addView(this.gifImageView, gifParam);
    this.gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    // The whole ad frame starts hidden until setDrawable or a resume shows it.
    this.adContainer.setVisibility(8);

    this.adBadgeText = new TextView(this.context);
    this.adBadgeText.setTextColor(Color.parseColor("#F1F1F1"));
    this.adBadgeText.setGravity(17);
    this.adBadgeText.setBackgroundColor(Color.parseColor("#cc000000"));
    this.adBadgeText.setText(this.context.getResources().getString(2131099653));
    this.adBadgeText.setTextSize(0, this.context.getResources().getDimensionPixelSize(2131035120));
    this.adBadgeText.setVisibility(8);

    ViewGroup.LayoutParams adBadgeParams = new ViewGroup.LayoutParams(-2, -2);

    // Added after the GIF view, so the badge draws over the image.
    imgLayout.addView(this.adBadgeText, adBadgeParams);

    this.adHelper = new AdHelper(context);
    this.adHelper.setImgLoadListener2(this.adHelperListener);

    this.playerProfile = PlayerManager.getInstance().getPlayerProfile();
  }

  @Override
  public void setAdData2(AdItem adData) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "setAdData(" + adData + ")");
    }
    this.adItem = adData;

    String logoUrl = this.adItem.getImageUrl();

    if (StringArrayUtils.isEmpty(new String[] { logoUrl }))
      return;
    ShowType showType = parseShowType(logoUrl);

    if (showType == ShowType.GIF) {
      this.playState = 4;
      this.adHelper.loadGif(logoUrl);
    } else if (showType == ShowType.IMG) {
      this.playState = 4;
      this.adHelper.loadImage2(logoUrl);
    }

    if ((this.adStateListener == null) || (this.adItem == null))
      return;
    this.adStateListener.onObjLoading(this.adItem.getType(), this.adItem.getId(), this.adItem.getImageUrl());
  }

  private ShowType parseShowType(String logoUrl)
  {
    if (StringArrayUtils.isEmpty(new String[] { logoUrl }))
    {
      return ShowType.NONE;
    }

    String[] urlArray = logoUrl.split("\\.");
    ShowType showType = ShowType.NONE;

    if (urlArray.length > 2) {
      String suffix = urlArray[(urlArray.length - 1)];

      if (suffix.contains("gif")) {
        showType = ShowType.GIF;
      } else {
        showType = ShowType.IMG;
      }
    }

    return showType;
  }

  @Override
  public void hide3() {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "hide()");
    }

    if (!this.initialized) {
      return;
    }
    if ((this.gifImageView.isShown()) && (this.adStateListener != null) && (this.adItem != null)) {
      this.adStateListener.onAdHide(this.adItem.getType(), this.adItem.getId(), this.adItem.getImageUrl());
    }
    this.adHelper.reset();
    this.playState = 2;
    this.handler.removeMessages(6);
    this.handler.removeMessages(7);
    this.adContainer.setVisibility(8);
    this.adBadgeText.setVisibility(8);
    this.gifImageView.setImageBitmap(null);
    this.gifImageView.setVisibility(8);
    this.surplusTime = -1;
    this.alreadyShowTime = 0;
  }

  @Override
  public void updateSize2(float scale) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "updateSize(" + scale + ")");
    }
    this.viewScale = scale;

    if ((!this.initialized) || (this.adContainer == null) || (this.adHelper == null) || (this.adItem == null)) {
      return;
    }
    AdViewSize adViewSize = this.adHelper.scaleAdZone(scale);

    if (adViewSize != null) {
      adjustViewSize2(adViewSize);
      updateBadge();
    }
  }

  @Override
  public void showMiddleAd() {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "showMiddleAdPlaying()");
    }

    // Repeat calls while already paused are ignored, so the remaining time is worked out only once
    // per pause.
    if (!this.middleAdPlaying) {
      this.middleAdPlaying = true;
      notifyMiddleAd3(true);
    }
  }

  @Override
  public void endMiddleAd() {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "showMiddleAdEnd()");
    }
    this.middleAdPlaying = false;
    notifyMiddleAd3(false);
  }

  // Pauses the ad while a middle ad plays and resumes it with the remaining time afterwards.
  private void notifyMiddleAd3(boolean isMiddleAd)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "notifyMiddleAd(" + isMiddleAd + ")");
    }
    if (this.adItem == null)
      return;
    // If the image was still loading (state 4), nothing has been shown, so the full duration is
    // kept. For example, a duration of 10 with alreadyShowTime 3 gives surplusTime 7, and a resume
    // then posts message 6 after 7000 ms.
    if (isMiddleAd) {
      if (this.playState == 4) {
        this.alreadyShowTime = 0;
      }
      this.surplusTime = (this.adItem.getDuration() - this.alreadyShowTime);
      this.playState = 3;
      if (LogUtils.mIsDebug) {
        LogUtils.d(this.logTag, "notifyMiddleAd() alreadyShowTime=" + this.alreadyShowTime);
      }
      if (this.adContainer.isShown()) {
        this.adContainer.setVisibility(8);
      }
      this.handler.removeMessages(6);
      this.handler.removeMessages(7);
    } else {
      // Resumes only with time left and when not hidden. Otherwise
      // everything is hidden and reset.
      if ((this.surplusTime > 0) && (this.playState != 2) && (this.alreadyShowTime >= 0)) {
        this.playState = 1;
        this.adContainer.setVisibility(0);
        this.handler.sendEmptyMessageDelayed(6, this.surplusTime * 1000);
        this.handler.sendEmptyMessageDelayed(7, 1000L);

        // Fires when the full duration remains, as when the pause came during loading and
        // setDrawable therefore skipped the pingback.
        if (this.surplusTime == this.adItem.getDuration())
          sendShowPingback2();
      }
      else
      {
        hide3();
      }
      if (LogUtils.mIsDebug) {
        LogUtils.d(this.logTag, "notifyMiddleAd() mSurplusTime=" + this.surplusTime + ", mState=" + this.playState);
      }
    }
  }

  /**
   * Sizes the views before showing the image. From state 4 it starts the show: the frame becomes
   * visible, message 6 is posted after the full duration (10000 ms for a 10 s ad), message 7 after
   * one second, the pingback is sent and the state becomes 1. In state 3 a middle ad is playing,
   * so the frame stays hidden until the resume path shows it.
   */
  private void setDrawable(Drawable drawable)
  {
    if ((this.gifImageView != null) && (this.adItem != null)) {
      applyImageSize();
      updateSize2(this.viewScale);
      this.gifImageView.setImageDrawable(drawable);
      this.gifImageView.setVisibility(0);
      updateBadge();

      if (this.playState == 4) {
        this.adContainer.setVisibility(0);
        this.handler.sendEmptyMessageDelayed(6, this.adItem.getDuration() * 1000);
        this.handler.sendEmptyMessageDelayed(7, 1000L);
        sendShowPingback2();
        this.playState = 1;
      } else if (this.playState == 3) {
        this.adContainer.setVisibility(8);
      }
      if (this.adStateListener != null) {
        this.adStateListener.onAdShow(this.adItem.getType(), this.adItem.getId(), this.adItem.getImageUrl());
      }
    }
    if (LogUtils.mIsDebug)
      LogUtils.d(this.logTag, "setDrawable=" + drawable);
  }

  private void applyImageSize()
  {
    if ((this.adHelper == null) || (this.adItem == null)) {
      return;
    }
    AdViewSize adViewSize = this.adHelper.figureAdMaxZone(this.adItem.getImageMaxWidthScale(), this.adItem.getImageMaxHeightScale(), this.adItem.getImageXScale(), this.adItem.getImageYScale(), this.adItem.getImageWidth(), this.adItem.getImageHeight());

    if (adViewSize != null)
      adjustViewSize2(adViewSize);
  }

  private void adjustViewSize2(AdViewSize adViewSize) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "adjustViewSize() mIs3D=" + this.threeDimensional);
    }
    RelativeLayout.LayoutParams adcLayoutParams = (RelativeLayout.LayoutParams)this.adContainer.getLayoutParams();
    FrameLayout.LayoutParams gifParams = (FrameLayout.LayoutParams)this.gifImageView.getLayoutParams();

    // In 3D mode the layout is halved horizontally. Width, left margin and image width are each
    // truncated to int and then divided by 2, so a 401.7 px zone becomes 200 px. Heights and the
    // top margin stay the same.
    if (!this.threeDimensional) {
      adcLayoutParams.width = ((int)adViewSize.getZoneWidth());
      adcLayoutParams.height = ((int)adViewSize.getZoneHeight());
      adcLayoutParams.topMargin = ((int)adViewSize.getTopMargin());
      adcLayoutParams.leftMargin = ((int)adViewSize.getLeftMargin());
      gifParams.width = ((int)adViewSize.getImageWidth());
      gifParams.height = ((int)adViewSize.getImageHeight());
    } else {
      adcLayoutParams.width = ((int)adViewSize.getZoneWidth() / 2);
      adcLayoutParams.height = ((int)adViewSize.getZoneHeight());
      adcLayoutParams.topMargin = ((int)adViewSize.getTopMargin());
      adcLayoutParams.leftMargin = ((int)adViewSize.getLeftMargin() / 2);
      gifParams.width = ((int)adViewSize.getImageWidth() / 2);
      gifParams.height = ((int)adViewSize.getImageHeight());
    }
    this.adContainer.setLayoutParams(adcLayoutParams);

    gifParams.gravity = 17;
    this.gifImageView.setLayoutParams(gifParams);
  }

  private void updateBadge() {
    if (this.adItem != null) {
      // The badge text size scales with the view; for example, a 24 px base at scale 0.5 gives 12
      // px.
      this.adBadgeText.setTextSize(0, this.context.getResources().getDimensionPixelSize(2131035120) * this.viewScale);

      if (this.adItem.isNeedAdBadge())
        this.adBadgeText.setVisibility(0);
      else
        this.adBadgeText.setVisibility(8);
    }
  }

  @Override
  public void setThreeDimensional2(boolean is3d) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "setThreeDimensional() mIs3D=" + this.threeDimensional);
    }
    this.threeDimensional = is3d;
  }

  @Override
  public void setAdStateListener(OnAdStateChangeListener adStateListener)
  {
    this.adStateListener = adStateListener;
  }

  private void sendShowPingback2() {
    // Nothing is sent when adItem is null. Otherwise it sends a page-show event tagged ad_cover
    // with the player's scene string, then, when debug logging is on, logs the same values joined
    // with commas, e.g. "1,,ad_cover,,,,,scene,,ad_cover,".
    String sceneStr = PlayerAppUtils.getSceneString(this.playerProfile);

    if (this.adItem != null) {
      QiyiPingBack2.get().pageShow(new String[] { "1", "", "ad_cover", "", "", "", "", sceneStr, "", "ad_cover" });

      ArrayList<String> params = new ArrayList<String>();
      params.add("1");
      params.add("");
      params.add("ad_cover");
      params.add("");
      params.add("");
      params.add("");
      params.add("");
      params.add(sceneStr);
      params.add("");
      params.add("ad_cover");

      StringBuilder pingback = new StringBuilder();
      for (String param : params) {
        pingback.append(param).append(",");
      }
      if (LogUtils.mIsDebug)
        LogUtils.d(this.logTag, "sendShowPingback()" + pingback.toString());
    }
  }
}
