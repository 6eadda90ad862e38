/*
 * Turns playback errors reported by the player into calls on a pluggable IErrorStrategy, which
 * decides what the user sees. onError drops stale or unwanted errors, stores the error and video
 * in shared fields, starts NetDoctor collection and builds a FeedBackRecord. A worker thread then
 * takes a log snapshot and posts MSG_SHOW_ERROR to the main looper. There, checkAndShowError runs
 * on the current fields and tries handlers in a fixed order: network, VIP authorization, server
 * message, module-specific, then a common fallback. onPreparing and onStopping keep the prepared
 * flag and the pending error in step with the current video. setErrorStrategy must run before any
 * error or network event arrives, because mErrorStrategy is used without a null check.
 */
package com.velreren.video.player.lib.error;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.netdoc.FileType;
import com.velreren.report.LogRecord;
import com.velreren.report.core.upload.feedback.FeedBackRecord;
import com.velreren.sdk.event.OnSpecialEventListener;
import com.velreren.sdk.event.SpecialEvent;
import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.INetDiagnoseProvider;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.error.ErrorConstants;
import com.velreren.sdk.player.error.IApiError;
import com.velreren.sdk.player.error.IErrorStrategy;
import com.velreren.sdk.player.error.IFeedbackCallback;
import com.velreren.video.api.ApiException;
import com.velreren.video.player.lib.app.NetDoctorChecker;
import com.velreren.video.player.lib.app.NetDoctorChecker.INetDoctorCheckListener;
import com.velreren.video.player.lib.app.PingbackSender;
import com.velreren.video.player.lib.utils.MyLogUtils;
import com.velreren.video.player.lib.utils.StringUtils;
import com.velreren.video.player.player.IUniPlayer;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.NetWorkManager;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

/**
 * 处理播放器抛出的错误信息，将其转化成用户可见的错误提示。
 *
 */
public class ErrorHelper implements IMediaPlayer.OnStateChangedListener, OnSpecialEventListener {
    @SuppressWarnings("unused")
	private static final String TAG = "Player/error/ErrorHelper";
    private static final int FEED_BACK_LIMIT = 400 * 1024;// 400KB
    /**
     * What code of the main-thread message that triggers checkAndShowError; getLogAsync posts it
     * once the log is ready.
     */
    private static final int MSG_SHOW_ERROR = 100;

    /**
     * Last error accepted by onError, cleared by onPreparing and clearError. checkAndShowError
     * reads it when the message is handled, not when it is posted, so a clear in between means no
     * prompt is shown.
     */
    ISdkError mError;
    /**
     * Video the pending error belongs to; onPreparing sets it from the player and onError sets it
     * from the reported media.
     */
    IVideo mVideo;
    /**
     * Backtrace written by the worker thread in getLogAsync and read on the main thread by the
     * MSG_SHOW_ERROR handler.
     */
    String mLog;

    private IErrorStrategy mErrorStrategy;
    /**
     * True from onPreparing until onStopping; it is passed to the strategy on each network change.
     */
    private boolean mIsPrepared;
    private boolean mIsUserSwitching = true;
    /**
     * Set by notifyVideoSwitching and clearError; when the video changes, onPreparing copies it
     * into mIsUserSwitching and resets it to false.
     */
    private boolean mIsUserNotified = true;
    /**
     * Once onUserQuit sets it, onError drops every later error; nothing in this class resets it.
     */
    private boolean mIsUserQuit;

    /**
     * Player type of the last erroring player, read through IUniPlayer in onError and passed to
     * the net diagnose provider; it stays 0 until then.
     */
    int mPlayerType = 0;
    IPlayerProfile mProfile;
    /**
     * Created once per helper and reused for every NetDoctor run; stop() releases it.
     */
    NetDoctorChecker mNDChecker;
    /**
     * Held weakly so this helper does not keep an Activity alive; get() can return null once the
     * context is collected.
     */
    WeakReference<Context> mContextRef;
    /**
     * Optional; while it is null, feedback preparation skips the diagnose step.
     */
    INetDiagnoseProvider mNetDiagnoseProvider;

    /**
     * Maps an error module number to a feedback error type; modules not listed fall back to OTHER
     * in buildFeedbackRecord. Example: module 202 gives ERROR_DATA and module 301 gives OTHER.
     */
    private final static SparseArray<FeedBackRecord.ECTYPE> ERR_TYPE_MAP = new SparseArray<FeedBackRecord.ECTYPE>();
    static {
        ERR_TYPE_MAP.put(0, FeedBackRecord.ECTYPE.OTHER);
        ERR_TYPE_MAP.put(101, FeedBackRecord.ECTYPE.ERROR_NATIVEPLAYER);
        ERR_TYPE_MAP.put(102, FeedBackRecord.ECTYPE.ERROR_SYSTEMPLAYER);
        ERR_TYPE_MAP.put(201, FeedBackRecord.ECTYPE.ERROR_DATA);
        ERR_TYPE_MAP.put(202, FeedBackRecord.ECTYPE.ERROR_DATA);
        ERR_TYPE_MAP.put(203, FeedBackRecord.ECTYPE.ERROR_DATA);
        ERR_TYPE_MAP.put(205, FeedBackRecord.ECTYPE.ERROR_DATA);
    }

