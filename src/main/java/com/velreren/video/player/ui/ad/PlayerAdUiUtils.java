/*
 * Builds a QR code image from a URL on a new background thread for each call. It then posts the
 * bitmap, paired with the caller's AdItem, to the listener on the thread that started the request.
 */
package com.velreren.video.player.ui.ad;

import android.graphics.Bitmap;
import android.os.Handler;

import com.velreren.video.player.uniplayersdk.ads.AdItem;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.QRUtils;

class PlayerAdUiUtils {
    public static final String TAG = "Player/UI/PlayerAdUiUtils";

    public static void startQRImageAsync(String url, OnLoadQRListener listener, AdItem item) {
        new LoadQRImageThread(url, listener, item).start();
    }

    static class LoadQRImageThread extends Thread {
        OnLoadQRListener mListener;
        private String mUrl;
        /**
         * new Handler() binds to the Looper of the thread constructing the loader.
         * startQRImageAsync must therefore be called from a Looper thread such as the main thread,
         * or construction throws.
         */
        private Handler mHandler = new Handler();
        AdItem mItem;

        public LoadQRImageThread(String url, OnLoadQRListener l, AdItem item) {
            mListener = l;
            mUrl = url;
            mItem = item;
        }

        @Override
        public void run() {
            boolean isDebug = LogUtils.mIsDebug;
            if (isDebug) LogUtils.d(TAG, "createQRImage begin, url = " + mUrl);
            final Bitmap bitmap = QRUtils.createQRImage(mUrl);
            // With no listener nothing is posted, though the image is still generated.
            if(mListener != null) {
                // deliver the result on the thread that created this loader
                mHandler.post(new Runnable() {
                     
                    @Override
                    public void run() {
                        mListener.onSuccess(mItem, bitmap);
                    }
                });
            }
        }
    }
    
}
