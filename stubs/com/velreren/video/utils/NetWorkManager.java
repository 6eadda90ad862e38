// Stand-in for the host app's network manager (com.velreren.video.utils): reads the device's active network.
package com.velreren.video.utils;

import android.app.ActivityThread;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * States: 0 = no network, 1 = a wired (or other non-wireless) network is active, 2 = a wireless one
 * is. The player treats 0, 3 and 4 as "no network"; this stand-in never reports 3 or 4. The state
 * is read again when the system announces a connectivity change.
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
    private Context mReceiverContext;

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
        Context context = ActivityThread.currentApplication();
        if (context != null && context != mReceiverContext) {
            mReceiverContext = context;
            getNetState();
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    getNetState();
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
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
        Context context = ActivityThread.currentApplication();
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return STATE_NONE;
        }
        return network.getType() == ConnectivityManager.TYPE_WIFI ? STATE_WIRELESS : STATE_WIRED;
    }
}
