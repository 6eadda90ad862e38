/*
 * Checks what PlayerFeature hands a host besides the player. The first test calls the data
 * factories for episodes, playlists by source and recommendations through host.offMainThread and
 * checks their sizes and first entry. It then builds a VOD video item and runs its fetch-episode
 * job through a VideoJobExecutor, catching the finished job in a queue. The second test sets the
 * same services before host.initialize and again after it. It then reads the engine shadow's log
 * and recorded invokes to check that only the settings made after initialize show up, and that the
 * ad cache manager is null until initialize.
 */
package com.velreren.video.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velreren.example.Host;
import com.velreren.nativeengine.ShadowUniPlayerSdk;
import com.velreren.sdk.player.IAdCacheManager;
import com.velreren.sdk.player.IPlayerFeature;
import com.velreren.sdk.player.IPlayerLogProvider;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJobExecutor;
import com.velreren.sdk.utils.job.Job;
import com.velreren.sdk.utils.job.JobControllerImpl;
import com.velreren.video.player.lib.data.DataTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** What PlayerFeature hands the host besides the player: data factories and services. */
@RunWith(RobolectricTestRunner.class)
public class PlayerFeatureServicesTest {

    @Test
    public void dataFactoriesAnswerFromTheCatalogOnTheHostsThread() throws Exception {
        Host host = new Host();
        IPlayerFeature feature = (IPlayerFeature) host.load("1").get(0);
        // Each lookup runs through host.offMainThread and must return 4 episodes for album 1001
        // and 2 playlist entries for source 4001.
        assertEquals(4, host.offMainThread(
                () -> feature.getFetchEpisodeTaskFactory().getInstance("1001").getFullEpisodeList()).size());
        assertEquals(2, host.offMainThread(
                () -> feature.getFetchPlayListBySourceTaskFactory().getInstance("4001").getPlayList()).size());
        // Only the first recommendation is checked: its qpId must be 1001.
        assertEquals("1001", host.offMainThread(() -> feature.getFetchRecommendListTaskFactory().getInstance("2001")
                .getRecommendList("200101", 1, "1")).get(0).qpId);

        IVideo video = feature.getVideoItemFactory().createVideoItem(SourceType.VOD, host.album("100102"),
                DataTestSupport.profile());
        // The job's callback is done::add, so the finished job lands here from whatever thread
        // runs it; poll gives null after 5 seconds if it never finishes, and getState on that null
        // fails the test with a NullPointerException.
        BlockingQueue<Job<IVideo>> done = new LinkedBlockingQueue<Job<IVideo>>();
        new VideoJobExecutor().submit(new JobControllerImpl(host.activity),
                feature.getVideoJobFactory().createFetchEpisodeJob(video, done::add));
        assertEquals(2, host.offMainThread(() -> done.poll(5, TimeUnit.SECONDS)).getState());
        // The job writes its result into the video it was given, so the item itself now holds 4
        // episode videos.
        assertEquals(4, video.getEpisodeVideos().size());
    }

    @Test
    public void servicesReachTheEngineAfterInitializeAndAreDroppedBefore() throws Exception {
        Host host = new Host();
        IPlayerFeature feature = (IPlayerFeature) host.load("1").get(0);
        // The log provider is made once, before initialize, and read again after it; before the
        // engine is up it reads as an empty string.
        IPlayerLogProvider log = feature.getPlayerLogProviderFactory().createPlayerLogProvider();
        // These values are set before initialize; the assertions below expect neither idle_state=0
        // in the log nor the /before path among the invokes.
        feature.enableHCDNPreDeploy(false);
        feature.setIntertrustDrmModulePath("/before/libWasabiJni.so");
        assertNull(feature.getAdCacheManager());
        assertEquals("", log.getPumaLog());

        host.initialize(feature);
        feature.enableHCDNPreDeploy(true);
        feature.setIntertrustDrmModulePath("/after/libWasabiJni.so");
        IAdCacheManager ads = feature.getAdCacheManager();
        assertFalse(ads.checkExist("http://ads.example/1.mp4"));
        ads.addCacheUrls(new String[] {"http://ads.example/1.mp4"});
        assertTrue(ads.checkExist("http://ads.example/1.mp4"));

        String engineLog = log.getPumaLog();
        // The log must hold hcdn: idle_state=1 and no idle_state=0 anywhere, so only the true set
        // after initialize may have been passed on.
        assertTrue(engineLog, engineLog.contains("hcdn: idle_state=1"));
        assertFalse(engineLog.contains("idle_state=0"));
        List<String> paths = new ArrayList<String>();
        // Collects the values of every recorded command-7 invoke; exactly one value, the path set
        // after initialize, may be among them.
        for (ShadowUniPlayerSdk.Invoke invoke : ShadowUniPlayerSdk.getInvokes()) {
            if (invoke.command == 7) {
                paths.addAll(Arrays.asList(invoke.values));
            }
        }
        assertEquals(Arrays.asList("/after/libWasabiJni.so"), paths);
        // For these arguments the config must be 2, and the feature must report neither Dolby nor
        // H.265 support.
        assertEquals(2, feature.getPlayerTypeConfig(0, true, true, false));
        assertFalse(feature.isSupportDolby() || feature.isSupportH265());
    }
}
