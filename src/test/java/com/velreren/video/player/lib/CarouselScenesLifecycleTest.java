/*
 * Drives the player feature through the Host test harness under Robolectric: each test loads
 * feature "1", initializes it, creates a fullscreen player and advances host time with Host.run,
 * then checks the calls the host's listeners and overlay received. host.received lists those calls
 * by "Interface.method" name and host.lastArgs keeps the latest arguments of each, so assertions
 * read the most recent call. Scene actions are found and run by readable names built from their
 * keys, and waits on background work use DataTestSupport.idleUntil.
 */
package com.velreren.video.player.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.velreren.example.Host;
import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IPlayerFeature;
import com.velreren.sdk.player.IQiyiVideoPlayer;
import com.velreren.sdk.player.ISceneActionData;
import com.velreren.sdk.player.MessageBus;
import com.velreren.sdk.player.OnMultiScreenStateChangeListener;
import com.velreren.sdk.player.ScreenMode;
import com.velreren.sdk.player.data.CarouselChannelDetail;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.player.ui.OnRequestChannelInfoListener;
import com.velreren.tvapi.Catalog;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.player.lib.data.DataTestSupport;
import com.velreren.video.player.lib.data.provider.CarouselCacheManager;
import com.velreren.video.player.lib.data.provider.VideoItem;
import com.velreren.video.utils.INetWorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Carousel channels, scene (voice) actions, lifecycle and the host's listeners, from the host's side. */
@RunWith(RobolectricTestRunner.class)
public class CarouselScenesLifecycleTest {
    private final Host host = new Host();
    private IPlayerFeature feature;

    /**
     * Also stores the loaded feature in the field, which the lifecycle test needs for its tip
     * factory; the 2000 ms run lets the player start before the test looks at it.
     */
    private IQiyiVideoPlayer play(Album album) throws Exception {
        feature = (IPlayerFeature) host.load("1").get(0);
        host.initialize(feature);
        IQiyiVideoPlayer player = host.createPlayer(feature, album, ScreenMode.FULLSCREEN);
        Host.run(2000);
        return player;
    }

    private String switchedTo() {
        // Takes the IVideo passed first to the latest onVideoSwitched call, so at least one switch
        // must have been recorded before this is called.
        return ((IVideo) host.lastArgs.get("OnPlayerStateChangedListener.onVideoSwitched")[0]).getTvId();
    }

    @Test
    public void switchingChannelPlaysItsCurrentProgram() throws Exception {
        feature = (IPlayerFeature) host.load("1").get(0);
        host.initialize(feature);
        IQiyiVideoPlayer player = host.createCarouselPlayer(feature, "501", ScreenMode.FULLSCREEN);
        // the channel cache fills from the server
        DataTestSupport.idleUntil(() -> CarouselCacheManager.getInstance().getAllChannels().size() == 2);

        player.switchChannel(host.channel("502"), "test");
        Host.run(2000);
        // The overlay gets the new channel's index, 1, as its only argument.
        assertArrayEquals(new Object[] {1}, host.lastArgs.get("IPlayerOverlay.notifyChannelChangeByIndex"));
        // The expected program is the first live entry of the catalog's schedule for 502 at the
        // current time; its len in seconds times 1000 must equal the player's duration in ms, so a
        // len of 1500 would give 1,500,000.
        String onAir = Catalog.get().nextPrograms("502", System.currentTimeMillis()).live.get(0).getAlbum().tvQid;
        assertEquals(Integer.parseInt(Catalog.get().getVideo(onAir).getString("len")) * 1000, player.getDuration());
        // the engine's program list gives the channel's video its programs and the one on the air
        VideoItem channelVideo = (VideoItem) player.getVideo();
        DataTestSupport.idleUntil(() -> channelVideo.getCarouseProgramList() != null);
        // The engine's list for this channel holds two programs, and its current one must be the
        // same on-air video found from the catalog.
        assertEquals(2, channelVideo.getCarouseProgramList().size());
        assertEquals(onAir, channelVideo.getCurrentCarouselProgram().tvQid);

        // the overlay asks for the channel's details and program list: they come from the server
        OnRequestChannelInfoListener channelInfo = (OnRequestChannelInfoListener)
                host.lastArgs.get("IPlayerOverlay.setOnRequestChannelInfoListener")[0];
        // Both requests go out before the wait, and the wait ends only when both callbacks have
        // been recorded, in either order.
        channelInfo.onRequestChannelDetail(host.channel("502"), host.listener(IVideoProvider.ChannelDetailCallback.class));
        channelInfo.onRequestProgramList(host.channel("502"), host.listener(IVideoProvider.ProgramListCallback.class));
        DataTestSupport.idleUntil(() -> host.received.contains("ChannelDetailCallback.onDataReady")
                && host.received.contains("ProgramListCallback.onWebProgramListReady"));
        CarouselChannelDetail detail = (CarouselChannelDetail) host.lastArgs.get("ChannelDetailCallback.onDataReady")[1];
        assertEquals(onAir, detail.getCurrentProgram().getAlbum().tvQid);

        player.notifyChannelChangeByIndex(0);
        assertArrayEquals(new Object[] {0}, host.lastArgs.get("IPlayerOverlay.notifyChannelChangeByIndex"));

        // back on the first channel, its program on the air plays whatever the time of day (the
        // film's 15-second pre-roll ad first)
        host.received.clear();
        // host.received was cleared just before, so the onVideoStarted checked below must come
        // from this switch.
        player.switchChannel(host.channel("501"), "test");
        // 17 seconds leave 2 seconds beyond the 15-second pre-roll for the program itself to
        // start.
        Host.run(17000);
        assertTrue(host.received.contains("OnPlayerStateChangedListener.onVideoStarted"));
        onAir = Catalog.get().nextPrograms("501", System.currentTimeMillis()).live.get(0).getAlbum().tvQid;
        assertEquals(Integer.parseInt(Catalog.get().getVideo(onAir).getString("len")) * 1000, player.getDuration());
    }

