/*
 * Wraps an SdkMediaPlayer behind the IUniPlayer interface and attaches a surface view and an ad
 * view to it. Player events arrive through mPlayerCallback, are packed into Messages and run by
 * PlayerEventHandler, either immediately or posted to the handler's looper; that handler reads
 * this class's listener references, dispatchers and video fields. setDisplay creates the ad
 * overlay, ad countdown controller, overlay ad manager and surface hookups, and registers the
 * internal listeners on the dispatchers. Most control and query methods simply forward to mPlayer
 * when it exists. release detaches the views and releases the controllers and player once, then
 * nulls the shared fields.
 */
package com.velreren.video.player.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IAdController;
import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.IQiyiAdController;
import com.velreren.sdk.player.IVideoOverlay;
import com.velreren.sdk.player.Log;
import com.velreren.sdk.player.ScreenMode;
import com.velreren.sdk.player.VideoSurfaceView;
import com.velreren.video.player.ads.IAdProfile;
import com.velreren.video.player.app.AdCountDownController;
import com.velreren.video.player.app.OverlayAdManager;
import com.velreren.video.player.lib.utils.MyLogUtils;
import com.velreren.video.player.ui.IQiyiAdOverlay;
import com.velreren.video.player.ui.OnAdStateChangeListener;
import com.velreren.video.player.ui.QiyiAdView;
import com.velreren.video.player.ui.ad.WebViewParams;
import com.velreren.video.player.uniplayersdk.InvokeParameter;
import com.velreren.video.player.uniplayersdk.SdkMediaPlayer;
import com.velreren.video.plugin.PluginProvider;
import com.velreren.video.utils.ThreadUtils;

import java.lang.ref.WeakReference;

/**
 * IUniPlayer包装类
 */
public class UniPlayer implements IUniPlayer {
    /**
     * Info code handled by mInnerOnInfoListener: an onInfo event with this value makes
     * resetSurface hide and re-show the surface view on the main thread.
     */
    public static final int CMD_RESET_SURFACE = 10;
    /**
     * Bundle key under which notifyEvent stores the SDK media context with each Message.
     */
    private static final String KEY_MEDIA = "MEDIA_OBJECT";

    /**
     * The tag is made per instance by appending Object.hashCode in hex, so log lines from two
     * players can be told apart.
     */
    final String TAG = "UniPlayer@" + Integer.toHexString(super.hashCode());

    //当前播放的视频信息
    IMedia mCurrentVideo;
    //下一个视频信息
    IMedia mNextVideo;

    /**
     * Source of the fixed-size type used by setFixedSize; it is also handed to the ad view.
     * release sets it to null.
     */
    private IPlayerProfile mProfile;

    /**
     * 广告控制器
     */
    private IQiyiAdOverlay mAdOverlay;

    /**
     * 视频控制元素
     */
    IVideoOverlay mVideoOverlay;

    /**
     * Created in setDisplay and registered for ad-state, state and ad-info events; release
     * releases it and sets it to null.
     */
    private OverlayAdManager mOverlayAdManager;

    /**
     * 广告块数据
     */
    private IAdProfile mAdProfile;

    /**
     * 广告倒计时控制类
     */
    private AdCountDownController mAdCountDownController;

    /**
     * Player信息回调接口
     */
    private WeakReference<IMediaPlayer.OnInfoListener> mOnInfoListenerRef;

    /**
     * Player状态回调接口
     */
    private WeakReference<IMediaPlayer.OnStateChangedListener> mOnStateChangedListenerRef;

    /**
     * Player视频显示相关信息回调接口
     */
    private WeakReference<IMediaPlayer.OnVideoSizeChangedListener> mOnVideoSizeChangedListenerRef;

    /**
     * Player广告信息回调接口
     */
    private WeakReference<OnAdInfoListener> mOnAdInfoListenerRef;

    /**
     * Player视频缓冲状态回调接口
     */
    WeakReference<IMediaPlayer.OnBufferChangedListener> mOnBufferChangedListenerRef;

    /**
     * Player视频信息变更通知回调接口
     */
    WeakReference<IMediaPlayer.OnBitStreamInfoListener> mOnBitStreamInfoListenerRef;

    /**
     * Player头尾信息变更通知回调接口
     */
    WeakReference<IMediaPlayer.OnHeaderTailerInfoListener> mOnHeaderTailerInfoListenerRef;

