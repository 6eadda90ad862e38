package com.velreren.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.FrameLayout;

import com.velreren.pingback.IPingbackContext;
import com.velreren.pingback.IPingbackValueProvider;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.IPlayerFeature;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.IQiyiVideoPlayer;
import com.velreren.sdk.player.ISdkFeature;
import com.velreren.sdk.player.QiyiVideoPlayerParams;
import com.velreren.sdk.player.ScreenMode;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.SdkVideo;
import com.velreren.sdk.player.VideoSurfaceView;
import com.velreren.sdk.player.constants.PlayerPlatforms;
import com.velreren.sdk.plugin.AppInfo;
import com.velreren.sdk.plugin.IFeature;
import com.velreren.tvapi.Catalog;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.tvapi.tv2.result.ApiResultAlbum;
import com.velreren.tvapi.tv2.result.ApiResultTVChannelListCarousel;
import com.velreren.tvapi.type.UserType;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.IApiCallback;
import com.velreren.video.plugin.PluginProvider;

import org.robolectric.Robolectric;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

/**
 * The host app's part, as its plug-in framework and player screen do it: loads the plug-in with
 * its extras, hands the features a profile, an overlay and listeners, and prints every call the
 * plug-in makes on them.
 */
public class Host {
    /** Each call the plug-in made on the host, as "Type.method". */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    public final Map<String, Object[]> lastArgs = Collections.synchronizedMap(new HashMap<String, Object[]>());
    public final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    public final PluginProvider provider = new PluginProvider();
    public final FrameLayout videoLayout = new FrameLayout(activity);
    public final VideoSurfaceView surfaceView = new VideoSurfaceView(activity);
    /** Whether the player goes on to other albums after this one (param 1016). */
    public boolean playNextAlbum;
    private final Map<String, Object> answers = new HashMap<String, Object>();
    /** The example prints each call; the tests only record them. */
    public boolean print;
    private static final Map<Class<?>, Object> defaults = new HashMap<Class<?>, Object>();
    static {
        defaults.put(boolean.class, false);
        defaults.put(int.class, 0);
        defaults.put(long.class, 0L);
        defaults.put(float.class, 0f);
        defaults.put(double.class, 0d);
        defaults.put(Map.class, Collections.emptyMap());
        defaults.put(List.class, Collections.emptyList());
    }

    /** The host's player screen; its context takes the plug-in's pingback values. */
    public static class HostActivity extends Activity implements IPingbackContext {
        public IPingbackValueProvider pingbackValues;

        @Override
        public void setPingbackValueProvider(IPingbackValueProvider provider) {
            pingbackValues = provider;
        }
    }

    public Host() {
        videoLayout.addView(surfaceView);
        activity.setContentView(videoLayout);
        answers.put("getVideoSurfaceView", surfaceView);
        answers.put("getContext", activity.getApplicationContext());
        answers.put("getUuid", "host-uuid");
        answers.put("getAppVersion", "1.0.0");
        answers.put("getPassportDeviceId", "host-device");
        answers.put("getDomainName", "example.test");
        answers.put("getMediaPlayerTypeConfig", "2");
        answers.put("getUserType", new UserType());
        answers.put("isNetworkAvaliable", true);
        answers.put("getPlayerPlatform", PlayerPlatforms.P_TV);
        answers.put("getPlatformCodeMap", Collections.singletonMap(PlayerPlatforms.P_TV, "04022001010000000000"));
        // the host offers a network check (also on errors), its purchase page once a preview is over,
        // and plays the next video on its own
        answers.put("isSupportNetDiagnose", true);
        answers.put("isCollectNetDoctorInfoOnError", true);
        answers.put("isPayAfterPreview", true);
        answers.put("isAutoPlayNext", true);
    }

    /** What the host's objects answer to a method of that name from now on. */
    public void answer(String method, Object value) {
        answers.put(method, value);
    }

    /** Loads the plug-in as the host framework does, with "feature_flags" among the extras. */
    public List<IFeature> load(String featureFlags) {
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("feature_flags", featureFlags);
        // No library dir: this machine has none of the engine's .so files, so they load by name.
        provider.initialize(activity.getApplicationContext(), new AppInfo(extras), "");
        return provider.getFeatures();
    }

