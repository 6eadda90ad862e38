/*
 * Receives user-centre results from a web page as JSON strings, pulls out the same seven account
 * fields, and passes them to the status listener. onLoginSuccess reports a login and
 * setActivityResult reports a purchase. Empty input, input that parses to null, or an absent
 * listener means the data is dropped without error, so the listener should be set before the page
 * can call back.
 */
package com.velreren.video.player.ui.ad;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.velreren.report.LogRecord;
import com.velreren.video.player.lib.utils.DataUtils;
import com.velreren.video.player.lib.utils.StringUtils;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.webview.core.WebSDKFunContract;

/**
 * 用户中心
 * 
 **/

public class FunctionSDKUser implements WebSDKFunContract.IFunUser {
    private static final String TAG = "Player/web/FunctionUser";
    private Context mContext;
    private OnH5StatusListenter mOnH5StatusListenter;
    
    public FunctionSDKUser(Context context) {
        mContext = context;
    }

    @Override
    public void onLoginSuccess(String json) {
        // *****************sdk接入H5用户中心***************//
        Log.d(TAG, "H5 onLoginSuccess");
        if (!StringUtils.isEmpty(json)) {
            JSONObject jsonobject = DataUtils.parseToJsonObject(json);
            // account type info
            if (jsonobject != null) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "onLoginSuccess --- save user info and set account type");
                }
                // Also writes the message to LogRecord, gated by the same debug flag.
                if (LogUtils.mIsDebug) {
                    LogRecord.d(TAG, "onLoginSuccess --- save user info and set account type");
                }
                // With fastjson, a missing key gives null for the string fields, 0 for user_type
                // and false for isLitchi, so partial JSON still reaches the listener.
                String cookie = jsonobject.getString("cookie");
                String uid = jsonobject.getString("uid");
                String user_account = jsonobject.getString("user_account");
                String user_name = jsonobject.getString("user_name");
                String vip_date = jsonobject.getString("vip_date");
                int user_type = jsonobject.getIntValue("user_type");
                boolean isLitchi = jsonobject.getBooleanValue("isLitchi");
                if (mOnH5StatusListenter != null) {
                    // Arguments keep the order cookie, uid, user_account, user_name, vip_date,
                    // user_type, isLitchi, matching the listener signature.
                    mOnH5StatusListenter
                            .onLoginSuccess(cookie, uid, user_account, user_name, vip_date,
                                    user_type, isLitchi);
                }
            }
        }
    }

    @Override
    public void setActivityResult(String json, int requestCode) {
        // *****************sdk接入H5用户中心***************//
        Log.d(TAG, "H5 setActivityResult");
        if (!StringUtils.isEmpty(json)) {
            JSONObject jsonobject = DataUtils.parseToJsonObject(json);
            // account type info
            if (jsonobject != null) {
                // Same field extraction and defaults as onLoginSuccess. Only the listener callback
                // differs.
                String cookie = jsonobject.getString("cookie");
                String uid = jsonobject.getString("uid");
                String user_account = jsonobject.getString("user_account");
                String user_name = jsonobject.getString("user_name");
                String vip_date = jsonobject.getString("vip_date");
                int user_type = jsonobject.getIntValue("user_type");
                boolean isLitchi = jsonobject.getBooleanValue("isLitchi");
                if (mOnH5StatusListenter != null) {
                    mOnH5StatusListenter
                            .onPurchaseSuccess(cookie, uid, user_account, user_name, vip_date,
                                    user_type, isLitchi);
                }
            }
        }
    }

    public void setOnH5StatusListenter(OnH5StatusListenter onH5StatusListenter) {
        Log.d(TAG, "setOnH5StatusListenter() onH5StatusListenter=" + onH5StatusListenter);
        // Replaces any earlier listener. Passing null stops further forwarding.
        mOnH5StatusListenter = onH5StatusListenter;
    }
}
