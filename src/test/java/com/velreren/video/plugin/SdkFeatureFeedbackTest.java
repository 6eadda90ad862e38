/*
 * Checks SdkFeature.sendFeedback from start to end. A provider built with feature flag 2 yields
 * the SdkFeature, which is initialized on its own thread while the test idles the main looper. The
 * feature is then sent a video and an error. The listener must be told of success, and the last
 * feedback LogRecord sent must start with the listener's result string and carry the video, the
 * error and the diagnosis report.
 */
package com.velreren.video.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velreren.reportold.LogRecord;
import com.velreren.sdk.player.Parameter;
import com.velreren.sdk.player.PlayerSdk;
import com.velreren.sdk.player.SdkError;
import com.velreren.sdk.player.SdkVideo;
import com.velreren.sdk.plugin.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SdkFeatureFeedbackTest {

    @Test
    public void sendFeedbackUploadsAfterTheNetDiagnosisAndTellsTheListener() throws Exception {
        PluginProvider provider = new PluginProvider();
        provider.initialize(RuntimeEnvironment.getApplication(),
                new AppInfo(Collections.<String, Object>singletonMap("feature_flags", "2")), null);
        // With flag 2 the SdkFeature is the only feature, so index 0 holds it.
        final SdkFeature feature = (SdkFeature) provider.getFeatures().get(0);
        final Context context = RuntimeEnvironment.getApplication();
        // initialize waits for the engine, which answers on the main looper
        FutureTask<String> init = new FutureTask<String>(() -> feature.initialize(context, new Parameter()));
        // Under Robolectric the test runs on the main looper's thread, so calling initialize here
        // would wait on a looper that nobody idles; this loop idles it every 2 ms until the task
        // is done.
        new Thread(init).start();
        while (!init.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(2);
        }

        final CountDownLatch finished = new CountDownLatch(1);
        // result[0] holds success as a string and result[1] the feedback result, both written on
        // the listener's thread; countDown before await orders those writes before the reads
        // below.
        final String[] result = new String[2];
        feature.sendFeedback(new SdkVideo("a1", "t1", false), new SdkError(205, 3),
                new PlayerSdk.OnFeedbackFinishedListener() {
                    @Override
                    public void onFeedbackFinished(boolean success, String feedbackResult) {
                        result[0] = String.valueOf(success);
                        result[1] = feedbackResult;
                        finished.countDown();
                    }
                });

        // the net diagnosis runs on its own thread; the upload follows when it ends
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        assertEquals("true", result[0]);
        List<String> sent = LogRecord.getSentFeedbacks();
        // The last feedback sent is taken as this one; it must start with the listener's result
        // and a space, then hold the video's and the error's text joined by a newline.
        String feedback = sent.get(sent.size() - 1);
        assertTrue(feedback, feedback.startsWith(result[1] + " "));
        assertTrue(feedback, feedback.contains("SdkVideo{albumId=a1, tvId=t1, vip=false}\nSdkError{module=205, code=3"));
        // The "tvid":"t1" pair ties the diagnosis report to the video that was sent.
        assertTrue("the diagnosis report goes with it: " + feedback, feedback.contains("\"tvid\":\"t1\""));
    }
}