    /** A host object that prints and records each call the plug-in makes on it. */
    @SuppressWarnings("unchecked")
    public <T> T listener(final Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                            : "host " + type.getSimpleName();
                }
                String call = type.getSimpleName() + "." + method.getName();
                received.add(call);
                lastArgs.put(call, args);
                if (print) {
                    System.out.println("host <- " + call + describe(args));
                }
                if (method.getName().equals("changeScreenMode")) {
                    // the host's overlay knows the mode it was last put in
                    answers.put("isInFullScreenMode", args[0]);
                }
                if (method.getName().equals("getAlbumHistory")) {
                    // the host's watch history is kept by the servers
                    return Catalog.get().getAlbumHistory((String) args[0]);
                }
                if (answers.containsKey(method.getName())) {
                    return answers.get(method.getName());
                }
                return defaults.get(method.getReturnType());
            }
        });
    }

    /** Runs work on a thread of its own while the main looper runs, as the host does with initialize. */
    public <T> T offMainThread(java.util.concurrent.Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<T>(work);
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(2);
        }
        return task.get();
    }

    public void initialize(final IPlayerFeature feature) throws Exception {
        final IPlayerProfile profile = listener(IPlayerProfile.class);
        offMainThread(() -> {
            feature.initialize(activity.getApplicationContext(), profile);
            return null;
        });
    }

    public String initialize(final ISdkFeature feature) throws Exception {
        return offMainThread(() -> feature.initialize(activity.getApplicationContext(), new com.velreren.sdk.player.Parameter()));
    }

    /** The album the host's detail page has for a video; for an unknown id only the id itself. */
    public Album album(String tvId) {
        final Album[] found = {null};
        TVApi.albumInfo.callSync(new IApiCallback<ApiResultAlbum>() {
            public void onSuccess(ApiResultAlbum result) {
                found[0] = result.data;
            }

            public void onException(ApiException e) {
                System.out.println("host: no album for " + tvId + " (" + e.getCode() + ")");
            }
        }, tvId);
        if (found[0] == null) {
            found[0] = new Album();
            found[0].tvQid = tvId;
            found[0].qpId = tvId;
        }
        return found[0];
    }

    /** Creates the full player for a video, windowed or fullscreen, with the host's overlay and listeners. */
    public IQiyiVideoPlayer createPlayer(IPlayerFeature feature, String tvId, ScreenMode mode) {
        return createPlayer(feature, album(tvId), mode);
    }

    /** Creates the full player for an album as the host's detail page or play record has it. */
    public IQiyiVideoPlayer createPlayer(IPlayerFeature feature, Album album, ScreenMode mode) {
        Bundle playParams = new Bundle();
        playParams.putSerializable("albumInfo", album);
        if (album.name == null) {
            // the host knows only the id: the player looks the video up on the servers
            playParams.putSerializable("videoType", SourceType.VOD);
        }
        return createPlayer(feature, playParams, mode);
    }

    /** Creates the full player on a carousel channel, as the host's carousel screen does. */
    public IQiyiVideoPlayer createCarouselPlayer(IPlayerFeature feature, String channelId, ScreenMode mode) {
        Bundle playParams = new Bundle();
        playParams.putSerializable("videoType", SourceType.CAROUSEL);
        playParams.putSerializable("carouselChannel", channel(channelId));
        return createPlayer(feature, playParams, mode);
    }

    /** The carousel channels and their tags, as the servers list them. */
    public ApiResultTVChannelListCarousel carousel() {
        final ApiResultTVChannelListCarousel[] found = {new ApiResultTVChannelListCarousel()};
        TVApi.channelCarousel.callSync(new IApiCallback<ApiResultTVChannelListCarousel>() {
            public void onSuccess(ApiResultTVChannelListCarousel result) {
                found[0] = result;
            }

            public void onException(ApiException e) {
                System.out.println("host: no channels (" + e.getCode() + ")");
            }
        }, "2", "0", "0", "1.0");
        return found[0];
    }

    /** A carousel channel by its id, or null. */
    public TVChannelCarousel channel(String id) {
        for (TVChannelCarousel channel : carousel().data) {
            if (String.valueOf(channel.id).equals(id)) {
                return channel;
            }
        }
        return null;
    }

    private IQiyiVideoPlayer createPlayer(IPlayerFeature feature, Bundle playParams, ScreenMode mode) {
        answers.put("isInFullScreenMode", mode == ScreenMode.FULLSCREEN);
        QiyiVideoPlayerParams params = new QiyiVideoPlayerParams()
                .set(1000, activity)
                .set(1001, listener(com.velreren.sdk.player.ui.IPlayerOverlay.class))
                .set(1002, listener(com.velreren.sdk.player.data.IHistoryFetcher.class))
                .set(1003, listener(com.velreren.sdk.player.IEventInput.class))
                .set(1004, listener(com.velreren.sdk.player.IMessageReminder.class))
                .set(1005, listener(com.velreren.sdk.player.IProjectEventReporter.class))
                .set(1006, listener(com.velreren.sdk.player.OnHistoryRecorderListener.class))
                .set(1007, listener(com.velreren.sdk.player.OnShowHintListener.class))
                .set(1008, listener(com.velreren.sdk.player.error.IErrorStrategy.class))
                .set(1009, listener(com.velreren.sdk.player.error.IErrorStrategy.class))
                .set(1010, listener(com.velreren.sdk.player.error.IErrorStrategy.class))
                .set(1011, listener(com.velreren.sdk.player.INetDiagnoseProvider.class))
                .set(1012, playParams)
                .set(1013, listener(com.velreren.sdk.player.OnPlayerStateChangedListener.class))
                .set(1014, mode)
                .set(1015, new FrameLayout.LayoutParams(640, 360))
                .set(1016, playNextAlbum)
                .set(1017, 1.0f)
                .set(1018, listener(com.velreren.sdk.player.OnErrorFinishedListener.class))
                .set(1019, listener(com.velreren.sdk.event.OnSpecialEventListener.class));
        IQiyiVideoPlayer player = feature.getQiyiVideoPlayerFactory().createVideoPlayer(params);
        // the host's purchase page opens from here
        player.setOnStrategyBuyPrevieListener(listener(com.velreren.sdk.player.OnStrategyBuyPreviewListener.class));
        return player;
    }

    /** The SDK mode: a bare media player on the host's surface view, its overlay in the host's layout. */
    public IMediaPlayer createMediaPlayer(ISdkFeature feature, String tvId) {
        videoLayout.removeView(surfaceView);
        IMediaPlayer player = feature.createMediaPlayer();
        player.setDisplay(feature.createVideoOverlay(activity, videoLayout, surfaceView));
        player.setOnStateChangedListener(listener(IMediaPlayer.OnStateChangedListener.class));
        player.setOnInfoListener(listener(IMediaPlayer.OnInfoListener.class));
        player.setOnVideoSizeChangedListener(listener(IMediaPlayer.OnVideoSizeChangedListener.class));
        Album album = album(tvId);
        player.setVideo(feature.correctMedia(new SdkVideo(album.qpId, album.tvQid,
                album.vipInfo != null && album.vipInfo.isVip == 1)));
        player.prepareAsync();
        player.start();
        return player;
    }

    /** Lets the looper's clock run on by ms, running what falls due. */
    public static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        for (int i = 0; i < 4; i++) {
            // the plug-in's worker threads answer on the main looper in real time: let them land
            java.util.concurrent.locks.LockSupport.parkNanos(5000000);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The viewer seeks with the host's key input, which tells the seek listener the plug-in gave it. */
    public void seek(int from, int to) {
        com.velreren.sdk.player.OnUserSeekListener seek =
                (com.velreren.sdk.player.OnUserSeekListener) lastArgs.get("IEventInput.setOnUserSeekListener")[0];
        seek.onSeekBegin(null, from);
        seek.onProgressChanged(null, to);
        seek.onSeekEnd(null, to);
    }

    /** The stream the host's menu offers for a definition: the one the plug-in listed, else a new one. */
    @SuppressWarnings("unchecked")
    public com.velreren.sdk.player.BitStream bitStream(int definition) {
        Object[] listed = lastArgs.get("IPlayerOverlay.updateBitStream");
        for (com.velreren.sdk.player.BitStream stream : listed == null
                ? Collections.<com.velreren.sdk.player.BitStream>emptyList() : (List<com.velreren.sdk.player.BitStream>) listed[0]) {
            if (stream.getDefinition() == definition) {
                return stream;
            }
        }
        return new com.velreren.sdk.player.BitStream(definition, 0, 0, 1, false);
    }

    /** The buttons of the host's error dialog report to the listener the plug-in gave it. */
    public com.velreren.sdk.player.ErrorDialogListener errorDialog() {
        return (com.velreren.sdk.player.ErrorDialogListener) lastArgs.get("IErrorStrategy.setErrorDialogListener")[0];
    }

    /** What the viewer sees over the video: each shown text, picture and web page, by the container showing it. */
    public String screen() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            // pictures load on worker threads: let their answers reach the main looper first
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        StringBuilder shown = new StringBuilder();
        screen(videoLayout, "", shown);
        return shown.toString().trim();
    }

    private static void screen(View view, String container, StringBuilder shown) {
        if (!view.isShown()) {
            return;
        }
        String name = view.getClass().getSimpleName();
        container = name.endsWith("Container") ? name : container;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append(container).append(":\"").append(((TextView) view).getText()).append("\" ");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            shown.append(container).append(":[picture] ");
        } else if (view instanceof WebView) {
            shown.append(container).append(":[web page ").append(((WebView) view).getUrl()).append("] ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                screen(((ViewGroup) view).getChildAt(i), container, shown);
            }
        }
    }

    private static String describe(Object[] args) {
        if (args == null) {
            return "()";
        }
        StringBuilder builder = new StringBuilder("(");
        for (int i = 0; i < args.length; i++) {
            String text = String.valueOf(args[i]);
            builder.append(i > 0 ? ", " : "").append(text.length() > 60 ? text.substring(0, 60) + "..." : text);
        }
        return builder.append(')').toString();
    }
}
