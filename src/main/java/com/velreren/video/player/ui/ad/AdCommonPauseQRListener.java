/*
 * Receives a fetched QR bitmap and passes it, with its ad item, to every overlay the container
 * holds at that moment.
 */
package com.velreren.video.player.ui.ad;

import android.graphics.Bitmap;

import com.velreren.video.player.uniplayersdk.ads.AdItem;
import com.velreren.video.utils.LogUtils;

import java.util.Iterator;

class AdCommonPauseQRListener
  implements OnLoadQRListener
{
  final AdCommonPauseContainer container;

  AdCommonPauseQRListener(AdCommonPauseContainer container)
  {
    this.container = container;
  }

  @Override
  public void onSuccess(AdItem adItem, Bitmap bitmap)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d("Player/Ui/AdPauseContainer", "OnPauseQRImageFetched(" + bitmap + ")");
    // The list is read when the callback fires, so if no overlays exist yet the bitmap is not
    // kept.
    Iterator<AdCommonPauseOverlay> iterator = this.container.mControllers.iterator();
    while (iterator.hasNext())
    {
      AdCommonPauseOverlay overlay = iterator.next();
      overlay.setQRBitmap(adItem, bitmap);
    }
  }
}
