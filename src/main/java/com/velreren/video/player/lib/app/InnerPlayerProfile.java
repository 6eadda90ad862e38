/*
 * Wraps a player profile and forwards every query to it, except eleven getters that first look in
 * an override map keyed by Overrideables. Each of those getters checks for its key and, if it is
 * there, calls the registered runner's onRun() on every call and casts the result to the getter's
 * return type. Otherwise it forwards. override() merges runners from a builder into the map and
 * clearOverrides() empties it, so later reads use the new set. All other void methods, such as the
 * setters and the login and purchase callbacks, forward unchanged.
 */
package com.velreren.video.player.lib.app;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;

import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IOverrideableRunner;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.OverrideableBuilder;
import com.velreren.sdk.player.Overrideables;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.constants.PlayerCodecType;
import com.velreren.sdk.player.constants.PlayerPlatforms;
import com.velreren.tvapi.type.PlatformType;
import com.velreren.tvapi.type.UserType;
import com.velreren.tvapi.vrs.model.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IOverrideablePlayerProfile by delegating to an IPlayerProfile instance. Some values can be
 * replaced by runners registered through override(); the others always come from the wrapped profile.
 */
public class InnerPlayerProfile implements IOverrideablePlayerProfile
{
    /**
     * The profile that every non-overridden call is forwarded to. It is set once in the
     * constructor and never replaced, so it must be non-null.
     */
    private IPlayerProfile mProfile;
    /**
     * Holds one runner per overrideable key and is consulted by the eleven intercepting getters; a
     * key absent here means that getter forwards. A repeated key replaces the earlier runner, as
     * HashMap keeps at most one value per key.
     */
    private HashMap<Overrideables, IOverrideableRunner> mOverrides = new HashMap<Overrideables, IOverrideableRunner>();

    /**
     * No runner is registered at construction, so until override() is called every method answers
     * exactly as the wrapped profile does.
     */
    public InnerPlayerProfile(IPlayerProfile profile)
    {
        mProfile = profile;
    }

    /**
     * Like most methods here, this one has no override key, so registering runners never changes
     * its answer.
     */
    @Override
    public boolean canSeekBeforeStart()
    {
        return mProfile.canSeekBeforeStart();
    }

    @Override
    public boolean checkBlockingOperation()
    {
        return mProfile.checkBlockingOperation();
    }

    @Override
    public void clearPassportPreference(Context context)
    {
        mProfile.clearPassportPreference(context);
    }

    @Override
    public void close2DTo3D()
    {
        mProfile.close2DTo3D();
    }

    /**
     * The list goes to the wrapped profile as given and its result is returned unchanged, so any
     * filtering of bitstreams happens there.
     */
    @Override
    public List<BitStream> filterDefinitions(List<BitStream> bitstreams)
    {
        return mProfile.filterDefinitions(bitstreams);
    }

    @Override
    public boolean filterStereo3DKeyEvent(KeyEvent keyEvent)
    {
        return mProfile.filterStereo3DKeyEvent(keyEvent);
    }

    /**
     * The runner's result is cast to Integer and unboxed, so an AGENT_TYPE runner must return a
     * non-null Integer. Any other type fails here with ClassCastException, and null fails with
     * NullPointerException.
     */
    @Override
    public int getAgentTypeForVipConcurrencyCheck()
    {
        return mOverrides.containsKey(Overrideables.AGENT_TYPE)
                ? (Integer) mOverrides.get(Overrideables.AGENT_TYPE).onRun()
                : mProfile.getAgentTypeForVipConcurrencyCheck();
    }

    /**
     * The runner is invoked again on each call and its value is not kept, so a runner can return a
     * different PlatformType over time.
     */
    @Override
    public PlatformType getApiPlatformType()
    {
        return mOverrides.containsKey(Overrideables.API_PLATFORM)
                ? (PlatformType) mOverrides.get(Overrideables.API_PLATFORM).onRun()
                : mProfile.getApiPlatformType();
    }

    @Override
    public Context getAppContext()
    {
        return mProfile.getAppContext();
    }

    @Override
    public String getAppVersion()
    {
        return mProfile.getAppVersion();
    }

    @Override
    public String getCdnDispatchParam()
    {
        return mProfile.getCdnDispatchParam();
    }

    @Override
    public Context getContext()
    {
        return mProfile.getContext();
    }

    /**
     * An overridden cookie replaces the wrapped profile's cookie for every caller of getCookie().
     * A caller such as NetDoctorChecker gets it only when it was handed this wrapper rather than
     * the wrapped profile.
     */
    @Override
    public String getCookie()
    {
        return mOverrides.containsKey(Overrideables.COOKIE)
                ? (String) mOverrides.get(Overrideables.COOKIE).onRun()
                : mProfile.getCookie();
    }

