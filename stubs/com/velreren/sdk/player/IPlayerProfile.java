// Stand-in for the host app's player API (com.velreren.sdk.player): the host's settings and answers for the player.
package com.velreren.sdk.player;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;

import com.velreren.sdk.player.constants.PlayerCodecType;
import com.velreren.sdk.player.constants.PlayerPlatforms;
import com.velreren.tvapi.type.PlatformType;
import com.velreren.tvapi.type.UserType;
import com.velreren.tvapi.vrs.model.User;

import java.util.List;
import java.util.Map;

public interface IPlayerProfile {
    boolean canSeekBeforeStart();

    boolean checkBlockingOperation();

    void clearPassportPreference(Context context);

    void close2DTo3D();

    List<BitStream> filterDefinitions(List<BitStream> bitstreams);

    boolean filterStereo3DKeyEvent(KeyEvent keyEvent);

    int getAgentTypeForVipConcurrencyCheck();

    PlatformType getApiPlatformType();

    Context getAppContext();

    String getAppVersion();

    String getCdnDispatchParam();

    Context getContext();

    String getCookie();

    PlayerCodecType getDecodeType();

    String getDefaultUserId();

    String getDeviceIp();

    String getDomainName();

    int getFixedSizeTypeForSurfaceHolder();

    String getMacAddress();

    int getMaxMemorySizeForBuffer();

    String getMd5FormatMacAddr();

    String getMediaPlayerTypeConfig();

    String getPassportDeviceId();

    PlayerPlatforms getPlayerPlatform();

    String getPushVFlag();

    int getRetryTimesInPlaying();

    int getRetryTimesInPreparing();

    Rect getScreenSize(Context context);

    boolean getStretchPlaybackToFullScreen();

    int getSurfaceFormat();

    String getPingbackP2();

    String getUid();

    String getVersionCode();

    float getVideoViewScale();

    boolean isAutoPlayNext(SourceType sourceType);

    boolean isCheckPushVipVideo();

    boolean isCollectNetDoctorInfoOnError();

    boolean isDebug();

    boolean isDefaultSettingDolbyOrH265(int decodeType);

    boolean isDeviceSupport4kStream();

    boolean isDisableAdvanceMode();

    boolean isDisableP2PUpload();

    boolean isDisableSafeMode();

    boolean isDolbyByNativePlayer();

    boolean isEnableDolby();

    boolean isEnableH265();

    boolean isForceAdvanceMode();

    boolean isH265ByNativePlayer();

    boolean isLogin(Context context);

    boolean isMediaPlayerPauseBeforeSeek();

    boolean isNeedShowFullScreenHint();

    boolean isNetworkAvaliable();

    boolean isOpen4kStream();

    boolean isOpenHCDN(Context context);

    boolean isPayAfterPreview();

    boolean isPayBeforePreview();

    boolean isPreferNativePlayerSafeModeFor4K();

    boolean isPreferSystemPlayerFor4K();

    boolean isPushVideo();

    boolean isPushVideoByTvPlatform();

    boolean isRomIntegratedVersion();

    boolean isShowInnerStorage();

    boolean isShowVIP();

    boolean isSkipAdUser(Context context);

    boolean isSupport2DTo3DFor4k();

    boolean isSupport4kH265Stream();

    boolean isSupportAndroidCache();

    boolean isSupportNetDiagnose();

    boolean isSupportTouch();

    void onStereo3DBegun();

    void onStereo3DFinished();

    void open2DTo3D();

    void setScreenSaverEnable(boolean enable);

    void setSkipVideoHeaderAndTail(boolean skip);

    boolean shouldResetSurface();

    boolean shouldSkipVideoHeaderAndTail();

    boolean showEpisodeAsGallery(int countPerRow);

    String getUuid();

    UserType getUserType();

    boolean getExpired();

    void saveVipInfo(User user, Context context);

    boolean is2DTo3DModel();

    Map<PlayerPlatforms, String> getPlatformCodeMap();

    boolean isDisableADCache();

    Map<PlayerPlatforms, String> getPushKSrcCodeMap();

    Map<String, String> getPingbackParams();

    boolean isEnableHCDNPreDeploy();

    void onLoginSuccess(String playdata, String pingbackP2, String s2, String pageInfo, String source, int adFlag, boolean hasGoldVip);

    void onPurchaseSuccess(String playdata, String pingbackP2, String s2, String pageInfo, String source, int adFlag, boolean hasGoldVip);

    String getWebViewJsonForAd();

    int getCupidAppId();

    boolean useNativePlayerForCarousel();

    String getAdVipGuideTipText();

    boolean isOpenAdVipGuide();

    boolean isOpenDrmRootCheck();

    boolean isSupportWindowPlay();

    BitStream getBitStreamSetting();

    void setBitStreamSetting(BitStream bitStream);
}
