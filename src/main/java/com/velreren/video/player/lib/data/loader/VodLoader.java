/*
 * Builds and submits the job graph for on-demand video: a history lookup, then album info, then
 * either the episode jobs or a direct history-ready step, each path ending in a playlist-ready
 * step. Three switch conditions choose the branches from the video's tv id, play time and series
 * flag. Only onFullLoad is overridden, so preLoad adds no work for this loader, and the whole
 * graph starts from historySwitcher through submit.
 */
package com.velreren.video.player.lib.data.loader;

import com.velreren.sdk.performance.IPerformanceDataProvider;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.data.IHistoryFetcher;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.EmptyJob;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobSwitcher;
import com.velreren.video.player.lib.data.JobPerfMonitor;
import com.velreren.video.player.lib.data.job.FetchAlbumInfoJob;
import com.velreren.video.player.lib.data.job.FetchEpisodeJob;
import com.velreren.video.player.lib.data.job.FetchFullEpisodeJob;
import com.velreren.video.player.lib.data.job.FetchHistoryJob;
import com.velreren.video.player.lib.data.job.FetchHistoryOfAlbumJob;
import com.velreren.video.player.lib.data.job.HistoryCorrectorJob;

public class VodLoader extends VideoLoader{

    private final static String TAG = "Player/Lib/Data/VodLoader";

    /**
     * Each condition holds this loader but reads only the video passed to checkPass.
     */
    private VideoJobSwitcher.ISwitchCondition mTvHistoryCondition = new TvHistoryCondition(this);
    private VideoJobSwitcher.ISwitchCondition mAlbumHistoryCondition = new AlbumHistoryCondition(this);
    private VideoJobSwitcher.ISwitchCondition mEpisodeCondition = new EpisodeCondition(this);

    private IHistoryFetcher mHistoryFetcher;
    private IPlayerProfile mProfile;

    public VodLoader(ILoaderContext context, IVideo video, IHistoryFetcher fetcher, IPlayerProfile profile) {
        super(context, video);

        mHistoryFetcher = fetcher;
        mProfile = profile;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    protected void onFullLoad(boolean networkAvaliable) {
        VideoJobSwitcher historySwitcher = new VideoJobSwitcher(getVideo(), null);
        // Only this history job gets a listener, and it is exception-only with type 3;
        // fetchHistoryJob is given none, so its outcome is not reported through this loader.
        VideoJob fetchHistoryOfAlbumJob = new FetchHistoryOfAlbumJob(getVideo(), getExceptionListener(3), mHistoryFetcher);
        VideoJob fetchHistoryJob = new FetchHistoryJob(getVideo(), null, mHistoryFetcher);
        VideoJob fetchAlbumInfoJob = new FetchAlbumInfoJob(getVideo(), getDefaultBasicInfoListener());
        // The cast needs FetchAlbumInfoJob to implement IPerformanceDataProvider; otherwise this
        // line throws ClassCastException before any job is submitted.
        JobPerfMonitor.instance().registerDataProvider((IPerformanceDataProvider)fetchAlbumInfoJob);
        VideoJobSwitcher episodeSwitcher = new VideoJobSwitcher(getVideo(), null);
        VideoJob fetchEpisodeJob = new FetchEpisodeJob(getVideo(), getDefaultEpisodeListener());
        VideoJob fetchFullEpisodeJob = new FetchFullEpisodeJob(getVideo(), getDefaultFullEpisodeListener(), mProfile.isSupportWindowPlay());
        VideoJob historyCorrectorJob = new HistoryCorrectorJob(getVideo(), getDefaultHistoryListener());

        VideoJob historyFoundJob = new EmptyJob(getVideo(), getDefaultHistoryListener());
        VideoJob plResultReadyJob = new EmptyJob(getVideo(), getDefaultPlaylistListener());

        // Album-history condition first, tv-history condition second, and a null-condition link
        // straight to album info; both history jobs then link on to fetchAlbumInfoJob, so album
        // info follows whichever branch runs.
        historySwitcher.link(mAlbumHistoryCondition, fetchHistoryOfAlbumJob);
        historySwitcher.link(mTvHistoryCondition, fetchHistoryJob);
        historySwitcher.link(null, fetchAlbumInfoJob);

        fetchHistoryOfAlbumJob.link(fetchAlbumInfoJob);
        fetchHistoryJob.link(fetchAlbumInfoJob);
        fetchAlbumInfoJob.link(episodeSwitcher);

        // Series videos go history corrector, then episodes, then both playlist-ready and full
        // episodes; other videos go to historyFoundJob, then playlist-ready. Either way, history
        // ready and playlist ready are reported through the default listeners.
        episodeSwitcher.link(mEpisodeCondition, historyCorrectorJob);
        episodeSwitcher.link(null, historyFoundJob);

        historyCorrectorJob.link(fetchEpisodeJob);

        fetchEpisodeJob.link(plResultReadyJob, fetchFullEpisodeJob);

        historyFoundJob.link(plResultReadyJob);

        // Only the root switcher is submitted; every other job is reachable from it only through
        // the links made above.
        submit(historySwitcher);
    }
    
}
