/*
 * Drives VodLoader and CarouselProgramListLoader against the catalog data, with a LoaderContext
 * built on the Robolectric application and the proxy profile from DataTestSupport. Each loader
 * gets a listener that appends one short tag per callback to mEvents. Each test waits on the main
 * looper until the tag it expects arrives, then compares the whole list, so the order of callbacks
 * and the absence of extra ones are both checked. The program list test loads the same channel
 * twice to check that the second load is answered from the cache alone.
 */
package com.velreren.video.player.lib.data.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.data.IHistoryFetcher;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.tvapi.Catalog;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.video.player.lib.data.DataTestSupport;
import com.velreren.video.player.lib.data.provider.LoaderContext;
import com.velreren.video.player.lib.data.provider.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The loaders' job chains, their error paths and the program list cache. */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {
    private final IPlayerProfile mProfile = DataTestSupport.profile();
    private final ILoaderContext mContext = new LoaderContext(RuntimeEnvironment.getApplication(), mProfile);
    /**
     * History is read straight from the catalog by album id, so the loader's history step sees
     * whatever the catalog holds for that album.
     */
    private final IHistoryFetcher mHistory = albumId -> Catalog.get().getAlbumHistory(albumId);
    /**
     * The polling lambdas in idleUntil read this list while the listeners append to it; a
     * copy-on-write list lets reads and appends overlap without locking if a callback runs on
     * another thread.
     */
    private final List<String> mEvents = new CopyOnWriteArrayList<String>();

    @Test
    public void vodLoaderLoadsASeriesWithItsHistoryAndEpisodes() throws Exception {
        // Album 100102 is a series (DataFactoriesTest checks isTvSeries for it), so the chain goes
        // on past basic info to history, episodes, playlist and the full episode list.
        IVideo video = new VideoItem(SourceType.VOD, Catalog.get().album("100102"), mProfile);
        load(new VodLoader(mContext, video, mHistory, mProfile));
        // Waiting for the last tag rather than for any event lets the whole chain finish before
        // the list is compared.
        DataTestSupport.idleUntil(() -> mEvents.contains("fullEpisode"));

        assertEquals(Arrays.asList("basic", "history", "episode", "playlist", "fullEpisode"), mEvents);
        // The expected play time is written as 600 * 1000, that is 600000, in the unit
        // getVideoPlayTime reports.
        assertEquals(600 * 1000, video.getVideoPlayTime());
        assertEquals(4, video.getEpisodeVideos().size());
    }

    @Test
    public void vodLoaderReportsAnUnknownVideoAndAMissingTvId() throws Exception {
        load(new VodLoader(mContext, video("999999"), mHistory, mProfile));
        DataTestSupport.idleUntil(() -> !mEvents.isEmpty());
        // An id the catalog does not know ends the chain with one exception callback of type 1,
        // and no basic-info event comes before it.
        assertEquals(Arrays.asList("exception 1 E000054"), mEvents);

        // Both loads share mEvents, so it is emptied before the second one.
        mEvents.clear();
        load(new VodLoader(mContext, video(""), mHistory, mProfile));
        DataTestSupport.idleUntil(() -> !mEvents.isEmpty());
        // An empty tvQid fails with type 3 and its own error code, apart from the unknown-id case.
        assertEquals(Arrays.asList("exception 3 invalid_tvQid_error"), mEvents);
    }

    @Test
    public void programListComesFromTheServerOnceAndThenFromTheCache() throws Exception {
        TVChannelCarousel channel = new TVChannelCarousel();
        channel.id = 502;
        VideoItem video = video("100101");
        programLoader(video, channel).startLoad();
        DataTestSupport.idleUntil(() -> mEvents.contains("web"));
        // The first load calls back for the cache before the server answer, and the server brings
        // two programs.
        assertEquals(Arrays.asList("cache", "web"), mEvents);
        assertEquals(2, video.getCarouseProgramList().size());

        mEvents.clear();
        VideoItem next = video("100101");
        programLoader(next, channel).startLoad();
        DataTestSupport.idleUntil(() -> mEvents.contains("cache"));
        // Once the cache callback is seen, the test sleeps and idles the looper again so that a
        // late web callback, if one were sent, would reach mEvents before the check that only the
        // cache answered.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("cache"), mEvents);
        assertEquals(2, next.getCarouseProgramList().size());
    }

    /**
     * Builds a VOD item from a bare album that holds only the given tvQid, unlike the full catalog
     * album of the series test.
     */
    private VideoItem video(String tvId) {
        Album album = new Album();
        album.tvQid = tvId;
        return new VideoItem(SourceType.VOD, album, mProfile);
    }

    /**
     * Maps every DataLoadListener callback to a tag, with exceptions tagged by their type and
     * error code, then starts a full load with true.
     */
    private void load(VideoLoader loader) {
        loader.setListener(new IVideoProvider.DataLoadListener() {
            @Override
            public void onBasicInfoReady(IVideo video) {
                mEvents.add("basic");
            }

            @Override
            public void onHistoryReady(IVideo video) {
                mEvents.add("history");
            }

            @Override
            public void onEpisodeReady(IVideo video) {
                mEvents.add("episode");
            }

            @Override
            public void onFullEpisodeReady(IVideo video) {
                mEvents.add("fullEpisode");
            }

            @Override
            public void onPlaylistReady(IVideo video) {
                mEvents.add("playlist");
            }

            @Override
            public void onUpdateBitStreamReady(IVideo video) {
                mEvents.add("bitStream");
            }

            @Override
            public void onException(int type, IVideo video, JobError error) {
                mEvents.add("exception " + type + " " + error.getCode());
            }
        });
        loader.fullLoad(true);
    }

    /**
     * Gives the carousel loader the same tagging but leaves startLoad to the caller, so a test can
     * choose when each load begins.
     */
    private CarouselProgramListLoader programLoader(IVideo video, TVChannelCarousel channel) {
        CarouselProgramListLoader loader = new CarouselProgramListLoader(mContext, video, channel, mProfile);
        loader.setListener(new IVideoProvider.CarouselProgramLoadListener() {
            @Override
            public void onCacheProgramListReady(IVideo video, TVChannelCarousel channel) {
                mEvents.add("cache");
            }

            @Override
            public void onWebProgramListReady(IVideo video, TVChannelCarousel channel) {
                mEvents.add("web");
            }

            @Override
            public void onException(IVideo video, String code, String message) {
                mEvents.add("exception " + code);
            }
        });
        return loader;
    }
}