    @Override
    public PlayerCodecType getDecodeType()
    {
        return mProfile.getDecodeType();
    }

    @Override
    public String getDefaultUserId()
    {
        return mProfile.getDefaultUserId();
    }

    @Override
    public String getDeviceIp()
    {
        return mProfile.getDeviceIp();
    }

    @Override
    public String getDomainName()
    {
        return mProfile.getDomainName();
    }

    @Override
    public int getFixedSizeTypeForSurfaceHolder()
    {
        return mProfile.getFixedSizeTypeForSurfaceHolder();
    }

    @Override
    public String getMacAddress()
    {
        return mProfile.getMacAddress();
    }

    @Override
    public int getMaxMemorySizeForBuffer()
    {
        return mProfile.getMaxMemorySizeForBuffer();
    }

    @Override
    public String getMd5FormatMacAddr()
    {
        return mProfile.getMd5FormatMacAddr();
    }

    @Override
    public String getMediaPlayerTypeConfig()
    {
        return mProfile.getMediaPlayerTypeConfig();
    }

    @Override
    public String getPassportDeviceId()
    {
        return mProfile.getPassportDeviceId();
    }

    /**
     * This getter reads the NATIVEPLAYER_PLATFORM key; registering a runner under any other key
     * leaves it forwarding.
     */
    @Override
    public PlayerPlatforms getPlayerPlatform()
    {
        return mOverrides.containsKey(Overrideables.NATIVEPLAYER_PLATFORM)
                ? (PlayerPlatforms) mOverrides.get(Overrideables.NATIVEPLAYER_PLATFORM).onRun()
                : mProfile.getPlayerPlatform();
    }

    /**
     * A PUSH_V_FLAG runner may return null here, because a cast to String involves no unboxing.
     */
    @Override
    public String getPushVFlag()
    {
        return mOverrides.containsKey(Overrideables.PUSH_V_FLAG)
                ? (String) mOverrides.get(Overrideables.PUSH_V_FLAG).onRun()
                : mProfile.getPushVFlag();
    }

    @Override
    public int getRetryTimesInPlaying()
    {
        return mProfile.getRetryTimesInPlaying();
    }

    @Override
    public int getRetryTimesInPreparing()
    {
        return mProfile.getRetryTimesInPreparing();
    }

    @Override
    public Rect getScreenSize(Context context)
    {
        return mProfile.getScreenSize(context);
    }

    @Override
    public boolean getStretchPlaybackToFullScreen()
    {
        return mProfile.getStretchPlaybackToFullScreen();
    }

    @Override
    public int getSurfaceFormat()
    {
        return mProfile.getSurfaceFormat();
    }

    @Override
    public String getPingbackP2()
    {
        return mProfile.getPingbackP2();
    }

    @Override
    public String getUid()
    {
        return mOverrides.containsKey(Overrideables.UID)
                ? (String) mOverrides.get(Overrideables.UID).onRun()
                : mProfile.getUid();
    }

    @Override
    public String getVersionCode()
    {
        return mProfile.getVersionCode();
    }

    @Override
    public float getVideoViewScale()
    {
        return mProfile.getVideoViewScale();
    }

    @Override
    public boolean isAutoPlayNext(SourceType sourceType)
    {
        return mProfile.isAutoPlayNext(sourceType);
    }

    @Override
    public boolean isCheckPushVipVideo()
    {
        return mProfile.isCheckPushVipVideo();
    }

    @Override
    public boolean isCollectNetDoctorInfoOnError()
    {
        return mProfile.isCollectNetDoctorInfoOnError();
    }

    @Override
    public boolean isDebug()
    {
        return mProfile.isDebug();
    }

    @Override
    public boolean isDefaultSettingDolbyOrH265(int decodeType)
    {
        return mProfile.isDefaultSettingDolbyOrH265(decodeType);
    }

    @Override
    public boolean isDeviceSupport4kStream()
    {
        return mProfile.isDeviceSupport4kStream();
    }

    @Override
    public boolean isDisableAdvanceMode()
    {
        return mProfile.isDisableAdvanceMode();
    }

    @Override
    public boolean isDisableP2PUpload()
    {
        return mProfile.isDisableP2PUpload();
    }

    @Override
    public boolean isDisableSafeMode()
    {
        return mProfile.isDisableSafeMode();
    }

    @Override
    public boolean isDolbyByNativePlayer()
    {
        return mProfile.isDolbyByNativePlayer();
    }

    @Override
    public boolean isEnableDolby()
    {
        return mProfile.isEnableDolby();
    }

