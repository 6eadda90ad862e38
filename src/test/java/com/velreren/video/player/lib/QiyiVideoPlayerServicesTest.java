/*
 * Checks ads, tips, hints, watch history, pingbacks, errors and VIP purchase flows against the
 * player feature under Robolectric, on a 1280 by 720 dp landscape configuration. Each test starts
 * a video through play, advances host time with Host.run and then inspects what reached the host's
 * listeners and overlay, the engine shadows' recorded ad pingbacks and invoke commands, the
 * PingBack sender and the net doctor's logs. Some checks read the rendered screen text through
 * host.screen(), which also serves as the failure message.
 */
package com.velreren.video.player.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velreren.example.Host;
import com.velreren.nativeengine.ShadowUniAdController;
import com.velreren.nativeengine.ShadowUniPlayerSdk;
import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IPlayerFeature;
import com.velreren.sdk.player.IQiyiVideoPlayer;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.MessageBus;
import com.velreren.sdk.player.OnShowHintListener.HintType;
import com.velreren.sdk.player.ScreenMode;
import com.velreren.speedrunner.netdoctor.TVNetDoctor;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.lib.framework.core.pingback.PingBack;
import com.velreren.video.player.lib.data.DataTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Ads, tips and hints, history, pingbacks, errors and purchase, from the host's side. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class QiyiVideoPlayerServicesTest {
    private final Host host = new Host();
    private IPlayerFeature feature;

    /**
     * Stores the loaded feature so tests can reach its tip factory; the 2000 ms run lets playback
     * start before any check.
     */
    private IQiyiVideoPlayer play(String tvId) throws Exception {
        feature = (IPlayerFeature) host.load("1").get(0);
        host.initialize(feature);
        IQiyiVideoPlayer player = host.createPlayer(feature, tvId, ScreenMode.FULLSCREEN);
        Host.run(2000);
        return player;
    }

    /** Ad pingbacks sent through the engine, as "type,id,url,event" (3 = shown). */
    private static boolean adShown(String type, String url) {
        // For example adShown("4", "stubs/data/ads/pause.png") looks for the exact entry
        // "4,0,stubs/data/ads/pause.png,3"; the id is always expected to be 0.
        return ShadowUniAdController.getSent().contains(type + ",0," + url + ",3");
    }

    private ISdkError lastError() {
        return (ISdkError) host.lastArgs.get("OnPlayerStateChangedListener.onError")[1];
    }

    @Test
    public void adsShowAsTheEngineReportsThemAndSendTheirPingbacks() throws Exception {
        IQiyiVideoPlayer player = play("200101");
        // the pre-roll: count-down and the seconds until it may be skipped, then the skip hint
        assertTrue(host.screen(), host.screen().contains("秒后可跳过广告"));
        Host.run(6000);
        assertTrue(host.screen(), host.screen().contains("按返回键跳过广告"));
        // Showing ad 100 opens its landing page, which the screen renders as a web page entry.
        player.getAdController().showAd(new int[] {100});
        assertTrue(host.screen(), host.screen().contains("[web page http://ad.example/landing]"));
        Host.run(8000);
        assertTrue(host.received.contains("OnPlayerStateChangedListener.onAdEnd"));
        assertTrue(player.isPlaying());

        player.pause();
        DataTestSupport.idleUntil(() -> adShown("4", "stubs/data/ads/pause.png"));
        assertTrue(host.screen(), host.screen().contains("AdPauseContainer:[picture]"));
        player.start(player.getCurrentPosition());
        // 45 seconds of playback are long enough for the corner ad and the video-in ad to report
        // as shown.
        Host.run(45000);
        DataTestSupport.idleUntil(() -> adShown("3", "stubs/data/ads/corner.png")
                && adShown("5", "./stubs/data/ads/video-in.gif"));
    }

    @Test
    public void tipsAndHintsReachTheHost() throws Exception {
        IQiyiVideoPlayer player = play("400102");
        MessageBus.defaultMessageBus().sendMessage("msg_observer_name_tip_arraived",
                feature.getTipFactory().createTip("Next: episode 3", null, null, 400, 60), 0);
        Host.run(100);
        assertTrue(host.received.contains("IPlayerOverlay.showTip"));
        // The hint for a 4K stream is checked with no run in between, so it must be given
        // synchronously by switchBitStream.
        player.switchBitStream(new BitStream(BitStream.DEFINITION_4K, 0, 0, 1, false));
        assertArrayEquals(new Object[] {HintType.NOT_SUPPORT_4K}, host.lastArgs.get("OnShowHintListener.onShowHint"));
        Host.run(6000);
        assertTrue(host.received.contains("IPlayerOverlay.hideTip"));

        // the engine waits for data at 10 s for 20 s: a lag hint after 5 s, a network check after 15 s
        Host.run(8000);
        // The runs so far add up to 2 + 0.1 + 6 + 8 = 16.1 s of host time, past the lag hint's 15
        // s mark; 10 s more reach 26.1 s, past the network check at 25 s, and 5 s more pass the
        // end of the wait at 30 s.
        assertArrayEquals(new Object[] {HintType.BUFFER_LAG}, host.lastArgs.get("OnShowHintListener.onShowHint"));
        Host.run(10000);
        assertArrayEquals(new Object[] {HintType.NET_CHECK}, host.lastArgs.get("OnShowHintListener.onShowHint"));
        Host.run(5000);
        assertTrue(host.received.contains("IPlayerOverlay.hideBuffering"));
    }

    @Test
    public void playingResumesFromTheHistoryAndRecordsThePosition() throws Exception {
        IQiyiVideoPlayer player = play("100102");
        assertTrue(player.getCurrentPosition() >= 600000);
        Host.run(5000);
        player.pause();
        Host.run(100);
        Album record = (Album) host.lastArgs.get("OnHistoryRecorderListener.onWatchTrackAddPlayRecord")[0];
        assertEquals("100102", record.tvQid);
        // The record keeps whole seconds: a position of 605,300 ms must be recorded as playTime
        // 605, by integer division.
        assertEquals(player.getCurrentPosition() / 1000, record.playTime);
    }

    @Test
    public void pingbacksReachTheEngineAndTheSender() throws Exception {
        host.playNextAlbum = true;
        IQiyiVideoPlayer player = play("200101");
        List<Integer> commands = new ArrayList<Integer>();
        for (ShadowUniPlayerSdk.Invoke invoke : ShadowUniPlayerSdk.getInvokes()) {
            // Each invoke is folded into one number, command times 10 plus cmd, so command 4 with
            // cmd 2 becomes 42; this stays unambiguous only while cmd is between 0 and 9.
            commands.add(invoke.command * 10 + invoke.cmd);
        }
        // the player's create (4, 2) and its fields (4, 1)
        assertTrue(commands.toString(), commands.contains(42) && commands.contains(41));

        Host.run(15000);
        // Seeking to 60,000 ms must send a longyuan pingback with t 5, the video id as r and the
        // target in seconds, 60, as to.
        host.seek(player.getCurrentPosition(), 60000);
        Map<String, String> seek = last("longyuan");
        assertEquals("5", seek.get("t"));
        assertEquals("200101", seek.get("r"));
        assertEquals("60", seek.get("to"));

        // at the end of the film the recommended next album plays on
        player.start(5398000);
        // 5 s after starting at 5,398,000 ms the film has ended and the recommended album 1001 has
        // started, as the am71 pingback's fields show.
        Host.run(5000);
        Map<String, String> next = last("am71");
        assertEquals("ctplay", next.get("usract"));
        assertEquals("rec-200101", next.get("event_id"));
        assertEquals("1001", next.get("taid"));
    }

    private static Map<String, String> last(String target) {
        // Scans every sent pingback and keeps the parameters of the last one with the target, or
        // null when none matches.
        Map<String, String> found = null;
        for (PingBack.Sent sent : PingBack.getInstance().getSentPingBacks()) {
            found = target.equals(sent.getTarget()) ? sent.getParams() : found;
        }
        return found;
    }

    @Test
    public void anEngineErrorReachesTheStrategyAndRetryReplays() throws Exception {
        play("100103");
        DataTestSupport.idleUntil(() -> host.received.contains("IErrorStrategy.handleNativePlayer4016Error"));
        assertEquals(4016, lastError().getCode());

        // The number of onError calls before the retry; the retry must add exactly one, from the
        // replay failing again.
        int tries = count("OnPlayerStateChangedListener.onError");
        host.errorDialog().onRetryClicked();
        Host.run(2000);
        assertEquals(tries + 1, count("OnPlayerStateChangedListener.onError"));
        host.errorDialog().onErrorFinished();
        assertTrue(host.received.contains("OnErrorFinishedListener.onHandleErrorFinished"));
    }

    private int count(String call) {
        int count = 0;
        for (String received : new ArrayList<String>(host.received)) {
            count += received.equals(call) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void serverAndNetworkErrorsTakeTheirOwnWays() throws Exception {
        // an id the servers do not know
        play("999999");
        DataTestSupport.idleUntil(() -> host.received.contains("IErrorStrategy.handleVideoOfflineError"));
        assertEquals("E000054", lastError().getServerCode());

        // the engine cannot reach the video server: a network error, and the net doctor's check
        int logs = TVNetDoctor.getSentLogs().size();
        play("500101");
        DataTestSupport.idleUntil(() -> host.received.contains("IErrorStrategy.handleNetworkError"));
        assertEquals(102, lastError().getCode());
        // The size was taken before playing 500101, so the new log sits at index logs and must
        // carry that tvid.
        DataTestSupport.idleUntil(() -> TVNetDoctor.getSentLogs().size() == logs + 1);
        assertTrue(TVNetDoctor.getSentLogs().get(logs).contains("\"tvid\":\"500101\""));
    }

    @Test
    public void aVipVideoPlaysItsPreviewThenReachesThePurchasePage() throws Exception {
        IQiyiVideoPlayer player = play("300101");
        // 2 s at play plus 356 s put host time at 358 s with the preview still playing; the 3 s
        // after it cross the preview's end, which hands the strategy code 2 and the album with
        // qpId 3001.
        Host.run(356000);
        assertTrue(player.isPlaying());
        assertFalse(host.received.contains("OnStrategyBuyPreviewListener.onStrategy"));
        Host.run(3000);
        Object[] buy = host.lastArgs.get("OnStrategyBuyPreviewListener.onStrategy");
        assertEquals(2, buy[0]);
        assertEquals("3001", ((Album) buy[2]).qpId);
        assertFalse(player.isPlaying());
        // the ended preview's player is released and dropped: the user's play starts a new one
        assertEquals(-1, player.getCurrentPosition());
        player.onUserPlay();
        Host.run(3000);
        assertTrue(player.isPlaying());
    }

    @Test
    public void aVipStreamIsRefusedWithItsReminder() throws Exception {
        IQiyiVideoPlayer player = play("200101");
        Host.run(15000);
        // Definition 5 is refused with reminder 1001, and the stream stays at definition 4.
        player.switchBitStream(host.bitStream(5));
        assertArrayEquals(new Object[] {1001}, host.lastArgs.get("IMessageReminder.onSpecialEvent"));
        assertEquals(4, player.getVideo().getCurrentBitStream().getDefinition());
    }
}
