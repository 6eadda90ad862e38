/*
 * Collects player configuration on top of the base Parameter, using public fields and chained
 * setters. Each setter stores one value and returns the same object, so calls can be strung
 * together. UniPlayerSdk.initialize reads mModulePath to decide how its native libraries are
 * loaded. It then hands the whole object, with its own Context argument, to native_initialize.
 * Fields that are never set keep Java defaults: null for strings and the context, false for flags
 * and 0 for numbers.
 */
package com.velreren.video.player.uniplayersdk;

import android.content.Context;

import com.velreren.sdk.player.Parameter;

public class UniParameter extends Parameter {
    public String mAuthId;
    public String mPluginVersion;
    public String mUuid;
    public String mPlatformCode;
    public String mAgentType;
    public String mPackageConfigFilePath;
    public String mSdkRootPath;
    public String mAppFilesDir;
    /**
     * When this is null or empty, UniPlayerSdk loads each library by name through
     * System.loadLibrary. Otherwise it builds one file path per library, so "/data/app/libs" gives
     * "/data/app/libs/libmbedtls.so" for the first entry. A slash is always inserted, so the value
     * should not end with one.
     */
    public String mModulePath;
    public boolean mIsEnableDolby;
    public boolean mIsEnableH265;
    public boolean mIsEnable4K;
    public boolean mIsDeviceSupport4K;
    public int mPlayerType;
    public boolean mIsDebug;
    public int mMaxPumaBufferSize;
    public boolean mCanSeekBeforeStart;
    public boolean mShouldGetUuidFromCloud;
    public boolean mSupportYinhePingback;
    public boolean mEnableSetBitStream;
    public boolean mNeedDoPauseBeforeSeek;
    public String mMacAddr;
    public boolean mDisableP2PUpload;
    public String mPingbackPublicFields;
    public String mPumaModuleJsonPath;
    public String mDomainName;

    public int mScreenWidth;
    public int mScreenHeight;
    public int mDpi;
    public String mOsBuildVersion;
    public String mOsBuildModel;
    public String mOsBuildHardware;
    public int mCupidAppID;

    public String mApiKey;
    /**
     * Filled only by setContext. initialize receives its Context as a separate argument, so this
     * field and that argument can differ.
     */
    public Context mContext;

    public UniParameter() {
        super();
    }

    /**
     * Copies six values from an existing base Parameter into a fresh object. For object-typed
     * fields only the reference is assigned, so a mutable source object is shared with the copy
     * rather than duplicated. Any other base fields keep whatever the base constructor gives them.
     */
    public UniParameter(Parameter parameter) {
        super();
        mAppVersion = parameter.mAppVersion;
        mDeviceId = parameter.mDeviceId;
        mDeviceInfo = parameter.mDeviceInfo;
        mCdnDispatchParam = parameter.mCdnDispatchParam;
        mShowAdCountDown = parameter.mShowAdCountDown;
        mAdsHintNameMap = parameter.mAdsHintNameMap;
    }

    /**
     * Every setter here follows this pattern: it assigns and returns this, with no validation.
     * Null, empty or negative values are stored exactly as given.
     */
    public UniParameter setContext(Context context) {
        mContext = context;
        return this;
    }

    public UniParameter setPluginVersion(final String pluginVersion) {
        mPluginVersion = pluginVersion;
        return this;
    }

    /**
     * Note the lower-case k in the method name; it writes mApiKey.
     */
    public UniParameter setApikey(String apikey) {
        mApiKey = apikey;
        return this;
    }

    public UniParameter setAuthId(String authId) {
        mAuthId = authId;
        return this;
    }

    public UniParameter setUuid(String uuid) {
        mUuid = uuid;
        return this;
    }

    public UniParameter setPlatformCode(String platformCode) {
        mPlatformCode = platformCode;
        return this;
    }

    public UniParameter setAgentType(String agentType) {
        mAgentType = agentType;
        return this;
    }

    public UniParameter setPackageConfigFilePath(final String packageConfigFilePath) {
        mPackageConfigFilePath = packageConfigFilePath;
        return this;
    }

