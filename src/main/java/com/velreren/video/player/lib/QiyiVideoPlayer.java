/*
 * Wraps a PlayerController behind the IQiyiVideoPlayer interface, so the host drives playback,
 * lifecycle and key input through one object while the controller does the work. The constructor
 * unpacks a QiyiVideoPlayerParams by numeric keys, sets SDK overrides for push sources, builds and
 * wires the controller, and then calls onResume once. Screen state is a pair of InnerScreenMode
 * objects, windowed and full screen; changeScreenMode swaps between them, hands the new layout
 * params to the host and tells the controller to change its play mode. Two inner listeners sit
 * between the controller and the host: one relays player state events outward and drops to
 * windowed mode when playback finishes, the other handles retry and finish from error dialogs.
 * release runs only once, and after it has run handleKeyEvent returns false for every key.
 */
package com.velreren.video.player.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.velreren.report.LogRecord;
import com.velreren.report.msghandler.MsgHanderEnum;
import com.velreren.sdk.event.OnSpecialEventListener;
import com.velreren.sdk.event.SpecialEvent;
import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.ErrorDialogListener;
import com.velreren.sdk.player.IEventInput;
import com.velreren.sdk.player.IMessageReminder;
import com.velreren.sdk.player.INetDiagnoseProvider;
import com.velreren.sdk.player.IOverrideableRunner;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.IProjectEventReporter;
import com.velreren.sdk.player.IQiyiAdController;
import com.velreren.sdk.player.IQiyiVideoPlayer;
import com.velreren.sdk.player.ISceneActionProvider;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.IVideoOverlay;
import com.velreren.sdk.player.OnCarouselProgramClickListener;
import com.velreren.sdk.player.OnErrorFinishedListener;
import com.velreren.sdk.player.OnHistoryRecorderListener;
import com.velreren.sdk.player.OnMultiScreenStateChangeListener;
import com.velreren.sdk.player.OnOutsideParamsChangeListener;
import com.velreren.sdk.player.OnPlayerStateChangedListener;
import com.velreren.sdk.player.OnReleaseListener;
import com.velreren.sdk.player.OnShowHintListener;
import com.velreren.sdk.player.OnStrategyBuyPreviewListener;
import com.velreren.sdk.player.OnUpdateLayoutListener;
import com.velreren.sdk.player.OverrideableBuilder;
import com.velreren.sdk.player.Overrideables;
import com.velreren.sdk.player.PlayParams;
import com.velreren.sdk.player.QiyiVideoPlayerParams;
import com.velreren.sdk.player.ScreenMode;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.data.IHistoryFetcher;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.player.error.IErrorStrategy;
import com.velreren.sdk.player.ui.IPlayerOverlay;
import com.velreren.sdk.utils.MyLogUtils;
import com.velreren.sdk.utils.QosLogUtils;
import com.velreren.sdk.utils.StringUtils;
import com.velreren.sdk.utils.performance.GlobalPerformanceTracker;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.video.player.lib.app.PlayerController;
import com.velreren.video.player.lib.app.PlayerController.OnChangeScreenModeListener;
import com.velreren.video.player.lib.utils.Utils;
import com.velreren.video.player.player.OverrideDeviceCheckParams;
import com.velreren.video.player.uniplayersdk.InvokeParameter;
import com.velreren.video.utils.INetWorkManager;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.NetWorkManager;

import java.util.List;

public class QiyiVideoPlayer implements IQiyiVideoPlayer {

    /**
     * The tag carries the identity hash in hex, so log lines from two player instances alive at
     * once can be told apart.
     */
    final String TAG = "Player/QiyiVideoPlayer@" + Integer.toHexString(hashCode());

    /**
     * Assigned only in initPlayerController, during construction; nearly every public method
     * forwards to it.
     */
    PlayerController mPlayerController = null;

    // 是否支持小窗口
    private boolean mSupportWindow = false;

    // 当前的界面模式
    private InnerScreenMode mCurrentScreenMode;

    // 小屏界面设置
    private InnerScreenMode mWindowedMode;

    // 全屏界面设置
    private InnerScreenMode mFullScreenMode;


    /**
     * 错误策略，通过参数设置
     */
    private IErrorStrategy mCurrentErrorStrategy;
    /**
     * Full-screen and windowed strategies, kept alongside mCurrentErrorStrategy; none of the three
     * may be null, because initPlayerController attaches the dialog listener to each before
     * handing them to the controller.
     */
    private IErrorStrategy mFullErrorStrategy;
    private IErrorStrategy mWindowErrorStrategy;

    /**
     * Fetched from the SDK manager after checkStrategyOverrides has run, then passed to the
     * controller.
     */
    private IPlayerProfile mPlayerProfile;

