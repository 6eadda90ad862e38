// Stand-in for the host app's downloader (com.velreren.download): reads a GIF from a file or URL into a GifDrawable.
package com.velreren.download;

import android.os.Handler;
import android.os.Looper;

import com.velreren.download.base.FileRequest;
import com.velreren.download.base.IGifCallback;
import com.velreren.video.utils.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import pl.droidsonroids.gif.GifDrawable;

public class DownloaderAPI {
    private static final IDownloader sDownloader = new Downloader();

    public static IDownloader getDownloader() {
        return sDownloader;
    }

    /**
     * Loads on a worker thread and answers on the main thread. A URL with a scheme is opened with
     * java.net.URL; anything else is a file path.
     */
    static class Downloader implements IDownloader {
        private static final int TIMEOUT_MS = 15000;

        private final Handler mMainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void loadGif(final FileRequest request, final IGifCallback callback) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    GifDrawable drawable = null;
                    Exception failure = null;
                    try {
                        drawable = decode(request == null ? null : request.getUrl());
                    } catch (Exception e) {
                        failure = e;
                    }
                    deliver(request, callback, drawable, failure);
                }
            });
        }

        private void deliver(final FileRequest request, final IGifCallback callback,
                final GifDrawable drawable, final Exception failure) {
            if (callback == null) {
                return;
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (failure != null) {
                        callback.onFailure(request, failure);
                    } else {
                        callback.onSuccess(request, drawable);
                    }
                }
            });
        }

        private static GifDrawable decode(String url) throws IOException {
            if (url == null || url.length() == 0) {
                throw new IOException("no gif url");
            }
            if (url.indexOf(':') <= 1) {
                return new GifDrawable(new File(url));
            }
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new GifDrawable(out.toByteArray());
            } finally {
                in.close();
            }
        }
    }
}
