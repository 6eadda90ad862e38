// Stand-in for the host app's image loader (com.velreren.imageprovider): decodes images from files or URLs with BitmapFactory.
package com.velreren.imageprovider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.velreren.imageprovider.base.IImageCallback;
import com.velreren.imageprovider.base.IImageProvider;
import com.velreren.imageprovider.base.ImageRequest;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.ThreadUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageProviderApi {
    private static final IImageProvider sProvider = new ImageProvider();

    public static IImageProvider getImageProvider() {
        return sProvider;
    }

    /**
     * Loads on a worker thread and answers on the main thread. A URL with a scheme (file:, http:,
     * https:, jar:) is opened with java.net.URL; anything else is a file path. Loading needs no
     * initialize.
     */
    static class ImageProvider implements IImageProvider {
        private static final String TAG = "ImageProvider";
        private static final int TIMEOUT_MS = 15000;

        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private Context mContext;
        private String mConfig;

        @Override
        public void initialize(Context context, String config) {
            mContext = context == null ? null : context.getApplicationContext();
            mConfig = config;
            LogUtils.d(TAG, "initialize(" + mContext + ", " + config + ")");
        }

        @Override
        public void loadImage(final ImageRequest request, final IImageCallback callback) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    Exception failure = null;
                    try {
                        bitmap = decode(request == null ? null : request.getUrl());
                    } catch (Exception e) {
                        failure = e;
                    }
                    deliver(request, callback, bitmap, failure);
                }
            });
        }

        private void deliver(final ImageRequest request, final IImageCallback callback,
                final Bitmap bitmap, final Exception failure) {
            if (callback == null) {
                return;
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (failure != null) {
                        callback.onFailure(request, failure);
                    } else {
                        callback.onSuccess(request, bitmap);
                    }
                }
            });
        }

        private static Bitmap decode(String url) throws IOException {
            if (url == null || url.length() == 0) {
                throw new IOException("no image url");
            }
            InputStream in;
            if (url.indexOf(':') > 1) {
                URLConnection connection = new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                in = connection.getInputStream();
            } else {
                in = new FileInputStream(url);
            }
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (bitmap == null) {
                throw new IOException("cannot decode an image from " + url);
            }
            return bitmap;
        }
    }
}
