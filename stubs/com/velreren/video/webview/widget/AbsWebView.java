// Stand-in for the host app's web view library (com.velreren.video.webview.widget): a frame holding an android.webkit.WebView with loading and error hooks.
package com.velreren.video.webview.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.velreren.video.utils.LogUtils;

/**
 * The WebView is made when the view is made, so a page can be shown without init(); init() adds the
 * subclass's overlays (initView) and the JS bridge (getJSInterfaceObject). A finished page, or the
 * page's own report through the bridge, ends in IWebViewLoad.onWebViewLoadCompleted when the subclass
 * implements it, else in showResult(); a failure ends in onWebViewLoadFailed or onLoadFailedPost.
 */
public abstract class AbsWebView extends FrameLayout {
    private static final String TAG = "AbsWebView";
    /** The name under which the page finds the JS bridge. */
    private static final String JS_INTERFACE_NAME = "WebSDK";

    /** Type 0: the page is interactive; it takes the focus once shown. */
    private static final int TYPE_INTERACTIVE = 0;

    public interface IWebViewLoad {
        void onWebViewLoadCompleted();

        void onWebViewLoadFailed(String url);
    }

    protected Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private WebView mWebView;
    private Object mJsInterface;

    public AbsWebView(Context context) {
        super(context);
        setup(context);
    }

    public AbsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public AbsWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    private void setup(Context context) {
        mContext = context;
        ensureWebView();
    }

    protected abstract void initView();

    protected abstract Object getJSInterfaceObject();

    /** True: show(url) loads the page on the next UI-thread turn rather than at once. */
    protected abstract boolean isLoadDelayed();

    protected abstract void showSuccessView();

    protected abstract void showErrorView(String errorMsg);

    protected abstract View getLoadingView();

    protected abstract View getProgressBarItem();

    public void init() {
        initView();
        mJsInterface = getJSInterfaceObject();
        ensureWebView();
        if (mJsInterface != null) {
            mWebView.addJavascriptInterface(mJsInterface, JS_INTERFACE_NAME);
        }
    }

    /** This web view shows interactive pages only. */
    public int getType() {
        return TYPE_INTERACTIVE;
    }

    public void requestWebFocus() {
        if (mWebView != null) {
            mWebView.requestFocus();
        }
    }

    /** Shows the loading view, if the subclass has one. */
    public void startLoading() {
        setVisible(getLoadingView(), true);
        setVisible(getProgressBarItem(), true);
    }

    public void show(final String url) {
        LogUtils.d(TAG, "show(" + url + ")");
        ensureWebView();
        if (isLoadDelayed()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.loadUrl(url);
                    }
                }
            });
        } else {
            mWebView.loadUrl(url);
        }
    }

    /** The page is ready: hides the loading view and shows the page. */
    public void showResult() {
        setVisible(getProgressBarItem(), false);
        setVisible(getLoadingView(), false);
        showSuccessView();
    }

    /** The page failed: on the UI thread, hides the loading view and shows the error. */
    public void onLoadFailedPost(final String errorMsg) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                setVisible(getProgressBarItem(), false);
                setVisible(getLoadingView(), false);
                showErrorView(errorMsg);
            }
        });
    }

    /** Destroys the WebView; a later show(url) makes a new one. */
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.stopLoading();
            removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    /** Called on the UI thread when the page has loaded. */
    public void notifyLoadCompleted() {
        if (this instanceof IWebViewLoad) {
            ((IWebViewLoad) this).onWebViewLoadCompleted();
        } else {
            showResult();
        }
    }

    /** Called on the UI thread when the page could not load. */
    public void notifyLoadFailed(String url) {
        if (this instanceof IWebViewLoad) {
            ((IWebViewLoad) this).onWebViewLoadFailed(url);
        } else {
            onLoadFailedPost(url);
        }
    }

    private void ensureWebView() {
        if (mWebView != null) {
            return;
        }
        mWebView = new WebView(mContext);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                notifyLoadCompleted();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request == null || request.isForMainFrame()) {
                    notifyLoadFailed(request == null ? null : String.valueOf(request.getUrl()));
                }
            }
        });
        if (mJsInterface != null) {
            mWebView.addJavascriptInterface(mJsInterface, JS_INTERFACE_NAME);
        }
        // Below the subclass's loading and error views.
        addView(mWebView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
