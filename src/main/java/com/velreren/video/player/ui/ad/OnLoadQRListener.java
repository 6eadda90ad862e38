/*
 * Package-private callback handing back a generated QR bitmap and its ad item.
 */
package com.velreren.video.player.ui.ad;

import android.graphics.Bitmap;

import com.velreren.video.player.uniplayersdk.ads.AdItem;

interface OnLoadQRListener {
    
    void onSuccess(AdItem item, Bitmap bitmap);
}
