/*
 * Relays a user's choice of another video, with the source View, to subscribers. Unlike the other
 * dispatchers it writes no log line.
 */
package com.velreren.video.player.lib.app;

import android.view.View;

import com.velreren.sdk.player.OnUserVideoChangeListener;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.utils.Observable;

/**
 * ClassName : {@link OnUserVideoChangeDispatcher}<br>
 * Description : 用于分发用户视频切换的事件.</br>
 */
class OnUserVideoChangeDispatcher extends Observable<OnUserVideoChangeListener> implements OnUserVideoChangeListener {

    @Override
    public void onVideoChange(View source, IVideo video) {
        // dispatch
        for (OnUserVideoChangeListener listener : mListeners) {
            // The same IVideo reference goes to each subscriber in mListeners iteration order.
            listener.onVideoChange(source, video);
        }
    }

}
