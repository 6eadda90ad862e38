package com.velreren.video.player.uniplayersdk;

import java.util.List;

/**
 * Fetches the program list of a carousel channel through native code, which answers through the
 * listener, on a thread of its own.
 */
public class CarouselProgramListManager {
    public interface OnDataReadyListener {
        void onDataReady(String channelId, List<CarouselProgram> programList);
    }

    private static CarouselProgramListManager sInstance;

    private CarouselProgramListManager() {
    }

    public synchronized static CarouselProgramListManager getInstance() {
        if (sInstance == null) {
            sInstance = new CarouselProgramListManager();
        }

        return sInstance;
    }

    public void fetchProgramList(String channelId, OnDataReadyListener listener) {
        native_fetchProgramList(channelId, listener);
    }

    private native void native_fetchProgramList(String channelId, OnDataReadyListener listener);
}