    /**
     * Guards registerNetStateChangedListener so the network manager is given a listener only once
     * per player.
     */
    private boolean mHasRegisterNetMonitor = false;
    /**
     * Set by the first release call; it makes release one-shot and makes handleKeyEvent return
     * false from then on.
     */
    private boolean mIsReleasePlayer = false;
    /**
     * Shared network manager instance; onResume asks it to check the network and
     * registerNetStateChangedListener adds a listener to it.
     */
    private NetWorkManager mNetworkManager = NetWorkManager.getInstance();
    private INetWorkManager.OnNetStateChangedListener mNetStateListener;
    /**
     * Host listener that mInnerPlayerStateListener and changeScreenMode forward to; it may be
     * null, and every use checks for that.
     */
    OnPlayerStateChangedListener mOuterVideoStateListener;
    /**
     * Read directly by the InnerScreenMode subclasses during apply; while it is null, mode
     * switches change no layout.
     */
    OnUpdateLayoutListener mUpdateLayoutListener = null;
    private OnReleaseListener mReleaseListener = null;

    Context mContext;
    private IHistoryFetcher mHistoryFetcher;
    private IEventInput mEventInput;
    private IMessageReminder mMessageReminder;
    private IProjectEventReporter mReporter;
    private IPlayerOverlay mOverlay;
    private OnHistoryRecorderListener mHistoryRecorderListener;
    private OnShowHintListener mShowHintListener;
    private INetDiagnoseProvider mNetDiagnoseProvider;
    private OnSpecialEventListener mSpecialEventListener;

    /**
     * Given this player and mContext when an error dialog reports that error handling has
     * finished.
     */
    OnErrorFinishedListener mErrorFinishListener;

    /**
     * Lets the controller ask for a mode change; the request goes through changeScreenMode, so the
     * same skip rules apply.
     */
    private OnChangeScreenModeListener mOnChangeScreenModeListener = new OnChangeScreenModeListener() {
        public void onChangeScreenMode(ScreenMode targetMode) {
            changeScreenMode(targetMode);
        }
    };


    public void setOnUpdateLayoutListener(OnUpdateLayoutListener updateLayoutListener) {
        mUpdateLayoutListener = updateLayoutListener;
    }

    public void setOnReleaseListener(OnReleaseListener releaseListener) {
        mReleaseListener = releaseListener;
    }

    /**
     * Told about new play params in switchPlaylist before the controller switches the list.
     */
    private OnOutsideParamsChangeListener mOnOutsideParamsChangeListener;

    /**
     * Constructor of the <code>QiyiVideoPlayer</code>.
     *
     * @param params the parameter for quick initialize
     */
    public QiyiVideoPlayer(QiyiVideoPlayerParams params) {
        // Paired with the END status sent from release and the FAIL status sent from the inner
        // onError callback.
        LogRecord.sendHostStatus(MsgHanderEnum.HOSTMODULE.PLAYER, MsgHanderEnum.HOSTSTATUS.START);
        MyLogUtils.d(TAG, "QiyiVideoPlayer.<init>: params=" + params);

        // Each numeric key is cast straight to the type it is read into, so a value of another
        // type throws ClassCastException here.
        Bundle playParams = (Bundle) params.get(1012);

        ScreenMode screenMode = (ScreenMode) params.get(1014);

        ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) params.get(1015);

        IHistoryFetcher historyFetcher = (IHistoryFetcher) params.get(1002);

        IEventInput eventInput = (IEventInput) params.get(1003);

        IMessageReminder msgReminder = (IMessageReminder) params.get(1004);

        IProjectEventReporter reporter = (IProjectEventReporter) params.get(1005);

        IPlayerOverlay playerOverlay = (IPlayerOverlay) params.get(1001);

        OnHistoryRecorderListener historyRecorderListener = (OnHistoryRecorderListener) params
                .get(1006);

        Context context = (Context) params.get(1000);

        OnPlayerStateChangedListener outerListener = (OnPlayerStateChangedListener) params
                .get(1013);

        IErrorStrategy errorStrategy = (IErrorStrategy) params.get(1008);
        IErrorStrategy fullScreenErrorStrategy = (IErrorStrategy) params
                .get(1009);
        IErrorStrategy windowErrorStrategy = (IErrorStrategy) params
                .get(1010);

        OnShowHintListener showHintListener = (OnShowHintListener) params.get(1007);

        INetDiagnoseProvider netDiagnoseProvider = (INetDiagnoseProvider) params.get(1011);

        OnErrorFinishedListener errorFinishListener = (OnErrorFinishedListener) params.get(1018);

        OnSpecialEventListener specialEventListener = (OnSpecialEventListener) params.get(1019);

        // These two values are unboxed at once, so both keys must hold non-null values or the
        // constructor throws NullPointerException.
        boolean isFullShown = (Boolean) params.get(1016);

        float screenScale = (Float) params.get(1017);

