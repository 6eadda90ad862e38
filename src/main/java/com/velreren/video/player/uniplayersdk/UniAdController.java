package com.velreren.video.player.uniplayersdk;

/**
 * Sends ad pingbacks through native code. The event is 1 loading, 2 loaded, 3 show, 4 hide,
 * 5 error.
 */
public class UniAdController {
    private static UniAdController sInstance;

    private UniAdController() {
    }

    public synchronized static UniAdController getInstance() {
        if (sInstance == null) {
            sInstance = new UniAdController();
        }

        return sInstance;
    }

    public void sendAdPingback(int pinRefer, int value, String url, int event) {
        native_sendAdPingback(pinRefer, value, url, event);
    }

    private native void native_sendAdPingback(int pinRefer, int value, String url, int event);
}
