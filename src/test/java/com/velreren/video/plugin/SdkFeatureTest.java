/*
 * Checks SdkFeature's lifecycle and playback through a Host loaded with flag 2. The first test
 * initializes the feature and logs in and out while an account listener records each state change.
 * It then reads versions from the engine shadow, releases, and initializes again to show the
 * engine restarts. The second test makes a media player for catalog video 200101 and drives it
 * with Host.run. It checks that the ad view sits beside the surface inside the host's layout, that
 * the pre-roll ad plays before the video, and that release removes the ad view.
 */
package com.velreren.video.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.velreren.example.Host;
import com.velreren.nativeengine.ShadowUniPlayerSdk;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.ISdkFeature;
import com.velreren.sdk.player.SdkVideo;
import com.velreren.video.player.ui.QiyiAdView;
import com.velreren.video.player.uniplayersdk.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkFeatureTest {

    @Test
    public void initializeLoginVersionsAndReleaseGoThroughTheEngine() throws Exception {
        Host host = new Host();
        ISdkFeature feature = (ISdkFeature) host.load("2").get(0);
        assertEquals("0", host.initialize(feature));
        assertNotNull("initialize reached the engine", ShadowUniPlayerSdk.getParameter());

        final List<Integer> states = new ArrayList<Integer>();
        // The listener sees every state change; the engine shadow reports 0 for login and 1 for
        // logout, hence the list [0, 1] below.
        AccountManager.getInstance().addAccountListener((account, state) -> states.add(state));
        // A null result means the engine gave back no ISdkError.
        assertNull(feature.login("token"));
        assertTrue(AccountManager.getInstance().isLogin());
        feature.logout();
        assertFalse(AccountManager.getInstance().isLogin());
        assertEquals(Arrays.asList(0, 1), states);

        assertEquals(ShadowUniPlayerSdk.VERSION, feature.getPlayerSdkVersion());
        assertEquals(ShadowUniPlayerSdk.VERSION, feature.getPlayerCoreVersion());
        SdkVideo video = new SdkVideo("1001", "100101", false);
        // For this video correctMedia must return the very object it was given.
        assertSame(video, feature.correctMedia(video));
        assertNotNull(feature.getMediaProfile());

        feature.release();
        assertNull("the engine is down", ShadowUniPlayerSdk.getParameter());
        // Once released, the version reads as an empty string instead of the engine's, and the
        // next initialize must still answer "0".
        assertEquals("nothing reaches the released engine", "", feature.getPlayerSdkVersion());
        assertEquals("0", host.initialize(feature));
        assertNotNull("initialize after release starts the engine again", ShadowUniPlayerSdk.getParameter());
    }

    @Test
    public void mediaPlayerPlaysACatalogVideoWithItsAdViewBesideTheSurface() throws Exception {
        Host host = new Host();
        ISdkFeature feature = (ISdkFeature) host.load("2").get(0);
        host.initialize(feature);
        IMediaPlayer player = host.createMediaPlayer(feature, "200101");
        // Host.run drives the player: after 1000 the ad view must be in place, and after 15000
        // more the ad must have ended.
        Host.run(1000);

        // The surface's parent is an overlay group that sits directly in host.videoLayout, and the
        // overlay's child at index 1 must be the ad view.
        ViewGroup overlay = (ViewGroup) host.surfaceView.getParent();
        assertSame(host.videoLayout, overlay.getParent());
        assertTrue(overlay.getChildAt(1) instanceof QiyiAdView);
        assertTrue("the catalog's pre-roll ad", player.isAdPlaying());
        Host.run(15000);
        assertTrue(player.isPlaying());
        // The listener calls must come in this order, with the ad starting and ending between
        // onPrepared and onStarted.
        assertEquals(Arrays.asList("onPreparing", "onPrepared", "onAdStarted", "onAdEnd", "onStarted"),
                stateCalls(host));

        player.release();
        // After release the overlay keeps one child, so the ad view is gone from it.
        assertEquals("the ad view is taken off", 1, overlay.getChildCount());
    }

    /**
     * Keeps only the OnStateChangedListener calls from host.received, in the order received, with
     * the prefix cut off; for example, OnStateChangedListener.onPrepared becomes onPrepared.
     */
    private static List<String> stateCalls(Host host) {
        List<String> calls = new ArrayList<String>();
        for (String call : host.received) {
            if (call.startsWith("OnStateChangedListener.")) {
                calls.add(call.substring("OnStateChangedListener.".length()));
            }
        }
        return calls;
    }
}
