/*
 * Holds the user's bitstream choice and whether Dolby and H.265 playback are enabled. It reads
 * them once at construction and persists later bitstream changes to shared preferences. The same
 * preference file and key are used for reading and writing, so a value set through setBitstream is
 * the one loaded by the next instance.
 */
package com.velreren.video.player.simplesdk.app;

import android.content.Context;

import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IMediaProfile;
import com.velreren.video.player.lib.player.PlayerManager;
import com.velreren.video.player.lib.storage.PreferenceHelper;
import com.velreren.video.player.simplesdk.SdkConfigManager;

public class MediaProfile implements IMediaProfile{
	private Context mContext;
	private BitStream bitstream;
	private boolean supportDolby;
	private boolean supportH265;
	
	public MediaProfile(Context context) {
		mContext = context;
		loadConfig();
	}
	
	public BitStream getBitstream() {
		return bitstream;
	}

	public boolean isSupportDolby() {
		return supportDolby;
	}

	public boolean isSupportH265() {
		return supportH265;
	}
	
	public void setBitstream(int bitstream) {
		// The raw int is stored before it is mapped, so an unknown value is persisted as is even
		// though this instance falls back to BITSTREAM_HIGH.
		new PreferenceHelper(mContext, "player_sdk_bitstream_setting").putInt("player_sdk_bitstream_setting", bitstream);
		this.bitstream = BitStream.valueOf(bitstream);
		if (null == this.bitstream) {
			this.bitstream = BitStream.BITSTREAM_HIGH;
		}
	}
	
	/**
	 * 初始化全局配置
	 */
	private void loadConfig() {
		// A stored preference wins; only when none exists does the config's bitstream setting act
		// as the default. An unrecognised value becomes BITSTREAM_HIGH.
		bitstream = BitStream.valueOf(new PreferenceHelper(mContext, "player_sdk_bitstream_setting").getInt("player_sdk_bitstream_setting", SdkConfigManager.instance().getConfig().getBitstreamSetting()));
		if (null == bitstream) {
			bitstream = BitStream.BITSTREAM_HIGH;
		}
		// Each feature is on only when the SDK config enables it and the player manager reports
		// support. It is computed once here, so later changes are not seen by this instance.
		supportDolby = SdkConfigManager.instance().getConfig().isSupportDolby() && PlayerManager.instance().isDolbySupported();
		supportH265 = SdkConfigManager.instance().getConfig().isSupportH265() && PlayerManager.instance().isH265Supported();
	}
}
