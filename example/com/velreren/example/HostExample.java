/*
 * Drives the plug-in the way the host app would, as a Robolectric test run from the command line.
 * It reads system properties, loads the features through Host, initializes each one and creates
 * its player. It then plays a comma-separated key script against that player, printing everything
 * the host receives. Each step must wait for the one before: load, then initialize, then create
 * the player, then the keys. After every key, Host.run(100) lets the main looper and the plug-in's
 * worker threads settle. In player mode, a key not handled in play() falls through to more(), and
 * only keys that neither one knows are reported as unknown.
 */
package com.velreren.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IAdCacheManager;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.IPlayerFeature;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.IQiyiVideoPlayer;
import com.velreren.sdk.player.ISceneActionData;
import com.velreren.sdk.player.ISdkFeature;
import com.velreren.sdk.player.MessageBus;
import com.velreren.sdk.player.PlayerSdk;
import com.velreren.sdk.player.OnMultiScreenStateChangeListener;
import com.velreren.sdk.player.ScreenMode;
import com.velreren.sdk.player.SdkError;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.player.data.job.VideoJobExecutor;
import com.velreren.sdk.player.ui.OnRequestChannelInfoListener;
import com.velreren.sdk.plugin.IFeature;
import com.velreren.sdk.utils.job.Job;
import com.velreren.sdk.utils.job.JobControllerImpl;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.Episode;
import com.velreren.tvapi.tv2.model.TVChannelCarouselTag;
import com.velreren.video.utils.INetWorkManager;
import com.velreren.video.plugin.VersionInfo;
import com.velreren.video.plugin.upgrade.UpgradeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The start: `mvn -q -Pexample test -Dfeature=player -Dvideo=100101 -Dkeys=wait:3000,pause,resume`
 * (`-Dfeature=sdk` for the SDK mode).
 * Loads the plug-in, plays the video and sends the keys in order, printing what the host receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land") // a TV screen
public class HostExample {

    /**
     * The single entry point; RobolectricTestRunner supplies the Android environment that Host's
     * field initializers need to build the activity.
     */
    @Test
    public void run() throws Exception {
        // Built inside the test method, because Robolectric.buildActivity only works while the
        // runner's environment is up.
        Host host = new Host();
        // Turns on echoing of each proxied call; tests leave this off and read host.received
        // instead.
        host.print = true;
        // Any value of -Dfeature other than "sdk", including none at all, selects player mode.
        boolean sdk = "sdk".equals(System.getProperty("feature", "player"));
        // The flag value passed with the extras differs by mode; a feature that is neither type is
        // only printed by name.
        for (IFeature feature : host.load(sdk ? "2" : "1")) {
            System.out.println("host: feature " + feature.getClass().getSimpleName());
            if (feature instanceof IPlayerFeature) {
                play(host, (IPlayerFeature) feature);
            } else if (feature instanceof ISdkFeature) {
                playSdk(host, (ISdkFeature) feature);
            }
        }
        // Called once, after every feature has been played.
        host.provider.release();
    }