        SourceType sourceType;
        Object typeObj = playParams.get("videoType");
        if (typeObj == null) {
            sourceType = SourceType.COMMON;
        } else if (typeObj instanceof SourceType) {
            sourceType = (SourceType) typeObj;
        } else {
            sourceType = SourceType.getByInt((Integer) playParams.get("videoType"));
        }

        sourceType = SourceType.PUSH;

        // Screen modes and mSupportWindow are set up before the controller is built, because
        // initPlayerController passes that flag into the PlayerController constructor.
        setupScreenModes(screenMode, layoutParams);
        mHistoryFetcher = historyFetcher;
        mEventInput = eventInput;
        mMessageReminder = msgReminder;
        mReporter = reporter;
        mOverlay = playerOverlay;
        mHistoryRecorderListener = historyRecorderListener;
        mContext = context;
        mOuterVideoStateListener = outerListener;
        mCurrentErrorStrategy = errorStrategy;
        mFullErrorStrategy = fullScreenErrorStrategy;
        mWindowErrorStrategy = windowErrorStrategy;
        mShowHintListener = showHintListener;
        mNetDiagnoseProvider = netDiagnoseProvider;
        mErrorFinishListener = errorFinishListener;
        mSpecialEventListener = specialEventListener;
        // Runs before the controller exists; it only talks to the SDK manager and is skipped once
        // any player has already sent the parameters.
        updateDeviceCheckParams();

        // The handle returned by recordRoutineStart must be given back to recordRoutineEnd to time
        // the controller build.
        long hTrackTimeInitPlayerController = GlobalPerformanceTracker.instance().recordRoutineStart("PlayerController.<init>");
        initPlayerController(context, playParams, screenMode, isFullShown, screenScale);
        GlobalPerformanceTracker.instance().recordRoutineEnd("PlayerController.<init>", hTrackTimeInitPlayerController);

        // The constructor resumes the controller itself, so a newly built player is active without
        // waiting for a host onResume call.
        onResume();

