/*
 * Chooses a job chain for a full load from the album's type, pay flags and source flag, then
 * submits its head job. Paid albums start with an album-info job marked as the main routine and
 * registered with the performance monitor. Source-type paid albums then fetch history. Other paid
 * albums, and free albums that are not ALBUM_SOURCE, may add a follow-episode and playlist step
 * before the album history. Every other case fetches plain history. With no network, every path
 * submits a CheckOfflineJob instead.
 */
package com.velreren.video.player.lib.data.loader;

import com.velreren.sdk.performance.IPerformanceDataProvider;
import com.velreren.sdk.performance.PerfVideoJob;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.data.IHistoryFetcher;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.EmptyJob;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.type.AlbumType;
import com.velreren.video.player.lib.data.JobPerfMonitor;
import com.velreren.video.player.lib.data.job.CheckOfflineJob;
import com.velreren.video.player.lib.data.job.FetchAlbumInfoJob;
import com.velreren.video.player.lib.data.job.FetchFollowEpisodeJob;
import com.velreren.video.player.lib.data.job.FetchHistoryJob;
import com.velreren.video.player.lib.data.job.FetchHistoryOfAlbumJob;
import com.velreren.video.player.lib.data.job.FetchPlaylistFromEpisode;
import com.velreren.video.utils.LogUtils;

/**
 * The video loader for album/single video and other invalid video.
 */
public class CommonVideoLoader extends VideoLoader {
    private static final String TAG = "Player/Lib/Data/CommonVideoLoader";
    /**
     * Handed to both FetchHistoryJob and FetchHistoryOfAlbumJob.
     */
    private IHistoryFetcher mHistoryFetcher;

