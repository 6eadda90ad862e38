package com.velreren.video.player.ui.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velreren.video.player.ads.IAdProfile;
import com.velreren.video.player.lib.utils.StringUtils;
import com.velreren.video.player.ui.OnAdStateChangeListener;
import com.velreren.video.player.ui.QiyiAdView;
import com.velreren.video.player.uniplayersdk.ads.AdItem;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds one pause overlay, or two when three-dimensional, each with weight 1 so they split the
 * layout equally. Until setThreeDimensional is first called the list is empty, so show, hide,
 * setAdData and switchScreen do nothing.
 */
public class AdCommonPauseContainer extends LinearLayout
{
  private static final String TAG = "Player/Ui/AdPauseContainer";
  private boolean mInitized;
  private int mControllerCount = 1;
  List<AdCommonPauseOverlay> mControllers = new ArrayList<AdCommonPauseOverlay>(2);
  /**
   * Delivers the loaded QR bitmap to every overlay.
   */
  private OnLoadQRListener mOnQRLoadListener = new AdCommonPauseQRListener(this);
  private boolean mIsFullScreen;
  private float mRatio;
  private Context mContext;
  private IAdProfile mAdProfile;
  private OnAdStateChangeListener mAdStateChangeListener;
  private QiyiAdView.OnPauseOverlayShowListener mAdShowListener;

  public AdCommonPauseContainer(Context context)
  {
    super(context);
  }

  public void show()
  {
    for (AdCommonPauseOverlay localAdCommonPauseOverlay : this.mControllers)
      localAdCommonPauseOverlay.show();
  }

  public void hide()
  {
    for (AdCommonPauseOverlay localAdCommonPauseOverlay : this.mControllers)
      localAdCommonPauseOverlay.hide();
  }

  public void setAdData(AdItem adItem)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d(TAG, "setAdData() mControllers=" + this.mControllers.size());
    for (AdCommonPauseOverlay localAdCommonPauseOverlay : this.mControllers)
      localAdCommonPauseOverlay.setAdData(adItem);
    // The QR code is only fetched for ads that have an image
    if ((adItem != null) && (!StringUtils.isEmpty(adItem.getImageUrl())))
    {
      AdItem.QRItem localQRItem = adItem.getQRItem();
      if ((adItem.isNeedQR()) && (localQRItem != null))
      {
        String str = localQRItem.getUrl();
        if (!StringUtils.isEmpty(str))
          PlayerAdUiUtils.startQRImageAsync(str, this.mOnQRLoadListener, adItem);
      }
    }
  }

  public void setThreeDimensional(boolean paramBoolean)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d(TAG, "setThreeDimensional()");
    if (paramBoolean)
      this.mControllerCount = 2;
    else
      this.mControllerCount = 1;
    // Overlays are only built on the first call
    if (!this.mInitized)
      updateAdPauseOverlay(paramBoolean);
  }

  private void updateAdPauseOverlay(boolean paramBoolean)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d(TAG, "updateAdPauseOverlay() enable=" + paramBoolean);
    this.mInitized = true;
    // Clearing both the list and the child views keeps them in step.
    this.mControllers.clear();
    removeAllViews();
    int i = 0;
    while (true)
    {
      if (i >= this.mControllerCount)
        return;
      AdCommonPauseOverlay localAdCommonPauseOverlay = new AdCommonPauseOverlay(this.mContext);
      localAdCommonPauseOverlay.setAdProfile(this.mAdProfile);
      localAdCommonPauseOverlay.setAdStateChangeListener(this.mAdStateChangeListener);
      localAdCommonPauseOverlay.setPauseShowListener(this.mAdShowListener);
      localAdCommonPauseOverlay.setThreeDimensional(paramBoolean);
      localAdCommonPauseOverlay.switchScreen(this.mIsFullScreen, this.mRatio);
      this.mControllers.add(localAdCommonPauseOverlay);
      // With weight 1.0, two overlays each take half the space.
      LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
      addView(localAdCommonPauseOverlay, localLayoutParams);
      i++;
    }
  }

  /**
   * Reports the first overlay only; false while none exist.
   */
  public boolean isPauseAdShow()
  {
    Iterator<AdCommonPauseOverlay> localIterator = this.mControllers.iterator();
    if (!localIterator.hasNext())
      return false;
    return localIterator.next().isPauseAdShow();
  }

  public void setAdStateChangeListener(OnAdStateChangeListener paramOnAdStateChangeListener)
  {
    this.mAdStateChangeListener = paramOnAdStateChangeListener;
    for (AdCommonPauseOverlay localAdCommonPauseOverlay : this.mControllers)
      localAdCommonPauseOverlay.setAdStateChangeListener(paramOnAdStateChangeListener);
  }

  public AdCommonPauseContainer(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  public AdCommonPauseContainer(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }

  /**
   * Only this constructor sets mContext and mAdProfile; with the others, overlays are built with
   * null for both.
   */
  public AdCommonPauseContainer(Context paramContext, boolean paramBoolean, AdUIStyle paramAdUIStyle, IAdProfile paramAdProfile)
  {
    this(paramContext);
    this.mContext = paramContext;
    this.mAdProfile = paramAdProfile;
  }

  public void switchScreen(boolean paramBoolean, float paramFloat)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d(TAG, "switchScreen() isFullScreen=" + paramBoolean + ", zoomRatio=" + paramFloat);
    // Kept so that overlays built later start with the current screen state.
    this.mIsFullScreen = paramBoolean;
    this.mRatio = paramFloat;
    for (AdCommonPauseOverlay localAdCommonPauseOverlay : this.mControllers)
      localAdCommonPauseOverlay.switchScreen(paramBoolean, paramFloat);
  }

  public void setPauseShowListener(QiyiAdView.OnPauseOverlayShowListener paramOnPauseOverlayShowListener)
  {
    this.mAdShowListener = paramOnPauseOverlayShowListener;
  }
}
