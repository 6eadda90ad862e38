package com.velreren.video.player.simplesdk;

/**
 * Keeps the SDK configuration the feedback report reads. This version gets no SDK configuration
 * from the host (SdkFeature.initialize takes a Parameter), so its values stay unset and the
 * report prints them as "null".
 */
public class SdkConfigManager {
	private static final SdkConfigManager sInstance = new SdkConfigManager();
	private final Config mConfig = new Config();

	public static SdkConfigManager instance() {
		return sInstance;
	}

	public Config getConfig() {
		return mConfig;
	}

	public static class Config {
		private String mSdkVersion;
		private String mVrsUuid;

		public String getSdkVersion() {
			return mSdkVersion;
		}

		public String getVrsUuid() {
			return mVrsUuid;
		}
	}
}
