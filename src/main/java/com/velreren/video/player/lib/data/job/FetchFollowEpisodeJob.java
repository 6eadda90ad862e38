/*
 * Loads the full episode list of the video's album on a background thread and stores it on the
 * video, together with the total count and a largest episode order. onRun hands the work to
 * ThreadUtils.execute, and the worker reads FetchEpisodeListTask for the album, calls
 * notifyTaskSuccess to update the video, then reports job success, so listeners hear of success
 * only after the episodes are set. getRequestId and getRequestName report the tvId and a fixed
 * name for this request.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.performance.PerfVideoJob;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.tvapi.tv2.model.Episode;
import com.velreren.video.player.lib.data.provider.FetchEpisodeListTask;
import com.velreren.video.player.lib.utils.DetailDbgHelper;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class FetchFollowEpisodeJob extends PerfVideoJob {
	private final static String TAG = "Player/Lib/Data/FetchFollowEpisodeJob";
	
	public FetchFollowEpisodeJob(IVideo data, VideoJobListener listener) {
        super(TAG, data, listener);
    }

	@Override
	public void onRun(final JobController controller) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "onRun()");
		}
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				FetchEpisodeListTask fetchEpisodeListTask = FetchEpisodeListTask.getInstance(getData().getAlbumId());
				// Copies the task's list so the steps that follow work on this job's own list.
				List<Episode> episodeList = new ArrayList<Episode>(fetchEpisodeListTask.getFullEpisodeList());
				int total = fetchEpisodeListTask.getTotal();
				notifyTaskSuccess(controller, episodeList, total);
				notifyJobSuccess(controller);
			}
		});
	}
	
	// order 不小于 MAX_VALID_ORDER 的剧集视为不规范，不计入最大顺序
	private static final int MAX_VALID_ORDER = 10000; 
	/**
	 * Returns the largest order below MAX_VALID_ORDER, or 0 when no order is both positive and
	 * valid; for orders 3, 12 and 20000 it returns 12.
	 */
	private int getMaxOrder(List<Episode> episodeList) {
		int maxOrder = 0;
		for (Episode episode : episodeList) {
			maxOrder = episode.order > maxOrder && episode.order < MAX_VALID_ORDER ? episode.order : maxOrder;
		}
		return maxOrder;
	}

	public void notifyTaskSuccess(JobController controller, List<Episode> episodes, int total) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "notifyJobSuccess(), episodes size=" + episodes.size());
		}
		IVideo video = getData();
		// Taking the max with total lets a count larger than any listed order win, e.g. a max
		// order of 12 and a total of 40 give 40.
		video.setEpisodeMaxOrder(Math.max(getMaxOrder(episodes), total));
		DetailDbgHelper.modifyForEpisodeLostError(episodes);
		video.setEpisodes(episodes, total);
	}

	@Override
	public String getRequestId() {
		return getData().getTvId();
	}

	@Override
	public String getRequestName() {
		return "tv_episodeList";
	}
}