    @Test
    public void sceneActionsOfTheCurrentVideoDoWhatTheyName() throws Exception {
        // the host's play record says the album was watched to the end: its episodes are fetched
        Album series = host.album("1001");
        series.playTime = -2;
        IQiyiVideoPlayer player = play(series);
        // The last episode action appears only once the episodes have been fetched, so waiting for
        // it means the full list is ready.
        DataTestSupport.idleUntil(() -> names(player).contains("SELECT_EPISODE:4"));
        // The expected order is fixed: bit streams by definition, the navigation actions, the
        // skip-tail toggles, then episodes by order.
        assertEquals(Arrays.asList("CHANGE_BITSTREAM:2", "CHANGE_BITSTREAM:4", "NEXT_VIDEO", "PRE_VIDEO", "LAST_VIDEO",
                "OFF_SKIP_TAIL", "ON_SKIP_TAIL", "SELECT_EPISODE:1", "SELECT_EPISODE:2", "SELECT_EPISODE:3",
                "SELECT_EPISODE:4"), names(player));

        player.setOnMultiScreenStateChangeListener(host.listener(OnMultiScreenStateChangeListener.class));
        run(player, "CHANGE_BITSTREAM:2");
        Host.run(100);
        assertEquals(2, ((BitStream) host.lastArgs.get("OnMultiScreenStateChangeListener.onBitStreamChange")[0]).getDefinition());
        run(player, "OFF_SKIP_TAIL");
        assertArrayEquals(new Object[] {false}, host.lastArgs.get("IPlayerOverlay.updateSkipHeadAndTail"));
        run(player, "SELECT_EPISODE:2");
        Host.run(2000);
        assertEquals("100102", switchedTo());
        run(player, "LAST_VIDEO");
        Host.run(2000);
        assertEquals("100190", switchedTo());

        // With playNextAlbum set on the host, the film 200101 gets recommendation actions; the
        // first of them switches to video 100101.
        host.playNextAlbum = true;
        IQiyiVideoPlayer film = play(host.album("200101"));
        DataTestSupport.idleUntil(() -> names(film).contains("RECOMMEND_LIST:2"));
        run(film, "RECOMMEND_LIST:1");
        Host.run(2000);
        assertEquals("100101", switchedTo());
    }

    @Test
    public void lifecycleAndTheHostsListeners() throws Exception {
        Album series = host.album("1001");
        series.playTime = -2;
        IQiyiVideoPlayer player = play(series);
        player.setOnMultiScreenStateChangeListener(host.listener(OnMultiScreenStateChangeListener.class));
        player.registerNetStateChangedListener(host.listener(INetWorkManager.OnNetStateChangedListener.class));

        // tips from the host arrive only while the player is resumed
        player.onPause();
        MessageBus.defaultMessageBus().sendMessage("msg_observer_name_tip_arraived",
                feature.getTipFactory().createTip("paused", null, null, 400, 60), 0);
        Host.run(100);
        assertFalse(host.received.contains("IPlayerOverlay.showTip"));
        player.onResume();
        MessageBus.defaultMessageBus().sendMessage("msg_observer_name_tip_arraived",
                feature.getTipFactory().createTip("resumed", null, null, 400, 60), 0);
        Host.run(100);
        assertTrue(host.received.contains("IPlayerOverlay.showTip"));
        // Playback still works after onStop and onDestroy: the start below still leads to a switch
        // of episode.
        player.onStop();
        player.onDestroy();
        assertTrue(host.received.containsAll(Arrays.asList("IPlayerOverlay.onPause", "IPlayerOverlay.onResume",
                "IPlayerOverlay.onStop", "IPlayerOverlay.onDestroy")));

        // the end of an episode switches to the next; a release stops
        player.start(player.getDuration() - 1000);
        Host.run(3000);
        assertTrue(host.received.contains("OnMultiScreenStateChangeListener.onMovieSwitched"));
        player.release();
        assertTrue(host.received.contains("OnMultiScreenStateChangeListener.onMovieStop"));

        // The Robolectric shadow clears the active network, and the connectivity broadcast makes
        // the player report the change to its registered listener with the arguments (1, 0).
        ConnectivityManager connectivity = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.run(100);
        assertArrayEquals(new Object[] {1, 0}, host.lastArgs.get("OnNetStateChangedListener.onStateChanged"));
    }

    /**
     * Each name is the key's type, then ":" and the bit stream's definition if it has one, else
     * ":" and its order if that is above 0; so definition 2 gives "CHANGE_BITSTREAM:2", order 4
     * gives "SELECT_EPISODE:4" and order 0 gives a bare "NEXT_VIDEO".
     */
    private static List<String> names(IQiyiVideoPlayer player) {
        List<String> names = new ArrayList<String>();
        for (ISceneActionData action : player.getSceneActionProvider().onGetSceneActionData()) {
            ISceneActionData.SceneKey key = action.getKey();
            names.add(key.mType + (key.mBitStream != null ? ":" + key.mBitStream.getDefinition()
                    : key.mOrder > 0 ? ":" + key.mOrder : ""));
        }
        return names;
    }

    /**
     * Looks the name up in a fresh names list and runs the action at the same index in a
     * separately fetched list, so both fetches must return the actions in the same order; an
     * unknown name gives index -1 and get throws.
     */
    private static void run(IQiyiVideoPlayer player, String name) {
        List<ISceneActionData> actions = player.getSceneActionProvider().onGetSceneActionData();
        actions.get(names(player).indexOf(name)).getActionRunnable().run();
    }
}