    @Override
    public boolean isEnableH265()
    {
        return mProfile.isEnableH265();
    }

    @Override
    public boolean isForceAdvanceMode()
    {
        return mProfile.isForceAdvanceMode();
    }

    @Override
    public boolean isH265ByNativePlayer()
    {
        return mProfile.isH265ByNativePlayer();
    }

    /**
     * When IS_LOGIN is registered, the context argument is not used and the wrapped profile's
     * isLogin is not called. The runner must return a non-null Boolean because the result is
     * unboxed.
     */
    @Override
    public boolean isLogin(Context context)
    {
        return mOverrides.containsKey(Overrideables.IS_LOGIN)
                ? (Boolean) mOverrides.get(Overrideables.IS_LOGIN).onRun()
                : mProfile.isLogin(context);
    }

    @Override
    public boolean isMediaPlayerPauseBeforeSeek()
    {
        return mProfile.isMediaPlayerPauseBeforeSeek();
    }

    @Override
    public boolean isNeedShowFullScreenHint()
    {
        return mProfile.isNeedShowFullScreenHint();
    }

    @Override
    public boolean isNetworkAvaliable()
    {
        return mProfile.isNetworkAvaliable();
    }

    @Override
    public boolean isOpen4kStream()
    {
        return mProfile.isOpen4kStream();
    }

    @Override
    public boolean isOpenHCDN(Context context)
    {
        return mProfile.isOpenHCDN(context);
    }

    @Override
    public boolean isPayAfterPreview()
    {
        return mProfile.isPayAfterPreview();
    }

    @Override
    public boolean isPayBeforePreview()
    {
        return mProfile.isPayBeforePreview();
    }

    @Override
    public boolean isPreferNativePlayerSafeModeFor4K()
    {
        return mProfile.isPreferNativePlayerSafeModeFor4K();
    }

    @Override
    public boolean isPreferSystemPlayerFor4K()
    {
        return mProfile.isPreferSystemPlayerFor4K();
    }

    @Override
    public boolean isPushVideo()
    {
        return mOverrides.containsKey(Overrideables.IS_PUSH_VIDEO)
                ? (Boolean) mOverrides.get(Overrideables.IS_PUSH_VIDEO).onRun()
                : mProfile.isPushVideo();
    }

    @Override
    public boolean isPushVideoByTvPlatform()
    {
        return mProfile.isPushVideoByTvPlatform();
    }

    @Override
    public boolean isRomIntegratedVersion()
    {
        return mProfile.isRomIntegratedVersion();
    }

    @Override
    public boolean isShowInnerStorage()
    {
        return mProfile.isShowInnerStorage();
    }

    @Override
    public boolean isShowVIP()
    {
        return mProfile.isShowVIP();
    }

    /**
     * Same shape as isLogin: with IS_SKIP_AD registered the context is ignored, otherwise it is
     * passed through unchanged.
     */
    @Override
    public boolean isSkipAdUser(Context context)
    {
        return mOverrides.containsKey(Overrideables.IS_SKIP_AD)
                ? (Boolean) mOverrides.get(Overrideables.IS_SKIP_AD).onRun()
                : mProfile.isSkipAdUser(context);
    }

    @Override
    public boolean isSupport2DTo3DFor4k()
    {
        return mProfile.isSupport2DTo3DFor4k();
    }

    @Override
    public boolean isSupport4kH265Stream()
    {
        return mProfile.isSupport4kH265Stream();
    }

    @Override
    public boolean isSupportAndroidCache()
    {
        return mProfile.isSupportAndroidCache();
    }

    @Override
    public boolean isSupportNetDiagnose()
    {
        return mProfile.isSupportNetDiagnose();
    }

    @Override
    public boolean isSupportTouch()
    {
        return mProfile.isSupportTouch();
    }

    @Override
    public void onStereo3DBegun()
    {
        mProfile.onStereo3DBegun();
    }

    @Override
    public void onStereo3DFinished()
    {
        mProfile.onStereo3DFinished();
    }

    @Override
    public void open2DTo3D()
    {
        mProfile.open2DTo3D();
    }

    @Override
    public void setScreenSaverEnable(boolean enable)
    {
        mProfile.setScreenSaverEnable(enable);
    }

    @Override
    public void setSkipVideoHeaderAndTail(boolean skip)
    {
        mProfile.setSkipVideoHeaderAndTail(skip);
    }

    @Override
    public boolean shouldResetSurface()
    {
        return mProfile.shouldResetSurface();
    }

    @Override
    public boolean shouldSkipVideoHeaderAndTail()
    {
        return mProfile.shouldSkipVideoHeaderAndTail();
    }

    @Override
    public boolean showEpisodeAsGallery(int countPerRow)
    {
        return mProfile.showEpisodeAsGallery(countPerRow);
    }

