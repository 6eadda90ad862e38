package com.velreren.video.player.ui.ad;

import android.graphics.Bitmap;

import com.velreren.video.player.uniplayersdk.ads.AdItem;
import com.velreren.video.utils.LogUtils;

import java.util.Iterator;

/**
 * Receives the QR bitmap loaded asynchronously and passes it with its ad item to each overlay.
 */
class AdCommonPauseQRListener
  implements OnLoadQRListener
{
  final AdCommonPauseContainer container;

  AdCommonPauseQRListener(AdCommonPauseContainer paramAdCommonPauseContainer)
  {
    this.container = paramAdCommonPauseContainer;
  }

  @Override
  public void onSuccess(AdItem paramAdItem, Bitmap paramBitmap)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Ui/AdPauseContainer", "OnPauseQRImageFetched(" + paramBitmap + ")");
    // Reads the list when the result arrives, so only overlays present at that moment receive the
    // bitmap.
    Iterator<AdCommonPauseOverlay> localIterator = this.container.mControllers.iterator();
    while (localIterator.hasNext())
    {
      AdCommonPauseOverlay localAdCommonPauseOverlay = localIterator.next();
      localAdCommonPauseOverlay.setQRBitmap(paramAdItem, paramBitmap);
    }
  }
}
