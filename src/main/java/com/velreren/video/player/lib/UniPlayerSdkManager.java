/*
 * Holds the single process-wide handle on the player SDK and sets it up once. initialize gathers
 * settings from the given profile, API properties, the plugin provider, display metrics, build
 * info and pingback params into a UniParameter, builds the ad profile from it, and then calls the
 * SDK. Only if the SDK returns 0 does mInitialized become true, after which HCDN starts on a
 * background thread and an account listener is registered. Most accessors return null, "" or
 * false, or do nothing, until then. createPlayer, isPlayerSupport4K and the override methods skip
 * that check and rely on fields set during initialize.
 */
package com.velreren.video.player.lib;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.velreren.sdk.player.IAdCacheManager;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.OverrideableBuilder;
import com.velreren.sdk.utils.StringUtils;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.video.R;
import com.velreren.video.lib.framework.core.pingback.PingBack;
import com.velreren.video.lib.share.pingback.PingBackParams;
import com.velreren.video.player.ads.AdProfile;
import com.velreren.video.player.lib.app.IOverrideablePlayerProfile;
import com.velreren.video.player.lib.app.InnerPlayerProfile;
import com.velreren.video.player.lib.app.PlayerInnerParamsConfig;
import com.velreren.video.player.lib.utils.IntertrustDrmRootCheckHelper;
import com.velreren.video.player.lib.utils.PlayerDebugUtils;
import com.velreren.video.player.lib.utils.Utils;
import com.velreren.video.player.player.IUniPlayer;
import com.velreren.video.player.player.UniPlayer;
import com.velreren.video.player.uniplayersdk.AdCacheManager;
import com.velreren.video.player.uniplayersdk.CarouselProgramListManager;
import com.velreren.video.player.uniplayersdk.IUniHcdnManager;
import com.velreren.video.player.uniplayersdk.InvokeParameter;
import com.velreren.video.player.uniplayersdk.UniHcdnManager;
import com.velreren.video.player.uniplayersdk.UniParameter;
import com.velreren.video.player.uniplayersdk.UniPlayerSdk;
import com.velreren.video.player.uniplayersdk.account.Account;
import com.velreren.video.player.uniplayersdk.account.AccountManager;
import com.velreren.video.player.utils.UniplayerUtils;
import com.velreren.video.plugin.PluginProvider;
import com.velreren.video.utils.LogUtils;

public class UniPlayerSdkManager
{
    private static final String sTag = "UniPlayerSdkManager";
    /**
     * Created lazily by getInstance; the constructor is private, so this is the only instance.
     */
    private static UniPlayerSdkManager sInstance;
    /**
     * Set only when the SDK initialize call returns 0. The ad cache wrapper and the accessors read
     * it to decide whether to touch the SDK.
     */
    boolean mInitialized = false;
    Context mContext;
    private IAdCacheManager mAdCacheManager;
    UniPlayerSdk mUniPlayerSdk;
    IOverrideablePlayerProfile mProfile;
    private AdProfile mAdProfile;

    /**
     * Config
     */
    private static final int PF1 = 3;
    private static final int PF2 = 31;
    private static final int P1 = 312;
    /**
     * Compared with the state passed to the account listener; only the logout value is acted on.
     */
    private static final int ACCOUNT_STATE_LOGIN = 0;
    private static final int ACCOUNT_STATE_LOGOUT = 1;

    /**
     * Set to true during initialize when both the API key and the auth id pass the checks there;
     * nothing here resets it.
     */
    public static boolean sHasUpdateDeviceCheckParams = false;

    /**
     * Synchronized so that concurrent first calls still create just one instance.
     */
    public static synchronized UniPlayerSdkManager getInstance() {
        if (sInstance == null) {
            sInstance = new UniPlayerSdkManager();
        }
        return sInstance;
    }

    private UniPlayerSdkManager() {
    };

    public boolean isInitialied() {
        return mInitialized;
    }

