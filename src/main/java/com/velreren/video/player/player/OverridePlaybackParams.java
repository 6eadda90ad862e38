/*
 * Builds playback override settings. Chained setters store each value as a String, and
 * toInvokeParameter copies all eight values into a new map on an InvokeParameter under fixed
 * private keys. Booleans and ints are converted when they are set, so the map holds only strings
 * or null.
 */
package com.velreren.video.player.player;

import com.velreren.video.player.uniplayersdk.InvokeParameter;

import java.util.HashMap;
import java.util.Map;

public class OverridePlaybackParams {
    private static final String KEY_NEED_CHECK_USER_INFO = "need_check_userInfo";
    private static final String KEY_PLATFORM_CODE = "platform_code";
    private static final String KEY_AGENT_TYPE = "agent_type";
    private static final String KEY_VRS_PARAM_TMTS = "vrs_param_tmts";
    private static final String KEY_VRS_PARAM_VPS = "vrs_parma_vps";
    private static final String KEY_VRS_V_FLAG = "vrs_v_flag";
    private static final String KEY_RETRY_TIMES_PLAYING = "retry_times_in_playing";
    private static final String KEY_RETRY_TIMES_PREPARING = "retry_times_in_preparing";

    /**
     * Each field stays null until its setter runs. toInvokeParameter still writes the field's key,
     * so whatever reads the map must accept null values.
     */
    private String mNeedCheckUserInfo;
    private String mPlatformCode;
    private String mAgentType;
    private String mVrsParamTmts;
    private String mVrsParamVps;
    private String mVrsVFlag;
    private String mRetryTimesPlaying;
    private String mRetryTimesPreparing;

    public OverridePlaybackParams setNeedCheckUserInfo(boolean need) {
        // Encoded as "1" for true and "0" for false, so setNeedCheckUserInfo(true) puts
        // need_check_userInfo=1.
        mNeedCheckUserInfo = need ? "1" : "0";
        return this;
    }

    public OverridePlaybackParams setPlatformCode(String code) {
        mPlatformCode = code;
        return this;
    }

    public OverridePlaybackParams setAgentType(String type) {
        mAgentType = type;
        return this;
    }

    public OverridePlaybackParams setVrsParamTmts(String vrsParamTmts) {
        mVrsParamTmts = vrsParamTmts;
        return this;
    }

    public OverridePlaybackParams setVrsParamVps(String vrsParamVps) {
        mVrsParamVps = vrsParamVps;
        return this;
    }

    public OverridePlaybackParams setVrsVFlag(String vrsVFlag) {
        mVrsVFlag = vrsVFlag;
        return this;
    }

    public OverridePlaybackParams setRetryTimesPlaying(int retryTimes) {
        // No range check is made: 3 becomes "3" and -1 becomes "-1", both passed on as they are.
        // setRetryTimesPreparing does the same.
        mRetryTimesPlaying = String.valueOf(retryTimes);
        return this;
    }

    public OverridePlaybackParams setRetryTimesPreparing(int retryTimes) {
        mRetryTimesPreparing = String.valueOf(retryTimes);
        return this;
    }

    /**
     * Each call creates a new HashMap, so later setter calls do not affect a returned parameter.
     * If a setter is called twice, only the last value is kept.
     */
    public InvokeParameter toInvokeParameter() {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put(KEY_NEED_CHECK_USER_INFO, mNeedCheckUserInfo);
        maps.put(KEY_PLATFORM_CODE, mPlatformCode);
        maps.put(KEY_AGENT_TYPE, mAgentType);
        maps.put(KEY_VRS_PARAM_TMTS, mVrsParamTmts);
        maps.put(KEY_VRS_PARAM_VPS, mVrsParamVps);
        maps.put(KEY_VRS_V_FLAG, mVrsVFlag);
        maps.put(KEY_RETRY_TIMES_PLAYING, mRetryTimesPlaying);
        maps.put(KEY_RETRY_TIMES_PREPARING, mRetryTimesPreparing);
        InvokeParameter invokeParameter = new InvokeParameter();
        invokeParameter.setMapParams(maps);
        return invokeParameter;
    }
}
