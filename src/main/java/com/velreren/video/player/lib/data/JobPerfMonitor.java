/*
 * A lazily created singleton that gives one shared PerfDataListener to each registered performance
 * data provider, so their timing reports go to PingbackSender.
 */
package com.velreren.video.player.lib.data;

import com.velreren.sdk.performance.IPerformanceDataProvider;

/**
 * Job Perf Monitor.
 *
 */
public class JobPerfMonitor {
    private static JobPerfMonitor sInstance;

    private IPerformanceDataProvider.IPerformanceDataReadyListener mDataListener = new PerfDataListener(this);

    /**
     * Get instance.
     */
    public synchronized static JobPerfMonitor instance() {
        // The synchronized method makes concurrent first calls create a single instance.
        if (sInstance == null) {
            sInstance = new JobPerfMonitor();
        }
        return sInstance;
    }

    private JobPerfMonitor() {

    }

    /**
     * Register Data Provider.
     *
     * @param providers the provider
     */
    public void registerDataProvider(IPerformanceDataProvider... providers) {
        // A null array is ignored, and each provider in it gets the same shared listener.
        if (providers != null) {
            for (IPerformanceDataProvider provider : providers) {
                provider.setPerformanceDataReadyListener(mDataListener);
            }
        }
    }
}
