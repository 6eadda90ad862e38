package com.velreren.video.player.lib.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.report.LogRecord;
import com.velreren.sdk.activity.ActivityHooker;
import com.velreren.sdk.activity.ActivityHookerGroup;
import com.velreren.sdk.event.OnSpecialEventListener;
import com.velreren.sdk.event.SpecialEvent;
import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.FullScreenHintType;
import com.velreren.sdk.player.IEventInput;
import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.IMessageReminder;
import com.velreren.sdk.player.IOverrideableRunner;
import com.velreren.sdk.player.INetDiagnoseProvider;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.IProjectEventReporter;
import com.velreren.sdk.player.IQiyiAdController;
import com.velreren.sdk.player.ISceneActionData;
import com.velreren.sdk.player.ISceneActionProvider;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.ITip;
import com.velreren.sdk.player.ITipCallback;
import com.velreren.sdk.player.ITipOverlay;
import com.velreren.sdk.player.MessageBus;
import com.velreren.sdk.player.OnCarouselProgramClickListener;
import com.velreren.sdk.player.OnFullScreenHintChangedListener;
import com.velreren.sdk.player.OnHistoryRecorderListener;
import com.velreren.sdk.player.OnMultiScreenStateChangeListener;
import com.velreren.sdk.player.OnPlayerStateChangedListener;
import com.velreren.sdk.player.OnShowHintListener;
import com.velreren.sdk.player.OnStrategyBuyPreviewListener;
import com.velreren.sdk.player.OnUserBitStreamChangeListener;
import com.velreren.sdk.player.OnUserChangeVideoRatioListener;
import com.velreren.sdk.player.OnUserChannelChangeListener;
import com.velreren.sdk.player.OnUserClickToBuyListener;
import com.velreren.sdk.player.OnUserPlayPauseListener;
import com.velreren.sdk.player.OnUserReplayListener;
import com.velreren.sdk.player.OnUserSeekListener;
import com.velreren.sdk.player.OnUserSkipHeadTailChangeListener;
import com.velreren.sdk.player.OnUserVideoChangeListener;
import com.velreren.sdk.player.OverrideableBuilder;
import com.velreren.sdk.player.Overrideables;
import com.velreren.sdk.player.PingbackInfo;
import com.velreren.sdk.player.PlayParams;
import com.velreren.sdk.player.ScreenMode;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.SubtitleInfoType;
import com.velreren.sdk.player.SubtitleType;
import com.velreren.sdk.player.data.IHistoryFetcher;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.player.data.VipState;
import com.velreren.sdk.player.error.IErrorStrategy;
import com.velreren.sdk.player.ui.IPlayerOverlay;
import com.velreren.sdk.player.ui.OnRequestChannelInfoListener;
import com.velreren.sdk.utils.QosLogUtils;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.sdk.utils.performance.GlobalPerformanceTracker;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.Episode;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.tvapi.tv2.model.TVChannelCarouselTag;
import com.velreren.tvapi.type.UserType;
import com.velreren.video.lib.share.pingback.PingBackParams;
import com.velreren.video.player.ads.AdProfile;
import com.velreren.video.player.lib.OnScreenModeChangeListener;
import com.velreren.video.player.lib.UniPlayerSdkManager;
import com.velreren.video.player.lib.data.SceneActionData;
import com.velreren.video.player.lib.data.provider.CarouselCacheManager;
import com.velreren.video.player.lib.data.provider.VideoItem;
import com.velreren.video.player.lib.data.provider.VideoProvider;
import com.velreren.video.player.lib.error.BeforePreviewPayEvent;
import com.velreren.video.player.lib.error.DataError;
import com.velreren.video.player.lib.error.ErrorHelper;
import com.velreren.video.player.lib.error.LiveProgramFinishedEvent;
import com.velreren.video.player.lib.error.PreviewCompleteEvent;
import com.velreren.video.player.lib.tip.Tip;
import com.velreren.video.player.lib.tip.TipManager;
import com.velreren.video.player.lib.utils.AccountUtils;
import com.velreren.video.player.lib.utils.DataUtils;
import com.velreren.video.player.lib.utils.IntertrustDrmRootCheckHelper;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.player.lib.utils.MyLogUtils;
import com.velreren.video.player.lib.utils.PlayerDebugUtils;
import com.velreren.video.player.lib.utils.StringUtils;
import com.velreren.video.player.lib.utils.SysUtils;
import com.velreren.video.player.lib.utils.Utils;
import com.velreren.video.player.player.IUniPlayer;
import com.velreren.video.player.ui.IQiyiAdOverlay;
import com.velreren.video.player.ui.QiyiAdView;
import com.velreren.video.player.ui.ad.WebViewParams;
import com.velreren.video.player.uniplayersdk.InvokeParameter;
import com.velreren.video.player.uniplayersdk.ads.AdItem;
import com.velreren.video.player.uniplayersdk.account.Account;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Drives a single player session and also acts as the screen-mode event source registered in
 * installDispatcher. Its lifecycle methods forward to mHookerGroup, which holds the overlay. As an
 * OnSpecialEventListener it takes network changes and passes each event on to four helpers, and as
 * an ISceneActionProvider it builds the command actions in onGetSceneActionData.
 */
public class PlayerController extends ActivityHooker implements OnSpecialEventListener, ISceneActionProvider
{
    /**
     * The identity hash in hex is appended so that log lines from two controllers alive at the
     * same time can be told apart.
     */
    final String TAG = "Player/App/PlayerController@" + Integer.toHexString(hashCode());

    /**
     * Request states stored in mTarget. STOP and RELEASE count as a user stop in isUserStop, which
     * makes dealPlaybackEnd, onPlayNext and the preview callback back off. Some callbacks compare
     * mTarget with the literals 1, 2 and 4, which are these same values.
     */
    private static final int TARGET_START = 1, TARGET_PAUSE = 2, TARGET_STOP = 3, TARGET_RELEASE = 4;
    /**
     * Starts as TARGET_START, so once installPlayer has run, the first onHistoryReady starts
     * playback through startPauseVideo without an explicit start call.
     */
    int mTarget = TARGET_START;

    /**
     * Normal buffering shows its indicator only after this delay. A stall that ends sooner calls
     * hideBuffering, which removes the pending runnable, so the indicator does not appear.
     */
    private static final long SHOW_BUFFER_DELAY_MS = 800;
    /**
     * Short delay used for the buffering indicator after a user play and for the loading view when
     * the player moves to its queued next video.
     */
    private static final int LOADING_DELAY_MS = 300;
    /**
     * Grace period after a user seek. It seeds mSeekBufferDelayMs, which both delays the buffering
     * indicator during the seek and sets when mResetSeekStatusRunnable clears the seek flags.
     */
    private static final int SEEK_BUFFERING_DELAY_MS = 1500;

    /**
     * Remembers whether the last ad start carried ad data, so mMessageReminder gets onAdEnd only
     * for an ad whose start it was told about; onAdEnd clears it.
     */
    boolean mAdDataComing;
    /**
     * Position in ms to apply once a player can take it, or -1 for none. start and a seek end
     * without a player set it; start and startPauseVideo apply and reset it; stop clears it;
     * getPosition reports it ahead of the player's own position.
     */
    private int mTargetPosition = -1;
    /**
     * True when playback should continue on its own. User play, replay and every video switch set
     * it; user pause, stop, release, a data-error stop and onPrepared clear it.
     */
    boolean mContinuePlaybackByUser = true;
    /**
     * Read from the "continue_play_next_video" extra, default true. When false, dealPlaybackEnd
     * finishes instead of moving to the next item, and the preview callback does not queue a next
     * video on the player.
     */
    boolean mContinuePlayNextVideo = true;
    /**
     * With window play, finishing notifies mPlayerStateListener rather than closing the activity,
     * some errors ask for windowed mode, and toFullScreenPlay and toWindowPlay do their work.
     * Without it those two methods do nothing.
     */
    boolean mSupportWindowPlay = false;
    
    /**
     * Created in setupPlayer with the screen mode. stop and stopForDataError release it, so those
     * paths must not run before setupPlayer.
     */
    private BufferUpdater mBufferUpdater;
    /**
     * Disables the screen saver when setupPlayer creates it and also receives state changes;
     * release turns the screen saver back on.
     */
    private ScreenSaverStarter mScreenSaverStarter;
    /**
     * Process-wide recorder from PlayerStatusRecorder.instance(). It is registered for state,
     * buffer, bit-stream, play-next, seek and user events, and onSpecialEvent also calls it.
     */
    private PlayerStatusRecorder mStatusRecorder;
    /**
     * Ad settings object taken from the player in installPlayer. It belongs to that player, so
     * each reinstall replaces it.
     */
    private AdProfile mAdProfile;
    
    /**
     * Created in the constructor. Many methods call it without a null check, so it must stay set
     * for the controller's life.
     */
    IVideoProvider mProvider;
    /**
     * True from the first onStarted after a prepare until completion, stop or error. Only the
     * first start applies the 3D flag to the overlay and ad controller, and the 3D hint waits for
     * this flag.
     */
    boolean mHasStarted;
    /**
     * Marks that dealPlaybackEnd already ran for the current playback, so a completion followed by
     * a stop handles the end once. onPreparing and onPrepared reset it, and isCompleted reports
     * it.
     */
    boolean mDealedPlaybackEnd;
    /**
     * Seek flags: onSeekBegin sets both and mResetSeekStatusRunnable clears both. mIsSeeking picks
     * the seek delay for the buffering indicator; userSeeked makes the player's seek end show the
     * playing state.
     */
    boolean mIsSeeking = false;
    boolean userSeeked;
    /**
     * Fans events from the player and the user-event sources out to the listeners registered in
     * setupPlayer. It is shared by all setup steps.
     */
    final DispatcherCenter mDispatcher = new DispatcherCenter();
    /**
     * Seek grace period in ms. It is also the delay before mResetSeekStatusRunnable runs after a
     * seek end.
     */
    int mSeekBufferDelayMs = SEEK_BUFFERING_DELAY_MS;
    /**
     * Wall-clock time of the last user seek end, used to shorten the buffering delay by the time
     * already spent since the seek.
     */
    long mUserSeekEndTime = 0L;
    /**
     * Target of the last user seek in ms; the player's seek end sets it back to -1.
     */
    int mSeekTarget = -1;
    /**
     * Set by ad info 301 and cleared by 302, by a middle ad start, or by a video or channel
     * change. While it is set, onStarted leaves seeking disabled.
     */
    boolean mMidAdComing = false;
    
    /**
     * Strategies from setupErrorHelper. getSuitableStrategy picks one of them for the error helper
     * when the screen mode changes.
     */
    private IErrorStrategy mWindowedStrategy;
    private IErrorStrategy mFullScreenStrategy;
    /**
     * True from the player's bit-stream changing callback until it reports the change, or until
     * playback completes or stops.
     */
    boolean mIsSwitchingBitStream;
    boolean mShouldJumpFollowEpisode;
    
    /**
     * Remote-key input. setKeyEventHelper must set it before setupPlayer, which registers seek and
     * play/pause listeners on it. Seeking is enabled and disabled on it together with the overlay.
     */
    IEventInput mKeyEventHelper;
    /**
     * Built in setupErrorHelper. It gets key events first in dispatchKeyEvent and is registered
     * for state changes through the dispatcher.
     */
    ErrorHelper mErrorHelper;
    /**
     * Process-wide pingback sender from setupPingback. It listens to state, seek, play-next,
     * video, channel, replay and screen-mode events.
     */
    PingbackSender mPingBackSender;
    /**
     * The current player, or null before installPlayer and after stop, stopForDataError or a
     * finished preview release it. reInstallPlayer swaps it for a fresh one, so references to the
     * old player must not be kept.
     */
    IUniPlayer mPlayer;
    /**
     * Source of user, login, bit-stream, hint and auto-play settings. It is written when the user
     * changes bit stream or when the skip-tail-off action runs.
     */
    IPlayerProfile mProfile;
    /**
     * Used as an Activity when finishing without window play, so in that mode it must be the
     * hosting activity.
     */
    Context mContext;
    /**
     * The player's display and controls, passed in by the caller. The constructor wires its
     * listeners, so it must be non-null.
     */
    IPlayerOverlay mOverlay;
    /**
     * Ad controller of the current player. reInstallPlayer and initAdController refresh it, and
     * several state callbacks call it without a null check.
     */
    IQiyiAdController mAdController;
    /**
     * Main-looper handler used for the seek-flag reset and for hiding the loading view when
     * rendering starts off the UI thread; buffering and ad timing go through
     * mPlayerControllerHandler.
     */
    Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Forwards the activity lifecycle to the overlay, which setupPlayer adds to it.
     */
    private ActivityHookerGroup mHookerGroup;
    /**
     * Created in setupPlayer. It pushes progress to the overlay and the key helper, and stop
     * releases it.
     */
    ProgressUpdater mProgressUpdater;

    /**
     * Startup ad data from the "startup_ad_json" extra, or null. It is parsed into an AdItem when
     * a startup ad starts.
     */
    HashMap<String, Object> mStartupAdMap;
    /**
     * From the "open_pay" extra, default true. When false, before-preview and VIP-auth errors do
     * not open the purchase page.
     */
    boolean mShouldOpenPayPage;
    /**
     * Performance event id from the "eventId" extra. The constructor and startLoad close and open
     * tracking steps under it.
     */
    String mEventId;
    /**
     * Tab source from the "tab_source" extra, passed along when a carousel pick launches a detail
     * or play page.
     */
    String mTabSource;
    
    /**
     * Set by setMessageReminder. Many player callbacks call it without a null check and
     * setupPlayer registers it, so it must be set before setupPlayer.
     */
    IMessageReminder mMessageReminder;

    /**
     * Zoom ratio given to the overlay and ad controller whenever they switch to windowed mode.
     */
    float mWindowZoomRatio;
    
    /**
     * From the "buy_source" extra; passed with each purchase request and with the ad web-page
     * parameters.
     */
    private String mBuySource;
    /**
     * Receives purchase requests as enter type, buy source and album. Each handleBuy variant goes
     * no further when it is null.
     */
    private OnStrategyBuyPreviewListener mOnStrategyBuyPreviewListener = null;
    /**
     * Host callbacks for prepare, ad, start, switch, finish and error. Several are called without
     * a null check, so it must be non-null.
     */
    OnPlayerStateChangedListener mPlayerStateListener;
    /**
     * Told about screen-mode switches by toFullScreenPlay and toWindowPlay.
     */
    private OnScreenModeChangeListener mScreenModeChangeListener;
    /**
     * Given the NOT_SUPPORT_4K hint when a 4K stream is chosen and the SDK cannot play it.
     */
    private OnShowHintListener mShowHintListener;

    /**
     * Asked to switch to windowed mode on certain live and preview errors when window play is
     * supported.
     */
    PlayerController.OnChangeScreenModeListener mOnChangeScreenModeListener = null;
    
    private IHistoryFetcher mHistoryFetcher;
    /**
     * Set by setProjectReporter. The state callbacks call it without a null check, so it must be
     * set before the player prepares.
     */
    IProjectEventReporter mProjectReporter;
    /**
     * Optional multi-screen listener; each use of it is null-checked.
     */
    OnMultiScreenStateChangeListener mMultiScreenStateChangeListener;
    /**
     * Launches detail or play pages when the user picks a carousel program. Without it, such a
     * pick is ignored.
     */
    OnCarouselProgramClickListener mCarouselProgramClickListener = null;
    /**
     * Receives the startup-ad redirect and ad-hide events raised from ad info.
     */
    OnSpecialEventListener mSpecialEventListener = null;

    /**
     * Proxies registered as event sources with mDispatcher in installDispatcher. Each forwards to
     * the listener set on it and drops the call when none is set. The public replay, changeVideo
     * and changeChannel methods go through them, so programmatic requests take the same path as
     * those from the overlay.
     */
    ErrorProxy mErrorProxy = new ErrorProxy();
    private UserReplayProxy mUserReplayProxy = new UserReplayProxy();
    UserVideoChangeProxy mUserVideoChangeProxy = new UserVideoChangeProxy();
    private UserChannelChangeProxy mUserChannelChangeProxy = new UserChannelChangeProxy();

    /**
     * Source types listed for skipping ads. CAROUSEL is its one entry, and the list cannot be
     * modified.
     */
    public static final List<SourceType> SOURCE_TYPE_SKIP_AD_LIST;
    static {
    	List<SourceType> sources = new ArrayList<SourceType>();
    	sources.add(SourceType.CAROUSEL);
    	SOURCE_TYPE_SKIP_AD_LIST = Collections.unmodifiableList(sources);
    }
    
	/**
	 * Receives the startup-ad redirect and ad-hide events raised from ad info.
	 */
	public void setSpecialEventListener(final OnSpecialEventListener listener)
	{
		mSpecialEventListener = listener;
	}

