/*
 * Supplies the player SDK with host settings through the IHybridProfile interface. Most answers
 * are fixed constants. The rest forward to process-wide helpers such as PlayerSdkUtils,
 * PlayerSdkProvider's player profile, UserSession, the account manager and TVApi properties, so
 * values are read fresh on each call rather than cached. The Context passed in is used only for
 * screen size and MAC address lookups, while both context getters return the application context
 * from PlayerSdkUtils.
 */
package com.velreren.video.player.simplesdk.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IHybridProfile;
import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.constants.PlayerBrand;
import com.velreren.sdk.player.constants.PlayerCodecType;
import com.velreren.sdk.player.constants.PlayerPlatforms;
import com.velreren.sdk.player.data.QiyiBitStream;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.type.UserType;
import com.velreren.video.player.lib.utils.DeviceInfoUtils;
import com.velreren.video.player.simplesdk.PlayerSdkProvider;
import com.velreren.video.player.simplesdk.account.UserSession;

public class PlayerSdkHybridProfile
  implements IHybridProfile
{
  /**
   * Needed by getScreenSize, which dereferences it, and passed to the MAC address helpers.
   */
  private Context context;

  public PlayerSdkHybridProfile(Context paramContext)
  {
    this.context = paramContext;
  }

  public boolean canSeekBeforeStart()
  {
    return true;
  }

  public boolean checkBlockingOperation()
  {
    return true;
  }

  public String getAppVersion()
  {
    return PlayerSdkUtils.getAppVersion();
  }

  /**
   * Returns the PlayerSdkUtils application context, not the context given to the constructor.
   */
  public Context getAppContext()
  {
    return PlayerSdkUtils.getAppContext();
  }

  public int getAgentTypeForVipConcurrencyCheck()
  {
    return 0;
  }

  public String getClientVersion()
  {
    return PlayerSdkUtils.getAppVersion();
  }

  public PlayerCodecType getDecodeType()
  {
    return PlayerSdkProvider.getInstance().getPlayerProfile().getCodecType();
  }

  public String getDomainName()
  {
    return PlayerSdkUtils.getDomainName(PlayerSdkUtils.DomainType.TVAPI);
  }

  public QiyiBitStream getDefaultStreamType()
  {
    // Builds the default bit stream from a fixed value and a new DefaultStreamType on each call.
    return QiyiBitStream.get(2, new DefaultStreamType());
  }

  public float getVideoViewScale()
  {
    return 1.0F;
  }

  /**
   * Same source as getAppContext.
   */
  public Context getContext()
  {
    return PlayerSdkUtils.getAppContext();
  }

  public int getMaxMemorySizeForBuffer()
  {
    // 67108864 bytes is 64 * 1024 * 1024, a 64 MiB buffer limit.
    return 67108864;
  }

  public PlayerPlatforms getPlayerPlatform()
  {
    return PlayerPlatforms.P_TV;
  }

  public int getSurfaceFormat()
  {
    return 0;
  }

  public int getStreamTypeSetting()
  {
    // Reads the current media's bit stream value; -1 is returned when there is no current media or
    // it has no bit stream.
    IMedia localIMedia = PlayerSdkUtils.getCurrentMedia();
    BitStream localObject = null;
    if (localIMedia != null)
      localObject = localIMedia.getBitStream();
    if (localObject != null)
      return localObject.getValue();
    return -1;
  }

  public PlayerBrand getPlayerBrand()
  {
    return PlayerSdkProvider.getInstance().getPlayerProfile().getNativePlayerBrand();
  }

  public String getUid()
  {
    return UserSession.getInstance().getUid();
  }

  public String getCookie()
  {
    return UserSession.getInstance().getCookie();
  }

  public boolean getStretchPlaybackToFullScreen()
  {
    return false;
  }

  public boolean isAutoPlayNext(SourceType paramSourceType)
  {
    return false;
  }

  public boolean isLogin()
  {
    return UserSession.getInstance().isLogin();
  }

  public boolean isPushVideo()
  {
    return false;
  }

  public Rect getScreenSize()
  {
    DisplayMetrics localDisplayMetrics = this.context.getResources().getDisplayMetrics();
    // The rectangle is anchored at the origin and sized to the display's pixel width and height
    // from the constructor context's resources. For example, a 1920 by 1080 display gives Rect(0,
    // 0, 1920, 1080).
    return new Rect(0, 0, localDisplayMetrics.widthPixels, localDisplayMetrics.heightPixels);
  }

  public UserType getUserType()
  {
    return PlayerSdkUtils.getAccountManager().getUserType();
  }

  public String getVrsUuid()
  {
    return PlayerSdkUtils.getVrsUuid();
  }

  public boolean isRomIntegratedVersion()
  {
    return false;
  }

  public String getMacAddress()
  {
    return DeviceInfoUtils.getMacAddress(this.context);
  }

  public String getMd5FormatMacAddr()
  {
    return DeviceInfoUtils.getMd5FormatMacAddr(this.context);
  }

  public String getPassportDeviceId()
  {
    return TVApi.getTVApiProperty().getPassportDeviceId();
  }
}