    /**
     * Synchronized and guarded by mInitialized, so calls after a successful setup only log. If the
     * SDK call fails, mInitialized stays false and the next call rebuilds every field from
     * scratch.
     */
    public synchronized void initialize(Context context, IPlayerProfile player_profile) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(">> initialize()");
        }
        if (!mInitialized) {
            // The application context is kept rather than the caller's, so the singleton does not
            // hold on to a shorter-lived context.
            this.mContext = context.getApplicationContext();
            mUniPlayerSdk = new UniPlayerSdk();
            // The wrapper is created even if SDK initialization later fails; each method checks
            // mInitialized and the SDK's cache manager at call time and otherwise does nothing or
            // returns false.
            mAdCacheManager = new IAdCacheManager() {

                @Override
                public boolean checkExist(String url) {
                    AdCacheManager adCacheManager = mUniPlayerSdk.getAdCacheManager();
                    // Returns the cache lookup only when setup succeeded and a cache manager
                    // exists, otherwise false.
                    return mInitialized && adCacheManager != null && adCacheManager != null ? adCacheManager.hasCached(url) : false;
                }

                @Override
                public void addCacheUrls(String[] urls) {
                    AdCacheManager adCacheManager = mUniPlayerSdk.getAdCacheManager();
                    if (mInitialized && adCacheManager != null) {
                        // Each URL is queued as its own cache task; a null array would throw here.
                        for (String url : urls) {
                            LogUtils.d("AdCacheManager", "addCacheUrls:" + url);
                            adCacheManager.addCacheTask(url);
                        }
                    }
                }

                @Override
                public void setCurrentBusyLevel(int busyLevel) {
                    AdCacheManager adCacheManager = mUniPlayerSdk.getAdCacheManager();
                    if (mInitialized && adCacheManager != null) {
                        LogUtils.d("AdCacheManager", "setCurrentBusyLevel:" + busyLevel);
                        adCacheManager.setCurrentRunningState(busyLevel);
                    }
                }
            };
            mProfile = new InnerPlayerProfile(player_profile);
            PlayerDebugUtils.instance().initialize(mProfile);

            UniParameter uniPlayerSdkParameter = new UniParameter();
            uniPlayerSdkParameter.setContext(this.mContext);
            PluginProvider provider = PluginProvider.instance();
            // Module paths are set only when a plugin provider exists; otherwise they are left
            // unset on the parameter.
            if (provider != null) {
                uniPlayerSdkParameter.setModulePath(provider.getLibDir());
                uniPlayerSdkParameter.setPumaModuleJsonPath(UniplayerUtils.createModulePathJsonString(provider.getLibDir()));
            }
            // The concatenation turns the storage directory into its path string.
            uniPlayerSdkParameter.setSdkRootPath("" + Environment.getExternalStorageDirectory());
            uniPlayerSdkParameter.setAppFilesDir(mContext.getFilesDir().getAbsolutePath());
            uniPlayerSdkParameter.setUuid(player_profile.getUuid());
            String apikey = TVApi.getTVApiProperty().getApiKey();
            String authId = TVApi.getTVApiProperty().getAuthId();
            uniPlayerSdkParameter.setApikey(apikey);
            uniPlayerSdkParameter.setAuthId(authId);
            // Both values must be non-empty and must differ from the literal strings "APIKEY" and
            // "AUTHID"; for example, an apikey of "APIKEY" leaves the flag unchanged.
            if (!StringUtils.isEmpty(apikey) && !StringUtils.equals(apikey, "APIKEY") && !StringUtils.isEmpty(authId)
                    && !StringUtils.equals(authId, "AUTHID")) {
                sHasUpdateDeviceCheckParams = true;
            }
            PlayerInnerParamsConfig paramsConfig = new PlayerInnerParamsConfig(mProfile);
            uniPlayerSdkParameter.setPlatformCode(paramsConfig.getPlatformCode());
            uniPlayerSdkParameter.setAppVersion(player_profile.getAppVersion());
            // The media player type config is parsed as an int, with 0 passed as the fallback.
            uniPlayerSdkParameter.setPlayerType(StringUtils.parseInt(mProfile.getMediaPlayerTypeConfig(), 0));
            uniPlayerSdkParameter.setDomainName(mProfile.getDomainName());
            uniPlayerSdkParameter.setDeviceId(mProfile.getPassportDeviceId());
            uniPlayerSdkParameter.setIsEnableDolby(mProfile.isEnableDolby());
            uniPlayerSdkParameter.setIsEnableH265(mProfile.isEnableH265());
            uniPlayerSdkParameter.setIsEnable4K(mProfile.isOpen4kStream());
            uniPlayerSdkParameter.setIsDeviceSupport4K(mProfile.isDeviceSupport4kStream());
            uniPlayerSdkParameter.setIsDebug(mProfile.isDebug());
            uniPlayerSdkParameter.setMaxPumaBufferSize(mProfile.getMaxMemorySizeForBuffer());
            uniPlayerSdkParameter.setCanSeekBeforeStart(mProfile.canSeekBeforeStart());
            uniPlayerSdkParameter.setEnableSetBitStream(true);
            uniPlayerSdkParameter.setNeedDoPauseBeforeSeek(mProfile.isMediaPlayerPauseBeforeSeek());
            uniPlayerSdkParameter.setDisableP2PUpload(mProfile.isDisableP2PUpload());
            uniPlayerSdkParameter.setMacAddr(mProfile.getMacAddress());

            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            uniPlayerSdkParameter.setScreenWidth(dm.widthPixels);
            uniPlayerSdkParameter.setScreenHeight(dm.heightPixels);
            uniPlayerSdkParameter.setScreenDpi(dm.densityDpi);
            uniPlayerSdkParameter.setOsBuildVersion(android.os.Build.VERSION.RELEASE);
            uniPlayerSdkParameter.setOsBuildModel(android.os.Build.MODEL);
            uniPlayerSdkParameter.setOsBuildHardware(android.os.Build.HARDWARE);

            // Hint strings are resolved through the plugin provider's context when one exists,
            // else through the application context.
            Context appContext = provider != null ? provider.getContext() : mContext;
            uniPlayerSdkParameter.setShowAdCountDown(true);
            // These hints are stored under numeric keys that initAdProfile later reads back by the
            // same keys.
            uniPlayerSdkParameter.addAdsHint(3001, appContext.getResources().getString(R.string.ad_hint_skip_midad));
            uniPlayerSdkParameter.addAdsHint(1001, appContext.getResources().getString(R.string.ad_hint_skip_midad));
            uniPlayerSdkParameter.addAdsHint(2001, appContext.getResources().getString(R.string.ad_hint_click_pauseAd));
            uniPlayerSdkParameter.setAgentType(String.valueOf(mProfile.getAgentTypeForVipConcurrencyCheck()));

            LogUtils.d(sTag, "cupidAppID: " + mProfile.getCupidAppId());
            uniPlayerSdkParameter.setCupidAppID(mProfile.getCupidAppId());
            String commonPingbackField = PingBack.getInstance().getCommonParams();
            // For example, a common string "a=1" with a null rammode becomes "a=1&rammode=".
            commonPingbackField = appendExtraFields(commonPingbackField, "rammode", new PingBackParams().build().get("rammode"));
            uniPlayerSdkParameter.setPingbackPublicFields(Utils.getFinalCommonPingbackFields(commonPingbackField));

            // Must run before createPlayer, which passes mAdProfile to each new player; it reads
            // the show-countdown flag and hints set just above.
            initAdProfile(uniPlayerSdkParameter);
            // A return of 0 counts as success; anything else leaves the manager uninitialized.
            if (mUniPlayerSdk.initialize(context, uniPlayerSdkParameter) == 0) {
                mInitialized = true;

                // Started only after mInitialized is true, because getHcdnManager returns null
                // before that.
                startHcdnAsync();
                // Registered after the flag is set because getAccountManger also returns null
                // while uninitialized.
                getAccountManger().addAccountListener(mAccountListener);
                IntertrustDrmRootCheckHelper.setDrmRootCheckSwitcher(mContext);
            }
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("<< initialize()");
        }
    }

    /**
     * Runs on its own thread so that starting HCDN does not block initialize.
     */
    private Runnable mStartHcdnRunnable = new Runnable() {
        public void run() {
            getHcdnManager().startHcdn(PF1, PF2, P1);
        }
    };
    private void startHcdnAsync() {
        new Thread(mStartHcdnRunnable).start();
    }

    /**
     * Appends key=value with "&" when the string already has content, otherwise starts it with
     * key=value. A null value becomes empty; for example, "" with key k and value v gives "k=v".
     */
    private String appendExtraFields(String commonPingbackField, String key, String value) {
        if (commonPingbackField == null || commonPingbackField.length() == 0) {
            commonPingbackField = key + "=" + (value == null ? "" : value);
        } else {
            commonPingbackField += ("&" + key + "=" + (value == null ? "" : value));
        }
        return commonPingbackField;
    }

    /**
     * Uses the context, ad profile and profile set by initialize; before initialize runs they are
     * null.
     */
    public IUniPlayer createPlayer() {
        return new UniPlayer(mContext, mAdProfile, mProfile);
    }

    public IPlayerProfile getProfile() {
        return mProfile;
    }

    public IUniHcdnManager getHcdnManager() {
        // Returns the HCDN singleton only after a successful initialize, else null.
        return isInitialied() ? UniHcdnManager.getInstance() : null;
    }

    private AccountManager getAccountManger() {
        return isInitialied() ? mUniPlayerSdk.getAccountManager() : null;
    }

    public CarouselProgramListManager getCarouselProgramListManager() {
        return isInitialied() ? mUniPlayerSdk.getCarouselProgramListManager() : null;
    }

    /**
     * Ignored while uninitialized, since getAccountManger would return null.
     */
    public void login(Account account) {
        if (isInitialied()) {
            getAccountManger().login(account);
        }
    }

    public void logout() {
        if (isInitialied()) {
            getAccountManger().logout();
        }
    }

    public void invokeParams(int key, InvokeParameter parameter) {
        if (isInitialied()) {
            mUniPlayerSdk.invokeParams(key, parameter);
        }
    }

    public boolean isLogin() {
        return isInitialied() ? getAccountManger().isLogin() : false;
    }

    /**
     * Not guarded: before initialize has run, mUniPlayerSdk is null and this call throws.
     */
    public boolean isPlayerSupport4K() {
        return mUniPlayerSdk.getMediaProfile().isSupport4K();
    }

    public void changeOverrides(OverrideableBuilder overrideBuilder) {
        // Clearing first makes the builder replace all earlier overrides, whereas addOverrides
        // layers on top of them.
        mProfile.clearOverrides();
        mProfile.override(overrideBuilder);
    }

    public String getCurrentEventId() {
        return isInitialied() ? mUniPlayerSdk.getCurrentEventId() : "";
    }

    public String getLog() {
        return isInitialied() ? mUniPlayerSdk.getLog() : "";
    }

    /**
     * Keeps existing overrides; requires mProfile from initialize.
     */
    public void addOverrides(OverrideableBuilder overrideBuilder) {
        mProfile.override(overrideBuilder);
    }

    public void clearOverrides() {
        mProfile.clearOverrides();
    }

    /**
     * Copies the show-countdown flag and three hint texts from the parameter's fields into a fresh
     * AdProfile; with a null parameter or a null hint map, those settings are left unset.
     */
    private void initAdProfile(UniParameter uniPlayerSdkParameter) {
        mAdProfile = new com.velreren.video.player.ads.AdProfile();
        if (uniPlayerSdkParameter != null) {
            mAdProfile.setShouldShowAdCountDown(uniPlayerSdkParameter.mShowAdCountDown);
            if (uniPlayerSdkParameter.mAdsHintNameMap != null) {
                mAdProfile.setHidePauseAdText(uniPlayerSdkParameter.mAdsHintNameMap.get(3001));
                mAdProfile.setSkipAdText(uniPlayerSdkParameter.mAdsHintNameMap.get(1001));
                mAdProfile.setShowClickThroughAdText(uniPlayerSdkParameter.mAdsHintNameMap.get(2001));
            }
        }
    }

    /**
     * Non-null once initialize has run, even if SDK setup failed; null before the first
     * initialize.
     */
    public IAdCacheManager getAdCacheManager() {
        return mAdCacheManager;
    }

    private AccountManager.AccountListener mAccountListener = new AccountManager.AccountListener() {

        @Override
        public void OnStateChanged(Account account, int state) {
            LogUtils.d(sTag, "mAccountListener.OnStateChanged(account:" + account + ",state:" + state);
            // On logout, the passport preference is cleared only if the profile still reports a
            // login for this context; other states are only logged.
            if (state == ACCOUNT_STATE_LOGOUT && mProfile.isLogin(mContext)) {
                mProfile.clearPassportPreference(mContext);
            }
        }
    };
}
