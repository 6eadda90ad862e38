package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.tvapi.tv2.model.Episode;
import com.velreren.video.player.lib.data.provider.FetchEpisodeListTask;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.utils.LogUtils;

import java.util.List;

/**
 * Stores the album's cached episodes on the video, without a server call. With nothing cached the
 * video is left as it is and the job still succeeds.
 */
public class FetchEpisodeFromCacheJob extends VideoJob {
	private final static String TAG = "Player/Lib/Data/FetchEpisodeFromCacheJob";

	public FetchEpisodeFromCacheJob(IVideo data, VideoJobListener listener) {
		super(TAG, data, listener);
	}

	@Override
	public void onRun(JobController controller) {
		FetchEpisodeListTask task = FetchEpisodeListTask.getInstance(getData().getAlbumId());
		List<Episode> episodes = task.getAllEpisodesFromCache();
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "onRun() cached episodes=" + ListUtils.getCount(episodes));
		}
		if (!ListUtils.isEmpty(episodes)) {
			getData().setEpisodes(episodes, task.getCacheEpisodesTotal());
		}
		notifyJobSuccess(controller);
	}
}
