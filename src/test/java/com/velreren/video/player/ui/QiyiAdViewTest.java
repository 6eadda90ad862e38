/*
 * Drives QiyiAdView in a landscape activity 1280 by 720 dp, placed above a VideoSurfaceView in a
 * FrameLayout. It checks which texts and images are shown and which listener events fire for a
 * front ad's count-down and skip, a pause ad, a corner ad, a common pause ad with a QR code, and a
 * video-in GIF ad. Listener calls are logged through a proxy as method name plus first argument.
 * The ad pictures are real files written to a temporary folder, and the main looper is idled or
 * moved forward so that image loads and timed hides run. Pingback checks read the last pingback
 * PingBack recorded.
 */
package com.velreren.video.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.sdk.player.ScreenMode;
import com.velreren.sdk.player.VideoSurfaceView;
import com.velreren.video.R;
import com.velreren.video.lib.framework.core.pingback.PingBack;
import com.velreren.video.player.ads.AdProfile;
import com.velreren.video.player.uniplayersdk.ads.AdItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The qualifiers give every test a landscape screen 1280 by 720 dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class QiyiAdViewTest {
    /**
     * Holds the generated ad pictures; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Filled by the listener proxy from setUp with entries such as "onAdShow(4)".
     */
    private final List<String> mEvents = new ArrayList<String>();
    private QiyiAdView mAdView;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views attached to it can
        // count as shown.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(new VideoSurfaceView(activity));
        activity.setContentView(parent);
        // the hint texts UniPlayerSdkManager hands to the sdk
        AdProfile profile = new AdProfile();
        profile.setShouldShowAdCountDown(true);
        profile.setSkipAdText(activity.getString(R.string.ad_hint_skip_midad));
        profile.setHidePauseAdText(activity.getString(R.string.ad_hint_skip_midad));
        // as UniPlayer.createAdOverlay and setDisplay do
        mAdView = new QiyiAdView(null, profile, parent, activity, ScreenMode.FULLSCREEN, 1.0f);
        // Index 1 puts the ad view above the surface view added first, filling the parent.
        parent.addView(mAdView, 1, new FrameLayout.LayoutParams(-1, -1));
        // Every listener method ends in this handler, which logs its name and first argument, so
        // an assertion can check both which event fired and which ad type it carried.
        mAdView.setAdStateChangeListener((OnAdStateChangeListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {OnAdStateChangeListener.class},
                (proxy, method, args) -> mEvents.add(method.getName() + "(" + args[0] + ")")));
    }

    @Test
    public void frontAdCountsDownThenOffersTheSkipKey() {
        AdItem ad = new AdItem();
        ad.setType(1);
        ad.setAdDeliverType(2);
        ad.setSkippableTime(5000);
        ad.setIsNeedAdBadge(true);
        // AdCountDownController shows the count-down as the ad starts; OverlayAdManager then hands
        // on the item, and the count-down ticks
        mAdView.showAdPlaying(15000);
        mAdView.setStartAdInfo(ad);
        // With 14500 ms left the count-down shows 14, and the skip hint shows 4, which matches the
        // 5000 ms skippable time less the 500 ms played since the first call.
        mAdView.showAdPlaying(14500);
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("14", "4", "秒后可跳过广告", "广告")));
        mAdView.skipAd();
        // Skipping while the skippable time is still running sends no onAdSkip event.
        assertFalse(mEvents.contains("onAdSkip(1)"));

        // At 10000 ms left, 5000 ms have played and the skippable time is over: the hint changes
        // to the back-key text, and skipAd now fires onAdSkip(1).
        mAdView.showAdPlaying(10000);
        assertTrue(texts().toString(), texts().contains("按返回键跳过广告"));
        mAdView.skipAd();
        assertTrue(mEvents.contains("onAdSkip(1)"));
    }

    @Test
    public void pauseAdShowsWhenPausedAndHidesOnPlay() throws Exception {
        // OverlayAdManager.onStarted builds the containers
        mAdView.setThreeDimensional(false);
        mAdView.showPlaying(true);
        // The view is paused before the pause item arrives.
        mAdView.showPaused();
        mAdView.setPauseAdInfo(ad(4, image("pause.png")));
        // The picture loads on a worker thread, so the test waits until the view reports the pause
        // ad shown.
        waitFor(() -> mAdView.isPauseAdShow());
        assertTrue(texts().toString(), texts().contains("按返回键关闭广告"));
        // Loading, loaded and show fire in that order, each carrying the item's type 4.
        assertEquals(Arrays.asList("onObjLoading(4)", "onObjLoaded(4)", "onAdShow(4)"), mEvents);
        assertEquals("pause_ad", lastPingback("block"));

        // Resuming play hides the pause ad at once, and onAdHide is the latest event.
        mAdView.showPlaying(false);
        assertFalse(mAdView.isPauseAdShow());
        assertEquals("onAdHide(4)", mEvents.get(mEvents.size() - 1));
    }

    @Test
    public void cornerAdShowsInItsCornerForItsDuration() throws Exception {
        mAdView.setThreeDimensional(false);
        AdItem ad = ad(3, image("corner.png"));
        ad.setDuration(10);
        ad.setCornerImgPosition(AdItem.AdPicPosition.RIGHT);
        mAdView.setCornerAdInfo(ad);
        waitFor(() -> mEvents.contains("onAdShow(3)"));
        // The picture is the second child of the corner container's first child group, and RIGHT
        // placement gives it bottom-right gravity.
        View image = ((ViewGroup) mAdView.mAdCornerContainer.getChildAt(0)).getChildAt(1);
        assertTrue(image.isShown());
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((FrameLayout.LayoutParams) image.getLayoutParams()).gravity);

        // Moving the main looper clock forward by the ten-second duration runs the scheduled hide,
        // so the duration counts in seconds.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(image.isShown());
        assertTrue(mEvents.contains("onAdHide(3)"));
    }

    @Test
    public void commonPauseAdShowsImageAndQrCodeTogether() throws Exception {
        mAdView.setThreeDimensional(false);
        mAdView.showPaused();
        AdItem ad = ad(6, image("common.png"));
        ad.setImageWidthScale(0.5);
        ad.setImageHeightScale(0.65);
        ad.setIsNeedQR(true);
        AdItem.QRItem qr = new AdItem.QRItem("http://ad.example/qr");
        qr.setTitle("扫码了解详情");
        qr.setContent("手机上看更多");
        ad.setQRItem(qr);
        mAdView.setPauseAdInfo(ad);
        // shown once both the picture and the QR code are ready
        waitFor(() -> mEvents.contains("onAdShow(6)"));
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("扫码了解详情", "手机上看更多", "按返回键关闭广告")));
        assertEquals(2, shownImages(mAdView));
        assertTrue(mAdView.isPauseAdShow());
    }

    @Test
    public void videoInGifAdShowsWithItsBadgeForItsDuration() throws Exception {
        mAdView.setThreeDimensional(false);
        AdItem ad = ad(5, image("video.in.gif"));
        ad.setImageMaxWidthScale(0.3);
        ad.setImageMaxHeightScale(0.3);
        ad.setImageXScale(0.8);
        ad.setImageYScale(0.2);
        ad.setDuration(5);
        mAdView.setVideoInAdInfo(ad);
        waitFor(() -> mEvents.contains("onAdShow(5)"));
        // Only the ad picture is an image here; the badge shows as text, found by texts().
        assertEquals(1, shownImages(mAdView));
        assertTrue(texts().contains("广告"));
        assertEquals("ad_cover", lastPingback("block"));

        // Five seconds of looper time use up the duration and leave no image shown.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, shownImages(mAdView));
        assertTrue(mEvents.contains("onAdHide(5)"));
    }

    /**
     * Every test ad is 400 by 300 and asks for a badge; callers set the type and the picture path.
     */
    private AdItem ad(int type, String imageUrl) {
        AdItem ad = new AdItem();
        ad.setType(type);
        ad.setImageUrl(imageUrl);
        ad.setImageWidth(400);
        ad.setImageHeight(300);
        ad.setIsNeedAdBadge(true);
        return ad;
    }

    /** A 400x300 picture in the format the name ends with. */
    private String image(String name) throws Exception {
        File file = mFolder.newFile(name);
        // ImageIO picks the writer from the suffix after the last dot, so "pause.png" is written
        // as PNG and "video.in.gif" as GIF.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB),
                name.substring(name.lastIndexOf('.') + 1), file);
        return file.getPath();
    }

    /** Images load and QR codes are drawn on worker threads that answer on the main looper. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of idling plus a 5 ms sleep, about five seconds, before the final
        // assertion fails.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<String>();
        collect(mAdView, texts);
        return texts;
    }

    /**
     * Walks the tree depth first and takes the text of each TextView that isShown, which needs it
     * and all its ancestors visible and attached; a TextView is never descended into.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Counts shown ImageViews that have a drawable, so an ImageView still waiting for its picture
     * counts as 0.
     */
    private static int shownImages(View view) {
        if (view instanceof ImageView) {
            return view.isShown() && ((ImageView) view).getDrawable() != null ? 1 : 0;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += shownImages(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    /**
     * Reads one parameter of the most recent pingback, and fails first if none was sent.
     */
    private static String lastPingback(String key) {
        List<PingBack.Sent> sent = PingBack.getInstance().getSentPingBacks();
        assertFalse(sent.isEmpty());
        return sent.get(sent.size() - 1).getParams().get(key);
    }
}
