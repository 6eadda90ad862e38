/*
 * Base web-SDK bridge function that serves a stored JSON object as a parameter string and reports
 * finish to an optional status listener. The user-info and method-list queries answer with empty
 * strings.
 */
package com.velreren.video.player.ui.ad;

import com.alibaba.fastjson.JSONObject;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.webview.core.WebSDKFunContract;

/**
 * H5FunctionBase
 */
public class FunctionSDKBase implements WebSDKFunContract.IFunBase {

    /**
     * Filled by calling TAG() while the base part is constructed. A subclass override therefore
     * runs before that subclass's own fields are set, and should return a constant.
     */
    protected final String TAG = TAG();

    private JSONObject mJson;
    private OnH5StatusListenter mOnH5StatusListenter;

    public FunctionSDKBase(JSONObject json) {
        mJson = json;
    }
    
    @Override
    public String getParams() {
        // A null JSON object yields an empty string rather than null.
        String result = "";
        if (mJson != null) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "getParams() json=" + mJson);
            }
            result = mJson.toJSONString();
        }
        return result;
    }

    public String getSupportMethodList(String paramJson) {
        return "";
    }
    
    /**
     * log TAG
     */
    protected String TAG() {
        return "Player/FunctionSDKBase";
    }
    
    public void setOnH5StatusListenter(OnH5StatusListenter onH5StatusListenter) {
        mOnH5StatusListenter = onH5StatusListenter;
    }

    @Override
    public void finish() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "finish()");
        }
        if (mOnH5StatusListenter != null) {
            mOnH5StatusListenter.onFinish();
        }
    }

    @Override
    public String getUserInfoParams(String paramJson) {
        return "";
    }
}
