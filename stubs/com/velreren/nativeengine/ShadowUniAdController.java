// Stand-in for the native player engine (libuniplayer_jni): the engine side of UniAdController's native methods, as a Robolectric shadow.
package com.velreren.nativeengine;

import com.velreren.video.player.uniplayersdk.UniAdController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Records each ad pingback instead of sending it, as "pinRefer,value,url,event".
 */
@Implements(value = UniAdController.class, isInAndroidSdk = false)
public class ShadowUniAdController {
    private static final List<String> sSent = new ArrayList<String>();

    public static synchronized List<String> getSent() {
        return new ArrayList<String>(sSent);
    }

    @Implementation
    protected void native_sendAdPingback(int pinRefer, int value, String url, int event) {
        synchronized (ShadowUniAdController.class) {
            sSent.add(pinRefer + "," + value + "," + url + "," + event);
        }
    }
}
