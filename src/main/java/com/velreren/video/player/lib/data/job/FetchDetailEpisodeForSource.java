package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.tvapi.tv2.model.Episode;
import com.velreren.video.player.lib.data.provider.FetchPlayListBySourceTask;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the videos of a source album on a background thread and stores them on the video as its
 * episodes, so that the playlist can be built from them.
 */
public class FetchDetailEpisodeForSource extends VideoJob {
	private final static String TAG = "Player/Lib/Data/FetchDetailEpisodeForSource";

	public FetchDetailEpisodeForSource(IVideo data, VideoJobListener listener) {
		super(TAG, data, listener);
	}

	@Override
	public void onRun(final JobController controller) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "onRun() sourceCode=" + getData().getSourceCode());
		}
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				FetchPlayListBySourceTask task = FetchPlayListBySourceTask.getInstance(getData().getSourceCode());
				List<Episode> episodes = new ArrayList<Episode>(task.getPlayList());
				getData().setEpisodes(episodes, task.getTotal());
				notifyJobSuccess(controller);
			}
		});
	}
}