    /** The SDK mode (`-Dfeature=sdk`): the bare media player; keys wait, pause, resume, stop, feedback. */
    private void playSdk(Host host, ISdkFeature feature) throws Exception {
        // Initialize runs on its own thread while the main looper keeps idling, and its String
        // result is printed.
        System.out.println("host: initialize -> " + host.initialize(feature));
        System.out.println("host: versions " + feature.getPlayerSdkVersion() + " / " + feature.getPlayerCoreVersion()
                + ", media profile " + feature.getMediaProfile());
        System.out.println("host: login -> " + feature.login("host-token"));
        // Asks for an upgrade of the "player" plug-in against the version currently loaded, then
        // prints whether any upgrade info came back.
        UpgradeManager upgrade = new UpgradeManager(host.activity.getApplicationContext());
        upgrade.checkUpgrade("player", VersionInfo.getVersionName());
        System.out.println("host: upgrade " + upgrade.hasUpgradeInfo() + " " + upgrade.getUpgradeInfo());
        // createMediaPlayer has already called prepareAsync and start, so the video is playing
        // before the first key.
        IMediaPlayer player = host.createMediaPlayer(feature, System.getProperty("video", "100101"));
        System.out.println("host: correctMedia -> " + player.getVideo());
        // Advances the looper clock 2000 ms so the start can take effect before the script begins.
        Host.run(2000);
        // Splits the script into keys, each either "name" or "name:arg". For example,
        // "wait:3000,pause" gives "wait:3000" and "pause", and "wait:3000" then splits into parts
        // "wait" and "3000".
        for (String key : System.getProperty("keys", "wait:5000").split(",")) {
            String[] parts = key.trim().split(":");
            System.out.println("host -> " + key.trim());
            switch (parts[0]) {
                // In this mode "wait" must carry its ":MS" part, because parts[1] is read
                // directly.
                case "wait": Host.run(Long.parseLong(parts[1])); break;
                case "pause": player.pause(); break;
                // Resumes with a plain start(), with no position argument, unlike player mode.
                case "resume": player.start(); break;
                case "stop": player.stop(); break;
                // the host's feedback page reports the playing video with an engine error
                case "feedback":
                    // The proxied listener records "OnFeedbackFinishedListener.onFeedbackFinished"
                    // in host.received once the plug-in reports back.
                    feature.sendFeedback(player.getVideo(), new SdkError(101, 4016),
                            host.listener(PlayerSdk.OnFeedbackFinishedListener.class));
                    // the net check before the upload runs on a thread of its own: wait for its answer
                    for (int i = 0; i < 500 && !host.received.contains("OnFeedbackFinishedListener.onFeedbackFinished"); i++) {
                        // Each Host.run(0) parks for about 4 × 5 ms, so 500 rounds give the answer
                        // roughly 10 s to arrive.
                        Host.run(0);
                    }
                    break;
                // An unknown key is only printed; the 100 ms run that follows still happens.
                default: System.out.println("host: unknown key " + key);
            }
            Host.run(100);
        }
        // Release runs in this order: player, then logout, then the feature itself.
        System.out.println("host: position " + player.getCurrentPosition() + " of " + player.getDuration());
        player.release();
        feature.logout();
        feature.release();
        // Prints the versions again so the output shows what the feature reports after release.
        System.out.println("host: released, versions now \"" + feature.getPlayerSdkVersion() + "\"");
    }

