/*
 * Applies the saved play history of the video's album to the video, whatever episode that history
 * refers to. It first fails the job on a simulated network error or an unusable tvId. Otherwise it
 * reads history synchronously and always reports success, whether or not any history exists.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.player.data.IHistoryFetcher;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.api.ApiException;
import com.velreren.video.player.lib.utils.PlayerDebugUtils;
import com.velreren.video.player.lib.utils.StringUtils;
import com.velreren.video.utils.LogUtils;

public class FetchHistoryOfAlbumJob extends VideoJob {
	private static final String TAG = "Player/Lib/Data/FetchHistoryOfAlbumJob";

	private IHistoryFetcher mHistoryFetcher;

	public FetchHistoryOfAlbumJob(IVideo data, VideoJobListener listener, IHistoryFetcher historyFetcher) {
		super(TAG, data, listener);
		mHistoryFetcher = historyFetcher;
	}

	@Override
	public void onRun(JobController controller) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "onRun() albumId="+getData().getAlbumId());
		}

		if (PlayerDebugUtils.instance().testNetWorkError()) {
			// The debug switch builds an ApiException carrying code "-50", so the failure is
			// reported as network_error with source fetchHistoryOfOffline.
			ApiException exp = new ApiException(null, null, "-50", null);
			notifyJobFail(controller, new JobError("network_error", "network_error", "", "fetchHistoryOfOffline", exp));
		} else if (StringUtils.isEmpty(getData().getTvId()) || StringUtils.equals(getData().getTvId(), "0") ||
				PlayerDebugUtils.instance().testInvalidTvQid()) {
			notifyJobFail(controller, new JobError("invalid_tvQid_error"));
		} else {
			Album his = mHistoryFetcher.getAlbumHistory(getData().getAlbumId());
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "getAlbumHistory returns "+his);
			}
			// Unlike FetchHistoryJob, there is no check that the history's tvQid matches the
			// current tvId.
			if (his != null) {
				getData().updatePlayHistory(his);
			}
			notifyJobSuccess(controller);
		}

	}

}
