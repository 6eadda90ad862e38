/*
 * Checks basic playback of catalog videos through the player feature under Robolectric: starting,
 * position advance, pause and resume, seek, stop and replay, completion into the next episode,
 * bit-stream switching and screen modes. Each test loads and initializes feature "1", creates a
 * player in the given screen mode and advances host time with Host.run before inspecting the
 * player and the calls the host recorded.
 */
package com.velreren.video.player.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.velreren.example.Host;
import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IPlayerFeature;
import com.velreren.sdk.player.IQiyiVideoPlayer;
import com.velreren.sdk.player.OnUpdateLayoutListener;
import com.velreren.sdk.player.ScreenMode;
import com.velreren.tvapi.tv2.model.Album;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QiyiVideoPlayerTest {
    private final Host host = new Host();

    private IQiyiVideoPlayer play(String tvId, ScreenMode mode) throws Exception {
        IPlayerFeature feature = (IPlayerFeature) host.load("1").get(0);
        host.initialize(feature);
        IQiyiVideoPlayer player = host.createPlayer(feature, tvId, mode);
        Host.run(2000);
        return player;
    }

    @Test
    public void aCatalogVideoStartsAndItsPositionAdvances() throws Exception {
        IQiyiVideoPlayer player = play("100101", ScreenMode.FULLSCREEN);
        assertTrue(host.received.contains("OnPlayerStateChangedListener.onVideoStarted"));
        // 1,500,000 ms is a 1500-second episode.
        assertEquals(1500000, player.getDuration());
        int position = player.getCurrentPosition();
        Host.run(3000);
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() >= position + 3000);
    }

    @Test
    public void playbackControlAndTheNextEpisodeOnCompletion() throws Exception {
        IQiyiVideoPlayer player = play("100101", ScreenMode.FULLSCREEN);
        player.pause();
        Host.run(1000);
        assertTrue(player.isPaused());
        int paused = player.getCurrentPosition();
        Host.run(2000);
        assertEquals(paused, player.getCurrentPosition());

        // start with a position seeks there and resumes, as the paused player shows after one
        // second.
        player.start(600000);
        Host.run(1000);
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() >= 600000);

        // The user pause and play paths take effect within 100 ms of host time.
        player.onUserPause();
        Host.run(100);
        assertTrue(player.isPaused());
        player.onUserPlay();
        Host.run(100);
        assertTrue(player.isPlaying());

        player.stop();
        Host.run(100);
        assertFalse(player.isPlaying());
        player.replay();
        Host.run(2000);
        assertTrue(player.isPlaying());
        // the stop was recorded as the video's history, and the fresh player resumes from it
        assertTrue(player.getCurrentPosition() >= 600000);

        // after the replay the next episode is set in advance: the switch comes with the completion
        player.start(1498000);
        Host.run(5000);
        assertEquals("100102", player.getVideo().getTvId());
        assertTrue(player.isPlaying());
        assertTrue(host.received.contains("IPlayerOverlay.showCompleted"));
        assertEquals("100102", ((Album) host.lastArgs.get("OnHistoryRecorderListener.onWatchTrackAddPlayRecord")[0]).tvQid);

        // episode 3 fails in the engine, and its failure is reported as its own
        player.start(1518000);
        Host.run(5000);
        // The 4016 error's second argument must name tvid=100103, the episode that failed, not the
        // one that finished.
        assertTrue(String.valueOf(host.lastArgs.get("IErrorStrategy.handleNativePlayer4016Error")[1]).contains("tvid=100103"));
    }

    @Test
    public void bitStreamSwitchAndVideoRatio() throws Exception {
        IQiyiVideoPlayer player = play("100101", ScreenMode.FULLSCREEN);
        // The default stream is definition 4; switching to 2 reports through IMessageReminder
        // within 500 ms.
        assertEquals(4, player.getVideo().getCurrentBitStream().getDefinition());
        player.switchBitStream(new BitStream(2, 0, 0, 1, false));
        Host.run(500);
        assertTrue(host.received.contains("IMessageReminder.onBitStreamChanged"));
        assertEquals(2, player.getVideo().getCurrentBitStream().getDefinition());

        // Changing the ratio to 4 must not interrupt playback.
        player.setVideoRatio(4);
        assertTrue(player.isPlaying());
    }

    @Test
    public void windowedToFullscreenAndBackKey() throws Exception {
        IQiyiVideoPlayer player = play("100101", ScreenMode.WINDOWED);
        player.setOnUpdateLayoutListener(host.listener(OnUpdateLayoutListener.class));
        player.changeScreenMode(ScreenMode.FULLSCREEN);
        // The screen-mode change reaches the state listener synchronously, with no run, and
        // triggers a layout update.
        assertEquals(ScreenMode.FULLSCREEN, host.lastArgs.get("OnPlayerStateChangedListener.onScreenModeSwitched")[0]);
        assertTrue(host.received.contains("OnUpdateLayoutListener.onUpdateLayout"));

        // In fullscreen a back key is consumed, returning true, and returns the player to windowed
        // mode.
        assertTrue(player.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(ScreenMode.WINDOWED, host.lastArgs.get("OnPlayerStateChangedListener.onScreenModeSwitched")[0]);
    }
}
