/*
 * Turns the video's episode videos into a playlist: it collects each one's album in the same order
 * and passes the list to the video's provider with a second argument of 3. It then reports
 * success, all on the caller's thread.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FetchPlaylistFromEpisode extends VideoJob {
	private final static String TAG = "Player/Lib/Data/FetchPlaylistFromEpisode";
	
	public FetchPlaylistFromEpisode(IVideo data, VideoJobListener listener) {
		super(TAG, data, listener);
	}

	@Override
	public void onRun(JobController controller) {
		if(LogUtils.mIsDebug){
			LogUtils.d(TAG, "onRun");
		}
		List<Album> recommandList = new ArrayList<Album>();
		// With no episode videos the provider still receives an empty list, and the job succeeds.
		for (IVideo item : getData().getEpisodeVideos()) {
			recommandList.add(item.getAlbum());
		}
		if(LogUtils.mIsDebug){
			LogUtils.d(TAG, "onRun - end");
		}
		getData().getProvider().addToPlaylist(recommandList, 3);

		notifyJobSuccess(controller);
	}
}
