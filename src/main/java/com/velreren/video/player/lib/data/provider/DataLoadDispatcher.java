/*
 * Fans out each load event from a loader to the owning VideoProvider's Playlist first and then to
 * every registered DataLoadListener, so listeners see playlist state that already holds the event.
 * The listener set comes from Observable; the provider adds and removes entries through it and
 * sets this one object as the listener on its loaders. onPlaylistReady also does extra work after
 * notifying: it asks the provider to prefetch the next video, and for the COMMON source type it
 * copies the matching playlist album into the reported video.
 */
package com.velreren.video.player.lib.data.provider;

import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoProvider.DataLoadListener;
import com.velreren.sdk.utils.Observable;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.utils.LogUtils;

class DataLoadDispatcher extends Observable<DataLoadListener> implements DataLoadListener {
	private static final String TAG = "DataLoadDispatcher";

    /**
     * Owning provider; its package-private mPlaylist, mSourceType and startLoadNext are reached
     * directly.
     */
    final VideoProvider provider;

    DataLoadDispatcher(VideoProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onBasicInfoReady(IVideo data) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onBasicInfoReady(" + provider.dumpVideoStringBrief(data) + ") listeners size=" + mListeners.size());
        }
        provider.mPlaylist.onBasicInfoReady(data);

        for (DataLoadListener listener : mListeners) {
            listener.onBasicInfoReady(data);
        }
    }

    @Override
    public void onHistoryReady(IVideo data) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onHistoryReady(" + provider.dumpVideoStringBrief(data) + ") listeners size=" + mListeners.size());
        }
        provider.mPlaylist.onHistoryReady(data);
        for (DataLoadListener listener : mListeners) {
            listener.onHistoryReady(data);
        }
    }

    @Override
    public void onEpisodeReady(IVideo data) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onEpisodeReady(" + provider.dumpVideoStringBrief(data) + ") listeners size=" + mListeners.size());
        }
        provider.mPlaylist.onEpisodeReady(data);
        for (DataLoadListener listener : mListeners) {
            listener.onEpisodeReady(data);
        }
    }

    @Override
    public void onFullEpisodeReady(IVideo data) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onFullEpisodeReady(" + provider.dumpVideoStringBrief(data) + ") listeners size=" + mListeners.size());
        }
        provider.mPlaylist.onFullEpisodeReady(data);
        for (DataLoadListener listener : mListeners) {
            listener.onFullEpisodeReady(data);
        }
    }

    @Override
    public void onPlaylistReady(IVideo data) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onPlaylistReady(" + provider.dumpVideoStringBrief(data) + ") listeners size=" + provider.mSourceType + mListeners.size());
        }
        // Playlist first, then listeners, then prefetch: startLoadNext reads hasNext and getNext
        // from the playlist just updated here.
        provider.mPlaylist.onPlaylistReady(data);
        for (DataLoadListener listener : mListeners) {
            listener.onPlaylistReady(data);
        }
        provider.startLoadNext();

        // copy the matching playlist album info into the video
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "copyAlbum! start" + provider.mSourceType);
        }

        // The album copy runs after the listeners were told, so they get the video before its
        // fields are filled from the playlist album. Only the first album matching by equalVrsTv
        // is copied; with no match the video is left as it is.
        if (provider.mSourceType == SourceType.COMMON) {
            for (Album a : provider.getPlaylistAlbums()) {
                if (data.equalVrsTv(a)) {
                    data.copyFrom(a);
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "copyAlbum! end(" + provider.dumpVideoStringBrief(data));
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onException(int type, IVideo data, JobError e) {
        // Errors follow the same order as the ready events, so the playlist can react before
        // outside listeners.
        provider.mPlaylist.onException(type, data, e);
        for (DataLoadListener listener : mListeners) {
            listener.onException(type, data, e);
        }
    }

    @Override
    public void onUpdateBitStreamReady(IVideo data) {
        provider.mPlaylist.onUpdateBitStreamReady(data);
        for (DataLoadListener listener : mListeners) {
            listener.onUpdateBitStreamReady(data);
        }
    }
}
