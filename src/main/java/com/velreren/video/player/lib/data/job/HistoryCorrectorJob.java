/*
 * Corrects a video's play order and details from its own episode list. If the video is a TV series
 * with a non-empty episode list, it scans the episodes for the one whose tvQid equals the video's
 * TV id, then copies that episode's order and fields onto the video. The job reports success in
 * every case.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.tvapi.tv2.model.Episode;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.utils.LogUtils;

public class HistoryCorrectorJob extends VideoJob {

	private static final String TAG = "Player/Lib/Data/HistoryCorrectorJob";

	public HistoryCorrectorJob(IVideo video, VideoJobListener listener) {
		super(TAG, video, listener);
	}

	/**
	 * Implements {@link com.velreren.sdk.utils.job.Job#onRun(com.velreren.sdk.utils.job.JobController)}
	 */
	@Override
	public void onRun(JobController jobController) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "onRun() ", new Throwable().fillInStackTrace());
		}

		IVideo video = getData();

		if (video.isTvSeries() && !ListUtils.isEmpty(video.getEpisodeVideos())) {
			int episodeSize = video.getEpisodeVideos().size();
			for (int i = 0; i < episodeSize; i++) {
				Episode episode = video.getEpisodeVideos().get(i).getEpisode();
				if (video.getTvId().equals(episode.tvQid)) {
					// take order and details from the matching episode
					video.setPlayOrder(episode.order);
					video.copyFrom(episode);
					// The scan stops at the first match, so any later episode with the same id is
					// never applied.
					break;
				}
			}
		}

		// Success is reported even when the video is not a series or no episode matched, so a
		// linked job still runs.
		notifyJobSuccess(jobController);
	}

}
