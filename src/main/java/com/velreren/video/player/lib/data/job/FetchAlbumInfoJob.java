package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.performance.PerfVideoJob;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.video.utils.LogUtils;

public class FetchAlbumInfoJob
	extends PerfVideoJob
{
	private static final String TAG = "Player/Lib/Data/FetchAlbumInfoJob";
	
	public FetchAlbumInfoJob(IVideo video, VideoJobListener listener) {
		super("Player/Lib/Data/FetchAlbumInfoJob", video, listener);
	}
	
	@Override
	public String getRequestName() {
		return "tv_albumInfo";
	}
	
	@Override
	public String getRequestId() {
		return getData().getTvId();
	}

	@Override
	public void onRun(JobController controller) {
		if(LogUtils.mIsDebug) {LogUtils.d(TAG, "onRun() video.tvId=" + getData().getTvId() 
				+ getData().getAlbumName()
				+ "tvname = "+getData().getTvName());}
		// The callback alone finishes this job; onRun reports neither success nor failure itself.
		TVApi.albumInfo
			.call(new FetchAlbumInfoJob$MyCallback(this, controller), getData().getTvId());
	}
}
