package com.velreren.video.player.lib.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.IMessageReminder;
import com.velreren.sdk.player.INetDiagnoseProvider;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.IProjectEventReporter;
import com.velreren.sdk.player.IQiyiAdController;
import com.velreren.sdk.player.ISceneActionData;
import com.velreren.sdk.player.ISceneActionProvider;
import com.velreren.sdk.player.ISdkError;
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
import com.velreren.sdk.player.OnUserChannelChangeListener;
import com.velreren.sdk.player.OnUserClickToBuyListener;
import com.velreren.sdk.player.OnUserPlayPauseListener;
import com.velreren.sdk.player.OnUserReplayListener;
import com.velreren.sdk.player.OnUserSeekListener;
import com.velreren.sdk.player.OnUserSkipHeadTailChangeListener;
import com.velreren.sdk.player.OnUserVideoChangeListener;
import com.velreren.sdk.player.PingbackInfo;
import com.velreren.sdk.player.PlayParams;
import com.velreren.sdk.player.ScreenMode;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.data.IHistoryFetcher;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.player.data.VipState;
import com.velreren.sdk.player.error.IErrorStrategy;
import com.velreren.sdk.player.ui.IPlayerOverlay;
import com.velreren.sdk.player.ui.OnRequestChannelInfoListener;
import com.velreren.sdk.utils.QosLogUtils;
import com.velreren.sdk.utils.performance.GlobalPerformanceTracker;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.Episode;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.tvapi.type.UserType;
import com.velreren.video.lib.share.pingback.PingBackParams;
import com.velreren.video.player.ads.AdProfile;
import com.velreren.video.player.lib.OnScreenModeChangeListener;
import com.velreren.video.player.lib.UniPlayerSdkManager;
import com.velreren.video.player.lib.data.SceneActionData;
import com.velreren.video.player.lib.data.provider.CarouselCacheManager;
import com.velreren.video.player.lib.data.provider.VideoItem;
import com.velreren.video.player.lib.data.provider.VideoProvider;
import com.velreren.video.player.lib.error.ErrorHelper;
import com.velreren.video.player.lib.error.LiveProgramFinishedEvent;
import com.velreren.video.player.lib.error.PreviewCompleteEvent;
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
import com.velreren.video.player.ui.QiyiAdView;
import com.velreren.video.player.ui.ad.WebViewParams;
import com.velreren.video.player.uniplayersdk.InvokeParameter;
import com.velreren.video.player.uniplayersdk.account.Account;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PlayerController extends ActivityHooker implements OnSpecialEventListener, ISceneActionProvider
{
    /**
     * The hash makes log lines from different controller instances distinguishable.
     */
    final String TAG = "Player/App/PlayerController@" + Integer.toHexString(hashCode());

    /**
     * The caller's requested state, kept apart from the player's actual state. startPauseVideo
     * applies TARGET_START and TARGET_PAUSE when data arrives. TARGET_STOP and TARGET_RELEASE make
     * isUserStop true, which stops dealPlaybackEnd from acting.
     */
    private static final int TARGET_START = 1, TARGET_PAUSE = 2, TARGET_STOP = 3, TARGET_RELEASE = 4;
    int mTarget = TARGET_START;

    private static final long SHOW_BUFFER_DELAY_MS = 800;
    private static final int LOADING_DELAY_MS = 300;
    private static final int SEEK_BUFFERING_DELAY_MS = 1500;

    boolean mAdDataComing;
    /**
     * Position to seek to once playback can take it; -1 means none is pending. It is set by start
     * and by a seek that ends without a player. It is cleared when applied and on stop.
     */
    private int mTargetPosition = -1;
    /**
     * True when playback should continue on its own. User play, replay and every video switch set
     * it; user pause, stop, release and a data-error stop clear it. onPrepared only starts the
     * player when it is true.
     */
    boolean mContinuePlaybackByUser = true;
    boolean mContinuePlayNextVideo = true;
    boolean mSupportWindowPlay = false;
    
    private BufferUpdater mBufferUpdater;
    private ScreenSaverStarter mScreenSaverStarter;
    private PlayerStatusRecorder mStatusRecorder;
    private AdProfile mAdProfile;
    
    IVideoProvider mProvider;
    boolean mHasStarted;
    boolean mDealedPlaybackEnd;
    boolean mIsSeeking = false;
    boolean userSeeked;
    /**
     * Created once and never replaced, so listeners added in setupPlayer stay in place across
     * player reinstalls. installPlayer registers each new player with it.
     */
    final DispatcherCenter mDispatcher = new DispatcherCenter();
    int mSeekBufferDelayMs = SEEK_BUFFERING_DELAY_MS;
    long mUserSeekEndTime = 0L;
    int mSeekTarget = -1;
    boolean mMidAdComing = false;
    
    private IErrorStrategy mWindowedStrategy;
    private IErrorStrategy mFullScreenStrategy;
    boolean mIsSwitchingBitStream;
    boolean mShouldJumpFollowEpisode;
    
    IEventInput mKeyEventHelper;
    ErrorHelper mErrorHelper;
    PingbackSender mPingBackSender;
    IUniPlayer mPlayer;
    IPlayerProfile mProfile;
    Context mContext;
    IPlayerOverlay mOverlay;
    IQiyiAdController mAdController;
    /**
     * Main-looper handler used only for the seek-flag reset; buffering and ad timing go through
     * mPlayerControllerHandler.
     */
    Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ActivityHookerGroup mHookerGroup;
    ProgressUpdater mProgressUpdater;

    HashMap<String, Object> mStartupAdMap;
    boolean mShouldOpenPayPage;
    String mEventId;
    String mTabSource;
    
    IMessageReminder mMessageReminder;

    float mWindowZoomRatio;
    
    private String mBuySource;
    private OnStrategyBuyPreviewListener mOnStrategyBuyPreviewListener = null;
    OnPlayerStateChangedListener mPlayerStateListener;
    private OnScreenModeChangeListener mScreenModeChangeListener;
    private OnShowHintListener mShowHintListener;

    PlayerController.OnChangeScreenModeListener mOnChangeScreenModeListener = null;
    
    private IHistoryFetcher mHistoryFetcher;
    IProjectEventReporter mProjectReporter;
    OnMultiScreenStateChangeListener mMultiScreenStateChangeListener;
    OnCarouselProgramClickListener mCarouselProgramClickListener = null;
    OnSpecialEventListener mSpecialEventListener = null;

    ErrorProxy mErrorProxy = new ErrorProxy();
    private UserReplayProxy mUserReplayProxy = new UserReplayProxy();
    UserVideoChangeProxy mUserVideoChangeProxy = new UserVideoChangeProxy();
    private UserChannelChangeProxy mUserChannelChangeProxy = new UserChannelChangeProxy();

    /**
     * Read-only list of the source types for which isSkipAdSourceType returns true.
     */
    public static final List<SourceType> SOURCE_TYPE_SKIP_AD_LIST;
    static {
    	List<SourceType> sources = new ArrayList<SourceType>();
    	sources.add(SourceType.CAROUSEL);
    	SOURCE_TYPE_SKIP_AD_LIST = Collections.unmodifiableList(sources);
    }
    
	public void setSpecialEventListener(final OnSpecialEventListener listener)
	{
		mSpecialEventListener = listener;
	}

    /**
     * intentExtras and overlay must be non-null.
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

        // Order matters: setupPingback and mOverlay.setSourceType both read mProvider, which
        // setupVideo creates.
        setupPlayerStatusRecorder();
        setupVideo(intentExtras, shouldPlayNextAlbum);
        setupPingback(intentExtras);
        
        long routineStart = GlobalPerformanceTracker.instance().recordRoutineStart("createOverlay");
        mOverlay =  overlay;
        GlobalPerformanceTracker.instance().recordRoutineEnd("createOverlay", routineStart);
        mOverlay.setOnUserBitStreamChangeListener(mUserDefinitionListener);
        mOverlay.setOnUserPlayPauseListener(mUserPlayPauseListener);
        mOverlay.setOnUserChangeVideoRatioListener(new IUserChangeVideoRatioListener()
        {
            @Override
            public void onVideoRatioChange(View view, int aspectRatio)
            {
                setVideoRatio(aspectRatio);
            }
        });
        mOverlay.setSourceType(mProvider.getSourceType());
        mOverlay.setOnUserClickListener(new IPlayerOverlay.OnUserClickListener()
        {
            @Override
            public void onUserClickSubtitle(SubtitleType type, String lang, String url)
            {
                MyLogUtils.d(TAG, "onUserClickSubtitle:" + type + ",lang:" + lang + ",url:" + url);
                Map<String, String> map = new HashMap<String, String>();
                map.put(SubtitleInfoType.TYPE, type.name());
                map.put(SubtitleInfoType.LANG, lang);
                map.put(SubtitleInfoType.URL, url);
                mPingBackSender.onUserClickSubtile(map);
            }
        });
        mPlayerControllerHandler = new PlayerControllerHandler(mOverlay);
        
        if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "[PERF-LOADING]tm_controller.init");
		}

        GlobalPerformanceTracker.instance()
                .recordPerformanceStepEnd(mEventId, "tm_controller.init");
        GlobalPerformanceTracker.instance().recordPerformanceStepStart(mEventId, "tm_controller.showloading");
        
        QosLogUtils.d(TAG, "PlayerController<init>");
		addQosDebugInfo();
    }
    
	private void addQosDebugInfo() {
		UserType userType = mProfile.getUserType();
		String uid = mProfile.getUid();
		String cookie = mProfile.getCookie();
		// the cookie value itself is never written to the log
		QosLogUtils.d(TAG, QosLogUtils.convertToString(userType) + ", uid="
				+ uid + ", cookie=" + (cookie == null ? null : "***"));
		QosLogUtils.d(TAG, SysUtils.getHardwareAndOsInfo(mContext));
	}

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
        GlobalPerformanceTracker.instance().recordPerformanceStepEnd(mEventId, "tm_controller.showloading");
        GlobalPerformanceTracker.instance().recordPerformanceStepStart(mEventId, "tm_data.load");
    }

    public void setCarouselProgramClickListener(OnCarouselProgramClickListener listener)
    {
        mCarouselProgramClickListener = listener;
    }
    
    private static class LoadingInfo {
    	String title;
    	String albumId;
    }

    /**
     * The title comes from the intent bundle: the TV name when not empty, otherwise the album
     * sub-name. Without an Album in the bundle it falls back to the "album_name" and "albumId"
     * extras, which can be null. A null bundle gives empty strings.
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
     * For a live source, title and album id come from the provider's live video rather than the
     * video passed in. A null video gives empty strings.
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
     * Same preference of TV name over album sub-name. A null album gives empty strings.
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
    
    TipManager mTipManager;
    private ITipOverlay mTipStateListener = new ITipOverlay()
	{
		
		@Override
		public void hideTip()
		{
			mOverlay.onHideTip();
		}
		
		@Override
		public void showTip(int gravity, String tip)
		{
			mOverlay.onShowTip(tip);
		}
	};
	
	public ITipCallback mTipCallback = new ITipCallback()
	{
		
		@Override
		public void onCLearScreenSelected()
		{
			if (mOverlay.isShowTip()) {
				mOverlay.onHideTip();
			}
			
		}
	};
    
    /**
     * The tip manager is a shared instance. Without window play it is forced into full-screen
     * mode.
     */
    public void setupTipManager()
    {
           mTipManager = TipManager.instance();
           mTipManager.setTipStateListener(mTipStateListener);
           if (!mSupportWindowPlay){
               mTipManager.setWindowScreenMode(ScreenMode.FULLSCREEN);
           }
    }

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
    
    private void setupPingback(Bundle bundle)
    {
        mPingBackSender = PingbackSender.instance();
        mPingBackSender.initialize(mContext, mProfile);
        InvokeParameter invokeParameter = new InvokeParameter();
        invokeParameter.setCommand(2);
        Map<String, String> temp = mProfile.getPingbackParams();
        PingBackParams params = new PingBackParams();
        // put ignores a null key or value instead of storing it.
        HashMap<String, String> conent = new HashMap<String, String>(temp)
        {

            @Override
            public String put(String key, String value) {
                if (key == null || value == null) {
                    return null;
                }
                return super.put(key, value);
            }

        };
        conent.putAll(params.build());
        invokeParameter.setMapParams(conent);
        
        if (LogUtils.mIsDebug) {
        	LogUtils.d(TAG, "setupPingback conent=" + conent);
        }
        UniPlayerSdkManager.getInstance().invokeParams(4, invokeParameter);

        // Player creation is not reported for the startup ad.
        if (mProvider.getSourceType() != SourceType.STARTUP_AD) {
            mPingBackSender.onPlayerCreate(bundle);
        }
    }
    
    private void setupPlayerStatusRecorder()
    {
        mStatusRecorder = PlayerStatusRecorder.instance();
    }
    
    public void setKeyEventHelper(IEventInput keyEventHelper)
    {
        mKeyEventHelper = keyEventHelper;
        mKeyEventHelper.setSourceType(mProvider.getSourceType());
    }
    
    /**
     * A null mode, and any mode other than WINDOWED, gets the full-screen strategy.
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
	
	public void setMessageReminder(IMessageReminder messageReminder)
	{
        mMessageReminder = messageReminder;
        mMessageReminder.setTipCallback(mTipCallback);
	}
	
	public void setupCarouselListener()
	{
        mOverlay.setOnRequestChannelInfoListener(mRequestChannelInfoListener);
        mMessageReminder.setOnRequestChannelInfoListener(mRequestChannelInfoListener);
	}
	
	/**
	 * Only the full-screen strategy gets the diagnose listener, so only it hides buffering when a
	 * diagnosis starts.
	 */
	public void setupErrorHelper(IErrorStrategy defaultStrategy, IErrorStrategy fullscreenStrategy, IErrorStrategy windowStrategy, INetDiagnoseProvider diagnoseProvider)
	{
		mErrorHelper = new ErrorHelper(mContext, mProfile);
		mErrorHelper.setNetDiagnoseProvider(diagnoseProvider);
        mErrorHelper.setErrorStrategy(defaultStrategy);

    	mFullScreenStrategy = fullscreenStrategy;
    	mWindowedStrategy = windowStrategy;

    	mFullScreenStrategy.setDiagnoseListener(mDiagnoseListener);
	}
	
	public void setProjectReporter(IProjectEventReporter projectReporter)
	{
		mProjectReporter = projectReporter;
	}
	
	
	/**
	 * Must run after setKeyEventHelper, setMessageReminder, setupErrorHelper and setupTipManager.
	 * Their objects are registered here, and mKeyEventHelper is also called directly.
	 */
	public void setupPlayer(ScreenMode screenMode, OnHistoryRecorderListener historyRecordListener, OnShowHintListener listener)
	{
        mBufferUpdater = new BufferUpdater(mContext, screenMode, mProfile, listener);
        mBufferUpdater.addListener(mBufferUpdateListener);
        mBufferUpdater.onScreenModeChanged(screenMode);
        
        HistoryRecorder historyRecorder = new HistoryRecorder(mContext, mProfile, historyRecordListener);
        
        mScreenSaverStarter = new ScreenSaverStarter(mProfile);
        mScreenSaverStarter.disableScreenSaver();
        
        mKeyEventHelper.setOnUserSeekListener(mUserSeekListener);
        mKeyEventHelper.setOnUserPlayPauseListener(mUserPlayPauseListener);
        
        mProgressUpdater = new ProgressUpdater();
        
        //安装需要触发的覆盖层
        mProgressUpdater.addOverlay(mOverlay);
        mProgressUpdater.addOverlay(mKeyEventHelper);
        
        mHookerGroup.add(mOverlay);
        
        //设置默认的回调接口
        mDispatcher.addOnStateChangedListener(mPingBackSender);
        mDispatcher.addOnStateChangedListener(mOutStateChangedListener);
        mDispatcher.addOnStateChangedListener(historyRecorder);
        mDispatcher.addOnStateChangedListener(mStateListener);
        mDispatcher.addOnStateChangedListener(mScreenSaverStarter);
        mDispatcher.addOnStateChangedListener(mErrorHelper);
        mDispatcher.addOnStateChangedListener(mProgressUpdater);
        mDispatcher.addOnStateChangedListener(mBufferUpdater);
        mDispatcher.addOnStateChangedListener(mStatusRecorder);
        mDispatcher.addOnStateChangedListener(mTipManager);
        
        mDispatcher.addOnBufferChangedListener(mBufferUpdater);
        mDispatcher.addOnBufferChangedListener(mBufferListener);
        mDispatcher.addOnBufferChangedListener(mStatusRecorder);
        
        mDispatcher.addOnBitStreamChangedListener(mBitStreamChangedListener);
        mDispatcher.addOnBitStreamChangedListener(historyRecorder);
        mDispatcher.addOnBitStreamChangedListener(mStatusRecorder);
        mDispatcher.addOnBitStreamChangedListener(mTipManager);
        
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
        
		mDispatcher.addOnAdInfoListener(mOnAdInfoListener);
		mDispatcher.addOnAdInfoListener(mTipManager);
        
        mDispatcher.addOnScreenModeChangeListener(mPingBackSender);
        mDispatcher.addOnScreenModeChangeListener(mBufferUpdater);
        mDispatcher.addOnScreenModeChangeListener(mInnerScreenModeChangeListener);
        mDispatcher.addOnScreenModeChangeListener(mTipManager);
		
        mDispatcher.addOnVideoStartRenderingListener(mVideoStartRenderingListener);
        
        mDispatcher.addOnPlayNextListener(mPingBackSender);

        mDispatcher.addOnUserClickToBuyListener(mUserClickToBuyListener);
        
	}
	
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
	 * Creates a player only when none exists, which is why reInstallPlayer nulls mPlayer first.
	 * Purchase tip text is turned off for carousel, startup-ad and push sources. The video ratio
	 * follows the profile's stretch setting.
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
    		if (sourceType == SourceType.CAROUSEL || sourceType == SourceType.STARTUP_AD || sourceType == SourceType.PUSH) {
    			mAdProfile.setShowPurchaseTipText(false);
    		} else {
    			mAdProfile.setShowPurchaseTipText(true);
    		}
    		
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
	 * Builds the purchase web page parameters. Returns null when there is no provider or no album.
	 * For a live album, state is "onair" once the start time has passed and "coming" before it. An
	 * unparsable start time becomes -1, which counts as already passed for any positive server
	 * time.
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
     * Full screen uses ratio 1; windowed uses the given zoom ratio. Without a player, no
     * controller is set.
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
     * Moves the video to the episode after the current one when its play time is -2 and that next
     * episode is not a flower episode. The play time becomes -1 and the next episode's data is
     * copied in. Example: episodes [A, B, C], current B with play time -2, C not flower: C is
     * copied and the method returns true. Returns false when the current episode is last, is not
     * in the list, or has any other play time.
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
     * Process-wide cache of the last account state handed to the SDK. It is shared by all
     * instances, so a new controller does not log in again when the account is unchanged.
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
     * it does in mDataListener.onVideoReady.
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
            if (!StringUtils.equals(sUid, uid)) {
                Account account = Account.createSharedAccount(cookie, uid, AccountUtils.converUserType(mProfile.getUserType()));
                UniPlayerSdkManager.getInstance().login(account);
            	// All three cached values are updated together, so the next call with the same
            	// account falls through to the no-update branch.
            	sUid = uid;
            	sCookie = cookie;
            	sCheckSign = checkSign;
            	updateCheckSign(checkSign);
            }
            else if (!StringUtils.equals(sCookie, cookie)) {
                Account account = Account.createSharedAccount(cookie, uid, AccountUtils.converUserType(mProfile.getUserType()));
                UniPlayerSdkManager.getInstance().login(account);
            	sCookie = cookie;
            	sCheckSign = checkSign;
            	updateCheckSign(checkSign);
            }
            else if (!StringUtils.equals(sCheckSign, checkSign)) {
            	updateCheckSign(checkSign);
            	sCheckSign = checkSign;
            } else {
            	if (LogUtils.mIsDebug) {
            		LogUtils.d(TAG, "the same uid,checkSign,cookie, no need update ");
            	}
            }
        } else {
            // Clearing the cache on logout means a later login with the same uid takes the full
            // login path again.
            UniPlayerSdkManager.getInstance().logout();
            sUid = null;
            sCookie = null;
            sCheckSign = null;
        }
    }
    
    /**
     * Needs a non-null mPlayer.
     */
    private void updateCheckSign(String checkSign) {
        InvokeParameter invokeParams = new InvokeParameter();
        invokeParams.setParams(checkSign);
        mPlayer.invokeOperation(1, invokeParams);
    }
    
    /**
     * Sends the C1, SSID and live_jrequest pingback fields as empty strings when a live program
     * ends.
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
    
    final void notifyPingbackC1Update(final IVideo video) {
    	if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, ">> notifyC1Update(video:" + video);
    	}
    	InvokeParameter invokeParameter = new InvokeParameter();
        invokeParameter.setCommand(2);
        invokeParameter.setMapParams(new HashMap<String, String>(){
			private static final long serialVersionUID = 1L;

            // Same null-dropping put. The initializer below goes through it, so C1 is only sent
            // when non-null.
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
     * Stores pingback data on the video, with fallbacks. Album type and source type become empty
     * when null, playlist source is 0 when there is no provider, and live type is empty when there
     * is no album. A null video is ignored.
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
    
    PlayerControllerHandler mPlayerControllerHandler;
    
    
    /**
     * Stops for a data error in this order: buffering hidden, seeking disabled, loading stopped,
     * player torn down, and only then the error reported.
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
     * True as soon as any stream has audio type 1 or codec type 1. False for a null video or an
     * empty list.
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
	 * True only for a VIP user type whose cached VIP state is not VIP_INVALID. The UNKNOWN start
	 * value counts as valid.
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
     * The null view marks a call that did not come from the overlay.
     */
    public void replay(boolean isUserClick) {
    	if (mUserReplayProxy != null) {
    		mUserReplayProxy.onReplay(null, isUserClick);
    	}
    }
	
	/**
	 * Restarts the current video from the beginning: a fresh player, reset preview state, and a
	 * reload. Logs and does nothing when there is no current video.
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
            reInstallPlayer();
            // Preview time and flag are reset, so the replay is checked for preview again from
            // zero.
            getVideo().setPreviewTime(0);
            getVideo().setIsPreview(false);
            updatePingbackInfo(getVideo());
            overlay.setCurrentVideo(getVideo());
            mPlayer.setNextVideo(null);

            // DAILY_NEWS keeps its current load running; other sources stop loading before
            // starting again.
            if (!SourceType.DAILY_NEWS.equals(mProvider.getSourceType())) {
                mProvider.stopLoad();
            }
            mProvider.startLoad();
        }
	}
	
	final void onEpisodeChange(View overlay, IVideo newVideo) {
		// Set before the switch is attempted, so it stays set even when switchVideo fails.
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
     * Decides whether picking this video opens the album detail page instead of switching in
     * place. Single videos open it for the listed channel ids or for VIP or single-pay albums.
     * Source and episode kinds open it unless the flower show type is 1. Album kinds always open
     * it. Any other kind never does.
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
     * Only clears the error; the titled overload also shows the loading view.
     */
    public void showLoading()
    {
        mOverlay.clearError();
    }

    /**
     * Reinstalls the player and stops the ad countdown before checking the index, so a rejected
     * call still replaces the player. An empty list, or an index outside 0..size-1, returns
     * without loading.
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
        
        VideoItem item = new VideoItem(mProvider, continuePlaySelections.get(continuePlayIndex), mProfile);
        mPingBackSender.outsideChangeVideo(params.mFrom, item, params);
    }

	public void changeVideo(IVideo video)
	{
		if (mUserVideoChangeProxy != null) {
			mUserVideoChangeProxy.onVideoChange(null, video);
		}
	}

	/**
	 * The overlay is told the channel's index in the carousel cache. When the channel is not found
	 * or the cache is empty, index 0 is used.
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
	 * Carousel sources update the shown channel instead of showing a loading title. The album id
	 * passed on comes from the video just switched to.
	 */
	private void changeVideoInner(IVideo newVideo)
	{
		if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, "changeVideoInner(" + newVideo + ")");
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
     * Replaces the player with a fresh one. The old player is stopped and released, its ad view is
     * removed from the surface's parent, and mPlayer is nulled. installPlayer only creates a
     * player when mPlayer is null, so it then builds a new one. Afterwards mPlayer is non-null and
     * the overlay holds the new player's ad controller.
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
                parent.removeView((QiyiAdView)mPlayer.getQiyiAdController());
            }

            // Must stay after removeView, which still reads the ad controller from the old player.
            // It must also stay before installPlayer, which would otherwise keep the released
            // player.
            mPlayer = null;
        }
        
        installPlayer();
        
        // The ad controller comes from the player, so after every reinstall the overlay has to be
        // pointed at the new player's controller.
        mAdController = mPlayer.getQiyiAdController();
        mOverlay.setAdController(mAdController);
        
        if (LogUtils.mIsDebug) {
        	LogUtils.d(TAG, "reInstallPlayer end!");
        }
    }
    
	/**
	 * Shared tail of a video switch: fresh player, error state reset, pingback data refreshed,
	 * overlay reset, load started and listeners told. mProvider must already point at the new
	 * video.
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
     * Ignored when there is no player, during an ad, outside the playback state, or with no
     * current video.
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
        
        // In this method, only non-4K choices are saved as the preferred bit stream.
        if (!newBitStream.is4K()) {
        	//非4K码流切换保存码流记忆
        	mProfile.setBitStreamSetting(newBitStream);
        }
        
        // A stream with play type 0, or the debug fake switch, goes to the else branch.
        if (!PlayerDebugUtils.instance().testFakeChangeVipStream() && newBitStream.getPlayType() != 0) { 
            curVideo.setCurrentBitStream(newBitStream);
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
        	// Shows the VIP-stream message and resumes a paused player, so playback does not stay
        	// stopped after the refused switch.
        	mMessageReminder.onSpecialEvent(1001);
        	if (mPlayer.isPaused()) {
        	    mPlayer.start();
        	}
        }
    }
    
    
    private MessageBus.OnMessageListener mOnTipMessageListener =new MessageBus.OnMessageListener()
    {
		@Override
		public void onMessage(Object o, Object in)
		{
		}
	};
    
    /**
     * onResume and onPause register and unregister the same observer; release also unregisters it
     * by name.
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
    
    @Override
	public void onSpecialEvent(SpecialEvent event)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "onActivityEvent(" + event + ")");
        }
        
        // Network states 1 and 2 count as available. When the network comes back, a playlist that
        // never loaded is retried for COMMON and OUTSIDE sources. Every event, network-related or
        // not, is then forwarded to the error helper, overlay, pingback and status recorder.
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
     * The error strategy sees every key first. Outside full screen the key is returned unhandled
     * for the host to process. In full screen the overlay goes first; then filtered keys for a 3D
     * video are consumed; finally the key helper gets the key when the overlay allows key control.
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

    public IVideo getVideo()
    {
        return mProvider.getCurrent();
    }

    public boolean isCompleted()
    {
        return mDealedPlaybackEnd;
    }

    /**
     * Returns -1 without a player.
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
     * Uses enterType 1; handleBuyAfterPreview uses 2 and handleBuyCannotPreview uses 5. Nothing
     * happens without a buy listener.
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
     * Returns null for a null video or an empty list, and never returns an empty list.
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
     * Same rule as fetchBitStreamsFromVideo, applied to the play bit streams.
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
     * With window play, the host is told. Otherwise the context is cast to Activity and finished,
     * so a controller without window play needs an Activity context.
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
     * Handles the end of playback. The 3D finish notice and the live countdown stops run even
     * after a user stop. Everything after the isUserStop check is skipped once stop or release has
     * set mTarget. The later branches are tried in this order: preview end, single VOD finish, no
     * next item, next item not yet handed to the player, then a logging fallback. Each acting
     * branch requires mContinuePlaybackByUser to be false; when it is true, only the logging
     * fallback runs.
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

        // Also runs when there is no player or no video, so the profile hears about 3D finishing
        // in those cases too.
        if (mPlayer == null || mPlayer.getVideo() == null || ((IVideo) mPlayer.getVideo()).is3d())
        {
            mProfile.onStereo3DFinished();
        }

        if (mProvider != null && mProvider.getSourceType() == SourceType.LIVE)
        {
            mPlayerControllerHandler.stopBeforeLiveCountDown();
            mPlayerControllerHandler.stopLiveTimer();
        }

        // stop and release set mTarget to TARGET_STOP or TARGET_RELEASE. They have already hidden
        // the overlay and released the player, so nothing below must run.
        if (isUserStop())
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "dealPlaybackEnd: user stop");
            }
            LogRecord.d(TAG, "dealPlaybackEnd: user stop");
            return;
        }

        // Carousel keeps its overlay on screen across program ends.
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

        // Preview end is checked before any next-item logic. BO_DAN sources are excluded here, so
        // they keep moving through their list even when the current item is a preview.
        if (!mContinuePlaybackByUser && mProvider != null && getVideo() != null && getVideo().isPreview()
                && mProvider.getSourceType() != SourceType.BO_DAN)
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "dealPlaybackEnd: preview ended");
            }
            LogRecord.d(TAG, "dealPlaybackEnd: preview ended");
            // mTarget is set to stop before the error is raised, so any callback triggered by the
            // error treats the controller as user-stopped.
            mTarget = TARGET_STOP;
            mErrorProxy.onError(mPlayer, getVideo(), new PreviewCompleteEvent());
            if (mPlayer != null)
            {
                mPlayer.stop();
                mPlayer.release();
            }
        }
        else if (!mContinuePlaybackByUser && SourceType.VOD.equals(mProvider.getSourceType()))
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "dealPlaybackEnd: single playback finish");
            }
            // A VOD source reaching this point finishes play instead of looking for a next item.
            finishPlay();
        }
        else if (!mContinuePlaybackByUser && getVideo() != null && !mProvider.hasNext())
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "dealPlaybackEnd: provider has no next, source type="
                        + String.valueOf(mProvider.getSourceType()));
            }
            // Live, carousel and startup-ad sources are left as they are when there is no next
            // item. Every other source finishes play.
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
            // Reached when the provider has a next item the player was not given.
            // mContinuePlayNextVideo comes from the "continue_play_next_video" extra and defaults
            // to true. tryMoveToNext returns false when it is waiting for data or has finished
            // play; in that case the multi-screen listener is told the movie completed.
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
     * Ignored when window play is not supported. The ad controller always switches to full screen
     * with ratio 1.0.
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

    public void toWindowPlay()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "toWindowPlay()");
        }
        if (mSupportWindowPlay)
        {
            // A paused player is started before the mode change, so returning to the window
            // resumes playback.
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
     * Advances the provider and restarts loading. On a successful move the player is reinstalled
     * and mDataListener drives preparation. If the provider could not move but still has a next
     * item, loading starts with mWaitingDataListener instead. With no next item, play finishes.
     * The return value only says whether the provider moved, so the waiting path also returns
     * false.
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
            // Both listeners are removed before one is added back, so exactly one data listener
            // stays registered whichever was attached before.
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
            // Waiting path: the one-shot listener handles the first ready video and then restores
            // mDataListener.
            mProvider.addListener(mWaitingDataListener);
            mProvider.startLoad();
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
     * Works like the moved path of tryMoveToNext but keeps the current player. Loading is stopped
     * and restarted so the provider reloads for the new current item.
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
     * start(getPosition()) when the hint goes away, which picks up this position.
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
            mPlayer.start();
            mPlayer.seekTo(targetPosition);
            // The position has been applied, so getPosition goes back to asking the player.
            mTargetPosition = -1;
        }
    }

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
     * A pending target position wins over the player's own position, so a seek requested before
     * the player exists is still reported. Returns -1 when there is neither.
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
        // The runnable captures the current player before it is released and nulled below. The
        // posted removal therefore still reaches that player's ad view. With no player it does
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
     * User-requested stop. It marks the target as stopped, drops any pending position, and
     * releases the helpers, the loading and the player. mPlayer is null afterwards, so start()
     * installs a new player.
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
        // Same order as stopForDataError: capture the player, post the ad-view removal, then
        // release the player and null it.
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
         * Holds the player as it was at post time. mPlayer may already be null, or a different
         * player, when run() executes.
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
     * Applies what the caller last asked for once the player can act on it. TARGET_START starts
     * the player; TARGET_PAUSE pauses it only if it is playing. Any pending position is sought to
     * after that, then cleared. Does nothing without a player or a video.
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
     * Tears down the controller. stop runs only when mTarget is START or PAUSE, so an already
     * stopped controller is not stopped twice. mTarget ends as TARGET_RELEASE, which
     * dealPlaybackEnd treats as a user stop.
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
        // Unregisters by name, which also covers the observer registered in onResume if onPause
        // did not run.
        MessageBus.defaultMessageBus().unregisterObserver("msg_observer_name_tip_arraived");
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "<< release()");
        }
    }

    /**
     * Switches the error strategy to match the new screen mode.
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

    IErrorStrategy.IDiagnoseInfoProvider mDiagnoseInfoProvider = new IErrorStrategy.IDiagnoseInfoProvider()
    {
        @Override
        public IVideo getVideo()
        {
            return PlayerController.this.getVideo();
        }
    };

    /**
     * Hides buffering when a network diagnosis starts.
     */
    private IErrorStrategy.IDiagnoseListener mDiagnoseListener = new IErrorStrategy.IDiagnoseListener()
    {
        @Override
        public void onDiagnoseStart()
        {
            hideBuffering();
        }
    };

    /**
     * Normal data listener: prepares the player whenever the provider has the current video ready.
     * A ready event that arrives after the player was stopped and nulled is dropped.
     */
    final IVideoProvider.DataLoadListener mDataListener = new IVideoProvider.DataLoadListener()
    {

        @Override
        public void onPlaylistReady()
        {
            
        }

        @Override
        public void onVideoReady(IVideo video)
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "mDataListener.onVideoReady(" + dumpBriefVideoInfo(video) + ")");
            }
            if (mPlayer == null) {
                return;
            }
            // The account and check sign are pushed before prepare, so the player has the login
            // state for this video. This call needs mPlayer, hence the null check above.
            checkAndUpdateUserInfoForPlayer();
            updatePingbackInfo(getVideo());
            mOverlay.setCurrentVideo(getVideo());
            // Prepares with getVideo() rather than the callback argument, then applies the pending
            // target. The argument itself is only checked for null inside startPauseVideo.
            mPlayer.prepare(getVideo());
            startPauseVideo(video);
        }
    };

    /**
     * Clears both seek flags. It is posted after a seek end and cancelled when a new seek starts.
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
     * Seek state for the buffering display. While mIsSeeking is true, onBufferStart hides the
     * buffering indicator instead of showing it. A pending reset from an earlier seek is cancelled
     * at seek start, so it cannot clear the flags in the middle of a new seek.
     */
    private final OnUserSeekListener mUserSeekListener = new OnUserSeekListener()
    {
        @Override
        public void onSeekStart(int msec, View view)
        {
        	mIsSeeking = true;
        	userSeeked = true;
        	mMainHandler.removeCallbacks(mResetSeekStatusRunnable);
            mErrorHelper.onUserSeek(msec);
        }

        @Override
        public void onSeekProgress(int msec, int progress, View view)
        {
            mErrorHelper.onUserSeek(msec);
        }

        @Override
        public void onSeekEnd(int msec, View view)
        {
        	if (LogUtils.mIsDebug) {
        		LogUtils.d(TAG, "mUserSeekListener.onSeekEnd():mPlayer=" + mPlayer + ",msec=" + msec);
        	}
            mErrorHelper.onUserSeek(msec);
            mSeekTarget = msec;
            mUserSeekEndTime = System.currentTimeMillis();
            
            // Without a player the seek is kept as the target position and applied later by start
            // or startPauseVideo. No reset is posted, so mIsSeeking stays true until the next seek
            // end or a player onSeek event.
            if (mPlayer == null) {
            	mTargetPosition = msec;
            	return ;
            }
            
            mPlayer.seekTo(msec);
            // The flags are cleared mSeekBufferDelayMs after the seek is issued, 1500 ms by
            // default. Buffering caused by the seek is not shown during that window.
            mMainHandler.postDelayed(mResetSeekStatusRunnable, mSeekBufferDelayMs);
        }
    };

    private final OnUserPlayPauseListener mUserPlayPauseListener = new OnUserPlayPauseListener()
    {

        @Override
        public void onPlay(View view)
        {
            if(LogUtils.mIsDebug){
                LogUtils.d(TAG, "onStrategy play "  + view);
            }
            // User play marks playback as wanted and restarts from getPosition; user pause clears
            // that flag.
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
     * Each callback passes the flag of the side that changed. Both need a player and a current
     * video.
     */
    OnUserSkipHeadTailChangeListener mUserSkipListener = new OnUserSkipHeadTailChangeListener()
    {
        @Override
        public void onSkipHeadChanged(View view)
        {
            if (mPlayer != null && getVideo() != null) {
            	updateSkipHeadAndTail(getVideo().isSkipHeader());
            }
        }

        @Override
        public void onSkipTailChanged(View view)
        {
            if (mPlayer != null && getVideo() != null) {
	            updateSkipHeadAndTail(getVideo().isSkipTail());
            }
        }
    };

    private final OnUserClickToBuyListener mUserClickToBuyListener = new OnUserClickToBuyListener()
    {

        @Override
        public void onClickToBuy(View view, int enterType)
        {
            onTipClickToBuy(enterType);
        }

        @Override
        public void onClickPreToBuy(View view)
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "onClickPreToBuy()");
            }
            if (mOnStrategyBuyPreviewListener != null)
            {
                mOnStrategyBuyPreviewListener.onPlayPreStart();
            }
        }

    };

    /**
     * A channel change only takes effect while a player exists. The old player is stopped before
     * changeVideoInner reinstalls it.
     */
    private final OnUserChannelChangeListener mUserChannelChangeListener = new OnUserChannelChangeListener()
    {

        @Override
        public void onChannelChange(TVChannelCarousel channel)
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "onChannelChange(" + channel + ")");
            }
            mTarget = TARGET_START;
            
            if (mPlayer != null)
            {
                mContinuePlaybackByUser = true;
                mPlayer.stop();

                IVideo video = channel.getVideo(true);
                changeVideoInner(video);
            }
        }
    };
    
    /**
     * Returns null unless the source is carousel and the channel cache is not empty.
     */
    private final OnRequestChannelInfoListener mRequestChannelInfoListener = new OnRequestChannelInfoListener() {
    	  @Override
          public List<TVChannelCarousel> onRequestChannelInfo()
          {
              if (mProvider.getSourceType() == SourceType.CAROUSEL)
              {
              	List<TVChannelCarousel> carouselArray = CarouselCacheManager.getInstance().getAllChannels();
              	if (!ListUtils.isEmpty(carouselArray))
          		{
              		return carouselArray;
          		}
              }
              return null;
          }
    };
    
    private final OnUserVideoChangeListener mUserVideoChangeListener = new OnUserVideoChangeListener()
    {
        @Override
        public void onNext(View view)
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "onNext()");
            }
            
            if (mProvider.getNext() != null)
            {
                changeVideoInner(mProvider.getNext());
            } 
        }

        @Override
        public void onPrev(View view)
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "onPrev()");
            }
            
            if (mProvider.getPrevious() != null)
            {
                changeVideoInner(mProvider.getPrevious());
            } 
        }

        @Override
        public void onVideoChange(View view, IVideo video)
        {
        	if (LogUtils.mIsDebug) 
        	{            
				LogUtils.d(TAG,	"video[" + video + "]: "
								+ "source=" + video.getSourceType()
								+ ", kind=" + video.getKind()
								+ ", name=" + video.getTvName()
								+ ", plid=" + video.getAlbumId()
								+ ", vid=" + video.getTvId() 
								+ " view=" + view);
        	}
        	
        	if (isOpenAlbumDetail(video)) {
                mOverlay.openAlbumDetail(video);
            } else {
                mShouldJumpFollowEpisode = true;
                if (mProvider.switchVideo(video)) {
                    mTarget = TARGET_START;
                    reInstallPlayer();
                    mContinuePlaybackByUser = true;

                    //通知错误相关helper
                    mErrorHelper.notifyVideoSwitching(true);
                    mErrorHelper.clearError();

                    updatePingbackInfo(getVideo());
                    mOverlay.setCurrentVideo(getVideo());
                    
                    mPlayer.setNextVideo(null);

                    LoadingInfo info = getLoadingTitle(getVideo());
                    showLoading(info.title);
                    mOverlay.setAlbumId(info.albumId);
                    mOverlay.clearMediaControllerState();
                    mProvider.startLoad();
                    
                    onVideoSwitched(getVideo());
                }
                else
                {
                    LogUtils.w(TAG, "onVideoChange() why cannot switch video? new=" + video);
                }
			}
		}
	};
    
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
            // The choice is persisted for every source except the startup ad.
            if (mProvider.getSourceType() != SourceType.STARTUP_AD) {
            	mProfile.setBitStreamSetting(definition); 
            }
        }
    };
    
    private final BufferUpdater.OnBufferlistener mBufferUpdateListener = new BufferUpdater.OnBufferlistener()
    {
        @Override
        public void onPercentChange(int type, int percent, int fullValue)
        {
            mOverlay.updateDownloadInfo(type, percent, fullValue);
        }

        @Override
        public void onSpeedChange(int downloadSpeed, int playSpeed)
        {
            mOverlay.updateBufferSpeed(downloadSpeed);
        }
    };
    
	private IMediaPlayer.OnStateChangedListener mOutStateChangedListener = new IMediaPlayer.OnStateChangedListener() {

        @Override
        public void onPlayStart(IMediaPlayer mp) {
            if (mCarouselProgramClickListener != null) {
                mCarouselProgramClickListener.onProgramStart();
            }
        }

        @Override
        public void onCaptureReady(IMediaPlayer player, int result) {}
        
        @Override
        public boolean onScreenCutReady(IMediaPlayer player, int result)
        {
            return false;
        }

        @Override
        public void onFrameInfo(IMediaPlayer mp, int w, int h, int bitRate) {}

		@Override
		public void onContactReady() {
		}

		@Override
		public void onContactReady(IMediaPlayer mp, int respCode, String result) {
		}
	};
	
	/**
	 * The player reports head and tail lengths. A skip flag that is on is switched off when the
	 * reported length is zero or less. A flag that is off stays off.
	 */
	private IMediaPlayer.OnHeaderTailerInfoListener mHeaderTailerInfoListener = new IMediaPlayer.OnHeaderTailerInfoListener(){

		@Override
		public void onTailerInfo(IMediaPlayer player, int tailerTime) {
			if(LogUtils.mIsDebug){
	            LogUtils.d(TAG, "tailerTime="+tailerTime);
	        }
			IVideo video = getVideo();
			video.setTailerTime(tailerTime);
			if (video.isSkipTail()) {
				video.setSkipTail(tailerTime > 0);
			}
		}

		@Override
		public void onHeaderInfo(IMediaPlayer player, int headerTime) {
			if(LogUtils.mIsDebug){
	            LogUtils.d(TAG, "headerTime="+headerTime);
	        }
			IVideo video = getVideo();
			video.setHeaderTime(headerTime);
			if (video.isSkipHeader()) {
				video.setSkipHeader(headerTime > 0);
			}
		}
		
	};
	
	/**
	 * Returns true when the video has to be treated as a preview. Users for whom shouldHeartBeat
	 * is true are never limited here; for others the provider decides from the preview time. The
	 * video's preview flag and preview time are updated in both cases.
	 */
	private final IMediaPlayer.OnPreviewInfoListener mPreviewInfoListener = new IMediaPlayer.OnPreviewInfoListener() {

		@Override
        public boolean onPreviewInfo(IMediaPlayer player, int previewTime) {
            if(LogUtils.mIsDebug){
                LogUtils.d(TAG, "previewTime="+previewTime);
            }
            IVideo video = getVideo();
            
            boolean canPreview = true;
            if (!shouldHeartBeat()) {
            	canPreview = mProvider.isCanPreview(VideoPreview.KEY_PLAYERCONTROL, previewTime);
            }

            if(LogUtils.mIsDebug){
                LogUtils.d(TAG, "isCanPreview="+canPreview);
            }
            
            video.setIsPreview(!canPreview);
            video.setPreviewTime(previewTime);
            
            return !canPreview;
        }

		@Override
		public void onPreviewChanged(IMediaPlayer mp) {
			mPlayerStateListener.onPreviewChanged(getVideo());
			
		}

	};
	
	/**
	 * Replaces the contents of the video's bit-stream list in place instead of swapping the list
	 * object. Anything holding that same list sees the new streams.
	 */
	private final IMediaPlayer.OnBitStreamInfoListener mBitStreamInfoListener = new IMediaPlayer.OnBitStreamInfoListener()
    {

        @Override
        public void onBitStreamInfo(IMediaPlayer player, BitStreamInfo info)
        {
            if (info != null && getVideo() != null) {
                getVideo().getAllBitStreams().clear();
                getVideo().getAllBitStreams().addAll(info.getBitStreamList());
                getVideo().setDefaultBitStream(info.getDefaultBitStream());
            }
        }
    };
    
    private final IMediaPlayer.OnStateChangedListener mStateListener = new IMediaPlayer.OnStateChangedListener() {

		// While the key helper is holding back a drag message, end handling is deferred by the
		// helper's seek delay and the helper is stopped first. Otherwise the end is handled at
		// once.
		@Override
		public void onCompletion(IMediaPlayer mp) {
			if (mKeyEventHelper != null && mKeyEventHelper.isResistDragButtonPostMessage()) {
				if (LogUtils.mIsDebug) {
		            LogUtils.d(TAG,"onCompletion resist postDelayed");
		        }
				mPlayerControllerHandler.postDelayed(new Runnable(){

					@Override
					public void run() {
						if (LogUtils.mIsDebug) {
				            LogUtils.d(TAG,"onCompletion stop mKeyEventHelper");
				        }
						mKeyEventHelper.stop();
						dealPlaybackEnd();
					}
					
				}, mKeyEventHelper.getSeekDelayTimeMsec());
			} else {
				dealPlaybackEnd();
			}
		}

		// mHasStarted gates the full-screen hint logic and the hints' resume path. The player is
		// started only when playback should continue; otherwise it stays prepared until start is
		// called.
		@Override
		public void onPrepared(IMediaPlayer player) {
            mHasStarted = true;
            mDealedPlaybackEnd = false;
            hideBuffering();
            
            if (mContinuePlaybackByUser)
            {
            	player.start();
                showBuffering(LOADING_DELAY_MS);
                mPlayerControllerHandler.startADCountDown();
            }
		}

		@Override
		public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int outWidth, int outHeight) {
			mOverlay.scaleVideoSurface(width, height, width, height);
		}

		@Override
		public void onPlaying(IMediaPlayer player) {
		}
	};

	private final IMediaPlayer.OnPlayNextListener mPlayNextListener = new IMediaPlayer.OnPlayNextListener() {

		@Override
		public void onPlayNext(IMediaPlayer player) {
			if(LogUtils.mIsDebug){
				LogUtils.d(TAG, "onPlayNext ");
			}
			tryMoveToNext();
		}
		
	};
	
	private final IMediaPlayer.OnSubtitleUpdateListener mSubtitleListener = new IMediaPlayer.OnSubtitleUpdateListener()
	{
		@Override
		public void onTextUpdate(IMediaPlayer mp, List<SubGenerInfo> subGenerInfos)
		{
			// Subtitle events from any player other than the current one are ignored.
			if (mPlayer == mp)
			{
				mOverlay.setSubtitles(subGenerInfos);
			}
			
		}
	};
	
	/**
	 * The player's own seek events also drive mIsSeeking, which stays true until a stopSeek event.
	 */
	private final IMediaPlayer.OnSeekChangedListener mSeekListener = new IMediaPlayer.OnSeekChangedListener()
	{
		@Override
		public void onSeek(int msec, boolean stopSeek)
		{
			mIsSeeking = !stopSeek;
        	if (LogUtils.mIsDebug) {
        		LogUtils.d(TAG, "mSeekListener.onSeek():msec=" + msec + " stopSeek=" + stopSeek);
        	}
		}
	};
	
	/**
	 * Buffering during a user seek is hidden. Otherwise the indicator only appears if buffering
	 * still lasts after mSeekBufferDelayMs (1500 ms by default); onBufferEnd cancels it before
	 * then.
	 */
	private final IMediaPlayer.OnBufferChangedListener mBufferListener = new IMediaPlayer.OnBufferChangedListener() {

		@Override
		public void onBufferStart(IMediaPlayer mp) {
			if (!mIsSeeking) {
				showBuffering(mSeekBufferDelayMs);
            }
            else {
                hideBuffering();
            }
		}

		@Override
		public void onBufferEnd(IMediaPlayer mp) {
			hideBuffering();
		}

		@Override
		public void onBufferPercent(IMediaPlayer mp, int percent) {
			
		}
	};
	
	/**
	 * While m3DFullscreenHintShown or mCommonVideoScreenHintShow is set, start() only records the
	 * target. The hint listeners clear their flag and resume playback. The carousel and common
	 * hint listeners share mCommonVideoScreenHintShow.
	 */
	boolean m3DFullscreenHintShown = false;
    boolean mDlnaScreenHintShown = false;
    boolean mCommonVideoScreenHintShow = false;

    /**
     * Resumes play when the DLNA hint is hidden, but only if playback had started and a player
     * exists.
     */
    private final OnFullScreenHintChangedListener mDlnaScreenHintChangedListener = new OnFullScreenHintChangedListener() {
        @Override
        public void onHintChanged(boolean bShow) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "Dlna full screen hint onHintChanged()");
            }

            if (!bShow && mDlnaScreenHintShown) // only for dlna,hide dlna full screen hint,auto fullplay
            {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "Dlna full screen hint hidden");
                }

                mDlnaScreenHintShown = false;

                if (mHasStarted && mPlayer != null)
                {
                    mOverlay.showPlaying(true);
                    mAdController.showPlaying(true);
                    start(getPosition());
                    showBuffering(LOADING_DELAY_MS);
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "Dlna full screen hint hidden but isobey is off,Dlna start to play");
                    }
                }
                else {
                    LogUtils.e(TAG, "mPlayer is null ");
                }
            }
        }
    };

    private final OnFullScreenHintChangedListener m3DScreenHintListener = new OnFullScreenHintChangedListener() {
        @Override
        public void onHintChanged(boolean bShow) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "3D full screen hint onHintChanged()");
            }

            if (!bShow && m3DFullscreenHintShown)
            {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "3D full screen hint hidden");
                }

                m3DFullscreenHintShown = false;
                // Saved only after dismissal, so a 3D hint that was never dismissed can show
                // again.
                set3DHintShown(true);
                
                if (mHasStarted && mPlayer != null)
                {
                    mOverlay.showPlaying(true);
                    mAdController.showPlaying(true);
                    start(getPosition());
                    showBuffering(LOADING_DELAY_MS);
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "3D full screen hint hidden but isobey is off,3D start to play");
                    }
                }
            }
        }
    };
    
    private final OnFullScreenHintChangedListener mCarouselScreenHintListener = new OnFullScreenHintChangedListener() {
        @Override
        public void onHintChanged(boolean bShow) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "Carousel full screen hint onHintChanged()");
            }

            if (!bShow && mCommonVideoScreenHintShow) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "Carousel full screen hint hidden");
                }

                // Unlike the 3D and DLNA listeners, this one resumes without checking for a player
                // or a started video.
                mCommonVideoScreenHintShow = false;
                mOverlay.showPlaying(true);
                mAdController.showPlaying(true);
                start(getPosition());
                showBuffering(LOADING_DELAY_MS);
                setCarouselHintShown(true);
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "Carousel full screen hint hidden but isobey is off,common video start to play");
                }
            }
        }
    };
    
    private final OnFullScreenHintChangedListener mCommonVideoScreenHintListener = new OnFullScreenHintChangedListener() {
        @Override
        public void onHintChanged(boolean bShow) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "Common video full screen hint onHintChanged()");
            }

            if (!bShow && mCommonVideoScreenHintShow) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "Common video full screen hint hidden");
                }

                mCommonVideoScreenHintShow = false;
                mOverlay.showPlaying(true);
                mAdController.showPlaying(true);
                start(getPosition());
                showBuffering(LOADING_DELAY_MS);
                setVideoFirstHintShown(true);
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "Common video full screen hint hidden but isobey is off,common video start to play");
                }
            }
        }
    };
    
    /**
     * One-shot listener used while tryMoveToNext waits for the next item's data. It first puts
     * mDataListener back. It then applies the pending start or pause and prepares the player with
     * the now-current video.
     */
    private final IVideoProvider.DataLoadListener mWaitingDataListener = new IVideoProvider.DataLoadListener()
    {

        @Override
        public void onPlaylistReady()
        {
            
        }

        @Override
        public void onVideoReady(IVideo video)
        {
        	if (LogUtils.mIsDebug) {
        		LogUtils.w(TAG, "mWaitingDataListener called! video=" + video);
        	}
        	
            mProvider.removeListener(mWaitingDataListener);
            mProvider.addListener(mDataListener);
            startPauseVideo(video);
            
            String albumId = getLoadingTitle(getVideo()).albumId;
            mOverlay.setAlbumId(albumId);
            updatePingbackInfo(getVideo());
            mOverlay.setCurrentVideo(getVideo());
            
            mPlayer.setNextVideo(null);
            mPlayer.prepare(getVideo());
        }
    };
    
    /**
     * Reacts to ad events. Ad start stops the ad countdown and clears loading. Ad completion
     * restarts the countdown and clears the first-play flag. An ad media error hides ads and shows
     * loading. A middle-ad pause with pause type 1 stops playback only while mMidAdComing is set.
     * Other types are forwarded to the state listener.
     */
    private final IUniPlayer.OnAdInfoListener mOnAdInfoListener = new IUniPlayer.OnAdInfoListener()
    {

        @Override
        public void onAdInfo(IMediaPlayer mp, int type, Object result)
        {
        	if (LogUtils.mIsDebug)
        	{
        		LogUtils.d(TAG, "onAdInfo type:" + type + ", data:" + result);
        	}
            
            switch (type)
            {
            case IQiyiAdController.AD_INFO_TYPE_START_CLICK:
                mPlayerStateListener.onAdClicked();
                break;
            case IQiyiAdController.AD_INFO_TYPE_START:
                mAdDataComing = true;
                mPlayerControllerHandler.stopADCountDown();
                
                if (LogUtils.mIsDebug)
                {
                    LogUtils.d(TAG, "onAdInfo ad start");
                }
                mOverlay.clearError();
                mOverlay.hideLoading();
                break;
            case IQiyiAdController.AD_INFO_TYPE_COMPLETE:
                mPlayerControllerHandler.startADCountDown();
                if (LogUtils.mIsDebug)
                {
                    LogUtils.d(TAG, "onAdInfo ad complete");
                }
                
                if (getVideo() != null)
                {
                    String albumId = getLoadingTitle(getVideo()).albumId;
                    mOverlay.setAlbumId(albumId);
                    mProfile.setFirstPlay(false);
                    mProgressUpdater.release();
                } 
                break;
            case IQiyiAdController.AD_INFO_TYPE_AD_TYPE:
                mPlayerStateListener.onAdInfo((Integer)result);
                if (LogUtils.mIsDebug)
                {
                    LogUtils.d(TAG, "onAdInfo ad type=" + result);
                }
                break;
            case IQiyiAdController.AD_INFO_TYPE_AD_MEDIA_ERROR:
            	if (mAdController != null) {
            		mAdController.hideAll();
            	}
            	mOverlay.showLoading();
            	mProfile.setFirstPlay(false);
            	break;
            case IQiyiAdController.AD_INFO_TYPE_CLICK_CLOSE:
            	// Closing an ad on a live album exits the live video before the countdown stops.
            	if (Album.AlbumType.LIVE == getVideo().getAlbumType()) {
            		exitLiveVideo();
            	}
            	mPlayerControllerHandler.stopADCountDown();
            	mOverlay.showPlaying(false);
            	break;
            case IQiyiAdController.AD_INFO_TYPE_CLICK_PLAY:
            	mPlayerControllerHandler.stopADCountDown();
            	mOverlay.showPlaying(false);
            	break;
            case IQiyiAdController.AD_INFO_TYPE_COUNTDOWN:
            	mPlayerControllerHandler.startADCountDown((Integer)result);
            	break;
            case IQiyiAdController.AD_MIDDLE_PAUSE_INFO:
            	int pauseType = (Integer) result;
            	if (mMidAdComing && pauseType == 1) {
            		stop();
            		mOverlay.setAlbumId("");
            	}
            	break;
            default:
                if (mPlayerStateListener != null) {
                    mPlayerStateListener.onAdInfo(type, result);
                }
                break;
            }
        }
    };
	
	/**
	 * A single instance is reused for every delayed show, so removeCallbacks in hideBuffering can
	 * find it.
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
        public void onVideoStartRendering(IMediaPlayer mp)
        {
            hideBuffering();
        }
    };

    /**
     * True between the player reporting the start of a bit-stream switch and its end.
     */
    private IMediaPlayer.OnBitStreamChangedListener mBitStreamChangedListener = new IMediaPlayer.OnBitStreamChangedListener()
    {
        @Override
        public void onBitStreamChanging(IMediaPlayer mp, BitStream from, BitStream to)
        {
            mIsSwitchingBitStream = true;
        }

        @Override
        public void onBitStreamChanged(IMediaPlayer mp, BitStream bitStream)
        {
            mIsSwitchingBitStream = false;
        }
    };
	
	/**
	 * A positive delay posts the shared runnable, so hideBuffering can still cancel it; zero or
	 * less shows the indicator at once. Example: showBuffering(300) followed by hideBuffering 200
	 * ms later shows nothing.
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
	
	final void hideBuffering()
	{
		if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, "hideBuffering()");
    	}
		// Removing the pending runnable cancels a delayed show. This works because every delayed
		// show posts the same mPostShowBufferingRunnable instance.
		mPlayerControllerHandler.removeCallbacks(mPostShowBufferingRunnable);
		mOverlay.hideBuffering();
	}
    
	/**
	 * Shows at most one full-screen hint, in this order of precedence: 3D, then touch gesture,
	 * then carousel. Each kind shows once per install, tracked in shared preferences, and the flag
	 * is saved only when the hint is dismissed. The 3D hint needs a started player. 3D and touch
	 * hints pause playback while shown; the carousel hint does not. Returns whether a hint was
	 * shown.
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
     * Ignored without a player. installPlayer sets the ratio from the profile on every new player,
     * so a ratio set here does not survive a reinstall.
     */
    public void setVideoRatio(int ratio) {
    	if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, "setVideoRatio(" + ratio + ")");
    	}
    	if ( mPlayer != null) {
            mPlayer.setVideoRatio(ratio);
        }
    }
    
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
     * Builds scene actions from the video that is current at call time. The list holds one action
     * per bit stream, then next, previous, last, skip-tail off and skip-tail on. It then holds one
     * action per episode order from 1 to getEpisodeMaxOrder and one per recommendation with a
     * 1-based order. Returns an empty list when there is no current video.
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
                    ISceneActionData.SceneType.NEXT_VIDEO), new ISceneActionData.SceneActionListener()
            {
                @Override
                public void onAction(View view)
                {
                    if (LogUtils.mIsDebug)
                    {
                        LogUtils.i(TAG, "Next video");
                    }
                    
                    IPlayerOverlay overlay = mOverlay;
                    getVideo().setDefaultBitStream(getVideo().getCurrentBitStream());
                    boolean goToNext = mProvider.switchToNextVideo();
                    if (goToNext)
                    {
                        reInstallPlayer();
                        
                        overlay.clearError();
                        
                        LoadingInfo info = getLoadingTitle(getVideo());
                        showLoading(info.title);
                        overlay.setAlbumId(info.albumId);
                        
                        mErrorHelper.notifyVideoSwitching(true);
                        mErrorHelper.clearError();
                        
                        updatePingbackInfo(getVideo());
                        
                        overlay.setCurrentVideo(getVideo());
                        
                        mPlayer.setNextVideo(null);
                        
                        mContinuePlaybackByUser = true;
                        
                        mProvider.startLoad();
                        
                        onVideoSwitched(getVideo());
                    }
                    else
                    {
                        finishPlay();
                    }
                }
            });
            
            ISceneActionData preVideoAction = new SceneActionData(new ISceneActionData.SceneKey(
                    ISceneActionData.SceneType.PRE_VIDEO), new ISceneActionData.SceneActionListener()
            {
                @Override
                public void onAction(View view)
                {
                    boolean goToPre = mProvider.switchToPreVideo();
                    if (goToPre)
                    {
                        reInstallPlayer();
                        
                        mOverlay.clearError();
                        IPlayerOverlay overlay = mOverlay;
                        LoadingInfo info = getLoadingTitle(getVideo());
                        showLoading(info.title);
                        overlay.setAlbumId(info.albumId);
                        
                        mErrorHelper.notifyVideoSwitching(true);
                        mErrorHelper.clearError();
                        
                        updatePingbackInfo(getVideo());
                        
                        overlay.setCurrentVideo(getVideo());
                        
                        mPlayer.setNextVideo(null);
                        
                        mContinuePlaybackByUser = true;
                        
                        mProvider.startLoad();
                        
                        onVideoSwitched(getVideo());
                    }
                    else
                    {
                        finishPlay();
                    }
                }
            });
            
            ISceneActionData lastVideoAction = new SceneActionData(new ISceneActionData.SceneKey(
                    ISceneActionData.SceneType.LAST_VIDEO), new ISceneActionData.SceneActionListener()
            {
                @Override
                public void onAction(View view)
                {
                    if (LogUtils.mIsDebug)
                    {
                        LogUtils.i(TAG, "Last video");
                    }
                    
                    boolean goToLast = mProvider.switchToLastVideo();
                    if (goToLast)
                    {
                        reInstallPlayer();
                        mOverlay.clearError();
                        IPlayerOverlay overlay = mOverlay;
                        LoadingInfo info = getLoadingTitle(getVideo());
                        showLoading(info.title);
                        overlay.setAlbumId(info.albumId);
                        
                        mErrorHelper.notifyVideoSwitching(true);
                        mErrorHelper.clearError();
                        
                        updatePingbackInfo(getVideo());
                        
                        overlay.setCurrentVideo(getVideo());
                        
                        mPlayer.setNextVideo(null);
                        
                        mContinuePlaybackByUser = true;
                        
                        mProvider.startLoad();
                        
                        onVideoSwitched(getVideo());
                    }
                    else
                    {
                        finishPlay();
                    }
                }
            });
            
            ISceneActionData offSkipTailAction = new SceneActionData(new ISceneActionData.SceneKey(
                    ISceneActionData.SceneType.OFF_SKIP_TAIL), new ISceneActionData.SceneActionListener()
            {
                @Override
                public void onAction(View view)
                {
                    if (LogUtils.mIsDebug)
                    {
                        LogUtils.i(TAG, "Off skip tail");
                    }
                    updateSkipHeadAndTail(false);
                }
            });
            
            ISceneActionData onSkipTailAction = new SceneActionData(new ISceneActionData.SceneKey(
                    ISceneActionData.SceneType.ON_SKIP_TAIL), new ISceneActionData.SceneActionListener()
            {
                @Override
                public void onAction(View view)
                {
                    if (LogUtils.mIsDebug)
                    {
                        LogUtils.i(TAG, "ON skip tail");
                    }
                    updateSkipHeadAndTail(true);
                }
            });
            
            final List<BitStream> dataSource = getVideo().getAllBitStreams();
            for (final BitStream definition : dataSource)
            {
                ISceneActionData testmodeAction = new SceneActionData(new ISceneActionData.SceneKey(
                        ISceneActionData.SceneType.CHANGE_BITSTREAM, definition),
                        new ISceneActionData.SceneActionListener()
                        {

                            @Override
                            public void onAction(View view)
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
                // Episode orders are 1-based. Choosing an order with no matching episode does
                // nothing.
                for (int i = 1; i <= episodeMaxCount; i++)
                {
                    final int episodePlayOrder = i;
                    ISceneActionData episodeAction = new SceneActionData(new ISceneActionData.SceneKey(
                            ISceneActionData.SceneType.SELECT_EPISODE, episodePlayOrder),
                            new ISceneActionData.SceneActionListener()
                            {
                                @Override
                                public void onAction(View view)
                                {
                                    if (LogUtils.mIsDebug)
                                    {
                                        LogUtils.i(TAG, "Select episode=" + episodePlayOrder);
                                    }
                                    for (IVideo episode : getVideo().getEpisodeVideos())
                                    {
                                        if (episode.getPlayOrder() == episodePlayOrder)
                                        {
                                            onEpisodeChange(view, episode);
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
                    // Example: three recommendations get orders 1, 2 and 3 for list indexes 0, 1
                    // and 2.
                    final int recommendMaxOrder = recommendationList.size();
                    for (int i = 1; i <= recommendMaxOrder; i++)
                    {
                        final int recommendPlayOrder = i;
                        final IVideo recommendationVideo = recommendationList.get(recommendPlayOrder - 1);
                        ISceneActionData recommendAction = new SceneActionData(new ISceneActionData.SceneKey(
                                ISceneActionData.SceneType.RECOMMEND_LIST, recommendationVideo, recommendPlayOrder),
                                new ISceneActionData.SceneActionListener()
                                {
                                    @Override
                                    public void onAction(View view)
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
     * Returns false when the stream is not in the current video's list, or when there is no video
     * or stream to check. Returns true without switching when the stream is already current.
     * Otherwise it switches through the user definition listener and refreshes the overlay's list.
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

    public void setPushPlaylist(List<Album> list) {
    	if (mProvider != null) {
    		mProvider.startLoadPushPlaylist(list);
    	}
    }
    
    /**
     * The hint flags live in shared preferences, so each hint shows once per install, not once per
     * controller.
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
	 * True after stop or release. dealPlaybackEnd uses it to skip end handling.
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
	
	final void exitLiveVideo() {
		if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, "exitLiveVideo");
    	}
		notifyPingbackLiveEnd();
		stopVideoForDataError(getVideo(), new LiveProgramFinishedEvent());
	}
	
	/**
	 * Does nothing unless the provider has a live video. The countdowns and live timer are stopped
	 * before the player is replaced. The loading title is taken from the live video before the
	 * provider switches to it.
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
     * True when the provider's next item is not what the player holds. Also true when the provider
     * reports more items but has not located the next one yet. Example: next is episode 3 while
     * the player holds episode 2, so nextNotReady is true. This reads mPlayer.getVideo(), so
     * mPlayer must be non-null; dealPlaybackEnd checks that earlier in the same condition.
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
     * Playlist additions run on a worker thread.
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
     * Synchronized on the controller, so concurrent additions from worker threads do not
     * interleave.
     */
    final synchronized void addVideoPlaylist(List<Album> list) {
        mProvider.addToPlaylist(list, 2);
        getVideo().setBodan(list);
    }
    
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
	 * While the current video is a preview, no next video is offered, except for BO_DAN sources.
	 * Needs a current video.
	 */
	public IVideo getNextVideo() {
		if (!getVideo().isPreview() || getSourceType() == SourceType.BO_DAN) {
			return mProvider.getNext();
		} else {
			return null;
		}
	}
	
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
     * A null profile turns the root check off.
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
	
}
