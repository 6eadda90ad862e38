/*
 * Owns a PlayerWebView that fills a holder RelativeLayout and starts hidden. loadWebView reads the
 * ad web-view JSON from the profile, adds WebViewParams fields to it, initialises the view and
 * shows the URL. setProfile must be called before loadWebView, because mProfile is dereferenced
 * there without a check. hide hides and destroys the view only while it is shown.
 */
package com.velreren.video.player.ui.ad;

import android.content.Context;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.video.player.lib.utils.DataUtils;
import com.velreren.video.utils.LogUtils;

public class WebViewController
{
    private static final String TAG = "Player/UI/WebViewController";

    private WebViewParams mWebViewParams;

    private IPlayerProfile mProfile;

    private PlayerWebView mPlayerWebView;

    public WebViewController(RelativeLayout mHolderContainer, Context contex,
            OnH5StatusListenter listenter)
    {
        mPlayerWebView = new PlayerWebView(contex);
        mHolderContainer.addView(mPlayerWebView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));

        mPlayerWebView.setOnH5StatusListenter(listenter);
        // The view stays hidden until loadWebView shows it.
        mPlayerWebView.onHide();
    }

    /**
     * 加载WebView
     * 
     * @param url
     *            webView的url
     */
    public void loadWebView(String url)
    {
        // start loading web
        String jsonStr = mProfile.getWebViewJsonForAd();
        // With no profile JSON, init is skipped but the page is still loaded and shown.
        if (jsonStr != null)
        {
            JSONObject json = DataUtils.parseToJsonObject(jsonStr);
            // If no WebViewParams were set, this returns null and init receives null.
            json = initWebViewParam(json);
            mPlayerWebView.init(json);
        }
        mPlayerWebView.startLoading();
        mPlayerWebView.show(url);
        mPlayerWebView.show();
    }

    /**
     * 隐藏掉WebView
     */
    public void hide()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "hide()");
        }

        // A view that is not shown is neither hidden again nor destroyed.
        if (mPlayerWebView != null && mPlayerWebView.isShown())
        {
            mPlayerWebView.onHide();
            mPlayerWebView.onDestroy();
        }
    }

    /**
     * 获取WebView是否显示的状态
     * 
     * @return true表示WebView是显示状态,否则为隐藏状态
     */
    public boolean isWebViewShow()
    {
        return mPlayerWebView.isShown();
    }

    /**
     * ProfileParams to JSONObject;
     * 
     * @param param
     *            WebView json参数
     * @return WebView json对象
     */
    public JSONObject initWebViewParam(JSONObject param)
    {
        // The six fixed keys overwrite any same-named keys from the profile JSON. A null param
        // becomes a new object holding only those keys.
        if (mWebViewParams != null)
        {
            if (param == null)
            {
                param = new JSONObject();
            }
            param.put("from", mWebViewParams.getFrom());
            param.put("enter_type", mWebViewParams.getEnterType());
            param.put("eventid", mWebViewParams.getEventId());
            param.put("state", mWebViewParams.getState());
            param.put("album", mWebViewParams.getAlbumJson());
            param.put("page_type", mWebViewParams.getPageType());
        }
        else
        {
            // Without WebViewParams the incoming profile JSON is discarded.
            param = null;
        }
        return param;
    }

    public void setWebViewParams(WebViewParams params)
    {
        mWebViewParams = params;
    }

    /**
     * 需要调用WebView的参数
     * 
     * @param profile
     */
    public void setProfile(IPlayerProfile profile)
    {
        mProfile = profile;
    }

}
