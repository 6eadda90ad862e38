/*
 * Fills the video with every episode of its album, fetched off the calling thread. onRun returns
 * at once, and the job completes later from the background run.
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
 * Loads every episode of the album on a background thread and stores them on the video.
 */
public class FetchFullEpisodeJob extends VideoJob {
	private final static String TAG = "Player/Lib/Data/FetchFullEpisodeJob";

	private final boolean mForSeek;

	public FetchFullEpisodeJob(IVideo data, VideoJobListener listener, boolean forSeek) {
		super(TAG, data, listener);
		mForSeek = forSeek;
	}

	@Override
	public void onRun(final JobController controller) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "onRun() forSeek=" + mForSeek);
		}
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				// getData() is read inside the run, so the album id used is the one the video has
				// when the thread runs, not when onRun was called.
				FetchEpisodeListTask task = FetchEpisodeListTask.getInstance(getData().getAlbumId());
				// Copied, so the video's list is its own object.
				List<Episode> episodes = new ArrayList<Episode>(task.getFullEpisodeList());
				getData().setEpisodes(episodes, task.getTotal());
				notifyJobSuccess(controller);
			}
		});
	}
}