        LogUtils.d(TAG, "<< QiyiVideoPlayer.<init>");
    }

    /**
     * Sends the API key and auth id to the SDK manager once across all players, tracked by the
     * static flag on UniPlayerSdkManager. Nothing is sent, and the flag stays false, while either
     * value is empty or still equals the placeholder "APIKEY" or "AUTHID", so each later player
     * checks again. Example: apiKey set but authId empty makes the condition false, and the next
     * constructor repeats the check.
     */
    private void updateDeviceCheckParams() {
        if (UniPlayerSdkManager.sHasUpdateDeviceCheckParams) {
            return;
        }

        String apiKey = TVApi.getTVApiProperty().getApiKey();
        String authId = TVApi.getTVApiProperty().getAuthId();
        if (!(StringUtils.isEmpty(apiKey)
                || StringUtils.equals(apiKey, "APIKEY")
                || StringUtils.isEmpty(authId)
                || StringUtils.equals(authId, "AUTHID"))) {

            OverrideDeviceCheckParams params = new OverrideDeviceCheckParams();
            params.setApiKey(apiKey);
            params.setAuthId(authId);
            InvokeParameter invokeParameter = params.toInvokeParameter();
            // The flag is set only after invokeParams returns, so if that call throws, the flag
            // remains false.
            UniPlayerSdkManager.getInstance().invokeParams(
                    6, invokeParameter);
            UniPlayerSdkManager.sHasUpdateDeviceCheckParams = true;
        }
    }

    /**
     * Initialize the player controller.
     *
     * @param context  the context.
     * @param bundle   the bundle containing parameters.
     * @param mode     the screen mode.
     * @param isFullShown   该播放器是否全屏显示
     * @param screenScale   播放器窗口占屏幕宽的比例
     */
    private void initPlayerController(final Context context, Bundle bundle, ScreenMode mode, boolean isFullShown, float screenScale) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">> initPlayerController");
        }

        // Overrides are placed on the SDK manager before the profile is fetched and before the
        // controller is built or starts loading.
        checkStrategyOverrides(bundle);

        mPlayerProfile = UniPlayerSdkManager.getInstance().getProfile();
        // mInnerPlayerStateListener is already set here even though its declaration sits lower in
        // the class, because instance field initializers run before the constructor body.
        mPlayerController = new PlayerController(context, bundle, mSupportWindow, mInnerPlayerStateListener, mode, screenScale,
                isFullShown, mShowHintListener, mHistoryFetcher, mPlayerProfile, mOverlay);

        // Every error strategy reports retry, finish and report clicks to the single
        // mRetryAndFinishListener.
        mCurrentErrorStrategy.setErrorDialogListener(mRetryAndFinishListener);
        mFullErrorStrategy.setErrorDialogListener(mRetryAndFinishListener);
        mWindowErrorStrategy.setErrorDialogListener(mRetryAndFinishListener);
        mPlayerController.setupErrorHelper(mCurrentErrorStrategy, mFullErrorStrategy, mWindowErrorStrategy, mNetDiagnoseProvider);

        mPlayerController.setKeyEventHelper(mEventInput);
        // 设置提醒
        mPlayerController.setMessageReminder(mMessageReminder);
        mPlayerController.setProjectReporter(mReporter);
        mPlayerController.setupTipManager();

        // 初始化播放器
        mPlayerController.setupPlayer(mode, mHistoryRecorderListener, mShowHintListener);

        // Install steps follow setupPlayer: first the player, then the ad controller with the same
        // mode and scale, then the dispatcher.
        mPlayerController.installPlayer();
        mPlayerController.initAdController(mode, screenScale);
        mPlayerController.installDispatcher();

        // Carousel, screen-mode and special-event listeners are all attached before startLoad
        // below.
        mPlayerController.setupCarouselListener();
        mPlayerController.setOnChangeScreenModeListener(mOnChangeScreenModeListener);
        mPlayerController.setSpecialEventListener(mSpecialEventListener);

        // Loading starts only after every helper and listener has been handed to the controller.
        mPlayerController.startLoad(bundle);

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "<< initPlayerController");
        }
    }

    /**
     * For a push source, replaces the SDK manager's overrides with three runners: the cookie from
     * push_auth_cookie, a login flag from Utils.isValidAuthCookie on that cookie, and a push flag
     * that is always true. For any other source it clears them, so overrides set for an earlier
     * push player on the shared manager do not apply to this one. The runners capture the final
     * cookie string and compute their values only when run; with no cookie, COOKIE yields null.
     */
    private void checkStrategyOverrides(Bundle bundle) {
        final String authCookieFromPush = bundle.getString("push_auth_cookie");
        boolean isPushSource = Utils.getSourceTypeFromBundle(bundle) == SourceType.PUSH;
        if (LogUtils.mIsDebug) {
            // Logs only whether a cookie is present, never its value.
            LogUtils.d(TAG, "checkStrategyOverrides: hasAuthCookieFromPush=" + (authCookieFromPush != null));
        }

        if (isPushSource) {
            OverrideableBuilder builder = new OverrideableBuilder();
            builder.append(Overrideables.COOKIE, new IOverrideableRunner() {
                @Override
                public Object onRun() {
                    return authCookieFromPush;
                }
            });

            builder.append(Overrideables.IS_LOGIN, new IOverrideableRunner() {
                @Override
                public Object onRun() {
                    return Utils.isValidAuthCookie(authCookieFromPush);
                }
            });

            builder.append(Overrideables.IS_PUSH_VIDEO, new IOverrideableRunner() {
                @Override
                public Object onRun() {
                    return true;
                }
            });

            UniPlayerSdkManager.getInstance().changeOverrides(builder);
        } else {
            UniPlayerSdkManager.getInstance().clearOverrides();
        }
    }

    /**
     * Chooses the starting mode from the requested one and builds its partner. A windowed start
     * keeps the given params for windowed mode and gives full screen fresh params of the same
     * class, MATCH_PARENT in both directions. A full-screen start makes both modes share the given
     * params object, and windowed mode is never reached because mSupportWindow is false.
     */
    private void setupScreenModes(ScreenMode mode, ViewGroup.LayoutParams params) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setupScreenModes: " + mode);
        }

        // Window support is fixed here from the starting mode and is not changed anywhere else in
        // the class.
        mSupportWindow = mode == ScreenMode.WINDOWED;

        if (mode == ScreenMode.WINDOWED) {
            mCurrentScreenMode = mWindowedMode = new WindowedMode(params);

            // A new params object of the same class as the windowed one, so full-screen sizing
            // never alters the params the caller passed in.
            ViewGroup.LayoutParams fullParams = Utils.createEmptyLayoutParamsWithSameType(params);
            fullParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            fullParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mFullScreenMode = new FullScreenMode(fullParams);
        } else {
            mCurrentScreenMode = mFullScreenMode = new FullScreenMode(params);
            mWindowedMode = new WindowedMode(params);
        }
    }

    /**
     * Does nothing when already in the target mode, or when windowed mode is requested without
     * window support. Otherwise it swaps mCurrentScreenMode before apply runs, then tells the host
     * listener. Example: a player started full screen is asked for WINDOWED; mSupportWindow is
     * false, so the call returns with no layout change and no callback.
     */
    public void changeScreenMode(ScreenMode targetMode) {
        QosLogUtils.d(TAG, "changeScreenMode: current=" + mCurrentScreenMode.getMode() + ", new=" + targetMode);

        if (mCurrentScreenMode.getMode() == targetMode
                || (targetMode == ScreenMode.WINDOWED && !mSupportWindow)) {
            //如果已处于目标模式，或切换为WINDOW模式但不支持WINDOW模式，则忽略本次切换请求
            return;
        }

        // Only FULLSCREEN maps to the full-screen object; after the checks above, any other target
        // maps to the windowed one.
        mCurrentScreenMode = targetMode == ScreenMode.FULLSCREEN ? mFullScreenMode : mWindowedMode;
        mCurrentScreenMode.apply(this);

        if (mOuterVideoStateListener != null) {
            mOuterVideoStateListener.onScreenModeSwitched(mCurrentScreenMode.getMode());
        }
    }

    /**
     * Finishes the host only when mContext is an Activity; with any other Context the call only
     * logs.
     */
    public void finish() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "finish");
        }
        LogRecord.d(TAG, "finish");

        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Marks the performance tracker with setFirstStarted(true) before the controller changes
     * video, as switchPlaylist also does.
     */
    public void switchVideo(IVideo video, String entrance) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "switchVideo:" + video);
        }
        LogRecord.d(TAG, "switchVideo:" + video);
        GlobalPerformanceTracker.instance().setFirstStarted(true);
        mPlayerController.changeVideo(video);
    }

    /**
     * The outside listener hears the new params before the controller switches playlist.
     */
    public void switchPlaylist(PlayParams playParams) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "switchPlaylist:" + playParams);
        }
        GlobalPerformanceTracker.instance().setFirstStarted(true);
        if (null != mOnOutsideParamsChangeListener) {
            mOnOutsideParamsChangeListener.onPlayParamsChange(playParams);
        }
        mPlayerController.switchPlayList(playParams);
    }

    public void showLoading() {
        mPlayerController.showLoading();
    }

    /**
     * Keys are handled only while the player is unreleased and the current mode's filter accepts
     * them, which windowed mode never does, so in windowed mode every key returns false. The
     * controller gets the first chance; if it declines, a window-capable player turns the first
     * BACK ACTION_DOWN into a switch to windowed mode and consumes it. Example: in full screen, a
     * BACK down with repeat 0 that the controller ignores switches to windowed and returns true;
     * the matching ACTION_UP then meets the windowed filter and returns false.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">> handleKeyEvent(" + event + "), mIsReleasePlayer = " + mIsReleasePlayer);
        }
        LogRecord.d(TAG, ">> handleKeyEvent(" + event + "), mIsReleasePlayer = " + mIsReleasePlayer);
        if (!mIsReleasePlayer && mCurrentScreenMode.filterKeyEvents(event)) {

            if (mPlayerController.dispatchKeyEvent(event)) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "<< handleKeyEvent(" + event + "): PlayerController consumed");
                }
                LogRecord.d(TAG, "<< handleKeyEvent(" + event + "): PlayerController consumed");
                return true;
            }

            // Repeat count 0 keeps a held BACK key from triggering more than once, and only
            // ACTION_DOWN counts.
            if (mSupportWindow
                    && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        changeScreenMode(ScreenMode.WINDOWED);

                        if (LogUtils.mIsDebug) {
                            LogUtils.d(TAG, "<< handleKeyEvent(" + event + "): changed to windowed mode");
                        }

                        return true;
                }
            }
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "<< handleKeyEvent(" + event + "): not handled");
        }
        return false;
    }

    /**
     * One-shot: the flag is set first, so a repeated call only logs. The controller is told the
     * user quit, then stopped, then released; only after that are the release listener notified
     * and the END host status sent.
     */
    public void release() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "releasePlayer: mIsReleasePlayer=" + mIsReleasePlayer);
        }
        LogRecord.d(TAG, "releasePlayer: mIsReleasePlayer=" + mIsReleasePlayer);

        if (!mIsReleasePlayer) {
            mIsReleasePlayer = true;

            GlobalPerformanceTracker.instance().stopTracking();

            mPlayerController.onUserQuit();
            mPlayerController.stop();
            mPlayerController.release();

            if (mReleaseListener != null) {
                mReleaseListener.onRelease();
            }

            LogRecord.sendHostStatus(MsgHanderEnum.HOSTMODULE.PLAYER, MsgHanderEnum.HOSTSTATUS.END);

            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "<< releasePlayer");
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onCreate:" + bundle);
        }
        LogRecord.d(TAG, "onCreate:" + bundle);

        mPlayerController.onCreate(bundle);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onNewIntent:" + intent);
        }
        LogRecord.d(TAG, "onNewIntent:" + intent);

        mPlayerController.onNewIntent(intent);
    }

    /**
     * The network callback only logs the state it receives; the controller is resumed right after
     * the check is requested.
     */
    @Override
    public void onResume() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onResume()");
        }
        LogRecord.d(TAG, "onResume()");

        mNetworkManager.checkNetWork(new INetWorkManager.StateCallback() {
            @Override
            public void getStateResult(int state) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "getStateResult: state=" + state);
                }
            }
        });
        mPlayerController.onResume();
    }

    @Override
    public void onPause() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onPause()");
        }
        LogRecord.d(TAG, "onPause()");

        mPlayerController.onPause();
    }

    @Override
    public void onStart() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onStart()");
        }
        LogRecord.d(TAG, "onStart()");

        mPlayerController.onStart();
    }

    @Override
    public void onStop() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onStop()");
        }
        LogRecord.d(TAG, "onStop()");

        mPlayerController.onStop();
    }

    public void onDestroy() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onDestroy()");
        }

        mPlayerController.onDestroy();
    }

    @Override
    public int getCurrentPosition() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "getPosition()");
        }

        return mPlayerController.getPosition();
    }

    public void start(int position) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "start(" + position + ")");
        }

        mPlayerController.start(position);
    }

    /**
     * Passes false, whereas the retry path passes the controller's own isPlayedAd result.
     */
    public void replay() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "replay()");
        }
        LogRecord.d(TAG, "replay()");

        mPlayerController.replay(false);
    }

    public void stop() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "stop()");
        }

        mPlayerController.stop();
    }

    @Override
    public void switchBitStream(BitStream bs) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "switchBitStream(" + bs + ")");
        }
        LogRecord.d(TAG, "switchBitStream(" + bs + ")");

        mPlayerController.switchBitStream(bs);
    }

    public void pause() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "pause()");
        }

        mPlayerController.pause();
    }

    @Override
    public IVideo getVideo() {
        IVideo video = mPlayerController.getVideo();

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "getVideo: video=" + video);
        }

        return video;
    }

    /**
     * Returns null when the controller has no provider, instead of failing.
     */
    @Override
    public IVideo getSourceVideo() {
        IVideoProvider provider = mPlayerController.getProvider();
        IVideo source = provider != null ? provider.getSource() : null;

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "getSource: provider=" + provider + ", source=" + source);
        }

        return source;
    }

    /**
     * Same null rule as getSourceVideo: with no provider there is no source type.
     */
    @Override
    public SourceType getSourceType() {
        IVideoProvider provider = mPlayerController.getProvider();
        SourceType type = provider != null ? provider.getSourceType() : null;

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "getSourceType: provider=" + provider + ", sourceType=" + type);
        }

        return type;
    }

    public boolean isPlaying() {
        boolean isPlaying = mPlayerController.isPlaying();

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "isPlaying: return " + isPlaying);
        }

        return isPlaying;
    }

    public boolean isInPlaybackState() {
        boolean inPlaybackState = mPlayerController.isInPlaybackState();

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "isInPlaybackState: return " + inPlaybackState);
        }

        return inPlaybackState;
    }

    public boolean isPaused() {
        boolean paused = mPlayerController.isPaused();

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "isPaused: return " + paused);
        }

        return paused;
    }

    public boolean isCompleted() {
        boolean completed = mPlayerController.isCompleted();

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "isCompleted: return " + completed);
        }

        return completed;
    }

    public int getDuration() {
        int duration = mPlayerController.getDuration();

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "getDuration: return " + duration);
        }

        return duration;
    }

    public boolean isDlnaScreenHintShown() {
        boolean shown = mPlayerController.isDlnaScreenHintShown();

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "isDlnaScreenHintShown: return " + shown);
        }

        return shown;
    }

    /**
     * Always false; the ad state a retry needs comes from the controller's isPlayedAd instead.
     */
    @Override
    @Deprecated
    public boolean isPlayedAd() {
        return false;
    }

    public void setOnOutsideParamsChangeListener(OnOutsideParamsChangeListener listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setOnOutsideParamsChangeListener:" + listener);
        }
        this.mOnOutsideParamsChangeListener = listener;
    }

    /**
     * After the controller handles the click, a carousel source goes back to full screen; getVideo
     * is dereferenced here without a null check.
     */
    public void onErrorClicked() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onErrorClicked");
        }

        mPlayerController.onErrorClicked();

        if (getVideo().getSourceType() == SourceType.CAROUSEL) {
            changeScreenMode(ScreenMode.FULLSCREEN);
        }
    }

    /**
     * With debug logging on, newList is read for its size, so it must not be null then.
     */
    public void addToPlayList(List<Album> newList) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "addToPlaylist: newList.size=" + newList.size());
        }
        mPlayerController.addToPlayList(newList);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // key events are handled in handleKeyEvent
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onSpecialEvent(SpecialEvent event) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onSpecialEvent: event=" + event);
        }
        LogRecord.d(TAG, "onSpecialEvent: event=" + event);

        mPlayerController.onSpecialEvent(event);
    }

    /**
     * End path after an error: a video that is not a carousel drops to windowed mode, subject to
     * changeScreenMode's rules, and then the host hears onPlaybackFinished. A null video skips the
     * mode change but still notifies the host.
     */
    public void handleErrorFinished() {
        IVideo video = getVideo();
        if (video != null && video.getSourceType() != SourceType.CAROUSEL) {
            changeScreenMode(ScreenMode.WINDOWED);
        }


        if (mOuterVideoStateListener != null) {
            mOuterVideoStateListener.onPlaybackFinished();
        }
    }

    /**
     * Shared by all three error strategies through initPlayerController; like any instance field
     * initializer, it is assigned before the constructor body runs.
     */
    private ErrorDialogListener mRetryAndFinishListener = new ErrorDialogListener() {

        @Override
        public void onRetryClicked() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mRetryAndFinishListener.onRetryClicked()");
            }
            LogRecord.d(TAG, "mRetryAndFinishListener.onRetryClicked()");

            // Retry replays with the ad state the controller reports, unlike the public replay,
            // which always passes false.
            final boolean isAdPlayed = mPlayerController.isPlayedAd();
            mPlayerController.replay(isAdPlayed);
        }

        @Override
        public void onErrorFinished() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mRetryAndFinishListener.onErrorFinished()");
            }

            // 错误处理完结
            if (mErrorFinishListener != null) {
                // Hands over this player and its context so the host decides how to end; with no
                // listener nothing happens.
                mErrorFinishListener.onHandleErrorFinished(QiyiVideoPlayer.this, mContext);
            }
        }

        // Report clicks are only logged.
        @Override
        public void onReportClicked() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mRetryAndFinishListener.onReportClicked()");
            }

        }
    };

    /**
     * Passed to the controller at construction; each event is logged and forwarded to
     * mOuterVideoStateListener when one was given.
     */
    private OnPlayerStateChangedListener mInnerPlayerStateListener = new OnPlayerStateChangedListener() {

        @Override
        public void onVideoSwitched(IVideo newVideo) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onVideoSwitched:" + newVideo);
            }
            LogRecord.d(TAG, "onVideoSwitched:" + newVideo);

            if (mOuterVideoStateListener != null) {
                mOuterVideoStateListener.onVideoSwitched(newVideo);
            }
        }

        @Override
        public void onPlaybackFinished() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onPlaybackFinished");
            }
            LogRecord.d(TAG, "onPlaybackFinished");

            // The drop to windowed mode, with its own onScreenModeSwitched callback, comes before
            // the host hears onPlaybackFinished; a player without window support stays full
            // screen.
            QiyiVideoPlayer.this.changeScreenMode(ScreenMode.WINDOWED);

            if (mOuterVideoStateListener != null) {
                mOuterVideoStateListener.onPlaybackFinished();
            }
        }

        @Override
        public boolean onError(IVideo video, ISdkError error) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onError: error=" + error + ", video=" + video);
            }
            LogRecord.d(TAG, "onError: error=" + error + ", video=" + video);
            // Every error sends the FAIL host status, whether or not the host handles the error.
            LogRecord.sendHostStatus(MsgHanderEnum.HOSTMODULE.PLAYER, MsgHanderEnum.HOSTSTATUS.FAIL);
            // True only when a host listener exists and reports the error handled; with no
            // listener the error counts as unhandled.
            return mOuterVideoStateListener != null && mOuterVideoStateListener.onError(video, error);
        }

        @Override
        public void onScreenModeSwitched(ScreenMode mode) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onScreenModeSwitched:" + mode);
            }
            LogRecord.d(TAG, "onScreenModeSwitched:" + mode);

            if (mOuterVideoStateListener != null) {
                mOuterVideoStateListener.onScreenModeSwitched(mode);
            }
        }

        @Override
        public void onVideoStarted(IVideo video) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onVideoStarted()");
            }
            LogRecord.d(TAG, "onVideoStarted()");

            if (mOuterVideoStateListener != null) {
                mOuterVideoStateListener.onVideoStarted(video);
            }
        }

        @Override
        public void onAdStarted() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onAdStarted()");
            }
            LogRecord.d(TAG, "onAdStarted()");

            if (mOuterVideoStateListener != null) {
                mOuterVideoStateListener.onAdStarted();
            }

        }

        @Override
        public void onAdEnd() {
            LogUtils.d(TAG, "onAdEnd");
            if (null != mOuterVideoStateListener) {
                mOuterVideoStateListener.onAdEnd();
            }
        }

        @Override
        public void onPrepared() {
            LogUtils.d(TAG, "onPrepared");
            if (null != mOuterVideoStateListener) {
                mOuterVideoStateListener.onPrepared();
            }
        }
    };

    public void switchChannel(TVChannelCarousel channel, String entrance) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "switchChannel:" + channel);
        }
        if (mPlayerController != null) {
            mPlayerController.changeChannel(channel);
        }
    }

    public void setOnCarouselProgramClickListener(OnCarouselProgramClickListener listener) {
        mPlayerController.setCarouselProgramClickListener(listener);
    }

    public void notifyChannelChangeByIndex(int index) {
        mPlayerController.notifyChannelChangeByIndex(index);
    }

    public void setOnMultiScreenStateChangeListener(OnMultiScreenStateChangeListener listener) {
        mPlayerController.setOnMultiScreenStateChangeListener(listener);
    }

    public void setVideoRatio(int videoRatio) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setVideoRatio(" + videoRatio + ")");
        }

        mPlayerController.setVideoRatio(videoRatio);
    }

    /**
     * The controller itself serves as the scene action provider.
     */
    public ISceneActionProvider getSceneActionProvider() {
        return mPlayerController;
    }

    public void onUserPlay() {
        if (null != mPlayerController) {
            mPlayerController.onUserPlay();
        }
    }

    public void onUserPause() {
        if (null != mPlayerController) {
            mPlayerController.onUserPause();
        }
    }

    /**
     * Returns the overlay given at construction, exposed as an IVideoOverlay.
     */
    public IVideoOverlay getVideoOverlay() {
        return mOverlay;
    }

    public void setPushPlaylist(List<Album> playlist) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setPushPlaylist: playlist=" + playlist);
        }
        if (mPlayerController != null) {
            mPlayerController.setPushPlaylist(playlist);
        }
    }

    public IVideo getNextVideo() {
        return mPlayerController.getNextVideo();
    }

    @Override
    public IQiyiAdController getAdController() {
        return mPlayerController.getAdController();
    }

    public void setOnStrategyBuyPrevieListener(OnStrategyBuyPreviewListener listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setOnStrategyBuyPrevieListener: listener=" + listener);
        }

        if (mPlayerController != null) {
            mPlayerController.setOnStrategyBuyPreviewListener(listener);
        }
    }

    /**
     * Only the first call registers with the network manager; later calls only replace
     * mNetStateListener.
     */
    public void registerNetStateChangedListener(INetWorkManager.OnNetStateChangedListener listener) {
        mNetStateListener = listener;

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "registerNetStateChangedListener: netStateListener=" + listener);
        }
        if (!mHasRegisterNetMonitor) {
            mNetworkManager.registerStateChangedListener(listener);
            mHasRegisterNetMonitor = true;
        }
    }

    /**
     * One screen mode together with the layout params to apply on entry. apply is final, so every
     * mode updates the host layout before switching the controller's play mode, and
     * filterKeyEvents decides whether handleKeyEvent processes keys while the mode is current.
     */
    static abstract class InnerScreenMode {
        protected ScreenMode mMode;

        protected ViewGroup.LayoutParams mParams;

        protected InnerScreenMode(ScreenMode mode, ViewGroup.LayoutParams params) {
            mMode = mode;
            mParams = params;
        }

        public ScreenMode getMode() {
            return mMode;
        }

        public final void apply(QiyiVideoPlayer player) {
            updateLayout(player);
            updatePlayerStatus(player);
        }

        public abstract void updateLayout(QiyiVideoPlayer player);

        public abstract void updatePlayerStatus(QiyiVideoPlayer player);

        public abstract boolean filterKeyEvents(KeyEvent event);
    }

    /**
     * Windowed mode sends its params to the layout listener, moves the controller to window play,
     * and rejects every key, so handleKeyEvent returns false throughout.
     */
    public static class WindowedMode extends InnerScreenMode {
        protected WindowedMode(ViewGroup.LayoutParams params) {
            super(ScreenMode.WINDOWED, params);
        }

        @Override
        public void updateLayout(QiyiVideoPlayer player) {
            if (player.mUpdateLayoutListener != null) {
                player.mUpdateLayoutListener.onUpdateLayout(mParams);
            }
        }

        @Override
        public void updatePlayerStatus(QiyiVideoPlayer player) {
            player.mPlayerController.toWindowPlay();
        }

        @Override
        public boolean filterKeyEvents(KeyEvent event) {
            return false;
        }
    }

    /**
     * Full-screen mode takes the same layout step with its own params, moves the controller to
     * full-screen play, and accepts every key for handleKeyEvent.
     */
    public static class FullScreenMode extends InnerScreenMode {
        public FullScreenMode(ViewGroup.LayoutParams params) {
            super(ScreenMode.FULLSCREEN, params);
        }

        @Override
        public void updateLayout(QiyiVideoPlayer player) {
            if (player.mUpdateLayoutListener != null) {
                player.mUpdateLayoutListener.onUpdateLayout(mParams);
            }
        }

        @Override
        public void updatePlayerStatus(QiyiVideoPlayer player) {
            player.mPlayerController.toFullScreenPlay();
        }

        @Override
        public boolean filterKeyEvents(KeyEvent event) {
            return true;
        }
    }

    /**
     * 进入休眠状态
     */
    public void sleep() {
        mPlayerController.sleep();
    }

    /**
     * 唤醒播放器
     */
    public void wakeUp() {
        mPlayerController.wakeUp();
    }

    @Override
    public boolean isSleeping() {
        return mPlayerController.isSleeping();
    }

}