    /**
     * Merges rather than replaces: keys in the builder overwrite existing runners and keys not in
     * it are kept. Example: with COOKIE and AGENT_TYPE registered, a builder holding COOKIE and
     * UID leaves three entries: the new COOKIE runner, the old AGENT_TYPE runner and the UID
     * runner.
     */
    @Override
    public void override(OverrideableBuilder builder)
    {
        mOverrides.putAll(builder.getOverrides());
    }

    /**
     * Removes every runner, so all eleven intercepting getters forward again. This is the only way
     * to drop a key, since override() can only add or overwrite entries.
     */
    @Override
    public void clearOverrides()
    {
        mOverrides.clear();
    }

    @Override
    public String getUuid()
    {
        return mProfile.getUuid();
    }

    /**
     * USER_TYPE and EXPIRED are separate keys, so overriding one leaves the other read from the
     * wrapped profile.
     */
    @Override
    public UserType getUserType()
    {
        return mOverrides.containsKey(Overrideables.USER_TYPE)
                ? (UserType) mOverrides.get(Overrideables.USER_TYPE).onRun()
                : mProfile.getUserType();
    }

    @Override
    public boolean getExpired()
    {
        return mOverrides.containsKey(Overrideables.EXPIRED)
                ? (Boolean) mOverrides.get(Overrideables.EXPIRED).onRun()
                : mProfile.getExpired();
    }

    /**
     * The data goes only to the wrapped profile. Whatever that profile records, getUserType() and
     * getExpired() keep returning the runners' values while those keys are registered.
     */
    @Override
    public void saveVipInfo(User user, Context context)
    {
        mProfile.saveVipInfo(user, context);
    }

    @Override
    public boolean is2DTo3DModel()
    {
        return mProfile.is2DTo3DModel();
    }

    /**
     * Returns the wrapped profile's own map, keyed by PlayerPlatforms; it is not adjusted when
     * getPlayerPlatform() is overridden.
     */
    @Override
    public Map<PlayerPlatforms, String> getPlatformCodeMap()
    {
        return mProfile.getPlatformCodeMap();
    }

    @Override
    public boolean isDisableADCache()
    {
        return mProfile.isDisableADCache();
    }

    @Override
    public Map<PlayerPlatforms, String> getPushKSrcCodeMap()
    {
        return mProfile.getPushKSrcCodeMap();
    }

    @Override
    public Map<String, String> getPingbackParams()
    {
        return mProfile.getPingbackParams();
    }

    @Override
    public boolean isEnableHCDNPreDeploy()
    {
        return mProfile.isEnableHCDNPreDeploy();
    }

    /**
     * Login callbacks always reach the wrapped profile, even while IS_LOGIN is registered. In that
     * case isLogin() keeps returning the runner's value after a login reported here.
     */
    @Override
    public void onLoginSuccess(String playdata, String pingbackP2, String s2, String pageInfo, String source, int adFlag, boolean hasGoldVip)
    {
        mProfile.onLoginSuccess(playdata, pingbackP2, s2, pageInfo, source, adFlag, hasGoldVip);
    }

    @Override
    public void onPurchaseSuccess(String playdata, String pingbackP2, String s2, String pageInfo, String source, int adFlag, boolean hasGoldVip)
    {
        mProfile.onPurchaseSuccess(playdata, pingbackP2, s2, pageInfo, source, adFlag, hasGoldVip);
    }

    @Override
    public String getWebViewJsonForAd()
    {
        return mProfile.getWebViewJsonForAd();
    }

    @Override
    public int getCupidAppId()
    {
        return mProfile.getCupidAppId();
    }

    @Override
    public boolean useNativePlayerForCarousel()
    {
        return mProfile.useNativePlayerForCarousel();
    }

    @Override
    public String getAdVipGuideTipText()
    {
        return mProfile.getAdVipGuideTipText();
    }

    @Override
    public boolean isOpenAdVipGuide()
    {
        return mProfile.isOpenAdVipGuide();
    }

    @Override
    public boolean isOpenDrmRootCheck()
    {
        return mProfile.isOpenDrmRootCheck();
    }

    @Override
    public boolean isSupportWindowPlay()
    {
        return mProfile.isSupportWindowPlay();
    }

    @Override
    public BitStream getBitStreamSetting()
    {
        return mProfile.getBitStreamSetting();
    }

    /**
     * The setting is stored and read back through the wrapped profile, and neither the setter nor
     * getBitStreamSetting() has an override key.
     */
    @Override
    public void setBitStreamSetting(BitStream bitStream)
    {
        mProfile.setBitStreamSetting(bitStream);
    }
}