    /**
     * Player视频片段信息回调接口
     */
    WeakReference<IMediaPlayer.OnPreviewInfoListener> mOnPreviewInfoListenerRef;

    /**
     * Player码流切换通知回调接口
     */
    WeakReference<IMediaPlayer.OnBitStreamChangedListener> mOnBitStreamChangedListenerRef;

    /**
     * Player快进、快退通知接口
     */
    WeakReference<IMediaPlayer.OnSeekChangedListener> mOnSeekChangedListenerRef;

    /**
     * Player平滑切片视频切换通知接口
     */
    WeakReference<IMediaPlayer.OnPlayNextListener> mOnPlayNextListenerRef;

    /**
     * Player播放真正开始通知接口
     */
    WeakReference<OnVideoStartRenderingListener> mOnVideoStartRenderingListenerRef;

    /**
     * Seek完成通知接口
     */
    WeakReference<IMediaPlayer.OnSeekCompleteListener> mOnSeekCompleteListenerRef;

    /**
     * 主线程Handler，用于在UI线程执行显示兼容代码
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * When true, events reported off the UI thread are sent to mEventHandler's looper instead of
     * being run on the reporting thread.
     */
    private boolean mDispatchEventInMainThread = true;

    // 是否已经调用了release()方法
    private boolean mHasReleased = false;

    /**
     * 播放器事件分发Handler
     */
    PlayerEventHandler mEventHandler;

    /**
     * Returns true to post the message and false to run handleMessage on the current thread. It
     * returns false on the UI thread and for events chosen by forceHandleMessageSync; otherwise
     * the flag decides. Posting targets mEventHandler's looper, which is the constructing thread's
     * looper, so posted events reach the main thread only if the player was built there.
     */
    final boolean shouldPostMesageMainThread(Message msg) {
        if (ThreadUtils.isUIThread()) {
            return false;
        }
        if (forceHandleMessageSync(msg)) {
            return false;
        }

        return mDispatchEventInMainThread;
    }

    /**
     *  定义一些不推荐在子线程中处理的消息
     */
    private boolean forceHandleMessageSync(Message msg) {
        // 视频显示真正开始通知事件
        if (msg.what == 1301) {
            // The start-of-rendering event is always handled on the reporting thread and is never
            // queued.
            return true;
        }
        return false;
    }

    /**
     * 每一个IUniPlayer对应一个播放器
     */
    private SdkMediaPlayer mPlayer;
    /**
     * 用于则绕播放器显示效果兼容的代码
     */
    private Runnable mSurfaceWorkaroundRunnable;

    /**
     * Builds the ad view and inserts it into the surface view's parent at index 1, filling the
     * parent, so it is drawn after the child at index 0 and before any later children. The surface
     * view must already have a ViewGroup parent. mProfile and mAdProfile are passed in as they
     * stand, so they should already be set, which the constructor does.
     */
    private IQiyiAdOverlay createAdOverlay(Context context, IVideoOverlay videoOverlay,
            ScreenMode fullScreenMode, float videoRatio) {
        ViewGroup parent = (ViewGroup) videoOverlay.getVideoSurfaceView().getParent();
        QiyiAdView adOverlay = new QiyiAdView(mProfile, mAdProfile,
                parent, context, fullScreenMode, videoRatio);
        parent.addView(adOverlay, 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return adOverlay;
    }

    /**
     * 构造函数
     */
    public UniPlayer(Context context, IAdProfile adProfile, IPlayerProfile profile) {
        mAdProfile = adProfile;
        mProfile = profile;

        // Field initializers run before the constructor body, so mPlayerCallback already exists
        // here. Any event reported before mEventHandler is assigned below is dropped by the null
        // check in notifyEvent.
        mPlayer = new SdkMediaPlayer(mPlayerCallback);

        Looper looper;
        // Prefers the constructing thread's looper, so posted events run on that thread. A thread
        // without a looper falls back to the main looper, and if neither exists there is no
        // handler and notifyEvent drops every event.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new PlayerEventHandler(this, this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new PlayerEventHandler(this, this, looper);
        } else {
            mEventHandler = null;
        }

        // 设定用于则绕播放器显示效果兼容的代码
        mSurfaceWorkaroundRunnable = new Runnable() {
            // Runs on whichever thread calls it. It is synchronized on the runnable itself so that
            // notifyAll can wake a thread waiting in resetSurface, which holds the same monitor.
            // notifyAll is reached even when no overlay is set, so a waiting thread is released in
            // that case too.
            public synchronized void run() {
                MyLogUtils.d(TAG, "mSurfaceWorkaroundRunnable()");
                if (mVideoOverlay != null) {
                    final SurfaceView surfaceView = mVideoOverlay.getVideoSurfaceView();
                    MyLogUtils.d(TAG, "mSurfaceWorkaroundRunnable: setVisibility(8)");
                    surfaceView.setVisibility(View.GONE);
                    MyLogUtils.d(TAG, "mSurfaceWorkaroundRunnable: setVisibility(0)");
                    surfaceView.setVisibility(View.VISIBLE);
                }
                notifyAll();
            }
        };
    }

