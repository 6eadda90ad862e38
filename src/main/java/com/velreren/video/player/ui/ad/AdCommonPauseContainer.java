/*
 * A LinearLayout that holds one pause-ad overlay, or two side by side in 3D mode, and passes show,
 * hide, ad data, screen mode and state-listener calls on to each. Overlays exist only after
 * setThreeDimensional has run; until then mControllers is empty and every forwarding call does
 * nothing. Profile, listeners and screen mode kept in fields are copied into each overlay when it
 * is built. setAdData may also start an async QR image fetch, whose result AdCommonPauseQRListener
 * hands to the overlays.
 */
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

public class AdCommonPauseContainer extends LinearLayout
{
  private static final String TAG = "Player/Ui/AdPauseContainer";
  /**
   * Once true, overlays are not rebuilt, so their count stays as the first setThreeDimensional
   * call made it.
   */
  private boolean mInitized;
  private int mControllerCount = 1;
  /**
   * Package-private so AdCommonPauseQRListener can reach the overlays when a QR bitmap arrives.
   */
  List<AdCommonPauseOverlay> mControllers = new ArrayList<AdCommonPauseOverlay>(2);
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
    for (AdCommonPauseOverlay overlay : this.mControllers)
      overlay.show();
  }

  public void hide()
  {
    for (AdCommonPauseOverlay overlay : this.mControllers)
      overlay.hide();
  }

  public void setAdData(AdItem adItem)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d(TAG, "setAdData() mControllers=" + this.mControllers.size());
    for (AdCommonPauseOverlay overlay : this.mControllers)
      overlay.setAdData(adItem);
    // The QR code is only fetched for ads that have an image
    if ((adItem != null) && (!StringUtils.isEmpty(adItem.getImageUrl())))
    {
      AdItem.QRItem qrItem = adItem.getQRItem();
      if ((adItem.isNeedQR()) && (qrItem != null))
      {
        String qrUrl = qrItem.getUrl();
        if (!StringUtils.isEmpty(qrUrl))
          PlayerAdUiUtils.startQRImageAsync(qrUrl, this.mOnQRLoadListener, adItem);
      }
    }
  }

  public void setThreeDimensional(boolean is3D)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d(TAG, "setThreeDimensional()");
    if (is3D)
      this.mControllerCount = 2;
    else
      this.mControllerCount = 1;
    // Overlays are only built on the first call
    if (!this.mInitized)
      updateAdPauseOverlay(is3D);
  }

  private void updateAdPauseOverlay(boolean is3D)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d(TAG, "updateAdPauseOverlay() enable=" + is3D);
    this.mInitized = true;
    // Clearing the list and the child views first keeps a rebuild from stacking old overlays under
    // new ones.
    this.mControllers.clear();
    removeAllViews();
    int i = 0;
    while (true)
    {
      if (i >= this.mControllerCount)
        return;
      AdCommonPauseOverlay overlay = new AdCommonPauseOverlay(this.mContext);
      // Stored settings are copied in here, so setters called before the build still reach the
      // overlays.
      overlay.setAdProfile(this.mAdProfile);
      overlay.setAdStateChangeListener(this.mAdStateChangeListener);
      overlay.setPauseShowListener(this.mAdShowListener);
      overlay.setThreeDimensional(is3D);
      overlay.switchScreen(this.mIsFullScreen, this.mRatio);
      this.mControllers.add(overlay);
      // With weight 1.0, two overlays each take half the space.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
      addView(overlay, layoutParams);
      i++;
    }
  }

  public boolean isPauseAdShow()
  {
    Iterator<AdCommonPauseOverlay> iterator = this.mControllers.iterator();
    if (!iterator.hasNext())
      return false;
    // Only the first overlay is asked; with no overlays built the answer is false.
    return iterator.next().isPauseAdShow();
  }

  public void setAdStateChangeListener(OnAdStateChangeListener listener)
  {
    this.mAdStateChangeListener = listener;
    for (AdCommonPauseOverlay overlay : this.mControllers)
      overlay.setAdStateChangeListener(listener);
  }

  public AdCommonPauseContainer(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public AdCommonPauseContainer(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  /**
   * Only this constructor sets mContext and mAdProfile, which updateAdPauseOverlay gives to each
   * new overlay.
   */
  public AdCommonPauseContainer(Context context, boolean isTouchMode, AdUIStyle adUIStyle, IAdProfile adProfile)
  {
    this(context);
    this.mContext = context;
    this.mAdProfile = adProfile;
  }

  public void switchScreen(boolean isFullScreen, float zoomRatio)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d(TAG, "switchScreen() isFullScreen=" + isFullScreen + ", zoomRatio=" + zoomRatio);
    // Kept so overlays built later start in the same screen mode and ratio.
    this.mIsFullScreen = isFullScreen;
    this.mRatio = zoomRatio;
    for (AdCommonPauseOverlay overlay : this.mControllers)
      overlay.switchScreen(isFullScreen, zoomRatio);
  }

  public void setPauseShowListener(QiyiAdView.OnPauseOverlayShowListener listener)
  {
    // Only stored: existing overlays keep their old listener, and just those built afterwards
    // receive this one.
    this.mAdShowListener = listener;
  }
}
