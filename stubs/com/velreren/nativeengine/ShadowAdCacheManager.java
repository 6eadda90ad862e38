// Stand-in for the native player engine (libuniplayer_jni): the engine side of AdCacheManager's native methods, as a Robolectric shadow.
package com.velreren.nativeengine;

import com.velreren.video.player.uniplayersdk.AdCacheManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the set of creatives asked for; a url counts as cached once its task has been added.
 */
@Implements(value = AdCacheManager.class, isInAndroidSdk = false)
public class ShadowAdCacheManager {
    private static final Set<String> sCached = new HashSet<String>();

    @Implementation
    protected boolean native_hasCached(String url) {
        synchronized (ShadowAdCacheManager.class) {
            return sCached.contains(url);
        }
    }

    @Implementation
    protected void native_addCacheTask(String url) {
        synchronized (ShadowAdCacheManager.class) {
            sCached.add(url);
        }
        ShadowUniPlayerSdk.log("ad cache: " + url);
    }

    @Implementation
    protected void native_setCurrentRunningState(int state) {
        ShadowUniPlayerSdk.log("ad cache busy level: " + state);
    }
}