    /**
     * 播放器事件回调，封装为Message交给mEventHandler处理
     */
    SdkMediaPlayer.PlayerCallback mPlayerCallback = new SdkMediaPlayer.PlayerCallback() {

        @Override
        public void notifyEvent(long mediaContext, int what, int arg1, int arg2, Object obj) {
            // Each SDK event becomes a Message with what, arg1, arg2 and obj unchanged, plus the
            // media context in a Bundle under KEY_MEDIA. shouldPostMesageMainThread then decides
            // whether the message is sent to the looper or handled inline.
            if (mEventHandler != null) {
                Message m = mEventHandler.obtainMessage(what, arg1, arg2, obj);
                Bundle bundle = new Bundle();
                bundle.putLong(KEY_MEDIA, mediaContext);
                m.setData(bundle);
                if (shouldPostMesageMainThread(m)) {
                    mEventHandler.sendMessage(m);
                } else {
                    mEventHandler.handleMessage(m);
                }
            }
        }
    };

    /**
     * 增加广告状态监听接口
     */
    private boolean addOnAdStateChangeListener(OnAdStateChangeListener listener) {
        return mOnAdStateChangeListenerDispatcher.addListener(listener);
    }

    /**
     * 移除广告状态监听接口
     */
    private boolean removeOnAdStateChangeListener(OnAdStateChangeListener listener) {
        return mOnAdStateChangeListenerDispatcher.removeListener(listener);
    }

    /**
     * 增加广告信息监听接口
     */
    private boolean addOnAdInfoListener(OnAdInfoListener listener) {
        return mOnAdInfoListenerDispatcher.addListener(listener);
    }

    /**
     * 移除广告信息监听接口
     */
    private boolean removeOnAdInfoListener(OnAdInfoListener listener) {
        return mOnAdInfoListenerDispatcher.removeListener(listener);
    }

