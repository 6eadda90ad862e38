package com.velreren.video.player.uniplayersdk;

/**
 * Native cache of ad creatives. Process-wide singleton; UniPlayerSdk hands it out only after
 * initialize has succeeded.
 */
public class AdCacheManager {
    private static AdCacheManager sInstance;

    private AdCacheManager() {
    }

    public synchronized static AdCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdCacheManager();
        }

        return sInstance;
    }

    public boolean hasCached(String url) {
        return native_hasCached(url);
    }

    public void addCacheTask(String url) {
        native_addCacheTask(url);
    }

    /**
     * The busy level lets native code hold back downloads while the player needs the bandwidth.
     */
    public void setCurrentRunningState(int state) {
        native_setCurrentRunningState(state);
    }

    private native boolean native_hasCached(String url);
    private native void native_addCacheTask(String url);
    private native void native_setCurrentRunningState(int state);
}
