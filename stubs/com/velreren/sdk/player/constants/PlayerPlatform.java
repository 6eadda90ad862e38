// Stand-in for the host app's player constants (com.velreren.sdk.player.constants): the app platform a pushed video's rights are checked for, with its player, API and agent settings.
package com.velreren.sdk.player.constants;

import com.velreren.sdk.utils.StringUtils;
import com.velreren.tvapi.type.PlatformType;

public enum PlayerPlatform {
    TV_APP("tv", PlayerPlatforms.P_TV, PlatformType.NORMAL);

    private final String mName;
    private final PlayerPlatforms mNativePlayerPlatform;
    private final PlatformType mApiPlatform;

    PlayerPlatform(String name, PlayerPlatforms nativePlayerPlatform, PlatformType apiPlatform) {
        mName = name;
        mNativePlayerPlatform = nativePlayerPlatform;
        mApiPlatform = apiPlatform;
    }

    /** The platform of that name (e.g. "tv", case ignored), or null when there is none. */
    public static PlayerPlatform get(String name) {
        for (PlayerPlatform platform : values()) {
            if (platform.mName.equalsIgnoreCase(name) || platform.name().equalsIgnoreCase(name)) {
                return platform;
            }
        }
        return null;
    }

    public PlayerPlatforms getNativePlayerPlatform() {
        return mNativePlayerPlatform;
    }

    public PlatformType getApiPlatform() {
        return mApiPlatform;
    }

    /** The agent type of the API platform, as a number (28, the TV agent, when it holds none). */
    public int getAgentTypeForVipConcurrencyCheck() {
        return StringUtils.parseInt(mApiPlatform.getAgentType(), 28);
    }
}