    /**
     * 增加播放器信息监听接口
     */
    private boolean addOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        return mOnInfoListenerDispatcher.addListener(listener);
    }

    /**
     * 删除播放器信息监听接口
     */
    private boolean removeOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        return mOnInfoListenerDispatcher.removeListener(listener);
    }

    /**
     * 增加播放器状态监听接口
     */
    private boolean addOnStateChangedListener(IMediaPlayer.OnStateChangedListener listener) {
        return mOnStateChangedListenerDispatcher.addListener(listener);
    }

    /**
     * 删除播放器状态监听接口
     */
    private boolean removeOnStateChangedListener(IMediaPlayer.OnStateChangedListener listener) {
        return mOnStateChangedListenerDispatcher.removeListener(listener);
    }

    /**
     * 增加播放器Video大小改变监听接口
     */
    private boolean addOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        return mOnVideoSizeChangedListenerDispatcher.addListener(listener);
    }

    /**
     * 删除播放器Video大小改变监听接口
     */
    private boolean removeOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        return mOnVideoSizeChangedListenerDispatcher.removeListener(listener);
    }

    /**
     * IPlayer广告状态回调接口分发
     */
    private OnAdStateChangeListenerDispatcher mOnAdStateChangeListenerDispatcher = new OnAdStateChangeListenerDispatcher();

    /**
     * IPlayer广告信息回调接口
     */
    OnAdInfoListenerDispatcher mOnAdInfoListenerDispatcher = new OnAdInfoListenerDispatcher();

    /**
     * IPlayer信息回调接口
     */
    OnInfoListenerDispatcher mOnInfoListenerDispatcher = new OnInfoListenerDispatcher();

    /**
     * IPlayer状态变化回调接口
     */
    OnStateChangedListenerDispatcher mOnStateChangedListenerDispatcher = new OnStateChangedListenerDispatcher();

    /**
     * IPlayer视频大小改变回调接口
     */
    OnVideoSizeChangedListenerDispatcher mOnVideoSizeChangedListenerDispatcher = new OnVideoSizeChangedListenerDispatcher();

    /**
     * 用于调整播放器显示画面的大小
     */
    private IMediaPlayer.OnVideoSizeChangedListener mInnerOnVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, IMedia currVideo, int width, int height) {
            Log.d(TAG, "onVideoSizeChanged(" + width + "/" + height + ")");
            // Every reported size goes to setFixedSize, which applies its own checks by profile
            // type. Only a positive width and height reach setVideoSize, so a 0x0 report leaves
            // the view's video size unchanged.
            setFixedSize(width, height);
            if (mVideoOverlay != null && width > 0 && height > 0) {
                VideoSurfaceView surfaceView = mVideoOverlay.getVideoSurfaceView();
                if (surfaceView != null) {
                    surfaceView.setVideoSize(width, height);
                }
            }
        }
    };

    /**
     * Picks the SurfaceHolder buffer size from the profile's type. Type 100 uses the view's
     * current pixel size and type 101 the video size, each only when both sides are positive. Any
     * other type, including 0 when no profile is set, passes w and h through unchecked. Example:
     * type 101 with 1920x1080 fixes the buffer at 1920x1080, while type 100 on a 1280x720 view
     * fixes it at 1280x720 whatever the video size.
     */
    final void setFixedSize(int w, int h) {
        MyLogUtils.d(TAG, "setFixedSize(w/h:" + w + ", " + h + ")");
        int type = 0;
        VideoSurfaceView surfaceView = null;
        if (mVideoOverlay != null) {
            surfaceView = mVideoOverlay.getVideoSurfaceView();
        }
        if (surfaceView != null) {
            if (mProfile != null) type = mProfile.getFixedSizeTypeForSurfaceHolder();

            MyLogUtils.d(TAG, "setFixedSize: fixSizeType = " + type);
            int curWidth = surfaceView.getWidth();
            int curHeight = surfaceView.getHeight();
            switch (type) {
            case 100:
                // 按当前View的大小设置
                if (curWidth > 0 && curHeight > 0) {
                    surfaceView.getHolder().setFixedSize(curWidth, curHeight);
                }
                break;
            case 101:
                // 按视频的大小设置
                if (w > 0 && h > 0) {
                    surfaceView.getHolder().setFixedSize(w, h);
                }
                break;
            default:
                surfaceView.getHolder().setFixedSize(w, h);
            }
        }
    }

    /**
     * 播放器信息回调接口
     */
    private IMediaPlayer.OnInfoListener mInnerOnInfoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public void onInfo(IMediaPlayer mp, IMedia currVideo, int what, Object data) {
            Log.d(TAG, "onInfo(what=" + what + ")");
            // Only CMD_RESET_SURFACE triggers any work; all other info codes are just logged.
            if (what == CMD_RESET_SURFACE) {
                resetSurface();
            }
        }
    };

    /**
     * 用于则绕播放器显示效果兼容的代码
     */
    final void resetSurface() {
        // Blocks the calling thread until the main thread has run mSurfaceWorkaroundRunnable; on
        // the UI thread it runs the runnable directly instead.
        MyLogUtils.d(TAG, ">> resetSurface()");
        /**
         * 执行前面设定用于则绕播放器显示效果兼容的代码
         * 如果当前线程为UI线程直接执行，否则发送信息到到UI线程执行并等待执行完成
         */
        if (ThreadUtils.isUIThread()) {
            mSurfaceWorkaroundRunnable.run();
        } else {
            // The monitor is taken before posting. The runnable, synchronized on the same object,
            // therefore cannot reach notifyAll until wait releases the monitor, so the wakeup
            // cannot be missed. If the thread is interrupted, the wait ends and the method
            // returns, possibly before the runnable has run.
            synchronized (mSurfaceWorkaroundRunnable) {
                mMainHandler.post(mSurfaceWorkaroundRunnable);
                try {
                    mSurfaceWorkaroundRunnable.wait();
                } catch (InterruptedException e) {
                    MyLogUtils.d(TAG, "restSurfaceIfNeeded: exception during wait (for surface workaround):", e);
                }
            }
        }
        MyLogUtils.d(TAG, "<< resetSurface()");
    }

    /**
     * 广告状态监听器
     */
    private OnAdStateChangeListener mInnerOnAdStateChangeListener = new OnAdStateChangeListener() {

        @Override
        public void onObjLoading(int objType, int contentType, String contentId) {
        }

        @Override
        public void onObjLoaded(int objType, int contentType, String contentId) {
        }

        @Override
        public void onClickThroughAdShow(int webType, int contentType, String url)
        {
            if (mOnAdInfoListenerDispatcher != null) {
                // 广告跳转页显示
                mOnAdInfoListenerDispatcher.onAdInfo(UniPlayer.this, 500, null);
            }
        }

        @Override
        public void onClickThroughAdHide(int webType, int contentType, String url,
                Bundle data) {
            // The hide event forwards the listener's Bundle as the info payload; the show and
            // tip-click events send null. All three pass UniPlayer.this as the player.
            if (mOnAdInfoListenerDispatcher != null) {
                // 广告跳转页隐藏
                mOnAdInfoListenerDispatcher.onAdInfo(UniPlayer.this, 501, data);
            }
        }

        @Override
        public void onAdTipClicked(int adTipClickType, int contentType, String clickUrl) {
            if (mOnAdInfoListenerDispatcher != null) {
                // 广告提示被点击
                mOnAdInfoListenerDispatcher.onAdInfo(UniPlayer.this, 502, null);
            }
        }

        @Override
        public void onAdSkip(int contentType, int contentId, String url) {
        }

        @Override
        public void onAdShow(int contentType, int contentId, String url) {
        }

        @Override
        public void onAdHide(int contentType, int contentId, String url) {
        }

        @Override
        public void onAdError(int contentType, int contentId, String url) {
        }
    };

    @Override
    public void setOnStateChangedListener(IMediaPlayer.OnStateChangedListener listener) {
        // A non-null listener is added to the dispatcher, so earlier listeners stay registered.
        // Null clears the caller listeners; the internal listeners added in setDisplay are
        // registered again. The video-size, info and ad-info setters do the same.
        if (listener != null) {
            mOnStateChangedListenerRef = new WeakReference<IMediaPlayer.OnStateChangedListener>(listener);
            mOnStateChangedListenerDispatcher.addListener(mOnStateChangedListenerRef.get());
        } else {
            mOnStateChangedListenerDispatcher.clear();
            // mAdCountDownController is non-null only after setDisplay, which creates
            // mOverlayAdManager at the same time. Checking one field is therefore enough to re-add
            // both.
            if (mAdCountDownController != null) {
                addOnStateChangedListener(mAdCountDownController);
                addOnStateChangedListener(mOverlayAdManager);
            }
        }
    }

    @Override
    public void setOnBitStreamInfoListener(IMediaPlayer.OnBitStreamInfoListener listener) {
        // Single-listener setters replace the previous reference, and passing null stores a
        // reference to null, which handleMessage treats as no listener. The reference is weak, so
        // a listener that the caller does not keep elsewhere can be collected and then stops
        // receiving events.
        mOnBitStreamInfoListenerRef = new WeakReference<IMediaPlayer.OnBitStreamInfoListener>(listener);
    }

    @Override
    public void setOnHeaderTailerInfoListener(IMediaPlayer.OnHeaderTailerInfoListener listener) {
        mOnHeaderTailerInfoListenerRef = new WeakReference<IMediaPlayer.OnHeaderTailerInfoListener>(
                listener);
    }

    @Override
    public void setOnBufferChangedListener(IMediaPlayer.OnBufferChangedListener listener) {
        mOnBufferChangedListenerRef = new WeakReference<IMediaPlayer.OnBufferChangedListener>(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        if (listener != null) {
            mOnVideoSizeChangedListenerRef = new WeakReference<IMediaPlayer.OnVideoSizeChangedListener>(
                    listener);
            mOnVideoSizeChangedListenerDispatcher.addListener(mOnVideoSizeChangedListenerRef
                    .get());
        } else {
            mOnVideoSizeChangedListenerDispatcher.clear();
            // The internal size listener is re-added only when a display is set, matching the
            // registration done in setDisplay.
            if (mVideoOverlay != null) {
                addOnVideoSizeChangedListener(mInnerOnVideoSizeChangedListener);
            }
        }
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
    	mOnSeekCompleteListenerRef = new WeakReference<IMediaPlayer.OnSeekCompleteListener>(listener);
    }

    @Override
    public void setOnPreviewInfoListener(IMediaPlayer.OnPreviewInfoListener listener) {
        mOnPreviewInfoListenerRef = new WeakReference<IMediaPlayer.OnPreviewInfoListener>(listener);
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        if (listener != null) {
            mOnInfoListenerRef = new WeakReference<IMediaPlayer.OnInfoListener>(listener);
            mOnInfoListenerDispatcher.addListener(mOnInfoListenerRef.get());
        } else {
            mOnInfoListenerDispatcher.clear();
            if (mVideoOverlay != null) {
                addOnInfoListener(mInnerOnInfoListener);
            }
        }
    }

    @Override
    public void setOnBitStreamChangedListener(IMediaPlayer.OnBitStreamChangedListener listener) {
        mOnBitStreamChangedListenerRef = new WeakReference<IMediaPlayer.OnBitStreamChangedListener>(
                listener);

    }

    @Override
    public void setOnSubtitleUpdateListener(IMediaPlayer.OnSubtitleUpdateListener listener) {
    }

    @Override
    public void setOnVideoStartRenderingListener(OnVideoStartRenderingListener listener) {
        mOnVideoStartRenderingListenerRef = new WeakReference<OnVideoStartRenderingListener>(
                listener);
    }

    @Override
    public void setOnAdInfoListener(OnAdInfoListener listener) {
        if (listener != null) {
            mOnAdInfoListenerRef = new WeakReference<OnAdInfoListener>(listener);
            mOnAdInfoListenerDispatcher.addListener(mOnAdInfoListenerRef.get());
        } else {
            mOnAdInfoListenerDispatcher.clear();
            if (mAdCountDownController != null) {
                // Re-adds the two internal ad-info listeners only after setDisplay has created
                // them.
                addOnAdInfoListener(mOverlayAdManager);
                addOnAdInfoListener(mAdCountDownController);
            }
        }
    }

    @Override
    public void setVideo(IMedia video) {
        // The current video is recorded even without a player; the media context returned by the
        // SDK is only logged.
        mCurrentVideo = video;

        if (mPlayer != null) {
        	long content = mPlayer.setVideo(video);
            MyLogUtils.d(TAG, "setVideo (mediaContext=" + content + ", currentVideo=" + video);
        }
    }

    @Override
    public void setNextVideo(IMedia nextVideo) {
        // Kept for PlayerEventHandler, which makes it the current video on play-next and after
        // completion.
        mNextVideo = nextVideo;

        if (mPlayer != null) {
            long content = mPlayer.setNextVideo(nextVideo);
            MyLogUtils.d(TAG, "setNextVideo (mediaContext=" + content + ", nextVideo=" + nextVideo);
        }
    }

    @Override
    public void setOnSeekChangedListener(IMediaPlayer.OnSeekChangedListener listener) {
        mOnSeekChangedListenerRef = new WeakReference<IMediaPlayer.OnSeekChangedListener>(listener);
    }

    @Override
    public void setOnPlayNextListener(IMediaPlayer.OnPlayNextListener listener) {
        mOnPlayNextListenerRef = new WeakReference<IMediaPlayer.OnPlayNextListener>(listener);
    }

    @Override
    public void setDisplay(IVideoOverlay videoOverlay) {
        // Needs a non-null overlay whose surface view already has a ViewGroup parent, because
        // createAdOverlay adds the ad view to that parent.
        mVideoOverlay = videoOverlay;

        VideoSurfaceView surfaceView = videoOverlay.getVideoSurfaceView();
        surfaceView.getHolder().addCallback(mSHCallback);
        // The holder is handed to the player now as well as through the callback, so the player
        // has it without waiting for the next surfaceCreated.
        setSurfaceHolder(surfaceView.getHolder());
        // 此处创建QiyiAdView，并且进行add操作
        mAdOverlay = createAdOverlay(PluginProvider.instance().getContext(), videoOverlay,
                ScreenMode.FULLSCREEN, 1.0f);

        // Both controllers wrap the ad view just created, so mAdOverlay must be assigned before
        // them.
        mAdCountDownController = new AdCountDownController(videoOverlay, mAdOverlay);
        // 创建OverlayAdManager
        mOverlayAdManager = new OverlayAdManager(mAdOverlay);
        // 注册内部广告监听对象
        addOnAdStateChangeListener(mOverlayAdManager);
        // 注册内部UniPlayer监听对象
        addOnAdStateChangeListener(mInnerOnAdStateChangeListener);

        // 增加广告回调事件接口
        mAdOverlay.setAdStateChangeListener(mOnAdStateChangeListenerDispatcher);

        // 设置内部状态通知接口
        addOnStateChangedListener(mAdCountDownController);
        addOnStateChangedListener(mOverlayAdManager);

        // 设置内部广告信息通知接口
        addOnAdInfoListener(mOverlayAdManager);

        addOnAdInfoListener(mAdCountDownController);

        // 设置视频大小改变监听接口
        addOnVideoSizeChangedListener(mInnerOnVideoSizeChangedListener);
        // 设置内部视频播放信息变更接口
        addOnInfoListener(mInnerOnInfoListener);
    }

    @Override
    public IMedia getVideo() {
        return mCurrentVideo;
    }

    @Override
    public IMedia getNextVideo() {
        return mNextVideo;
    }

    /**
     * 视频显示区域变化通知函数
     */
    public void setDisplayRect(int[] location, int[] dimension) {
        if (mPlayer != null) {
            mPlayer.setDisplayRect(location, dimension);
        }
    }

    public void setSurface(Surface surface) {
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    /**
     * 每当Surface创建、变化、销毁的所做的处理，进行Player的SurfaceHolder通知
     */
    SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "surfaceDestroyed(" + holder + ")");
            // When the surface is destroyed the player's holder is cleared; surfaceCreated hands
            // the holder back.
            setSurfaceHolder(null);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.d(TAG, "surfaceCreated(" + holder + ")");
            setSurfaceHolder(holder);

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int i1, int i2) {
            Log.d(TAG, "surfaceChanged(" + holder + ", " + format + ", " + i1 + ", " + i2 + ")");
            // Reports the view's screen position and current size. For example, a 1280x720 view at
            // screen point (0,80) gives location {0,80} and dimension {1280,720}. The callback's
            // own format and size arguments are only logged.
            if (mVideoOverlay != null) {
                int[] location = new int[2];
                int[] dimension = { mVideoOverlay.getVideoSurfaceView().getWidth(),
                        mVideoOverlay.getVideoSurfaceView().getHeight() };
                mVideoOverlay.getVideoSurfaceView().getLocationOnScreen(location);
                setDisplayRect(location, dimension);
            }
        }
    };

    final void setSurfaceHolder(SurfaceHolder holder) {
        if (mPlayer != null) {
            mPlayer.setSurfaceHolder(holder);
        }
    }

    /**
     * Both ad-controller getters return the same ad view, which is null before setDisplay and
     * after release.
     */
    public IAdController getAdController() {
        return mAdOverlay;
    }

    @Override
    public IQiyiAdController getQiyiAdController() {
        return mAdOverlay;
    }

    @Override
    public void skipAd(int adType, int adId) {
        if (mPlayer != null) {
            mPlayer.skipAd(adType, adId);
        }
    }

    @Override
    public void prepareAsync() {
        if (mPlayer != null) {
            mPlayer.prepareAsync();
        }
    }

    @Override
    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void seekTo(int timeMsec) {
        if (mPlayer != null) {
            mPlayer.seekTo(timeMsec);
        }
    }

    @Override
    public void stop() {
        // Both videos are cleared before the player stops, so events reported during or after stop
        // carry a null current video.
        mCurrentVideo = null;
        mNextVideo = null;
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    @Override
    public void release() {
    	// The flag makes every call after the first do nothing.
    	if (!mHasReleased) {
	        mHasReleased = true;

	        // The ad manager, countdown controller, video overlay and ad overlay exist only if
	        // setDisplay has run earlier.
	        if (mOverlayAdManager != null) {
	            mOverlayAdManager.release();
	        }
	        if (mAdCountDownController != null) {
	            mAdCountDownController.release();
	        }

	        if (mVideoOverlay != null) {
	            mVideoOverlay.getVideoSurfaceView().getHolder().removeCallback(mSHCallback);
	            ViewGroup parent = (ViewGroup) mVideoOverlay.getVideoSurfaceView().getParent();
	            if (parent != null) {
	                // mAdOverlay is only ever assigned from createAdOverlay or set to null, so
	                // when a display is set it is a QiyiAdView.
	                parent.removeView((QiyiAdView) mAdOverlay);
	            }
	        }

	        if (mPlayer != null) {
	            // The SDK player is released after the views are detached. mPlayer itself is not
	            // set to null, so the forwarding methods below still call into it after release.
	            mPlayer.release();
	        }

	        // After this, getVideo, getNextVideo, getAdController and getAdProfile return null,
	        // and the overlay-dependent branches elsewhere are skipped.
	        mAdProfile = null;
	        mProfile = null;
	        mVideoOverlay = null;
	        mAdOverlay = null;
	        mOverlayAdManager = null;
	        mAdCountDownController = null;
	        mCurrentVideo = null;
	        mNextVideo = null;
    	}
    }

    @Override
    public int getCurrentPosition() {
        if (mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        // Without a player, the int queries return -1, getPlayerMode returns null, getPlayerType
        // returns 0 and the boolean queries return false.
        return -1;
    }

    @Override
    public int getDuration() {
        if (mPlayer != null) {
            return mPlayer.getDuration();
        }

        return -1;
    }

    @Override
    public int getCachePercent() {
        if (mPlayer != null) {
            return mPlayer.getCachePercent();
        }

        return -1;
    }

    @Override
    public String getPlayerMode() {
        if (mPlayer != null) {
            return mPlayer.getPlayerMode();
        }

        return null;
    }

    @Override
    public int getAdCountDownTime() {
        if (mPlayer != null) {
            return mPlayer.getAdCountDownTime();
        }

        return -1;
    }

    @Override
    public int getStoppedPosition() {
        if (mPlayer != null) {
            return mPlayer.getStoppedPosition();
        }

        return -1;
    }

    @Override
    public void switchBitStream(BitStream stream) {
        if (mPlayer != null) {
            mPlayer.switchBitStream(stream);
        }
    }

    @Override
    public void setVideoRatio(int videoRatio) {
        // The ratio goes to the surface view when a display is set, and to the player
        // independently of that.
        VideoSurfaceView surfaceView = null;
        if (mVideoOverlay != null) {
            surfaceView = mVideoOverlay.getVideoSurfaceView();
            if (surfaceView != null) {
                surfaceView.setVideoRatio(videoRatio);
            }
        }

        if (mPlayer != null) {
            mPlayer.setVideoRatio(videoRatio);
        }
    }

    /**
     * 设置穿透传递到播放器的指令和参数信息
     */
    @Override
    public void invokeOperation(int request, InvokeParameter operation) {
        if (mPlayer != null) {
            // The request code and parameters are passed through unchanged; this class does not
            // interpret them.
            mPlayer.invokeOperation(request, operation);
        }
    }

    @Override
    public void setWebViewParams(WebViewParams params) {
        // Has no effect before setDisplay or after release, when no ad view exists.
        if (mAdOverlay != null) {
            mAdOverlay.setWebViewParams(params);
        }
    }

	@Override
	public void setSkipHeadAndTail(boolean skip)
	{
        if (mPlayer != null)
        {
            mPlayer.setSkipHeadAndTail(skip);
        }

	}

    public void cancelBitStreamAutoDegrade() {
        if (mPlayer != null) {
            mPlayer.cancelBitStreamAutoDegrade();
        }
    }

    @Override
    public boolean isPlaying() {
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        }

        return false;
    }

    @Override
    public boolean isPaused() {
        if (mPlayer != null) {
            return mPlayer.isPaused();
        }

        return false;
    }

    @Override
    public boolean isAdPlaying() {
        if (mPlayer != null) {
            // Ad playing state is read from the SDK player, not from the ad view.
            return mPlayer.isAdPlaying();
        }

        return false;
    }

    @Override
    public boolean isInPlaybackState() {
        if (mPlayer != null) {
            return mPlayer.isInPlaybackState();
        }

        return false;
    }

    @Override
    public int getPlayerType() {
        if (mPlayer != null) {
            return mPlayer.getPlayerType();
        }

        return 0;
    }

	@Override
	public void sleep() {
		if (mPlayer != null)
			mPlayer.sleep();
	}

	@Override
	public void wakeUp() {
		if (mPlayer != null)
			mPlayer.wakeUp();
	}

	@Override
	public boolean isSleeping() {
		// Sleep state comes from the player; without a player the method reports not sleeping.
		if (mPlayer != null)
			return mPlayer.isSleeping();
		return false;
	}

	@Override
	public IAdProfile getAdProfile() {
		// Returns the ad profile given to the constructor, or null once release has run.
		return mAdProfile;
	}
}
