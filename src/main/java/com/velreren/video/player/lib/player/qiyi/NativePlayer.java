/*
 * Wraps one native PumaPlayer instance behind an asynchronous playback API. Native module setup
 * and P2P module setup happen once and are shared by all instances. Init, prepare, stop and
 * release tasks are queued onto one static single-thread executor. Public calls wait on syncLock
 * while playerReady is false. Native events reach the code through the handler placed in the app
 * info and go out through a PlayerEventNotifier. The fields currentState, transportState,
 * pendingSeekPosition and lastError are shared between those tasks and the public methods.
 * Bitstream lists from default and Dolby audio tracks are merged into a PreVideoInfo. Live
 * positions are reported relative to the first positive time the player returns.
 */
package com.velreren.video.player.lib.player.qiyi;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iqiyi.player.qyplayer.CreatePumaPlayerException;
import com.iqiyi.player.qyplayer.IQYPlayerHandler;
import com.iqiyi.player.qyplayer.PumaPlayer;
import com.iqiyi.player.qyplayer.QYPlayerAppInfo;
import com.iqiyi.player.qyplayer.QYPlayerAudioTrackLanguage;
import com.iqiyi.player.qyplayer.QYPlayerMovieParams;
import com.iqiyi.player.qyplayer.QYPlayerP2PParams;
import com.iqiyi.player.qyplayer.QYPlayerParams;
import com.iqiyi.player.qyplayer.QYPlayerSettings;
import com.iqiyi.player.qyplayer.QYPlayerUserInfo;
import com.iqiyi.player.qyplayer.QYPlayerVideoInfo;
import com.velreren.sdk.performance.GlobalPerformanceTracker;
import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IBasicVideo;
import com.velreren.sdk.player.IHybridProfile;
import com.velreren.sdk.player.IPlayerLibProfile;
import com.velreren.sdk.player.VideoRatio;
import com.velreren.sdk.player.constants.PlayerPlatforms;
import com.velreren.sdk.player.data.VideoBitStream;
import com.velreren.sdk.utils.QosLogUtils;
import com.velreren.tvapi.jsontool.ApiJsonTool;
import com.velreren.tvapi.type.UserType;
import com.velreren.video.player.lib.app.PlayerAppUtils;
import com.velreren.video.player.lib.error.PlaybackError;
import com.velreren.video.player.lib.error.TimeStatisticInfo;
import com.velreren.video.player.lib.error.VipCheckError;
import com.velreren.video.player.lib.player.PlayerManager;
import com.velreren.video.player.lib.utils.CollectionUtils;
import com.velreren.video.player.lib.utils.PlayerLog;
import com.velreren.video.player.lib.utils.StringArrayUtils;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NativePlayer 
{
	/**
	 * The identity hash in hex tells the log lines of several players apart.
	 */
	final String logTag = "Player/Player/NativePlayer@" + Integer.toHexString(super.hashCode());
	/**
	 * These three static flags are shared by every instance. The two P2P flags are set only after
	 * a successful initP2PModule2 call, and uninitP2PModule clears both together.
	 */
	private static boolean hcdnP2PInitialized = false;
	private static boolean liveP2PInitialized = false;
	private static boolean moduleInitialized = false;  //mark to check whether initializeIQiyiPlayer()
	/**
	 * Filled once by initializeIQiyiPlayer2 when the first instance is constructed.
	 */
	private QYPlayerParams playerParams;
	/**
	 * Stays null if the PumaPlayer constructor throws CreatePumaPlayerException.
	 * checkPlayerNotNull turns later calls into IllegalStateException.
	 */
	PumaPlayer pumaPlayer;
	IHybridProfile hybridProfile;
    IPlayerLibProfile playerLibProfile;
	IBasicVideo video;//the video is playing or to be played
    private IBasicVideo nextVideo;//the video that is to be prepared
	boolean startPending;
	boolean notified;//whether OnPrepared() has been notified
	
	/**
	 * player has been initialized,then it can be used
	 */
	boolean playerReady;
	boolean skipHeadAndTail;
	/**
	 * player's state
	 */
	int currentState;
	/**
	 * pause2 sets this to 2 and resume2 sets it to 1. start2 resumes only from 2, and
	 * isMoviePlaying2 requires 1.
	 */
	int transportState = 0;
	
	SurfaceHolder surfaceHolder;
	int surfaceWidth;
	int surfaceHeight;
	
	int displayX;
	int displayY;
	int displayWidth;
	int displayHeight;
	
	/**
	 * Set by setVideoRatio2 when it is called before currentState reaches 2. The stored videoRatio
	 * is kept so it can be applied later.
	 */
	boolean videoRatioPending = false;
	
	/**
	 * set when a bitstream switch only changes the audio track
	 */
	boolean bitStreamAutoSwitched = false;
	/**
	 * Hold the default-type and Dolby-type audio tracks found by updateBitStreams.
	 * switchBitStream2 passes them to SwitchAudioStream. resetPlaybackState clears both.
	 */
	private DefaultBitStreamMerger defaultMerger = new DefaultBitStreamMerger();
	private DefaultBitStreamMerger dolbyMerger = new DefaultBitStreamMerger();
	
	/**
	 * the position for a prepare seek process to notify ,must be cleared after use
	 */
	int pendingSeekPosition;//-1:no pending seek process; otherwise: seek end is notified with this position once prepared
	
	/**
	 * the last stored error; it is reported and cleared by handleLastError2()
	 */
	DolbyBitStreamMerger lastError;
    /**
     * Start mark from the performance tracker, taken at the beginning of each prepareAsync2 call.
     */
    long prepareStartTime;
	//when this flag is true, a stop operation is running and prepared/start are ignored
	volatile boolean stopRunning = false;
	
	//flag to check if it is in release
	volatile boolean releaseStarted = false;
	
	/**
	 * Maps innerPlayMode values to names. Because -1 is both the initial mode and a key, a player
	 * whose mode was never refreshed reports "native_unknown".
	 */
	public final static SparseArray<String> playerModeNames=new SparseArray<String>();
	private int innerPlayMode=-1;
    static {
    	playerModeNames.put(0, "native_advance");
    	playerModeNames.put(1, "native_compatible");
    	playerModeNames.put(2, "native_online");
    	playerModeNames.put(-1, "native_unknown");
    }
	
	/**
	 * Created lazily by updateBitStreams and dropped by resetPlaybackState, so it only describes
	 * the video that is currently prepared.
	 */
	PreVideoInfo preVideoInfo;
    /**
     * One static thread serves every instance, so tasks from all players run one at a time in
     * submission order.
     */
    private static ExecutorThreadFactory executorThreadFactory=new ExecutorThreadFactory("NativePlayerExecutor", 1);
    private static ExecutorService executor=Executors.newSingleThreadExecutor(executorThreadFactory);//only single thread in play executer
    /**
     * executeAsync2 adds one label per submitted task, and runnableEnd2 removes the head label.
     * The queue is only logged.
     */
    static ConcurrentLinkedQueue<String> pendingTaskQueue=new ConcurrentLinkedQueue<String>();
    /**
     * The two values getPushFlag can return: default and VIP.
     */
    private static String defaultPushFlag="0";
    private static String vipPushFlag="1";
    // guards playerReady and the calls that depend on it
    final Object syncLock = new Object();
    /**
     * Stored by setCurrentVvid2. buildMovieParams receives the vvid as an argument instead of
     * reading this field.
     */
    int currentVvid;//current cupid vvid

    /**
     * Runs surface adjustments and live-position polling on the main looper. releaseAsync2 removes
     * everything posted here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The handler and task objects are created once per instance and reused for every submission,
     * so each one's queue label stays the same.
     */
    IQYPlayerHandler pumaHandler=new PumaEventHandler(this);
    private Runnable initRunnable = new InitPlayerTask(this);
    private Runnable prepareRunnable = new PrepareTask(this);
    //first position reported for a live video
    long liveStartPosition = -1;
    
    public static boolean isModuleInitialized() {
    	return moduleInitialized;
    }
    
	/**
	 * Besides being queued by stopAsync2, stopRunnable is also the monitor that notifyStop2
	 * notifies.
	 */
	Runnable stopRunnable = new StopTask(this);
	
	Runnable playRunnable = new PlayTask(this);
	/**
	 * Started by the constructor only when the profile asks for blocking checks. setCheckBlocking2
	 * wakes it.
	 */
	BlockingCheckThread blockingCheckThread = new BlockingCheckThread(this);
	
	/**
	 * A shared statistics instance that runnableEnd2 clears after every task.
	 */
	TimeStatisticInfo timeStatistic = TimeStatisticInfo.getInstance();
	
    /**
     * whether blocking operations are checked
     */
    static boolean checkBlocking = true;

    /**
     * Sends command 2 with an empty JSON object and reads "render_type" from the JSON reply.
     * fastjson's getIntValue gives 0 when the key is missing. Without a player, the previous mode
     * is kept.
     */
    final void refreshInnerPlayMode(){
    	if(pumaPlayer!=null){
    		String modeStr=pumaPlayer.InvokeQYPlayerCommand(2, "{}");
    		PlayerLog.debug(logTag,"Check inner play mode, return json is"+modeStr);
    		JSONObject jo=JSON.parseObject(modeStr);
    		innerPlayMode=jo.getIntValue("render_type");
    	}
    	PlayerLog.debug(logTag,"Check inner play mode, current mode is "+innerPlayMode);
    }
    
    /**
     * SparseArray.get returns null for a mode that has no entry in playerModeNames.
     */
    public String getPlayerModeDescription(){
    	String desc = playerModeNames.get(innerPlayMode);
    	PlayerLog.debug(logTag, "getPlayerModeDescription: mInnerPlayMode="+innerPlayMode+", desc="+desc);
    	return desc;
    }
    
    /**
     * Types 2 and 3 carry a server reply that needs the VIP check. Type 10 is only forwarded to
     * the listener, and every other type is dropped.
     */
    private void dispatchCommand(int type,String jsonInfo){
    	switch(type){
    	case 2:
    	case 3:
    		handleVipInfo(jsonInfo);
    		break;
    	case 10:
    		eventNotifier.notifyCommand();
    		break;
    	default:
    		break;
    	}
    }

    /**
     * Reports the stored error with the native player log attached. It queues a stop only when the
     * player exists and is initialized, checked under syncLock. It then clears the error, so each
     * error is reported once. Returns true only when an error was pending.
     */
    final boolean handleLastError2() {
		PlayerLog.debug(logTag, "handleLastError() " + lastError);
		boolean ret = false;
		if (lastError != null) {
			PlaybackError tmpError = new PlaybackError(lastError.getCode(),PumaPlayer.GetIQiyiPlayerLog());
			eventNotifier.notifyError(this, tmpError);
			synchronized (syncLock) {
				if (pumaPlayer != null && playerReady) {
					stopAsync2();
				}
			}
			lastError = null;
			ret = true;
		}
		return ret;
	}

    /**
     * Takes "server_json" out of the command JSON and strips every backslash, so text such as
     * {\"code\":\"A00000\"} becomes parseable JSON. It then reads the code from that JSON.
     */
    private void handleVipInfo(String jsonInfo){
    	PlayerLog.debug(logTag, "handleVipInfo: jsonInfo="+jsonInfo);
    	JSONObject jo=JSON.parseObject(jsonInfo);
    	String serverJson=jo.getString("server_json");
    	serverJson=serverJson.replace("\\", "");
    	if(LogUtils.mIsDebug) {
    		LogUtils.d(logTag, "handleVipInfo: server_json="+serverJson);
    	}
    	String code = ApiJsonTool.get().parseAliveJson(serverJson).code;
    	// On a failing code the listener gets the code, the current user info and the raw command
    	// JSON, and the player is then stopped the same way handleLastError2 stops it.
    	if(!isVipCheckPassed(code)){
    		VipCheckError error = new VipCheckError(code, buildUserInfo(), jsonInfo);
    		eventNotifier.notifyError(this, error);
    		synchronized (syncLock) {
				if (pumaPlayer != null && playerReady) {
					stopAsync2();
				}
			}
    	}
    }
    
    private boolean isVipCheckPassed(String code) {
        // Only these two codes pass. A null code fails because equals is called on the literal.
        boolean checkPassed = "A00000".equals(code) || "Q00305".equals(code);
        PlayerLog.debug(logTag, "isVipCheckPassed: code=" + code + ", ret=" + checkPassed);
        return checkPassed;
    }
	
    ///Tools component of NativePlayer
	final void notifyPrepared2()
	{
		PlayerLog.debug(logTag, "notifyPrepared()");
		if (!stopRunning) { 
			currentState = 3;
			eventNotifier.notifyPrepared(this);//onPrepared

			// 0 counts as a pending seek. For example, prepareAsync2(0) leads to onPrepared
			// followed by a seek completion at 0.
			if (pendingSeekPosition >= 0) {
				PlayerLog.warn(logTag, "notifyPrepared() add seek end for preparing seek!" + pendingSeekPosition);
				eventNotifier.notifySeekCompleted(this, pendingSeekPosition);
			}

			pendingSeekPosition = -1;
			notified = true;
		}
	}

	/**
	 * Rebuilds preVideoInfo from the native player, so pumaPlayer must be non-null. The stream
	 * lists are rebuilt only when audio tracks are returned. The current bitstream and head/tail
	 * times are refreshed in every case.
	 */
	final void updateBitStreams(){
		if (preVideoInfo == null) {
			preVideoInfo = new PreVideoInfo();
		}
		
		QYPlayerAudioTrackLanguage[] tracks=pumaPlayer.GetAudioTracks();
		//AllStream consists of BitStream & DolbyStream.  Make sure all the streams will be displayed in Menu
		//PlayStream just list the streams that could be played normally. for getBitStreams API
		if(tracks != null){
		//both bitstreams and dolby bitstreams will be played in streams list
			ArrayList<Integer> allStreamList = new ArrayList<Integer>();
			ArrayList<BitStream> playStreamList_DOLBY =  new ArrayList<BitStream>();
			
			for(QYPlayerAudioTrackLanguage track: tracks){
				if(LogUtils.mIsDebug)
					LogUtils.d(logTag,"getbitstreams: audioTrackLanguage: type="+track.type+", language="+track.lang+",channelType = " + track.channel_type);

				int[] bitstreams = pumaPlayer.GetBitStreams(track);
				if(bitstreams != null){
					//dispatch types of dolby
					if(track.type == AudioTrackLanguageType.ATLT_DOLBY.getValue() && track.channel_type == 1){
						dolbyMerger.setAudioTrack(track);
						for(int weight:bitstreams){
							if(LogUtils.mIsDebug)
								LogUtils.d(logTag,"getbitstreams: from dolby ,before merge, BitStream:"+weight);
							// A Dolby weight that does not map back to a BitStream is dropped.
							// playStreamList_DOLBY only gets values that were not listed yet, so
							// an earlier default entry with the same value keeps the Dolby one
							// out.
							BitStream b = BitStream.reverseDolbyBitStreamFromWeight(weight);
							//1. all bitstream set will be in the allstreams for menu to show.
							if(b != null && !allStreamList.contains(b.getValue())) {
								allStreamList.add(b.getValue());
								playStreamList_DOLBY.add(b);
							}
						}					
					}
					else if(track.type ==  AudioTrackLanguageType.ATLT_DEFAULT.getValue()&&track.channel_type == 1){
						defaultMerger.setAudioTrack(track);	
						for(int bintream:bitstreams){
							if(LogUtils.mIsDebug)
								LogUtils.d(logTag,"getbitstreams: before merge, BitStream:"+bintream);
							
							if(!allStreamList.contains(bintream)){
								allStreamList.add(bintream);
							}
						}
					}
				}
			}
			
			List<BitStream> streamList = new ArrayList<BitStream>();
			
			// The HashSet drops list order, so the streams array built later follows hash
			// iteration order, not track order.
			Set<Integer> allStreamSet = new HashSet<Integer>();
			
			if (!allStreamList.isEmpty()) {
				for (Integer bintream : allStreamList) {
					PlayerLog.debug(logTag, "getbitstreams: after merge, BitStream:" + bintream);
					allStreamSet.add(bintream);
					// Values that BitStream.get cannot resolve are left out of the playable list
					// but stay in allStreamSet.
					BitStream tmpBitStream = BitStream.get(bintream,playerLibProfile);
					if(tmpBitStream!=null && !streamList.contains(tmpBitStream)){
						streamList.add(tmpBitStream);
					}
				}
			}
				
			List<BitStream> tempPlayBitStreamList = new ArrayList<BitStream>();
			
			if(playerLibProfile.isShowVIP()){
	    		int[] vipStreams = PlayerUtils.parseVipBitStreams(pumaPlayer.GetMovieJSON());
	    		if (vipStreams != null) {
	    			for (int bitStream: vipStreams) {
						BitStream vipStream=BitStream.get(bitStream,playerLibProfile);
	    				// A VIP stream is skipped when it is unknown, or when it is 4K and not
	    				// already playable. Every other VIP value joins allStreamSet.
	    				if (vipStream == null || (vipStream.is4K() && !streamList.contains(vipStream))) {
	    					continue;
						}
						allStreamSet.add(bitStream);
						if(!tempPlayBitStreamList.contains(vipStream)){
							// Kept only when BitStream.get returned a stream with exactly the
							// requested value.
							if(vipStream.getValue() == bitStream){
								tempPlayBitStreamList.add(vipStream);
							}
						}
					}
					
					//Check if the bitstream sets includes that of dolby.
					//If so, the dolby bitstream(vip) are allowed to be played.
	        		//then adding the dolby bitstream set in play streams if it is not added.
					List<BitStream> vipDolbyStreams = new ArrayList<BitStream>();
					if (!CollectionUtils.isEmpty(playStreamList_DOLBY)) {
						Iterator<BitStream> vipSetValues = playStreamList_DOLBY.iterator();
						while (vipSetValues.hasNext()) {
							BitStream dolbyBS = vipSetValues.next();
							Iterator<BitStream> vipStreamIte =  tempPlayBitStreamList.iterator();
							while(vipStreamIte.hasNext()){
								BitStream vipStreamL = vipStreamIte.next();
								if(dolbyBS.getSettingWeight() == vipStreamL.getSettingWeight()){
									PlayerLog.debug(logTag, "after merge vip_dolby_stream ="+dolbyBS);
									vipDolbyStreams.add(dolbyBS);
								}
							}
						}
					}
					if(!CollectionUtils.isEmpty(vipDolbyStreams)){
						tempPlayBitStreamList.addAll(vipDolbyStreams);
					}
				}
			}

			int i = 0;
			// The array is sized from the set, so its length equals the number of distinct values
			// collected.
			int streams[] = new int[allStreamSet.size()];
			final Iterator<Integer> allStreamIto = allStreamSet.iterator();
			while(allStreamIto.hasNext()){
				streams[i] = allStreamIto.next();
				i++;
			}
			preVideoInfo.videoBitStream = new VideoBitStream(streams,playerLibProfile);
			preVideoInfo.videoBitStream.setPlayBitStreams(streamList);
			if(playerLibProfile.isShowVIP()) preVideoInfo.videoBitStream.setVipStreams(tempPlayBitStreamList);
		}
			// The native player reports a Dolby weight while a Dolby track plays. It is mapped
			// back so the current stream uses the same values as the lists above.
			QYPlayerAudioTrackLanguage track = getCurrentAudioTrack2();
			int currentStream = pumaPlayer.GetCurrentBitStream();
			PlayerLog.debug(logTag, "updatePreVideoInfo: GetCurrentBitStream from Puma :"+currentStream);
			if (track != null && track.type == AudioTrackLanguageType.ATLT_DOLBY.getValue()) {
				currentStream = toAudioAdjustedBitStream(currentStream, AudioTrackLanguageType.ATLT_DOLBY.getValue());
			}
			PlayerLog.debug(logTag, "updatePreVideoInfo: currentStream="+currentStream);
			preVideoInfo.currentBitStream = BitStream.get(currentStream,playerLibProfile);
			QYPlayerVideoInfo pumaVideoInfo = pumaPlayer.GetVideoInfo();
			PlayerLog.debug(logTag, "updatePreVideoInfo: videoInfo="+pumaVideoInfo);
			// Head and tail times are updated only when video info is available. Otherwise values
			// from an earlier call stay in preVideoInfo.
			if (pumaVideoInfo != null) {
				preVideoInfo.headerTime = pumaVideoInfo.title_time;
				preVideoInfo.tailerTime = pumaVideoInfo.trailer_time;
				PlayerLog.debug(logTag, "updatePreVideoInfo: current tvid="+pumaVideoInfo.tvid+", header/tailer="+pumaVideoInfo.title_time+
						"/"+pumaVideoInfo.trailer_time);
			}
		}
		
        /**
         * Creates the directory and any missing parents. The result of mkdirs is not checked.
         */
        private static void ensureDirectory(String direc) {
        	if (LogUtils.mIsDebug) {
        		LogUtils.d("Player/Player/NativePlayer", ">> checkAndMkdir: path=" + direc);
        	}
            File dir = new File(direc);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (LogUtils.mIsDebug) {
            	LogUtils.d("Player/Player/NativePlayer", "<< checkAndMkdir: path=" + direc);
            }
		}

		/**
		 * Builds the global native parameters and initializes the library. The constructor calls
		 * it only while moduleInitialized is false. Both directories are created before
		 * InitializeIQiyiPlayer runs.
		 */
		private void initializeIQiyiPlayer2(IHybridProfile hybridProfile) {
			PlayerLog.debug("Player/Player/NativePlayer", ">> initializeIQiyiPlayer(domainName:"+hybridProfile.getDomainName()+")");
            playerParams = new QYPlayerParams();
            playerParams.platform = PlayerUtils.toPumaPlatform(PlayerPlatforms.P_TV);
            playerParams.platform_code = PlayerUtils.toPlatformCode(hybridProfile.getPlayerPlatform());
            playerParams.print_in_console = true;
            playerParams.config_root_directory = PlayerUtils.getConfigRootDirectory();
            playerParams.data_root_directory = PlayerUtils.getDataRootDirectory();
            playerParams.module_path_json = PlayerUtils.buildModulePathJson(PlayerManager.getInstance().getModulePaths());
            
            ensureDirectory(playerParams.config_root_directory);
            ensureDirectory(playerParams.data_root_directory);
            String domainName = hybridProfile.getDomainName();
            // global_domain is set only when StringArrayUtils does not report the one-element
            // array holding the domain as empty.
            if(!StringArrayUtils.isEmpty(new String[]{hybridProfile.getDomainName()})){
            	if(LogUtils.mIsDebug)
            		LogUtils.d("Player/Player/NativePlayer","domain_url:" + domainName);
            	playerParams.global_domain = domainName;
            }
            playerParams.max_memory_size = hybridProfile.getMaxMemorySizeForBuffer();
            playerParams.app_version = hybridProfile.getClientVersion();
            playerParams.device_id = hybridProfile.getPassportDeviceId();
            playerParams.p1_id = 312;
            // p2_id comes from parsing the profile's pingback string, while p1_id is fixed.
            playerParams.p2_id = StringArrayUtils.parse(hybridProfile.getPingbackP2());
            if(LogUtils.mIsDebug)
            	LogUtils.d("Player/Player/NativePlayer", "initializeIQiyiPlayer: config_root_directory="+playerParams.config_root_directory);
            
            if (LogUtils.mIsDebug) LogUtils.d("Player/Player/NativePlayer", "initializeIQiyiPlayer: data_root_directory=" + playerParams.data_root_directory);
            PumaPlayer.InitializeIQiyiPlayer(playerParams);
            if(LogUtils.mIsDebug)LogUtils.d("Player/Player/NativePlayer", "<< initializeIQiyiPlayer");
		}
		
		
		/**
		 * On failure it only logs, so the next checkHcdnModule or checkLiveModule call tries
		 * again. On success only types 0 and 3 set a flag, and any other type leaves both flags
		 * unchanged.
		 */
		private static void initP2PModule2(int type,IHybridProfile hybridProfile)
		{
			QYPlayerP2PParams pumaP2PParams = new QYPlayerP2PParams();
			pumaP2PParams.platform = PlayerUtils.toPumaPlatform(PlayerPlatforms.P_TV);
			pumaP2PParams.platform_code = PlayerUtils.toPlatformCode(hybridProfile.getPlayerPlatform());
			pumaP2PParams.type = type;
			pumaP2PParams.device_id = hybridProfile.getPassportDeviceId();
			if(!PumaPlayer.InitializeIQiyiP2PModule(pumaP2PParams,hybridProfile.getAppContext()))
			{
				if(LogUtils.mIsDebug)
					LogUtils.d("Player/Player/NativePlayer", "initP2PModule(" + type + ") failed!");
			} else {
				switch (type) {
				case 0: // hcdn
					hcdnP2PInitialized = true;
					break;
				case 3: // live
					liveP2PInitialized = true;
					break;
				default:
					break;
				}
				if(LogUtils.mIsDebug)
					LogUtils.d("Player/Player/NativePlayer", "initP2PModule(" + type + ") success!");
			}
		}
		
		/**
		 * Unloads the whole P2P module and clears both flags. Turning off HCDN therefore also
		 * marks live P2P as not initialized, and the reverse.
		 */
		private static void uninitP2PModule()
		{
			if(LogUtils.mIsDebug) 
				LogUtils.d("Player/Player/NativePlayer", "unInitP2PModule()");
			PumaPlayer.UninitializeIQiyiP2PModule();
			liveP2PInitialized = false;
			hcdnP2PInitialized = false;
		}

		
		/**
		 * Field initializers run before the constructor body, so this notifier exists when the
		 * constructor sets the listener.
		 */
		PlayerEventNotifier eventNotifier = new PlayerEventNotifier();
		
		/**
		 * Only the first instance runs module setup, while later instances skip it through the
		 * static flag. If the native player cannot be created, the error is logged and
		 * construction still finishes with pumaPlayer null.
		 */
		public NativePlayer(PlayerListener listener,IHybridProfile hp,IPlayerLibProfile plp)
		{
			PlayerLog.debug(logTag, "NativePlayer.<init>");
			if (!moduleInitialized) {
				if (!PlayerUtils.isInitialized()) {
					PlayerUtils.initialize();
				}
				initializeIQiyiPlayer2(hp);
				moduleInitialized = true;
			}

			try {
				pumaPlayer = new PumaPlayer();
			} catch (CreatePumaPlayerException ex) {
				PlayerLog.error(logTag, "NativePlayer.<init>: exception happened", ex);
			}
			eventNotifier.setListener(listener);
			
			hybridProfile = hp;
			playerLibProfile=plp;

			// The initial ratio comes from the profile. setWindow2 applies it once a surface is
			// attached.
			if (hybridProfile.getStretchPlaybackToFullScreen())
				videoRatio = VideoRatio.STRETCH_TO_FIT;
			else
				videoRatio = VideoRatio.ORIGINAL;

			if (hybridProfile.checkBlockingOperation())
				blockingCheckThread.start();
		}
		
		
		public void setListener2(PlayerListener listener) {
			if(LogUtils.mIsDebug)
				LogUtils.d(logTag, "setListener(" + listener + ")");
			eventNotifier.setListener(listener);
		}
		
		/**
		 * The cookie is shown only as "***" or "null" in the log.
		 */
		private QYPlayerUserInfo buildUserInfo(){
			QYPlayerUserInfo userInfo = new QYPlayerUserInfo();
			userInfo.user_state = getUserType();
			userInfo.passport_id = hybridProfile.getUid();
			userInfo.passport_cookie = hybridProfile.getCookie();
			QosLogUtils.d(logTag, "getUserInfo: user_state="+userInfo.user_state+", passport id="+userInfo.passport_id+", cookie="
					+(userInfo.passport_cookie != null ? "***" : "null"));
			return userInfo;
		}
		
		/**
		 * The first matching check wins and expiry is tested first, so an expired gold user gives
		 * 0 and a current silver user gives 2. The result is -1 when the user type is null or no
		 * check matches.
		 */
		private int getUserType() {
            UserType userType = hybridProfile.getUserType();
            int vipType = -1;
            if (userType != null) {
                if (userType.isExpire()) {
                    vipType = 0;
                } else if (userType.isSilver()) {
                    vipType = 2;
                } else if (userType.isGold()) {
                    vipType = 3;
                } else if (userType.isPlatinum()) {
                    vipType = 4;
                } else if (userType.isLitchi()||userType.isMember()||userType.isPhoneMonth()) {
                    vipType = 1;
                }
            }
            return vipType;
        }
		
		/**
		 * Needs video to be set, because the start bitstream is derived from it. The audio track
		 * is chosen to match whether that bitstream is Dolby. Both skip flags follow
		 * skipHeadAndTail, and adaptive switching is turned off.
		 */
		private QYPlayerSettings buildSettings()
		{
			QYPlayerSettings settings = new QYPlayerSettings();
			settings.adaptive_bitstream = false;

			BitStream bitStream = PlayerUtils.getStartBitStream(video, playerLibProfile);
			settings.bitstream = PlayerUtils.toPumaBitStream(bitStream);
			settings.audiotrack_lang = chooseAudioTrack2(bitStream);
			settings.skip_titles = skipHeadAndTail;
			settings.skip_trailer = skipHeadAndTail;
			settings.codec_type = 1;
			QosLogUtils.d(logTag, "getSettings: settings=" + PlayerUtils.toJson(settings));
			return settings;
		}
		
		/**
		 * Combines the event handler, start settings and user info with a platform_code entry. The
		 * settings are built from the current video at call time.
		 */
		final QYPlayerAppInfo buildAppInfo()
		{
			QYPlayerAppInfo appInfo = new QYPlayerAppInfo();
			appInfo.handler = pumaHandler;
			appInfo.settings = buildSettings();
			appInfo.userinfo = buildUserInfo();
			appInfo.extend_info = PlayerUtils.buildKeyValueJson("platform_code",
					PlayerUtils.toPlatformCode(hybridProfile.getPlayerPlatform()));
			QosLogUtils.d(logTag, "getPlayerAppInfo, extend_info = " + appInfo.extend_info);
			return appInfo;
		}
		
		/**
		 * Builds a Dolby-type track for a Dolby bitstream and a default-type track otherwise. The
		 * other constructor arguments are the same in both cases.
		 */
		private QYPlayerAudioTrackLanguage chooseAudioTrack2(BitStream bitStream)
		{
			QYPlayerAudioTrackLanguage audioTrack;
			if (bitStream.isDolby()) {
				audioTrack = new QYPlayerAudioTrackLanguage(0, AudioTrackLanguageType.ATLT_DOLBY.getValue(),
						1, null);
			} else {
				audioTrack = new QYPlayerAudioTrackLanguage(0, AudioTrackLanguageType.ATLT_DEFAULT.getValue(),
						1, null);
			}
			PlayerLog.debug(logTag, "chooseAudioTrack(" + bitStream + ") return " + audioTrack);
			return audioTrack;
		}
		
		/**
		 * Live videos get type 5 and pass their channel id as tvid, while other videos get type 1
		 * with their tvid. vid is filled with the tvid only when getLiveType() returns 1, and is
		 * empty otherwise.
		 */
		final QYPlayerMovieParams buildMovieParams(IBasicVideo video, int startPos, int cupidVvid) {
			QYPlayerMovieParams params = new QYPlayerMovieParams();
			if (LogUtils.mIsDebug) {
				LogUtils.d(logTag, ">> getMovieParams() isLive=" + video.isLive() + ", isPushVideo=" + hybridProfile.isPushVideo() + 
						", native platform type="+String.valueOf(hybridProfile.getPlayerPlatform()));
			}
			if (video.isLive()) {
				params.type = 5;
			} else {
				params.type = 1;
			}
			params.tvid = video.isLive() ? video.getLiveChannelId() : video.getTvId();
			params.vid = (video.getLiveType() == 1) ? video.getTvId() : "";
			params.cupid_vvid = cupidVvid;
			params.start_time = startPos;
			params.is_charge = video.isVip();
			params.vrs_param = PlayerUtils.buildVrsParam(hybridProfile);
			QosLogUtils.d(logTag, "<< getMovieParams() final params=" + PlayerUtils.toJson(params));
			return params;
		}
		
        /**
         * Static and volatile because the executor thread writes them and any instance may log
         * them.
         */
        static volatile long runStartElapsed;
    	static volatile long runEndElapsed;
    	
    	/**
    	 * Sleeps for 1 ms before taking the start time. An interrupt during the sleep is printed
    	 * and ignored.
    	 */
    	final void runnableBegin2(){
    		PlayerLog.debug(logTag, ">> runnableBegin() " + pendingTaskQueue.toString());
    		try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    		runStartElapsed = SystemClock.elapsedRealtime();
    	}
    	
    	final void runnableEnd2(){
    		runEndElapsed = SystemClock.elapsedRealtime();
    		timeStatistic.clear();
    		// The poll removes the oldest label, which is the running task's label as long as
    		// tasks are labelled and run in the same order.
    		PlayerLog.debug(logTag, "<< runnableEnd() " + pendingTaskQueue.poll() + " consume " + (runEndElapsed - runStartElapsed));
    	}
    	
    	/**
    	 * Synchronized, so one instance's label and its submission stay paired. The label combines
    	 * the task's toString with this player's logTag.
    	 */
    	private synchronized void executeAsync2(Runnable r)
    	{
    		pendingTaskQueue.offer(r.toString()+"@"+logTag);
    		PlayerLog.debug(logTag, "executeAsync(" + r + ") queue={" + pendingTaskQueue.toString() + "}");
    		executor.execute(r);
    	}
    	
		/**
		 * Threads waiting on stopRunnable are woken before the listener hears of the stop.
		 */
		final void notifyStop2() {
			PlayerLog.debug(logTag, "notifyStop()");
			synchronized (stopRunnable) {
				stopRunnable.notifyAll();
			}
			eventNotifier.notifyStopped(this);
		}
		
		/**
		 * For example, "1" yields {"set_p2p_params":{"key":"vipuser_close_upload","value":"1"}}.
		 */
		private String buildP2PParamsJson(String closeUpload) {
			String pk = "\"value\":\"" + closeUpload + "\"";
			String setp2pparams = "{\"set_p2p_params\":{\"key\":\"vipuser_close_upload\"," + pk + "}}";
			return setp2pparams;
		}
		
		/**
		 * Returns "0" when there is no user type. On platforms that push by user type, only Litchi
		 * or Platinum users get "1". Elsewhere the profile's own push flag must equal "1".
		 */
		final String getPushFlag()
		{
			String flag = defaultPushFlag;
			UserType userType = hybridProfile.getUserType();
			if (userType != null) {
				if (PlayerUtils.isUserTypePushPlatform(hybridProfile.getPlayerPlatform())) {
					if (userType.isLitchi() || userType.isPlatinum()) {
						flag = vipPushFlag;
					}
				} else {
					if (StringArrayUtils.isEqual(vipPushFlag, hybridProfile.getPushVFlag())) {
						flag = vipPushFlag;
					}
				}
			}
			return flag;
		}
		
		/**
		 * The flag goes through the static SetIQiyiPlayerState call, not through this instance's
		 * player.
		 */
		private void setUserSelectedBSState2(boolean hasUserSelectedBitStream)
		{
			String value = hasUserSelectedBitStream ? "1" : "0";
			String pumaState = PlayerUtils.buildKeyValueJson("set_user_select_bitstream_flag", value);
			PumaPlayer.SetIQiyiPlayerState(pumaState);
			if (LogUtils.mIsDebug) {
				LogUtils.d(logTag, "setUserSelectedBSState(hasUserSelectedBitStream=" + hasUserSelectedBitStream + ", pumaState=" + pumaState + ")");
			}
		}
		
		/**
		 * Loads HCDN P2P only when it is wanted and not loaded, and unloads only when it is
		 * loaded. Unloading goes through uninitP2PModule, which also clears the live flag.
		 */
		private void checkHcdnModule(boolean isOpenHcdn) {
			QosLogUtils.d(logTag, "checkHcdnModule: isOpenHcdn="+isOpenHcdn+", sHasInitHcdnP2PModule="+hcdnP2PInitialized);
			if (isOpenHcdn) {
				if (!hcdnP2PInitialized) {
					initP2PModule2(0, hybridProfile);
				}
			} else {
				if (hcdnP2PInitialized) {
					uninitP2PModule();
				}
			}
		}
		
		/**
		 * Mirrors checkHcdnModule for type 3. Leaving live mode unloads the whole module, HCDN
		 * included.
		 */
		final void checkLiveModule(boolean isLive){
			if (LogUtils.mIsDebug) {
				LogUtils.d(logTag, "checkLiveModule: isLive=" + isLive + ", sHasInitLiveP2PModule=" + liveP2PInitialized);
			}
			if (isLive) {
				if (!liveP2PInitialized) {
					initP2PModule2(3, hybridProfile);
				}
			} else {
				if (liveP2PInitialized) {
					uninitP2PModule();
				}
			}
		}

		/**
		 * Dropping preVideoInfo makes the next updateBitStreams call build a fresh one.
		 */
		final void resetPlaybackState() {
			preVideoInfo = null;
			defaultMerger.setAudioTrack(null);
			dolbyMerger.setAudioTrack(null);
		}
		
		private String describeVideo(IBasicVideo video) {
			return (video != null) ? video.toStringBrief() : "NULL";
		}

		//////////////////
				//API component for NativePlayer
		//////////////////
		public void setVideo2(IBasicVideo video) {
			PlayerLog.debug(logTag, "setVideo(" + describeVideo(video) + ")");
			this.video = video;
		}
		
		/**
		 * Stored for the next buildSettings call, and pushed to the player at once only when it
		 * exists and is initialized.
		 */
		public void setSkipHeadAndTail2(boolean skipHeadAndTail) {
			PlayerLog.debug(logTag, "setSkipHeadAndTail(" + skipHeadAndTail + ")");
			this.skipHeadAndTail = skipHeadAndTail;
			synchronized(syncLock) {
				if(playerReady){	
					if (pumaPlayer != null) {
						pumaPlayer.SkipTitleAndTail(skipHeadAndTail, skipHeadAndTail);
					}
				}
			}
		}
		
		/**
		 * position and size each need at least two entries. The rectangle is applied now only if a
		 * window is attached. Otherwise setWindow2 applies the stored values later.
		 */
		public void setDisplayRect2(int[] position,int[] size){
			displayX = position[0];
			displayY = position[1];
			displayWidth = size[0];
			displayHeight = size[1];
			
			PlayerLog.debug(logTag, "setDisplayRect("+displayX+", "+displayY+", "+displayWidth+", "+displayHeight+")");
			checkPlayerNotNull();
			waitForInit();
			if (pumaPlayer.GetWindow() != null) {
				pumaPlayer.SetVideoRect(displayX,displayY,displayWidth,displayHeight);
			}
			PlayerLog.debug(logTag, "setDisplayRect(), GetWindow=" + pumaPlayer.GetWindow());
		}
		
		/**
		 * Blocks until init finishes, because setWindow2 talks to the native player.
		 */
		public void setDisplay2(SurfaceHolder sh) {
			PlayerLog.debug(logTag, "setDisplay(" + sh + ")");
			checkPlayerNotNull();
			waitForInit();
			surfaceHolder = sh;
			setWindow2(surfaceHolder);
		}
		
		 public void clearDisplay() {
			 setWindow2((SurfaceHolder)null);
		}
		 
		/**
		 * SurfaceAdjustTask runs directly when already on the UI thread and is posted to the main
		 * looper otherwise.
		 */
		final void adjustSurfaceSize2() {
			 PlayerLog.debug(logTag, "adjustSurfaceSize(" + surfaceWidth + ", " + surfaceHeight + "), mSurfaceHolder=" + surfaceHolder);
			final Runnable r = new SurfaceAdjustTask(this);
			if (ThreadUtils.isUIThread()) {
				r.run();
			} else {
				mainHandler.post(r);
			}
		}

		 final boolean isSurfaceSupported() {
			return true;
		}

		/**
		 * Does nothing when the holder is already the player's window. An IllegalArgumentException
		 * means the surface was already released and is only logged.
		 */
		private void setWindow2(SurfaceHolder surfaceHolder) {
		PlayerLog.debug(
				logTag,
				new StringBuilder("setWindow(").append(surfaceHolder)
						.append(") mPlayer=").append(pumaPlayer)
						.append(", window=")
						.append(pumaPlayer == null ? null : pumaPlayer
								.GetWindow()).toString());
		if (pumaPlayer != null && pumaPlayer.GetWindow() != surfaceHolder) {
			try {
				pumaPlayer.SetWindow(surfaceHolder);
			} catch (IllegalArgumentException e) {
				PlayerLog
						.debug(logTag,
								"setWindow: surface has already been released");
			}
			// After a new surface is attached, the ratio and rectangle are applied again.
			// setVideoRatio2 may still defer the ratio if the state is below 2.
			if (surfaceHolder != null) {
				setVideoRatio2(videoRatio);
				pumaPlayer.SetVideoRect(displayX, displayY, displayWidth,
						displayHeight);
			}
		}
	}
		
		
		public void setCurrentVvid2(int vvid) {
			PlayerLog.debug("Player/Player/NativePlayer", "setCurrentVvid(vvid:" + vvid + ")");
			this.currentVvid = vvid;
		}
		
		/**
		 * Records the performance steps, then queues init only when the player is not ready.
		 * Because the executor is single-threaded, init runs before the prepare queued just after
		 * it.
		 */
		public void prepareAsync2(int startPosition)
		{
			QosLogUtils.d(logTag, "prepareAsync(" + startPosition + ") currentState="+currentState);
        	prepareStartTime = GlobalPerformanceTracker.instance().recordRoutineStart("NativePlayer.PrepareToStart");
        	
        	if (LogUtils.mIsDebug) {
				LogUtils.d(logTag, "[PERF-LOADING]tm_player-adapter.init");
			}
        	
        	String performanceTag = PlayerAppUtils.getPerformanceTag(playerLibProfile);
        	GlobalPerformanceTracker.instance().recordPerformanceStepEnd(performanceTag, "tm_player-adapter.init");
        	GlobalPerformanceTracker.instance().recordPerformanceStepStart(performanceTag, "tm_player-adapter.prepare");
        	
			synchronized (syncLock) {
				if (!playerReady) {
					executeAsync2(initRunnable);
				}
			}
			// Written before the prepare task is queued, so notifyPrepared2 sees the start
			// position.
			pendingSeekPosition = startPosition;
			executeAsync2(prepareRunnable);
		}
		
		/**
		 * Requires a player as well as state 3, 4, 5 or 7.
		 */
		private boolean isInPlaybackState2()
		{
			// prepared, playing ad, playing or error
			boolean ret = (pumaPlayer != null && (currentState == 3 || currentState == 4 || 
					currentState == 5 || currentState == 7));
			PlayerLog.debug(logTag, "isInPlaybackState() return " + ret + ", mCurrentState=" + currentState);
			return ret;
		}
		
		/**
		 * Throws without a player and is ignored while a stop runs. From state 3 or 7 the native
		 * Start is called. Otherwise it resumes only when paused in a playback state, and does
		 * nothing in any other case.
		 */
		public void start2()
		{
			QosLogUtils.d(logTag, ">> call start() begin, mCurrentState=" + currentState + ", mStopRunnableRunning=" + stopRunning);
			checkPlayerNotNull();
			if (stopRunning) return;
			if (currentState == 3 || currentState == 7) {
				PlayerLog.debug(logTag, "start()");
				String performanceTag = PlayerAppUtils.getPerformanceTag(playerLibProfile);
            	if (LogUtils.mIsDebug) {
					LogUtils.d(logTag, "[PERF-LOADING]tm_player-adapter.prepare");
				}
            	GlobalPerformanceTracker.instance().recordPerformanceStepEnd(performanceTag, "tm_player-adapter.prepare");
            	GlobalPerformanceTracker.instance().recordPerformanceStepStart(performanceTag, "tm_player-adapter.start");
            	GlobalPerformanceTracker.instance().recordRoutineStart("NativePlayer.start");
				pumaPlayer.Start();
			} else if (transportState == 2 && isInPlaybackState2()) {
				resume2();
			}
		}
		
		/**
		 * The started event fires only when the movie itself is playing, so resuming during an ad
		 * sends no event.
		 */
		private void resume2()
		{
			PlayerLog.debug(logTag, "resume()");
			pumaPlayer.Resume();
			transportState = 1;
			if (isMoviePlaying2()) {
				eventNotifier.notifyStarted(this, false, null);
			}
		}
		
		/**
		 * Pauses a playing movie or an ad. The second isMoviePlaying2 check still sees
		 * transportState 1, because transportState changes to 2 only afterwards, so only a movie
		 * pause sends the paused event.
		 */
		public void pause2()
		{
			PlayerLog.debug(logTag, "pause()");
			if (isMoviePlaying2() || isAdPlaying2()) {
				pumaPlayer.Pause();
				if (isMoviePlaying2()) {
					eventNotifier.notifyPaused(this);
				}
				transportState = 2;
			}
		}
		
		/**
		 * Live polling stops and the next video is cleared before the stop is queued.
		 * Integer.MIN_VALUE is passed as the vvid.
		 */
		public void stopAsync2()
		{
			QosLogUtils.d(logTag, "stopAsync()");
			stopCheckLivePosition2();
			setNextVideo2(null, 0, Integer.MIN_VALUE);
			executeAsync2(stopRunnable);
		}
		
		 private Runnable livePositionRunnable = new LivePositionCheckTask(this);
		
		/**
		 * Main-looper callbacks are removed before the looper check, so they are gone even when
		 * the call then throws. The caller's looper is passed to ReleaseTask.
		 */
		public void releaseAsync2()
		{
			QosLogUtils.d(logTag, "releaseAsync()");
			stopCheckLivePosition2();
			setNextVideo2(null, 0, Integer.MIN_VALUE);
			mainHandler.removeCallbacksAndMessages(null);

			QosLogUtils.d(logTag, "release NativePlayer: acquireLock.");
			
			if (Looper.myLooper() == null){
				throw new RuntimeException("Cannot be run in thread without looper.");
			}
			PlayerManager.getInstance().onPlayerRelease();
			executeAsync2(new ReleaseTask(this,Looper.myLooper()));
		}
		
		/**
		 * Blocks until init finishes, then hands the position in milliseconds to the native
		 * player.
		 */
		public void seekTo2(int msec)
		{
			QosLogUtils.d(logTag, "seekTo(" + msec + ")");
			checkPlayerNotNull();
			waitForInit();
			pumaPlayer.SeekTo(msec);
		}
		
		/**
		 * Unlike the getters, this throws instead of waiting when the player is not initialized.
		 * The player reports Dolby streams by setting weight, so comparisons convert between
		 * weights and BitStream values. A switch to the stream already playing returns without an
		 * event.
		 */
		public void switchBitStream2(int bitStream,boolean hasSwitchedByUser)
		{
			QosLogUtils.d(logTag, ">> switchBitStream(" + bitStream + ",fromuser="+hasSwitchedByUser+")");
			checkPlayerNotNull();
			checkInitialized();
			int currentStream = pumaPlayer.GetCurrentBitStream();
			bitStreamAutoSwitched = false;
			PlayerLog.debug(logTag, "switchBitStream: current stream=" + currentStream);
			QYPlayerAudioTrackLanguage track = getCurrentAudioTrack2();
			int fromStream;

			// Dolby target: with a Dolby track already active only the bitstream changes. If the
			// weight already matches, only the audio track changes and bitStreamAutoSwitched is
			// set. Otherwise both the audio track and the bitstream change.
			if (BitStream.isDolby(bitStream)) {
				if (track != null && track.type == AudioTrackLanguageType.ATLT_DOLBY.getValue()) {
					fromStream = toAudioAdjustedBitStream(currentStream, AudioTrackLanguageType.ATLT_DOLBY.getValue());
					if (currentStream == BitStream.getSettingWeight(bitStream)) {
						QosLogUtils.d(logTag, "<< switchBitStream, not switch: fromDef=" + fromStream + ",toDef=" + bitStream);
						return;
					}
					pumaPlayer.SwitchBitStream(BitStream.getSettingWeight(bitStream));
				} else if (currentStream == BitStream.getSettingWeight(bitStream)) {
					//the current bitstream has not been changed,but the audio will be changed
					pumaPlayer.SwitchAudioStream(dolbyMerger.getAudioTrack());
					bitStreamAutoSwitched = true;
					fromStream = currentStream;
				} else {
					pumaPlayer.SwitchAudioStream(dolbyMerger.getAudioTrack());
					pumaPlayer.SwitchBitStream(BitStream.getSettingWeight(bitStream));
					fromStream = currentStream;
				}
			} else if (track != null && track.type != AudioTrackLanguageType.ATLT_DOLBY.getValue()) {
				//compare directly
				if (currentStream == bitStream) {
					QosLogUtils.d(logTag, "<< switchBitStream, not switch: fromDef=" + currentStream + ",toDef=" + bitStream);
					return;
				}
				pumaPlayer.SwitchBitStream(bitStream);
				fromStream = currentStream;
			} else {
				fromStream = toAudioAdjustedBitStream(currentStream, AudioTrackLanguageType.ATLT_DOLBY.getValue());
				if (currentStream == bitStream) {
					pumaPlayer.SwitchAudioStream(defaultMerger.getAudioTrack());
					bitStreamAutoSwitched = true;
				} else {
					pumaPlayer.SwitchAudioStream(defaultMerger.getAudioTrack());
					pumaPlayer.SwitchBitStream(bitStream);
				}
			}
			// fromStream is expressed in BitStream values, so the listener sees the same value
			// space in both arguments.
			notifyBitStreamChanging2(fromStream, bitStream);
			if (hasSwitchedByUser) {
				setUserSelectedBSState2(true);
			}
			QosLogUtils.d(logTag, "<< switchBitStream(" + bitStream + ", " + hasSwitchedByUser + ")");
		}
		
		private void notifyBitStreamChanging2(int fromBitStream, int toBitStream) {
			PlayerLog.debug(logTag, "notifyBitStreamChanging(" + fromBitStream + ", " + toBitStream + ")");
			eventNotifier.notifyBitStreamChanging(this, fromBitStream, toBitStream);
		}
		
		/**
		 * For Dolby it maps a setting weight back to a BitStream value. An unmapped weight comes
		 * back unchanged, and other audio types pass straight through.
		 */
		final int toAudioAdjustedBitStream(int bitStream, int audioType) {
			if (audioType == AudioTrackLanguageType.ATLT_DOLBY.getValue()) {
				BitStream playerBitStream = BitStream.reverseDolbyBitStreamFromWeight(bitStream);
				if (playerBitStream != null) {
					bitStream = playerBitStream.getValue();
				}
			}
			return bitStream;
		}
		
		/**
		 * Returns null when there is no player or the player has no current track.
		 */
		final QYPlayerAudioTrackLanguage getCurrentAudioTrack2()
		{
			QYPlayerAudioTrackLanguage track = null;
			if (pumaPlayer != null) {
				track = pumaPlayer.GetCurrentAudioTrack();
			}
			PlayerLog.debug(logTag, new StringBuilder("getCurrentAudioTrack() return ").append(track != null ? (track + ", type:" + track.type + ", lang:" + track.lang) : "NULL").toString());
			return track;
		}
		
		
		/**
		 * Blocks until init finishes. For live video the first positive GetTime becomes the base.
		 * For example, 120000 as the first time and 125000 later give 5000. Values of 0 or below
		 * are returned as they are.
		 */
		public int getCurrentPosition2()
		{
			waitForInit();
			
			long position = pumaPlayer.GetTime();
			int msec;
			if (video != null && video.isLive()) {
				//live positions are relative to the first position seen
				if (position > 0) {
					liveStartPosition = (liveStartPosition < 0) ? position : liveStartPosition;
					msec = (int)(position - liveStartPosition);
				} else {
					msec = (int)position;
				}
			} else {
				msec = (int)position;
			}
			if (LogUtils.mIsDebug) {
				LogUtils.d(logTag, "getCurrentPosition() return " + msec + ", GetTime()=" + position);
			}
			return msec;
		}
		
		/**
		 * Blocks until init finishes, then narrows the native duration to int.
		 */
		public int getDuration2()
		{
			waitForInit();
			long time = pumaPlayer.GetDuration();
			if(LogUtils.mIsDebug) LogUtils.d(logTag, "getDuration() return " + time);
			return (int)time;
		}
		
	/**
	 * Blocks until init finishes, then returns -1.
	 */
	public int getBufferPosition() {
		waitForInit();
		return -1;
	}  
		/**
		 * Computes (position + buffered length) / duration × 100 and clamps it to 0..100. For
		 * example, 30000 + 15000 over 90000 gives 50. Outside a playback state the result is 0.
		 */
		public int getCachePercent2()
		{
			int percent = 0;

			waitForInit();
			if (isInPlaybackState2()) {
				// With a zero duration the float division gives Infinity, which clamps to 100, or
				// NaN, which casts to 0.
				percent = (int)((float)(getCurrentPosition2() + pumaPlayer.GetBufferLength()) / (float)getDuration2() * 100);
				if (percent < 0) {
					percent = 0;
				}
				else if (percent > 100) {
					percent = 100;
				}
			}
			if(LogUtils.mIsDebug) LogUtils.d(logTag, "getCachePercent() return " + percent);
			return percent;
		}
		
		public boolean isMoviePlaying2()
		{
			// True only in state 5 with transportState 1, so a paused movie or an ad returns
			// false.
			boolean ret = (currentState == 5 && transportState == 1);
			if(LogUtils.mIsDebug) LogUtils.d(logTag, "isMoviePlaying() return " + ret);
			return ret;
		}

	public boolean isAdPlaying2() {
		boolean ret = (currentState == 4);
		if (LogUtils.mIsDebug)
			LogUtils.d(logTag, "isAdPlaying() return " + ret);
		return ret;
	}
		
		/**
		 * Returns 0 unless an ad is playing on an existing player.
		 */
		public int getAdCountDown2() {
			int countDown = 0;
			if (pumaPlayer != null && isAdPlaying2()) {
				countDown = pumaPlayer.GetADCountDown();
			}
			if(LogUtils.mIsDebug) LogUtils.d(logTag, "getAdCountDown() return " + countDown);
			return countDown;
		}
		
		/**
		 * Repeating the same next video, or passing null when none is set, does nothing. Passing
		 * null only clears nextVideo.
		 */
		public void setNextVideo2(IBasicVideo video, int startPos, int cupidVvid) {
			PlayerLog.debug(logTag, "setNextVideo(" + describeVideo(video) + ", " + startPos +
					"), mNextVideo = " + describeVideo(nextVideo));
			if ((video == null && nextVideo == null) || (video != null && video.equals(nextVideo))) {
				return;
			}
			nextVideo = video;
			if (nextVideo != null) {
				// In states 0, 6 or 7 the video becomes current and is prepared from startPos at
				// once, and cupidVvid goes unused. In other states it is handed to the native
				// player as the next movie.
				if (currentState == 0 || currentState == 7 || currentState == 6) {
					this.video = video;
					nextVideo = null;
					prepareAsync2(startPos);
				}
				else {
					pumaPlayer.SetNextMovie(buildMovieParams(nextVideo, startPos, cupidVvid));
				}
			}
		}
		
		/**
		 * Throws instead of blocking, for calls that must not wait for init.
		 */
		private void checkInitialized()
		{
			synchronized (syncLock) {
				if (!playerReady) {
					throw new IllegalStateException("mPlayer has not been initialized.");
				}
			}
		}

	/**
	 * When playerReady is false, waits once on syncLock for a notify. An interrupt is logged and
	 * the method returns.
	 */
	final void waitForInit() {
		synchronized (syncLock) {
			if (!playerReady) {
				try {
					PlayerLog.debug(logTag, "syncGet() wait init begin!");
					syncLock.wait();
					PlayerLog.debug(logTag, "syncGet() wait init end!");
				} catch (InterruptedException e) {
					PlayerLog.warn(logTag, "syncGet() exception", e);
				}
			}
		}
	}

	private void checkPlayerNotNull() {
		if (pumaPlayer == null) {
			throw new IllegalStateException("mPlayer is null.");
		}
	}
	
	/**
	 * The flag is static, so the change affects every instance. Enabling wakes the blocking-check
	 * thread, and disabling also drops this player's stored error.
	 */
	public void setCheckBlocking2(boolean newCheckBlocking) {
		PlayerLog.debug(logTag, "setCheckBlocking(" + newCheckBlocking + ") mLastError="+lastError);
		checkBlocking = newCheckBlocking;
		if (checkBlocking) {
			synchronized(blockingCheckThread)
			{
				blockingCheckThread.notify();
			}
		} else {
			lastError = null;
		}
	}

		VideoRatio videoRatio;
		
		/**
		 * A null ratio is ignored. Below state 2 the ratio is only stored and videoRatioPending is
		 * set.
		 */
		public void setVideoRatio2(VideoRatio videoRatio) {
			PlayerLog.debug(logTag, "setVideoRatio(" + videoRatio + ")");
			if(videoRatio != null) {
				this.videoRatio = videoRatio;
				if (currentState < 2) {
					PlayerLog.debug(logTag, "setVideoRatio: pending for invalid state, state="+currentState);
					videoRatioPending = true;
				} else {
					// ORIGINAL maps to scale 0, FIXED_4_3 to 1, FIXED_16_9 to 2 and STRETCH_TO_FIT
					// to 3.
					switch(videoRatio){
					case ORIGINAL:
						pumaPlayer.SetVideoScale(0);
						break;
					case STRETCH_TO_FIT:
						pumaPlayer.SetVideoScale(3);
						break;
					case FIXED_16_9:
						pumaPlayer.SetVideoScale(2);
						break;
					case FIXED_4_3:
						pumaPlayer.SetVideoScale(1);
						break;
					default:
						break;
					}
				}
			}
		}

	/**
	 * Retry count and stop flag for the live-position polling, reset by startCheckLivePosition2.
	 */
	private int mLivePositionRetry = 0;
	private boolean mLivePositionRunnableStop;
	
	/**
	 * Starts polling only for live video, with a fresh retry count.
	 */
	final void startCheckLivePosition2() {
		PlayerLog.debug(logTag, "startCheckLivePosition()");
		  if (video != null && video.isLive()) {
			  mLivePositionRunnableStop = false;
			  mLivePositionRetry = 0;
			  checkLivePosition();
		  }
	  }

	/**
	 * The stop flag blocks a poll that is already running, and removing the callback drops any
	 * poll still waiting.
	 */
	final void stopCheckLivePosition2() {
		PlayerLog.debug(logTag, "stopCheckLivePosition()");
		mLivePositionRunnableStop = true;
		mainHandler.removeCallbacks(livePositionRunnable);
	  }

	/**
	 * Polls only while the live base position is unknown and polling has not been stopped. A
	 * positive time becomes the base. Otherwise it retries every 500 ms up to 20 times, about 10
	 * s, and then gives up.
	 */
	final void checkLivePosition() {
		  if (video != null && video.isLive() && liveStartPosition < 0 && !mLivePositionRunnableStop) {
			  long time = pumaPlayer.GetTime();
			  if(time > 0){
				  liveStartPosition = time;
			  }	else if(mLivePositionRetry < 20){
				  // retry until the first live position is known
				  ++mLivePositionRetry;
				  mainHandler.postDelayed(livePositionRunnable, 500L);
			  }
			  PlayerLog.debug(logTag, "onCheckLivePosition: mFirstPositionForLive="+liveStartPosition);
		  }
	  }
}
