/*
 * Checks whether a directory holds the full set of native player libraries and, if it does, builds
 * a JSON map from each module name to its full path there. NATIVE_PLAYER_MODULES_MAP drives both
 * steps. createModulePathJsonString first calls isNativePlayerModulesExist, then walks the same
 * table to fill the map, and returns an empty string when any file is missing.
 */
package com.velreren.video.player.utils;

import com.alibaba.fastjson.JSONObject;
import com.velreren.sdk.player.Log;
import com.velreren.sdk.utils.StringUtils;

import java.io.File;

public class UniplayerUtils {
    private static final String TAG = "UniplayerUtils";

    //native player so files and modules real file name map;

    private static final String[][] NATIVE_PLAYER_MODULES_MAP = {
        {"libAdCaster.so", "libAdCaster.so"},
        {"libcupid.so", "libcupid.so"},
        {"libffmpeg-armv6-vfp.so", "libqyffmpeg-armv6-vfp.so"},
        {"libffmpeg-armv7-neon.so", "libqyffmpeg-armv7-neon.so"},
        {"libHCDNClientNet.so", "libHCDNClientNet.so"},
        {"libhcdnlivenet.so", "libhcdnlivenet.so"},
        {"libhttpdns.so", "libqyhttpdns.so"},
        {"libiqiyi_media_player_whitelist.so", "libiqiyi_media_player_whitelist.so"},
        {"libiqiyi_media_player.so", "libiqiyi_media_player.so"},
        {"liblivenet6.so", "liblivenet6.so"},
        {"libmbedtls.so", "libmbedtls.so"},
        {"libmediacodec.so", "libqymediacodec.so"},
        {"libqyclient_common.so", "libqyclient_common.so"},
        {"libcurl.so", "libqycurl.so"},
        {"librtmp.so", "librtmp.so"},
        {"libxl_dcdn_sdk.so", "libxl_dcdn_sdk.so"},
    };

    public static boolean isNativePlayerModulesExist(String modulesPath) {
        // A null or empty path fails at once, before any file is checked.
        if (StringUtils.isEmpty(modulesPath)) {
            return false;
        }
        // Appends a separator so names join into a path: /data/mods becomes /data/mods/, and then
        // /data/mods/librtmp.so.
        if (!modulesPath.endsWith("/")) {
            modulesPath = modulesPath + "/";
        }
        for (int i = 0; i < NATIVE_PLAYER_MODULES_MAP.length; i ++) {
            String filePath = modulesPath + NATIVE_PLAYER_MODULES_MAP[i][1];
            File file = new File(filePath);
            // Returns at the first missing file, so only that one name is logged even when several
            // are absent.
            if (!file.exists()) {
                Log.d(TAG, filePath+" is not exist, use default modules.");
                return false;
            }
        }
        return true;
    }

    public static String createModulePathJsonString(String modulesPath) {
        // Null, empty and incomplete directories all fail this check and fall through to the
        // empty-string branch.
        if (isNativePlayerModulesExist(modulesPath)) {
            JSONObject json = new JSONObject();
            if (!StringUtils.isEmpty(modulesPath)) {
                // Normalised again because the trailing slash added inside
                // isNativePlayerModulesExist changed only that method's copy of the parameter.
                if (!modulesPath.endsWith("/")) {
                    modulesPath = modulesPath + "/";
                }
            }
            for (int i = 0; i < NATIVE_PLAYER_MODULES_MAP.length; i ++) {
                String filePath = modulesPath + NATIVE_PLAYER_MODULES_MAP[i][1];
                // If a column-0 key appeared twice, put would keep only the last path.
                json.put(NATIVE_PLAYER_MODULES_MAP[i][0], filePath);
            }
            String result = json.toString();
            Log.d(TAG, "createModulePathJsonString: return "+result);
            return result;
        } else {
            Log.d(TAG, "createModulePathJsonString: modules is not exist, return ");
            // Returned for every failure case, so callers must test for an empty string rather
            // than null.
            return "";
        }
    }
}
