/*
 * Checks the episode list task and the video jobs that fill an IVideo's episodes. The first test
 * writes a 250-episode series to a temporary JSON catalog and points Catalog.PROPERTY at it, then
 * reads one page and the full list; the finally block clears the property and deletes the file so
 * later tests read the usual catalog again. The second test submits each job through a
 * VideoJobExecutor and takes the finished job from a blocking queue that the completion callback
 * fills.
 */
package com.velreren.video.player.lib.data.provider;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.data.IFetchEpisodeListTask;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoJobFactory;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobExecutor;
import com.velreren.sdk.utils.job.Job;
import com.velreren.sdk.utils.job.JobControllerImpl;
import com.velreren.tvapi.Catalog;
import com.velreren.tvapi.tv2.model.Episode;
import com.velreren.video.player.lib.data.DataTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The episode task and episode job factories PlayerFeature hands the host, used as the host uses them. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeFactoriesTest {

    @Test
    public void episodeTaskFetchesOnePageOrEveryPage() throws Exception {
        // a series of 250 episodes comes in pages of 120, 120 and 10
        JSONArray videos = new JSONArray();
        // Episodes get tvQids 900001 to 900250 and orders 1 to 250.
        for (int order = 1; order <= 250; order++) {
            videos.add(new JSONObject().fluentPut("tvQid", String.valueOf(900000 + order)).fluentPut("order", order));
        }
        JSONObject album = new JSONObject().fluentPut("qpId", "9001").fluentPut("isSeries", 1).fluentPut("videos", videos);
        File catalog = File.createTempFile("catalog", ".json");
        Files.write(catalog.toPath(), new JSONObject().fluentPut("albums", new JSONArray().fluentAdd(album))
                .toJSONString().getBytes(StandardCharsets.UTF_8));
        // Setting the property to the temporary file's path makes the factory below read this
        // series.
        System.setProperty(Catalog.PROPERTY, catalog.getPath());
        try {
            IFetchEpisodeListTask task = new FetchEpisodeTaskFactory().getInstance("9001");
            // Asking with 130 returns the page that holds it: pages run 1-120, 121-240 and
            // 241-250, so this is the second page, 120 long and starting at order 121.
            List<Episode> page = task.getCurrentEpisodeList(130);
            assertEquals(120, page.size());
            assertEquals(121, page.get(0).order);
            assertEquals(250, task.getTotal());

            // The full list joins all three pages, 120 + 120 + 10 = 250, and ends at order 250;
            // the same 250 then come back from the cache.
            List<Episode> all = task.getFullEpisodeList();
            assertEquals(250, all.size());
            assertEquals(250, all.get(249).order);
            assertEquals(250, task.getAllEpisodesFromCache().size());
        } finally {
            System.clearProperty(Catalog.PROPERTY);
            catalog.delete();
        }
    }

    @Test
    public void videoJobsFillTheEpisodesFromTheServerOrTheCache() throws Exception {
        IVideoJobFactory factory = new VideoJobFactory();
        // done::add puts each finished job in the queue, and poll waits up to five seconds; a job
        // that never finishes makes poll return null, and the test fails.
        BlockingQueue<Job<IVideo>> done = new LinkedBlockingQueue<Job<IVideo>>();

        IVideo second = video("100102");
        submit(factory.createFetchEpisodeJob(second, done::add));
        // Each job is expected to end in state 2.
        assertEquals(2, done.poll(5, TimeUnit.SECONDS).getState());
        assertEquals(4, second.getEpisodeVideos().size());
        // The fourth filled episode must carry tvId 100190.
        assertEquals("100190", second.getEpisodeVideos().get(3).getTvId());

        IVideo first = video("100101");
        submit(factory.createFetchFullEpisodeJob(first, done::add, false));
        assertEquals(2, done.poll(5, TimeUnit.SECONDS).getState());
        assertEquals(4, first.getEpisodeVideos().size());

        // the album's episodes are cached by now: no server call
        IVideo third = video("100103");
        submit(factory.createEpisodeFromCacheJob(third, done::add));
        assertEquals(2, done.poll(5, TimeUnit.SECONDS).getState());
        assertEquals(4, third.getEpisodeVideos().size());
    }

    private static IVideo video(String tvId) {
        return new VideoItemFactory().createVideoItem(SourceType.VOD, Catalog.get().album(tvId), DataTestSupport.profile());
    }

    /** Runs the job as the host does. */
    private static void submit(VideoJob job) {
        // A new JobControllerImpl on the Robolectric application is made for each submit.
        new VideoJobExecutor().submit(new JobControllerImpl(RuntimeEnvironment.getApplication()), job);
    }
}
