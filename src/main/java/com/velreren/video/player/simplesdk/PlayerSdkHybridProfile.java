/*
 * Supplies the player core with its host-side settings through IHybridProfile by reading from
 * shared singletons. SdkConfigManager provides the static SDK configuration, UserAccount the login
 * state, PlayerSdkContext the runtime context, and PlaybackRetryConfig the retry and P2P switches.
 * Many answers are fixed constants. Values are read at each call, so changes made in those
 * singletons show up on the next query.
 */
package com.velreren.video.player.simplesdk;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IHybridProfile;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.constants.PlayerBrand;
import com.velreren.sdk.player.constants.PlayerCodecType;
import com.velreren.sdk.player.constants.PlayerPlatforms;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.type.UserType;
import com.velreren.video.player.lib.utils.PlayerLog;
import com.velreren.video.player.lib.utils.DeviceInfoUtils;
import com.velreren.video.player.lib.utils.StringArrayUtils;
import com.velreren.video.player.simplesdk.account.UserAccount;
import com.velreren.video.player.simplesdk.app.MediaProfile;
import com.velreren.video.player.simplesdk.config.ISdkConfig;
import com.velreren.video.player.simplesdk.data.model.PlaybackRetryConfig;

public class PlayerSdkHybridProfile implements IHybridProfile {
	/**
	 * Only the MAC address and screen-size queries use this constructor context; both context
	 * getters go through PlayerSdkContext.
	 */
	private Context mContext;
	
	public PlayerSdkHybridProfile(Context context) {
		mContext = context;
	}

	@Override
	public String getVrsUuid() {
		return SdkConfigManager.instance().getConfig().getVrsUuid();
	}

	@Override
	public int getMaxMemorySizeForBuffer() {
		// 64 * 1024 * 1024 = 67,108,864 bytes, or 64 MiB.
		return 64 * 1024 * 1024;
	}

	@Override
	public String getPassportDeviceId() {
		String passportDeviceId = null;
		// Universal-partner logins take the device id from the SDK context, and every other login
		// type reads it from the TV API properties; the chosen value is logged, even when it is
		// null.
		if (SdkConfigManager.instance().getConfig().getLoginType() == ISdkConfig.LoginType.UNIVERSAL_PARTNER) {
			passportDeviceId = PlayerSdkContext.instance().getPassportDeviceId();
		} else {
			passportDeviceId = TVApi.getTVApiProperty().getPassportDeviceId();
		}

		PlayerLog.log("PlayerSdk/PlayerSdkHybridProfile", "getPassportDeviceId return " + passportDeviceId);
		return passportDeviceId;
	}

	@Override
	public String getUid() {
		return UserAccount.instance().getUid();
	}

	@Override
	public Context getContext() {
		return PlayerSdkContext.instance().getContext();
	}

	@Override
	public Context getAppContext() {
		return PlayerSdkContext.instance().getContext();
	}

	@Override
	public String getDomainName() {
		return SdkConfigManager.instance().getConfig().getDomainName();
	}

	@Override
	public String getAppVersion() {
		return SdkConfigManager.instance().getConfig().getSdkVersion();
	}

	@Override
	public boolean isRomIntegratedVersion() {
		return false;
	}

	@Override
	public boolean isLogin() {
		return UserAccount.instance().isLogin();
	}

	@Override
	public String getCookie() {
		return UserAccount.instance().getCookie();
	}
	
	@Override
	public String getClientVersion() {
		return SdkConfigManager.instance().getConfig().getSdkVersion();
	}
	

	@Override
	public boolean canSeekBeforeStart() {
		return true;
	}

	@Override
	public boolean getStretchPlaybackToFullScreen() {
		return false;
	}
	
	@Override
	public float getVideoViewScale() {
		return 1f;
	}

	@Override
	public int getSurfaceFormat() {
		return 0;
	}

	@Override
	public PlayerCodecType getDecodeType() {
		return null;
	}

	@Override
	public int getAgentTypeForVipConcurrencyCheck() {
		// The platform type's agent-type string is converted by StringArrayUtils.parseInt, with 28
		// passed as the second argument.
		return StringArrayUtils.parseInt(SdkConfigManager.instance().getConfig().getPlatformType().getAgentType(), 28);
	}

	@Override
	public boolean checkBlockingOperation() {
		return true;
	}

	@Override
	public boolean isAutoPlayNext(SourceType sourceType) {
		return false;
	}
	
	@Override
	public boolean isPushVideo() {
		return false;
	}

	@Override
	public boolean isMediaPlayerPauseBeforeSeek() {
		return false;
	}

	@Override
	public PlayerBrand getPlayerBrand() {
		return null;
	}

	@Override
	public String getPushVFlag() {
		return null;
	}

	@Override
	public int getRetryTimesInPlaying() {
		// Both retry counts are delegated to PlaybackRetryConfig statics, so they follow whatever
		// that class currently holds.
		return PlaybackRetryConfig.getRetryTimesInPlaying();
	}

	@Override
	public int getRetryTimesInPreparing() {
		return PlaybackRetryConfig.getRetryTimesInPreparing();
	}
	
	@Override
	public int getFixedSizeTypeForSurfaceHolder() {
		return 100;
	}

	@Override
	public String getMacAddress() {
		return DeviceInfoUtils.getMacAddress(mContext);
	}
	
	@Override
	public String getMd5FormatMacAddr() {
		return DeviceInfoUtils.getMd5MacAddress(mContext);
	}

	@Override
	public UserType getUserType() {
		return UserAccount.instance().getUserType();
	}

	@Override
	public Rect getScreenSize() {
		// Uses the display metrics of the constructor context, so a 1920x1080 display gives
		// Rect(0, 0, 1920, 1080).
		DisplayMetrics dml = mContext.getResources().getDisplayMetrics();
		return new Rect(0,0, dml.widthPixels, dml.heightPixels);
	}

	@Override
	public PlayerPlatforms getPlayerPlatform() {
		return SdkConfigManager.instance().getConfig().getPlayerPlatform();
	}
	
	@Override
	public String getCdnDispatchParam() {
		// The station held in PlayerSdkContext serves as the CDN dispatch parameter.
		return PlayerSdkContext.instance().getStation();
	}
	
	@Override
	public int getStreamTypeSetting() {
		MediaProfile mediaProfile = PlayerSdkContext.instance().getMediaProfile();
		// When no media profile has been set yet, BITSTREAM_HIGH is used; otherwise the profile's
		// stored choice is used. Either way its numeric value is returned.
		BitStream bitstream = mediaProfile == null ? BitStream.BITSTREAM_HIGH : mediaProfile.getBitstream();
		return bitstream.getValue();
	}
	
	@Override
	public String getPingbackP2() {
		return SdkConfigManager.instance().getConfig().getPingbackP2();
	}
	
	@Override
	public boolean isDisableP2PUpload() {
		return PlaybackRetryConfig.isDisableP2PUpload();
	}
	
	@Override
	public boolean useNativePlayerForCarsouel() {
		return false;
	}

	@Override
	public BitStream getDefaultStreamType() {
		// A new DefaultStreamSelector is built on each call and handed to BitStream.get together
		// with 2.
		return BitStream.get(2, new DefaultStreamSelector());
	}
}
