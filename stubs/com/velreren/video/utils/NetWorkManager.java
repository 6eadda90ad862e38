// Stand-in for the host app's network manager (com.velreren.video.utils): reads this machine's network interfaces.
package com.velreren.video.utils;

import android.os.Handler;
import android.os.Looper;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * States: 0 = no network, 1 = a wired (or other non-wireless) interface is up, 2 = only a wireless
 * interface is up. The player treats 0, 3 and 4 as "no network"; this stand-in never reports 3 or 4.
 */
public class NetWorkManager implements INetWorkManager {
    private static final String TAG = "NetWorkManager";
    private static final int STATE_NONE = 0;
    private static final int STATE_WIRED = 1;
    private static final int STATE_WIRELESS = 2;

    private static final NetWorkManager sInstance = new NetWorkManager();

    private final List<OnNetStateChangedListener> mListeners = new CopyOnWriteArrayList<OnNetStateChangedListener>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mLastState = -1;

    public static NetWorkManager getInstance() {
        return sInstance;
    }

    @Override
    public int getNetState() {
        int state = readState();
        updateState(state);
        return state;
    }

    /** Reads the state off the caller's thread and answers on the main thread. */
    @Override
    public void checkNetWork(final StateCallback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final int state = getNetState();
                if (callback != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.getStateResult(state);
                        }
                    });
                }
            }
        });
    }

    /** The listener hears, on the main thread, each change that a later state read finds. */
    @Override
    public void registerStateChangedListener(OnNetStateChangedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    private void updateState(final int newState) {
        final int oldState;
        synchronized (this) {
            oldState = mLastState;
            mLastState = newState;
        }
        if (oldState == -1 || oldState == newState) {
            return;
        }
        LogUtils.d(TAG, "net state " + oldState + " -> " + newState);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnNetStateChangedListener listener : mListeners) {
                    listener.onStateChanged(oldState, newState);
                }
            }
        });
    }

    private static int readState() {
        boolean wired = false;
        boolean wireless = false;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return STATE_NONE;
            }
            for (NetworkInterface ni : Collections.list(interfaces)) {
                if (!ni.isUp() || ni.isLoopback() || !ni.getInetAddresses().hasMoreElements()) {
                    continue;
                }
                String name = ni.getName();
                if (name.startsWith("wlan") || name.startsWith("wl")) {
                    wireless = true;
                } else {
                    wired = true;
                }
            }
        } catch (SocketException e) {
            LogUtils.w(TAG, "readState: cannot list interfaces", e);
        }
        return wired ? STATE_WIRED : (wireless ? STATE_WIRELESS : STATE_NONE);
    }
}
