/*
 * Serves as the plugin's entry point for the host. On initialization it publishes itself as the
 * static instance, registers QoS log converters, and reads feature flags from the app info extras.
 * Bit 0 of the flags creates the player feature (type 1) and bit 1 creates the SDK feature (type
 * 2), and getFeatures lists them in that order. onRelease clears the static instance again.
 */
package com.velreren.video.plugin;

import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.PluginsdkApiConstants;
import com.velreren.sdk.plugin.AbsPluginProvider;
import com.velreren.sdk.plugin.IFeature;
import com.velreren.sdk.utils.FeatureConfig;
import com.velreren.sdk.utils.QosLogUtils;
import com.velreren.sdk.utils.StringUtils;
import com.velreren.tvapi.type.UserType;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PluginProvider extends AbsPluginProvider {
    private static PluginProvider instance;
    private IFeature playerFeature = null;
    private IFeature sdkFeature = null;
    /**
     * Filled only by the two setup methods; callers receive this list itself, not a copy.
     */
    private final List<IFeature> features = new ArrayList<IFeature>();
    private final String tag = "Player/PluginProvider@" + Integer.toHexString(this.hashCode());

    public PluginProvider() {
        if (LogUtils.mIsDebug) LogUtils.d(tag, "PluginProvider() new");
    }

    @Override
    protected void onInitialize() {
        if (LogUtils.mIsDebug) LogUtils.d(tag, "onInitialize() lib path="+getLibDir());
        // SdkFeature.initialize reads this back to find the library directory; until this line
        // runs, instance() returns null.
        instance = this;

        LogUtils.setDebug(true);
        registerConverters();

        int flags = 1;
        int playerFlags = 0;

        String featureFlagsString = FeatureConfig.parseFeatureFlags(getAppInfo().getExtras());
        // A parsed value of zero or less keeps the default of 1. Example: "3" gives flags 3, so
        // both features are created; "0" leaves 1, so only the player feature is.
        flags = (StringUtils.parseInt(featureFlagsString) > 0) ? StringUtils.parseInt(featureFlagsString) : flags;
        String devices = FeatureConfig.parseDeviceInfo(getAppInfo().getExtras());

        // Isolates bit 0; flags 6, for example, gives 0 here and no player feature is made.
        playerFlags = flags & (1 << 0);

        //try to set features from feature flags
        if (playerFlags > 0) {
            setupPlayerFeature();
        }

        // Bit 1 enables the sdk feature, so flags 2 and 3 both create it.
        if ((flags & (1 << 1)) > 0) {
            setupSdkFeature(devices);
        }
    }

    private void setupPlayerFeature() {
        if (LogUtils.mIsDebug) LogUtils.d(tag, ">> setupPlayerFeature");
        playerFeature = PlayerFeature.create(getContext(), this, 1);
        features.add(playerFeature);
        if (LogUtils.mIsDebug) LogUtils.d(tag, "<< setupPlayerFeature: mPlayFeature=" + playerFeature);
    }

    private void setupSdkFeature(String devices) {
        if (LogUtils.mIsDebug) LogUtils.d(tag, "setupSdkFeature()");
        // SdkFeature.create returns any instance it already made, so a second provider reuses the
        // same feature.
        sdkFeature = SdkFeature.create(getContext(), this, 2);
        features.add(sdkFeature);
        if (LogUtils.mIsDebug) LogUtils.d(tag, "<< setupSdkFeature: mSdkFeature=" + sdkFeature);
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        // Only the static reference is cleared; the features list and the feature singletons are
        // kept.
        instance = null;
    }

    @Override
    public List<IFeature> getFeatures() {
        if (LogUtils.mIsDebug) LogUtils.d(tag, "getFeatures: mFeatures=" + features);
        return features;
    }

    @Override
    public String getId() {
        return "pluginplayer";
    }

    @Override
    public String getName() {
        return "playercore";
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getVersionName() {
        return VersionInfo.getVersionName();
    }

    public static PluginProvider instance() {
        return instance;
    }

    @Override
    public int getHostApiVersion() {
        int ver = PluginsdkApiConstants.getSdkApiVersion();
        if (LogUtils.mIsDebug) LogUtils.d(tag, "getHostApiVersion: return " + ver);
        return ver;
    }

    private void registerConverters() {
        // Lets QosLogUtils format UserType and BitStream values through these converters.
        QosLogUtils.registerConverter(UserType.class, new UserTypeConverter(this));
        QosLogUtils.registerConverter(BitStream.class, new BitStreamConverter(this));
    }
}
