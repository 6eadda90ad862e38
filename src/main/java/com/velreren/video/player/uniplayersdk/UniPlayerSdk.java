/*
 * Loads a fixed set of native libraries and starts native initialization on the main looper. It
 * blocks the caller until the native side reports back, then serves version, media, log and
 * manager lookups from native code. The mInitizlizeSuccess flag gates every accessor: before a
 * successful initialize, or after release, they return "", null or the input unchanged. Results
 * come back through postEventFromNative, which calls onInitialized to set the flag and wake the
 * waiting thread.
 */
package com.velreren.video.player.uniplayersdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaProfile;
import com.velreren.sdk.player.Log;
import com.velreren.sdk.player.SdkError;
import com.velreren.sdk.player.SdkVideo;
import com.velreren.video.player.uniplayersdk.account.AccountManager;

import java.lang.ref.WeakReference;
import java.util.Map;

public class UniPlayerSdk {
    private static final String TAG = "UniPlayerSdk";
    private static final String MODULE_LIBS[] = {
        "mbedtls",
        "qycurl",
        "Cube",
        "cupid",
        "iqiyi_media_player",
        "qymediacodec",
        "qyclient_common",
        "gnustl_shared",
        "unilog",
        "tvjson",
        "uniplatform",
        "uniutil",
        "uniapi",
        "uniplayersdk",
        "uniplayer_jni"
    };

    public static final int INIT_OK               = 0;   // 初始化成功
    public static final int INIT_ERR_UNKNOWN      = -1;  // 未知错误

    private Handler mMainHandler;
    private final Object mLock = new Object();
    /**
     * Set by onInitialized from the native result and cleared by release; every public accessor
     * checks it first.
     */
    private boolean mInitizlizeSuccess;
    /**
     * Holds the error the native side passed with the last result; it is cleared at the start of
     * each initialize attempt.
     */
    private SdkError mInitialError;

