// Stand-in for the host app's web view library (com.velreren.video.webview.core): passes the page's load reports to its web view.
package com.velreren.video.webview.core;

import android.os.Handler;
import android.os.Looper;

import com.velreren.video.webview.widget.AbsWebView;

/**
 * The page calls this on the WebView's bridge thread; the report reaches the web view on its UI
 * thread, through AbsWebView.IWebViewLoad.
 */
public class FunctionSDKLoad implements WebSDKFunContract.IFunLoad {
    private final AbsWebView mWebView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public FunctionSDKLoad(AbsWebView webView) {
        mWebView = webView;
    }

    @Override
    public void onLoadCompleted() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.notifyLoadCompleted();
            }
        });
    }

    @Override
    public void onLoadFailed(final String jsonParams) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.notifyLoadFailed(jsonParams);
            }
        });
    }
}
