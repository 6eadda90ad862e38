/*
 * Picks the chain of jobs that fills in episodes and the playlist for a video once full data has
 * loaded. onFullLoad branches on the album type and the series and source flags into one of three
 * routines. Each routine does nothing unless hadData is true. Otherwise it seeds the provider's
 * playlist with addToPlaylist, builds jobs, links each to run after the one before, and submits
 * only the head. An EmptyJob stands in for a step when episodes are already filled or the playlist
 * is ready, so the listeners still fire without a refetch.
 */
package com.velreren.video.player.lib.data.loader;

import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.EmptyJob;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.tvapi.type.AlbumType;
import com.velreren.video.player.lib.data.job.FetchDetailEpisodeForSource;
import com.velreren.video.player.lib.data.job.FetchEpisodeFromCacheJob;
import com.velreren.video.player.lib.data.job.FetchEpisodeJob;
import com.velreren.video.player.lib.data.job.FetchFullEpisodeJob;
import com.velreren.video.player.lib.data.job.FetchPlaylistFromEpisode;
import com.velreren.video.player.lib.data.job.FetchPlaylistFromTvRecommend;
import com.velreren.video.utils.LogUtils;

public class AlbumInfoAndPlaylistLoader extends VideoLoader {

	private static final String TAG = "Player/Lib/Data/AlbumInfoAndPlaylistLoader";

	private IPlayerProfile mProfile;
	/**
	 * When true, singleOnload fetches a recommendation playlist instead of submitting an EmptyJob.
	 */
	private boolean mShouldPlayNextAlbum;

	public AlbumInfoAndPlaylistLoader(ILoaderContext loaderContext, IVideo video,
			IPlayerProfile profile, boolean shouldPlayNext) {
		super(loaderContext, video);

		this.mProfile = profile;
		this.mShouldPlayNextAlbum = shouldPlayNext;
	}

	@Override
	public String getName() {
		return TAG;
	}

	@Override
	protected void onFullLoad(boolean hadData) {
		IVideo video = getVideo();
		AlbumType type = video.getAlbum().getType();
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onFullLoad albumtype=" + type + ",isSeries=" + video.isSeries() + ", isSourceType = " + video.isSourceType() +
                    "video.isFlowerShowRecommend()" + video.getFlowerShowType());
        }

		// ALBUM always goes to source or series loading. VIDEO goes there only when it is a series
		// whose flower show type is not 1. Every other type, and any VIDEO failing that test,
		// loads as a single.
		switch (type) {
		case ALBUM:
			if (video.isSourceType()) {
				sourceOnload(hadData);
			} else {
				seriesOnload(hadData);
			}
			break;
		case VIDEO:
			if (video.isSeries() && video.getFlowerShowType() != 1) {
				if (video.isSourceType()) {
					sourceOnload(hadData);
				} else {
					seriesOnload(hadData);
				}
			} else {
				singleOnload(hadData);
			}
			break;
		default:
			singleOnload(hadData);
			break;
		}
	}

	private void singleOnload(boolean hadData) {
	    if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "singleOnload onFullLoad(" + mShouldPlayNextAlbum + ")" + getVideo().getFlowerShowType());
        }
		if (hadData) {
			VideoJob job;
			// Flower show type 1 forces the recommendation path even when mShouldPlayNextAlbum is
			// false.
			if (mShouldPlayNextAlbum || (getVideo().getFlowerShowType() == 1)) {
			    getVideo().getProvider().addToPlaylist(null, 1);
				job = new FetchPlaylistFromTvRecommend(
						getVideo(), getDefaultPlaylistListener(), mProfile);
			} else {
				getVideo().getProvider().addToPlaylist(null, 3);
				job = new EmptyJob(getVideo(), getDefaultPlaylistListener());
			}
			submit(job);
		}
	}

	private void sourceOnload(boolean hadData) {
	    if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "sourceOnload onFullLoad(" + hadData + ")");
        }

		if (hadData) {
			getVideo().getProvider().addToPlaylist(null, 3);

			VideoJob fetchJob;
			// Episode details are fetched only when not already filled; either way the playlist
			// step runs afterwards.
			if (getVideo().isEpisodeFilled()) {
				// The first step has no listener; only the linked playlist job reports back to the
				// loader.
				fetchJob = new EmptyJob(getVideo(), null);
			} else {
				fetchJob = new FetchDetailEpisodeForSource(getVideo(), null);
			}

			VideoJob nextJob;
			if (getVideo().getProvider().isPlaylistReady()) {
				nextJob = new EmptyJob(getVideo(), getDefaultPlaylistListener());
			} else {
	            if (LogUtils.mIsDebug) {
	                LogUtils.d(TAG, "sourceOnload FetchPlaylistBySourceJob onFullLoad");
	            }
				nextJob = new FetchPlaylistFromEpisode(getVideo(), getDefaultPlaylistListener());
			}
			// Linking makes the playlist step wait for the episode-detail step, so only fetchJob
			// is submitted.
			fetchJob.link(nextJob);
			submit(fetchJob);
		}
	}

	private void seriesOnload(boolean hadData) {
	    if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "seriesOnload onFullLoad(" + hadData + ")" + this);
        }

		if (hadData) {
			getVideo().getProvider().addToPlaylist(null, 3);

			VideoJob curEpJob;
			VideoJob episodeJob;
			VideoJob fullEpJob;
			// When episodes are filled, all three episode steps become EmptyJobs that still notify
			// their default listeners, so the same callbacks occur without any fetch.
			if (getVideo().isEpisodeFilled()) {
				curEpJob = new EmptyJob(getVideo(), getDefaultFullEpisodeListener());
				episodeJob = new EmptyJob(getVideo(), getDefaultEpisodeListener());
				fullEpJob = new EmptyJob(getVideo(), getDefaultFullEpisodeListener());
			} else {
				// The full-episode fetch takes the profile's window-play support flag.
				curEpJob = new FetchEpisodeFromCacheJob(getVideo(), getDefaultFullEpisodeListener());
				episodeJob = new FetchEpisodeJob(getVideo(), getDefaultEpisodeListener());
				fullEpJob = new FetchFullEpisodeJob(getVideo(), getDefaultFullEpisodeListener(),
										mProfile.isSupportWindowPlay());
			}

			VideoJob playlistJob;
			if (getVideo().getProvider().isPlaylistReady()) {
				playlistJob = new EmptyJob(getVideo(), getDefaultPlaylistListener());
			} else {
	            if (LogUtils.mIsDebug) {
	                LogUtils.d(TAG, "seriesOnload FetchPlaylistFromEpisode onFullLoad");
	            }
				playlistJob = new FetchPlaylistFromEpisode(getVideo(), getDefaultPlaylistListener());
			}
			// The chain runs cache read, then episodes, then full episodes, then playlist;
			// submitting curEpJob starts all of it.
			curEpJob.link(episodeJob);
			episodeJob.link(fullEpJob);
			fullEpJob.link(playlistJob);
			submit(curEpJob);
		}
	}
}
