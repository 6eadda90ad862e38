/*
 * Exposes native methods to a web page's JavaScript and forwards each call to an optional
 * delegate: load events go to IFunLoad, parameters and finish go to IFunBase, and login and result
 * events go to IFunUser. When the delegate is unset, void calls are ignored and string calls
 * return "". The IFunBase and IFunLoad setters return this so they can be chained. toJson is a
 * standalone Gson helper.
 */
package com.velreren.video.player.ui.ad;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.webview.core.WebSDKFunContract.IFunBase;
import com.velreren.video.webview.core.WebSDKFunContract.IFunLoad;
import com.velreren.video.webview.core.WebSDKFunContract.IFunUser;

public class WebSDKFunManager implements IFunBase, IFunLoad, IFunUser
{
    private static final String TAG = "Player/web/WebFunManager";

    private IFunLoad mIFunLoad;
    private IFunBase mIFunBase;
    private IFunUser mFunUser;

    public IFunBase getIFunBase()
    {
        return mIFunBase;
    }

    /**
     * Returns this so it can be chained with setIFunLoad. setFunUser does not chain.
     */
    public WebSDKFunManager setIFunBase(IFunBase webFunBase)
    {
        mIFunBase = webFunBase;
        return this;
    }


    public IFunLoad getIFunLoad()
    {
        return mIFunLoad;
    }

    public WebSDKFunManager setIFunLoad(IFunLoad IFunLoad)
    {
        mIFunLoad = IFunLoad;
        return this;
    }

    public IFunUser getFunUser()
    {
        return mFunUser;
    }

    public void setFunUser(IFunUser iFunUser)
    {
        mFunUser = iFunUser;
    }

    @JavascriptInterface
    @Override
    public void onLoadCompleted()
    {
        Log.d(TAG, "H5 onLoadCompleted");
        // A page may call in before a delegate is set, so such calls are dropped.
        if (getIFunLoad() == null)
        {
            return;
        }

        getIFunLoad().onLoadCompleted();
    }

    @JavascriptInterface
    @Override
    public void onLoadFailed(String jsonParams)
    {
        Log.d(TAG, "H5 onLoadFailed");
        if (getIFunLoad() == null)
        {
            return;
        }
        getIFunLoad().onLoadFailed(jsonParams);
    }

    @JavascriptInterface
    @Override
    public String getParams()
    {
        if (getIFunBase() != null)
        {
            return getIFunBase().getParams();
        }
        // The page gets "" instead of null when no base delegate is set.
        return "";
    }

    @JavascriptInterface
    @Override
    public String getUserInfoParams(String paramJson)
    {
        if (getIFunBase() != null)
        {
            return getIFunBase().getUserInfoParams(paramJson);
        }
        return "";
    }

    @JavascriptInterface
    public String getSupportMethodList(String paramJson)
    {
        Log.d(TAG, "H5 getSupportMethodList paramJson: " + paramJson);
        // The call is only logged; the page always receives "".
        return "";
    }

    /**
     * Returns "" for a null argument, the Gson JSON text on success, and null if serialization
     * throws, because str keeps its initial value.
     */
    public static <T> String toJson(T t)
    {
        if (t == null)
        {
            LogUtils.e(TAG, "toJson t is null!");
            return "";
        }
        String str = null;
        try
        {
            Gson gson = new Gson();
            str = gson.toJson(t);
        } catch (Exception e)
        {
            LogUtils.e(TAG, "toJson e :" + e);
        }
        return str;
    }

    @Override
    @JavascriptInterface
    public void onLoginSuccess(String jsonParams)
    {
        if (getFunUser() == null)
        {
            return;
        }
        getFunUser().onLoginSuccess(jsonParams);
    }

    @Override
    @JavascriptInterface
    public void setActivityResult(String jsonParams, int resultCode)
    {
        if (getFunUser() == null)
        {
            return;
        }
        getFunUser().setActivityResult(jsonParams, resultCode);
    }

    @Override
    @JavascriptInterface
    public void finish()
    {
        // finish is routed to the base delegate, not the user delegate.
        if (getIFunBase() == null)
        {
            return;
        }
        getIFunBase().finish();
    }

}
