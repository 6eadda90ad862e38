/*
 * Turns player event messages into listener callbacks on the UniPlayer that owns this handler.
 * handleMessage first reads every optional listener from the player's weak-reference fields,
 * getting null where none was set or the referent was collected. It then switches on msg.what:
 * state, video-size, info and ad-info events go to the player's dispatcher objects, and the rest
 * go to the single listeners just read. Callbacks get the player from mPlayerRef, mostly with the
 * player's mCurrentVideo, while arg1, arg2 and obj carry the payload. The handler also moves
 * mCurrentVideo forward on completion and play-next events, so it shares that state with
 * UniPlayer.
 */
package com.velreren.video.player.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.ISdkError;
import com.velreren.video.player.lib.utils.MyLogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * UniPlayer either sends messages to this handler's looper or calls handleMessage directly on the
 * thread that reported the event, so handleMessage can run on either thread.
 */
class PlayerEventHandler extends Handler {

    /**
     * Used for listener references, dispatchers and the current and next video. All of these are
     * read when the message is handled, not when it is created, so a listener set after a message
     * was posted still receives it.
     */
    private final UniPlayer player;
    private WeakReference<UniPlayer> mPlayerRef;

    /**
     * Takes the player twice: strongly for field access and weakly for the callback argument.
     * UniPlayer passes itself for both, so both refer to the same object.
     */
    public PlayerEventHandler(UniPlayer aPlayer, UniPlayer uniPlayer, Looper looper) {
        super(looper);
        player = aPlayer;
        mPlayerRef = new WeakReference<UniPlayer>(uniPlayer);
    }

