/*
 * Checks how the feature flags choose what a provider builds: 1 gives a PlayerFeature, 2 an
 * SdkFeature and 3, both bits, the two in that order. It also checks that the loaded provider is
 * the static instance and reports the player plugin's id and version. Finally it checks that
 * release clears that instance.
 */
package com.velreren.video.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velreren.example.Host;
import com.velreren.sdk.plugin.IFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginProviderTest {

    @Test
    public void featuresFollowTheFeatureFlags() {
        Host host = new Host();
        List<IFeature> features = host.load("1");
        assertEquals(1, features.size());
        assertTrue(features.get(0) instanceof PlayerFeature);
        // assertSame needs the very object the host made to be the one PluginProvider.instance()
        // returns.
        assertSame(host.provider, PluginProvider.instance());
        assertEquals("pluginplayer", host.provider.getId());
        assertEquals("1.73.0.58452", host.provider.getVersionName());

        host.provider.release();
        assertNull(PluginProvider.instance());

        features = new Host().load("2");
        assertEquals(1, features.size());
        assertTrue(features.get(0) instanceof SdkFeature);

        // bits 0 and 1 together: both features
        features = new Host().load("3");
        assertEquals(2, features.size());
        assertTrue(features.get(0) instanceof PlayerFeature);
        assertTrue(features.get(1) instanceof SdkFeature);
    }
}