    /**
     * Constructor.
     * 
     * @param context The loader context
     * @param video The video to load
     */
    public CommonVideoLoader(ILoaderContext context, IVideo video, IHistoryFetcher historyFetcher, IPlayerProfile profile) {
        super(context, video);
        mHistoryFetcher = historyFetcher;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    protected void onFullLoad(boolean networkAvailable) {
        // getAlbum() must not return null, since getType() is called on it unchecked.
        Album album = getVideo().getAlbum();
        AlbumType albumtype = album.getType();
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onFullLoad albumtype = " + albumtype + ",isSeries=" + album.isSeries()
                    + ", isSourceType = " + album.isSourceType()
                    +"album.isFlower()"+ album.isFlower()
                    +"ContentType" +String.valueOf(album.getContentType())
                    +"getVideo().isFlowerShowRecommend()" + (getVideo().getFlowerShowType())
            );
        }
        // A null album type throws NullPointerException here, because switching on an enum
        // dereferences it.
        switch (albumtype) {
        case ALBUM:
            // Any of the three pay flags sends the album down the paid paths; the source flag then
            // picks between them.
            if (album.isSinglePay() || album.isVipForAccount() || album.isCoupon()) {
                if (album.isSourceType()) {
                    sourceOnloadForVipAlbum(networkAvailable);
                } else {
                    seriesOnloadForVipAlbum(networkAvailable);
                }
            } else if (getVideo().getKind() == IVideo.VideoKind.ALBUM_SOURCE) {
                // Free source albums get the same plain history load as single videos.
                normalLoad(networkAvailable);
            } else {
                fetchFollowEpisodeAndAlbumHistoryLoad(networkAvailable);
            }
            break;
        case VIDEO:
            // VIDEO and every unlisted type share normalLoad.
            normalLoad(networkAvailable);
            break;
        default:
            normalLoad(networkAvailable);
            break;
        }
    }
    
    /**
     * The series load
     * @param networkAvailable Is the network available
     */
    private void seriesOnloadForVipAlbum(boolean networkAvailable) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "seriesOnloadForVipAlbum onFullLoad(" + networkAvailable + ")");
        }
        if (networkAvailable) {
            int tvSets = getVideo().getTvSets();
            int playOrder = getVideo().getPlayOrder();
            int playTime = getVideo().getPlayTime();
            LogUtils.d(TAG, "seriesOnload() tvSets=" + tvSets +
                          ", playOrder=" + playOrder + ", playTime=" + playTime);

            // Head of the chain, so the basic info listener hears from it before any history or
            // episode work.
            PerfVideoJob jobAlbumInfo = new FetchAlbumInfoJob(getVideo(), getDefaultBasicInfoListener());
            jobAlbumInfo.setMainRoutine(true);
            JobPerfMonitor.instance().registerDataProvider(jobAlbumInfo);

            VideoJob jobHistory = new FetchHistoryOfAlbumJob(getVideo(), getDefaultHistoryListener(), mHistoryFetcher);

            // Example: tvSets=20, playOrder=5, playTime=-2 takes the follow-episode path;
            // playOrder=20, or any playTime other than -2, links history straight after album
            // info.
            if ((tvSets == 0 || playOrder < tvSets) && playTime == -2) {
                // Fetch the follow episode and playlist before the album history.
                FetchFollowEpisodeJob jobFollowEpisode = new FetchFollowEpisodeJob(getVideo(), null);
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "seriesOnloadForVipAlbum FetchFollowEpisodeJob onFullLoad");
                }
                // When the playlist is already loaded, an EmptyJob still notifies the playlist
                // listener without fetching again.
                VideoJob jobPlayList = getVideo().getProvider().isPlaylistReady() ?
                        new EmptyJob(getVideo(), getDefaultPlaylistListener()) :
                        new FetchPlaylistFromEpisode(getVideo(), getDefaultPlaylistListener());

                // Order is album info, follow episode, playlist, then album history.
                jobAlbumInfo.link(jobFollowEpisode);
                jobFollowEpisode.link(jobPlayList);
                jobPlayList.link(jobHistory);
            } else {
                jobAlbumInfo.link(jobHistory);
            }
            submit(jobAlbumInfo);
        } else {
            // Offline, only a CheckOfflineJob is submitted.
            submit(new CheckOfflineJob(getVideo(), getDefaultHistoryListener()));
        }
    }

    /**
     * The source load for vip album.
     * @param networkAvailable Is the network available
     */
    private void sourceOnloadForVipAlbum(boolean networkAvailable) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "sourceOnloadForVipAlbum onFullLoad("
                    + networkAvailable + ")");
        }
        if (networkAvailable) {
            PerfVideoJob jobAlbumInfo = new FetchAlbumInfoJob(getVideo(),
                    getDefaultBasicInfoListener());
            jobAlbumInfo.setMainRoutine(true);
            JobPerfMonitor.instance().registerDataProvider(jobAlbumInfo);

            // Source albums use FetchHistoryJob rather than the album-history job used for series.
            VideoJob jobHistory = new FetchHistoryJob(getVideo(),
                    getDefaultHistoryListener(), mHistoryFetcher);
            jobAlbumInfo.link(jobHistory);
            submit(jobAlbumInfo);
        } else {
            submit(new CheckOfflineJob(getVideo(), getDefaultHistoryListener()));
        }
    }
    
    /**
     * The single load
     * @param networkAvailable Is the network available
     */
    private void normalLoad(boolean networkAvailable) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "singleOnload onFullLoad(" + networkAvailable + ")");
        }
        if (networkAvailable) {
            // Single videos, source albums and unlisted types need only one history job.
            submit(new FetchHistoryJob(getVideo(), getDefaultHistoryListener(), mHistoryFetcher));
        } else {
            submit(new CheckOfflineJob(getVideo(), getDefaultHistoryListener()));
        }
    }
    
    /**
     * The series load that fetches the follow episode and the album history.
     * @param networkAvailable Is the network available
     */
    private void fetchFollowEpisodeAndAlbumHistoryLoad(boolean networkAvailable) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "seriesOnload onFullLoad(" + networkAvailable + ")");
        }
        if (networkAvailable) {
            // An EmptyJob with no listener is the head here, so nothing is reported before the
            // linked jobs run.
            VideoJob job = new EmptyJob(getVideo(), null);
            int tvSets = getVideo().getTvSets();
            int playOrder = getVideo().getPlayOrder();
            int playTime = getVideo().getPlayTime();
            LogUtils.d(TAG, "seriesOnload() tvSets=" + tvSets +
                          ", playOrder=" + playOrder + ", playTime=" + playTime);
            VideoJob jobHistory = new FetchHistoryOfAlbumJob(getVideo(), getDefaultHistoryListener(), mHistoryFetcher);
            // Same condition as in seriesOnloadForVipAlbum; only the head job differs.
            if ((tvSets == 0 || playOrder < tvSets) && playTime == -2) {
                // Fetch the follow episode and playlist before the album history.
                FetchFollowEpisodeJob jobFollowEpisode = new FetchFollowEpisodeJob(getVideo(), null);
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "fetchFollowEpisodeAndAlbumHistoryLoad FetchFollowEpisodeJob onFullLoad");
                }
                // Reuses a ready playlist in the same way as the paid series path.
                VideoJob jobPlayList = getVideo().getProvider().isPlaylistReady() ?
                              new EmptyJob(getVideo(), getDefaultPlaylistListener()) :
                              new FetchPlaylistFromEpisode(getVideo(), getDefaultPlaylistListener());
                job.link(jobFollowEpisode);
                jobFollowEpisode.link(jobPlayList);
                jobPlayList.link(jobHistory);
            } else {
                // Otherwise the album history job follows the empty head directly.
                job.link(jobHistory);
            }
            submit(job);
        } else {
            // The offline branch matches every other load path.
            submit(new CheckOfflineJob(getVideo(), getDefaultHistoryListener()));
        }
    }

}