    private void play(Host host, IPlayerFeature feature) throws Exception {
        // Hands the feature a proxied IPlayerProfile that answers from Host's answer table.
        host.initialize(feature);
        // Enum.valueOf throws on any name that is not a ScreenMode constant.
        ScreenMode mode = ScreenMode.valueOf(System.getProperty("mode", "FULLSCREEN"));
        // -Dplaytime=-2: the host's play record says the album was watched to the end
        Album album = host.album(System.getProperty("video", "100101"));
        // Keeps the album's own playTime when -Dplaytime is unset or not a number.
        album.playTime = Integer.getInteger("playtime", album.playTime);
        // True only when -Dnextalbum is "true", in any letter case. It must be set before
        // createPlayer, which reads playNextAlbum into the player params.
        host.playNextAlbum = Boolean.getBoolean("nextalbum");
        // When -Dchannel is given, the carousel player starts on that channel instead of the
        // looked-up album.
        IQiyiVideoPlayer player = System.getProperty("channel") != null
                ? host.createCarouselPlayer(feature, System.getProperty("channel"), mode)
                : host.createPlayer(feature, album, mode);
        Host.run(2000);
        for (String key : System.getProperty("keys", "wait:5000").split(",")) {
            String[] parts = key.trim().split(":");
            // A key with no ":arg" gets "0", so "wait" alone runs Host.run(0) and "start" alone
            // calls start(0).
            String arg = parts.length > 1 ? parts[1] : "0";
            System.out.println("host -> " + key.trim());
            switch (parts[0]) {
                case "wait": Host.run(Long.parseLong(arg)); break;
                case "pause": player.pause(); break;
                // Restarts from the position the player currently reports.
                case "resume": player.start(player.getCurrentPosition()); break;
                case "start": player.start(Integer.parseInt(arg)); break;
                case "stop": player.stop(); break;
                case "replay": player.replay(); break;
                case "play": player.onUserPlay(); break;
                case "userpause": player.onUserPause(); break;
                // Uses the stream with that definition from the plug-in's last updateBitStream
                // list, or a new BitStream if none matches.
                case "bitstream": player.switchBitStream(host.bitStream(Integer.parseInt(arg))); break;
                case "ratio": player.setVideoRatio(Integer.parseInt(arg)); break;
                case "fullscreen": player.changeScreenMode(ScreenMode.FULLSCREEN); break;
                case "window": player.changeScreenMode(ScreenMode.WINDOWED); break;
                // The argument is the key-code name without its prefix: "key:DPAD_LEFT" becomes
                // KEYCODE_DPAD_LEFT.
                case "key": player.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.keyCodeFromString("KEYCODE_" + arg))); break;
                case "sleep": player.sleep(); break;
                case "wake": player.wakeUp(); break;
                case "release": player.release(); break;
                // screen() first idles the looper 40 times with 5 ms sleeps so that pictures can
                // finish loading, then walks the video layout.
                case "screen": System.out.println("host: screen " + host.screen()); break;
                case "adskip": player.getAdController().skipAd(); break;
                case "adclick": player.getAdController().showAd(new int[] {100}); break;
                // Seeks from the current position to the given one through the seek listener the
                // plug-in set on the IEventInput proxy, so the plug-in must have set that listener
                // first.
                case "seek": host.seek(player.getCurrentPosition(), Integer.parseInt(arg)); break;
                // Retry and finish press the buttons of the error dialog listener that the plug-in
                // last passed to setErrorDialogListener.
                case "retry": host.errorDialog().onRetryClicked(); break;
                case "finish": host.errorDialog().onErrorFinished(); break;
                default:
                    // more() returns false only for a key it does not know either.
                    if (!more(host, feature, player, parts, arg)) {
                        System.out.println("host: unknown key " + key);
                    }
            }
            Host.run(100);
        }
        // Prints the final position and duration after the last key.
        System.out.println("host: position " + player.getCurrentPosition() + " of " + player.getDuration());
    }

    /**
     * Carousel (-Dchannel=ID; channel:ID, index:N, programs:ID, detail:ID, tag:NAME), the host's
     * data factories (data:TVID, source:CODE), services (log, caps, adcache:NAME, hcdn:BOOL,
     * drm:PATH), scene actions (scenes, scene:TYPE[:N]), lifecycle (onstart, onresume, onpause,
     * onstop, ondestroy, hosttip:TEXT) and listeners (multiscreen, netstate, net:off|wifi|wired).
     */
    private boolean more(Host host, IPlayerFeature feature, IQiyiVideoPlayer player, String[] parts, String arg)
            throws Exception {
        // Holds the channel-info listener the plug-in last set on the overlay, or null. The
        // programs, detail and tag keys rely on it having been set.
        OnRequestChannelInfoListener channelInfo = host.lastArgs.containsKey("IPlayerOverlay.setOnRequestChannelInfoListener")
                ? (OnRequestChannelInfoListener) host.lastArgs.get("IPlayerOverlay.setOnRequestChannelInfoListener")[0] : null;
        switch (parts[0]) {
            // host.channel looks the id up among the channels the servers list, giving null if it
            // is not listed.
            case "channel": player.switchChannel(host.channel(arg), "host"); break;
            case "index": player.notifyChannelChangeByIndex(Integer.parseInt(arg)); break;
            case "programs": channelInfo.onRequestProgramList(host.channel(arg), host.listener(IVideoProvider.ProgramListCallback.class)); break;
            case "detail": channelInfo.onRequestChannelDetail(host.channel(arg), host.listener(IVideoProvider.ChannelDetailCallback.class)); break;
            case "tag":
                // Every tag whose name matches gets both requests, so duplicate names fire them
                // once per tag.
                for (TVChannelCarouselTag tag : host.carousel().tags) {
                    if (tag.name.equals(arg)) {
                        channelInfo.onRequestFullChannel(tag, host.listener(IVideoProvider.AllChannelCallback.class));
                        channelInfo.onRequestFullChannelDetail(tag, host.listener(IVideoProvider.AllChannelDetailCallback.class));
                    }
                }
                break;
            case "data": data(host, feature, arg); break;
            case "source":
                // Fetches the playlist on a thread of its own while the main looper runs, as the
                // host does.
                List<Episode> playlist = host.offMainThread(() -> feature.getFetchPlayListBySourceTaskFactory().getInstance(arg).getPlayList());
                System.out.println("host: playlist of source " + arg + ": " + tvIds(playlist));
                break;
            case "log":
                // Prints the engine log one line at a time, splitting on newlines.
                for (String line : feature.getPlayerLogProviderFactory().createPlayerLogProvider().getPumaLog().split("\n")) {
                    System.out.println("host: engine log | " + line);
                }
                break;
            case "caps":
                System.out.println("host: dolby " + feature.isSupportDolby() + ", h265 " + feature.isSupportH265()
                        + ", player type " + feature.getPlayerTypeConfig(0, true, true, false));
                break;
            case "adcache":
                IAdCacheManager ads = feature.getAdCacheManager();
                // Checks existence before and after adding the URL, so the printed pair shows
                // whether adding it changed the answer.
                boolean before = ads.checkExist(arg);
                ads.addCacheUrls(new String[] {arg});
                System.out.println("host: ad cache " + arg + " " + before + " -> " + ads.checkExist(arg));
                break;
            case "hcdn": feature.enableHCDNPreDeploy(Boolean.parseBoolean(arg)); break;
            case "drm": feature.setIntertrustDrmModulePath(arg); break;
            case "scenes":
                StringBuilder names = new StringBuilder("host: scene actions");
                for (ISceneActionData action : player.getSceneActionProvider().onGetSceneActionData()) {
                    names.append(' ').append(sceneName(action));
                }
                System.out.println(names);
                break;
            case "scene":
                // For "scene:TYPE:N", the split gives three parts, and the name is rebuilt as
                // "TYPE:N" to match sceneName's format.
                String name = parts.length > 2 ? arg + ":" + parts[2] : arg;
                for (ISceneActionData action : player.getSceneActionProvider().onGetSceneActionData()) {
                    if (sceneName(action).equals(name)) {
                        // Runs the action of every matching scene directly on the test thread.
                        action.getActionRunnable().run();
                    }
                }
                break;
            case "onstart": player.onStart(); break;
            case "onresume": player.onResume(); break;
            case "onpause": player.onPause(); break;
            case "onstop": player.onStop(); break;
            case "ondestroy": player.onDestroy(); break;
            case "hosttip":
                // Publishes a tip built from the key's text on the default message bus.
                MessageBus.defaultMessageBus().sendMessage("msg_observer_name_tip_arraived",
                        feature.getTipFactory().createTip(arg, null, null, 400, 60), 0);
                break;
            // Each of these listeners is registered only when its key is played.
            case "multiscreen": player.setOnMultiScreenStateChangeListener(host.listener(OnMultiScreenStateChangeListener.class)); break;
            case "netstate": player.registerNetStateChangedListener(host.listener(INetWorkManager.OnNetStateChangedListener.class)); break;
            case "net": network(host, arg); break;
            default: return false;
        }
        return true;
    }

    /** The host's data factories on one catalog video, run on a thread of the host's own. */
    private void data(Host host, IPlayerFeature feature, String tvId) throws Exception {
        // Looks the album up first; its qpId keys the episode and recommendation factories.
        Album album = host.album(tvId);
        System.out.println("host: episodes of " + album.qpId + ": "
                + tvIds(host.offMainThread(() -> feature.getFetchEpisodeTaskFactory().getInstance(album.qpId).getFullEpisodeList())));
        List<String> recommended = new ArrayList<String>();
        for (Album item : host.offMainThread(() -> feature.getFetchRecommendListTaskFactory().getInstance(album.qpId)
                .getRecommendList(tvId, album.chnId, "1"))) {
            recommended.add(item.qpId);
        }
        System.out.println("host: recommended after " + tvId + ": " + recommended);
        // The proxied profile answers the video item's questions from Host's answer table.
        IVideo video = feature.getVideoItemFactory().createVideoItem(SourceType.VOD, album, host.listener(IPlayerProfile.class));
        BlockingQueue<Job<IVideo>> done = new LinkedBlockingQueue<Job<IVideo>>();
        // Submits the fetch-episode job; done::add is its callback, so the finished job lands in
        // the queue.
        new VideoJobExecutor().submit(new JobControllerImpl(host.activity), feature.getVideoJobFactory().createFetchEpisodeJob(video, done::add));
        // Waits up to 5 s on a separate thread while the main looper keeps running, so callbacks
        // posted to the main looper can complete the job.
        Job<IVideo> job = host.offMainThread(() -> done.poll(5, TimeUnit.SECONDS));
        System.out.println("host: video item " + video.getTvId() + " order " + video.getPlayOrder() + ", episode job state "
                + job.getState() + ", episodes " + video.getEpisodeVideos().size());
    }

    /** The system announces a change of network: off, wifi or wired. */
    private void network(Host host, String kind) {
        // "off" clears the active network; "wifi" gives a connected Wi-Fi network, and any other
        // value gives connected Ethernet.
        ConnectivityManager manager = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo("off".equals(kind) ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                "wifi".equals(kind) ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        // The connectivity broadcast lets receivers registered through the activity's context see
        // the new state.
        host.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Builds a scene name as "TYPE" plus ":definition" when the key has a bit stream, otherwise
     * ":order" when the order is above zero. For example, type T with no stream and order 2 gives
     * "T:2".
     */
    private static String sceneName(ISceneActionData action) {
        ISceneActionData.SceneKey key = action.getKey();
        return key.mType + (key.mBitStream != null ? ":" + key.mBitStream.getDefinition()
                : key.mOrder > 0 ? ":" + key.mOrder : "");
    }

    /**
     * Returns each episode's tvQid in list order; an empty list gives an empty result.
     */
    private static List<String> tvIds(List<Episode> episodes) {
        List<String> ids = new ArrayList<String>();
        for (Episode episode : episodes) {
            ids.add(episode.tvQid);
        }
        return ids;
    }
}
