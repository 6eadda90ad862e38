/*
 * Fills the video with the episode page around its play order, fetched off the calling thread.
 * onRun returns at once, and the job ends only when the background run calls notifyJobSuccess.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.tvapi.tv2.model.Episode;
import com.velreren.video.player.lib.data.provider.FetchEpisodeListTask;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the page of episodes that holds the video's play order on a background thread and stores
 * it on the video.
 */
public class FetchEpisodeJob extends VideoJob {
	private final static String TAG = "Player/Lib/Data/FetchEpisodeJob";

	public FetchEpisodeJob(IVideo data, VideoJobListener listener) {
		super(TAG, data, listener);
	}

	@Override
	public void onRun(final JobController controller) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "onRun() playOrder=" + getData().getPlayOrder());
		}
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				FetchEpisodeListTask task = FetchEpisodeListTask.getInstance(getData().getAlbumId());
				// Copied into a new list, so the video holds its own list object rather than the
				// one getCurrentEpisodeList returned.
				List<Episode> episodes = new ArrayList<Episode>(task.getCurrentEpisodeList(getData().getPlayOrder()));
				getData().setEpisodes(episodes, task.getTotal());
				// Success is reported whenever the run gets here, and this job has no failure
				// path.
				notifyJobSuccess(controller);
			}
		});
	}
}