    /**
     * Reads the launch extras, creates the provider and the pingback setup, and wires the overlay.
     * intentExtras and overlay must be non-null. The PlayerControllerHandler is created here with
     * Handler's default constructor, so it binds to the looper of the constructing thread, which
     * must have one.
     */
    public PlayerController(
            Context context,
            Bundle intentExtras,
            boolean supportWindowPlay,
            OnPlayerStateChangedListener playerStateListener,
            ScreenMode screenMode,
            float windowZoomRatio,
            boolean shouldPlayNextAlbum,
            OnShowHintListener showHintListener,
            IHistoryFetcher historyFetcher,
            IPlayerProfile profile,
            IPlayerOverlay overlay)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "<init>");
        }
        
        mContext = context;
        mSupportWindowPlay = supportWindowPlay;
        mWindowZoomRatio = windowZoomRatio;
        mPlayerStateListener = playerStateListener;
        mShowHintListener = showHintListener;
        mHistoryFetcher = historyFetcher;
        mProfile = profile;
        mHookerGroup = new ActivityHookerGroup();
        
        mBuySource = intentExtras.getString("buy_source");
        mStartupAdMap = (HashMap<String, Object>) intentExtras.getSerializable("startup_ad_json");
        mShouldOpenPayPage = intentExtras.getBoolean("open_pay", true);
        mContinuePlayNextVideo = intentExtras.getBoolean("continue_play_next_video", true);
        mEventId = intentExtras.getString("eventId");
        mTabSource = intentExtras.getString("tab_source");

        // Order matters: setupVideo creates mProvider, which setupPingback and the overlay's
        // source type read.
        setupPlayerStatusRecorder();
        setupVideo(intentExtras, shouldPlayNextAlbum);
        setupPingback(intentExtras);
        
        // Times the overlay step. The overlay is passed in, so this measures only the assignment.
        long routineStart = GlobalPerformanceTracker.instance().recordRoutineStart("createOverlay");
        mOverlay =  overlay;
        GlobalPerformanceTracker.instance().recordRoutineEnd("createOverlay", routineStart);
        mOverlay.setOnUserBitStreamChangeListener(mUserDefinitionListener);
        mOverlay.setOnUserPlayPauseListener(mUserPlayPauseListener);
        mOverlay.setOnUserChangeVideoRatioListener(new OnUserChangeVideoRatioListener()
        {
            @Override
            public void onVideoRatioChange(int ratio)
            {
                QosLogUtils.d(TAG, "mUserChangeVideoRatioListener: onVideoRatioChange(" + ratio + ")");
                if (mPlayer != null) {
                    mPlayer.setVideoRatio(ratio);
                }
            }
        });
        // The overlay gets the provider's source type as it stands at construction.
        mOverlay.setSourceType(mProvider.getSourceType());
        mOverlay.setOnUserClickListener(new IPlayerOverlay.OnUserClickListener()
        {
            @Override
            public void onUserClickSubtitle(SubtitleType type, String lang, String url)
            {
                MyLogUtils.d(TAG, "onUserClickSubtitle:" + type + ",lang:" + lang + ",url:" + url);
                Map<String, String> map = new HashMap<String, String>();
                // type.name() requires a non-null subtitle type; lang and url go in as given.
                map.put(SubtitleInfoType.TYPE, type.name());
                map.put(SubtitleInfoType.LANG, lang);
                map.put(SubtitleInfoType.URL, url);
                mPingBackSender.onUserClickSubtile(map);
            }
        });
        // The handler keeps only a weak reference to this controller.
        mPlayerControllerHandler = new PlayerControllerHandler(mOverlay);
        
        if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "[PERF-LOADING]tm_controller.init");
		}

        // Closes the init step and opens the loading step, which startLoad closes.
        GlobalPerformanceTracker.instance()
                .recordPerformanceStepEnd(mEventId, "tm_controller.init");
        GlobalPerformanceTracker.instance().recordPerformanceStepStart(mEventId, "tm_controller.showloading");
        
        QosLogUtils.d(TAG, "PlayerController<init>");
		addQosDebugInfo();
    }
    
	/**
	 * Logs the user type, uid and device info for QoS; the cookie appears only as a mask.
	 */
	private void addQosDebugInfo() {
		UserType userType = mProfile.getUserType();
		String uid = mProfile.getUid();
		String cookie = mProfile.getCookie();
		// the cookie value itself is never written to the log
		QosLogUtils.d(TAG, QosLogUtils.convertToString(userType) + ", uid="
				+ uid + ", cookie=" + (cookie == null ? null : "***"));
		QosLogUtils.d(TAG, SysUtils.getHardwareAndOsInfo(mContext));
	}

    /**
     * Begins loading the provider's data and, except for startup ads, shows a loading view titled
     * from the bundle. Playback follows when mDataListener.onHistoryReady fires with a player
     * installed.
     */
    public void startLoad(Bundle bundle)
    {
        mProvider.startLoad();
        if (mProvider.getSourceType() != SourceType.STARTUP_AD) {
        	LoadingInfo loading = getLoadingTitle(bundle);
            showLoading(loading.title);
            mOverlay.setAlbumId(loading.albumId);
        }
        
        if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "[PERF-LOADING]tm_controller.showloading");
		}
        // Ends the loading step opened in the constructor and opens the data-load step.
        GlobalPerformanceTracker.instance().recordPerformanceStepEnd(mEventId, "tm_controller.showloading");
        GlobalPerformanceTracker.instance().recordPerformanceStepStart(mEventId, "tm_data.load");
    }

    public void setCarouselProgramClickListener(OnCarouselProgramClickListener listener)
    {
        mCarouselProgramClickListener = listener;
    }
    
    /**
     * Title and album id for the loading view; both start as empty strings.
     */
    private static class LoadingInfo {
    	String title;
    	String albumId;
    }

    /**
     * Bundle form. An "albumInfo" album wins; otherwise the "album_name" and "albumId" strings are
     * used, and either may come back null. A null bundle gives an empty title and id.
     */
    private LoadingInfo getLoadingTitle(Bundle bundle)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "createFrom(" + bundle + ")");
        }
        
		LoadingInfo result = new LoadingInfo();
        String loadingTitle = "";
        result.title = loadingTitle;
        result.albumId = "";
        if (bundle != null)
        {
            Album info = (Album)bundle.getSerializable("albumInfo");
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "createFrom() " + Utils.albumInfoToString(info));
            }
            
            if (info != null)
            {
                String albumSubName = info.getAlbumSubName();
                String albumSubTvName = info.getAlbumSubTvName();
                // A non-empty TV name wins over the sub name. For example, TV name "Part 2" and
                // sub name "Ep 3" give "Part 2".
                loadingTitle = StringUtils.isEmpty(albumSubTvName) ?
                        albumSubName :
                        albumSubTvName;
                result.albumId = info.qpId;
            }
            else
            {
                loadingTitle = bundle.getString("album_name");
                result.albumId = bundle.getString("albumId");
            }
            result.title = loadingTitle;
        }
        
        return result;
    }
    
    /**
     * IVideo form. For a LIVE provider the title comes from the provider's live video rather than
     * the given one. A null video, or a null live video, leaves the empty defaults.
     */
    private LoadingInfo getLoadingTitle(IVideo video)
    {
    	LoadingInfo result = new LoadingInfo();
        String loadingTitle = "";
        result.title = loadingTitle;
        result.albumId = "";
        
        IVideo newVideo = null;
        if (video != null)
        {
        	if (video.getProvider().getSourceType() == SourceType.LIVE)
        	{
        		newVideo = video.getProvider().getLiveVideo();
        	}
        	else
        	{
        		newVideo = video;
        	}
        }

        
        if (newVideo != null)
        {
            String albumSubName = newVideo.getAlbumName();
            String albumSubTvName = newVideo.getTvName();
            loadingTitle = StringUtils.isEmpty(albumSubTvName) ?
                    albumSubName :
                        albumSubTvName;
            result.albumId = newVideo.getAlbumId();
        }
        result.title = loadingTitle;
        return result;
    }
    
    /**
     * Package-visible access to the IVideo form, used when the player moves to its next video.
     */
    final LoadingInfo getLoadingInfo(IVideo video)
    {
        return getLoadingTitle(video);
    }
    
    /**
     * Album form, used by switchPlayList for the chosen playlist entry. A null album leaves the
     * empty defaults.
     */
    private LoadingInfo getLoadingTitle(Album info)
    {
    	LoadingInfo result = new LoadingInfo();
        String loadingTitle = "";
        result.title = loadingTitle;
        result.albumId = "";
        if (info != null)
        {
            String albumSubName = info.getAlbumSubName();
            String albumSubTvName = info.getAlbumSubTvName();
            loadingTitle = StringUtils.isEmpty(albumSubTvName) ?
                    albumSubName :
                    albumSubTvName;
            result.albumId = info.qpId;
            result.title = loadingTitle;
        }
        return result;
    }
    
    /**
     * Process-wide TipManager set in setupTipManager. setupPlayer registers it for state,
     * bit-stream, ad and screen-mode events, so setupTipManager must run first.
     */
    TipManager mTipManager;
    /**
     * Relays TipManager's show and hide requests to the overlay; the CharSequence form only logs.
     */
    private ITipOverlay mTipStateListener = new ITipOverlay()
	{
		public void showTip(CharSequence message) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "showTip(" + message + ")");
			}
		}

		@Override
		public void hideTip() {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "hideTip");
			}
			mOverlay.hideTip();
		}

		@Override
		public void showTip(ITip tip) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "showTip(" + tip + ")");
			}
			mOverlay.showTip(tip);
		}
	};
	
	/**
	 * Given to the message reminder. A click on a tip starts the purchase flow, with the tip's
	 * origin as the enter type.
	 */
	public ITipCallback mTipCallback = new ITipCallback()
	{
		@Override
		public void onTipClicked(int from) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "onTipClicked() from=" + from);
			}
			onTipClickToBuy(from);
		}
	};
    
    /**
     * Without window play the TipManager is put in full-screen mode, because toWindowPlay does
     * nothing in that case.
     */
    public void setupTipManager()
    {
           mTipManager = TipManager.instance();
           mTipManager.setTipStateListener(mTipStateListener);
           if (!mSupportWindowPlay){
               mTipManager.setWindowScreenMode(ScreenMode.FULLSCREEN);
           }
    }

    /**
     * Creates the provider that loads the playback data and attaches mDataListener.
     * mHistoryFetcher and mProfile must already be assigned, as the constructor does.
     */
    private void setupVideo(Bundle intentExtras, boolean shouldPlayNextAlbum)
    {
    	if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, "setupVideo(" + intentExtras + "), shouldPlayNextAlbum = " + shouldPlayNextAlbum);
    	}
        LogRecord.d(TAG, "shouldPlayNextAlbum = " + shouldPlayNextAlbum + ",setupVideo(" + intentExtras + ")");
        
        mProvider = new VideoProvider(mContext, intentExtras, shouldPlayNextAlbum, mHistoryFetcher, mProfile);
        mProvider.addListener(mDataListener);
    }
    
    public SourceType getSourceType()
    {
    	return mProvider.getSourceType();
    }
    
    /**
     * Hands the SDK the combined pingback parameters: the profile's map first, then
     * PingBackParams.build(), so on a shared key the built value wins. Null keys and values are
     * dropped; for example, profile {a=1} and built {a=2, b=null} give {a=2}. Startup ads skip the
     * player-created pingback.
     */
    private void setupPingback(Bundle bundle)
    {
        mPingBackSender = PingbackSender.instance();
        mPingBackSender.initialize(mContext, mProfile);
        InvokeParameter invokeParameter = new InvokeParameter();
        invokeParameter.setCommand(2);
        Map<String, String> temp = mProfile.getPingbackParams();
        PingBackParams params = new PingBackParams();
        // put is overridden to skip a null key or value instead of storing it, which covers both
        // copy loops below.
        HashMap<String, String> conent = new HashMap<String, String>()
        {

            @Override
            public String put(String key, String value) {
                if (key == null || value == null) {
                    return null;
                }
                return super.put(key, value);
            }

        };
        // Iterates the profile's map directly, so getPingbackParams must return a map.
        for (Map.Entry<String, String> entry : temp.entrySet()) {
            conent.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<? extends String, ? extends String> entry : params.build().entrySet()) {
            conent.put(entry.getKey(), entry.getValue());
        }
        invokeParameter.setMapParams(conent);
        
        if (LogUtils.mIsDebug) {
        	LogUtils.d(TAG, "setupPingback conent=" + conent);
        }
        // Passes the map with command 2 through invokeParams(4, ...). notifyPingbackLiveEnd and
        // notifyPingbackC1Update use the same pair of values to update entries.
        UniPlayerSdkManager.getInstance().invokeParams(4, invokeParameter);

        if (mProvider.getSourceType() != SourceType.STARTUP_AD) {
            mPingBackSender.onPlayerCreate(bundle);
        }
    }
    
    private void setupPlayerStatusRecorder()
    {
        mStatusRecorder = PlayerStatusRecorder.instance();
    }
    
    /**
     * Must be called before setupPlayer and installDispatcher, which register listeners on the
     * helper and register the helper as a seek source.
     */
    public void setKeyEventHelper(IEventInput keyEventHelper)
    {
        mKeyEventHelper = keyEventHelper;
        mKeyEventHelper.setSourceType(mProvider.getSourceType());
    }
    
    /**
     * Maps the screen mode to a strategy. Null, or any mode other than WINDOWED, yields the
     * full-screen one.
     */
    final IErrorStrategy getSuitableStrategy(ScreenMode screenMode)
    {
    	if (screenMode == null) {
    		return mFullScreenStrategy;
    	}
    	switch(screenMode) {
    	case WINDOWED:
    		return mWindowedStrategy;
    	case FULLSCREEN:
    		return mFullScreenStrategy;
    	}
    	return mFullScreenStrategy;
    }

    /**
     * Opens the purchase flow for a tip click, passing the enter type through. A null current
     * video only logs.
     */
    final void onTipClickToBuy(final int enterType)
    {
    	IVideo video = getVideo();
        if (video == null)
        {
            MyLogUtils.e(TAG, "onTipClickToBuy: video is null");
        }
        else
        {
            Album album = video.getAlbum();
            //小窗口播放轮播节目，轮播删除了albuminfo, 购买界面需要的albuminfo必须从player里面取
            if (mProvider.getSourceType() == SourceType.LIVE && mProvider.getLiveVideo().isLiveVipShowTrailer()) {
            	album = mProvider.getLiveVideo().getAlbum();
            }
            
            if (LogUtils.mIsDebug)
            {
                MyLogUtils.d(TAG, "onTipClickToBuy:, buySource=" + mBuySource + 
                        ", album=" + DataUtils.albumInfoToString(album) + ", type=" + enterType);
            }
            if (mOnStrategyBuyPreviewListener != null)
            {
                mOnStrategyBuyPreviewListener.onStrategy(enterType, mBuySource, album);
            }
        }
    }
	
	/**
	 * Sets the reminder and gives it mTipCallback. It must come before setupPlayer, which
	 * registers the reminder for skip changes, and before setupCarouselListener.
	 */
	public void setMessageReminder(IMessageReminder messageReminder)
	{
        mMessageReminder = messageReminder;
        mMessageReminder.setTipCallback(mTipCallback);
	}
	
	/**
	 * Lets both the overlay and the reminder request channel data through the provider; needs
	 * mMessageReminder set.
	 */
	public void setupCarouselListener()
	{
        mOverlay.setOnRequestChannelInfoListener(mRequestChannelInfoListener);
        mMessageReminder.setOnRequestChannelInfoListener(mRequestChannelInfoListener);
	}
	
	/**
	 * Only the full-screen strategy gets the diagnose listener, so only it pauses playback while a
	 * diagnosis prepares.
	 */
	public void setupErrorHelper(IErrorStrategy defaultStrategy, IErrorStrategy fullscreenStrategy, IErrorStrategy windowStrategy, INetDiagnoseProvider diagnoseProvider)
	{
		// The default strategy is used until the first screen-mode change, when
		// getSuitableStrategy replaces it.
		mErrorHelper = new ErrorHelper(mContext, mProfile);
		mErrorHelper.setNetDiagnoseProvider(diagnoseProvider);
        mErrorHelper.setErrorStrategy(defaultStrategy);

    	mFullScreenStrategy = fullscreenStrategy;
    	mWindowedStrategy = windowStrategy;

    	mFullScreenStrategy.setDiagnoseListener(mDiagnoseListener);
	}
	
	/**
	 * Must be set before the player prepares, because the state callbacks call it without a null
	 * check.
	 */
	public void setProjectReporter(IProjectEventReporter projectReporter)
	{
		mProjectReporter = projectReporter;
	}
	
	
	/**
	 * Builds the buffer, history, screen-saver and progress helpers and registers them with
	 * mDispatcher by event type. mKeyEventHelper, mErrorHelper, mTipManager and mMessageReminder
	 * must be set first.
	 */
	public void setupPlayer(ScreenMode screenMode, OnHistoryRecorderListener historyRecordListener, OnShowHintListener listener)
	{
        mBufferUpdater = new BufferUpdater(mContext, screenMode, mProfile, listener);
        mBufferUpdater.addListener(mBufferUpdateListener);
        // Sets the initial mode; later modes arrive through the dispatcher's screen-mode
        // listeners.
        mBufferUpdater.onScreenModeChanged(screenMode);
        
        HistoryRecorder historyRecorder = new HistoryRecorder(mContext, mProfile, historyRecordListener);
        
        mScreenSaverStarter = new ScreenSaverStarter(mProfile);
        mScreenSaverStarter.disableScreenSaver();
        
        // Registered on the key helper directly, as well as on the dispatcher below.
        mKeyEventHelper.setOnUserSeekListener(mUserSeekListener);
        mKeyEventHelper.setOnUserPlayPauseListener(mUserPlayPauseListener);
        
        mProgressUpdater = new ProgressUpdater();
        
        //安装需要触发的覆盖层
        mProgressUpdater.addOverlay(mOverlay);
        mProgressUpdater.addOverlay(mKeyEventHelper);
        
        // Adds the overlay to the lifecycle group, so onResume, onPause and the other lifecycle
        // calls reach it.
        mHookerGroup.add(mOverlay);
        
        //设置默认的回调接口
        mDispatcher.addOnStateChangedListener(mPingBackSender);
        // mOutStateChangedListener reports to the host; mStateListener updates this controller's
        // own UI state.
        mDispatcher.addOnStateChangedListener(mOutStateChangedListener);
        mDispatcher.addOnStateChangedListener(historyRecorder);
        mDispatcher.addOnStateChangedListener(mStateListener);
        mDispatcher.addOnStateChangedListener(mScreenSaverStarter);
        mDispatcher.addOnStateChangedListener(mErrorHelper);
        mDispatcher.addOnStateChangedListener(mProgressUpdater);
        mDispatcher.addOnStateChangedListener(mBufferUpdater);
        mDispatcher.addOnStateChangedListener(mStatusRecorder);
        mDispatcher.addOnStateChangedListener(mTipManager);
        
        // Buffer events drive both the net-speed and percent display in mBufferUpdater and the
        // delayed indicator in mBufferListener.
        mDispatcher.addOnBufferChangedListener(mBufferUpdater);
        mDispatcher.addOnBufferChangedListener(mBufferListener);
        mDispatcher.addOnBufferChangedListener(mStatusRecorder);
        
        mDispatcher.addOnBitStreamChangedListener(mBitStreamChangedListener);
        mDispatcher.addOnBitStreamChangedListener(historyRecorder);
        mDispatcher.addOnBitStreamChangedListener(mStatusRecorder);
        mDispatcher.addOnBitStreamChangedListener(mTipManager);
        
        // mPlayNextListener keeps the provider in step when the player moves to its queued next
        // video.
        mDispatcher.addOnPlayNextListener(mPlayNextListener);
        mDispatcher.addOnPlayNextListener(mPingBackSender);
        mDispatcher.addOnPlayNextListener(mStatusRecorder);
        
        mDispatcher.addOnSeekChangedListener(mSeekListener);
        mDispatcher.addOnSeekChangedListener(mStatusRecorder);
        
        mDispatcher.addSubtitleUpdateListener(mSubtitleListener);
        
        mDispatcher.addOnUserSeekListener(mUserSeekListener);
        mDispatcher.addOnUserSeekListener(mProgressUpdater);
        mDispatcher.addOnUserSeekListener(mPingBackSender);
        mDispatcher.addOnUserSeekListener(mStatusRecorder);
        
        // User video changes go to mUserVideoChangeListener, which chooses between an episode
        // change and a full switch.
        mDispatcher.addOnUserVideoChangeListener(mUserVideoChangeListener);
        mDispatcher.addOnUserVideoChangeListener(mPingBackSender);
        mDispatcher.addOnUserVideoChangeListener(mStatusRecorder);
        
        mDispatcher.addOnUserChannelChangeListener(mUserChannelChangeListener);
        mDispatcher.addOnUserChannelChangeListener(mPingBackSender);

        mDispatcher.addOnUserReplayListener(mUserReplayListener);
        mDispatcher.addOnUserReplayListener(mPingBackSender);
        mDispatcher.addOnUserReplayListener(mStatusRecorder);
        
        mDispatcher.addOnUserSkipHeadTailChangeListener(mUserSkipListener);
        mDispatcher.addOnUserSkipHeadTailChangeListener(mProgressUpdater);
        mDispatcher.addOnUserSkipHeadTailChangeListener(mMessageReminder);
        
		// Ad info codes go to mOnAdInfoListener and to the tip manager.
		mDispatcher.addOnAdInfoListener(mOnAdInfoListener);
		mDispatcher.addOnAdInfoListener(mTipManager);
        
        mDispatcher.addOnScreenModeChangeListener(mPingBackSender);
        mDispatcher.addOnScreenModeChangeListener(mBufferUpdater);
        mDispatcher.addOnScreenModeChangeListener(mInnerScreenModeChangeListener);
        mDispatcher.addOnScreenModeChangeListener(mTipManager);
		
        mDispatcher.addOnVideoStartRenderingListener(mVideoStartRenderingListener);
        
        mDispatcher.addOnPlayNextListener(mPingBackSender);

        // Clicks to buy during a preview end up in handleBuy with enter type 6.
        mDispatcher.addOnUserClickToBuyListener(mUserClickToBuyListener);
        
	}
	
	/**
	 * Registers the event sources. The overlay and the key helper raise seeks; the overlay and the
	 * proxies raise video, channel, replay, skip and buy events; this controller raises
	 * screen-mode changes; mErrorProxy raises errors.
	 */
	public void installDispatcher()
	{
        //设置用户事件回调接口
        mDispatcher.registerUserSeek(mOverlay);
        mDispatcher.registerUserSeek(mKeyEventHelper);
        mDispatcher.registerUserVideoChange(mOverlay);
        mDispatcher.registerUserVideoChange(mUserVideoChangeProxy);
        mDispatcher.registerUserChannelChange(mUserChannelChangeProxy);
        mDispatcher.registerUserReplay(mOverlay);
        mDispatcher.registerUserReplay(mUserReplayProxy);
        mDispatcher.registerUserSkipHeadAndTail(mOverlay);
        mDispatcher.registerUserChannelChange(mOverlay);
        mDispatcher.registerUserClickToBuy(mOverlay);
        
        mDispatcher.registerScreenModeChange(this);
        
        //设置错误处理相关的回调
        mDispatcher.registerError(mErrorProxy);
	}
	
	/**
	 * Creates a player only when none exists. It wires the bit-stream, preview and header/tailer
	 * listeners, makes the overlay the display, and registers the player with mDispatcher so its
	 * events reach the listeners set up in setupPlayer.
	 */
	public void installPlayer()
	{
       if (mPlayer == null) {
            mPlayer = UniPlayerSdkManager.getInstance().createPlayer();
            
            mPlayer.setOnBitStreamInfoListener(mBitStreamInfoListener);
            mPlayer.setOnPreviewInfoListener(mPreviewInfoListener);
            mPlayer.setOnHeaderTailerInfoListener(mHeaderTailerInfoListener);
            mPlayer.setDisplay(mOverlay);
            
            mAdProfile = (AdProfile)mPlayer.getAdProfile();
    		SourceType sourceType = mProvider.getSourceType();
    		// Purchase tip text is off for CAROUSEL, STARTUP_AD and PUSH sources and on for all
    		// other sources.
    		if (sourceType == SourceType.CAROUSEL || sourceType == SourceType.STARTUP_AD || sourceType == SourceType.PUSH) {
    			mAdProfile.setShowPurchaseTipText(false);
    		} else {
    			mAdProfile.setShowPurchaseTipText(true);
    		}
    		
            // Ratio 4 when the profile wants playback stretched to full screen, otherwise 1;
            // onVideoRatioChange and setVideoRatio change it later.
            if (mProfile.getStretchPlaybackToFullScreen()) {
            	mPlayer.setVideoRatio(4);
            }
            else {
            	mPlayer.setVideoRatio(1);
            }
            
            mDispatcher.registerPlayer(mPlayer);
        }
	}
	
	/**
	 * Builds the parameters for the ad web page that the player gets on prepare. Returns null with
	 * no provider or no album; the current video must be non-null. For a live trailer shown to
	 * VIP, the album comes from the provider's live video.
	 */
	final WebViewParams getWebViewParams()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "getWebViewParams()");
        }
        
        if (mProvider == null) {
            return null;
        }

        IVideo current = getVideo();
        Album album = current.getAlbum();
        if (mProvider.getSourceType() == SourceType.LIVE && mProvider.getLiveVideo().isLiveVipShowTrailer()) {
        	album = mProvider.getLiveVideo().getAlbum();
        }

        if (album == null)
        {
            return null;
        }

        // State is "onair" for a live album whose start time lies before server time, "coming"
        // otherwise, and empty for non-live albums. An unparseable sliveTime falls back to -1,
        // which is earlier than a current server time, so it reads as "onair".
        String state = "";
        if (album.isLive == 1)
        {
            final long DEFAULTVALUE = -1;
            long liveTime = Utils.parse(album.sliveTime, DEFAULTVALUE);
            if (liveTime < SysUtils.getServerTimeMillis())
            {
                state = "onair";
            }
            else
            {
                state = "coming";
            }
        }

        PingbackSender pingbackSender = PingbackSender.instance();
        String eventId = pingbackSender.getCurrentEventId();
        final int requestCode = 0;

        String from = "ad_jump";
        final int enterType = 16;
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "onStrategy from=" + from
                    + ", id=" + eventId
                    + ", enterType=" + enterType);
        }

        WebViewParams params = new WebViewParams();
        params.setPageType(1)
                .setEnterType(enterType)
                .setFrom(from)
                .setBuySource(mBuySource)
                .setAlbum(album)
                .setRequestCode(requestCode)
                .setEventId(eventId)
                .setState(state);

        return params;
    }
	
    /**
     * Fetches the current player's ad controller, gives it to the overlay and sizes it: full
     * screen uses ratio 1, windowed uses the given zoom. Does nothing before installPlayer.
     */
    public void initAdController(ScreenMode screenMode, float windowZoomRatio)
    {
        if (mPlayer != null)
        {
            mAdController = mPlayer.getQiyiAdController();
            mOverlay.setAdController(mAdController);
            if (screenMode == ScreenMode.FULLSCREEN)
            {
                mAdController.changeMode(true, 1);
            }
            else
            {
                mAdController.changeMode(false, windowZoomRatio);
            }
        }
    }
    
    final String dumpBriefVideoInfo(IVideo video)
	{
    	return video == null ? "NULL" : video.toStringBrief();
	}
	
    /**
     * Finds the current video in its episode list by tvId. If its play time is -2 and the next
     * entry exists and is not a flower, it sets play time -1, copies that next episode in and
     * returns true. For example, with episodes [e1, e2, e3] and the current video matching e2, it
     * copies e3; matching e3, or no match, returns false.
     */
    final boolean updateFollowEpisode(IVideo video)
	{
		int size = video.getEpisodeVideos().size();
		for (int i = 0; i < size; i++)
		{
			Episode ep = video.getEpisodeVideos().get(i).getEpisode();
			if(StringUtils.equals(video.getTvId(), ep.tvQid))
			{
				if(video.getVideoPlayTime() == -2 
						&& i < size -1
						&& !video.getEpisodeVideos().get(i+1).getEpisode().isFlower())
				{
					video.setVideoPlayTime(-1);
					Episode nextEpisode = video.getEpisodeVideos().get(i+1).getEpisode();
					video.copyFrom(nextEpisode);
					return true;
				}
				else
				{
					return false;
				}
			}
		}
		return false;
	}
    
    /**
     * Login state last sent to the player SDK. The fields are static, so they are shared by every
     * controller in the process.
     */
    private static VipState sVipState = VipState.UNKNOWN;
    private static String sUid = null;
    private static String sCheckSign = null;
    private static String sCookie = null;
    
    /**
     * Pushes the current login state into the player SDK. The static sUid, sCookie and sCheckSign
     * fields act as a cache shared by every controller in the process. A uid change or a cookie
     * change logs in again with a new shared account and also re-sends the check sign. A change in
     * the check sign alone only re-sends the check sign. When nothing has changed, nothing is
     * sent. updateCheckSign goes through mPlayer, so this must only run while a player exists, as
     * it does in mDataListener.onHistoryReady.
     */
    final void checkAndUpdateUserInfoForPlayer() {
    	// cookie values are masked in the log output
    	MyLogUtils.d(TAG, "checkAndUpdateUserInfoForPlayer last: sCheckSign=" + sCheckSign + ", sUid=" + sUid + ",sCookie=" + (sCookie == null ? null : "***"));
    	
    	//如果用户已登录，设置播放器账号信息，CookieAuth3，和CheckSign校验参数
        if (mProfile.isLogin(mContext))
        {        	
            String checkSign = "0"; // 0:非跳过广告用户
            if (mProfile.isSkipAdUser(mContext)) checkSign = "1"; // 1:跳过广告用户
            String cookie = mProfile.getCookie();
            String uid= mProfile.getUid();
        	MyLogUtils.d(TAG, "checkAndUpdateUserInfoForPlayer current: checkSign=" + checkSign + ", uid=" + uid + ",cookie=" + (cookie == null ? null : "***"));
            // A new uid, including the first login after start or logout, means a new shared
            // account, so all three cached values are replaced.
            if (!StringUtils.equals(sUid, uid)) {
                Account account = Account.createSharedAccount(cookie, uid, AccountUtils.converUserType(mProfile.getUserType()));
                UniPlayerSdkManager.getInstance().login(account);
            	sUid = uid;
            	sCookie = cookie;
            	sCheckSign = checkSign;
            	updateCheckSign(checkSign);
            }
            else if (!StringUtils.equals(sCookie, cookie)) {
                // Same uid with a new cookie logs in again; the cached uid stays.
                Account account = Account.createSharedAccount(cookie, uid, AccountUtils.converUserType(mProfile.getUserType()));
                UniPlayerSdkManager.getInstance().login(account);
            	sCookie = cookie;
            	sCheckSign = checkSign;
            	updateCheckSign(checkSign);
            }
            else if (!StringUtils.equals(sCheckSign, checkSign)) {
            	// Only the skip-ad flag changed, so the account is left alone.
            	updateCheckSign(checkSign);
            	sCheckSign = checkSign;
            } else {
            	if (LogUtils.mIsDebug) {
            		LogUtils.d(TAG, "the same uid,checkSign,cookie, no need update ");
            	}
            }
        } else {
            // Logged out: the cache is cleared, so the next login counts as a new uid and
            // everything is sent again.
            UniPlayerSdkManager.getInstance().logout();
            sUid = null;
            sCookie = null;
            sCheckSign = null;
        }
    }
    
    /**
     * Sends the sign to the current player with operation 1; mPlayer must be non-null.
     */
    private void updateCheckSign(String checkSign) {
        InvokeParameter invokeParams = new InvokeParameter();
        invokeParams.setParams(checkSign);
        mPlayer.invokeOperation(1, invokeParams);
    }
    
    /**
     * Clears C1, SSID and live_jrequest in the SDK's pingback parameters through the same command
     * and invoke code as setupPingback, once a live program ends.
     */
    private void notifyPingbackLiveEnd() {
    	if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, ">> notifyLiveEnd");
    	}
    	InvokeParameter invokeParameter = new InvokeParameter();
        invokeParameter.setCommand(2);
        invokeParameter.setMapParams(new HashMap<String, String>(){
			private static final long serialVersionUID = 1L;
			{
	            this.put("C1", "");
	            this.put("SSID", "");
	            this.put("live_jrequest", "");
	        }
        });
        UniPlayerSdkManager.getInstance().invokeParams(4, invokeParameter);
    }
    
    /**
     * Sets C1 to the video's channel id after the player moves to its next video. The map skips
     * null keys and values, as in setupPingback; the instance initializer runs within the
     * anonymous subclass, so it uses the overridden put.
     */
    final void notifyPingbackC1Update(final IVideo video) {
    	if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, ">> notifyC1Update(video:" + video);
    	}
    	InvokeParameter invokeParameter = new InvokeParameter();
        invokeParameter.setCommand(2);
        invokeParameter.setMapParams(new HashMap<String, String>(){
			private static final long serialVersionUID = 1L;

            @Override
            public String put(String key, String value) {
                if (key == null || value == null) {
                    return null;
                }
                return super.put(key, value);
            }

            {
                this.put("C1", String.valueOf(video.getChannelId()));
            }
        });
        UniPlayerSdkManager.getInstance().invokeParams(4, invokeParameter);
    }
	
    /**
     * Rebuilds the video's PingbackInfo from its album type, channel, series flag, playlist
     * source, source type and live type. Missing parts become "" or 0. Does nothing for a null
     * video.
     */
    final void updatePingbackInfo(IVideo video)
    {
        if (video!=null) {
            PingbackInfo info = new PingbackInfo();
            String albumType = video.getAlbumType() != null
                    ? video.getAlbumType().name()
                    : "";
            info.setAlbumType(albumType);
            String chId = String.valueOf(video.getChannelId());
            info.setC1(chId);
            boolean isTvSeries = video.isTvSeries();
            info.setSeriesVideo(isTvSeries);
            int playListSource = video.getProvider() != null
                    ? video.getProvider().getPlaylistSource()
                    : 0;
            info.setPlaylistSource(playListSource);
            String sourceType = video.getSourceType() != null
                    ? video.getSourceType().name()
                    : "";
            info.setSourceType(sourceType);
            // Live type as a string, or "" when the video has no album.
            String lctype = String.valueOf(video.getAlbum()!=null?video.getAlbum().getLiveType():"");
            info.setLcType(lctype);

			video.setPingbackInfo(info);

			if(LogUtils.mIsDebug)
			{
				LogUtils.d(TAG, "<<updatePingbackInfo:"
						+ " c1=" + chId
						+ ",albumType=" + albumType
						+ ",isTvSeries=" + isTvSeries
						+ ",playListsource=" + playListSource
						+ ",sourceType=" + sourceType  
						+ "lcType=" + lctype 
						+ ", video.tvid=" + video.getTvId());
			}
		}
    }
    
    /**
     * Created at the end of the constructor; used for the live timers, the ad countdown and the
     * delayed buffering indicator.
     */
    PlayerControllerHandler mPlayerControllerHandler;
    
    /**
     * handler for player timing, such as live timing, ad count down, before live count down
     */
    class PlayerControllerHandler extends Handler {
        private final String TAG = "Player/Lib/App/PlayerController/PlayerControllerHandler@" + Integer.toHexString(hashCode());

        private static final int MSG_AD_COUNT_DOWN = 101;
        private static final int MSG_BEFORE_LIVE_COUNTDOWN = 102;
        private static final int MSG_LIVE_TIMING = 103;

        /**
         * Live start and end are polled once a second against server time; the ad countdown
         * message is posted after 500 ms.
         */
        private static final int MSG_BEFORE_LIVE_COUNTDOWN_DELAY = 1000;

        private static final int MSG_LIVE_TIMING_DELAY = 1000;

        private static final int MSG_AD_COUNT_DOWN_DELAY = 500;

        /**
         * Cleared by release, after which any live message that still arrives stops polling.
         */
        private WeakReference<PlayerController> mControllerRef;

        public PlayerControllerHandler(IPlayerOverlay overlay) {
            mControllerRef = new WeakReference<PlayerController>(PlayerController.this);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case MSG_AD_COUNT_DOWN:
                break;
            // Polls each second until server time reaches the live video's start, then switches to
            // it; polling stops there because no new message is sent. The provider's live video
            // must be non-null.
            case MSG_BEFORE_LIVE_COUNTDOWN:
                if (mControllerRef != null) {
                    PlayerController controller = mControllerRef.get();
                    if (controller != null && controller.getProvider() != null && SysUtils.getServerTimeMillis() >= controller.getProvider().getLiveVideo().getLiveStartTime()) {
                        controller.switchToLiveVideo();
                    } else {
                        sendEmptyMessageDelayed(MSG_BEFORE_LIVE_COUNTDOWN, MSG_BEFORE_LIVE_COUNTDOWN_DELAY);
                    }
                }
                break;
            // Polls each second until server time reaches the live end, then exits the live video,
            // which stops playback with a finished-program event.
            case MSG_LIVE_TIMING:
                if (mControllerRef != null) {
                    PlayerController controller = mControllerRef.get();
                    if (controller != null && controller.getProvider() != null && SysUtils.getServerTimeMillis() >= controller.getProvider().getLiveVideo().getLiveEndTime()) {
                        controller.exitLiveVideo();
                    } else {
                        sendEmptyMessageDelayed(MSG_LIVE_TIMING, MSG_LIVE_TIMING_DELAY);
                    }
                }
                break;
            }
        }

        /**
         * Checks at once, then keeps polling until the end time or until stopLiveTimer.
         */
        public void startLiveTimer() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "startLiveTimer()");
            }
            sendEmptyMessage(MSG_LIVE_TIMING);
        }

        public void stopLiveTimer() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "stopLiveTimer()");
            }

            removeMessages(MSG_LIVE_TIMING);
        }

        /**
         * Checks at once, then keeps polling until the start time or until
         * stopBeforeLiveCountDown.
         */
        public void startBeforeLiveCountDown() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "startCheckingLiveTime()");
            }

            sendEmptyMessage(MSG_BEFORE_LIVE_COUNTDOWN);
        }

        public void stopBeforeLiveCountDown() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "stopCheckingLiveTime()");
            }

            removeMessages(MSG_BEFORE_LIVE_COUNTDOWN);
        }

        public void startADCountDown() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "startCountDownTime()");
            }

            sendEmptyMessageDelayed(MSG_AD_COUNT_DOWN, MSG_AD_COUNT_DOWN_DELAY);
        }

        public void stopADCountDown() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "stopCountDownTime()");
            }

            removeMessages(MSG_AD_COUNT_DOWN);
        }

        /**
         * Removes the three timing messages and the controller's seek-reset and buffering
         * runnables, then drops the controller reference.
         */
        public void release() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "release()");
            }

            removeMessages(MSG_AD_COUNT_DOWN);
            removeMessages(MSG_BEFORE_LIVE_COUNTDOWN);
            removeMessages(MSG_LIVE_TIMING);

            // The controller is read before the reference is dropped so that its runnables can
            // still be removed.
            PlayerController controller = mControllerRef.get();
            if (controller != null) {
                removeCallbacks(controller.mResetSeekStatusRunnable);
                removeCallbacks(controller.mPostShowBufferingRunnable);
            }
            mControllerRef = null;
        }
    }
    
    
    /**
     * Stops for a data or live-end error. It clears buffering, blocks seeking, stops further
     * provider loading and tears down the player, then reports the error through mErrorProxy. The
     * player passed on is already null by then, because stopForDataError releases and clears it.
     */
    final void stopVideoForDataError(IVideo video, ISdkError error)
    {
    	if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, "stopVideoForDataError(error:" + error + ", video:" + video + ") " + dumpState());
    	}
        LogRecord.d(TAG, "stopVideoForDataError(error:" + error + ", video:" + video + ") " + dumpState());
        hideBuffering(); //in case the UI is stuck in buffering state
        
        mOverlay.setSeekEnabled(false);
        mKeyEventHelper.setSeekEnabled(false);
        
        mProvider.stopLoad();
        stopForDataError();
        GlobalPerformanceTracker.instance().recordPerformanceStepEnd(mPingBackSender.getCurrentEventId(), "stop");
        mErrorProxy.onError(mPlayer, video, error);
    }
    
    /**
     * True when any stream of the video has audio type 1 or codec type 1; false for a null video
     * or an empty list.
     */
    final boolean shouldUpdateBitStream(IVideo video) {
    	boolean ret = false;
    	if (video != null ) {
	    	List<BitStream> streams = video.getAllBitStreams();
	    	if (!ListUtils.isEmpty(streams)) {
	    		for (BitStream s : streams) {
	    			if (s.getAudioType() == 1
	    			|| s.getCodecType() == 1) {
	    				ret = true;
	    				break;
	    			}
	    		}
	    	}
    	}
    	if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, "should notify mOverlay UpdateBitStream ret=" + ret);
    	}
    	return ret;
    }
    
	private boolean isSkipAdSourceType(SourceType type) {
		return (type != null && SOURCE_TYPE_SKIP_AD_LIST.contains(type));
	}
	
	/**
	 * Heartbeat is wanted for a VIP user type unless the cached VIP state is VIP_INVALID.
	 */
	private boolean shouldHeartBeat() {
		boolean result = false;
		if (Utils.isVip(mProfile.getUserType()) && sVipState != VipState.VIP_INVALID) {
			result = true;
		}
		
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "shouldHeartBeat(), return " + result);
		}
		LogRecord.d(TAG, "shouldHeartBeat(), return " + result);
		
		return result;
	}

    /**
     * Raises a replay through the proxy with no view, so it goes the same way as a replay from the
     * overlay.
     */
    public void replay(boolean isUserClick) {
    	if (mUserReplayProxy != null) {
    		mUserReplayProxy.onReplay(null, isUserClick);
    	}
    }
	
	/**
	 * Restarts the current video from scratch. It marks the request as a user start, clears
	 * errors, shows loading, swaps in a new player, drops the preview state and reloads the data;
	 * playback then begins from mDataListener.onHistoryReady. With no current video it only logs.
	 */
	final void replayInner() {
		if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, "replayInner()");
    	}
		
        mContinuePlaybackByUser = true;
        if (getVideo() == null)
        {
            QosLogUtils.e(TAG, "mUserReplayListener.onReplay can't work: mCurrentVideo == null");
        }
        else
        {
            mTarget = TARGET_START;
            mOverlay.clearError();
            mErrorHelper.clearError();
            IPlayerOverlay overlay = mOverlay;
            LoadingInfo loading = getLoadingTitle(getVideo());
            showLoading(loading.title);
            overlay.setAlbumId(loading.albumId);
            // Reinstalled before setNextVideo below, so that call reaches the new player rather
            // than the released one.
            reInstallPlayer();
            getVideo().setPreviewTime(0);
            getVideo().setIsPreview(false);
            updatePingbackInfo(getVideo());
            overlay.setCurrentVideo(getVideo());
            mPlayer.setNextVideo(null);

            // DAILY_NEWS keeps its running load; other sources stop it before starting again.
            if (!SourceType.DAILY_NEWS.equals(mProvider.getSourceType())) {
                mProvider.stopLoad();
            }
            mProvider.startLoad();
        }
	}
	
	/**
	 * Switches to another episode of the current series. The provider decides whether the switch
	 * is allowed; if it is, the player is replaced, errors are cleared, loading is shown, and the
	 * data reload ends in onHistoryReady. The view argument only appears in the log.
	 */
	final void onEpisodeChange(View overlay, IVideo newVideo) {
		mShouldJumpFollowEpisode = true;
		
		final int episodePlayOrder = newVideo.getPlayOrder();
		if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, "onEpisodeChange(episodePlayOrder:" + episodePlayOrder + "view=" + overlay + ")");
    	}
		
		if (mProvider.switchVideo(newVideo)) {
            mTarget = TARGET_START;
            reInstallPlayer();
            mOverlay.clearError();
            mContinuePlaybackByUser = true;
            mErrorHelper.notifyVideoSwitching(true);
            mErrorHelper.clearError();
            updatePingbackInfo(getVideo());
            mOverlay.setCurrentVideo(getVideo());
            mPlayer.setNextVideo(null);
            
            LoadingInfo loading = getLoadingTitle(getVideo());
            showLoading(loading.title);
            mOverlay.setAlbumId(loading.albumId);
            mOverlay.clearMediaControllerState();
            mProvider.startLoad();
            onVideoSwitched(getVideo());
        }
        else {
            LogUtils.w(TAG, "onEpisodeChange() why cannot switch video? new=" + episodePlayOrder);
        }
	}
	
	/**
	 * Opens the purchase flow with the given enter type. For a live trailer shown to VIP, the
	 * album comes from the live video.
	 */
	final void handleBuy(int type) {
		IVideo video = getVideo();
		if (video == null) {
			LogUtils.e(TAG, "handleBuy: video is null");
			LogRecord.e(TAG, "handleBuy: video is null");
		} else {
			Album album = video.getAlbum();
			//小窗口播放轮播节目，轮播删除了albuminfo, 购买界面需要的albuminfo必须从player里面取
			if (mProvider.getSourceType() == SourceType.LIVE && mProvider.getLiveVideo().isLiveVipShowTrailer()) {
				album = mProvider.getLiveVideo().getAlbum();
			}
	        QosLogUtils.d(TAG, "handleBuy: buySource=" + mBuySource + ", album=" + DataUtils.albumInfoToString(album) + ", type=" + type);
	        if (mOnStrategyBuyPreviewListener != null) {
	            mOnStrategyBuyPreviewListener.onStrategy(type, mBuySource, album);
	        }
		}
	}
	
    /**
     * Decides whether a carousel program opens its album detail page instead of a play page.
     * VIDEO_SINGLE goes to detail for channels 4, 15, 2 or 1, or when VIP or single-pay;
     * VIDEO_SOURCE and VIDEO_EPISODE go to detail unless the flower show type is 1; ALBUM_EPISODE
     * and ALBUM_SOURCE always do; other kinds do not. For example, a single video in channel 3
     * that is neither VIP nor single-pay opens the play page.
     */
    final boolean isOpenAlbumDetail(IVideo video)
    {
        boolean jumpToDetail = false;
        switch(video.getKind()) {
            case VIDEO_SINGLE: {//点播数据
                if (video.getAlbum().chnId == 4 
                        || video.getAlbum().chnId == 15
                        || video.getAlbum().chnId == 2
                        || video.getAlbum().chnId == 1
                        || video.getAlbum().isVipVideo()
                        || video.getAlbum().isSinglePay()) {
                    jumpToDetail = true;
                }
                else {
                    jumpToDetail = false;
                }
                break;
            }
            case VIDEO_SOURCE:
            case VIDEO_EPISODE: {//花儿
                if (video.getFlowerShowType() != 1) {
                    jumpToDetail = true;
                }
                else {
                    jumpToDetail = false;
                }
                break;
            }
            case ALBUM_EPISODE:
                jumpToDetail = true;
                break;
            case ALBUM_SOURCE: 
                jumpToDetail = true;
                break;
            default: {
            	jumpToDetail = false;
                break;
            }
        }
        return jumpToDetail;
    }

    /**
     * Clears the overlay's error state and does nothing else; showLoading(String) is the form that
     * shows the loading view.
     */
    public void showLoading()
    {
        mOverlay.clearError();
    }

    /**
     * Replaces the playlist with params.mContinuePlayList, starting at mPlayIndex. The player is
     * reinstalled and the ad countdown stopped before the checks, so an empty list or an index
     * outside it leaves a new idle player and no loading view. For example, a list of 3 with index
     * 3 returns there.
     */
    public void switchPlayList(PlayParams params)
    {
        if(LogUtils.mIsDebug){
            LogUtils.d(TAG, "switchPlayList(" + params + ")");
        }
        
        reInstallPlayer();
        mPlayerControllerHandler.stopADCountDown();
        
        List<Album> continuePlaySelections = params.mContinuePlayList;
        int continuePlayIndex = params.mPlayIndex;
        
        if (ListUtils.isEmpty(continuePlaySelections) ||
                continuePlayIndex >= continuePlaySelections.size() ||
                continuePlayIndex < 0)
        {
            return;
        }
        
        
        mOverlay.clearError();
        IPlayerOverlay overlay = mOverlay;
        LoadingInfo info = getLoadingTitle(continuePlaySelections.get(continuePlayIndex));
        showLoading(info.title);
        overlay.setAlbumId(info.albumId);
        mTarget = TARGET_START;
        mContinuePlaybackByUser = true;
        
        mProvider.switchPlaylist(params);
        
        mErrorHelper.clearError();
        
        // Pingback gets a fresh VideoItem for the chosen album, not the provider's current video.
        VideoItem item = new VideoItem(mProvider, continuePlaySelections.get(continuePlayIndex), mProfile);
        mPingBackSender.outsideChangeVideo(params.mFrom, item, params);
    }

	/**
	 * Raises a video change through the proxy with no view, so it takes the same path as a pick in
	 * the overlay.
	 */
	public void changeVideo(IVideo video)
	{
		if (mUserVideoChangeProxy != null) {
			mUserVideoChangeProxy.onVideoChange(null, video);
		}
	}

	/**
	 * Finds the channel's index in the cached channel list by id and tells the overlay before
	 * switching. A channel not in the list, or an empty list, gives index 0. For example, cached
	 * ids [7, 9, 12] and id 9 give index 1. newChannel must be non-null.
	 */
	public void changeChannel(TVChannelCarousel newChannel)
	{
		if (LogUtils.mIsDebug)
       {
           LogUtils.d(TAG, "changeChannel(" + newChannel + ")");
       }
        
       mOverlay.hideFullScreenHint();
       
        if (mUserChannelChangeProxy != null)
        {
            List<TVChannelCarousel> carouselArray = CarouselCacheManager.getInstance().getAllChannels();
            int curIndex = 0;
            if (!ListUtils.isEmpty(carouselArray))
            {
                int size = carouselArray.size();
                for (int i = 0; i < size; i++)
                {
                    if (newChannel.id == carouselArray.get(i).id)
                    {
                        curIndex = i;
                        break;
                    }
                }
            }
            
            mOverlay.notifyChannelChangeByIndex(curIndex);
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "notifyChannelChangeByIndex(" + curIndex + ")");
            }
            LogRecord.d(TAG, "notifyChannelChangeByIndex(" + curIndex + ")");
            
        	mUserChannelChangeProxy.onChannelChange(newChannel);
        }
	}

	/**
	 * Switches the provider to a new video and reloads everything for it. A carousel video updates
	 * the overlay's channel instead of showing loading. If the provider refuses the switch,
	 * nothing else changes.
	 */
	private void setVideoInner(IVideo newVideo)
	{
		if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, "setVideoInner(" + newVideo + ")");
    	}
		
		if (mProvider.switchVideo(newVideo)) {
            if (mProvider.getSourceType() == SourceType.CAROUSEL) {
                mOverlay.setCurrentChannel(getVideo().getCarouselChannel());
            }
            else {
                String loadingTitle = getLoadingTitle(getVideo()).title;
                showLoading(loadingTitle);
            }
			changeVideoInner(getLoadingTitle(getVideo()).albumId);
        }
        else {
            LogUtils.w(TAG, "onVideoChange() why cannot switch video? new=" + newVideo);
        }
	}
	  
    /**
     * Stops and releases the current player, detaches its ad view from the surface's parent, and
     * installs a fresh player. It then points mAdController and the overlay at the new ad
     * controller. Afterwards mPlayer holds the new player.
     */
    private void reInstallPlayer() {
        if (LogUtils.mIsDebug) {
        	LogUtils.d(TAG, "reInstallPlayer begin!");
        }
       
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();

            // the released player's ad view is still attached, so remove it here
            ViewGroup parent = (ViewGroup) mOverlay.getVideoSurfaceView().getParent();
            if ( parent != null ) {
                // The ad controller is cast to QiyiAdView, so it must be that view.
                parent.removeView((QiyiAdView)mPlayer.getQiyiAdController());
            }

            mPlayer = null;
        }
        
        installPlayer();
        
        mAdController = mPlayer.getQiyiAdController();
        mOverlay.setAdController(mAdController);
        
        if (LogUtils.mIsDebug) {
        	LogUtils.d(TAG, "reInstallPlayer end!");
        }
    }
    
	/**
	 * Shared tail of a video switch: new player, error reset, user start, pingback and overlay
	 * update, then the data reload and the switched notice.
	 */
	private void changeVideoInner(String albumId) {
		mTarget = TARGET_START;

		reInstallPlayer();
		
		//通知错误相关helper
        mErrorHelper.notifyVideoSwitching(true);
        mErrorHelper.clearError();
        mContinuePlaybackByUser = true;

        updatePingbackInfo(getVideo());

        mOverlay.setCurrentVideo(getVideo());
        mPlayer.setNextVideo(null);

        mOverlay.clearError();
        mOverlay.setAlbumId(albumId);
        mOverlay.clearMediaControllerState();
        mProvider.startLoad();
        onVideoSwitched(getVideo());
	}

    /**
     * Switches quality on the running player. It returns early with no player, during an ad,
     * outside playback, or with no current video. A stream with play type 0, or the debug switch
     * testFakeChangeVipStream, means refusal: the reminder gets event 1001 and a paused player
     * resumes. For example, choosing a 4K stream with play type 1 switches, skips saving it as the
     * preferred setting, and shows NOT_SUPPORT_4K when the SDK cannot play 4K.
     */
    public void switchBitStream(BitStream newBitStream)
    {
        if (mPlayer == null) {
        	QosLogUtils.w(TAG, "switchBitStream: player is null");
        	return ;
        }
        
        if (mPlayer.isAdPlaying() || !mPlayer.isInPlaybackState()) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "switchBitStream return due to ad playing or not in playback state");
            }
            return;
        }

        IVideo curVideo = null;
        if (mProvider != null) {
            curVideo = getVideo();
        }

        if (curVideo == null) {
            QosLogUtils.w(TAG, "switchBitStream: video is null");
            return;
        }
        
        int lastDefinition = -1;
        if (curVideo.getCurrentBitStream() != null) {
        	lastDefinition = curVideo.getCurrentBitStream().getDefinition();
        }
        QosLogUtils.d(TAG, "switchBitStream: from=" + lastDefinition + ", to=" + newBitStream.getDefinition());
        
        if (!newBitStream.is4K()) {
        	//非4K码流切换保存码流记忆
        	mProfile.setBitStreamSetting(newBitStream);
        }
        
        if (!PlayerDebugUtils.instance().testFakeChangeVipStream() && newBitStream.getPlayType() != 0) { 
            curVideo.setCurrentBitStream(newBitStream);
            // TARGET_START makes the bit-stream changing callback resume playback if the player is
            // paused.
            mTarget = TARGET_START;
            mPlayer.switchBitStream(newBitStream);
            
            //当前sdk不支持播放4K
            if (newBitStream.is4K() && !UniPlayerSdkManager.getInstance().isPlayerSupport4K()) {
            	if (mShowHintListener != null) {
            		mShowHintListener.onShowHint(OnShowHintListener.HintType.NOT_SUPPORT_4K);
            	}
            }
            
            if (mMultiScreenStateChangeListener != null) {
                mMultiScreenStateChangeListener.onBitStreamChange(newBitStream);
            }
        } else {//VIP码流不能播放
        	if (LogUtils.mIsDebug) {
        		LogUtils.d(TAG, "VIP Stream can't play");
        	}
        	mMessageReminder.onSpecialEvent(1001);
        	if (mPlayer.isPaused()) {
        	    mPlayer.start();
        	}
        }
    }
    
    
    /**
     * Forwards Tip objects from the message bus to the TipManager and ignores other data. It is
     * registered in onResume and removed in onPause.
     */
    private MessageBus.OnMessageListener mOnTipMessageListener =new MessageBus.OnMessageListener()
    {
		@Override
		public void onMessage(Object data, int arg1) {
			if (data instanceof Tip) {
				Tip tip = (Tip) data;
				mTipManager.sendTip(tip);
				if (LogUtils.mIsDebug) {
					LogUtils.d(TAG, "Tip Message arrived. Tip: " + tip);
				}
			}
		}
	};
    
    /**
     * Registers for tips, resumes the overlay through the lifecycle group, and tries the
     * full-screen hint again.
     */
    public void onResume() {
    	if(LogUtils.mIsDebug){
    		LogUtils.d(TAG, "onResume registerObserver");
    	}
    	MessageBus.defaultMessageBus().registerObserver(
    			"msg_observer_name_tip_arraived", mOnTipMessageListener);
    	mHookerGroup.onResume();
        showFullScreenHintIfNeeded();
    }
    
    public void onPause() {
    	if(LogUtils.mIsDebug){
    		LogUtils.d(TAG, "onPause unregisterObserver");
    	}
    	MessageBus.defaultMessageBus().unregisterObserver(
    			"msg_observer_name_tip_arraived",mOnTipMessageListener);
    	mHookerGroup.onPause();
    }
    
    /**
     * Network state 1 or 2 marks the network as available and, for COMMON or OUTSIDE sources
     * without a playlist yet, starts loading one; other states mark it unavailable. Every event,
     * network or not, then goes to the error helper, overlay, pingback and status recorder. The
     * first event parameter must be an Integer.
     */
    @Override
	public void onSpecialEvent(SpecialEvent event)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "onActivityEvent(" + event + ")");
        }
        
        if (event.getEventType() == SpecialEvent.EventType.NETWORK_STATE_CHANGED)
        {
            int state = (Integer)event.getEventParamAt(0);
            
            if (state == 1
                    || state == 2)
            {
                mProvider.setNetworkAvaliable(true);
                if (!mProvider.isPlaylistReady()
                        && (mProvider.getSourceType() == SourceType.COMMON
                                || mProvider.getSourceType() == SourceType.OUTSIDE))
                {
                	mProvider.startLoadPlaylist();
                }
            }
            else
            {
                mProvider.setNetworkAvaliable(false);
            }
        }
        
        mErrorHelper.onSpecialEvent(event);
        mOverlay.onSpecialEvent(event);
        mPingBackSender.onSpecialEvent(event);
        mStatusRecorder.onSpecialEvent(event);
    }
    
    /**
     * Key order: the error strategy goes first, and a key it takes counts as handled. Outside full
     * screen the key is left unhandled. In full screen the overlay comes next; a key it leaves
     * goes to the 3D filter, which swallows it for 3D video, and then to the key helper if the
     * overlay allows key control.
     */
    public boolean dispatchKeyEvent(KeyEvent keyEvent)
    {
    	
    	if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "dispatchKeyEvent(" + keyEvent + ")");
        }
    	
        boolean handled = true;
        
        if(mErrorHelper.getErrorStrategy().handleKeyEvent(keyEvent)){
            return handled;
        }
        
        if (!mOverlay.isInFullScreenMode())
        {
            handled = false;
            
            return handled;
        }
        else
        {
            handled = mOverlay.dispatchKeyEvent(keyEvent);
            if (!handled)
            {
                if (getVideo() != null && getVideo().is3d()
                		&& mProfile.filterStereo3DKeyEvent(keyEvent)) {
            		if (LogUtils.mIsDebug) {
            			LogUtils.d(TAG, "dispatchKeyEvent filterStereo3DKeyEvent");
            		}
            		return true;
            	}
            	
                if (mOverlay.allowKeyEventControl())
                {
                    handled = mKeyEventHelper.dispatchKeyEvent(keyEvent);
                }
            }
            
            return handled;
        }
    }

    /**
     * Reads the provider, so it reflects a provider switch at once, even before the player
     * changes.
     */
    public IVideo getVideo()
    {
        return mProvider.getCurrent();
    }

    /**
     * True once dealPlaybackEnd has run for the current playback, until the next prepare.
     */
    public boolean isCompleted()
    {
        return mDealedPlaybackEnd;
    }

    /**
     * Returns -1 when there is no player.
     */
    public int getDuration()
    {
        return mPlayer != null ? mPlayer.getDuration() : -1;
    }

    public boolean isDlnaScreenHintShown()
    {
        return mDlnaScreenHintShown;
    }

    /**
     * Purchase request with enter type 1, from a preview-before-pay error.
     */
    final void handleBuyBeforePreview(IVideo video)
    {
        if (video == null)
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.e(TAG, "handleBuyBeforePreview: video is null");
            }
            LogRecord.e(TAG, "handleBuyBeforePreview: video is null");
        }
        else
        {
            Album album = video.getAlbum();
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "handleBuyBeforePreview: buySource=" + mBuySource
                        + ", album=" + DataUtils.albumInfoToString(album) + ", type=1");
            }
            if (mOnStrategyBuyPreviewListener != null)
            {
                mOnStrategyBuyPreviewListener.onStrategy(1, mBuySource, album);
            }
        }
    }

    /**
     * Purchase request with enter type 2, after a preview ended when the profile pays after
     * preview.
     */
    final void handleBuyAfterPreview(IVideo video)
    {
        if (video == null)
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.e(TAG, "handleBuyAfterPreview: video is null");
            }
            LogRecord.e(TAG, "handleBuyAfterPreview: video is null");
        }
        else
        {
            Album album = video.getAlbum();
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "handleBuyAfterPreview:buySource=" + mBuySource
                        + ", album=" + DataUtils.albumInfoToString(album) + ", type=2");
            }
            if (mOnStrategyBuyPreviewListener != null)
            {
                mOnStrategyBuyPreviewListener.onStrategy(2, mBuySource, album);
            }
        }
    }

    /**
     * Purchase request with enter type 5 for a VIP auth error. For a live trailer, the album comes
     * from the provider's live video.
     */
    final void handleBuyCannotPreview(IVideo video)
    {
        if (video == null)
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.e(TAG, "handleBuyCannotPreview: video is null");
            }
            LogRecord.e(TAG, "handleBuyCannotPreview: video is null");
        }
        else
        {
            // a live trailer is bought through its live video
            IVideo buyVideo = video.isTrailer() && video.getProvider().getSourceType() == SourceType.LIVE
                    ? video.getProvider().getLiveVideo()
                    : video;
            Album album = buyVideo.getAlbum();
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "handleBuyCannotPreview: buySource=" + mBuySource
                        + ", album=" + DataUtils.albumInfoToString(album) + ", type=5");
            }
            if (mOnStrategyBuyPreviewListener != null)
            {
                mOnStrategyBuyPreviewListener.onStrategy(5, mBuySource, album);
            }
        }
    }

    /**
     * Returns the same list object that getAllBitStreams gave, or null for a null video or an
     * empty list.
     */
    final List<BitStream> fetchBitStreamsFromVideo(IVideo video)
    {
        List<BitStream> list = null;
        if (video == null)
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.w(TAG, "fetchBitStreamsFromVideo: video is null");
            }
            LogRecord.w(TAG, "fetchBitStreamsFromVideo: video is null");
        }
        else
        {
            List<BitStream> allBitStreams = video.getAllBitStreams();
            if (!ListUtils.isEmpty(allBitStreams))
            {
                list = allBitStreams;
            }
        }
        return list;
    }

    /**
     * Like fetchBitStreamsFromVideo, but with the video's play streams, for the multi-screen
     * listener.
     */
    final List<BitStream> fetchBitStreamsForPushDevice(IVideo video)
    {
        List<BitStream> list = null;
        if (video == null)
        {
            MyLogUtils.w(TAG, "fetchBitStreamsForPushDevice: video is null");
        }
        else
        {
            List<BitStream> playBitStreams = video.getPlayBitStreams();
            if (!ListUtils.isEmpty(playBitStreams))
            {
                list = playBitStreams;
            }
        }
        return list;
    }

    /**
     * Hides all ad views and then ad type 5; does nothing without an ad controller.
     */
    final void hideAdOverlays()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, ">> hideAdOverlays");
        }
        if (mAdController != null)
        {
            mAdController.hideAll();
        }
        if (mAdController != null)
        {
            mAdController.hideAd(new int[] { 5 });
        }
    }

    /**
     * With window play the host decides what happens; otherwise the activity is finished, so
     * mContext must be an Activity.
     */
    private void finishPlay()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "finishPlay()");
        }
        if (mSupportWindowPlay)
        {
            mPlayerStateListener.onPlaybackFinished();
        }
        else
        {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Tells the host, and the multi-screen listener if set, about the new video.
     */
    final void onVideoSwitched(IVideo video)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "onVideoSwitched()");
        }
        mPlayerStateListener.onVideoSwitched(video);
        if (mMultiScreenStateChangeListener != null)
        {
            mMultiScreenStateChangeListener.onMovieSwitched(video);
        }
    }

    /**
     * Decides what follows the end of a playback; the mDealedPlaybackEnd guard in the state
     * callbacks runs it once per playback. After a user stop it returns once the 3D and live steps
     * are done. Otherwise it hides the UI and tries in turn: end of a preview, a single VOD video,
     * no next item, and a next item the player has not queued. Each case needs
     * mContinuePlaybackByUser false; a replay or switch sets it true before stopping the old
     * player, so a stop caused that way reaches only the final log.
     */
    final void dealPlaybackEnd()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, ">> dealPlaybackEnd() " + dumpState());
        }
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "dealPlaybackEnd() mProvider=[current:" + getVideo()
                    + ", next:" + String.valueOf(mProvider.getNext())
                    + ", sourceType:" + String.valueOf(mProvider.getSourceType()) + "]");
        }
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "dealPlaybackEnd() mPlayer=["
                    + (mPlayer == null ? null
                            : "current:" + String.valueOf(mPlayer.getVideo()) + ", next="
                                    + String.valueOf(mPlayer.getNextVideo()))
                    + "]");
        }

        // The profile hears that 3D ended when there is no player, the player has no video, or the
        // video is 3D.
        if (mPlayer == null || mPlayer.getVideo() == null || ((IVideo) mPlayer.getVideo()).is3d())
        {
            mProfile.onStereo3DFinished();
        }

        // Live timers stop on any end, including a user stop.
        if (mProvider != null && mProvider.getSourceType() == SourceType.LIVE)
        {
            mPlayerControllerHandler.stopBeforeLiveCountDown();
            mPlayerControllerHandler.stopLiveTimer();
        }

        if (isUserStop())
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "dealPlaybackEnd: user stop");
            }
            LogRecord.d(TAG, "dealPlaybackEnd: user stop");
            return;
        }

        // The overlay stays visible for carousel playback.
        if (mProvider == null || mProvider.getSourceType() != SourceType.CAROUSEL)
        {
            mOverlay.hide();
        }
        mIsSeeking = false;
        mAdController.hideAll();
        mOverlay.setSubtitle(null);

        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "dealPlaybackEnd: mContinuePlayNextVideo=" + mContinuePlayNextVideo);
        }
        LogRecord.d(TAG, "dealPlaybackEnd: mContinuePlayNextVideo=" + mContinuePlayNextVideo);

        // A preview that ran out, outside BO_DAN: report PreviewCompleteEvent, then stop and
        // release the player; its ad view is removed later on the handler.
        if (!mContinuePlaybackByUser && mProvider != null && getVideo() != null && getVideo().isPreview()
                && mProvider.getSourceType() != SourceType.BO_DAN)
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "dealPlaybackEnd: preview ended");
            }
            LogRecord.d(TAG, "dealPlaybackEnd: preview ended");
            mTarget = TARGET_STOP;
            mErrorProxy.onError(mPlayer, getVideo(), new PreviewCompleteEvent());
            if (mPlayer != null)
            {
                mPlayer.stop();
                mPlayerControllerHandler.post(new RemoveAdViewRunnable(mPlayer));
                mPlayer.release();
                mPlayer = null;
            }
        }
        else if (!mContinuePlaybackByUser && SourceType.VOD.equals(mProvider.getSourceType()))
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "dealPlaybackEnd: single playback finish");
            }
            // A single VOD video that ended with no user restart: finish.
            finishPlay();
        }
        else if (!mContinuePlaybackByUser && getVideo() != null && !mProvider.hasNext())
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "dealPlaybackEnd: provider has no next, source type="
                        + String.valueOf(mProvider.getSourceType()));
            }
            // No next item: LIVE, CAROUSEL and STARTUP_AD stay where they are; other sources
            // finish.
            if (SourceType.LIVE.equals(mProvider.getSourceType()))
            {
                if (LogUtils.mIsDebug)
                {
                    LogUtils.d(TAG, "dealPlaybackEnd: live video, do nothing");
                }
            }
            else if (SourceType.CAROUSEL.equals(mProvider.getSourceType()))
            {
                if (LogUtils.mIsDebug)
                {
                    LogUtils.d(TAG, "dealPlaybackEnd: carousel video, do nothing");
                }
            }
            else if (SourceType.STARTUP_AD.equals(mProvider.getSourceType()))
            {
                if (LogUtils.mIsDebug)
                {
                    LogUtils.d(TAG, "dealPlaybackEnd: startupad, do nothing");
                }
            }
            else
            {
                MyLogUtils.d(TAG, "dealPlaybackEnd: no next, not restarting. finish play.");
                finishPlay();
            }
        }
        else if (!mContinuePlaybackByUser && mPlayer != null && mPlayer.getNextVideo() == null && isNextNotReady()
                && mPlayer.getVideo() != null
                && (!((IVideo) mPlayer.getVideo()).isPreview() || mProvider.getSourceType() == SourceType.BO_DAN)
                && mProfile.isAutoPlayNext(mProvider.getSourceType())
                && !SourceType.CAROUSEL.equals(mProvider.getSourceType()))
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.w(TAG, "dealPlaybackEnd: provider has next, player has no next, provider.next="
                        + String.valueOf(mProvider.getNext()));
            }
            LogRecord.w(TAG, "dealPlaybackEnd: provider has next, player has no next, provider.next="
                    + String.valueOf(mProvider.getNext()));
            // This case applies when the provider has a next item the player did not take over,
            // the video was not a preview (or the source is BO_DAN), auto-play-next is on, and the
            // source is not CAROUSEL. It moves on when the extra allows and otherwise finishes; a
            // failed move also tells the multi-screen listener the movie is complete.
            if (mContinuePlayNextVideo)
            {
                if (!tryMoveToNext() && mMultiScreenStateChangeListener != null)
                {
                    mMultiScreenStateChangeListener.onMovieComplete();
                }
            }
            else
            {
                finishPlay();
            }
        }
        else
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.e(TAG, "dealPlaybackEnd: Why reach here?? mProvider=[current:" + getVideo()
                        + ", next:" + mProvider.getNext() + "], mPlayer=["
                        + (mPlayer == null ? null
                                : "current:" + String.valueOf(mPlayer.getVideo()) + ", next="
                                        + String.valueOf(mPlayer.getNextVideo()))
                        + "]");
            }
            LogRecord.e(TAG, "dealPlaybackEnd: Why reach here?? mProvider=[current:" + getVideo()
                    + ", next:" + mProvider.getNext() + "], mPlayer=["
                    + (mPlayer == null ? null
                            : "current:" + String.valueOf(mPlayer.getVideo()) + ", next="
                                    + String.valueOf(mPlayer.getNextVideo()))
                    + "]");
        }
    }

    /**
     * Full screen is entered only with window play. The overlay and ad controller switch mode and
     * show the playing state again if the player plays, the listeners are told, and the
     * full-screen hint is tried.
     */
    public void toFullScreenPlay()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "toFullScreenPlay");
        }
        if (mSupportWindowPlay)
        {
            if (mOverlay != null)
            {
                mOverlay.changeScreenMode(true, mWindowZoomRatio);
                if (mPlayer != null && mPlayer.isPlaying())
                {
                    mOverlay.showPlaying(true);
                }
            }
            if (mAdController != null)
            {
                mAdController.changeMode(true, 1.0F);
                if (mPlayer != null && mPlayer.isPlaying())
                {
                    mAdController.showPlaying(true);
                }
            }
            if (mScreenModeChangeListener != null)
            {
                mScreenModeChangeListener.onScreenModeChanged(ScreenMode.FULLSCREEN);
            }
            if (mMultiScreenStateChangeListener != null)
            {
                mMultiScreenStateChangeListener.onScreenModeSwitched(ScreenMode.FULLSCREEN);
            }
            showFullScreenHintIfNeeded();
        }
    }

    /**
     * Resumes a paused player first, then switches the overlay and ad controller to windowed with
     * mWindowZoomRatio; a playing or paused player shows the playing state. Without window play it
     * does nothing.
     */
    public void toWindowPlay()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "toWindowPlay()");
        }
        if (mSupportWindowPlay)
        {
            if (mPlayer != null && mPlayer.isPaused())
            {
                mPlayer.start();
            }
            if (mOverlay != null)
            {
                if (LogUtils.mIsDebug)
                {
                    LogUtils.d(TAG, "toWindowPlay()");
                    if (mPlayer != null)
                    {
                        LogUtils.d(TAG, "mPlayer.isAdPlaying()" + mPlayer.isAdPlaying()
                                + ", isInPlaybackState()=" + mPlayer.isInPlaybackState());
                    }
                    else
                    {
                        LogUtils.e(TAG, "null == mPlayer");
                    }
                }
                mOverlay.changeScreenMode(false, mWindowZoomRatio);
                LogUtils.d(TAG, "toWindowPlay() ");
                if (mAdController != null)
                {
                    mAdController.changeMode(false, mWindowZoomRatio);
                }
                if (mPlayer != null && (mPlayer.isPlaying() || mPlayer.isPaused()))
                {
                    mOverlay.showPlaying(true);
                    if (mAdController != null)
                    {
                        mAdController.showPlaying(true);
                    }
                }
            }
            if (mScreenModeChangeListener != null)
            {
                mScreenModeChangeListener.onScreenModeChanged(ScreenMode.WINDOWED);
            }
            if (mMultiScreenStateChangeListener != null)
            {
                mMultiScreenStateChangeListener.onScreenModeSwitched(ScreenMode.WINDOWED);
            }
        }
    }

    public boolean isFullScreen()
    {
        return mOverlay.isInFullScreenMode();
    }

    /**
     * Moves to the provider's next item. If the provider can move, the player is replaced and the
     * data reload ends in mDataListener. If it cannot yet but knows a next item,
     * mWaitingDataListener takes over until data arrives and trySwitchBack moves. With no next
     * item it finishes. Returns only whether the move happened at once.
     */
    private boolean tryMoveToNext()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "tryMoveToNext() begin., provider.next=" + String.valueOf(mProvider.getNext()));
        }
        boolean moved = mProvider.moveToNext();
        if (moved)
        {
            reInstallPlayer();
            LoadingInfo info = getLoadingTitle(getVideo());
            showLoading(info.title);
            mOverlay.setAlbumId(info.albumId);
            // Removing both listeners before adding one leaves just the chosen one attached.
            mProvider.removeListener(mWaitingDataListener);
            mProvider.removeListener(mDataListener);
            mProvider.addListener(mDataListener);
            updatePingbackInfo(getVideo());
            mOverlay.setCurrentVideo(getVideo());
            mPlayer.setNextVideo(null);
            mProvider.startLoad();
            onVideoSwitched(getVideo());
            mPingBackSender.onPlayNext(mPlayer, getVideo());
        }
        else if (mProvider.getNext() != null)
        {
            reInstallPlayer();
            LoadingInfo info = getLoadingTitle(mProvider.getNext());
            showLoading(info.title);
            mOverlay.setAlbumId(info.albumId);
            mProvider.removeListener(mWaitingDataListener);
            mProvider.removeListener(mDataListener);
            mProvider.addListener(mWaitingDataListener);
            mProvider.startLoad();
            // The provider has not moved, so getVideo() here still returns the item that just
            // ended.
            onVideoSwitched(getVideo());
            mPingBackSender.onPlayNext(mPlayer, getVideo());
        }
        else
        {
            finishPlay();
        }
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "tryMoveToNext() moved=" + moved);
        }
        return moved;
    }

    /**
     * Called by mWaitingDataListener once data arrives. If the provider can now move, the loading
     * view and mDataListener come back and the load restarts, so onHistoryReady feeds the player
     * that tryMoveToNext already installed. If it still cannot move, the waiting listener stays.
     */
    final void trySwitchBack()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "trySwitchBack() begin.");
        }
        boolean moved = mProvider.moveToNext();
        if (moved)
        {
            LoadingInfo info = getLoadingTitle(getVideo());
            showLoading(info.title);
            mOverlay.setAlbumId(info.albumId);
            mProvider.removeListener(mWaitingDataListener);
            mProvider.removeListener(mDataListener);
            mProvider.addListener(mDataListener);
            mProvider.stopLoad();
            mProvider.startLoad();
        }
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "trySwitchBack() moved=" + moved);
        }
    }

    /**
     * Records the request first so a later data-ready callback can apply it. With no player, a new
     * one is installed, loading starts, and startPauseVideo applies the position later. While a 3D
     * or common full-screen hint is up, only the target is recorded. The hint listeners call
     * startPauseVideo when the hint goes away, which applies this position.
     */
    public void start(int targetPosition)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "start(" + targetPosition + ")" + dumpState());
        }
        mTarget = TARGET_START;
        mTargetPosition = targetPosition;
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "start(" + targetPosition + "); mPlayer = " + mPlayer);
        }
        if (mPlayer == null)
        {
            installPlayer();
            mProvider.startLoad();
        }
        else if (!m3DFullscreenHintShown && !mCommonVideoScreenHintShow)
        {
            // onPlay passes getPosition(), so a plain resume seeks to where the player already is,
            // or to a stored target.
            mPlayer.start();
            mPlayer.seekTo(targetPosition);
            mTargetPosition = -1;
        }
    }

    /**
     * Records TARGET_PAUSE even while an ad plays; the player is paused only outside ads. The
     * target then decides what startPauseVideo and the seek and bit-stream callbacks do.
     */
    public void pause()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "pause" + dumpState());
        }
        mTarget = TARGET_PAUSE;
        if (mPlayer != null && !mPlayer.isAdPlaying())
        {
            mPlayer.pause();
        }
    }

    /**
     * A stored target wins over the player's position; returns -1 when there is neither.
     */
    public int getPosition()
    {
        int position = -1;
        if (mTargetPosition >= 0)
        {
            position = mTargetPosition;
        }
        else if (mPlayer != null)
        {
            position = mPlayer.getCurrentPosition();
        }
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "getPosition() return " + position);
        }
        return position;
    }

    /**
     * Teardown used on data errors. Unlike stop, it leaves mTarget, the error helper, the reminder
     * and the progress updater as they are; the caller stops the provider load.
     */
    private void stopForDataError()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "stopForDataError");
        }
        mContinuePlaybackByUser = false;
        mBufferUpdater.release();
        mPlayerControllerHandler.stopADCountDown();
        if (mPlayer != null)
        {
            mPlayer.stop();
        }
        // The ad view is removed later on the handler. A null player gives a runnable that does
        // nothing.
        mPlayerControllerHandler.post(new RemoveAdViewRunnable(mPlayer));
        if (mPlayer != null)
        {
            mPlayer.release();
            mPlayer = null;
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "stop mPlayer.release() called, mPlayer = null ");
            }
        }
        if (mOverlay != null)
        {
            mOverlay.hide();
        }
    }

    /**
     * Full user stop. TARGET_STOP makes isUserStop true, so a later dealPlaybackEnd only stops
     * timers. The helpers, provider load and ad countdown stop, and the player is stopped and
     * released.
     */
    public void stop()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "stop() " + dumpState());
        }
        mTarget = TARGET_STOP;
        mTargetPosition = -1;
        mContinuePlaybackByUser = false;
        mBufferUpdater.release();
        mErrorHelper.stop();
        if (mMessageReminder != null)
        {
            mMessageReminder.release();
        }
        mProgressUpdater.release();
        mProvider.stopLoad();
        mPlayerControllerHandler.stopADCountDown();
        if (mPlayer != null)
        {
            mPlayer.stop();
        }
        mPlayerControllerHandler.post(new RemoveAdViewRunnable(mPlayer));
        if (mPlayer != null)
        {
            mPlayer.release();
            mPlayer = null;
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "stop mPlayer.release() called, mPlayer = null ");
            }
        }
        if (mOverlay != null)
        {
            mOverlay.hide();
        }
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "<< stop()");
        }
    }

    // detaches the ad view of a stopped player once the handler gets to it
    private class RemoveAdViewRunnable implements Runnable
    {
        /**
         * The stopped player, kept so its ad view can still be found after mPlayer is cleared.
         */
        private final IUniPlayer mStoppedPlayer;

        RemoveAdViewRunnable(IUniPlayer player)
        {
            mStoppedPlayer = player;
        }

        @Override
        public void run()
        {
            if (mStoppedPlayer != null && mOverlay != null)
            {
                ViewGroup parent = (ViewGroup) mOverlay.getVideoSurfaceView().getParent();
                if (parent != null)
                {
                    parent.removeView((QiyiAdView) mStoppedPlayer.getQiyiAdController());
                }
            }
        }
    }

    /**
     * Applies the recorded request once the player has a video: TARGET_START starts it, and
     * TARGET_PAUSE pauses it if it is playing. A stored position is applied and cleared in either
     * case, even for a stop target.
     */
    final void startPauseVideo(IVideo video)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "startPauseVideo(" + video + ")" + dumpState());
        }
        if (mPlayer != null && video != null)
        {
            if (mTarget == TARGET_START)
            {
                mPlayer.start();
            }
            else if (mTarget == TARGET_PAUSE && mPlayer.isPlaying())
            {
                pause();
            }
            if (mTargetPosition >= 0)
            {
                mPlayer.seekTo(mTargetPosition);
                mTargetPosition = -1;
            }
        }
    }

    /**
     * Ends the session. stop runs only if it has not already run, that is while the target is
     * START or PAUSE. The target then becomes RELEASE; the overlay, provider, handler and shared
     * TipManager are released, and the tip observer is removed by name.
     */
    public void release()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, ">> release() mTarget=" + mTarget + ", " + dumpState());
        }
        if (mMultiScreenStateChangeListener != null)
        {
            mMultiScreenStateChangeListener.onMovieStop();
        }
        if (mScreenSaverStarter != null)
        {
            mScreenSaverStarter.enableScreenSaver();
        }
        if (mTarget == TARGET_START || mTarget == TARGET_PAUSE)
        {
            stop();
        }
        mTarget = TARGET_RELEASE;
        mContinuePlaybackByUser = false;
        mOverlay.clearError();
        mOverlay.onDestroy();
        mErrorHelper.clearError();
        mProvider.release();
        mPlayerControllerHandler.release();
        TipManager.instance().release();
        MessageBus.defaultMessageBus().unregisterObserver("msg_observer_name_tip_arraived");
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "<< release()");
        }
    }

    /**
     * Switches the error helper to the strategy for the new screen mode.
     */
    private OnScreenModeChangeListener mInnerScreenModeChangeListener = new OnScreenModeChangeListener()
    {
        @Override
        public void onScreenModeChanged(ScreenMode mode)
        {
            if (mErrorHelper != null)
            {
                mErrorHelper.setErrorStrategy(getSuitableStrategy(mode));
            }
        }
    };

    /**
     * Data for a network diagnosis. The bid is the current stream's definition, or the saved
     * setting's when no stream is set. The position is in whole seconds; for example, 125430 ms
     * gives 125. getAlbum needs a current video.
     */
    IErrorStrategy.IDiagnoseInfoProvider mDiagnoseInfoProvider = new IErrorStrategy.IDiagnoseInfoProvider()
    {
        @Override
        public Album getAlbum()
        {
            return getVideo().getAlbum();
        }

        @Override
        public int getBid()
        {
            return getVideo().getCurrentBitStream() != null
                    ? getVideo().getCurrentBitStream().getDefinition()
                    : mProfile.getBitStreamSetting().getDefinition();
        }

        @Override
        public int getDiagnosePosition()
        {
            return mPlayer != null ? mPlayer.getCurrentPosition() / 1000 : 0;
        }

        @Override
        public int getPlayerType()
        {
            return mPlayer != null ? mPlayer.getPlayerType() : 0;
        }
    };

    /**
     * Preparing a diagnosis pauses through pause(), which records TARGET_PAUSE; cancelling
     * restarts the player directly and leaves mTarget as it is.
     */
    private IErrorStrategy.IDiagnoseListener mDiagnoseListener = new IErrorStrategy.IDiagnoseListener()
    {
        @Override
        public IErrorStrategy.IDiagnoseInfoProvider getDiagnoseInfoProvider()
        {
            return mDiagnoseInfoProvider;
        }

        @Override
        public void onDiagnoseCanceled()
        {
            if (mPlayer != null)
            {
                mPlayer.start();
            }
        }

        @Override
        public void onDiagnosePreparing()
        {
            pause();
        }

        @Override
        public void onDiagnoseStarted()
        {
        }
    };

    /**
     * Main data listener. Only history readiness and exceptions act; the other stages are ignored
     * here.
     */
    final IVideoProvider.DataLoadListener mDataListener = new IVideoProvider.DataLoadListener()
    {

        @Override
        public void onPlaylistReady(IVideo video)
        {
            
        }

        @Override
        public void onBasicInfoReady(IVideo video) {}

        @Override
        public void onEpisodeReady(IVideo video) {}

        @Override
        public void onFullEpisodeReady(IVideo video) {}

        @Override
        public void onUpdateBitStreamReady(IVideo video) {}

        @Override
        public void onException(int code, IVideo video, JobError error) {
            // Each data exception stops playback and reports the error.
            stopVideoForDataError(video, new DataError(error));
        }

        // Every loader reports history once the video to play is settled, so it is prepared here.
        @Override
        public void onHistoryReady(IVideo video)
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mDataListener.onHistoryReady(" + dumpBriefVideoInfo(video) + ")");
            }
            // With no player, for example after stop, the data is not played.
            if (mPlayer == null) {
                return;
            }
            // Login state goes to the SDK before the player gets the video. Its check-sign step
            // needs mPlayer, which the check above ensures.
            checkAndUpdateUserInfoForPlayer();
            updatePingbackInfo(getVideo());
            mOverlay.setCurrentVideo(getVideo());
            mPlayer.setVideo(getVideo());
            mPlayer.prepareAsync();
            // Applies the recorded target and position right after the prepare request.
            startPauseVideo(video);
        }
    };

    /**
     * Clears both seek flags. It is posted on mMainHandler after a seek end and removed at the
     * next seek begin.
     */
    Runnable mResetSeekStatusRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            mIsSeeking = false;
            userSeeked = false;
        }
    };

    /**
     * Seek state for the buffering display. While mIsSeeking is true, onBufferStart waits out the
     * rest of the seek delay before showing the buffering indicator. A pending reset from an
     * earlier seek is cancelled at seek start, so it cannot clear the flags in the middle of a new
     * seek.
     */
    private final OnUserSeekListener mUserSeekListener = new OnUserSeekListener()
    {
        @Override
        public void onSeekBegin(View view, int msec)
        {
        	mIsSeeking = true;
        	userSeeked = true;
        	mMainHandler.removeCallbacks(mResetSeekStatusRunnable);
            mErrorHelper.onUserSeek(msec);
        }

        @Override
        public void onProgressChanged(View view, int msec)
        {
            mErrorHelper.onUserSeek(msec);
        }

        @Override
        public void onSeekEnd(View view, int msec)
        {
        	if (LogUtils.mIsDebug) {
        		LogUtils.d(TAG, "mUserSeekListener.onSeekEnd():mPlayer=" + mPlayer + ",msec=" + msec);
        	}
            mErrorHelper.onUserSeek(msec);
            // The seek target and the end time feed the buffering delay and the player's seek end.
            mSeekTarget = msec;
            mUserSeekEndTime = System.currentTimeMillis();
            
            // Without a player the seek is kept as the target position and applied later by start
            // or startPauseVideo. No reset is posted, so mIsSeeking stays true until the next seek
            // end.
            if (mPlayer == null) {
            	mTargetPosition = msec;
            	return ;
            }
            
            mPlayer.seekTo(msec);
            // For example, with the default 1500 ms, the flags clear 1.5 s after this seek end
            // unless another seek begins first.
            mMainHandler.postDelayed(mResetSeekStatusRunnable, mSeekBufferDelayMs);
        }
    };

    /**
     * Play marks a user start, starts at the current or stored position, and shows buffering after
     * 300 ms unless hideBuffering runs first. Pause clears the user-start mark and hides
     * buffering.
     */
    private final OnUserPlayPauseListener mUserPlayPauseListener = new OnUserPlayPauseListener()
    {

        @Override
        public void onPlay(View view)
        {
            if(LogUtils.mIsDebug){
                LogUtils.d(TAG, "onStrategy play "  + view);
            }
            mContinuePlaybackByUser = true;
            start(getPosition());
            showBuffering(LOADING_DELAY_MS);
        }

        @Override
        public void onPause(View view)
        {
            if(LogUtils.mIsDebug){
                LogUtils.d(TAG, "onStrategy pause "  + view);
            }
            mContinuePlaybackByUser = false;
            pause();
            hideBuffering();
        }
    };
    
    /**
     * Both the view and the flag are ignored; the replay goes through replayInner.
     */
    private final OnUserReplayListener mUserReplayListener = new OnUserReplayListener()
    {
        @Override
        public void onReplay(View view, boolean isUserClick)
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "onReplay() mCurrentVideo=" + dumpBriefVideoInfo(getVideo()));
            }
            replayInner();
        }
    };
    
    /**
     * The callback passes the user's new setting. It needs a player and a current video.
     */
    OnUserSkipHeadTailChangeListener mUserSkipListener = new OnUserSkipHeadTailChangeListener()
    {
        @Override
        public void onSkipChange(View view, boolean isSkip)
        {
            if (mPlayer != null && getVideo() != null) {
            	updateSkipHeadAndTail(isSkip);
            }
        }
    };

    /**
     * Purchase click during a preview, sent with enter type 6.
     */
    private final OnUserClickToBuyListener mUserClickToBuyListener = new OnUserClickToBuyListener()
    {
		@Override
		public void handleBuyWhenPreview() {
			handleBuy(6);
		}
    };

    /**
     * Builds a minimal album with the channel's id and name, wraps it as the video to play, and
     * switches to it. A null channel is ignored.
     */
    private final OnUserChannelChangeListener mUserChannelChangeListener = new OnUserChannelChangeListener()
    {
		@Override
		public void onChannelChange(TVChannelCarousel channel) {
			QosLogUtils.d(TAG, "mUserChannelChangeListener.onChannelChange(channel=" + channel + ")");
			if (channel != null) {
				Album album = new Album();
				album.live_channelId = String.valueOf(channel.id);
				album.chnName = channel.name;
				IVideo movie = new VideoItem(mProvider, album, mProfile);
				movie.setCarouselChannel(channel);
				setVideoInner(movie);
				mMidAdComing = false;
			}
		}
    };
    
    /**
     * Channel data requests from the overlay and the reminder. All but the full channel list go to
     * the provider; that list is answered at once from the carousel cache.
     */
    private final OnRequestChannelInfoListener mRequestChannelInfoListener = new OnRequestChannelInfoListener() {
		@Override
		public void onRequestChannelDetail(TVChannelCarousel channel, IVideoProvider.ChannelDetailCallback callback) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "mRequestChannelInfoListener.onRequestCurrentChannelInfo(" + channel + ")");
			}
			LogRecord.d(TAG, "mRequestChannelInfoListener.onRequestCurrentChannelInfo(" + channel + ")");
			mProvider.startLoadCurrentChannelDetail(channel, callback);
		}

		@Override
		public void onRequestFullChannelDetail(TVChannelCarouselTag category, IVideoProvider.AllChannelDetailCallback callback) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "mRequestChannelInfoListener.requestFullChannelInfoWithTag()");
			}
			LogRecord.d(TAG, "mRequestChannelInfoListener.requestFullChannelInfoWithTag()");
			mProvider.startLoadAllChannelDetail(category, callback);
		}

		@Override
		public void onRequestFullChannel(TVChannelCarouselTag category, IVideoProvider.AllChannelCallback callback) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "mRequestChannelInfoListener.requestFullChannelWithTag()");
			}
			LogRecord.d(TAG, "mRequestChannelInfoListener.requestFullChannelWithTag()");
			callback.onDataReady(category, CarouselCacheManager.getInstance().getAllChannels(category));
		}

		@Override
		public void onRequestProgramList(TVChannelCarousel channel, IVideoProvider.ProgramListCallback callback) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "mRequestChannelInfoListener.onRequestChannelProgramList(" + channel + ")");
			}
			LogRecord.d(TAG, "mRequestChannelInfoListener.onRequestChannelProgramList(" + channel + ")");
			mProvider.startLoadCarouselProgramList(callback, channel);
		}
    };
    
    /**
     * Routes a new video. Ad overlays are hidden first, even when the call then returns. A
     * carousel pick launches a detail or play page through mCarouselProgramClickListener and is
     * dropped when that listener is absent. A Bodan series video, or anything outside the current
     * series, does a full switch. Another episode of the same series with loaded episodes goes
     * through onEpisodeChange.
     */
    private final OnUserVideoChangeListener mUserVideoChangeListener = new OnUserVideoChangeListener()
    {
		@Override
		public void onVideoChange(View v, IVideo movie) {
			hideAdOverlays();
			if (movie == null || getVideo() == null) {
				LogUtils.e(TAG, "onVideoChange movie = null or getVideo()=null, return.");
				LogRecord.e(TAG, "onVideoChange movie = null or getVideo()=null, return.");
				return;
			}

			if (movie instanceof IVideo) {
				QosLogUtils.d(TAG, "onVideoChange(" + QosLogUtils.convertToString(movie) + ")");
				mPlayerControllerHandler.stopADCountDown();
				mMidAdComing = false;
				IVideo media = movie;
				
				
				if (movie.getProvider() != null && movie.getProvider().getSourceType() == SourceType.CAROUSEL) {
					if (mCarouselProgramClickListener != null) {
						Album album = movie.getAlbum();
						if (LogUtils.mIsDebug) {
							LogUtils.d(TAG, "onVideoChange for carousel, album=" + DataUtils.albumInfoToString(album));
						}
						LogRecord.d(TAG, "onVideoChange for carousel, album=" + DataUtils.albumInfoToString(album));
						if (isOpenAlbumDetail(movie)) {
							mCarouselProgramClickListener.startAlbumDetailActivity(mContext, album, "carousel_rec", 0, "carousel_rec", mTabSource);
						} else {
							mCarouselProgramClickListener.startPlayActivity(mContext, album, "carousel_rec", "carousel_rec", mTabSource);
						}
						return;
					}
					return;
				} else if (media.isBodanTvSeriesVideo()) {
					setVideoInner(movie);
					return;
				} else {
					IVideo currentVideo = getVideo();
					List<IVideo> episodes = currentVideo != null ? currentVideo.getEpisodeVideos() : null;
					// A full switch for non-series videos, when no episode list is loaded, or for
					// a different album.
					if (!media.isTvSeries() || ListUtils.isEmpty(episodes) || !movie.equalAlbum(currentVideo)) {
						setVideoInner(movie);
						return;
					} else {
						onEpisodeChange(v, movie);
						return;
					}
				}
			} else {
				return;
			}
		}
	};
    
	/**
	 * Switches the stream, then saves it as the preferred setting unless the source is a startup
	 * ad. switchBitStream saves only non-4K streams, so a 4K choice is saved here alone.
	 */
	private final OnUserBitStreamChangeListener mUserDefinitionListener = new OnUserBitStreamChangeListener()
    {
        @Override
        public void onBitStreamChange(View view, BitStream definition)
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "onBitStreamChange (" + definition.getDefinition() + ")");
            }
            
            switchBitStream(definition);
            if (mProvider.getSourceType() != SourceType.STARTUP_AD) {
            	mProfile.setBitStreamSetting(definition); 
            }
        }
    };
    
    /**
     * Shows the net speed and buffer percent that mBufferUpdater reports on the overlay.
     */
    private final BufferUpdater.OnBufferlistener mBufferUpdateListener = new BufferUpdater.OnBufferlistener()
    {
		@Override
		public void updateNetSpeed(long bitPerSecond) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "updateNetSpeed(" + bitPerSecond + ")");
			}
			mOverlay.setNetSpeed(bitPerSecond);
		}

		@Override
		public void updateBufferProgress(int percent) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "updateBufferProgress(" + percent + ")");
			}
			mOverlay.setBufferPercent(percent);
		}
    };

	/**
	 * Reports player states to the host listener and the multi-screen listener, and routes errors
	 * to purchase, window or finish handling.
	 */
	private IMediaPlayer.OnStateChangedListener mOutStateChangedListener = new IMediaPlayer.OnStateChangedListener() {
		@Override
		public void onPreparing(IMediaPlayer player, IMedia media) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "mOutStateChangedListener.onPreparing(" + player + ")");
			}
		}

		@Override
		public void onPrepared(IMediaPlayer player, IMedia media) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "mOutStateChangedListener.onPrepared(" + player + ")");
			}
			mPlayerStateListener.onPrepared();
		}

		@Override
		public void onAdStarted(IMediaPlayer player, IMedia media, boolean isMiddleAd) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "mOutStateChangedListener.onAdStart(" + player + "," + isMiddleAd + ")");
			}
			mOverlay.hideLoadingView();
			mPlayerStateListener.onAdStarted();
			if (mMultiScreenStateChangeListener != null) {
				mMultiScreenStateChangeListener.onAdStart();
			}
			// A startup ad passes its launch data, parsed to an AdItem, to an ad controller that
			// is an IQiyiAdOverlay.
			if (mProvider.getSourceType() == SourceType.STARTUP_AD && (mAdController instanceof IQiyiAdOverlay)) {
				((IQiyiAdOverlay) mAdController).setStartAdInfo(Utils.parseAdItem(mStartupAdMap));
			}
		}

		@Override
		public void onMiddleAdStarted(IMediaPlayer player, IMedia media) {
	    	// Middle ads are reported to the host as ad starts.
	    	if (mPlayerStateListener != null)
	    		mPlayerStateListener.onAdStarted(); 
		}

		@Override
		public void onMiddleAdEnd(IMediaPlayer player, IMedia media) {

		}

		@Override
		public void onAdEnd(IMediaPlayer player, IMedia media) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "mOutStateChangedListener.onAdEnd(" + player + ")");
			}
			mPlayerStateListener.onAdEnd();
		}

		@Override
		public void onStarted(IMediaPlayer player, IMedia media, boolean isMovieStart) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "mOutStateChangedListener.onStarted(" + player + ", " + isMovieStart + ")");
			}
			mPlayerStateListener.onVideoStarted(getVideo());
			if (mMultiScreenStateChangeListener != null) {
				mMultiScreenStateChangeListener.onMovieStart();
			}
		}

		@Override
		public void onPaused(IMediaPlayer player, IMedia media) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "mOutStateChangedListener.onPaused(" + player + ")");
			}
			if (mMultiScreenStateChangeListener != null) {
				mMultiScreenStateChangeListener.onMoviePause();
			}
		}

		@Override
		public void onCompleted(IMediaPlayer player, IMedia media) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "mOutStateChangedListener.onCompleted(" + player + ")");
			}
		}

		@Override
		public void onStopping(IMediaPlayer player, IMedia media) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "mOutStateChangedListener.onStopping(" + player + ")");
			}
			if (player != null && mMultiScreenStateChangeListener != null) {
				mMultiScreenStateChangeListener.onMovieStop();
			}
			// For a startup ad the stop is the end of the ad, so the host hears onAdEnd.
			if (mProvider.getSourceType() == SourceType.STARTUP_AD) {
				mPlayerStateListener.onAdEnd();
			}
		}

		@Override
		public void onStopped(IMediaPlayer player, IMedia media) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "mOutStateChangedListener.onStopped(" + player + ")");
			}
		}

		// Error routing for the host, which learns of a video switch when the failing video's tvId
		// differs. For PUSH and LIVE, a LIVE error with module 10000 and code 1001 moves to
		// windowed mode with window play, or finishes. For other sources, module 10000 code 1000
		// opens the after-preview purchase, moves to windowed, or finishes; code 1002 opens the
		// before-preview purchase when allowed; a VIP auth error opens the cannot-preview
		// purchase. Returns true when handled here.
		@Override
		public boolean onError(IMediaPlayer player, IMedia media, ISdkError e) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "mOutStateChangedListener.onError(" + player + ", " + e + ")");
			}
			IVideo movie = (IVideo) media;
			if (mMultiScreenStateChangeListener != null) {
				mMultiScreenStateChangeListener.onError(movie, e);
			}
			// Only when both videos exist and their tvIds differ.
			if (!(getVideo() == null || movie == null || StringUtils.equals(getVideo().getTvId(), movie.getTvId()))) {
				MyLogUtils.d(TAG, "mOutStateChangedListener.onError: currentVideo changed!");
				mPlayerStateListener.onVideoSwitched(movie);
			}
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "mOutStateChangedListener.onError, source type=" + mProvider.getSourceType());
			}
			if (mProvider.getSourceType() == SourceType.PUSH || mProvider.getSourceType() == SourceType.LIVE) {
				if (mProvider.getSourceType() == SourceType.LIVE && e.getModule() == 10000 && e.getCode() == 1001) {
					if (mSupportWindowPlay) {
						if (mOnChangeScreenModeListener != null) {
							if (LogUtils.mIsDebug) {
								LogUtils.d(TAG, "mOutStateChangedListener.onError, screen mode is changed to window");
							}
							mOnChangeScreenModeListener.onChangeScreenMode(ScreenMode.WINDOWED);
						}
					} else {
						if (LogUtils.mIsDebug) {
							LogUtils.d(TAG, "mOutStateChangedListener.onError, finish() called");
						}
						// Without window play the error helper still gets the error before the
						// activity finishes.
						mErrorHelper.onError(mPlayer, getVideo(), e);
						((Activity) mContext).finish();
						return true;
					}
				}
			} else {
				// With pay-after-preview the purchase page opens and the host gets the error. The
				// windowed and finish paths fall through to the checks below.
				if (e.getModule() == 10000 && e.getCode() == 1000) {
					if (mProfile.isPayAfterPreview()) {
						handleBuyAfterPreview(movie);
						mPlayerStateListener.onError(movie, e);
						return true;
					} else if (mSupportWindowPlay) {
						if (mOnChangeScreenModeListener != null) {
							if (LogUtils.mIsDebug) {
								LogUtils.d(TAG, "mOutStateChangedListener.onError, screen mode is changed to window");
							}
							mOnChangeScreenModeListener.onChangeScreenMode(ScreenMode.WINDOWED);
						}
					} else {
						if (LogUtils.mIsDebug) {
							LogUtils.d(TAG, "mOutStateChangedListener.onError, finish() called");
						}
						((Activity) mContext).finish();
					}
				} else if (e.getModule() == 10000 && e.getCode() == 1002) {
					if (mShouldOpenPayPage && mProfile.isPayBeforePreview() && mProvider.getSourceType() != SourceType.BO_DAN) {
						handleBuyBeforePreview(movie);
					}
					// Code 1002 counts as handled whether or not the purchase page opens.
					return true;
				}
				if (mShouldOpenPayPage && mProvider.getSourceType() != SourceType.BO_DAN && ErrorHelper.isVipVideoAuthError(e)) {
					handleBuyCannotPreview(movie);
					mPlayerStateListener.onError(movie, e);
					return true;
				}
			}
			return mPlayerStateListener.onError(movie, e);
		}
	};

	/**
	 * Stores the header and tailer times on the provider's current video, not on the media passed
	 * in, and refreshes the skip marks on the progress bar.
	 */
	private IMediaPlayer.OnHeaderTailerInfoListener mHeaderTailerInfoListener = new IMediaPlayer.OnHeaderTailerInfoListener(){
		@Override
		public void onHeaderTailerInfoReady(IMediaPlayer player, IMedia media, int headerTime, int tailTime) {
			if (getVideo() != null) {
				getVideo().setHeaderTime(headerTime);
				getVideo().setTailerTime(tailTime);
				mProgressUpdater.updateHeadAndTailProgress(getVideo());
				MyLogUtils.d(TAG, "onHeaderTailerInfoReady: header=" + headerTime + ", tailer=" + tailTime);
				return;
			}
			MyLogUtils.e(TAG, "onHeaderTailerInfoReady: currentVideo is null");
		}
	};

	/**
	 * Preview type 2 or 3 marks the video as a preview. A full video lets the player queue the
	 * provider's next item when continuing is allowed and nobody stopped. A preview, except for
	 * PUSH, raises BeforePreviewPayEvent and clears the queued item. mMessageReminder must be set.
	 */
	private final IMediaPlayer.OnPreviewInfoListener mPreviewInfoListener = new IMediaPlayer.OnPreviewInfoListener() {
        @Override
        public void onPreviewInfoReady(IMediaPlayer mediaPlayer, IMedia media, int previewType, int previewTime) {
            MyLogUtils.d(TAG, "onPreviewInfoReady(previewType=" + previewType + ", previewTime=" + previewTime);
            IVideo currentVideo = (IVideo) media;
            if (currentVideo != null) {
                boolean isPreview;
                if (previewType == 2 || previewType == 3) {
                    isPreview = true;
                } else {
                    isPreview = false;
                }
                currentVideo.setIsPreview(isPreview);
                currentVideo.setPreviewTime(previewTime);
                currentVideo.setPreviewType(previewType);
                if (mContinuePlayNextVideo && !isUserStop() && mPlayer != null && !isPreview) {
                    updatePingbackInfo(mProvider.getNext());
                    mPlayer.setNextVideo(mProvider.getNext());
                }
                if (isPreview && mPlayer != null && mProvider.getSourceType() != SourceType.PUSH) {
                    mErrorProxy.onError(mPlayer, currentVideo, new BeforePreviewPayEvent());
                    mPlayer.setNextVideo(null);
                }
                mMessageReminder.onStarted(true);
                return;
            }
            MyLogUtils.e(TAG, "onPreviewInfoReady: currentVideo is null");
        }
	};

	/**
	 * Builds the stream list shown to the user. Streams with a codec type other than 0 come first,
	 * and a codec-0 stream joins only if none of them has its definition and audio type. For
	 * example, others [def 4, audio 0] and codec-0 [def 4, audio 0; def 2, audio 0] give [def 4
	 * other codec, def 2 codec 0]. With no other-codec streams, the codec-0 list is used as is.
	 */
	private final IMediaPlayer.OnBitStreamInfoListener mBitStreamInfoListener = new IMediaPlayer.OnBitStreamInfoListener()
    {
        @Override
        public void onBitStreamListUpdate(IMediaPlayer mediaPlayer, IMedia media, List<BitStream> list) {
            if (media instanceof IVideo) {
                List<BitStream> bitStreams = new ArrayList();
                List<BitStream> typeZeroBitStreams = new ArrayList();
                List<BitStream> otherTypeBitStreams = new ArrayList();
                for (BitStream bitStream : list) {
                    if (bitStream.getCodecType() == 0) {
                        typeZeroBitStreams.add(bitStream);
                    } else {
                        otherTypeBitStreams.add(bitStream);
                    }
                }
                if (ListUtils.isEmpty(otherTypeBitStreams)) {
                    bitStreams = typeZeroBitStreams;
                } else {
                    for (BitStream bitStream : otherTypeBitStreams) {
                        bitStreams.add(bitStream);
                    }
                    // Codec type 0 streams are only added when no other stream has the same definition and audio type
                    if (!ListUtils.isEmpty(typeZeroBitStreams)) {
                        for (BitStream typeZeroBitStream : typeZeroBitStreams) {
                            boolean contains = false;
                            for (BitStream otherTypeBitStream : otherTypeBitStreams) {
                                if (typeZeroBitStream.getDefinition() == otherTypeBitStream.getDefinition() && typeZeroBitStream.getAudioType() == otherTypeBitStream.getAudioType()) {
                                    contains = true;
                                    break;
                                }
                            }
                            if (!contains) {
                                bitStreams.add(typeZeroBitStream);
                            }
                        }
                    }
                }
                IVideo video = (IVideo) media;
                video.updateBitStreamList(bitStreams);
                // The overlay is updated only once a current stream is known.
                if (video.getCurrentBitStream() != null) {
                    mOverlay.updateBitStream(fetchBitStreamsFromVideo(video), video.getCurrentBitStream());
                }
                MyLogUtils.d(TAG, "onBitStreamListUpdate: bitStreams=[" + bitStreams + "]");
            } else {
                MyLogUtils.e(TAG, "onBitStreamListUpdate: currentVideo is null");
            }
        }

        // Marks the chosen stream on the video the player reports and on the overlay. The
        // multi-screen listener gets the play streams of the provider's current video.
        @Override
        public void onBitStreamSelected(IMediaPlayer mediaPlayer, IMedia media, BitStream bitStream) {
            IVideo currentVideo = (IVideo) media;
            if (currentVideo != null) {
                currentVideo.setCurrentBitStream(bitStream);
                mOverlay.updateBitStream(fetchBitStreamsFromVideo(currentVideo), bitStream);
                MyLogUtils.d(TAG, "onBitStreamSelected: video.currentBitStream=" + bitStream + ", video=[" + currentVideo.toStringBrief());
            } else {
                MyLogUtils.e(TAG, "onBitStreamSelected: currentVideo is null");
            }
            if (mMultiScreenStateChangeListener != null) {
                mMultiScreenStateChangeListener.onBitStreamListReady(fetchBitStreamsForPushDevice(getVideo()));
            }
        }
    };

    /**
     * Keeps the controller's UI and flags in step with the player.
     */
    private final IMediaPlayer.OnStateChangedListener mStateListener = new IMediaPlayer.OnStateChangedListener() {
        @Override
        public void onPreparing(IMediaPlayer player, IMedia video) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "playercontroller state onPreparing(" + player + ")");
            }
            // Seeking stays off until the start callback turns it on.
            mOverlay.setSeekEnabled(false);
            mKeyEventHelper.setSeekEnabled(false);
            mDealedPlaybackEnd = false;
            mProjectReporter.onPreparing((IVideo) video);
            if (player != null) {
                Utils.handlePlayerTypeChanged(mProfile, ((IUniPlayer) player).getPlayerType());
            }
        }

        @Override
        public void onPrepared(IMediaPlayer player, IMedia video) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "playercontroller state onPrepared(" + player + ")");
            }
            // Prepared: the user-start mark is cleared, so from here on a playback end is judged
            // by the rules in dealPlaybackEnd. The player gets the ad web parameters, which may be
            // null.
            mContinuePlaybackByUser = false;
            mDealedPlaybackEnd = false;
            mErrorHelper.getErrorStrategy().clearCurrentDialog();
            mProjectReporter.onPrepared();
            mMessageReminder.onPrepared((IVideo) video);
            if (player != null) {
                Utils.handlePlayerTypeChanged(mProfile, ((IUniPlayer) player).getPlayerType());
            }
            if (player != null) {
                ((IUniPlayer) player).setWebViewParams(getWebViewParams());
            }
        }

        // Sizes the ad controller to the screen mode and hides loading when the ad has data.
        // Unless the controller is released, it also blocks seeking during the ad and starts
        // loading the playlist for COMMON or OUTSIDE sources that have none yet.
        @Override
        public void onAdStarted(IMediaPlayer player, IMedia video, boolean adDataComing) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "playercontroller state onAdStart(" + player + ", " + adDataComing + ")");
            }
            mAdDataComing = adDataComing;
            if (!isFullScreen()) {
                if (mAdController != null) {
                    mAdController.changeMode(false, mWindowZoomRatio);
                }
            } else if (mAdController != null) {
                mAdController.changeMode(true, 1.0f);
            }
            if (adDataComing) {
                mOverlay.hideLoadingView();
                mMessageReminder.onAdStarted();
            }
            // 4 is TARGET_RELEASE.
            if (mTarget != 4) {
                mOverlay.setSeekEnabled(false);
                mKeyEventHelper.setSeekEnabled(false);
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "startLoadPlaylist(" + mProvider.isPlaylistReady() + String.valueOf(mProvider.getSourceType()) + ")");
                }
                if (!mProvider.isPlaylistReady() && (mProvider.getSourceType() == SourceType.COMMON || mProvider.getSourceType() == SourceType.OUTSIDE)) {
                    mProvider.startLoadPlaylist();
                }
            }
        }

        @Override
        public void onAdEnd(IMediaPlayer player, IMedia video) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "playercontroller state onAdEnd(" + player + ")");
            }
            mPlayerControllerHandler.stopADCountDown();
            if (mAdDataComing) {
                mMessageReminder.onAdEnd();
                mAdDataComing = false;
            }
        }

        // Start of video playback. The gallery shows except for PUSH or LIVE providers, and the 3D
        // flag is set on the first start. Seeking turns on unless a full-screen hint just appeared
        // or a middle ad is pending. For LIVE, a video before its start time counts down to it,
        // and one already running starts the end timer.
        @Override
        public void onStarted(IMediaPlayer player, IMedia video, boolean isFirstStart) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, ">>playercontroller state onStarted(" + player + ", isFirstStart:" + isFirstStart + ")");
            }
            boolean showGallery;
            IVideoProvider provider;
            IVideo currentVideo = (IVideo) video;
            SourceType sourceType = mProvider.getSourceType();
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onStarted getVideo()=" + currentVideo + ", mProvider.getSourceType()=" + sourceType);
            }
            if (currentVideo == null) {
                if (LogUtils.mIsDebug) {
                    LogUtils.w(TAG, "onStarted: provide video is null");
                }
                LogRecord.w(TAG, "onStarted: provide video is null");
                return;
            }
            mOverlay.setCurrentVideo(currentVideo);
            provider = currentVideo.getProvider();
            if (provider == null || !(provider.getSourceType() == SourceType.PUSH || provider.getSourceType() == SourceType.LIVE)) {
                showGallery = true;
            } else {
                showGallery = false;
            }
            mOverlay.setIsShowGallery(showGallery);
            mOverlay.menuPanelEnableShow(true);
            if (!mHasStarted) {
                mOverlay.setThreeDimensional(currentVideo.is3d());
                mAdController.setThreeDimensional(currentVideo.is3d());
            }
            mHasStarted = true;
            mErrorHelper.getErrorStrategy().setToastEnabled(!currentVideo.is3d());
            // showFullScreenHintIfNeeded also runs here for its effect: a 3D or touch hint pauses
            // playback.
            if (!(showFullScreenHintIfNeeded() || mMidAdComing)) {
                mOverlay.setSeekEnabled(true);
                mKeyEventHelper.setSeekEnabled(true);
            }
            mOverlay.hideLoadingView();
            if (isFirstStart) {
                mOverlay.showPlaying(false);
                mAdController.showPlaying(false);
            } else {
                mOverlay.showPlaying(true);
                mAdController.showPlaying(true);
            }
            if (player.isPaused()) {
                mOverlay.showPaused();
            }
            // For example, when the live video is not a VIP trailer, with server time 10:00 and
            // start 10:05 for a non-trailer, the countdown runs and switches to the live video at
            // 10:05. At exactly the start time the countdown branch wins and switches on its first
            // check.
            if (sourceType == SourceType.LIVE) {
                // Count down until the live starts, or run the live timer once it has started
                if (!mProvider.getLiveVideo().isLiveVipShowTrailer() && (currentVideo.isTrailer() || SysUtils.getServerTimeMillis() <= currentVideo.getLiveStartTime())) {
                    mPlayerControllerHandler.startBeforeLiveCountDown();
                } else if (mProvider.getLiveVideo().isLiveVipShowTrailer() || !currentVideo.isTrailer() && SysUtils.getServerTimeMillis() >= currentVideo.getLiveStartTime()) {
                    mPlayerControllerHandler.startLiveTimer();
                }
            }
            mProjectReporter.onStarted();
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "<< onStarted");
            }
        }

        @Override
        public void onPaused(IMediaPlayer player, IMedia video) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "playercontroller state onPaused(" + player + ")");
            }
            mOverlay.showPaused();
            mAdController.showPaused();
            mMessageReminder.onPaused();
            mProjectReporter.onPaused();
        }

        // Sets mDealedPlaybackEnd before dealPlaybackEnd, so an onStopping that follows does not
        // handle the end again.
        @Override
        public void onCompleted(IMediaPlayer player, IMedia video) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "playercontroller state onCompleted(" + player + ") mDealedPlaybackEnd=" + mDealedPlaybackEnd);
            }
            LogRecord.d(TAG, "onCompleted(" + player + ") mDealedPlaybackEnd=" + mDealedPlaybackEnd);
            mHasStarted = false;
            mIsSwitchingBitStream = false;
            mKeyEventHelper.setSeekEnabled(false);
            mOverlay.menuPanelEnableShow(false);
            hideBuffering();
            mOverlay.showCompleted();
            mErrorHelper.getErrorStrategy().setToastEnabled(true);
            mTipManager.clear();
            mDealedPlaybackEnd = true;
            dealPlaybackEnd();
            mMessageReminder.onCompleted();
            mProjectReporter.onCompleted();
        }

        // Runs dealPlaybackEnd only if a completion has not already done so, then marks it done.
        @Override
        public void onStopping(IMediaPlayer player, IMedia video) {
            MyLogUtils.d(TAG, ">> playercontroller state onStopping(" + player + ") mDealedPlaybackEnd=" + mDealedPlaybackEnd);
            mHasStarted = false;
            userSeeked = false;
            mKeyEventHelper.setSeekEnabled(false);
            mOverlay.menuPanelEnableShow(false);
            mTipManager.clear();
            mErrorHelper.getErrorStrategy().setToastEnabled(true);
            mPlayerControllerHandler.stopADCountDown();
            mMessageReminder.onStopping();
            hideBuffering();
            mOverlay.showStopped();
            if (!mDealedPlaybackEnd) {
                dealPlaybackEnd();
                mDealedPlaybackEnd = true;
            }
            mProjectReporter.onStopping();
            mProjectReporter.onStopped();
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "<< playercontroller state onStopping");
            }
        }

        @Override
        public void onStopped(IMediaPlayer player, IMedia video) {
            MyLogUtils.d(TAG, "playercontroller state onStopped(" + player);
            mIsSwitchingBitStream = false;
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "<< playercontroller state onStopped");
            }
        }

        // Resets the UI for an error: the overlay and ad overlays are hidden, buffering is
        // cleared, seeking is off, and toasts are back on.
        @Override
        public boolean onError(IMediaPlayer player, IMedia video, ISdkError error) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "playercontroller state onError(player:" + player + ", error:" + error + ", video:" + video + ")");
            }
            LogRecord.d(TAG, "onError(player:" + player + ", error:" + error + ")");
            mHasStarted = false;
            if (player != null) {
                Utils.handlePlayerTypeChanged(mProfile, ((IUniPlayer) player).getPlayerType());
            }
            mOverlay.hide();
            hideAdOverlays();
            hideBuffering();
            mOverlay.setSeekEnabled(false);
            mKeyEventHelper.setSeekEnabled(false);
            mErrorHelper.getErrorStrategy().setToastEnabled(true);
            return false;
        }

        @Override
        public void onMiddleAdEnd(IMediaPlayer player, IMedia video) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onMiddleAdEnd(" + player + ")");
            }
            mMessageReminder.onMiddleAdEnd();
            mAdController.showMiddleAdEnd();
            if (mOverlay instanceof IPlayerOverlay) {
                mOverlay.showMiddleAdEnd();
            }
        }

        // Middle ad started: seeking is off, the pending flag is cleared, and the ad UI is shown
        // with the value -1000.
        @Override
        public void onMiddleAdStarted(IMediaPlayer player, IMedia video) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onMiddleAdStart(" + player + ")");
            }
            mOverlay.setSeekEnabled(false);
            mKeyEventHelper.setSeekEnabled(false);
            mMidAdComing = false;
            mAdController.showMiddleAdPlaying(-1000);
            mOverlay.showAdPlaying(-1000);
            mMidAdComing = false;
            mMessageReminder.onMiddleAdStarted();
        }
    };

	/**
	 * Runs when the player moves to its queued next video by itself. Unless the user stopped, the
	 * overlay shows loading for it and the provider is moved along; both are asserted to agree on
	 * the video by identity.
	 */
	private final IMediaPlayer.OnPlayNextListener mPlayNextListener = new IMediaPlayer.OnPlayNextListener() {
        @Override
        public void onPlayNext(IMediaPlayer player, IMedia video) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onPlayNext(" + player + ", " + video + ") " + dumpState());
            }
            QosLogUtils.d(TAG, "onPlayNext(" + QosLogUtils.convertToString(video) + ")");
            if (video == null) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "onPlayNext(video=null), return!");
                }
                return;
            }
            if (!isUserStop() && mPlayer != null) {
                LoadingInfo info = getLoadingInfo((IVideo) video);
                mOverlay.showLoading(info.title, LOADING_DELAY_MS);
                mOverlay.setAlbumId(info.albumId);
                mOverlay.clearMediaControllerState();
                mOverlay.setCurrentVideo((IVideo) video);
                mOverlay.setSeekEnabled(false);
                mKeyEventHelper.setSeekEnabled(false);
                Utils.assertTrue(mProvider.moveToNext(), "Play next from player, we assert provider can move to next!");
                Utils.assertTrue(video == getVideo(), "Play next from player, we assert provider provide the same video!");
                mErrorHelper.notifyVideoSwitching(false);
                notifyPingbackC1Update((IVideo) video);
                onVideoSwitched((IVideo) video);
            }
        }
	};

	private final IMediaPlayer.OnSubtitleUpdateListener mSubtitleListener = new IMediaPlayer.OnSubtitleUpdateListener()
	{
        @Override
        public void onSubtitleUpdate(IMediaPlayer mediaPlayer, IMedia video, String subtitle) {
            mOverlay.setSubtitle(subtitle);
        }
	};

	/**
	 * After the player finishes a seek and is not playing, TARGET_START resumes a paused player
	 * unless a preview would play past its limit, and TARGET_PAUSE shows the paused state. For
	 * example, preview time 360000 and a seek to 400000 stay paused. A user seek that lands while
	 * the player is playing shows the playing state again.
	 */
	private final IMediaPlayer.OnSeekChangedListener mSeekListener = new IMediaPlayer.OnSeekChangedListener()
	{
        @Override
        public void onSeekStarted(IMediaPlayer player, IMedia video, int msec) {
        }

        @Override
        public void onSeekEnded(IMediaPlayer player, IMedia video, int msec) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onSeekEnd(player)(" + player + ", " + msec + "): target=" + mTarget);
            }
            if (mMultiScreenStateChangeListener != null) {
                mMultiScreenStateChangeListener.onSeekEnd();
            }
            mSeekTarget = -1;
            if (!(mPlayer == null || mPlayer.isPlaying())) {
                if (mTarget == 1) {
                    // getVideo() must be non-null here.
                    boolean isPreview = getVideo().isPreview();
                    int previewTime = getVideo().getPreviewTime();
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "onSeekEnd(player): isPreview=" + isPreview + ", previewTime=" + previewTime);
                    }
                    if ((!isPreview || msec < previewTime) && mPlayer.isPaused()) {
                        mPlayer.start();
                    }
                } else if (mTarget == 2) {
                    mOverlay.showPaused();
                }
            }
            if (mPlayer != null && mPlayer.isPlaying() && userSeeked) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "mSeekListener.onSeekEnd, mOverlay.showPlaying(true) called");
                }
                mOverlay.showPlaying(true);
            }
        }
	};

	/**
	 * During a seek the indicator waits only for what is left of the grace period. For example,
	 * with 1500 ms and a buffer start 400 ms after the seek end, the delay is 1100 ms; 1600 ms
	 * after it, the delay is negative and the indicator shows at once.
	 */
	private final IMediaPlayer.OnBufferChangedListener mBufferListener = new IMediaPlayer.OnBufferChangedListener() {
        @Override
        public void onBufferStart(IMediaPlayer player, IMedia video) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onBufferStart(" + player + ")");
            }
            if (mIsSeeking) {
                showBuffering(mSeekBufferDelayMs - (System.currentTimeMillis() - mUserSeekEndTime));
            } else {
                showBuffering(SHOW_BUFFER_DELAY_MS);
            }
        }

        @Override
        public void onBufferEnd(IMediaPlayer player, IMedia video) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onBufferEnd(" + player + ")");
            }
            hideBuffering();
        }
	};

	/**
	 * While m3DFullscreenHintShown or mCommonVideoScreenHintShow is set, start() only records the
	 * target. The 3D and common hint listeners set their flag when the hint shows, and clear it and
	 * resume playback when it is dismissed.
	 */
	boolean m3DFullscreenHintShown = false;
    /**
     * Tracks the DLNA hint through mDlnaScreenHintChangedListener; isDlnaScreenHintShown reports
     * it.
     */
    boolean mDlnaScreenHintShown = false;
    boolean mCommonVideoScreenHintShow = false;

    private final OnFullScreenHintChangedListener mDlnaScreenHintChangedListener = new OnFullScreenHintChangedListener() {
        @Override
        public void onHintShown(View view) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mDlnaScreenHintListener.onHintShown()");
            }
            mDlnaScreenHintShown = true;
        }

        @Override
        public void onHintDismissed(View view) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mDlnaScreenHintListener.onHintDismissed()");
            }
            mDlnaScreenHintShown = false;
        }
    };

    /**
     * Dismissing the 3D hint saves it as shown, forces TARGET_START and applies it, and shows the
     * playing state unless an ad is playing.
     */
    private final OnFullScreenHintChangedListener m3DScreenHintListener = new OnFullScreenHintChangedListener() {
        @Override
        public void onHintDismissed(View view)
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "m3DScreenHintListener.onHintDismissed()");
            }
            m3DFullscreenHintShown = false;
            set3DHintShown(true);
            if (mPlayer != null) {
                mTarget = 1;
                startPauseVideo((IVideo) mPlayer.getVideo());
                if (!mPlayer.isAdPlaying()) {
                    mOverlay.showPlaying(true);
                }
            }
        }

        @Override
        public void onHintShown(View view)
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "m3DScreenHintListener.onHintShown()");
            }
            m3DFullscreenHintShown = true;
        }
    };

    /**
     * The carousel hint is saved as shown as soon as it appears and does not pause playback, so
     * dismissing it needs no action.
     */
    private final OnFullScreenHintChangedListener mCarouselScreenHintListener = new OnFullScreenHintChangedListener() {
        @Override
        public void onHintDismissed(View view)
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mCarouselScreenHintListener.onHintDismissed()");
            }
        }

        @Override
        public void onHintShown(View view)
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mCarouselScreenHintListener.onHintShown()");
            }
            setCarouselHintShown(true);
        }
    };

    /**
     * Dismissing the touch hint saves it as shown and applies whatever target is recorded, without
     * forcing a start as the 3D hint does.
     */
    private final OnFullScreenHintChangedListener mCommonVideoScreenHintListener = new OnFullScreenHintChangedListener() {
        @Override
        public void onHintDismissed(View view)
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mCommonVideoScreenHintListener.onHintDismissed()");
            }
            mCommonVideoScreenHintShow = false;
            setVideoFirstHintShown(true);
            if (mPlayer != null) {
                startPauseVideo((IVideo) mPlayer.getVideo());
            }
        }

        @Override
        public void onHintShown(View view)
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mCommonVideoScreenHintListener.onHintShown()");
            }
            mCommonVideoScreenHintShow = true;
        }
    };
    
    /**
     * One-shot listener used while tryMoveToNext waits for the next item's data. History or
     * playlist arrival calls trySwitchBack, which puts mDataListener back.
     */
    private final IVideoProvider.DataLoadListener mWaitingDataListener = new IVideoProvider.DataLoadListener()
    {
        @Override
        public void onBasicInfoReady(IVideo video)
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mWatingDataListener.onBasicInfoReady(" + video + ")");
            }
        }

        @Override
        public void onEpisodeReady(IVideo video)
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mWatingDataListener.onEpisodeReady(" + video + ")");
            }
        }

        @Override
        public void onFullEpisodeReady(IVideo video)
        {
        }

        @Override
        public void onHistoryReady(IVideo video)
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mWatingDataListener.onHistoryReady(" + video + ")");
            }
            trySwitchBack();
        }

        @Override
        public void onPlaylistReady(IVideo video)
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mWatingDataListener.onPlaylistReady(" + video + ")");
            }
            trySwitchBack();
        }

        @Override
        public void onUpdateBitStreamReady(IVideo video)
        {
        }

        @Override
        public void onException(int code, IVideo video, JobError error)
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mWatingDataListener.onException(" + code + ", " + error + "," + video + ")");
            }
            // Exceptions while waiting stop playback the same way as in mDataListener.
            mDataListener.onException(code, video, error);
        }
    };
    
    /**
     * Acts on ad info codes from the player. 100 reports to the reminder for an AdItem of type 2
     * whose deliver type is not 4, as 304 on carousel and 302 elsewhere. 301 blocks seeking and
     * marks a middle ad pending; 302 unblocks seeking, hides the tip for a non-VIP video and
     * reports 303. 500 and 501 raise special events, 501 after a purchase replay; 502 opens
     * purchase with enter type 17; other codes pass through unchanged.
     */
    private final IUniPlayer.OnAdInfoListener mOnAdInfoListener = new IUniPlayer.OnAdInfoListener()
    {
        @Override
        public void onAdInfo(IUniPlayer player, int what, Object extra)
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onAdInfo(what=" + what + ", extra=" + extra + ")");
            }
            switch (what) {
                case 100: {
                    // extra must be an AdItem for this code.
                    AdItem item = (AdItem) extra;
                    if (item.getType() == 2 && item.getAdDeliverType() != 4) {
                        if (mProvider != null && mProvider.getSourceType() == SourceType.CAROUSEL) {
                            mMessageReminder.onAdInfo(304, null);
                            break;
                        }
                        mMessageReminder.onAdInfo(302, null);
                    }
                    break;
                }
                case 200:
                    mMessageReminder.onAdInfo(200, extra);
                    break;
                case 300:
                    mMessageReminder.onAdInfo(300, extra);
                    break;
                case 301:
                    if (mOverlay != null) {
                        mOverlay.setSeekEnabled(false);
                    }
                    if (mKeyEventHelper != null) {
                        mKeyEventHelper.setSeekEnabled(false);
                    }
                    mMidAdComing = true;
                    if (mProvider != null && mProvider.getSourceType() != SourceType.CAROUSEL) {
                        mMessageReminder.onAdInfo(301, extra);
                    }
                    break;
                case 302:
                    if (mOverlay != null) {
                        if (player != null && player.getVideo() != null && !player.getVideo().isVip()) {
                            mOverlay.hideTip();
                        }
                        mOverlay.setSeekEnabled(true);
                    }
                    if (mKeyEventHelper != null) {
                        mKeyEventHelper.setSeekEnabled(true);
                    }
                    mMidAdComing = false;
                    mMessageReminder.onAdInfo(303, extra);
                    break;
                case 400:
                    mMessageReminder.onAdInfo(400, extra);
                    break;
                case 500:
                    if (mSpecialEventListener != null) {
                        mSpecialEventListener.onSpecialEvent(new SpecialEvent(SpecialEvent.EventType.STARTUP_AD_REDIRECT));
                    }
                    break;
                case 501:
                    if (extra != null) {
                        // For 501, extra must be a Bundle, and only the "purchase" action acts.
                        Bundle bundle = (Bundle) extra;
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(TAG, "onAdInfo, bundle=" + bundle);
                        }
                        if ("purchase".equals(bundle.getString("action"))) {
                            // after a purchase, replay with ads skipped
                            OverrideableBuilder builder = new OverrideableBuilder();
                            builder.append(Overrideables.IS_SKIP_AD, new IOverrideableRunner()
                            {
                                /**
                                 * Runner for the IS_SKIP_AD override. Its value is always true.
                                 */
                                @Override
                                public Object onRun()
                                {
                                    return true;
                                }
                            });
                            // The override is added to the SDK before replayInner creates the new
                            // player.
                            UniPlayerSdkManager.getInstance().addOverrides(builder);
                            replayInner();
                            if (mSpecialEventListener != null) {
                                mSpecialEventListener.onSpecialEvent(new SpecialEvent(SpecialEvent.EventType.AD_HIDE));
                            }
                        }
                    }
                    break;
                case 502:
                    handleBuy(17);
                    break;
                default:
                    mMessageReminder.onAdInfo(what, extra);
                    break;
            }
        }
    };
	
	/**
	 * One shared instance, so hideBuffering can remove each pending post of it by reference.
	 */
	final PostShowBufferingRunnable mPostShowBufferingRunnable = new PostShowBufferingRunnable();
	
	class PostShowBufferingRunnable implements Runnable
    {
        @Override
        public void run()
        {
            mOverlay.showBuffering();
        }
    }

    private final IUniPlayer.OnVideoStartRenderingListener mVideoStartRenderingListener = new IUniPlayer.OnVideoStartRenderingListener()
    {
        @Override
        public void onVideoStartRendering(IUniPlayer player, IMedia media)
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onVideoStartRendering: player=" + player + ", media=" + media);
            }
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "onVideoStartRendering: hideLoadingView)");
                    }
                    mOverlay.hideLoadingView();
                }
            };
            // hide the loading view on the UI thread
            if (ThreadUtils.isUIThread()) {
                runnable.run();
            } else {
                mMainHandler.post(runnable);
            }
        }
    };

    /**
     * Keeps the video, overlay and pingback in step with stream switches. When a switch starts,
     * playback follows mTarget: TARGET_START resumes a paused player, and TARGET_PAUSE pauses a
     * playing one.
     */
    private IMediaPlayer.OnBitStreamChangedListener mBitStreamChangedListener = new IMediaPlayer.OnBitStreamChangedListener()
    {
        @Override
        public void OnBitStreamChanged(IMediaPlayer player, IMedia media, BitStream toBs)
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "OnBitStreamChanged (to=" + toBs + ")");
            }
            if (player != null) {
                mPingBackSender.setRa(String.valueOf(BitStream.getBid(toBs)));
                Utils.handlePlayerTypeChanged(mProfile, ((IUniPlayer) player).getPlayerType());
            }
            if (media instanceof IVideo) {
                // The provider's current video gets the stream, so a current video must exist.
                getVideo().setCurrentBitStream(toBs);
                mOverlay.updateBitStream(fetchBitStreamsFromVideo((IVideo) media), toBs);
            }
            mMessageReminder.onBitStreamChanged();
            mIsSwitchingBitStream = false;
        }

        @Override
        public void OnBitStreamChanging(IMediaPlayer player, IMedia media, BitStream fromStream, BitStream toBs)
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "OnBitStreamChanging ( from=" + fromStream + ", to=" + toBs + ")");
            }
            if (mPlayer != null) {
                mIsSwitchingBitStream = true;
                if (mTarget == 1) {
                    if (mPlayer.isPaused()) {
                        mPlayer.start();
                    }
                } else if (mTarget == 2 && mPlayer.isPlaying()) {
                    pause();
                }
                mMessageReminder.onBitStreamChanging(fromStream, toBs);
            }
        }
    };
	
	/**
	 * A positive delay posts the indicator on mPlayerControllerHandler; zero or less shows it at
	 * once.
	 */
	final void showBuffering(long delayMillis)
	{
		if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, "showBuffering(" + delayMillis + ")");
    	}
		if (delayMillis > 0) {
            mPlayerControllerHandler.postDelayed(mPostShowBufferingRunnable, delayMillis);
        } else {
        	mOverlay.showBuffering();
        }
	}
	
	/**
	 * Cancels any pending indicator and hides one that is already visible.
	 */
	final void hideBuffering()
	{
		if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, "hideBuffering()");
    	}
		mPlayerControllerHandler.removeCallbacks(mPostShowBufferingRunnable);
		mOverlay.hideBuffering();
	}
    
	/**
	 * Shows at most one full-screen hint, in this order of precedence: 3D, then touch gesture,
	 * then carousel. Each kind shows once per install, tracked in shared preferences; the 3D and
	 * touch flags are saved when the hint is dismissed, the carousel flag when it shows. The 3D
	 * hint needs a started player. 3D and touch hints pause playback while shown; the carousel
	 * hint does not. Returns whether a hint was shown.
	 */
	public boolean showFullScreenHintIfNeeded()
	{
	    if (LogUtils.mIsDebug) {
	        LogUtils.d(TAG, ">> showFullScreenHintIfNeeded()");
	    }

	    boolean bFullScreenHintShown = false;

	    IVideo curVideo = getVideo();
	    if (curVideo == null) {
	        if (LogUtils.mIsDebug) {
	            LogUtils.d(TAG, "<< curVideo == null return ");
	        }
	        return false;
	    }

	    if (!isFullScreen()) {
	        LogUtils.w(
	                TAG,
	                "<< not in full screen mode, return");
	        return false;
	    }
	    
	    if (curVideo.is3d() && mProfile.isNeedShowFullScreenHint()) 
	    {
	        if (has3DHintShown()) {
	            LogUtils.w(TAG, "showFullScreenHintIfNeeded: 3D hint already shown before!");
	            return false;
	        }
	        
	        // Without a started player nothing is shown and the flag is not saved, so a later
	        // call, such as the one from onStarted, can try again.
	        if (mPlayer != null && mHasStarted) {
	            pause();

	            mOverlay.showPlaying(false);
	            mAdController.showPlaying(false);
                mOverlay.setOnFullScreenHintChangedListener(m3DScreenHintListener);
                mOverlay.showFullScreenHint(FullScreenHintType.THREE_DIMENSIONAL);

	            bFullScreenHintShown = true;

	            if (LogUtils.mIsDebug) {
	                LogUtils.d(TAG,
	                        "showFullScreenHint type is THREE_DIMENSIONAL");
	            }
	        }
	    }
        else if (mProfile.isSupportTouch()) {
            if (hasVideoFirstHintShown()) {
                LogUtils.w(TAG, "showFullScreenHintIfNeeded: video hint already shown before!");
                return false;
            }

            // The touch hint needs only a player, started or not.
            if (mPlayer != null) {
                pause();

                mOverlay.showPlaying(false);

                mOverlay.setOnFullScreenHintChangedListener(mCommonVideoScreenHintListener);
                mOverlay.showFullScreenHint(FullScreenHintType.TOUCH_GESTURE);

                bFullScreenHintShown = true;

                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG,
                            "showFullScreenHint type is TOUCH_GESTURE");
                }
            }
        }
        else if(mProvider.getSourceType() == SourceType.CAROUSEL) {
            if (hasCarouselHintShown()) {
                LogUtils.w(TAG, "showFullScreenHintIfNeeded: carousel hint already shown before!");
                return false;
            }

            if (mPlayer != null) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "showFullScreen() CAROUSEL");
                }

                mOverlay.setOnFullScreenHintChangedListener(mCarouselScreenHintListener);
                // The carousel hint is requested with a null type.
                mOverlay.showFullScreenHint(null);

                bFullScreenHintShown = true;

                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "showFullScreenHint type is null");
                }
            }
        }

	    if (LogUtils.mIsDebug) {
	        LogUtils.d(TAG, "<< showFullScreenHintIfNeeded() return "
	                + bFullScreenHintShown);
	    }

	    return bFullScreenHintShown;
	}
	
	final void showLoading(String title) {
		if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, "showLoading content=" + title);
    	}
        mOverlay.clearError();
        mOverlay.showLoading(title);
	}
	
	public void setOnStrategyBuyPreviewListener(OnStrategyBuyPreviewListener onStrategyBuyPreviewListener)
    {
        mOnStrategyBuyPreviewListener = onStrategyBuyPreviewListener;
    }
	
	public void setOnChangeScreenModeListener(OnChangeScreenModeListener listener) {
	    mOnChangeScreenModeListener = listener;
	}
	
	public void notifyChannelChangeByIndex(int index) {
		mOverlay.notifyChannelChangeByIndex(index);
	}
	
    public void setOnMultiScreenStateChangeListener(OnMultiScreenStateChangeListener listener) 
    {
    	if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, "setOnMultiScreenStateChangeListener(" + listener + ")");
    	}
        mMultiScreenStateChangeListener = listener;
    }
    
    /**
     * Does nothing without a player.
     */
    public void setVideoRatio(int ratio) {
    	if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, "setVideoRatio(" + ratio + ")");
    	}
    	if ( mPlayer != null) {
            mPlayer.setVideoRatio(ratio);
        }
    }
    
	/**
	 * Acts like a play press from the overlay, with no view; onUserPause does the same for pause.
	 */
	public void onUserPlay()
	{
		if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "onUserPlay video!!!");
        }
		if (mUserPlayPauseListener != null) {
			mUserPlayPauseListener.onPlay(null);
        }
	}
	
	public void onUserPause()
	{
		if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "onUserPause video!!!");
        }
		if (mUserPlayPauseListener != null) {
			mUserPlayPauseListener.onPause(null);
		}
	}
	
    /**
     * Builds the actions offered for the current video: one per bit stream, then next, previous,
     * last, skip-tail off and skip-tail on, then one per episode order and one per recommendation.
     * Returns an empty list without a current video. The next, previous and last actions read the
     * current video when they run.
     */
    @Override
    public List<ISceneActionData> onGetSceneActionData()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "onGetSceneActionData");
        }
        LinkedList<ISceneActionData> actions = new LinkedList<ISceneActionData>();

        if (getVideo() != null)
        {
            ISceneActionData nextVideoAction = new SceneActionData(new ISceneActionData.SceneKey(
                    ISceneActionData.SceneType.NEXT_VIDEO), new Runnable()
            {
                @Override
                public void run()
                {
                    // Only for TV series; the provider's next item may be null.
                    if (mUserVideoChangeProxy != null && getVideo().isTvSeries()) {
                        if (mProvider != null) {
                            mUserVideoChangeProxy.onVideoChange(null, mProvider.getNext());
                        } else if (LogUtils.mIsDebug) {
                            LogUtils.d(TAG, "data == null ");
                        }
                    }
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "nextVideo run() ");
                    }
                }
            });
            
            ISceneActionData preVideoAction = new SceneActionData(new ISceneActionData.SceneKey(
                    ISceneActionData.SceneType.PRE_VIDEO), new Runnable()
            {
                @Override
                public void run()
                {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "preVideo run() ");
                    }
                    if (getVideo() != null) {
                        List<IVideo> episodeVideos = getVideo().getEpisodeVideos();
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(TAG, "mProvider.getPlaylist " + episodeVideos);
                        }
                        if (mUserVideoChangeProxy != null && getVideo().isTvSeries()
                                && getVideo().getPlayOrder() > 1) {
                            if (mProvider != null) {
                                // play orders are 1-based, so the previous episode is at index order - 2
                                mUserVideoChangeProxy.onVideoChange(null,
                                        episodeVideos.get(getVideo().getPlayOrder() - 2));
                            } else if (LogUtils.mIsDebug) {
                                LogUtils.d(TAG, "data == null ");
                            }
                        }
                    }
                }
            });
            
            ISceneActionData lastVideoAction = new SceneActionData(new ISceneActionData.SceneKey(
                    ISceneActionData.SceneType.LAST_VIDEO), new Runnable()
            {
                @Override
                public void run()
                {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "lastVideo run() ");
                    }
                    // getVideo() must be non-null when this runs.
                    List<IVideo> episodeVideos = getVideo().getEpisodeVideos();
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "mProvider.getPlaylist " + episodeVideos);
                    }
                    if (mUserVideoChangeProxy != null && getVideo().isTvSeries()) {
                        if (mProvider != null) {
                            // The last episode sits at index max order minus 1; for example, max
                            // order 30 reads index 29.
                            mUserVideoChangeProxy.onVideoChange(null,
                                    episodeVideos.get(getVideo().getEpisodeMaxOrder() - 1));
                        } else if (LogUtils.mIsDebug) {
                            LogUtils.d(TAG, "data == null ");
                        }
                    }
                }
            });
            
            ISceneActionData offSkipTailAction = new SceneActionData(new ISceneActionData.SceneKey(
                    ISceneActionData.SceneType.OFF_SKIP_TAIL), new Runnable()
            {
                @Override
                public void run()
                {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "voice offskipTail run() ");
                    }
                    // Turning skip off is saved in the profile, passed to the skip listener, and
                    // shown on the overlay.
                    mProfile.setSkipVideoHeaderAndTail(false);
                    mUserSkipListener.onSkipChange(null, false);
                    updateSkipHeadAndTail(false);
                }
            });
            
            ISceneActionData onSkipTailAction = new SceneActionData(new ISceneActionData.SceneKey(
                    ISceneActionData.SceneType.ON_SKIP_TAIL), new Runnable()
            {
                @Override
                public void run()
                {
                    if (LogUtils.mIsDebug)
                    {
                        LogUtils.i(TAG, "ON skip tail");
                    }
                    // Turning skip on only updates the overlay; the profile setting is left as it
                    // is.
                    updateSkipHeadAndTail(true);
                }
            });
            
            final List<BitStream> dataSource = getVideo().getAllBitStreams();
            // Each stream gets its own action, keyed by that stream.
            for (final BitStream definition : dataSource)
            {
                ISceneActionData testmodeAction = new SceneActionData(new ISceneActionData.SceneKey(
                        ISceneActionData.SceneType.CHANGE_BITSTREAM, definition),
                        new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                if (LogUtils.mIsDebug)
                                {
                                    LogUtils.i(TAG, "Change bitstream[" + definition + "]");
                                }
                                
                                boolean ok = switchBitStreamForVoiceCmd(definition);
                                if (!ok) {
                                    LogUtils.w(TAG, "Unsupported bitstream: " + definition.getDefinition());
                                }
                            }
                        });
                actions.add(testmodeAction);
            }
            
            actions.add(nextVideoAction);
            actions.add(preVideoAction);
            actions.add(lastVideoAction);
            actions.add(offSkipTailAction);
            actions.add(onSkipTailAction);

            if (getVideo() != null)
            {
                int episodeMaxCount = getVideo().getEpisodeMaxOrder();
                // Orders run from 1 to the max order; each action scans the episode list for its
                // order when it runs.
                for (int i = 1; i <= episodeMaxCount; i++)
                {
                    final int episodePlayOrder = i;
                    ISceneActionData episodeAction = new SceneActionData(new ISceneActionData.SceneKey(
                            ISceneActionData.SceneType.SELECT_EPISODE, episodePlayOrder),
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (LogUtils.mIsDebug)
                                    {
                                        LogUtils.i(TAG, "Select episode=" + episodePlayOrder);
                                    }
                                    for (IVideo episode : getVideo().getEpisodeVideos())
                                    {
                                        if (episode.getPlayOrder() == episodePlayOrder)
                                        {
                                            onEpisodeChange(null, episode);
                                            break;
                                        }
                                    }
                                }
                            });
                    actions.add(episodeAction);
                }
                
                List<IVideo> recommendationList = getVideo().getRecommendations();
                if (LogUtils.mIsDebug)
                {
                    LogUtils.d(TAG, "recommendationList " + recommendationList);
                }
                if (recommendationList != null)
                {
                    final int recommendMaxOrder = recommendationList.size();
                    // Keys use 1-based order; each action switches to the video captured when the
                    // list was built.
                    for (int i = 1; i <= recommendMaxOrder; i++)
                    {
                        final int recommendPlayOrder = i;
                        final IVideo recommendationVideo = recommendationList.get(recommendPlayOrder - 1);
                        ISceneActionData recommendAction = new SceneActionData(new ISceneActionData.SceneKey(
                                ISceneActionData.SceneType.RECOMMEND_LIST, recommendationVideo, recommendPlayOrder),
                                new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (LogUtils.mIsDebug)
                                        {
                                            LogUtils.i(TAG, "SceneType = Recommendation list. order = " + recommendPlayOrder);
                                        }
                                        changeVideo(recommendationVideo);
                                    }
                                });
                        actions.add(recommendAction);
                    }
                }
            }
        }
        else
        {
            if (LogUtils.mIsDebug) {
                LogUtils.e(TAG, "onGetSceneActionData, currentVideo is null");
            }
        }
        
        return actions;
    }
    
    final void updateSkipHeadAndTail(boolean show) {
    	if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "updateSkipHeadAndTail " +show);
        }
        mOverlay.updateSkipHeadAndTail(show);
    }
    
    /**
     * Switches to a stream requested by command. Returns false if the video's list lacks it by
     * equals, and true at once if it is already current. Otherwise it goes through
     * mUserDefinitionListener, so the choice is saved as for a user pick, and updates the overlay.
     * True is returned even when switchBitStream then returns early, for example during an ad.
     */
    final boolean switchBitStreamForVoiceCmd(BitStream newDefinition) {
        boolean ok = false;
        
        if(LogUtils.mIsDebug){
            LogUtils.d(TAG, "switchDefinition: " + newDefinition);
        }
        if (getVideo() != null && newDefinition != null) {
            List<BitStream> list = getVideo().getAllBitStreams();
            
            int idx = list.indexOf(newDefinition);
            int currIdx = list.indexOf(getVideo().getCurrentBitStream());
            
            if (idx == -1) {
                if (LogUtils.mIsDebug) {
                    LogUtils.w(TAG, "switchDefinition: new def {" + newDefinition.getDefinition() + 
                            "} not available for current video {" + getVideo().getTvName() + "}");
                }
                return ok;
            } else if (idx == currIdx) {
                if (LogUtils.mIsDebug) {
                    LogUtils.w(TAG, "switchDefinition: same definition selected again: " + newDefinition.getDefinition());
                }
                ok = true;
                return ok;
            }

            if (mUserDefinitionListener != null) {
                if(LogUtils.mIsDebug){
                    LogUtils.w(TAG, "onBitStreamChange (" + newDefinition.getDefinition() + ")");
                }
                mUserDefinitionListener.onBitStreamChange(null, newDefinition);
            }
            
            updateBitStream(fetchBitStreamsFromVideo(getVideo()), newDefinition);
            ok = true;
        }
        
        return ok;
    }
    
    private void updateBitStream(List<BitStream> list, BitStream bitStream) {
        if(LogUtils.mIsDebug){
            LogUtils.d(TAG, "updateBitStream ( " + bitStream +", " + list +")");
        }
        mOverlay.updateBitStream(list, bitStream);
    }

    /**
     * Loads a push playlist through the provider; does nothing without one.
     */
    public void setPushPlaylist(List<Album> list) {
    	if (mProvider != null) {
    		mProvider.startLoadPushPlaylist(list);
    	}
    }
    
    /**
     * Hint flags live in shared preferences, so they outlast this controller and the process.
     */
    final void set3DHintShown(boolean shown) {
    	Utils.saveBooleanToSharedPreference(mContext, "player_3d_hint_shown", shown);
    }
    
    private boolean has3DHintShown() {
    	return Utils.getBooleanFromSharedPreference(mContext, "player_3d_hint_shown", false);
    }
    
    final void setCarouselHintShown(boolean shown) {
        Utils.saveBooleanToSharedPreference(mContext, "carousel_hint_show", shown);
    }
    
    private boolean hasCarouselHintShown() {
        return Utils.getBooleanFromSharedPreference(mContext, "carousel_hint_show", false);
    }
    
    final void setVideoFirstHintShown(boolean shown) {
    	Utils.saveBooleanToSharedPreference(mContext, "player_video_hint_shown", shown);
    }
    
    private boolean hasVideoFirstHintShown() {
    	return Utils.getBooleanFromSharedPreference(mContext, "player_video_hint_shown", false);
    }
    
	/**
	 * True after stop or release; start and the switch paths set TARGET_START again.
	 */
	final boolean isUserStop() {
		boolean isUserStop = mTarget == TARGET_STOP || mTarget == TARGET_RELEASE;
		if (LogUtils.mIsDebug)
		{
			LogUtils.d(TAG, "isUserStop() return " + isUserStop
					+ ", " + dumpState());
		}
		return isUserStop;
	}
	
	final String dumpState()
	{
		return " dump[" + hashCode() + "]"
					+ "(mTarget=" + mTarget
					+ ", mTargetPosition=" + mTargetPosition
					+ ", mFullscreenHintShown=" + m3DFullscreenHintShown
					+ ", mContinuePlaybackByUser=" + mContinuePlaybackByUser
					+ ", mPlayer=" + mPlayer + ")";
	}
	
	public void setScreenModeChangeListener(OnScreenModeChangeListener listener)
    {
        mScreenModeChangeListener = listener;
    }
    
	public void onErrorClicked() {
		mErrorHelper.onErrorClicked();
	}
	
	/**
	 * Live end: clears the live pingback entries, then stops with LiveProgramFinishedEvent.
	 */
	final void exitLiveVideo() {
		if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, "exitLiveVideo");
    	}
		notifyPingbackLiveEnd();
		stopVideoForDataError(getVideo(), new LiveProgramFinishedEvent());
	}
	
	/**
	 * Moves from a trailer or countdown to the live video: all timers stop, the player is
	 * replaced, loading shows the live title, and the provider switches; playback then begins from
	 * mDataListener. Needs a provider with a live video.
	 */
	final void switchToLiveVideo() {
		if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, ">> switchToLiveVideo, mPlayer=" + mPlayer + ", " + dumpState());
    	}
		if (mProvider != null && mProvider.getLiveVideo() != null) {
			mPlayerControllerHandler.stopADCountDown();
			mPlayerControllerHandler.stopBeforeLiveCountDown();
			mPlayerControllerHandler.stopLiveTimer();

			reInstallPlayer();
			
			LoadingInfo info = getLoadingTitle(mProvider.getLiveVideo());
            showLoading(info.title);
            mOverlay.setAlbumId(info.albumId);
            
            mTarget = TARGET_START;
            mContinuePlaybackByUser = true;
            mProvider.switchToLiveVideo();
            mPlayer.setNextVideo(null);
            
            mPingBackSender.switchToLiveVideo(getVideo());
            
        	if (LogUtils.mIsDebug) {
        		LogUtils.d(TAG, "<< switchToLiveVideo");
        	}
		}
	}
	
	public IVideoProvider getProvider() {
        return mProvider;
    }
	
	@Deprecated
	public boolean isPlayedAd()
    {
        return false;
    }
	
	public boolean isPlaying()
	{
	    return mPlayer != null && mPlayer.isPlaying();
	}
	
	public boolean isInPlaybackState()
	{
	    return mPlayer != null && mPlayer.isInPlaybackState();
	}
	
    public boolean isPaused()
    {
        return mPlayer != null && mPlayer.isPaused();
    }
    
    /**
     * True when the provider's next item is not the video the player holds, or when the provider
     * has more items but has not located the next one yet. For example, at the end of episode 3
     * with episode 4 loaded as next, the player still holds 3, so this is true. mPlayer must be
     * non-null.
     */
    private boolean isNextNotReady() {
        boolean nextNotReady = mProvider.getNext() != null && !mProvider.getNext().equalVideo((IVideo) mPlayer.getVideo());
        boolean nextNotLocated = mProvider.getNext() == null && mProvider.hasNext();
        boolean ret = nextNotReady || nextNotLocated;

        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG,
                    "isNextNotReady() nextNotReady=" + nextNotReady
                            + ", nextNotLocated=" + nextNotLocated
                            + ", return " + ret);
        }
        LogRecord.d(TAG,
                "isNextNotReady() nextNotReady=" + nextNotReady
                        + ", nextNotLocated=" + nextNotLocated
                        + ", return " + ret);

        return ret;
    }
    
    /**
     * Adds the albums on a background thread. addVideoPlaylist is synchronized on this controller,
     * so concurrent adds run one after another.
     */
    public void addToPlayList(final List<Album> albumInfoList) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "addToPlayList()");
        }

        ThreadUtils.execute(new Runnable() {
            
            @Override
            public void run() {
                addVideoPlaylist(albumInfoList);
            }
        });
    }

    /**
     * Adds the albums with source 2 and gives the list to the current video, which must be
     * non-null.
     */
    final synchronized void addVideoPlaylist(List<Album> list) {
        mProvider.addToPlaylist(list, 2);
        getVideo().setBodan(list);
    }
    
    /**
     * Lifecycle calls are forwarded to mHookerGroup, which holds the overlay.
     */
    public void onCreate(Bundle savedInstanceState) {
    	mHookerGroup.onCreate(savedInstanceState);
    }
    
    public void onDestroy() {
    	QosLogUtils.d(TAG, "onDestroy()");
    	mHookerGroup.onDestroy();
    }
    
    public void onNewIntent(Intent intent) {
    	mHookerGroup.onNewIntent(intent);
    }
    
    public void onStart() {
    	mHookerGroup.onStart();
    }
    
    public void onStop() {
    	mHookerGroup.onStop();
    }
    
    public void onWindowFocusChanged(boolean hasFocus) {
    	mHookerGroup.onWindowFocusChanged(hasFocus);
    }
    
    @Override
    public void setActivity(Activity activity) {
    	super.setActivity(activity);
    	mHookerGroup.setActivity(activity);
    }
	
	/**
	 * During a preview no next video is offered, except for BO_DAN.
	 */
	public IVideo getNextVideo() {
		if (!getVideo().isPreview() || getSourceType() == SourceType.BO_DAN) {
			return mProvider.getNext();
		} else {
			return null;
		}
	}
	
	/**
	 * Reads from the player each time; returns null without one.
	 */
	public IQiyiAdController getAdController() {
		if (mPlayer != null)  {
			return mPlayer.getQiyiAdController();
		}
		return null;
	}
	
	
    public void onUserQuit() {
        mPingBackSender.onUserQuit();
        mErrorHelper.onUserQuit();
    }
    
    /**
     * A null profile saves false.
     */
    final void updateIntertrustDrmRootCheckSwitcher(IPlayerProfile profile) {
    	boolean isOpenRootCheck = profile == null ? false : profile.isOpenDrmRootCheck();
    	IntertrustDrmRootCheckHelper.saveSwitchValue(mContext, isOpenRootCheck);
    }
    
    public void sleep() {
		if (mPlayer != null) {
			mPlayer.sleep();
		}
	}

	
	public void wakeUp() {
		if (mPlayer != null) {
			mPlayer.wakeUp();
		}
	}


	public boolean isSleeping() {
		return mPlayer != null ? mPlayer.isSleeping() : false;
	}
	

    /**
     * Asked for a new screen mode on certain live and preview errors.
     */
    public interface OnChangeScreenModeListener {
        public void onChangeScreenMode(ScreenMode screenMode);
    }

    /**
     * proxy for onError()
     */
    public static class ErrorProxy {
        private final String TAG = "Player/Lib/App/PlayerController/ErrorProxy@" + Integer.toHexString(hashCode());
        private IMediaPlayer.OnStateChangedListener mListener;

        public void setOnStateChangedListener(IMediaPlayer.OnStateChangedListener listener) {
            mListener = listener;
        }

        public void onError(IUniPlayer player, IVideo video, ISdkError error) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "proxy.onError");
            }

            if (mListener != null) {
                mListener.onError(player, video, error);
            }
        }
    }

    public static class UserReplayProxy {
        private OnUserReplayListener mListener;

        public void setOnUserReplayListener(OnUserReplayListener listener) {
            mListener = listener;
        }

        /**
         * The boolean passes through unchanged as the listener's second argument.
         */
        public void onReplay(View view, boolean hasAdPlayed) {
            if (mListener != null) {
                mListener.onReplay(view, hasAdPlayed);
            }
        }
    }

    public static class UserVideoChangeProxy {
        private OnUserVideoChangeListener mListener;

        public void setOnUserVideoChangeListener(OnUserVideoChangeListener listener) {
            mListener = listener;
        }

        public void onVideoChange(View view, IVideo video) {
            if (mListener != null) {
                mListener.onVideoChange(view, video);
            }
        }
    }

    public static class UserChannelChangeProxy {
        private OnUserChannelChangeListener mListener;

        public void setOnUserChannelChangeListener(OnUserChannelChangeListener listener) {
            mListener = listener;
        }

        public void onChannelChange(TVChannelCarousel channel) {
            if (mListener != null) {
                mListener.onChannelChange(channel);
            }
        }
    }
}
