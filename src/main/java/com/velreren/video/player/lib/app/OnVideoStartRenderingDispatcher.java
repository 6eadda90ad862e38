/*
 * Relays the moment an IUniPlayer begins rendering video to its surface to subscribers. A
 * debug-only log line comes first.
 */
package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.utils.Observable;
import com.velreren.video.player.player.IUniPlayer;
import com.velreren.video.player.player.IUniPlayer.OnVideoStartRenderingListener;
import com.velreren.video.utils.LogUtils;

/**
 * ClassName : {@link OnVideoStartRenderingDispatcher}<br>
 * Description : 用于分发播放器开始渲染视频到surface时的事件.<br>
 */
class OnVideoStartRenderingDispatcher extends Observable<OnVideoStartRenderingListener> implements
        OnVideoStartRenderingListener {
    private static final String TAG = "Player/App/DispatcherCenter";

    @Override
    public void onVideoStartRendering(IUniPlayer player, IMedia video) {
        // log
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onVideoStartRendering(" + player + ")");
        }
        // dispatch
        for (OnVideoStartRenderingListener listener : mListeners) {
            // The player is typed as IUniPlayer here, not IMediaPlayer, because this callback
            // comes from that interface. Subscribers receive it together with the media unchanged.
            listener.onVideoStartRendering(player, video);
        }
    }

}
