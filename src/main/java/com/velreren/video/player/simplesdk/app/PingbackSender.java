/*
 * Collects playback statistics from player callbacks and reports them as pingbacks through the
 * PingbackClient singleton. One shared instance comes from getInstance and must be initialized
 * with a context and ids before playback. initialize stamps mInitTime; onPreparing then reports
 * the startup span and marks mInitEndTime, which the ad callbacks measure from. The first
 * onStarted sends the start pingback and schedules MSG_CHECK timing checks. Watched time is
 * position advance minus net seeking, reported at growing intervals and flushed on pause,
 * completion and stopping.
 */
package com.velreren.video.player.simplesdk.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.velreren.sdk.player.ErrorType;
import com.velreren.sdk.player.IBasicVideo;
import com.velreren.sdk.player.IHybridPlayer;
import com.velreren.sdk.player.OnUserSeekListener;
import com.velreren.sdk.player.error.IPlayerError;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.player.lib.error.NativePlayerBlockError;
import com.velreren.video.player.lib.error.SecondaryCodeError;
import com.velreren.video.player.simplesdk.event.PlayerEvent;
import com.velreren.video.player.simplesdk.pingback.PingbackClient;
import com.velreren.video.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 
 *  Pingback管理类
 *
 */
public class PingbackSender implements 
IHybridPlayer.OnBitStreamChangedListener, 
IHybridPlayer.OnBufferChangedListener, 
IHybridPlayer.OnPlayNextListener,
IHybridPlayer.OnPreprocessListener,
IHybridPlayer.OnSeekChangedListener,
IHybridPlayer.OnStateChangedListener,
OnUserSeekListener {

	 private static final String TAG = "PlayerSdk/Pingback/PingbackSender";

	 /**
	  * Delays in milliseconds between periodic timing pingbacks: the first comes after 15 s, the
	  * second 60 s later, then one every 120 s. The last entry also caps the time reported on
	  * pause, completion and stopping.
	  */
	 private static final int[] TIMING_STEPS = {15000, 60000, 120000};

	
	 /**
	  * Created lazily by getInstance and then shared by every caller.
	  */
	 private static PingbackSender sInstance;
	 /**
	  * Play-mode text read from player property 101 by getPlayType; it is refreshed on preparing,
	  * on first start and on a bitstream change.
	  */
	 private String mPlayType;
	 /**
	  * Current bitstream value as a string. onPreparing sets it from the video's current
	  * bitstream, and OnBitStreamChanged sets it from the new definition.
	  */
	 private String mDefinition;
	 /**
	  * Snapshots taken in OnBitStreamChanging and sent with the changed pingback: mPrevDefinition
	  * gets the play type and mPrevBitStreamValue the bitstream value that were in effect before
	  * the switch.
	  */
	 private String mPrevDefinition;
	 private String mPrevBitStreamValue;
	
	 /**
	  * Player seen in the last onPreparing. Most handlers return early while it is null, and the
	  * quit path of onStopping clears it.
	  */
	 private IHybridPlayer mPlayer;
	
	 /**
	  * Starts as NEW, so the first onPreparing for a video is reported. It is set to NONE after
	  * each reported preparing, and in onStopping it decides whether a stop counts as a quit.
	  */
	 private PlaybackEvent mPlaybackEvent = PlaybackEvent.PLAYBACK_EVENT_NEW;
	
	private static IHybridPlayer.OnPreprocessListener sPreprocessListener = 
	        new CornerContainerQrListener();
	
	
	 /**
	  * Video taken from the player in onPreparing; its album goes with each pingback.
	  */
	 private IBasicVideo mCurrentVideo;
	
	
	 /**
	  * Second id passed to initialize; here it only appears in debug logs.
	  */
	 private String mSecondId;
	
	 /**
	  * Milliseconds from SystemClock.elapsedRealtime: mInitTime marks initialize or onPlayNext,
	  * mInitEndTime the last reported onPreparing, and the ad pair brackets the pre-roll ad.
	  */
	 private long mInitTime;
	 private long mInitEndTime;
	 private long mAdStartTime;
	 private long mAdEndTime;
	
	 /**
	  * Holds the time of onBufferStart until onBufferEnd overwrites it with the buffering
	  * duration.
	  */
	 private long mBufferStartTime;
	
	 /**
	  * Player seek start and end positions in ms; mSeekProgress is the user's progress captured at
	  * onSeekBegin(View, int).
	  */
	 private int mSeekStartPos;
	 private int mSeekEndPos;
	 private int mSeekProgress;
	 /**
	  * Time of the last player seek end, used to filter out buffering that follows a seek.
	  */
	 private long mSeekEndTime;
	
	 /**
	  * Number of periodic timing pingbacks sent since the last reset; it indexes TIMING_STEPS.
	  */
	 private int mSendCount;
	 /**
	  * Position in ms up to which watched time has already been reported.
	  */
	 private int mLastPlaybackTime;
	 /**
	  * Net seek distance in ms since the last report, with forward seeks positive and backward
	  * seeks negative. It is subtracted so that jumps are not counted as watched time.
	  */
	 private int mSeekTime;
	
	 /**
	  * True from the first onStarted until completion, stopping or an error. It blocks repeated
	  * start pingbacks and repeated stopping reports.
	  */
	 private boolean mPlaybackStarted;
	
	 /**
	  * Besides muting ad and preparing reports, this flag makes onStopping send nothing when the
	  * stop is not a quit.
	  */
	 private boolean mSwitchingDefinition;
	
	 /**
	  * Reset to false in initialize; while true, onStopping treats any stop as a quit.
	  */
	 private boolean mFinishing;
	
	 /**
	  * Held weakly so that this long-lived singleton does not keep the context alive.
	  */
	 private WeakReference<Context> mContextRef;
	
	 /**
	  * Private, so instances come only from getInstance.
	  */
	 private PingbackSender() {
	    	if (LogUtils.mIsDebug) {
		        LogUtils.d(TAG, "<init>");
		    }
	
	    }
	
	 /**
	     * Returns the singleton instance.
	     */
	    public static synchronized PingbackSender getInstance() {
	    	 // The method is synchronized, so concurrent first calls still end up sharing one
	    	 // instance.
	    	 if (null == sInstance)
	         {
	             sInstance = new PingbackSender();
	         }

	         return sInstance;   
	    }
	    
	  /**
	     * 初始化
	     * 
	     */
	    public void initialize(Context context, String s1, String s2, final String seId, Object object) {
	    	
	    	// Must run before a new playback: it clears the finishing and switching flags and
	    	// stamps mInitTime, which onPreparing subtracts to get the startup span. s1, s2 and
	    	// seId are passed on to PingbackClient.
	    	if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, new StringBuilder(50).append("initialize: ")
                        .append("s1=").append(s1)
                        .append(", s2=").append(s2)
                        .append(", seId=").append(seId)
                        .append(", context=").append(context)
                        .toString());
            }
	        mContextRef = new WeakReference<Context>(context);

	        mSecondId = s2;

	        mFinishing = false;
	        mSwitchingDefinition = false;

	        mInitTime = SystemClock.elapsedRealtime();
	
	        PingbackClient.getInstance().initialize(context, s1, s2, seId);
	    }
	    
	        
		@Override
		public void onAdStart(IHybridPlayer player, boolean isFirst) {
			 // Ads shown again during a definition switch are not reported, and neither is an ad
			 // when no video has been prepared.
			 if (mSwitchingDefinition) {
			        if (LogUtils.mIsDebug) {
			            LogUtils.d(TAG, ">> onAdStart: definition switching, ignore");
			        }
			        return;
			    }

			    final IBasicVideo video = mCurrentVideo;
			    if (null == video) {
			        if (LogUtils.mIsDebug) {
			            LogUtils.e(TAG, ">> onAdStart: current video is null!");
			        }
			        return;
			    }

			    final long now = SystemClock.elapsedRealtime();

			    if (LogUtils.mIsDebug) {
			        LogUtils.d(TAG, new StringBuilder(50).append(">> onAdStart: ")
			                .append("now=").append(now)
			                .append(", initEndTime=").append(mInitEndTime)
			                .toString());
			    }

			    // Kept so onAdEnd can compute the ad duration.
			    mAdStartTime = now;

			    String isShown = isFirst ? "1" : "0";

			    // The delay is measured from the last reported onPreparing to the ad start. For
			    // example, preparing at 10000 ms and the ad at 12500 ms sends 2500. isFirst is
			    // sent as "1" or "0".
			    PingbackClient.getInstance().sendAdStartPingback(video.getAlbum(), 
			            now - mInitEndTime, isShown);
		}

		@Override
		public void onAdEnd(IHybridPlayer player) {
			if (mSwitchingDefinition) {
		        if (LogUtils.mIsDebug) {
		            LogUtils.d(TAG, ">> onAdEnd: definition switching, ignore");
		        }
		        return;
		    }

		    final IBasicVideo video = mCurrentVideo;
		    if (null == video) {
		        if (LogUtils.mIsDebug) {
		            LogUtils.e(TAG, ">> onAdEnd: current video is null!");
		        }
		        return;
		    }
		
		    final long now = SystemClock.elapsedRealtime();

		    if (LogUtils.mIsDebug) {
		        LogUtils.d(TAG, new StringBuilder(50).append(">> onAdEnd: ")
		                .append("now=").append(now)
		                .append(", adStartTime=").append(mAdStartTime)
		                .toString());
		    }

		    // mAdEndTime is also the point from which onStarted measures the playback start delay.
		    mAdEndTime = now;

		    long duration = mAdEndTime - mAdStartTime;
		    // Ads lasting one second or less are reported as 0. For example, 800 ms sends 0 and
		    // 1500 ms sends 1500.
		    if (duration <= 1000) {
		        duration = 0;
		    }

		    PingbackClient.getInstance().sendAdEndPingback(video.getAlbum(), duration);
		}	
		
		private String getPlayType(IHybridPlayer player) {
	        if (LogUtils.mIsDebug) {
	            LogUtils.d(TAG, ">>getPlayType player=" + player);
	        }
	
	        // Returns an empty string when the player is null or property 101 is unset. A non-null
	        // property is cast to String, so a value of any other type throws ClassCastException.
	        String ret = "";
	
	        // The do/while(false) lets break jump to the single return.
	        do {
	            if (player == null) {
	                break;
	            }
	
	            Object obj = player.getPlayerProperty(101);
	            if (obj != null) {
	                ret = (String) obj;
	            }
	
	            if (LogUtils.mIsDebug) {
	                LogUtils.d(TAG, "<<getPlayModeDescription ret=" + ret);
	            }
	        } while (false);
	
	        return ret;
	    }
		@Override
		public void onPreparing(IHybridPlayer player) {
		        // The player and video are stored before any check, so later callbacks use this
		        // video even when the report below is skipped.
		        mPlayer = player;
		        mPlayType = getPlayType(player);

		        final IBasicVideo prevVideo = mCurrentVideo;
		        final IBasicVideo currentVideo = player.getVideo();
		        mCurrentVideo = currentVideo;

if (LogUtils.mIsDebug) {
		            LogUtils.d(TAG, new StringBuilder(50).append(">> onPreparing: ")
		                    .append("current video=").append(mCurrentVideo)
		                    .append(", playback event=").append(mPlaybackEvent)
		                    .toString());
		        }

		        // A null video leaves mCurrentVideo null, which makes the later timing handlers
		        // return early.
		        if (null == mCurrentVideo) {
		            if (LogUtils.mIsDebug) {
		                LogUtils.e(TAG, "onPreparing: current video is null!");
		            }
		            return;
		        }

		        // 重复调用且非重播时，不更新时间统计. 
		        if ((mCurrentVideo != null && mCurrentVideo.equals(prevVideo)) 
		                & (mPlaybackEvent != PlaybackEvent.PLAYBACK_EVENT_REPLAY)) {
		            if (LogUtils.mIsDebug) {
		                LogUtils.w(TAG, "onPreparing: duplicate preparing, ignored");
		            }
		            return;
		        }

		        // 清晰度切换时，prepare多次调用
		        if (mSwitchingDefinition) {
		            if (LogUtils.mIsDebug) {
		                LogUtils.d(TAG, "onPreparing: definition switching, ignore");
		            }
		            return;            
		        }

		        // The startup span runs from mInitTime (initialize or onPlayNext) to now; for
		        // example, 3000 ms after initialize gives timeSpan 3000. mInitEndTime then becomes
		        // the base for the ad-start delay.
		        final long initEndTime = SystemClock.elapsedRealtime();
		        mInitEndTime = initEndTime;

		        long timeSpan = initEndTime - mInitTime;
		        
		        // Here vipPreview is "1" for any VIP video and empty otherwise, without the
		        // preview distinction that getVipPreviewFlag makes.
		        String vipPreview = "";
		        if (currentVideo.isVip()) {
		        	vipPreview = "1";
		        }

		        if (LogUtils.mIsDebug) {
		            LogUtils.d(TAG, new StringBuilder(50).append("onPreparing: ")
		                    .append("current playback event=").append(mPlaybackEvent)
		                    .append(", timeSpan=").append(timeSpan)
		                    .append(", s2=").append(mSecondId)
		                    .toString());
		        }
		        // Cached so that a later definition switch can report this as the previous
		        // bitstream value.
		        mDefinition = String.valueOf(mCurrentVideo.getCurrentBitStream().getValue());
		        PingbackClient.getInstance().sendPreparingPingback(currentVideo.getAlbum(), mDefinition,
		                timeSpan, vipPreview, mPlayType);
		       
		// NONE makes a further onPreparing for the same video count as a duplicate until a REPLAY
		// event is set.
		mPlaybackEvent = PlaybackEvent.PLAYBACK_EVENT_NONE;

			
		}

		@Override
		public void onPrepared(IHybridPlayer player) {
			 if (LogUtils.mIsDebug) {
		            LogUtils.d(TAG, ">> onPrepared(player:" + player + ")");
		        }
			
		}

		@Override
		public void onStarted(final IHybridPlayer player, boolean isFirstStart) {
		    if (LogUtils.mIsDebug) {
		        LogUtils.d(TAG, new StringBuilder(50)
		                .append(">> onStarted: player=").append(player)
		                .append(", isFirstStart=").append(isFirstStart)
		                .toString());
		    }
		    // Requires onPreparing to have stored a player and a video first.
		    if (null == mPlayer) {
		        if (LogUtils.mIsDebug) {
		            LogUtils.e(TAG, ">> onStarted: mPlayer is null");
		        }
		        return;
		    }
		    if (null == mCurrentVideo) {
		        if (LogUtils.mIsDebug) {
		            LogUtils.e(TAG, ">> onStarted: current video is null!");
		        }
		        return;
		    }

		    // Only a first start is reported; later starts change nothing here.
		    if (isFirstStart) {
		        final long startTime = SystemClock.elapsedRealtime();
		        if (LogUtils.mIsDebug) {
		            LogUtils.d(TAG, new StringBuilder(50)
		                    .append(">> onStarted: currentPos=").append(mPlayer.getCurrentPosition())
		                    .append(", now=").append(startTime)
		                    .append(", adEndTime=").append(mAdEndTime)
		                    .append(", has started=").append(mPlaybackStarted)
		                    .toString());
		        }
		        // Blocks a second first-start pingback until completion, stopping or an error
		        // clears the flag.
		        if (!mPlaybackStarted) {
		        	mPlayType = getPlayType(player);
		            mPlaybackStarted = true;

		            // traile is "1" for a VIP preview, "0" for full VIP and empty otherwise, the
		            // same values getVipPreviewFlag returns.
		            String traile = "";
		            if (mCurrentVideo.isVip()) {
		                traile = mCurrentVideo.isPreview() ? "1" : "0";
		            }
		           
		            
		            // The start delay is measured from mAdEndTime. For example, an ad ending at
		            // 20000 ms and a start at 20400 ms sends 400.
		            PingbackClient.getInstance().sendPlaybackStartPingback(mCurrentVideo.getAlbum(), 
		            		startTime - mAdEndTime, 
		                    null, "0", traile,mPlayType);

		            // The reset sets mSendCount to 0, so the first check waits TIMING_STEPS[0] (15
		            // s), and it drops any pending MSG_CHECK.
		            resetPlaybackTiming();

		            mHandler.sendEmptyMessageDelayed(MSG_CHECK, getPlaybackInterval());
		            // Counting begins at the current position, floored at 0, so time before the
		            // start is never reported.
		            mLastPlaybackTime = Math.max(0, mPlayer.getCurrentPosition());
		            
		        }
		    }
		}

	    /**
	     * What code of the periodic timing message posted to and removed from mHandler.
	     */
	    private static final int MSG_CHECK = 1;
	

	    /**
	     * Watched time is the advance since the last report minus net seeking. Example: base 0,
	     * position 17000 and mSeekTime 2000 give 15000. With an interval of 15000, a 15 s pingback
	     * is sent, the base moves to 17000, mSeekTime resets, mSendCount becomes 1 and the next
	     * check waits 60000 ms.
	     */
	    final void checkPlaybackTime() {
	        if (LogUtils.mIsDebug) {
	            LogUtils.d(TAG, new StringBuilder(50)
	                   .append(">> checkPlaybackTime: ")
	                   .append("mLastPlaybackTime=").append(mLastPlaybackTime)
	                   .append(", mSeekTime=").append(mSeekTime)
	                   .toString());
	        }
	        if (null == mPlayer) {
	            if (LogUtils.mIsDebug) {
	                LogUtils.w(TAG, "checkPlaybackTime: mPlayer is null");
	            }
	            return;
	        }
	        if (null == mCurrentVideo) {
	            if (LogUtils.mIsDebug) {
	                LogUtils.w(TAG, "checkPlaybackTime: current video is null");
	            }
	            return;
	        }

	        final int curPos = mPlayer.getCurrentPosition();
	        if (LogUtils.mIsDebug) {
	            LogUtils.d(TAG, "checkPlaybackTime: currentPos=" + curPos);
	        }

	        int playbackTime = curPos - mLastPlaybackTime - mSeekTime;
	        int timeInterval = getPlaybackInterval();
	        
	        // Pending checks are removed first, so this call leaves exactly one freshly posted
	        // MSG_CHECK.
	        mHandler.removeMessages(MSG_CHECK);

	        if (LogUtils.mIsDebug) {
	            LogUtils.d(TAG, new StringBuilder(50).append("checkPlaybackTime: ")
	                    .append("actual playback time=").append(playbackTime)
	                    .append(", interval=").append(timeInterval)
	                    .toString());
	        }
	        if(playbackTime >= timeInterval){
	        	// Caps the report at the interval. Any time beyond it is not carried over, because
	        	// the base then moves to the current position.
	        	playbackTime = Math.min(timeInterval, playbackTime);
	        	PingbackClient.getInstance().sendPlaybackTimingPingback(mCurrentVideo.getAlbum(),
	        			playbackTime / 1000, null, getVipPreviewFlag(mCurrentVideo));
	        	
	        	if (LogUtils.mIsDebug) {
		            LogUtils.d(TAG, "checkPlaybackTime: SEND: "
		                    + playbackTime + "ms");
		        }
	        	mSeekTime = 0;
	        	mLastPlaybackTime = curPos;
	        	++mSendCount;
	        	mHandler.sendEmptyMessageDelayed(MSG_CHECK, getPlaybackInterval());
	        }else{
	        	// Not enough time yet, so only the remainder is waited. For example, an interval
	        	// of 60000 with 45000 watched waits 15000. Zero or negative progress, such as
	        	// after a backward seek, waits the whole interval.
	        	if (playbackTime > 0) {
	                timeInterval -= playbackTime;
	            }
	            mHandler.sendEmptyMessageDelayed(MSG_CHECK, timeInterval);
	            if (LogUtils.mIsDebug) {
		            LogUtils.d(TAG, "checkPlaybackTime: WAIT: "  
		                    + timeInterval + "ms");
		        }
	        }
	        
	      
	    }

		@Override
		public void onPaused(IHybridPlayer player) {
		    // Flushes watched time since the last report, clamped to 0..120000 ms; for example,
		    // position 50000, base 20000 and no seeking report 30 s. The base moves to the pause
		    // position, while mSendCount and the scheduled checks are left as they are.
		    if (null == mPlayer) {
		        if (LogUtils.mIsDebug) {
		            LogUtils.w(TAG, ">> onPaused: mPlayer is null");
		        }
		        return;
		    }
		    if (null == mCurrentVideo) {
		        if (LogUtils.mIsDebug) {
		            LogUtils.e(TAG, ">> onPaused: current video is null!");
		        }
		        return;
		    }
		    
		    final int curPos = mPlayer.getCurrentPosition();
		    if (LogUtils.mIsDebug) {
	            LogUtils.d(TAG, new StringBuilder(50).append(">> onPaused: ")
	                    .append("curPos=").append(curPos)
	                    .append(", mLastPlaybackTime=").append(mLastPlaybackTime)
	                    .append(", mSeekTime=").append(mSeekTime)
	                    .toString());
	        }
		    int playbackTime = curPos - mLastPlaybackTime - mSeekTime;
		    playbackTime = Math.min(TIMING_STEPS[TIMING_STEPS.length - 1], playbackTime);
		    playbackTime = Math.max(0, playbackTime);
		    
		    if (LogUtils.mIsDebug) {
		        LogUtils.d(TAG, "onPaused: playback timing=" + playbackTime + "ms");
		    }
		    PingbackClient.getInstance().sendPlaybackTimingPingback(mCurrentVideo.getAlbum(), playbackTime / 1000, null, 
		    		getVipPreviewFlag(mCurrentVideo));

		    mSeekTime = 0;
		    mLastPlaybackTime = curPos;
		}

		@Override
		public void onCompleted(IHybridPlayer player) {
			if (null == mPlayer) {
		        if (LogUtils.mIsDebug) {
		            LogUtils.w(TAG, ">> onCompleted: mPlayer is null");
		        }
		        return;
		    }
		    if (null == mCurrentVideo) {
		        if (LogUtils.mIsDebug) {
		            LogUtils.e(TAG, ">> onCompleted: current video is null!");
		        }
		        return;
		    }

		    final int curPos = mPlayer.getCurrentPosition();
		    final int duration = mPlayer.getDuration();
		    final int stoppedPosition = mPlayer.getStoppedPosition();
			int endPosition = mCurrentVideo.getEndTime();
			int playbackEndPosition = stoppedPosition;
		    // When the player reports no stopped position (0 or less), the video's end time is
		    // used as the end point.
		    if (stoppedPosition <= 0) {
		        playbackEndPosition = endPosition;
		    }
		    if (LogUtils.mIsDebug) {
		            LogUtils.d(TAG, new StringBuilder(50).append(">> onCompleted: ")
					.append("curPos=").append(curPos)
					.append(", duration=").append(duration)
					.append(", stoppedPosition=").append(stoppedPosition)
					.append(", mLastPlaybackTime=").append(mLastPlaybackTime)
					.append(", mSeekTime=").append(mSeekTime)
					.append(", video end time=").append(endPosition)
					.toString());
		    }
			// Same clamp as in onPaused; for example, end 600000, base 540000 and no seeking give
			// 60 s.
			int playbackTime = playbackEndPosition - mLastPlaybackTime - mSeekTime;
		    playbackTime = Math.min(TIMING_STEPS[TIMING_STEPS.length - 1], playbackTime);
		    playbackTime = Math.max(0, playbackTime);
		    if (LogUtils.mIsDebug) {
		        LogUtils.d(TAG, "onCompleted: playback timing=" + playbackTime + "ms");
		    }

		    // The base moves to the current position, which resetPlaybackTiming below then sets
		    // back to 0.
		    mLastPlaybackTime = curPos;

		    PingbackClient.getInstance().sendPlaybackTimingPingback(mCurrentVideo.getAlbum(), playbackTime / 1000, null,
		    		getVipPreviewFlag(mCurrentVideo));
		    PingbackClient.getInstance().sendPlaybackEndPingback(mCurrentVideo.getAlbum(),
		            getVipPreviewFlag(mCurrentVideo));

		    // Clearing the flag lets the next first start report again, and it makes a following
		    // onStopping return at once.
		    resetPlaybackTiming();
		    mPlaybackStarted = false;
		}

		@Override
		public void onStopping(IHybridPlayer player) {
			  // filter multiple stopping
		    if (!mPlaybackStarted) {
		        if (LogUtils.mIsDebug) {
		            LogUtils.w(TAG, ">> onStopping: playback not started, ignore");
		        }
		        return;
		    }

		    if (null == mPlayer) {
		        if (LogUtils.mIsDebug) {
		            LogUtils.e(TAG, ">> onStopping: mPlayer is null");
		        }
		        return;
		    }
		    if (null == mCurrentVideo) {
		        if (LogUtils.mIsDebug) {
		            LogUtils.e(TAG, ">> onStopping: current video is null!");
		        }
		        return;
		    }
		    if (LogUtils.mIsDebug) {
		        LogUtils.d(TAG, new StringBuilder(50).append(">> onStopping(").append(player).append(")").toString());
		    }

		    // The stop position is capped by the video's end time when one is set. For example,
		    // stopped at 700000 with end time 650000 uses 650000.
		    final int stoppedPosition = mPlayer.getStoppedPosition();
		    int endPosition = mCurrentVideo.getEndTime();
		    int playbackEndPosition = stoppedPosition;
		    if (endPosition > 0) {
		    	playbackEndPosition = Math.min(endPosition, stoppedPosition);
		    }
		    if (LogUtils.mIsDebug) {
					        LogUtils.d(TAG, new StringBuilder(50).append("onStopping: ")
					                .append("stoppedPos=").append(stoppedPosition)
					                .append(", video tailer time=").append(mCurrentVideo.getTailerTime())
					                .append(", video end time=").append(endPosition)
					                .toString());
					    }

		    // A change of episode or video, a new intent, a stop event from onPlayerEvent2, or
		    // mFinishing makes this a quit. Any other stop is reported as an end.
		    final boolean isStopEvent = 
		    		(mPlaybackEvent == PlaybackEvent.PLAYBACK_EVENT_CHANGE_EPISODE
		            || mPlaybackEvent == PlaybackEvent.PLAYBACK_EVENT_CHANGE_VIDEO
		            || mPlaybackEvent == PlaybackEvent.PLAYBACK_EVENT_NEW_INTENT);
		    final boolean isActiveToStop = (mPlaybackEvent == PlaybackEvent.PLAYBACK_EVENT_STOP);

		    if(LogUtils.mIsDebug) {
		        LogUtils.d(TAG, new StringBuilder(50).append("onStopping: current event=").append(mPlaybackEvent)
		                .append(", isFinishing=").append(mFinishing)
		                .toString());
		    }

		    if (mFinishing || isStopEvent || isActiveToStop) {
		        if(LogUtils.mIsDebug) {
		    		LogUtils.d(TAG, new StringBuilder(100).append("onStopping(quit): ")
		                    .append("mLastPlaybackTime=").append(mLastPlaybackTime)
		                    .append(", mSeekTime=").append(mSeekTime)
		                    .toString());
		    	}
		    	// Quit: the remaining watched time is flushed, then the exit pingback is sent with
		    	// the stop position in seconds. mPlayer is cleared, so handlers that need it
		    	// return early until the next onPreparing.
		    	int playbackTime = playbackEndPosition - mLastPlaybackTime - mSeekTime;
		    	playbackTime = Math.min(TIMING_STEPS[TIMING_STEPS.length - 1], playbackTime);
		    	playbackTime = Math.max(0, playbackTime);
		    	if(LogUtils.mIsDebug) {
	        		LogUtils.d(TAG, "onStopping(quit): playback timing=" + playbackTime + "ms");
		    	}
		        PingbackClient.getInstance().sendPlaybackTimingPingback(mCurrentVideo.getAlbum(), playbackTime / 1000, null, getVipPreviewFlag(mCurrentVideo));
		        PingbackClient.getInstance().sendPlaybackExitPingback(mCurrentVideo.getAlbum(), playbackEndPosition / 1000, getVipPreviewFlag(mCurrentVideo));

		        resetPlaybackTiming();
		        mPlaybackStarted = false;
		        mPlayer = null;
		        return;
		    }

		    // Outside a quit, a stop during a definition switch sends nothing and keeps the timing
		    // state, so counting carries on after the switch.
		    if (mSwitchingDefinition) {
		        if (LogUtils.mIsDebug) {
		            LogUtils.d(TAG, "onStopping(continue): definition switching, ignore");
		        }
		        return;
		    }
		    
		    if(LogUtils.mIsDebug) {
	    		LogUtils.d(TAG, new StringBuilder(100).append("onStopping(continue): ")
	                    .append("mLastPlaybackTime=").append(mLastPlaybackTime)
	                    .append(", mSeekTime=").append(mSeekTime)
	                    .toString());
	    	}
	    	int playbackTime = playbackEndPosition - mLastPlaybackTime - mSeekTime;
	    	playbackTime = Math.min(TIMING_STEPS[TIMING_STEPS.length - 1], playbackTime);
	    	playbackTime = Math.max(0, playbackTime);
	    	if(LogUtils.mIsDebug) {
        		LogUtils.d(TAG, "onStopping(continue): playback timing=" + playbackTime + "ms");
	    	}
	    	
	    	// The base is taken from the player's current position, which the reset below then
	    	// sets back to 0.
	    	mLastPlaybackTime = mPlayer.getCurrentPosition();
	        PingbackClient.getInstance().sendPlaybackTimingPingback(mCurrentVideo.getAlbum(), playbackTime / 1000, null, getVipPreviewFlag(mCurrentVideo));
	        PingbackClient.getInstance().sendPlaybackEndPingback(mCurrentVideo.getAlbum(), getVipPreviewFlag(mCurrentVideo));

	        resetPlaybackTiming();
	        mPlaybackStarted = false;
		}

		@Override
		public void onStopped(IHybridPlayer player) {
			if (LogUtils.mIsDebug) {
		        LogUtils.d(TAG, new StringBuilder(50).append(">> onStopped(").append(player).append(")").toString());
		    }
			
		}
		
		public static String getEcFromError(IHybridPlayer player, IPlayerError error, IBasicVideo video) {
		    
			// Auth, data and live errors map to "315008". Otherwise, if the video is the player's
			// current one, player type 1 gives "315004" and any other type "315007". In every
			// other case the result is empty.
			String ec = "";
			if (error != null && (ErrorType.AUTH_ERROR == error.getType() || ErrorType.DATA_ERROR == error.getType()
					|| ErrorType.LIVE_ERROR == error.getType())) {
				ec = "315008";
			}
			else if (player != null && video == player.getVideo()) {
                boolean isFull = player.getPlayerType() == 1;
                if (isFull) {
                    ec = "315004"; // full
                }
                else {
                    ec = "315007"; // window
                }
            }
		    
		    if (LogUtils.mIsDebug) {
		        LogUtils.d(TAG, "<< getEcFromError ec=" +  ec);
		    }
		    return ec;
		}
		
		@Override
		public boolean onError(IHybridPlayer player, IBasicVideo video, IPlayerError error) {
			 if (LogUtils.mIsDebug) {
		            LogUtils.d(TAG, new StringBuilder(50).append(">> onError")
		                    .append("(player:").append(player)
		                    .append(", error:").append(error)
		                    .append(")")
		                    .toString());
		        }
			    
			    // The error code is built from the error: a SecondaryCodeError appends its
			    // secondary and extra codes with underscores (code A, secondary 12 and extra 3
			    // give "A_12_3"), and a NativePlayerBlockError is replaced with a fixed label.
			    String ec = getEcFromError(player, error, video);

			    String errorCode = null;
				String apiName = null;
				String shortMsg = null;
			    if (error != null) {
			        errorCode = error.getCode();
			        if (error instanceof SecondaryCodeError) {
	    		        SecondaryCodeError qve = (SecondaryCodeError) error;
	    		        errorCode = errorCode + "_" + qve.getSecondaryCode() + "_" +qve.getExtraCode();
	    		    } else if (error instanceof NativePlayerBlockError) {
	    		            if (LogUtils.mIsDebug) {
	    		                LogUtils.d(TAG, "onError NativePlayerBlockError");
	    		            }
	    		            errorCode = "NATIVE_PLAYER_BLOCKED";
	    		    }

			        apiName = error.getApiNameFromError();
			        shortMsg = error.getShortMsgFromError();
			    }

			    // Only errors for the video the player is currently showing are reported.
			    // mPlaybackStarted is cleared in every case, so a later first start reports again
			    // and onStopping returns at once.
			    if (player != null && video != null && video == player.getVideo()) {
			        final Album album = video.getAlbum();
			        PingbackClient.getInstance().sendErrorPingback(album, errorCode, ec, apiName, shortMsg);
			    }
			   
			    mPlaybackStarted = false;
			    return false;
		}

		@Override
		public void onMiddleAdStart(IHybridPlayer player) {
			
		}

		@Override
		public void onMiddleAdEnd(IHybridPlayer player) {
			
		}

		@Override
		public void onBufferStart(IHybridPlayer player) {
			   if (null == mPlayer) {
			        if (LogUtils.mIsDebug) {
			            LogUtils.w(TAG, ">> onBufferStart: mPlayer is null");
			        }
			        return;
			    }
			    final long now = SystemClock.elapsedRealtime();
			    if(LogUtils.mIsDebug) {
			        LogUtils.d(TAG, new StringBuilder(50).append(">> onBufferStart: ")
			                .append("curPos=").append(mPlayer.getCurrentPosition())
			                .append(", now=").append(now)
			                .toString());
			    }
			    // Start time kept for onBufferEnd.
			    mBufferStartTime = now;

			}

		@Override
		public void onBufferEnd(IHybridPlayer player) {
			 if (LogUtils.mIsDebug) {
			        LogUtils.d(TAG, new StringBuilder(50).append(">> onBufferEnd")
			                .append("(").append(player)
			                .append(")")
			                .toString());
			    }

			    if (null == mPlayer) {
			        if (LogUtils.mIsDebug) {
			            LogUtils.w(TAG, ">> onBufferEnd: mPlayer is null");
			        }
			        return;
			    }
			    if (null == mCurrentVideo) {
			        if (LogUtils.mIsDebug) {
			            LogUtils.e(TAG, ">> onBufferEnd: current video is null!");
			        }
			        return;
			    }

			    final long now = SystemClock.elapsedRealtime();
			    if (LogUtils.mIsDebug) {
			        LogUtils.d(TAG, new StringBuilder(50).append("onBufferEnd: ")
			                .append("curPos=").append(mPlayer.getCurrentPosition())
			                .append(", now=").append(now)
			                .toString());
			    }
			    // maybeSeekDelta is how long after the last seek end the buffering began, and the
			    // field is then reused for the duration. Example: seek end 100000, buffer start
			    // 107000 and end 109000 give a delta of 7000 and a duration of 2000, so the
			    // pingback is sent. A buffer starting 3000 ms after a seek, or a stall of 1000 ms
			    // or less, is skipped. With no seek yet, mSeekEndTime is 0.
			    final long maybeSeekDelta = mBufferStartTime - mSeekEndTime;
			    mBufferStartTime = now - mBufferStartTime;

			    // filter sdk inside seek buffering
			    final int seekBufferDelta = 5000;
			    final int bufferThreshold = 1000;
			    if (mBufferStartTime > bufferThreshold && maybeSeekDelta > seekBufferDelta) {
			        PingbackClient.getInstance().sendBufferingPingback(mCurrentVideo.getAlbum(),getVipPreviewFlag(mCurrentVideo));
			    }

			}

		@Override
		public void onSeekBegin(View seekView, int progress) {
			 if (null == mPlayer) {
			        if (LogUtils.mIsDebug) {
			            LogUtils.w(TAG, ">> onSeekBegin(user): mPlayer is null");
			        }
			        return;
			    }
			    if (LogUtils.mIsDebug) {
			        LogUtils.d(TAG, new StringBuilder(50).append(">> onSeekBegin(user): ")
			                .append("progress=").append(progress)
			                .toString());
			    }
			    // Progress at the start of the drag, paired with the end progress in
			    // onSeekEnd(View, int).
			    mSeekProgress = progress;

		}

		@Override
		public void onSeekEnd(View seekView, int progress) {
			 if (null == mPlayer) {
			        if (LogUtils.mIsDebug) {
			            LogUtils.w(TAG, ">> onSeekEnd(user): mPlayer is null");
			        }
			        return;
			    }
			    if (null == mCurrentVideo) {
			        if (LogUtils.mIsDebug) {
			            LogUtils.e(TAG, ">> onSeekEnd(user): current video is null!");
			        }
			        return;
			    }
			    if (LogUtils.mIsDebug) {
			        LogUtils.d(TAG, new StringBuilder(50).append(">> onSeekEnd(user): ")
			                .append("progress=").append(progress)
			                .toString());
			    }
			    // Progress values are in ms and sent in whole seconds; for example, 65400 to
			    // 120999 sends 65 and 120.
			    PingbackClient.getInstance().sendSeekPingback(mCurrentVideo.getAlbum(),
			            mSeekProgress / 1000, progress / 1000);
			}

		@Override
		public void onSeekStart(IHybridPlayer player, int position) {
			  if (null == mPlayer) {
			        if (LogUtils.mIsDebug) {
			            LogUtils.w(TAG, ">> onSeekStart(player): mPlayer is null");
			        }
			        return;
			    }

			    // Start position for the seek delta computed in onSeekEnd(IHybridPlayer, int).
			    mSeekStartPos = position;

			    if (LogUtils.mIsDebug) {
			        LogUtils.d(TAG, new StringBuilder(50)
			                .append(">> onSeekStart(player): ")
			                .append("seekStartPos=").append(mSeekStartPos)
			                .append(", curPos=").append(mPlayer.getCurrentPosition())
			                .toString());
			    }

			}

		@Override
		public void onSeekEnd(IHybridPlayer player, int position) {
		    if (null == mPlayer) {
		        if (LogUtils.mIsDebug) {
		            LogUtils.w(TAG, ">> onSeekEnd(player): mPlayer is null");
		        }
		        return;
		    }
		    if (null == mCurrentVideo) {
		        if (LogUtils.mIsDebug) {
		            LogUtils.e(TAG, ">> onSeekEnd(player): current video is null!");
		        }
		        return;
		    }
		    if (LogUtils.mIsDebug) {
		        LogUtils.d(TAG, new StringBuilder(50).append(">> onSeekEnd(player): ")
		                .append("pos=").append(position)
		                .toString());
		    }

		    // A target beyond the video's end time is cut back to it when an end time is set.
		    int endPosition = mCurrentVideo.getEndTime();
		    if (endPosition > 0) {
		    	position = Math.min(endPosition, position);
		    }
		    if (LogUtils.mIsDebug) {
		        LogUtils.d(TAG, new StringBuilder(50).append("onSeekEnd(player): ")
		        		.append("video end time=").append(endPosition)
		                .toString());
		    }
		    //accumulate seek time
		    mSeekEndPos = position;
		    mSeekEndTime = SystemClock.elapsedRealtime();
		    // Net seeking accumulates: forward 30000 then back 10000 leaves mSeekTime at 20000,
		    // which the timing code subtracts from the position advance.
		    final int seekDelta = mSeekEndPos - mSeekStartPos;
		    mSeekTime += seekDelta;
		    if (LogUtils.mIsDebug) {
		        LogUtils.d(TAG, new StringBuilder(50).append("onSeekEnd(player): ")
		                .append("seekEndPos=").append(mSeekEndPos)
		                .append(", seekDelta=").append(seekDelta)
		                .append(", curPos=").append(mPlayer.getCurrentPosition())
		                .append(", mSeekTime=").append(mSeekTime).toString());
		    }
		}

		@Override
		public void OnBitStreamChanging(IHybridPlayer player, int from, int to) {
			if (LogUtils.mIsDebug) {
		        LogUtils.d(TAG, new StringBuilder(50).append(">> OnBitStreamChanging: ")
		                .append("from=").append(from)
		                .append(", to=").append(to)
		                .toString());
		    }
		    // Raises the flag that mutes ad, preparing and non-quit stopping reports, and
		    // snapshots the current play type and bitstream value before OnBitStreamChanged
		    // overwrites them.
		    mSwitchingDefinition = true;
		    mPrevDefinition = mPlayType;
		    mPrevBitStreamValue = mDefinition;

		}

		@Override
		public void OnBitStreamChanged(IHybridPlayer player, int toDefinition) {
		    if (LogUtils.mIsDebug) {
		        LogUtils.d(TAG, new StringBuilder(50).append("OnBitStreamChanged")
		                .append("(player:").append(player)
		                .append(", toDefinition:").append(toDefinition)
		                .append(")").toString());
		    }
		    // The flag is cleared before the null check, so a switch ends even with no video set.
		    // The new values are then reported together with the snapshot from
		    // OnBitStreamChanging.
		    mSwitchingDefinition = false;
		    mDefinition = String.valueOf(toDefinition);
		    mPlayType = getPlayType(player);

		    if (null == mCurrentVideo) {
		        if (LogUtils.mIsDebug) {
		            LogUtils.e(TAG, ">> OnBitStreamChanging: current video is null!");
		        }
		        return;
		    }
		    PingbackClient.getInstance().sendBitStreamChangedPingback(mCurrentVideo.getAlbum(), mDefinition, 
		    		mPrevDefinition, mPrevBitStreamValue, mPlayType);
		}

		@Override
		public void onPlayNext(IHybridPlayer player, IBasicVideo nextVideo) {
			if (LogUtils.mIsDebug) {
		        LogUtils.d(TAG, new StringBuilder(50).append(">> onPlayNext(player:")
		                .append(player).append(", video:").append(nextVideo)
		                .append(")").toString());
		    }

		    // Restarts the startup clock so the next onPreparing measures from here. PLAY_NEXT is
		    // not REPLAY, so an onPreparing for the same video is still ignored as a duplicate.
		    mInitTime = SystemClock.elapsedRealtime();
		    mPlaybackEvent = PlaybackEvent.PLAYBACK_EVENT_PLAY_NEXT;
		}

		@Override
		public void onPreprocessBegin(IHybridPlayer player, IBasicVideo video) {
	    	if (LogUtils.mIsDebug) {
		        LogUtils.d(TAG, new StringBuilder(100)
	                    .append(">> onPreprocessBegin(player:").append(player)
	                    .append(", video:").append(video)
	                    .append(")")
	                    .toString());
		    }
		}

		@Override
		public void onPreprocessEnd(IHybridPlayer player, IBasicVideo video,
				JobError error) {
		}

		@Override
		public void onProgressChanged(View seekView, int progress) {
			
		}
		
		
		private int getPlaybackInterval() {
			// mSendCount 0 gives 15000, 1 gives 60000, and 2 or more gives 120000.
			int index = mSendCount;
	        
	    int maxIndex = TIMING_STEPS.length - 1;
	    if (index >= maxIndex) {
	         index = maxIndex; 
	     }


	    int timing = TIMING_STEPS[index];
	
	    return timing;
		}

	
		
		private void resetPlaybackTiming() {
	        // Clears the counters and the base and drops any pending MSG_CHECK, so no periodic
	        // report fires until onStarted schedules a new one.
	        if (LogUtils.mIsDebug) {
	            LogUtils.d(TAG, "resetPlaybackTiming");
	        }
	        mSendCount = 0;
	        mLastPlaybackTime = 0;
	        
	        mSeekTime = 0;
	        mHandler.removeMessages(MSG_CHECK);
	    }
	
	   

	    /**
	     * Handler built with this instance; the MSG_CHECK messages of this class are posted to and
	     * removed from it.
	     */
	    @SuppressLint("HandlerLeak")
	    private Handler mHandler =new  PauseOverlayQrListener(this);
	    
	 
	
	 public void onPlayerEvent2(PlayerEvent event) {
	        // The event is not inspected: any call marks the next onStopping as a quit.
	        if (LogUtils.mIsDebug) {
	            LogUtils.d(TAG, "onPlayerEvent(" + event + ")");
	        }
	
	        mPlaybackEvent = PlaybackEvent.PLAYBACK_EVENT_STOP;
	
	    }
	    
	    private static String getVipPreviewFlag(IBasicVideo video) {
	        // A null or non-VIP video gives an empty flag.
	        if (null == video) {
	            return "";
	        }

	        if (video.isVip()) {
	            return video.isPreview() ? "1" : "0"; // full vip = '0', trial vip = '1'
	        } else {
	            return ""; // free = ''
	        }
	    }

	   
}
