/*
 * Builds the video's carousel program list from the programs cached for one channel, on a
 * ThreadUtils worker thread. The channel comes from the constructor's TVChannelCarousel when one
 * is given, otherwise from the video's live channel id. Each cached ProgramCarousel becomes a
 * VideoItem bound to the video's provider and the stored player profile. The resulting list
 * replaces the video's program list before success is reported.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.tvapi.vrs.model.ProgramCarousel;
import com.velreren.video.player.lib.data.provider.FetchCarouselProgramListTask;
import com.velreren.video.player.lib.data.provider.VideoItem;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class FetchCarouseProgramListFromCacheJob extends VideoJob {

	static String TAG = "Player/Data/FetchCarouseProgramListFromCacheJob";

	/**
	 * Optional channel override; null means the video's own live channel id is used.
	 */
	TVChannelCarousel mChannel;
	IPlayerProfile mProfile;

	public FetchCarouseProgramListFromCacheJob(IVideo video,VideoJobListener listener,
			TVChannelCarousel channel,IPlayerProfile profile) {
		super(TAG, video, listener);
		mChannel = channel;
		mProfile = profile;
		if(LogUtils.mIsDebug){
			LogUtils.d(TAG, "FetchCarouseProgramListFromCacheJob: mChannel="+mChannel);
		}
	}

	@Override
	public void onRun(final JobController jobController) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				String channelId = getData().getLiveChannelId();
				if (mChannel != null) {
					// The explicit channel wins: with mChannel.id 42 the cache is read for "42",
					// whatever the video's live channel id is.
					channelId = String.valueOf(mChannel.id);
				}
				IVideo video = getData();
				IVideoProvider provider = video.getProvider();
				FetchCarouselProgramListTask task = FetchCarouselProgramListTask.getInstance();
				List<ProgramCarousel> programList = task.getProgramListFromCache(channelId);
				List<IVideo> result = new ArrayList<IVideo>();
				// An empty cache result still produces an empty list, which is set on the video,
				// so earlier programs are cleared and the job still succeeds.
				if (!ListUtils.isEmpty(programList)) {
					for (ProgramCarousel item : programList) {
						result.add(new VideoItem(provider, item.getAlbum(),mProfile, false));
					}
				}
				video.setCarouseProgramList(result);
				if (LogUtils.mIsDebug) {
					LogUtils.d(TAG, "onRun() video.CarouseProgramList.size=" + result.size() + ", mChannel=" + String.valueOf(mChannel));
				}
				notifyJobSuccess(jobController);
			}
		});
	}
}
