package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.performance.PerfVideoJob;
import com.velreren.sdk.player.IOverrideableRunner;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.OverrideableBuilder;
import com.velreren.sdk.player.Overrideables;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.tvapi.type.PlatformType;
import com.velreren.tvapi.vrs.PushVideoHelper;
import com.velreren.video.player.lib.UniPlayerSdkManager;
import com.velreren.video.player.lib.utils.StringUtils;
import com.velreren.video.utils.LogUtils;

public class CheckPushUserSkipAdJob
	extends PerfVideoJob
{
	/**
	 * The hash suffix keeps log lines from several concurrent instances of this job apart.
	 */
	final String TAG = this.getName() + "@" + Integer.toHexString(this.hashCode());
	final String mCookie;
	
	public CheckPushUserSkipAdJob(IVideo video, VideoJobListener listener, String cookie, IPlayerProfile profile) {
		super("Player/Lib/Data/CheckPushUserInfoSkipAdJob", video, listener);
		mCookie = cookie;
	}

	@Override
	public String getRequestId() {
		return getData().getTvId();
	}

	@Override
	public String getRequestName() {
		return "passport_checkVipAccount_push";
	}

	@Override
	public void onRun(JobController controller) {
		if(LogUtils.mIsDebug) {LogUtils.d(TAG, "onRun: platformtype=" + PlatformType.NORMAL);}
		// With no cookie the VIP check is skipped and the job succeeds without setting any skip-ad
		// override.
		if(!StringUtils.isEmpty(mCookie)) {
			PushVideoHelper.checkVipAccountPushVideo
				.call(new CheckPushUserSkipAdJob$MyCallback(this, controller), PlatformType.NORMAL, mCookie);
		} else {
			notifyJobSuccess(controller);
		}
	}
	
	/**
	 * Registers an override so IS_SKIP_AD reads back checkSign, the value captured when this
	 * method is called.
	 */
	final void updateSkipAd(final boolean checkSign) {
		OverrideableBuilder builder = new OverrideableBuilder();
		builder.append(Overrideables.IS_SKIP_AD, new IOverrideableRunner() {
			@Override
			public Object onRun() {
				return checkSign;
			}});
		UniPlayerSdkManager.getInstance().addOverrides(builder);
	}

}