    public UniPlayerSdk() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Blocks the caller until native code reports back through postEventFromNative. The native
     * work is posted to the main looper, so calling this on the main thread would wait forever.
     * Once a call has succeeded, later calls return INIT_OK at once until release.
     */
    public int initialize(final Context context, final UniParameter parameter) {
        Log.d(TAG, "initialize: mLock=" + mLock + ", hashCode=" + Integer.toHexString(hashCode()));
        int ret = INIT_OK;
        if (mInitizlizeSuccess) {
            return ret;
        }

        final String modulePath = parameter.mModulePath;
        if (modulePath == null || modulePath.isEmpty()) {
            for (int i = 0; i < MODULE_LIBS.length; ++i) {
                Log.d(TAG, "System.loadLibrary: library name: " + MODULE_LIBS[i]);
                System.loadLibrary(MODULE_LIBS[i]);
            }
        } else {
            for (int i = 0; i < MODULE_LIBS.length; ++i) {
                String path = modulePath + "/lib" + MODULE_LIBS[i] + ".so";
                Log.d(TAG, "System.load: library path: " + path);
                System.load(path);
            }
        }

        // Cleared so that an error from an earlier failed attempt neither skips the wait below nor
        // becomes this call's return code.
        mInitialError = null;
        UniPlayerSdk.native_init();
        // native_initialize gets a weak reference, so the native side can report back without
        // holding this object strongly. The report arrives via postEventFromNative.
        mMainHandler.post(new Runnable() {

            @Override
            public void run() {
                native_initialize(new WeakReference<>(UniPlayerSdk.this), context, parameter);
            }

        });

        synchronized (mLock) {
            // Checked under the lock, so a result that arrived before this thread got here skips
            // the wait. Only a single wait is done, and an interrupt is just printed and ends the
            // wait early.
            if (!mInitizlizeSuccess && mInitialError == null) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        if (mInitizlizeSuccess) {
            ret = INIT_OK;
        } else {
            // A failure with no SdkError, or a wait cut short by an interrupt, yields
            // INIT_ERR_UNKNOWN (-1); otherwise the native error's code is returned.
            ret = (mInitialError != null ? mInitialError.getCode() : INIT_ERR_UNKNOWN);
        }

        return ret;
    }

    public void release() {
        // Only an initialized instance calls native_release. Afterwards the flag is false, so the
        // next initialize loads the libraries and runs native initialization again.
        if (mInitizlizeSuccess) {
            native_release();
            mInitizlizeSuccess = false;
        }
    }

    public String getVersion() {
        if (!mInitizlizeSuccess) {
            return "";
        }

        return native_getVersion();
    }

    /**
     * Before initialization the argument is returned as is. After it, the argument must be an
     * SdkVideo or the cast throws ClassCastException, and the native result replaces it.
     */
    public IMedia correctMedia(IMedia media) {
        if (mInitizlizeSuccess) {
            return native_correctMedia((SdkVideo) media);
        }

        return media;
    }

    public IMediaProfile getMediaProfile() {
        if (!mInitizlizeSuccess) {
            return null;
        }

        return native_getMediaProfile();
    }

    /**
     * Both the command argument and the command inside invokeParameter are passed on. Map entries
     * become two parallel arrays filled in the map's iteration order, so {"a"="1"} gives keys
     * ["a"] and values ["1"]. A null map passes null for both arrays, and an empty map passes two
     * zero-length arrays.
     */
    public void invokeParams(int command, InvokeParameter invokeParameter) {
        if (!mInitizlizeSuccess || invokeParameter == null) {
            return;
        }

        final int cmd = invokeParameter.getCommand();
        final String params = invokeParameter.getParams();
        final Map<String, String> mapParams = invokeParameter.getMapParams();
        String[] keys = null;
        String[] values = null;
        if (mapParams != null) {
            keys = new String[mapParams.size()];
            values = new String[mapParams.size()];

            int i = 0;
            for (Map.Entry<String, String> entry : mapParams.entrySet()) {
                keys[i] = entry.getKey();
                values[i] = entry.getValue();
                ++i;
            }
        }
        native_invokeParams(command, cmd, params, keys, values);
    }

    public AccountManager getAccountManager() {
        if (!mInitizlizeSuccess) {
            return null;
        }

        return AccountManager.getInstance();
    }

    public AdCacheManager getAdCacheManager() {
        if (!mInitizlizeSuccess) {
            return null;
        }

        return AdCacheManager.getInstance();
    }

    public CarouselProgramListManager getCarouselProgramListManager() {
        if (!mInitizlizeSuccess) {
            return null;
        }

        return CarouselProgramListManager.getInstance();
    } 

    public String getCurrentEventId() {
        if (!mInitizlizeSuccess) {
            return "";
        }

        return native_getCurrentEventId();
    }

    public String getLog() {
        if (!mInitizlizeSuccess) {
            return "";
        }

        return native_getLog();
    }

    private void onInitialized(int result, SdkError error) {
        Log.d(TAG, "onInitialized(result=" + result + ", error=" + error +
            "), mLock=" + mLock + ", hashCode=" + Integer.toHexString(hashCode()));
        // A non-zero native result means success, unlike INIT_OK, which is 0. Result 1 sets the
        // flag true; result 0 leaves it false, so initialize returns the error's code or -1.
        mInitizlizeSuccess = (result != 0);
        mInitialError = error;

        synchronized (mLock) {
            mLock.notifyAll();
        }
    }

    private static void postEventFromNative(Object reference, int result, SdkError error) {
        Log.d(TAG, "postEventFromNative(result=" + result + ", error=" + error + ")");
        // The reference is the WeakReference given to native_initialize. If this instance was
        // already collected, the result is dropped and nothing is woken.
        final UniPlayerSdk uniPlayerSdk = (UniPlayerSdk) ((WeakReference<?>) reference).get();
        if (uniPlayerSdk == null) {
            return;
        }

        uniPlayerSdk.onInitialized(result, error);
    }

    private static final native void native_init();
    private native void native_setup(Object reference);
    private native void native_release();
    private native void native_initialize(Object reference, final Context context, final UniParameter parameter);
    private native String native_getVersion();
    private native SdkVideo native_correctMedia(SdkVideo media);
    private native MediaProfile native_getMediaProfile();
    private native void native_invokeParams(int command, final int cmd,
        final String params, final String[] keys, final String[] values);
    private native String native_getCurrentEventId();
    private native String native_getLog();
}