    /**
     * 构造函数。
     *
     * @param context
     *            播放器上下文
     * @param profile
     *            播放器全局配置信息实例
     */
    public ErrorHelper(Context context, IPlayerProfile profile) {
        mContextRef = new WeakReference<Context>(context);
        mProfile = profile;
        // One checker per helper; handleNetDoctorAutoUpload replaces its listener on each run.
        mNDChecker = new NetDoctorChecker(mProfile);
    }

    /**
     * Set the error strategy.
     *
     * @param strategy
     */
    public void setErrorStrategy(IErrorStrategy strategy) {
        // The old strategy is kept so a pending error can be replayed to the new one. The argument
        // must be non-null, because its setFeedbackCallback is called at once.
        IErrorStrategy oldStrategy = mErrorStrategy;
        mErrorStrategy = strategy;
        mErrorStrategy.setFeedbackCallback(mFeedbackCallback);
        // 通知接口不管旧error是否处理都再跳转提示面板
        if (mError != null && oldStrategy != null && oldStrategy != strategy) {
            // Replays the pending error through the whole async path so the new strategy shows its
            // own prompt. Nothing is replayed on the first set (old strategy null) or when the
            // same instance is set again.
            handleErrorAsync(mError);
        }
    }

    public IErrorStrategy getErrorStrategy() {
        return mErrorStrategy;
    }

    /**
     * The strategy calls this while preparing feedback. It returns the diagnose text and a
     * separator, then the NetDoctor result, each only when its condition holds, or an empty string
     * when neither holds. The calling thread blocks until the diagnose callback arrives.
     */
    private IFeedbackCallback mFeedbackCallback = new IFeedbackCallback() {
        @Override
        public String onPrepareFeedback() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onPrepareFeedback");
            }

