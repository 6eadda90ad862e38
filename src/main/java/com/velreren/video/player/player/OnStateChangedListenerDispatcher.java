/*
 * Combines many IMediaPlayer.OnStateChangedListener observers into one listener. Each lifecycle
 * callback goes to every non-null listener in the inherited Observable list, in list order, with
 * its arguments unchanged. The callbacks are preparing, prepared, ad start and end, middle ad
 * start and end, started, paused, completed, stopping, stopped and error. The dispatcher keeps no
 * state of its own, so it relays events in whatever order the caller fires them.
 */
package com.velreren.video.player.player;

import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.utils.Observable;

public class OnStateChangedListenerDispatcher extends Observable<IMediaPlayer.OnStateChangedListener> implements IMediaPlayer.OnStateChangedListener {

    @Override
    public void onPreparing(IMediaPlayer player, IMedia video) {
        // Every method here follows this pattern: null entries are skipped, and an exception
        // thrown by a listener propagates out, so the listeners after it miss that event.
        for (IMediaPlayer.OnStateChangedListener listener : mListeners) {
            if (listener != null) {
                listener.onPreparing(player, video);
            }
        }
    }

    @Override
    public void onPrepared(IMediaPlayer player, IMedia video) {
        for (IMediaPlayer.OnStateChangedListener listener : mListeners) {
            if (listener != null) {
                listener.onPrepared(player, video);
            }
        }
    }

    @Override
    public void onAdStarted(IMediaPlayer player, IMedia video, boolean isPreview) {
        // isPreview is passed on exactly as received, and the dispatcher never interprets it.
        for (IMediaPlayer.OnStateChangedListener listener : mListeners) {
            if (listener != null) {
                listener.onAdStarted(player, video, isPreview);
            }
        }
    }

    @Override
    public void onAdEnd(IMediaPlayer player, IMedia video) {
        for (IMediaPlayer.OnStateChangedListener listener : mListeners) {
            if (listener != null) {
                listener.onAdEnd(player, video);
            }
        }
    }

    @Override
    public void onMiddleAdStarted(IMediaPlayer player, IMedia video) {
        for (IMediaPlayer.OnStateChangedListener listener : mListeners) {
            if (listener != null) {
                listener.onMiddleAdStarted(player, video);
            }
        }
    }

    @Override
    public void onMiddleAdEnd(IMediaPlayer player, IMedia video) {
        for (IMediaPlayer.OnStateChangedListener listener : mListeners) {
            if (listener != null) {
                listener.onMiddleAdEnd(player, video);
            }
        }
    }

    @Override
    public void onStarted(IMediaPlayer player, IMedia video, boolean isPreview) {
        for (IMediaPlayer.OnStateChangedListener listener : mListeners) {
            if (listener != null) {
                listener.onStarted(player, video, isPreview);
            }
        }
    }

    @Override
    public void onPaused(IMediaPlayer player, IMedia video) {
        for (IMediaPlayer.OnStateChangedListener listener : mListeners) {
            if (listener != null) {
                listener.onPaused(player, video);
            }
        }
    }

    @Override
    public void onCompleted(IMediaPlayer player, IMedia video) {
        for (IMediaPlayer.OnStateChangedListener listener : mListeners) {
            if (listener != null) {
                listener.onCompleted(player, video);
            }
        }
    }

    @Override
    public void onStopping(IMediaPlayer player, IMedia video) {
        for (IMediaPlayer.OnStateChangedListener listener : mListeners) {
            if (listener != null) {
                listener.onStopping(player, video);
            }
        }
    }

    @Override
    public void onStopped(IMediaPlayer player, IMedia video) {
        for (IMediaPlayer.OnStateChangedListener listener : mListeners) {
            if (listener != null) {
                listener.onStopped(player, video);
            }
        }
    }

    @Override
    public boolean onError(IMediaPlayer player, IMedia video, ISdkError sdkError) {
        for (IMediaPlayer.OnStateChangedListener listener : mListeners) {
            if (listener != null) {
                listener.onError(player, video, sdkError);
            }
        }
        return false;
    }
}
