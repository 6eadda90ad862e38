// Stand-in for the host app's network manager (com.velreren.video.utils): its callback types.
package com.velreren.video.utils;

public interface INetWorkManager {
    int getNetState();

    void checkNetWork(StateCallback callback);

    void registerStateChangedListener(OnNetStateChangedListener listener);

    interface StateCallback {
        void getStateResult(int state);
    }

    interface OnNetStateChangedListener {
        void onStateChanged(int oldState, int newState);
    }
}
