/*
 * Fetches recommended albums for the current video on a background thread. It stores them as the
 * video's recommendations and, if the provider has no playlist yet, also uses them as its
 * playlist. onRun gathers the album id, tvId, channel and a VIP flag, queries
 * FetchRecommendListTask for the album, and passes the result to notifyTaskSuccess, which always
 * ends the job with success.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.player.lib.data.provider.FetchRecommendListTask;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.ThreadUtils;

import java.util.List;

public class FetchPlaylistFromTvRecommend extends VideoJob {
	private final static String TAG = "Player/Lib/Data/FetchPlaylistFromTvRecommend";
	
	IPlayerProfile mProfile;

	public FetchPlaylistFromTvRecommend(IVideo data, VideoJobListener listener, IPlayerProfile profile) {
		super(TAG, data, listener);
		mProfile = profile;
	}

	@Override
	public void onRun(final JobController controller) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "onRun");
        }
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				String albumId = getData().getAlbumId();
				String tvId = getData().getTvId();
				int channelId = getData().getChannelId();
				// The flag runs opposite to the profile: showing VIP sends "0", and hiding it
				// sends "1".
				String showVip = mProfile.isShowVIP() ? "0" : "1";
				List<Album> recommendations = 
						FetchRecommendListTask.getInstance(albumId).getRecommendList(tvId, channelId, showVip);
				notifyTaskSuccess(controller, recommendations);
			}
		});
	}
	
	public void notifyTaskSuccess(JobController controller, List<Album> recommendList) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "notifyTaskSuccess()");
		}
		
		// An empty result is only logged, and neither the playlist nor the recommendations change.
		if (ListUtils.isEmpty(recommendList)) {
			LogUtils.e(TAG, "recommend list is null");
		} else {
			// An existing playlist is kept, so recommendations fill it only when it is not ready,
			// while setRecommendations runs in both cases.
			if (getData().getProvider().isPlaylistReady()) {
				if (LogUtils.mIsDebug) {
					LogUtils.d(TAG, "isPlaylistReady()");
				}
			} else {
				getData().getProvider().addToPlaylist(recommendList, 1);
			}
			
			getData().setRecommendations(recommendList);
		}

		notifyJobSuccess(controller);
	}



}