    public void handleMessage(Message msg) {
        // Every message is logged with its code and payload before dispatch, on whichever thread
        // runs it.
        MyLogUtils.d(player.TAG, "msg.what=" + msg.what + ", msg.obj=" + msg.obj);
        // Listener references are read once per message. A reference whose referent was collected
        // yields null, and the event is then dropped exactly as if no listener had been set.
        IMediaPlayer.OnBufferChangedListener mOnBufferChangedListener = null;
        if (player.mOnBufferChangedListenerRef != null) {
            mOnBufferChangedListener = player.mOnBufferChangedListenerRef.get();
        }

        IMediaPlayer.OnPreviewInfoListener mOnPreviewInfoListener = null;
        if (player.mOnPreviewInfoListenerRef != null) {
            mOnPreviewInfoListener = player.mOnPreviewInfoListenerRef.get();
        }

        IMediaPlayer.OnBitStreamChangedListener mOnBitStreamChangedListener = null;
        if (player.mOnBitStreamChangedListenerRef != null) {
            mOnBitStreamChangedListener = player.mOnBitStreamChangedListenerRef.get();
        }

        IMediaPlayer.OnSeekChangedListener mOnSeekChangedListener = null;
        if (player.mOnSeekChangedListenerRef != null) {
            mOnSeekChangedListener = player.mOnSeekChangedListenerRef.get();
        }

        IMediaPlayer.OnPlayNextListener mOnPlayNextListener = null;
        if (player.mOnPlayNextListenerRef != null) {
            mOnPlayNextListener = player.mOnPlayNextListenerRef.get();
        }

        IUniPlayer.OnVideoStartRenderingListener mOnVideoStartRenderingListener = null;
        if (player.mOnVideoStartRenderingListenerRef != null) {
            mOnVideoStartRenderingListener = player.mOnVideoStartRenderingListenerRef.get();
        }

        IMediaPlayer.OnBitStreamInfoListener mOnBitStreamInfoListener = null;
        if (player.mOnBitStreamInfoListenerRef != null) {
            mOnBitStreamInfoListener = player.mOnBitStreamInfoListenerRef.get();
        }

        IMediaPlayer.OnHeaderTailerInfoListener mOnHeaderTailerInfoListener = null;
        if (player.mOnHeaderTailerInfoListenerRef != null) {
            mOnHeaderTailerInfoListener = player.mOnHeaderTailerInfoListenerRef.get();
        }

        IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = null;
        if (player.mOnSeekCompleteListenerRef != null) {
        	mOnSeekCompleteListener = player.mOnSeekCompleteListenerRef.get();
        }

        boolean fromAd;
        switch (msg.what) {
		case 101:
            // 视频开始加载之前通知事件
            if (player.mOnStateChangedListenerDispatcher != null) {
                player.mOnStateChangedListenerDispatcher.onPreparing(mPlayerRef.get(), player.mCurrentVideo);
            }
            break;
        case 102:
            // 视频加载完成通知事件
            if (player.mOnStateChangedListenerDispatcher != null) {
                player.mOnStateChangedListenerDispatcher.onPrepared(mPlayerRef.get(), player.mCurrentVideo);
            }
            break;
        case 103:
            // 广告开始播放通知事件
            fromAd = msg.arg1 != 0;
            if (player.mOnStateChangedListenerDispatcher != null) {
                player.mOnStateChangedListenerDispatcher.onAdStarted(mPlayerRef.get(), player.mCurrentVideo, fromAd);
            }
            break;
        case 104:
            // 广告结束播放通知事件
            if (player.mOnStateChangedListenerDispatcher != null) {
                player.mOnStateChangedListenerDispatcher.onAdEnd(mPlayerRef.get(), player.mCurrentVideo);
            }
            break;
        case 105:
            // 中插广开始播放通知事件
            if (player.mOnStateChangedListenerDispatcher != null) {
                player.mOnStateChangedListenerDispatcher.onMiddleAdStarted(mPlayerRef.get(), player.mCurrentVideo);
            }
            break;
        case 106:
            // 中插广告结束播放通知事件
            if (player.mOnStateChangedListenerDispatcher != null) {
                player.mOnStateChangedListenerDispatcher.onMiddleAdEnd(mPlayerRef.get(), player.mCurrentVideo);
            }
            break;
        case 107:
            // 开始播放通知事件
            boolean first = msg.arg1 != 0;
            if (player.mOnStateChangedListenerDispatcher != null) {
                player.mOnStateChangedListenerDispatcher.onStarted(mPlayerRef.get(), player.mCurrentVideo, first);
            }
            break;
        case 108:
            // 暂停通知事件
            if (player.mOnStateChangedListenerDispatcher != null) {
                player.mOnStateChangedListenerDispatcher.onPaused(mPlayerRef.get(), player.mCurrentVideo);
            }
            break;
        case 109:
            // 视频播放结束通知事件
            if (player.mOnStateChangedListenerDispatcher != null) {
                // Completion is reported for the video that just finished. Only after that, and
                // inside the same dispatcher check, does mCurrentVideo advance to mNextVideo.
                // mNextVideo is left set here, whereas the play-next case clears it.
                player.mOnStateChangedListenerDispatcher.onCompleted(mPlayerRef.get(), player.mCurrentVideo);
                if (player.mNextVideo != null) {
                    player.mCurrentVideo = player.mNextVideo;
                }
            }
            break;
        case 110:
            // 播放停止之前通知事件
            if (player.mOnStateChangedListenerDispatcher != null) {
                player.mOnStateChangedListenerDispatcher.onStopping(mPlayerRef.get(), player.mCurrentVideo);
            }
            break;
        case 111:
            // 播放停止通知事件
            if (player.mOnStateChangedListenerDispatcher != null) {
                player.mOnStateChangedListenerDispatcher.onStopped(mPlayerRef.get(), player.mCurrentVideo);
            }

            break;
        case 112: {
            // 播放失败通知事件
            ISdkError error = null;
            // A payload that is not an ISdkError, including null, is ignored and no onError is
            // sent.
            if (msg.obj instanceof ISdkError) {
                error = (ISdkError) msg.obj;
                if (player.mOnStateChangedListenerDispatcher != null) {
                    player.mOnStateChangedListenerDispatcher.onError(mPlayerRef.get(), player.mCurrentVideo, error);
                }
            }
            break;
        }
        case 201: {
            // 码流列表信息改变通知事件
            if (msg.obj instanceof ArrayList) {
                ArrayList<BitStream> streams = (ArrayList<BitStream>) msg.obj;
                if (mOnBitStreamInfoListener != null) {
                    mOnBitStreamInfoListener.onBitStreamListUpdate(mPlayerRef.get(),
                            player.mCurrentVideo, streams);
                }
            }
            break;
        }
        case 202: {
            // 选择当前码流通知事件
            if (msg.obj instanceof BitStream) {
                BitStream stream = (BitStream) msg.obj;
                if (mOnBitStreamInfoListener != null) {
                    mOnBitStreamInfoListener.onBitStreamSelected(mPlayerRef.get(),
                            player.mCurrentVideo, stream);
                }
            }
            break;
        }
        case 301: {
            // 获取头尾数据通知事件
            int headSeconds = msg.arg1;
            int tailSeconds = msg.arg2;
            if (mOnHeaderTailerInfoListener != null) {
                mOnHeaderTailerInfoListener.onHeaderTailerInfoReady(mPlayerRef.get(),
                        player.mCurrentVideo, headSeconds, tailSeconds);
            }
            break;
        }
        case 401: {
            // 视频显示大小变化通知事件
            int w = msg.arg1;
            int h = msg.arg2;
            if (player.mOnVideoSizeChangedListenerDispatcher != null) {
                player.mOnVideoSizeChangedListenerDispatcher.onVideoSizeChanged(mPlayerRef.get(),
                        player.mCurrentVideo, w, h);
            }
            break;
        }
        case 501: {
        	// Seek操作完成通知事件
        	if (mOnSeekCompleteListener != null) {
        		mOnSeekCompleteListener.onSeekCompleted(mPlayerRef.get(),
        				player.mCurrentVideo);
        	}
        	break;
        }
        case 601: {
            // 视频片花段信息显示事件
            int durationSecs = msg.arg1;
            int offsetSecs = msg.arg2;
            // The argument order changes here: onPreviewInfoReady receives the offset from arg2
            // before the duration from arg1. For example, arg1=30 and arg2=120 arrive as offset
            // 120 and duration 30.
            if (mOnPreviewInfoListener != null) {
                mOnPreviewInfoListener.onPreviewInfoReady(mPlayerRef.get(),
                        player.mCurrentVideo, offsetSecs, durationSecs);
            }
            break;
        }
        case 701:
            // 开始缓冲通知事件
            if (mOnBufferChangedListener != null) {
                mOnBufferChangedListener.onBufferStart(mPlayerRef.get(), player.mCurrentVideo);
            }
            break;
        case 702:
            // 缓冲结束通知事件
            if (mOnBufferChangedListener != null) {
                mOnBufferChangedListener.onBufferEnd(mPlayerRef.get(), player.mCurrentVideo);
            }
            break;
        case 801: {
            // 播放器信息通知事件
            int what = msg.arg1;
            Object data = msg.obj;
            if (player.mOnInfoListenerDispatcher != null) {
                player.mOnInfoListenerDispatcher.onInfo(mPlayerRef.get(), player.mCurrentVideo, what, data);
            }
            break;
        }
        case 901: {
            // 视频码流切换开始通知事件
            ArrayList<BitStream> array = (ArrayList<BitStream>) msg.obj;
            BitStream streamFrom = array.get(0);
            BitStream streamTo = array.get(1);
            if (mOnBitStreamChangedListener != null) {
                mOnBitStreamChangedListener.OnBitStreamChanging(mPlayerRef.get(),
                        player.mCurrentVideo, streamFrom, streamTo);
            }
            break;
        }
        case 902: {
            // 视频码流切换完成通知事件
            BitStream stream = (BitStream) msg.obj;
            if (mOnBitStreamChangedListener != null) {
                mOnBitStreamChangedListener.OnBitStreamChanged(mPlayerRef.get(),
                        player.mCurrentVideo, stream);
            }
            break;
        }
        case 1001: {
            // 广告信息通知事件
            int playingAdType = msg.arg1;
            Object data = msg.obj;
            if (player.mOnAdInfoListenerDispatcher != null) {
                player.mOnAdInfoListenerDispatcher.onAdInfo(mPlayerRef.get(), playingAdType, data);
            }
            break;
        }
        case 1101: {
            // Seek开始通知事件
            int timeMsec = msg.arg1;
            if (mOnSeekChangedListener != null) {
                mOnSeekChangedListener.onSeekStarted(mPlayerRef.get(), player.mCurrentVideo, timeMsec);
            }
            break;
        }
        case 1102: {
            // Seek结束通知事件
            int timeMsec = msg.arg1;
            if (mOnSeekChangedListener != null) {
                mOnSeekChangedListener.onSeekEnded(mPlayerRef.get(), player.mCurrentVideo, timeMsec);
            }
            break;
        }
        case 1201: {
            // 视频切换准备完成
            player.mCurrentVideo = player.mNextVideo;
            player.mNextVideo = null;

            if (mOnPlayNextListener != null) {
                mOnPlayNextListener.onPlayNext(mPlayerRef.get(), player.mCurrentVideo);
            }
            break;
        }
        case 1301:
            // 视频显示真正开始通知事件
            if (mOnVideoStartRenderingListener != null) {
                mOnVideoStartRenderingListener.onVideoStartRendering(mPlayerRef.get(),
                        player.mCurrentVideo);
            }
            break;
        default:
            break;
        }// end switch
    }
};
