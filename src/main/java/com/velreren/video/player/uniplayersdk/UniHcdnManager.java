/*
 * Starts the HCDN downloader and sets its idle flag through one HCDNDownloaderCreator, which the
 * process-wide singleton owns. Both methods only log the result they get back and return nothing
 * to the caller.
 */
package com.velreren.video.player.uniplayersdk;

import com.velreren.hcdndownloader.HCDNDownloaderCreator;
import com.velreren.sdk.player.Log;

/**
 * Starts HCDN through the HCDN downloader library. Process-wide singleton.
 */
public class UniHcdnManager implements IUniHcdnManager {
    private static final String TAG = "UniHcdnManager";
    /**
     * Loaded by name from the library path, as UniPlayerSdk loads the engine's other libraries.
     */
    private static final String LIB_HCDN = "libHCDNClientNet.so";
    private static final String LIB_KEY = "libmbedtls.so";
    private static final String LIB_CURL = "libqycurl.so";
    private static final String PARAM_IDLE_STATE = "idle_state";

    private static UniHcdnManager sInstance;
    private final HCDNDownloaderCreator mCreator = new HCDNDownloaderCreator();

    private UniHcdnManager() {
    }

    public synchronized static UniHcdnManager getInstance() {
        if (sInstance == null) {
            sInstance = new UniHcdnManager();
        }

        return sInstance;
    }

    @Override
    public void startHcdn(int pf1, int pf2, int p1) {
        // The three library file names are passed along with the caller's three numbers, and the
        // boolean result only reaches the log.
        boolean started = mCreator.InitHCDNDownloaderCreator(pf1, pf2, p1, LIB_HCDN, LIB_KEY, LIB_CURL);
        Log.d(TAG, "startHcdn(" + pf1 + ", " + pf2 + ", " + p1 + "): " + started);
    }

    @Override
    public void setHcdnIdleState(boolean idle) {
        // The idle flag is sent under the key idle_state as the string "1" for true and "0" for
        // false; the int result only reaches the log.
        int ret = mCreator.SetParam(PARAM_IDLE_STATE, idle ? "1" : "0");
        Log.d(TAG, "setHcdnIdleState(" + idle + "): " + ret);
    }
}
