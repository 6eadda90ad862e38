package com.velreren.video.player.lib.data;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velreren.sdk.player.IPlayerProfile;

import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

/** What the data layer's tests share: a host profile and waiting for work on other threads. */
public final class DataTestSupport {

    private DataTestSupport() {
    }

    /** A host profile of a user who is not signed in, on a working network; other answers are 0, false or null. */
    public static IPlayerProfile profile() {
        return (IPlayerProfile) Proxy.newProxyInstance(IPlayerProfile.class.getClassLoader(),
                new Class<?>[]{IPlayerProfile.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (method.getName().equals("isNetworkAvaliable")) {
                        return true;
                    } else if (type == boolean.class) {
                        return false;
                    } else if (type == int.class) {
                        return 0;
                    } else if (type == long.class) {
                        return 0L;
                    }
                    return null;
                });
    }

    /** Runs the main looper until done answers true; fails after five seconds. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
