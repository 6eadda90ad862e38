/*
 * Calls the video provider's addToPlaylist with a null entry and 0, then reports success in the
 * same call to onRun.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;

public class ClearPlaylistStubJob
	extends VideoJob
{
	private static final String TAG = "Player/Lib/Data/FetchPlaylistStubJob";
	
	public ClearPlaylistStubJob(IVideo video, VideoJobListener listener) {
		super("Player/Lib/Data/FetchPlaylistStubJob", video, listener);
	}

	@Override
	public void onRun(JobController controller) {
		// Runs synchronously, so success is reported only after this call has returned.
		getData().getProvider().addToPlaylist(null, 0);
		notifyJobSuccess(controller);
	}

}
