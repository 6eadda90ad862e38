/*
 * Builds the video's carousel program list from programs fetched over the network for one channel,
 * on a ThreadUtils worker thread. The channel id comes from the constructor's TVChannelCarousel
 * when one is given, otherwise from the video's live channel id. Each non-null ProgramCarousel
 * becomes a VideoItem bound to the provider and the stored player profile. The list then replaces
 * the video's program list and success is reported.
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

public class FetchCarouselProgramListFromWebJob extends VideoJob {
	/**
	 * Per-instance log tag made of the job name plus the hex hash code, so output from several
	 * instances can be told apart. As an instance field it is set once the super constructor
	 * returns, so it is ready for the constructor's own log call.
	 */
	final String TAG = getName() + "@" + Integer.toHexString(hashCode());

	TVChannelCarousel mChannel;
	IPlayerProfile mProfile;

	public FetchCarouselProgramListFromWebJob(IVideo video,VideoJobListener listener,
			TVChannelCarousel channel,IPlayerProfile profile) {
		super("Player/Data/FetchCarouselProgramListFromWebJob", video, listener);
		mChannel = channel;
		mProfile = profile;
		if(LogUtils.mIsDebug){
			LogUtils.d(TAG, "FetchCarouselProgramListFromWebJob: mChannel="+mChannel);
		}
	}

	@Override
	public void onRun(final JobController jobController) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				String channelId = getData().getLiveChannelId();
				if (mChannel != null) {
					// With mChannel.id 42 the request uses "42" instead of the video's live
					// channel id.
					channelId = String.valueOf(mChannel.id);
				}
				IVideo video = getData();
				IVideoProvider provider = video.getProvider();
				FetchCarouselProgramListTask task = FetchCarouselProgramListTask.getInstance();
				// The fetched list is copied first, so the loop walks its own list rather than the
				// one the task returned.
				List<ProgramCarousel> programList = new ArrayList<ProgramCarousel>(task.getProgramListFromWeb(channelId));
				List<IVideo> result = new ArrayList<IVideo>();
				if (!ListUtils.isEmpty(programList)) {
					for (ProgramCarousel item : programList) {
						// Null entries are skipped, so the result can be shorter than the fetched
						// list.
						if(item != null){
							result.add(new VideoItem(provider, item.getAlbum(),mProfile, false));
						}
					}
				}
				video.setCarouseProgramList(result);
				if (LogUtils.mIsDebug) {
					LogUtils.d(TAG, "Fetch Carousel Program List from Web. ProgramList.size=" + result.size() + ", mChannel=" + String.valueOf(mChannel));
				}
				notifyJobSuccess(jobController);
			}
		});
	}
}
