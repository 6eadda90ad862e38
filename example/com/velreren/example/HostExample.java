package com.velreren.example;

import android.view.KeyEvent;

import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IPlayerFeature;
import com.velreren.sdk.player.IQiyiVideoPlayer;
import com.velreren.sdk.player.ISdkFeature;
import com.velreren.sdk.player.ScreenMode;
import com.velreren.sdk.plugin.IFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: `mvn -q -Pexample test -Dfeature=player -Dvideo=100101 -Dkeys=wait:3000,pause,resume`.
 * Loads the plug-in, plays the video and sends the keys in order, printing what the host receives.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        Host host = new Host();
        boolean sdk = "sdk".equals(System.getProperty("feature", "player"));
        for (IFeature feature : host.load(sdk ? "2" : "1")) {
            System.out.println("host: feature " + feature.getClass().getSimpleName());
            if (feature instanceof IPlayerFeature) {
                play(host, (IPlayerFeature) feature);
            }
        }
        host.provider.release();
    }

    private void play(Host host, IPlayerFeature feature) throws Exception {
        host.initialize(feature);
        IQiyiVideoPlayer player = host.createPlayer(feature, System.getProperty("video", "100101"),
                ScreenMode.valueOf(System.getProperty("mode", "FULLSCREEN")));
        Host.run(2000);
        for (String key : System.getProperty("keys", "wait:5000").split(",")) {
            String[] parts = key.trim().split(":");
            String arg = parts.length > 1 ? parts[1] : "0";
            System.out.println("host -> " + key.trim());
            switch (parts[0]) {
                case "wait": Host.run(Long.parseLong(arg)); break;
                case "pause": player.pause(); break;
                case "resume": player.start(player.getCurrentPosition()); break;
                case "start": player.start(Integer.parseInt(arg)); break;
                case "stop": player.stop(); break;
                case "replay": player.replay(); break;
                case "play": player.onUserPlay(); break;
                case "userpause": player.onUserPause(); break;
                case "bitstream": player.switchBitStream(new BitStream(Integer.parseInt(arg), 0, 0, 1, false)); break;
                case "ratio": player.setVideoRatio(Integer.parseInt(arg)); break;
                case "fullscreen": player.changeScreenMode(ScreenMode.FULLSCREEN); break;
                case "window": player.changeScreenMode(ScreenMode.WINDOWED); break;
                case "key": player.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.keyCodeFromString("KEYCODE_" + arg))); break;
                case "sleep": player.sleep(); break;
                case "wake": player.wakeUp(); break;
                case "release": player.release(); break;
                default: System.out.println("host: unknown key " + key);
            }
            Host.run(100);
        }
        System.out.println("host: position " + player.getCurrentPosition() + " of " + player.getDuration());
    }
}