            StringBuilder sb = new StringBuilder();
            if (shouldRunNetDiagnose(mError) && mNetDiagnoseProvider != null) {
                // The lock is taken before the async request. If the callback runs on another
                // thread, its synchronized notify cannot run until wait() releases the lock, so
                // the notify cannot fire before the wait starts.
                final Object lock = new Object();
                // Used to receive call back data.
                final String diagnoseResult[] = new String[1];
                synchronized (lock) {
                    mNetDiagnoseProvider.getDiagnoseInfoAsync(new INetDiagnoseProvider.INetDiagnoseCallback() {
                        @Override
                        public void onDiagnoseResult(String result) {
                            diagnoseResult[0] = result;
                            synchronized (lock) {
                                lock.notify();
                            }
                        }
                    }, mVideo, mContextRef.get(), mPlayerType, mProfile);
                    try {
                        // A single wait with no loop: it returns on the callback's notify or on
                        // interrupt, and after an interrupt the result slot may still be unset
                        // when it is appended.
                        lock.wait();
                    } catch (InterruptedException e) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.w(TAG, "onPrepare: interrupted");
                        }
                    }
                }
                sb.append(diagnoseResult[0]);
                sb.append("\n----------\n");
            }

            if (isNeedCollectNDInfo(mError)) {
                // Uses the same predicate as the auto-upload in onError, so the feedback carries a
                // NetDoctor result only for errors that started a check.
                sb.append(mNDChecker.getResultSync());
            }

            return sb.toString();
        }
    };

    @Override
    public void onPreparing(IMediaPlayer player, IMedia video) {
        // A null video from the player never counts as a change, but it still overwrites mVideo
        // below.
        IVideo newVideo = (IVideo) player.getVideo();
        boolean isVideoChanged = (newVideo != null) && !newVideo.equals(mVideo);

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onPreparing: player=" + player + ", videoChanged=" + isVideoChanged
                    + ", video=" + newVideo + ", isUserNotified=" + mIsUserNotified
                    + ", isUserSwitching=" + mIsUserSwitching);
        }

        // We get this when switching to another video. isUserNotified is the
        // value notified after last onError(), if it is false, then the last
        // error is not presented to user yet, hence the previous prompt won't
        // block current error prompt.
        if (isVideoChanged) {
            mIsUserSwitching = mIsUserNotified;
            mIsUserNotified = false;
        }

        mVideo = newVideo;
        // A new prepare drops any pending error, so a MSG_SHOW_ERROR still queued for the old
        // error finds mError null and shows nothing.
        mError = null;

        mIsPrepared = true;
    }

    @Override
    public void onPrepared(IMediaPlayer player, IMedia video) {
    }

    @Override
    public void onAdStarted(IMediaPlayer player, IMedia video, boolean isAdAuthError) {
    }

    @Override
    public void onAdEnd(IMediaPlayer player, IMedia nextVideo) {
    }

    @Override
    public void onStarted(IMediaPlayer player, IMedia video, boolean isVip) {
    }

    @Override
    public void onMiddleAdStarted(IMediaPlayer player, IMedia video) {
    }

    @Override
    public void onMiddleAdEnd(IMediaPlayer player, IMedia video) {
    }

    @Override
    public void onPaused(IMediaPlayer player, IMedia video) {
    }

    @Override
    public void onCompleted(IMediaPlayer player, IMedia video) {
    }

    @Override
    public void onStopping(IMediaPlayer player, IMedia video) {
        // Cleared so that network-change events after stopping tell the strategy that playback is
        // not prepared.
        mIsPrepared = false;
    }

    @Override
    public void onStopped(IMediaPlayer player, IMedia video) {
    }

    @Override
    public void onSpecialEvent(SpecialEvent event) {
        switch (event.getEventType()) {
            case NETWORK_STATE_CHANGED:
                // Parameter 0 of this event is unboxed as an Integer network type; other event
                // types fall through the switch and are ignored.
                final int netType = (Integer) event.getEventParamAt(0);
                mErrorStrategy.handleNetworkConnected(netType, mIsPrepared);
                break;
        }
    }

    @Override
    public boolean onError(IMediaPlayer player, IMedia video, ISdkError error) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">> onError(player:" + player + ", " + "error:" + error + ", " + "video:"
                    + video + "), current strategy=" + mErrorStrategy);
        }

        // Filters in this order: a null error, a quit user, and an error whose media is not the
        // same object as the player's current video (that check is skipped when player is null).
        // Every path, including the accepted one, returns false.
        if (error == null) {
            LogUtils.e(TAG, "<< onError: error is null");
            return false;
        }

        if (mIsUserQuit) {
            if (LogUtils.mIsDebug) {
                LogUtils.w(TAG, "<< onError: is finishing!");
            }
            return false;
        }

        // Reject if video is not the video of player.
        if (player != null && video != player.getVideo()) {
            if (LogUtils.mIsDebug) {
                LogUtils.w(TAG, "<< onError: video is not consistent with player!");
            }
            return false;
        }

        // Logged before the fields change, with user and device details taken from the profile.
        logDebugInfo(error, video, player);

        // The main-thread handler reads these fields later; a newer error or onPreparing can
        // overwrite them before it runs.
        mError = error;
        mVideo = (IVideo) video;

        // Auto upload network analyse info.
        handleNetDoctorAutoUpload(error, player);

        // The event id and the feedback record go to the strategy before the prompt is shown, so
        // its feedback flow uses this error's values.
        mErrorStrategy.setEventId(PingbackSender.instance().getCurrentEventId());
        if (player != null) {
            // The cast assumes every non-null player passed here is an IUniPlayer.
            mPlayerType = ((IUniPlayer) player).getPlayerType();
        }

        // build FeedBackRecord object
        FeedBackRecord record = buildFeedbackRecord(mError);
        mErrorStrategy.setFeedBackRecord(record);

        // The prompt appears later, on the main thread, after the log has been captured.
        handleErrorAsync(mError);
        return false;
    }

    private void handleNetDoctorAutoUpload(ISdkError error, IMediaPlayer player) {
        // Runs only when the profile enables collection, the error matches isNeedCollectNDInfo,
        // and a player exists to give the stopped position.
        if (isNeedCollectNDInfo(error) && player != null) {
            FileType fileType = FileType.TYPE_F4V;
            final String vrsServerIp;
            if (error != null) {
                vrsServerIp = error.getExtra2();
            } else {
                vrsServerIp = null;
            }

            // The listener uploads the result whether the check succeeds or fails, and releases
            // the checker once the upload is reported. It replaces any listener left from an
            // earlier error.
            mNDChecker.setListener(new INetDoctorCheckListener() {
                @Override
                public void onSuccess() {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "NetDoctor.onSuccess");
                    }

                    mNDChecker.uploadResult();
                }

                @Override
                public void onFail() {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "NetDoctor.onFail");
                    }

                    mNDChecker.uploadResult();
                }

                @Override
                public void onLogUploaded() {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "NetDoctor.onLogUploaded");
                    }

                    mNDChecker.release();
                }
            });

            // The bitrate id comes from the video's current bitstream when it has one, and
            // otherwise from the profile's configured setting.
            int configBid = BitStream.getBid(mProfile.getBitStreamSetting());
            int bid = (mVideo != null && mVideo.getCurrentBitStream() != null) ? BitStream
                    .getBid(mVideo.getCurrentBitStream()) : configBid;

            // Expects mVideo to be non-null when collection is enabled for this error.
            mNDChecker.startCheck(mVideo.getAlbum(), fileType, player.getStoppedPosition(), bid,
                    vrsServerIp);
        }
    }

    /**
     * Writes error, video, user, version and platform details under the OnErrorForDebug tag. The
     * cookie is replaced by a placeholder and the player version prints as null. errorInfo must be
     * non-null; onError checks this first.
     */
    private void logDebugInfo(ISdkError errorInfo, IMedia videoInfo, IMediaPlayer player) {
        MyLogUtils.d("OnErrorForDebug", "errorInfo=" + errorInfo.toString());

        if (videoInfo != null) {
            MyLogUtils.d("OnErrorForDebug", "videoInfo={albumid=" + videoInfo.getAlbumId()
                    + ", tvid=" + videoInfo.getTvId() + ", isVip=" + videoInfo.isVip() + "}");
        } else {
            MyLogUtils.d("OnErrorForDebug", "videoInfo={ null }");
        }

        MyLogUtils.d("OnErrorForDebug", "userInfo={uid=" + mProfile.getUid() + ", userType="
                + mProfile.getUserType() + ", cookie=<hidden>}");

        MyLogUtils.d("OnErrorForDebug", "versionInfo={" + mProfile.getVersionCode() + ", uuid="
                + mProfile.getUuid() + ", playerVerison=" + (String) null);

        MyLogUtils.d("OnErrorForDebug", "platformInfo={model=" + Build.MODEL + ", macAddr="
                + mProfile.getMacAddress() + ", ip=" + mProfile.getDeviceIp());
    }

    /**
     * Returns null for a null error. The code string depends on the module. Example: module 101,
     * code 504, server code X, HTTP 500 gives 504_X_500. Modules 0 and 102 use the plain code,
     * modules 201, 202, 203 and 205 use the server code, and any other module leaves it empty.
     */
    private FeedBackRecord buildFeedbackRecord(ISdkError error) {
        FeedBackRecord record = null;
        if (error != null) {
            String errCode = "";
            switch (error.getModule()) {
                case 0:
                case 102:
                    errCode = String.valueOf(error.getCode());
                    break;
                case 101:
                    errCode = new StringBuilder().append(error.getCode())
                            .append("_").append(error.getServerCode()).append("_")
                            .append(error.getHttpCode()).toString();
                    break;
                case 201:
                case 202:
                case 203:
                case 205:
                    errCode = error.getServerCode();
                    break;
                default:
                    break;
            }

            // determine current page and map type
            String curPage = "";
            // The default argument covers unmapped modules; the null check after it is a second
            // guard.
            FeedBackRecord.ECTYPE errType = ERR_TYPE_MAP.get(error.getModule(), FeedBackRecord.ECTYPE.OTHER);
            if (errType == null) {
                errType = FeedBackRecord.ECTYPE.OTHER;
            }
            // The page is the simple class name of the context only when that context is an
            // Activity that is still reachable; otherwise the record carries an empty page.
            if (mContextRef != null) {
                Context context = mContextRef.get();
                if (context != null && context instanceof Activity) {
                    curPage = ((Activity) context).getClass().getSimpleName();
                }
            }
            // build
            record = new FeedBackRecord.Builder().setErroCode(errCode)
                    .setErrorMessage(error.toString())
                    .setErrorModule(FeedBackRecord.ECMODULE.PLAYER)
                    .setErrorType(errType).setErrorPage(curPage)
                    .build();
        }
        return record;
    }

    /**
     * The only entry to the display path; it defers to getLogAsync, which ends by posting
     * MSG_SHOW_ERROR.
     */
    private void handleErrorAsync(ISdkError error) {
        if (LogUtils.mIsDebug) {
        	LogUtils.d(new Object[] {"handleErrorAsync: error" + error});
        }

        getLogAsync(error);
    }

    /**
     * Bound to the main looper, so checkAndShowError and every strategy call it makes run on the
     * UI thread, whichever thread posted the message. It passes the fields as they are now, not
     * values captured at post time.
     */
    Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_ERROR:
                    checkAndShowError(mVideo, mError, mLog);
                    break;
            }
        }
    };

    /**
     * Module 201 checks the server code, and module 101 with code 504 checks the second code
     * parsed from the error. Example: module 201 with Q00304 returns true, module 101 code 504
     * with second code Q00503 returns true, and module 202 always returns false.
     */
    public static boolean isVipVideoAuthError(ISdkError error) {
        boolean isVipViewAuthError = false;
        if (error != null) {
            if (error.getModule() == 201) {
                isVipViewAuthError = isVipVideoAuthErrorCode(error.getServerCode());
            } else if (error.getModule() == 101
                    && "504".equals(String.valueOf(error
                            .getCode()))) {
                String nativePlayerCode = ErrorUtils.parseSecondCodeFromPumaError(error);
                isVipViewAuthError = isVipVideoAuthErrorCode(nativePlayerCode);
            }
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "isVipVideoAuthError(" + error + ") returns "
                    + isVipViewAuthError);
        }
        return isVipViewAuthError;
    }

    /**
     * Returns at once if either argument is null, as after onPreparing cleared the error.
     * handleNetWorkError runs first for every error and may already notify the strategy, yet a VIP
     * authorization error still goes to its own handler and skips the rest. Otherwise the
     * server-message handler, the module-specific handlers and the common fallback run in turn,
     * each only while nothing earlier has claimed the error.
     */
    final void checkAndShowError(IVideo video, ISdkError error, String log) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "checkAndShowError: error=" + error + ", video=" + video);
        }

        if (video == null || error == null) {
            return;
        }

        boolean isHandled = handleNetWorkError(error);
        boolean isVipVideoAuthError = isVipVideoAuthError(error);
        if (isVipVideoAuthError) {
            mErrorStrategy.handleUserVipStatusIncorrectError(video);
        } else {
            if (!isHandled) {
                isHandled = mErrorStrategy.handleWithServerMsg(video, error, log);
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "onError handleErrorWithServerTip=" + isHandled);
                }
            }

            if (!isHandled) {
                isHandled = handleSpecialError(video, error, log);
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "onError handledSpecialError=" + isHandled);
                }
            }

            if (!isHandled) {
                handleCommonError(video, error, log);
            }
        }
    }

    /**
     * For live videos, every module except 10000 goes to the live handler, which always claims the
     * error. Otherwise the module picks the handler; a module with no case, such as 0, returns
     * false and reaches handleCommonError.
     */
    private boolean handleSpecialError(IVideo video, final ISdkError error, String snapshot) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "handleSpecialError: error=" + error + ", video=" + video);
        }

        boolean isHandled = false;
        if (video.isLive() && error.getModule() != 10000) {
            isHandled = handleLiveVideoError(video, error, snapshot);
        } else {
            switch (error.getModule()) {
                case 101:
                    isHandled = handleNativePlayerError(video, error, snapshot);
                    break;
                case 102:
                    isHandled = handleAndroidPlayerError(video, error, snapshot);
                    break;
                case 10000:
                    isHandled = handleSpecialEvent(video, error, snapshot);
                    break;
                case 201:
                case 202:
                case 203:
                case 205:
                    isHandled = handleServerError(video, error, snapshot);
                    break;
                case 301:
                    isHandled = handleDrmError(video, error, snapshot);
                    break;
            }
        }
        return isHandled;
    }

    private boolean handleLiveVideoError(IVideo video, final ISdkError error, String snapshot) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "handleLiveVideoError: error=" + error + ", video=" + video);
        }

        // The push_live_error server code gets its own prompt with no message text. Every branch
        // returns true, so a live error never reaches the common fallback.
        if (StringUtils.equals(error.getServerCode(), "push_live_error")) {
            mErrorStrategy.handlePushLiveError();
        } else {
            String videoInfo = extractCommonVideoInfo(video);
            String tip = error.getString();
            String errorMsg = formatQrMsg(tip, videoInfo);
            String errorCode = "";

            // Code passed to the strategy: the numeric code for modules 0, 101 and 102, the server
            // code for 201, 202, 203 and 205, and empty for any other module.
            switch (error.getModule()) {
                case 0:
                case 101:
                case 102:
                    errorCode = String.valueOf(error.getCode());
                    break;

                case 201:
                case 202:
                case 203:
                case 205:
                    errorCode = error.getServerCode();
                    break;
            }

            if (video.getProvider().getSourceType() == SourceType.CAROUSEL) {
                mErrorStrategy.handleCarouselCommonError(null, snapshot, errorMsg);
            } else {
                // Check livestream error code.
                if (isLiveCopyrightRestriction(errorCode)) {
                    mErrorStrategy.handleLiveCopyrightRestrictionError(null, snapshot, errorMsg);
                } else {
                    // Normal live error
                    mErrorStrategy.handleLiveCommonError(errorCode, null, snapshot, errorMsg);
                }
            }
        }

        return true;
    }

    private boolean handleNativePlayerError(IVideo video, final ISdkError error,
            final String snapshot) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "handleNativePlayerError: error=" + error + ", video=" + video);
        }

        String videoInfo = extractCommonVideoInfo(video);
        String tip = error.getString();
        String errorMsg = formatQrMsg(tip, videoInfo);
        // module holds the numeric error code as text, which is compared below with 4016, 4011 and
        // 4012.
        String module = String.valueOf(error.getCode());

        if (video.getProvider().getSourceType() == SourceType.CAROUSEL) {
            // Code 10002 picks the block prompt for both carousel and other sources; every other
            // carousel code gets the generic carousel prompt.
            if (error.getCode() == 10002) {
                mErrorStrategy.handleCarouselNativePlayerBlockError(snapshot, errorMsg);
            } else {
                mErrorStrategy.handleCarouselCommonError(null, snapshot, errorMsg);
            }
        } else {
            if (error.getCode() == 10002) {
                mErrorStrategy.handleNativePlayerBlockError(snapshot, errorMsg);
            } else {
                String code = ErrorUtils.parseSecondCodeFromPumaError(error);
                if (StringUtils.equals(code, "A00005")) {
                    mErrorStrategy.handleLiveCommonError(module, null, snapshot, errorMsg);
                } else if (isCopyrightRestriction(code)) {
                    mErrorStrategy.handleCopyrightRestrictionError(true, null, snapshot, errorMsg);
                } else if (isNativePlayerVideoOfflineError(error)) {
                    mErrorStrategy.handleVideoOfflineError(null, snapshot, errorMsg);
                } else if ("4016".equals(module)) {
                    mErrorStrategy.handleNativePlayer4016Error(snapshot, errorMsg);
                } else if ("4011".equals(module)
                        || "4012".equals(module)) {
                    mErrorStrategy.handleNativePlayer4011And4012Error(snapshot, errorMsg);
                } else {
                    // Show common Native Player error.
                    mErrorStrategy.handleNativePlayerCommonError(module, snapshot, errorMsg, 2);
                }
            }
        }

        return true;
    }

    private boolean handleAndroidPlayerError(IVideo video, ISdkError error, String snapshot) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "handleAndroidPlayerError: error=" + error + ", video=" + video);
        }

        String videoInfo = extractCommonVideoInfo(video);
        String tip = error.getString();
        String errorMsg = formatQrMsg(tip, videoInfo);
        String module = String.valueOf(error.getCode());

        if (video.getProvider().getSourceType() == SourceType.CAROUSEL) {
            mErrorStrategy.handleCarouselCommonError(null, snapshot, errorMsg);
        } else {
            mErrorStrategy.handleSystemPlayerCommonError(module, snapshot, errorMsg);
        }

        return true;
    }

    /**
     * Returns false when the server code matches no branch, so checkAndShowError falls through to
     * handleCommonError. Example: E000054 is shown as offline, and A00013 goes to the foreign IP
     * handler.
     */
    private boolean handleServerError(IVideo video, ISdkError error, String snapshot) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "handleServerError: error=" + error + ", video=" + video);
        }

        boolean isHandled = true;
        String videoInfo = extractCommonVideoInfo(video);
        String tip = error.getString();
        String errorMsg = formatQrMsg(tip, videoInfo);
        String serverCode = error.getServerCode();
        if (isVipAccountError(serverCode)) {
            mErrorStrategy.handleVipAccountError(serverCode);
        } else if ("E000054".equals(serverCode)) {
            mErrorStrategy.handleVideoOfflineError(null, snapshot, errorMsg);
        } else if (StringUtils.equals(serverCode, "invalid_tvQid_error")) {
            mErrorStrategy.handleInvalidTvQidError();
        } else if ("A00013".equals(serverCode)) {
            mErrorStrategy.handleForeignIpError(null, snapshot, errorMsg);
        } else if (isCopyrightRestriction(serverCode)) {
            mErrorStrategy.handleCopyrightRestrictionError(true, null, snapshot, errorMsg);
        } else {
            isHandled = false;
        }

        return isHandled;
    }

    /**
     * Only code 1000 (preview finished) and code 1001 (live program finished) are claimed; any
     * other code in module 10000 returns false.
     */
    private boolean handleSpecialEvent(IVideo video, final ISdkError error, String snapshot) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "handleSpecialEvent: error=" + error + ", video=" + video);
        }

        boolean isHandled = true;
        if (error.getCode() == 1000) {
            mErrorStrategy.handlePreviewFinished(video);
        } else if (error.getCode() == 1001) {
            mErrorStrategy.handleLiveProgramFinished(video);
        } else {
            isHandled = false;
        }

        return isHandled;
    }

    /**
     * Always claims the error and passes the numeric code as text together with the formatted
     * message.
     */
    private boolean handleDrmError(IVideo video, ISdkError error, String snapshot) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "handleDrmError: error=" + error + ", video=" + video);
        }

        String drmCode = String.valueOf(error.getCode());
        String videoInfo = extractCommonVideoInfo(video);
        String tip = error.getString();
        String errorMsg = formatQrMsg(tip, videoInfo);

        mErrorStrategy.handleDRMCommonError(drmCode, snapshot, errorMsg);

        return true;
    }

    /**
     * The live list shares A00110 and A00111 with isCopyrightRestriction but adds A00002 instead
     * of 501 and 502.
     */
    private boolean isLiveCopyrightRestriction(String code) {
        return "A00110".equals(code)
                || "A00111".equals(code)
                || "A00002".equals(code);
    }

    /**
     * Exact matches on four server codes, one of them
     * ErrorConstants.API_ERR_CODE_PASSWORD_CHANGED; a null code returns false.
     */
    public static boolean isVipAccountError(String serverCode) {
        boolean isFound = false;

        if ("Q00311".equals(serverCode)
                || ErrorConstants.API_ERR_CODE_PASSWORD_CHANGED.equals(serverCode)
                || "A10001".equals(serverCode)
                || "A10002".equals(serverCode)) {
            isFound = true;
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "isVipAccountError: ret=" + isFound);
        }

        return isFound;
    }

    /**
     * Both checks call handleNetworkError(0) and return true. Example: module 203 with HTTP code
     * -50 is handled. Module 101 with code 102 is handled only when its second code is empty, so
     * code 102 with second code A00005 goes on to the later handlers.
     */
    private boolean handleNetWorkError(ISdkError error) {
        boolean isHandled = true;

        // If it's server error and we fail to access server,
        // assume that it's an wifi access failure.
        if (((error.getModule() == 201
                || error.getModule() == 203
                || error.getModule() == 202 || error.getModule() == 205)
                && "-50".equals(String.valueOf(error
                        .getHttpCode())))) {
            mErrorStrategy.handleNetworkError(0);
            LogUtils.d(TAG, "handleNetWorkError(): handled");
            return isHandled;
        }

        // If it's Native Player's error, and it's code is 502 or 102 or 112
        // then handle it as network error.
        if (error != null
                && error.getModule() == 101) {
            boolean isInNativePlayerCodeMap = "502".equals(String.valueOf(error.getCode()))
                    || "102".equals(String.valueOf(error.getCode()))
                    || "112".equals(String.valueOf(error.getCode()));

            String secondCode = ErrorUtils.parseSecondCodeFromPumaError(error);
            if (isInNativePlayerCodeMap && StringUtils.isEmpty(secondCode)) {
                mErrorStrategy.handleNetworkError(0);
                LogUtils.d(TAG, "handleNetWorkError(): handled");
                return isHandled;
            }
        }

        isHandled = false;
        LogUtils.d(TAG, "handleNetWorkError(): not handled");
        return isHandled;
    }

    /**
     * The first switch only logs for modules other than the server ones; handling continues for
     * every module.
     */
    private void handleCommonError(IVideo video, final ISdkError error, String snapshot) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "handleCommonError: error=" + error + ", video=" + video);
        }

        switch (error.getModule()) {
            case 201:
            case 202:
            case 203:
            case 205:
                break;
            default:
                if (LogUtils.mIsDebug) {
                    LogUtils.e(TAG, "handleCommonError: not server error, cannot handle it");
                }
        }

        boolean isHandled = false;
        // Network states 0, 3 and 4 are shown as a network error with that state; any other state
        // wraps the error as an API error.
        int netState = NetWorkManager.getInstance().getNetState();
        switch (netState) {
            case 0:
            case 3:
            case 4:
                mErrorStrategy.handleNetworkError(netState);
                isHandled = true;
                break;
        }
        LogUtils.d(TAG, "handled no net = " + isHandled + "netState = " + netState);

        if (!isHandled) {
            // Each call to getApiException builds a new ApiException from the error's server
            // message, server code, HTTP code and both extras.
            IApiError serverError = new IApiError() {
                @Override
                public ApiException getApiException() {
                    return new ApiException(error.getServerMessage(),
                            error.getServerCode(), String.valueOf(error.getHttpCode()),
                            error.getExtra2(), error.getExtra1());
                }
            };

            String videoInfo = extractCommonVideoInfo(video);
            String tip = error.getString();
            String errorMsg = formatQrMsg(tip, videoInfo);

            mErrorStrategy.handleCommonApiError(serverError, errorMsg, snapshot);
        }
    }

    /**
     * Example: tip t and info v give an opening brace, a line "t, v", a closing brace and a blank
     * line; null arguments print as the text null.
     */
    private static String formatQrMsg(String tip, String videoInfo) {
        return String.format("{\n%s, %s\n}\n\n", tip, videoInfo);
    }

    /**
     * Exact match against six codes; null returns false.
     */
    private static boolean isVipVideoAuthErrorCode(String code) {
        return "Q00302".equals(code)
                || "Q00304".equals(code)
                || "Q00305".equals(code)
                || "Q00310".equals(code)
                || "Q00505".equals(code)
                || "Q00503".equals(code);
    }

    /**
     * True only for module 101 with code 104 and second code 405, 493 or 406. Example: code 104
     * with second code 404 returns false.
     */
    private static boolean isNativePlayerVideoOfflineError(ISdkError error) {
        boolean isFound = false;
        if (error != null && error.getModule() == 101) {
            String codePuma = ErrorUtils.parseSecondCodeFromPumaError(error);
            if ("104".equals(String.valueOf(error
                    .getCode()))
                    && ("405".equals(codePuma)
                            || "493".equals(codePuma) 
                            || "406".equals(codePuma))) {
                isFound = true;
            }
        }
        return isFound;
    }

    /**
     * Method notifies player that a new video is switching.
     *
     * @param isUserNotified
     *            判断切换到新的视频之前是否已经通知了用户
     */
    public void notifyVideoSwitching(boolean isUserNotified) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "notifyVideoSwitching(" + isUserNotified + ")");
        }
        // Read by the next onPreparing that sees a changed video.
        mIsUserNotified = isUserNotified;
    }

    /**
     * Method decide whether to run net diagnose.
     *
     * @param error
     * @return
     */
    final boolean shouldRunNetDiagnose(ISdkError error) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "shouldRunNetDiagnose(" + error + ")");
        }

        // Only module 101 qualifies, and the code must match a whole pattern. Examples: 105
        // returns true, 104 returns false, 3012 and 8001 return true, and 5000 and 1000 return
        // false, because 1XX takes exactly three digits.
        boolean ret = false;
        if (error != null) {
            String errorCodeString = String.valueOf(error.getCode());
            boolean isNativeError = (error.getModule() == 101);                   
            if (!StringUtils.isEmpty(errorCodeString)) {
                boolean match1xx = (REGEXP_1XX.matcher(errorCodeString)).matches();
                boolean match3xxx = (REGEXP_3xxx.matcher(errorCodeString)).matches();
                boolean match4xxx = (REGEXP_4xxx.matcher(errorCodeString)).matches();
                boolean match8xxx = (REGEXP_8xxx.matcher(errorCodeString)).matches();
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "shouldRunNetDiagnose: isNativeError=" + isNativeError
                            + ", match1xx=" + match1xx + ", match3xxx=" + match3xxx
                            + ", match4xxx=" + match4xxx + ", match8xxx=" + match8xxx);
                }
                ret = isNativeError;
                // 1xx codes except 104, or any 3xxx/4xxx/8xxx code
                ret = ret
                        && ((!"104".equals(errorCodeString) && match1xx)
                                || match3xxx
                                || match4xxx || match8xxx);
            }
        }

        return ret;
    }

    /**
     * Returns true for every error, so getLogAsync always takes the worker-thread branch.
     */
    private boolean isErrorNeedLog(ISdkError error) {
        boolean ret = true;
        MyLogUtils.d(TAG,"isErrorNeedLog: return true, error=" + error);
        return ret;
    }

    private void getLogAsync(final ISdkError error) {
        if (isErrorNeedLog(error)) {
            new Thread() {
                @Override
                public void run() {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, ">> getLogAsync");
                    }
                    // mLog is written before sendToTarget, so the handler that runs after the
                    // message reads the new value.
                    mLog = getLogSync(error);

                    Message message = mMainHandler.obtainMessage();
                    message.what = MSG_SHOW_ERROR;
                    message.sendToTarget();

                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "<< getLogAsync");
                    }
                }
            }.start();
        } else {
            Message message = mMainHandler.obtainMessage();
            message.what = MSG_SHOW_ERROR;
            message.sendToTarget();
        }
    }

    /**
     * Calls LogRecord.snapShot for every error but returns the backtrace only for module 101;
     * other modules and a null error give an empty string.
     */
    final String getLogSync(ISdkError error) {
        String backTrace = "";
        LogRecord.snapShot();

        if (error != null) {
            if (error.getModule() == 101) {
                backTrace = error.getBacktrace();
            }
        }

        return backTrace;
    }

    private boolean isCopyrightRestriction(String serverCode) {
        return "A00110".equals(serverCode)
                || "A00111".equals(serverCode)
                || "501".equals(serverCode)
                || "502".equals(serverCode);
    }

    /**
     * Returns false whenever the profile disables collection. Otherwise only module 101 qualifies:
     * codes 101, 102 and 103 always match, and code 104 matches only with HTTP 302 or with HTTP
     * 400 and above. Example: 104 with HTTP 404 is true, and 104 with HTTP 200 is false.
     */
    public boolean isNeedCollectNDInfo(ISdkError error) {
        boolean isErrorMatched = false;
        MyLogUtils.d(TAG, "isNeedCollectNDInfo(" + error + ")");
        if (!mProfile.isCollectNetDoctorInfoOnError()) {
            MyLogUtils.d(TAG,
                    "isNeedCollectNDInfo(), auto collect netdoctor info disabled, return false");
            return isErrorMatched;
        }
        if (error != null && error.getModule() == 101) {
            String code = String.valueOf(error.getCode());
            isErrorMatched |= code.equals("101");
            isErrorMatched |= code.equals("102");
            isErrorMatched |= code.equals("103");
            if (code.equals("104")) {
                int httpCode = error.getHttpCode();
                if (httpCode == 302 || httpCode >= 400) {
                    isErrorMatched = true;
                }
            }
        }
        MyLogUtils.d(TAG,
                "isNeedCollectNDInfo(),auto collect netdoctor info enabled, isErrorMatched:"
                        + isErrorMatched);
        return isErrorMatched;
    }

    public void clearError() {
        MyLogUtils.d(TAG, "clearError()");

        // Dismisses any prompt, restores both notify flags to their initial true values and drops
        // the pending error, so a MSG_SHOW_ERROR that is still queued shows nothing.
        mErrorStrategy.clearCurrentDialog();
        mIsUserSwitching = true;
        mIsUserNotified = true;
        mError = null;
    }

    public void stop() {
        MyLogUtils.d(TAG, "stop()");
        // Releases the NetDoctor checker that the feedback callback and the auto-upload share.
        mNDChecker.release();
    }

    public void onErrorClicked() {
        // Forwards the click to the strategy; no state in this class changes.
        mErrorStrategy.onErrorClicked();
    }

    /**
     * Whole-string patterns: 1XX needs exactly three digits, and the other three need exactly
     * four.
     */
    private static final Pattern REGEXP_1XX = Pattern.compile("1[0-9][0-9]");
    private static final Pattern REGEXP_3xxx = Pattern.compile("3[0-9][0-9][0-9]");
    private static final Pattern REGEXP_4xxx = Pattern.compile("4[0-9][0-9][0-9]");
    private static final Pattern REGEXP_8xxx = Pattern.compile("8[0-9][0-9][0-9]");

    /**
     * Returns null for a null video. Example: album 1, tv 2, name A and no current bitstream give
     * video(aid=1, tvid=2, aname=A, def=NULL).
     */
    private static String extractCommonVideoInfo(IVideo video) {
        String ret;
        if (video == null) {
            ret = null;
        } else {
            StringBuilder sb = new StringBuilder();
            BitStream bs = video.getCurrentBitStream();
            sb.append("video(").append("aid=").append(video.getAlbumId())
                .append(", tvid=").append(video.getTvId())
                .append(", aname=").append(video.getAlbumName())
                .append(", def=").append(bs != null ? bs.getDefinition() : "NULL").append(")");
            ret = sb.toString();
        }
        return ret;
    }

    public void setNetDiagnoseProvider(INetDiagnoseProvider provider) {
        // Read only by the feedback callback; null disables the diagnose step there.
        mNetDiagnoseProvider = provider;
    }

    /**
     * The user moves the playback position by msec; an error shown before stays as it is.
     */
    public void onUserSeek(int msec) {
        // Only logs the seek; no state changes.
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onUserSeek: " + msec);
        }
    }

    public void onUserQuit() {
        // onError checks this right after the null-error check; nothing in this class clears it.
        mIsUserQuit = true;
    }
}