    public UniParameter setSdkRootPath(final String sdkRootPath) {
        mSdkRootPath = sdkRootPath;
        return this;
    }

    public UniParameter setAppFilesDir(final String appFilesDir) {
        mAppFilesDir = appFilesDir;
        return this;
    }

    public UniParameter setModulePath(final String modulePath) {
        mModulePath = modulePath;
        return this;
    }

    public UniParameter setIsEnableDolby(final boolean isEnableDolby) {
        mIsEnableDolby = isEnableDolby;
        return this;
    }

    public UniParameter setIsEnableH265(final boolean isEnableH265) {
        mIsEnableH265 = isEnableH265;
        return this;
    }

    public UniParameter setIsEnable4K(final boolean isEnable4K) {
        mIsEnable4K = isEnable4K;
        return this;
    }

    /**
     * Kept apart from mIsEnable4K; setting one of the two flags never changes the other.
     */
    public UniParameter setIsDeviceSupport4K(final boolean isDeviceSupport4K) {
        mIsDeviceSupport4K = isDeviceSupport4K;
        return this;
    }

    public UniParameter setPlayerType(final int playerType) {
        mPlayerType = playerType;
        return this;
    }

    public UniParameter setIsDebug(final boolean isDebug) {
        mIsDebug = isDebug;
        return this;
    }

    /**
     * No range check is done, and the value stays 0 until this is called.
     */
    public UniParameter setMaxPumaBufferSize(final int maxPumaBufferSize) {
        mMaxPumaBufferSize = maxPumaBufferSize;
        return this;
    }

    public UniParameter setCanSeekBeforeStart(final boolean canSeekBeforeStart) {
        mCanSeekBeforeStart = canSeekBeforeStart;
        return this;
    }

    public UniParameter setShouldGetUuidFromCloud(final boolean shouldGetUuidFromCloud) {
        mShouldGetUuidFromCloud = shouldGetUuidFromCloud;
        return this;
    }

    public UniParameter setSupportYinhePingback(final boolean supportYinhePingback) {
        mSupportYinhePingback = supportYinhePingback;
        return this;
    }

    public UniParameter setEnableSetBitStream(final boolean enableSetBitStream) {
        mEnableSetBitStream = enableSetBitStream;
        return this;
    }

    public UniParameter setNeedDoPauseBeforeSeek(final boolean needDoPauseBeforeSeek) {
        mNeedDoPauseBeforeSeek = needDoPauseBeforeSeek;
        return this;
    }

    public UniParameter setMacAddr(final String macAddr) {
        mMacAddr = macAddr;
        return this;
    }

    public UniParameter setDisableP2PUpload(final boolean disableP2PUpload) {
        mDisableP2PUpload = disableP2PUpload;
        return this;
    }

    public UniParameter setPingbackPublicFields(final String pingbackPublicFields) {
        mPingbackPublicFields = pingbackPublicFields;
        return this;
    }

    public UniParameter setPumaModuleJsonPath(final String pumaModuleJsonPath) {
        mPumaModuleJsonPath = pumaModuleJsonPath;
        return this;
    }

    public UniParameter setDomainName(final String domainName) {
        mDomainName = domainName;
        return this;
    }

    public UniParameter setScreenWidth(final int screenWidth) {
        mScreenWidth = screenWidth;
        return this;
    }

    public UniParameter setScreenHeight(final int screenHeight) {
        mScreenHeight = screenHeight;
        return this;
    }

    /**
     * Stores into mDpi; there is no setDpi.
     */
    public UniParameter setScreenDpi(final int dpi) {
        mDpi = dpi;
        return this;
    }

    /**
     * The three build strings are stored as given; nothing in this class reads them from the
     * running device.
     */
    public UniParameter setOsBuildVersion(final String version) {
        mOsBuildVersion = version;
        return this;
    }

    public UniParameter setOsBuildModel(final String model) {
        mOsBuildModel = model;
        return this;
    }

    public UniParameter setOsBuildHardware(final String hardware) {
        mOsBuildHardware = hardware;
        return this;
    }

    public UniParameter setCupidAppID(final int cupidAppID) {
        mCupidAppID = cupidAppID;
        return this;
    }
}
