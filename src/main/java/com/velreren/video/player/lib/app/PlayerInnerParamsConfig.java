/*
 * Builds the query-string fragments and flags that a playback request needs, all read from an
 * IPlayerProfile. Each getter queries the profile afresh on every call, so results follow any
 * later profile changes. The push-video flag decides the vt, k_from and k_src values. The player
 * platform picks entries from the profile's code maps. No state is held beyond the profile
 * reference.
 */
package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.constants.PlayerPlatforms;
import com.velreren.tvapi.type.UserType;
import com.velreren.video.player.lib.utils.StringUtils;
import com.velreren.video.utils.LogUtils;

import java.util.Map;

public class PlayerInnerParamsConfig {
    private static final String TAG = "Player/app/PushParamsConfig";

    /**
     * The v-flag values returned by getVRS_VFlag; the "1" value is also compared against the
     * profile's push v-flag.
     */
    private static String VRS_V_FLAG_0 = "0";

    private static String VRS_V_FLAG_1 = "1";

    private static final String VRS_VT_PLAYBACK = "0";
    private static final String VRS_VT_PUSH = "2";

    private static final String VRS_K_FROM_OTHER = "1";
    private static final String VRS_K_FROM_PUSH = "2";

    private IPlayerProfile mProfile;

    public PlayerInnerParamsConfig(IPlayerProfile profile) {
        mProfile = profile;
    }

    /**
     * Every pair here starts with '&', so the result is appended after existing parameters; for
     * example, a non-push video gives "&agenttype=<type>&vt=0".
     */
    public String getTMTSParams() {
        boolean isPushVideo = mProfile.isPushVideo();
        StringBuilder sb = new StringBuilder();
        sb.append("&")
            .append("agenttype")
            .append("=")
            .append(mProfile.getAgentTypeForVipConcurrencyCheck());
        sb.append("&")
            .append("vt")
            .append("=")
            .append(isPushVideo ? VRS_VT_PUSH : VRS_VT_PLAYBACK);

        // Push videos add k_src and b_src, both set to the same entry looked up in the push code
        // map by the current platform.
        if (isPushVideo) {
            Map<PlayerPlatforms, String> platformCodes = mProfile.getPushKSrcCodeMap();
            PlayerPlatforms platform = mProfile.getPlayerPlatform();
            sb.append("&")
                .append("k_src")
                .append("=")
                .append(platformCodes.get(platform));
            sb.append("&")
                .append("b_src")
                .append("=")
                .append(platformCodes.get(platform));
        }

        return sb.toString();
    }

    public String getAgentType() {
        return String.valueOf(mProfile.getAgentTypeForVipConcurrencyCheck());
    }

    /**
     * Unlike getTMTSParams, the first pair has no leading '&'. A non-push video yields
     * "vt=0&k_from=1&k_ver=<app version>". A push video also gets k_src after vt, and k_from=2.
     */
    public String getVPSParams() {
        boolean isPushVideo = mProfile.isPushVideo();
        StringBuilder sb = new StringBuilder();
        sb.append("vt")
            .append("=")
            .append(isPushVideo ? VRS_VT_PUSH : VRS_VT_PLAYBACK);

        if (isPushVideo) {
            Map<PlayerPlatforms, String> platformCodes = mProfile.getPushKSrcCodeMap();
            PlayerPlatforms platform = mProfile.getPlayerPlatform();
            sb.append("&")
                .append("k_src")
                .append("=")
                .append(platformCodes.get(platform));
        }

        sb.append("&")
            .append("k_from")
            .append("=")
            .append(isPushVideo ? VRS_K_FROM_PUSH : VRS_K_FROM_OTHER);
        sb.append("&")
            .append("k_ver")
            .append("=")
            .append(mProfile.getAppVersion());

        return sb.toString();
    }

    /**
     * Starts at "0" and stays there when the user type is null. TV-family platforms get "1" for
     * litchi or platinum users. Any other platform gets "1" only when the profile's push v-flag
     * equals "1".
     */
    public String getVRS_VFlag() {
        String vFlag = VRS_V_FLAG_0;
        UserType userType = mProfile.getUserType();
        if (userType != null) {
            if (isTVPlatform(mProfile.getPlayerPlatform())) {
                if (userType.isLitchi() || userType.isPlatinum()) {
                    vFlag = VRS_V_FLAG_1;
                }
            } else {
                if (StringUtils.equals(VRS_V_FLAG_1, mProfile.getPushVFlag())) {
                    vFlag = VRS_V_FLAG_1;
                }
            }
        }

        return vFlag;
    }

    /**
     * Membership in this fixed list of ten platforms decides which v-flag rule getVRS_VFlag
     * applies.
     */
    private boolean isTVPlatform(PlayerPlatforms platform) {
        return platform == PlayerPlatforms.P_TV
                || platform == PlayerPlatforms.P_CVTE
                || platform == PlayerPlatforms.P_Hisense
                || platform == PlayerPlatforms.P_Hola
                || platform == PlayerPlatforms.P_DrPeng
                || platform == PlayerPlatforms.P_Shiyun
                || platform == PlayerPlatforms.P_ObbeTia
                || platform == PlayerPlatforms.P_TCL
                || platform == PlayerPlatforms.P_StormTV
                || platform == PlayerPlatforms.P_YinheShanXiMobile;
    }

    /**
     * Returns null when the current platform has no entry in the profile's platform code map.
     */
    public String getPlatformCode() {
        String qiyiPlatform = null;
        Map<PlayerPlatforms, String> platformCodes = mProfile.getPlatformCodeMap();
        PlayerPlatforms platform = mProfile.getPlayerPlatform();

        if (platformCodes.containsKey(platform)) {
            qiyiPlatform = platformCodes.get(platform);
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "getPlatformCodeForNativePlayer: platformCode=" + platform + ", QYPlayerPlatform=" + qiyiPlatform);
        }

        return qiyiPlatform;
    }
}
