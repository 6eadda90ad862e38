/*
 * Loads a video that belongs to a playlist given in the play params. The constructor copies the
 * playlist id and name onto the video and marks its picture as not vertical. Once full data loads,
 * an empty provider playlist raises an error of type 5. Otherwise it chains a playlist step, an
 * album-info fetch registered with the performance monitor as the main routine, and a tv-id check,
 * then submits the first.
 */
package com.velreren.video.player.lib.data.loader;

import com.velreren.sdk.performance.IPerformanceDataProvider;
import com.velreren.sdk.performance.PerfVideoJob;
import com.velreren.sdk.player.PlayParams;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.EmptyJob;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.video.player.lib.data.JobPerfMonitor;
import com.velreren.video.player.lib.data.job.CheckTvIdJob;
import com.velreren.video.player.lib.data.job.FetchAlbumInfoJob;
import com.velreren.video.utils.LogUtils;

/**
 * Loader which package codes for bodan
 */
public class BodanLoader extends VideoLoader {

	private static final String TAG = "Player/Lib/Data/BodanLoader";
	private static final String ERR_PLAYLIST_EMPTY = "BODAN_PLAYLIST_EMPTY";

	private final PlayParams mParams;

	public BodanLoader(ILoaderContext loaderContext, IVideo video, PlayParams params) {
		super(loaderContext, video);

		// params is dereferenced just below, so it must not be null.
		this.mParams = params;

		getVideo().setIChannelId(mParams.mPlayListId);
		getVideo().setChannelName(mParams.mPlayListName);
		// TODO Please fix bodan hardcode here!
		getVideo().setPictureVertical(false);
	}

	@Override
	public String getName() {
		return TAG;
	}

	@Override
	protected void onFullLoad(boolean hadData) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "onFullLoad(" + hadData + ")" + this);
		}

		if (getVideo().getProvider().isPlaylistEmpty()) {
			// 5: playlist empty error type
			notifyException(5,
					getVideo(),
					new JobError(ERR_PLAYLIST_EMPTY, "no playList", "no playlist provided", ""));
		} else {
			// The playlist is already present, so its step is an EmptyJob that only fires the
			// playlist listener before album info is fetched.
			VideoJob playlistJob = new EmptyJob(getVideo(), getDefaultPlaylistListener());
			VideoJob historyJob = new CheckTvIdJob(getVideo(), getDefaultHistoryListener());
			PerfVideoJob albumInfoJob = new FetchAlbumInfoJob(getVideo(), getDefaultBasicInfoListener());
			albumInfoJob.setMainRoutine(true);
			// The album-info job is registered with the monitor before the chain is submitted.
			JobPerfMonitor.instance().registerDataProvider(albumInfoJob);
			playlistJob.link(albumInfoJob);
			albumInfoJob.link(historyJob);
			submit(playlistJob);
		}
	}
}
