/*
 * Periodically finds carousel channels whose current program has ended, using a dedicated
 * HandlerThread. Each check reads all channels from CarouselCacheManager, maps them to details
 * through CarouselChannelDetailListCacheManager, and publishes the channels whose current program
 * is missing or ended before server time as a new list that getAllOverTimeChannelList returns.
 * After a check it queues the next one unless polling was stopped; start turns polling on and
 * queues an immediate check, and stop turns it off and drops queued checks. mPolling and the
 * published list are shared under mLock.
 */
package com.velreren.video.player.lib.data.provider;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.velreren.sdk.player.data.CarouselChannelDetail;
import com.velreren.sdk.utils.ListUtils;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.video.player.lib.utils.PlayerDebugUtils;
import com.velreren.video.player.lib.utils.SysUtils;
import com.velreren.video.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CarouselChannelDetailPollingManager {

    /**
     * Default gap between checks, 60,000 ms, used when the debug setting is not positive.
     */
    public static final int CHECK_INTERVAL = 1 * 60 * 1000;
    private static final String TAG = "Player/Lib/Data/CarouselChannelDetailPollingManager";
    private static final int BEGIN_CHECK_CHANNEL_DETAIL = 1;

    /**
     * 获取实例
     */
    private static CarouselChannelDetailPollingManager sChannelDetailPollingManager;

    public static synchronized CarouselChannelDetailPollingManager getInstance() {
        if (sChannelDetailPollingManager == null) {
            sChannelDetailPollingManager = new CarouselChannelDetailPollingManager();
        }
        return sChannelDetailPollingManager;
    }

    /**
     * Created once in the constructor and never quit; messages on its looper run checks one after
     * another on this thread.
     */
    private HandlerThread sWorkThread;
    private Handler mHandler;

    private CopyOnWriteArrayList<TVChannelCarousel> mOverTimeChannelList = new CopyOnWriteArrayList<TVChannelCarousel>();

    private final Object mLock = new Object();

    /**
     * Starts true, so a first check from updateOverTimeChannelList also starts the repeating loop
     * without start being called.
     */
    private boolean mPolling = true;

    private CarouselChannelDetailPollingManager() {

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "CarouselChannelDetailPollingManager()");
        }
        initialize();
    }

    private void initialize() {

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "CarouselChannelDetailPollingManager.<init>");
        }

        sWorkThread = new HandlerThread("CarouselChannelDetailPollingManager-check");
        sWorkThread.start();
        mHandler = new Handler(sWorkThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {

                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "handleMessage(" + msg + ")");
                }
                switch (msg.what) {
                case BEGIN_CHECK_CHANNEL_DETAIL:
                    startCheckChannelDetail();
                    break;
                default:
                    break;
                }
            }
        };

        // Started at construction so a server time fetch is under way before the first check reads
        // SysUtils.getServerTimeMillis.
        SysUtils.fetchServerTimeAsync();
    }

    final void startCheckChannelDetail() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "startCheckChannelDetail()");
        }

        // Read once so every channel in this pass is compared against the same instant.
        long bestTime = SysUtils.getServerTimeMillis();

        List<TVChannelCarousel> channelList = CarouselCacheManager.getInstance().getAllChannels();
        if (!ListUtils.isEmpty(channelList)) {
                List<CarouselChannelDetail> list = CarouselChannelDetailListCacheManager.getInstance()
                        .getCacheChannelDetail(channelList);
                synchronized (mLock) {
                    // Built in a new list and swapped in under mLock, so readers never see a
                    // partially rebuilt list.
                    CopyOnWriteArrayList<TVChannelCarousel> overTimeList = new CopyOnWriteArrayList<TVChannelCarousel>();
                    for (CarouselChannelDetail channelDetail : list) {
                        // A channel counts as current when its program ends at or after the check
                        // time; with bestTime 4,000, an end time of 5,000 is skipped and 3,000 is
                        // added.
                        if (channelDetail.getCurrentProgram()!=null && channelDetail.getCurrentProgram().et >=bestTime) {
                            if (LogUtils.mIsDebug) {
                                LogUtils.d(TAG, "use cahe");
                            }
                            continue;
                        }
                        long chid = channelDetail.getChannelId();
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(TAG, "OverTime chid = " + chid);
                        }
                        // The channel object is taken again by id from the channel cache rather
                        // than from the detail.
                        TVChannelCarousel channel = CarouselCacheManager.getInstance().findChannelById(chid);
                        overTimeList.add(channel);
                    }
                    // When the channel list is empty, this swap does not happen and the previous
                    // list stays published.
                    mOverTimeChannelList = overTimeList;
                }
        } else {
            if (LogUtils.mIsDebug) {
                LogUtils.e(TAG, "channelList is null");
            }
        }

        // A positive debug value replaces the one-minute interval.
        int checkDelay = PlayerDebugUtils.getNextProgramCacheTime();
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "startCheckChannelDetail() - end" + (SysUtils.getServerTimeMillis() - bestTime));
        }

        synchronized (mLock) {
        // Checking the flag and queueing under the same lock as stop means no new check is queued
        // after stop has removed the pending ones.
        if (!mPolling) {
            return;
        }
        if (checkDelay > 0) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "in debug" + checkDelay);
            }
            mHandler.sendEmptyMessageDelayed(BEGIN_CHECK_CHANNEL_DETAIL, checkDelay);
        } else {
            mHandler.sendEmptyMessageDelayed(BEGIN_CHECK_CHANNEL_DETAIL, CHECK_INTERVAL);
        }
        }
    }

    public CopyOnWriteArrayList<TVChannelCarousel> getAllOverTimeChannelList() {
        synchronized (mLock) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "getAllOverTimeChannelList()" + ListUtils.getCount(mOverTimeChannelList));
            }
            // Each check publishes a fresh list instead of changing this one, so a returned list
            // keeps the contents of the check that made it.
            return mOverTimeChannelList;
        }
    }

    // recompute the channels whose current program has ended.
    public void updateOverTimeChannelList() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "updateOverTimeChannelList()");
        }
        // Runs on the caller's thread and, while polling, also queues another delayed check.
        startCheckChannelDetail();
    }

    public void start() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "startPollingChannelDetail()");
        }
        synchronized (mLock) {
            mPolling = true;
        }
        // Queued with no delay, so the check runs on the work thread as soon as its looper is
        // free.
        mHandler.sendEmptyMessage(BEGIN_CHECK_CHANNEL_DETAIL);
    }

    public void stop() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "stopPollingChannelDetail()");
        }
        // Pending checks are removed and a check already running does not schedule the next one.
        synchronized (mLock) {
            mPolling = false;
            mHandler.removeMessages(BEGIN_CHECK_CHANNEL_DETAIL);
        }
    }
}
