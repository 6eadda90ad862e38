/*
 * Collects playback, user-action, performance and screen-mode events and turns them into pingback
 * reports. Player-create reports and single-field updates go to UniPlayerSdkManager.invokeParams:
 * command 1 carries a full map, and command 2 carries one key. Seek, request-timing, subtitle and
 * continuous-play reports are built as PingBackParams and posted through PingBack. One shared
 * instance from instance() holds state across calls: onPlayerCreate fills plid, play mode, window
 * mode, s2 and tab source; the listeners later update the current video, vvfrom, player type and
 * ra. onSeekEnd reads all of these. initialize must run before any report that needs the context
 * or profile.
 */
package com.velreren.video.player.lib.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.velreren.pingback.IPingbackContext;
import com.velreren.pingback.IPingbackValueProvider;
import com.velreren.pingback.PingbackItem;
import com.velreren.sdk.event.OnSpecialEventListener;
import com.velreren.sdk.event.SpecialEvent;
import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.OnUserChannelChangeListener;
import com.velreren.sdk.player.OnUserReplayListener;
import com.velreren.sdk.player.OnUserSeekListener;
import com.velreren.sdk.player.OnUserVideoChangeListener;
import com.velreren.sdk.player.PlayParams;
import com.velreren.sdk.player.ScreenMode;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.utils.performance.GlobalPerformanceTracker;
import com.velreren.sdk.utils.performance.OnPerformanceTrackerListener;
import com.velreren.sdk.utils.performance.PerformanceStepInfo;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.tvapi.type.AlbumType;
import com.velreren.video.lib.framework.core.pingback.PingBack;
import com.velreren.video.lib.framework.core.pingback.PingBackUtils;
import com.velreren.video.lib.share.pingback.PingBackParams;
import com.velreren.video.player.lib.OnScreenModeChangeListener;
import com.velreren.video.player.lib.UniPlayerSdkManager;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.player.lib.utils.StringUtils;
import com.velreren.video.player.lib.utils.Utils;
import com.velreren.video.player.player.IUniPlayer;
import com.velreren.video.player.uniplayersdk.InvokeParameter;
import com.velreren.video.plugin.VersionInfo;
import com.velreren.video.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements every listener interface the player, user controls, performance tracker and
 * screen-mode source call, so one object can be registered with each. Several callbacks have empty
 * bodies and exist only to satisfy these interfaces.
 */
public class PingbackSender
    implements OnSpecialEventListener,
        IMediaPlayer.OnPlayNextListener,
        IMediaPlayer.OnStateChangedListener,
        OnUserReplayListener,
        OnUserVideoChangeListener,
        OnUserSeekListener,
        OnPerformanceTrackerListener,
        OnUserChannelChangeListener,
        OnScreenModeChangeListener
{
  /**
   * Bundle key read in initParamsFromBundle; the value is kept in mTabSrc and sent as tabsrc in
   * both the create map and the seek pingback.
   */
  private static final String INTENT_PARAM_TAB_SOURCE = "tab_source"; // 小卡片标签存放键值
  
  /**
   * Values for is_window: "0" for full screen and "1" for windowed, chosen in initParamsFromBundle
   * and in onScreenModeChanged.
   */
  private static final String SCREEN_MODE_FULL = "0";
  private static final String SCREEN_MODE_WINDOW = "1";
  
  /**
   * break_cause values: "quit" is sent as a single-field update from onUserQuit, and "videoChange"
   * goes into the create maps sent on video or channel changes.
   */
  private static final String PLAYER_BREAK_CAUSE_QUIT = "quit"; // 从播放器退出引起退出
  private static final String PLAYER_BREAK_CAUSE_VIDEOCHANGE = "videoChange";
  /**
   * Created lazily by the synchronized instance(); the constructor is private, so this is the only
   * way to obtain the object.
   */
  private static PingbackSender sInstance;
  
  /** 直播 */
  public static final String LIVE_LIVETYPE = "2" ;
  
  /**
   * 播放模式：点播  maybe vod :video on demand
   */
  public final static String PLAY_MODE_VOD = "vod";
  /**
   * 播放模式：直播
   */
  public final static String PLAY_MODE_LIVE = "live";
  /**
   * 播放模式：轮播
   */
  public final static String PLAY_MODE_CAROUSEL = "carousel";
  
  /** 轮播 */
  public static final String CAROUSEL_LIVETYPE = "3";
  /**
   * Carousel values for lctype and c1. Both getChannelId overloads return CAROUSEL_LIVE_C1 for
   * non-vod modes instead of a real channel id.
   */
  public static final String CAROUSEL_LCTYPE = "5";
  public static final String CAROUSEL_LIVE_C1 = "101221";
  
  /**
   * Placeholder player type held until getPlayerMode reads a non-empty mode from the player in
   * onPreparing or onStarted.
   */
  private static final String PLAYER_TYPE_UNKNOWN = "unknown";
  /**二级投**/
  public static final String S2_PUSH = "phone";
  
  /**数据解析错误对应的错误码*/
  private static final String EC_DATA_ERROR = "315008";
  
  /**播控请求*/
  public static final String REQUEST_TMTS = "vrs_tmts";
  
  /**取推送播控请求*/
  public static final String REQUEST_TMTS_PUSH = "vrs_tmts_push";
  
  /**直播自由推播控*/
  public static final String REQUEST_TMTS_LIVEFREE = "vrs_tmts_liveFree";
  
  /**直播需验证权限加播控*/
  public static final String REQUEST_TMTS_LIVEVIP = "vrs_tmts_liveVip";
  
  /**取推送videoinfo请求*/
  public static final String REQUEST_VIDEOINFO_PUSH = "vrs_videoInfo";
  
  /**取播放VIP验证请求*/
  public static final String REQUEST_CHECKVIPVIDEO = "boss_authVipVideo";
  
  /**取播放VIP验证 直播请求*/
  public static final String REQUEST_CHECKVIPVIDEO_LIVE = "boss_authVipVideo_live";
  
  /**取播放VIP验证推送请求*/
  public static final String REQUEST_CHECKVIPVIDEO_PUSH = "boss_authVipVideo_push";
  
  /**取播放VIP账号验证 请求*/
  public static final String REQUEST_CHECKVIPACCOUNT = "passport_checkVipAccount";
  
  /**取播放VIP账号验证 推送请求*/
  public static final String REQUEST_CHECKVIPACCOUNT_PUSH = "passport_checkVipAccount_push";
  
  /**获取用户信息请求*/
  public static final String REQUEST_PASSPORT_USERINFO = "passport_userinfo";
  
  /**专辑请求*/
  public static final String REQUEST_ALBUMINFO = "tv_albumInfo";
  
  /**获取选集请求*/
  public static final String REQUEST_EPISODE = "tv_episodeList";
  
  /**获取猜你喜欢数据请求*/
  public static final String REQUEST_RECOMMEND = "vrs_guessLikeAlbums";
  
  /**轮播频道列表请求*/
  public static final String REQUEST_CAROUSEL_CHANNEL = "tv_channelCarousel";
  
  /**轮播节目列表请求*/
  public static final String REQUEST_CAROUSEL_PROGRAM = "vrs_programListCarousel";
  
  /**轮播节目下一个节目的播控请求*/
  public static final String REQUEST_CAROUSEL_NEXT_PROGRAM = "vrs_nextProgramCarousel";
  
  /**系统内核初始化请求*/
  public static final String REQUEST_SYSTEMPLAYERINIT = "player_systemPlayerInit";
  
  /**Native内核初始化请求*/
  public static final String REQUEST_NATIVEPLAYERINIT = "player_nativePlayerInit";
  
  /**播放验证三级请求打点*/
  public static final String REQUEST_PLAYCHECK = "tv_playCheck";
  
  /**播放加载结束请求*/
  public static final String REQUEST_PLAYLOADING = "player_loading";
  
  /**合作方鉴权验证*/
  public static final String REQUEST_CHECKVIPFORPARTNER = "boss_authVipPartner";
  
  
  /**
   * Obtained once in the constructor. It receives the create and update maps through invokeParams
   * and supplies the current event id used by several reports and by the value provider.
   */
  UniPlayerSdkManager mNativePingback;
  /**
   * Set from VersionInfo in initialize and sent as sdkv in the seek pingback.
   */
  private String mSdkVersion;
  
  /**
   * Progress value recorded by onSeekBegin; onSeekEnd divides it by 1000 for the from field.
   */
  private int mUserSeekBeginPos;
  
  /**
   * Media taken from the player's getVideo() in onStarted. It is separate from mCurrentVideoRef
   * and is read only by the seek and subtitle pingbacks.
   */
  private IMedia mMedia;
  
  /**
   * 播放模式：点播、直播、轮播
   */
  private String mPlayMode;
  
  /**
   * 播放时的屏幕模式（是否是小窗口模式）：0：全屏；1：小窗口
   */
  private String mIsWindowMode;
  
  /**国广标签*/
  private String mNewsType;
  
  /**
   * 播单ID
   */
  private String mPlid;
  
  /**
   * 播放渠道：主动点播 “click”，连播 “cont_rec”、“cont_album”、“cont_episode”
   */
  private String mVvfrom;
  
  /**
   * tab统计使用
   */
  private String mTabSrc;
  
  /**
   * Bitstream id sent as ra. It is set by setRa and overwritten in onSeekEnd whenever the playing
   * IVideo has a current bitstream.
   */
  private  String mRa;
  
  /**
   * Android留存数据统计
   */
  private String mLauncher;
  
  /**
   * 大数据统计
   */
  private String mS2;
  
  /**
   * Preview flag sent as qy_prv; it is assigned only in onSeekEnd.
   */
  private String mQyPrv;
  
  /**
   * Player mode string sent as player in the seek pingback; it is refreshed in onPreparing and
   * onStarted.
   */
  private String mPlayerType;
  
  /**
   * "1" or "0" depending on profile.isOpenHCDN at initialize time; it is sent as hcdn in request
   * and seek pingbacks.
   */
  private String mHcdn;
  
  /**
   * Profile from initialize; getUid falls back to "NA" while this is null.
   */
  private IPlayerProfile mProfile;
  
  /**
   * Held weakly so this long-lived object does not keep the context alive. get() may return null,
   * and that null is passed on to getUid and Utils.isOnVideoChangeSendPingback.
   */
  private WeakReference<Context> mContextRef;
  
  /**
   * The video the change handlers treat as the previous one. It is replaced by onPreparing,
   * onPlayNext, onVideoChange, outsideChangeVideo and switchToLiveVideo, and read back through
   * getCurrentVideo.
   */
  private WeakReference<IMedia> mCurrentVideoRef;
  
  /**
   * The tag includes the identity hash so log lines from different instances can be told apart.
   */
  private final String TAG = "Player/Lib/Pingback/PingbackSender@" + Integer.toHexString(hashCode());
  
  private PingbackSender() {
    mNativePingback = UniPlayerSdkManager.getInstance();
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, "new pingbackSender");
    }
  }
  
  
  /**
   * Synchronized so that concurrent first calls still create only one instance.
   */
  public synchronized static PingbackSender instance() {
    if (sInstance == null) {
      sInstance = new PingbackSender();
    }

    return sInstance;
  }
  
  /**
   * Preconditions: profile must be non-null, because isOpenHCDN is called on it directly. The
   * context must implement IPingbackContext, because it is cast before setPingbackValueProvider.
   * vvfrom starts as "click" and the player type as unknown.
   */
  void initialize(Context context, IPlayerProfile profile) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, "initialize: context=" + context);
    }
    mProfile = profile;
    mSdkVersion = VersionInfo.getVersionName();
    mContextRef = new WeakReference<Context>(context);
    mHcdn = mProfile.isOpenHCDN(context) ? "1" : "0";
    mVvfrom = "click";
    // If the launcher lookup throws, mLauncher keeps its previous value (null on the first call),
    // and sendPlayerCreate puts that value into the map as it is.
    try {
      mLauncher = Utils.getLauncherPackageName(context);
    } catch (Exception ex) {
      // launcher package stays unset
    }
    mPlayerType = PLAYER_TYPE_UNKNOWN;
    //get the player event ID
    ((IPingbackContext)context).setPingbackValueProvider(new IPingbackValueProvider(){
      @Override
      public PingbackItem getValue(String key) {
        if("e".equals(key)){
          return new PingbackItem("e", mNativePingback.getCurrentEventId());
        }
        return null;
      }});
    
    //add performance tracker listener
    GlobalPerformanceTracker.instance().addOnPerformanceTrackerListener(this);
  }
  
  /**
   * Besides building the create map, this resets mPlid, mNewsType, mS2, mTabSrc, mPlayMode and mIsWindowMode.
   * The seek pingback reads them later. The bundle must be non-null.
   */
  private HashMap<String,String> initParamsFromBundle(Bundle bundle) {
    HashMap<String,String> maps = new HashMap<String, String>();
    Album album = null;
    // When "play_list_info" is absent, plid, news_type and playtype are all sent as "".
    PlayParams playParams = (PlayParams) bundle.getSerializable("play_list_info");
    SourceType sourceType = Utils.getSourceTypeFromBundle(bundle);
    mPlid = "";
    String newsType = "";
    String h5PlayType = "";
    
    if (playParams != null) {
      mPlid = playParams.mPlayListId;
      if (LogUtils.mIsDebug) {
        LogUtils.d(TAG, "initParamsFromBundle plid=" + playParams.mPlayListId);
      }
      //国广的时候 mPlid 传空
      if(sourceType == SourceType.DAILY_NEWS){
        newsType = playParams.mPlayListName;
        mPlid = "";
        if (LogUtils.mIsDebug) {
          LogUtils.e(TAG,"daily news, clear plid");
        }
      }
      
      //H5类型
      h5PlayType = playParams.mH5PlayType;
    }
    
    maps.put("plid", mPlid);
    mNewsType = newsType;
    maps.put("news_type", newsType);
    maps.put("playtype", h5PlayType);
    
    // s2 comes from the "from" extra and may be null; it is stored in mS2 for the later seek
    // pingback.
    final String source = bundle.getString("from");
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, "initParamsFromBundle s2=" + source);
    }
    mS2 = source;
    
    final String eventId = bundle.getString("eventId");
    // A missing or empty "eventId" extra is replaced by a newly created event id. For example, no
    // extra gives the result of PingBackUtils.createEventId().
    maps.put("e", StringUtils.isEmpty(eventId) ? PingBackUtils.createEventId() : eventId);
    mTabSrc = bundle.getString(INTENT_PARAM_TAB_SOURCE);
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, "initParamsFromBundle tabSrc=" + mTabSrc);
    }
    final String rpage = bundle.getString("page_name");
    
    maps.put("s2", source);
    maps.put("tabsrc", mTabSrc);
    maps.put("rpage", rpage);
    
    // getAlbumFromBundle always returns an album, possibly an empty one built from the vrs extras,
    // so tvQid and chnId are read below without a null check.
    album = getAlbumFromBundle(bundle);
    // The vod mode is passed even for carousel sources, so c1 here is the album's chnId as text,
    // or "" when chnId is 0, and never CAROUSEL_LIVE_C1.
    maps.put("c1", getChannelId(PingbackSender.PLAY_MODE_VOD, album));
    String qid = album.tvQid;
    maps.put("r", qid);

    String playMode = PLAY_MODE_VOD; // 播放模式：点播、直播、轮播
    String live_chid = "";
    String lctype = "";
    String livetype = "";
    String ht = "";
    String ischlst = "";
    // Only carousel sources fill c2, lctype, livetype, ischlst and possibly ht. For every other
    // source these stay "" and playmode stays vod.
    final boolean isCarousel = SourceType.CAROUSEL == sourceType;
    if (isCarousel) {
      playMode = PLAY_MODE_CAROUSEL;  //播放模式：轮播
      ischlst = "1";
      live_chid = album.live_channelId; //直播频道 ID
      lctype = CAROUSEL_LCTYPE;//直播频道类型
      livetype = CAROUSEL_LIVETYPE; //直播类型
      
      final TVChannelCarousel channel = (TVChannelCarousel) bundle.getSerializable("carouselChannel");
      if (channel != null) {
        // Example: channel ps 1 or 2 gives ht "1", and any other ps gives "0". With no
        // "carouselChannel" extra, ht stays "".
        ht = (channel.ps == 1 || channel.ps == 2) ? "1" : "0";
      }
    }

    mPlayMode = playMode;
    
    // 播放时的屏幕模式（是否是小窗口模式）：0：全屏；1：小窗口
    ScreenMode initScreeMode = (ScreenMode) bundle.getSerializable("init_screenmode");
    // A null or any non-WINDOWED "init_screenmode" yields full screen "0".
    mIsWindowMode = ScreenMode.WINDOWED == initScreeMode ? SCREEN_MODE_WINDOW : SCREEN_MODE_FULL;
    
    maps.put("is_window", mIsWindowMode);
    maps.put("playmode", playMode);
    maps.put("c2", live_chid);
    maps.put("lctype", lctype);
    maps.put("livetype", livetype);
    maps.put("ht", ht);
    maps.put("ischlst", ischlst);
    
    return maps;
  }
  
  /**
   * Live and carousel modes always give CAROUSEL_LIVE_C1. Otherwise the album's chnId is returned
   * as text, e.g. chnId 2 gives "2", and "" is returned for a null album or chnId 0.
   */
  private String getChannelId(String playMode, Album album){
    String chid = "";
    if(StringUtils.equals(playMode, PLAY_MODE_LIVE) || StringUtils.equals(playMode, PLAY_MODE_CAROUSEL)){
      chid = CAROUSEL_LIVE_C1;
    } else {
      if(album != null && album.chnId != 0){
        chid = String.valueOf(album.chnId);
      }
    }
    return chid;
  }
  
  /**
   * Lookup order: the "albumInfo" extra first, then the playlist entry at mPlayIndex if it is in
   * range, then a new Album filled from the vrs ids and album name. For example, mPlayIndex 3 in a
   * three-item list is out of range, so the fallback album is built.
   */
  private  Album getAlbumFromBundle(Bundle bundle){
    Album album = (Album) bundle.getSerializable("albumInfo");
    PlayParams playParams = (PlayParams) bundle.getSerializable("play_list_info");
    
    if(album == null && playParams != null){
      List<Album> albumList = playParams.mContinuePlayList;
      int currentItemIndex = playParams.mPlayIndex;
      if(!ListUtils.isEmpty(albumList) && currentItemIndex >= 0 && currentItemIndex < albumList.size()){
        album = albumList.get(currentItemIndex);
      }
    }
    
    if (album == null) {
      album = new Album();
      // vrs
      String vrsAlbumId = bundle.getString("vrsAlbumId");
      String vrsTvId = bundle.getString("vrsTvId");
      String vrsVid = bundle.getString("vrsVid");
      album.qpId = vrsAlbumId;
      album.tvQid = vrsTvId;
      album.vid = vrsVid;
      album.name = bundle.getString("album_name");
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, "<<getAlbumFromBundle :" + album);
    }
    return album;
  }
  
  /**
   * Stores the bitstream id reported as ra until the next seek replaces it.
   */
  void setRa(String ra) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, ">> setRa(ra=" + ra + ")");
    }
    mRa = ra;
  } 
  
  /**
   * 播放器创建时，根据启动参数发送起播 pingback
   * @param bundle 启动参数
   */
  public void onPlayerCreate(final Bundle bundle) {
    // The bundle must be non-null. Building the map also resets the shared fields that onSeekEnd
    // reads, and the map is then sent with command 1.
    HashMap<String,String> paramsMaps = initParamsFromBundle(bundle);
    sendPlayerCreate(paramsMaps);
  }
  
  /**
   * 退出播放器
   */
  public void onUserQuit() {
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, "userQuit");
    }
    updateFields("break_cause", PLAYER_BREAK_CAUSE_QUIT);
  }
  
  /**
   * Sends a map with exactly one key under command 2 to target 4. onUserQuit uses it for
   * break_cause and onScreenModeChanged uses it for is_window.
   */
  private void updateFields(String key, String value){
    HashMap<String,String> maps  = new HashMap<String,String>();
    InvokeParameter invokeParam = new InvokeParameter();
    invokeParam.setCommand(2);
    maps.put(key, value);
    invokeParam.setMapParams(maps);
    if(LogUtils.mIsDebug){
      LogUtils.d(TAG,"updateFields maps:{" + maps + "}");
    }
    mNativePingback.invokeParams(4, invokeParam);
  }
  
  /**
   * Adds launcher to the caller's map and sends it with command 1. The maps from replay, channel
   * change and live switch carry only the few keys they put, plus launcher.
   */
  private void sendPlayerCreate(HashMap<String,String> maps){
    maps.put("launcher", mLauncher);
    
    InvokeParameter invokeParam = new InvokeParameter();
    invokeParam.setCommand(1);
    invokeParam.setMapParams(maps);
    if(LogUtils.mIsDebug){
      LogUtils.d(TAG,"sendPlayerCreate maps:{" + maps + "}");
    }
    mNativePingback.invokeParams(4, invokeParam);
  }
  
  public void onNewIntent(Intent newIntent){
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, "onNewIntent");
    }
    
  }


  @Override
  public void onSpecialEvent(SpecialEvent se) {
    long now = SystemClock.uptimeMillis();
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, ">> onSpecialEvent(event:" + se + "): now=" + now);
    }
    
    switch (se.getEventType()) {
      default:
        break;
    }
  }
  
  //FIXME: 为什么使用id?而不是引用或者其他更有效的方式
  private boolean isFromSameAlbum(IMedia oldVideo, IMedia newVideo) {
    boolean ret = oldVideo != null && newVideo != null;
    if (ret) {
      if (oldVideo.getAlbumId() != null && newVideo.getAlbumId() != null) {
        ret = oldVideo.getAlbumId().equals(newVideo.getAlbumId());
      } else { // 单集视频，albumId为null
        ret = false;
      }
      
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, "<<isFromSameAlbum ret=" + ret);
    }
    return ret;
  }
  
  /**
   * 根据新旧视频更新播放渠道 vvfrom
   * @param oldVideo
   * @param newVideo
   */
  private void updateVVFrom(IVideo oldVideo, IVideo newVideo){
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, ">> updateVVFrom");
    }
    mVvfrom = "click";
    
    final IVideoProvider videoProvider = (null != newVideo) ? newVideo.getProvider() : null;
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, "updateVVFrom: video provider=" + videoProvider);
    }
    if (LogUtils.mIsDebug) {
      if(videoProvider != null){
        LogUtils.d(TAG, "updateVVFrom: video provider.getSourceType()=" + videoProvider.getSourceType());
      }
    }
    boolean isChangeAlbum = !isFromSameAlbum(oldVideo, newVideo);
    // Without a provider the playlist source counts as 0, so an album change then always yields
    // "cont_album".
    int playlistSource = videoProvider != null? videoProvider.getPlaylistSource() : 0;
    
    LogUtils.d(TAG, "updateParameter: isChangingAlbum=" + isChangeAlbum + ",playlistSource=" + playlistSource);
    
    if (oldVideo != null) {
      if(isChangeAlbum){
        
        // 1: 推荐列表
        if(1 == playlistSource){
          mVvfrom = "cont_rec"; 
        }else{
          mVvfrom = "cont_album";              
        }
      } else {
        if(videoProvider != null){
          if(videoProvider.getSourceType() == SourceType.BO_DAN){
            if(newVideo.isTvSeries() && newVideo.getAlbumType() == AlbumType.ALBUM){
              mVvfrom = "cont_episode"; 
            } else {
              mVvfrom = "cont_album";
            }
            
          } else {
            mVvfrom = "cont_episode"; 
          }
        } else {
          mVvfrom = "cont_episode"; 
        }
      }
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, "<< updateVVFrom, mVvfrom=" + mVvfrom);
    }
  }
  
  /**
   * 正片结束，播下一个视频的情况。
   */
  @Override
  public void onPlayNext(IMediaPlayer mp, IMedia curVideo) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, ">> onPlayNext(player:" + mp);
    }
    IVideo newVideo = curVideo instanceof IVideo ? (IVideo)curVideo : null;
    if (null == newVideo) {
      if (LogUtils.mIsDebug) {
        LogUtils.d(TAG, "<< onPlayNext invalid video!");
      }
      return;
    }
    
    int listSource = (newVideo.getProvider() != null) ? newVideo.getProvider().getPlaylistSource() : 0;
    IVideo oldVideo = getCurrentVideo();
    mCurrentVideoRef = new WeakReference<IMedia>(newVideo);
    updateVVFrom(oldVideo, newVideo);
    
    final boolean isChangeAlbum = !newVideo.equalAlbum(oldVideo);
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, "onPlayNext: playlist source=" + listSource + ", is changing album=" + isChangeAlbum);
    }
    
    //推荐&&新专辑
    if(1 == listSource && isChangeAlbum) {
      if (LogUtils.mIsDebug) {
        LogUtils.d(TAG, "onPlayNext: playlist (recommend) size=" + newVideo.getProvider().getPlaylistSize());
      }
      List<Album> tmpList = new ArrayList<Album>();
      for (Album album : newVideo.getProvider().getPlaylistAlbums()) {
        String eventId = album.eventId;
        if (LogUtils.mIsDebug) {
          LogUtils.d(TAG, "onPlayNext: video{" + album.getAlbumSubName() + ", " + album.qpId + ", " + album.tvQid + "}: event id=" + eventId);
        }
        if (!StringUtils.isEmpty(eventId) && !"0".equals(eventId)) {
          tmpList.add(album);
        }
      }
      // The provider's source album fills aid and cid, and the new video's album fills taid and
      // tcid.
      sendGuessYouLikeContinuousPlay(newVideo.getProvider().getSource().getAlbum(), newVideo.getAlbum(), tmpList); 
    }
    //通用短视频列表 && 国广
    if(newVideo.getProvider() != null && newVideo.getProvider().getSourceType() == SourceType.DAILY_NEWS){
      int pos = findIndexByTvId(newVideo.getTvId(), newVideo.getProvider().getPlaylistAlbums());
      sendNewsContinuousPlay(newVideo.getAlbum(), pos, newVideo.getProvider().getPlaylistId());
    }
  }
  
  /**
   * The rank is sent as given, so -1 goes out when findIndexByTvId found nothing. The label id
   * becomes cid, and the album supplies the event id, bkt, area, taid and tcid.
   */
  private void sendNewsContinuousPlay(Album album, int position, String labelId){
    if(LogUtils.mIsDebug){
      LogUtils.d(TAG,"newsContinuousPlay position=" + position + ", newsLabelId=" + labelId + ", album=" + album);
    }
    PingBackParams pingbackParams = new PingBackParams();
    pingbackParams
    .add("type", "recctplay20121226")
    .add("aid", "")
    .add("platform", "5201")
    .add("usract", "ctplay")
    .add("ppuid", getUid(mContextRef.get()))
    .add("event_id", album.eventId)
    .add("cid", labelId)
    .add("bkt", album.bkt)
    .add("area",album.area)
    .add("rank", String.valueOf(position + ""))
    .add("taid", album.tvQid)
    .add("tcid",String.valueOf(album.chnId))
    ;
    PingBack.getInstance().postPingBackToAM71(pingbackParams.build());
  }
  
  /**
   * 猜你喜连播打点
   */
  private void sendGuessYouLikeContinuousPlay(Album srcAlbum ,Album newAlbum, List<Album> recommendList){
    
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, ">> guessYouLikeContinuousPlay(sourceAlbum:, currentAlbum:" + Utils.albumInfoToString(newAlbum) +
          ", albumList size:" + (null != recommendList? recommendList.size() : "NULL") + ")");
    }
    
    if(null == srcAlbum || null == newAlbum || ListUtils.isEmpty(recommendList)) {
      return;
    }
    int index = -1; //推荐当前播放视频列表中的位置
    Album album;
    int len = recommendList.size();
    for (int i=0; i<len; i++) {
      album = recommendList.get(i);
      if (album.qpId.equals(newAlbum.qpId) && album.tvQid.equals(newAlbum.tvQid)) {
        index = i;
        break;
      }
    }
    Album baseAlbum = recommendList.get(0); // some values refer to the first item in the recommendation list
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG,"guessYouLikeContinuousPlay: result index=" + index);
    }
    
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG,">> guessYouLikeContinuousPlay(index:" + index + ", aid=" + srcAlbum.qpId + ", cid=" + srcAlbum.chnId + ", eventid=" + baseAlbum.eventId
          + ", bkt=" + baseAlbum.bkt + ", area=" + baseAlbum.area+ ", taid="+newAlbum.qpId + ", tcid=" + newAlbum.chnId+ ", source="+baseAlbum.getSource());
    }
    
    if (index >= 0) {
      PingBackParams pingbackParams = new PingBackParams();
      pingbackParams
      .add("type", "recctplay20121226")
      .add("platform", "5201")
      .add("t", "")
      .add("tag", "")
      .add("url", "")
      .add("usract", "ctplay")
      .add("ppuid", getUid(mContextRef.get()))
      .add("rank", String.valueOf(index + ""))
      .add("aid", srcAlbum.qpId)
      .add("event_id", baseAlbum.eventId)
      .add("cid", String.valueOf(srcAlbum.chnId))
      .add("bkt", baseAlbum.bkt)
      .add("area",baseAlbum.area)
      .add("taid", newAlbum.qpId)
      .add("tcid",String.valueOf(newAlbum.chnId))
      .add("source",baseAlbum.getSource())
      ;
      PingBack.getInstance().postPingBackToAM71(pingbackParams.build());
    }
  }
  
  /**
   * Returns the profile uid only when a profile is set and reports a login for the given context;
   * otherwise it returns "NA".
   */
  private String getUid(Context context){
    String uid;
    if(mProfile != null && mProfile.isLogin(context)){
      uid = mProfile.getUid();
    } else {
      uid = "NA";
    }
    if(LogUtils.mIsDebug){
      LogUtils.d(TAG,"getUid" + uid);
    }
    return uid;
  }
  
  @Override
  public void onPrepared(IMediaPlayer mp, IMedia curVideo) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, ">> onPrepared");
    }
  }
  
  @Override
  public void onPreparing(IMediaPlayer mp, IMedia video) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, "onPreparing: ((IUniPlayer)player).getPlayerType()=" + ((IUniPlayer)mp).getPlayerType());
    }
    mPlayerType = getPlayerMode(mp);
    mCurrentVideoRef = new WeakReference<IMedia>(video);
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, "onPreparing, mCurrentVideoRef.get=" + mCurrentVideoRef.get());
    }
  }
  
  /**
   * The player is cast to IUniPlayer, so it must implement that interface. An empty or null mode
   * becomes "unknown".
   */
  private String getPlayerMode(IMediaPlayer player){
    String playerMode = ((IUniPlayer)player).getPlayerMode();
    if(StringUtils.isEmpty(playerMode)){
      playerMode = PLAYER_TYPE_UNKNOWN;
    }
    if(LogUtils.mIsDebug){
      LogUtils.d(TAG,"getPlayerMode return " + playerMode);
    }
    return playerMode;
  }
  
  @Override
  public void onStopping(IMediaPlayer mp, IMedia curVideo) {
  }
  
  @Override
  public void onStarted(IMediaPlayer mp, IMedia video, boolean updated) {
    if (mp != null) {
      mMedia = mp.getVideo();
      mPlayerType = getPlayerMode(mp);
    }
  }
  
  @Override
  public void onStopped(IMediaPlayer mp, IMedia video) {
  }
  
  @Override
  public void onCompleted(IMediaPlayer mp, IMedia curVideo) {
  }
  
  @Override
  public void onPaused(IMediaPlayer mp, IMedia curVideo) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, ">> onPaused");
    }
  }
  
  @Override
  public boolean onError(IMediaPlayer mp, IMedia curVideo, ISdkError error) {
    return false;
  }
  
  @Override
  public void onMiddleAdStarted(IMediaPlayer mp, IMedia curVideo) {
  }

  @Override
  public void onMiddleAdEnd(IMediaPlayer mp, IMedia curVideo) {
  }

  @Override
  public void onAdStarted(IMediaPlayer mp, IMedia curVideo, boolean isVod) {
  }

  @Override
  public void onAdEnd(IMediaPlayer mp, IMedia curVideo) {
  }
  
  @Override
  public void onScreenModeChanged(ScreenMode newMode) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, ">> onScreenModeChanged(" + newMode + ")");
    }
    mIsWindowMode = ScreenMode.WINDOWED == newMode ? SCREEN_MODE_WINDOW : SCREEN_MODE_FULL;
    updateFields("is_window", mIsWindowMode);
  }
  
  /**
   * 重播时重新发送起播 pingback
   */
  @Override
  public void onReplay(View playView, boolean finished) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, ">> onReplay");
    }
    IVideo curVideo = getCurrentVideo();
    
    final Album curAlbum = curVideo != null ? curVideo.getAlbum() : null;
    sendPlayerCreate(
        new HashMap<String, String>() {
          {
            put("e",      PingBackUtils
                .createEventId());
            put("c1",      curAlbum != null ? String.valueOf(curAlbum.chnId) : "");
            put("r",     curAlbum != null ? curAlbum.tvQid : "");
          }
        });
    mVvfrom = "click";
  }
  
  /**
   * Returns null when no video was recorded, when the weak referent is gone, or when the recorded
   * media is not an IVideo.
   */
  private IVideo getCurrentVideo(){
    IVideo video = null;
    final IMedia temp = mCurrentVideoRef != null ? mCurrentVideoRef.get() : null;
    if(temp instanceof IVideo){
      video = (IVideo) temp;
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, "<< getCurrentVideo, return " + (video != null ? video.toStringBrief() : "null"));
    }
    return video;
  }

  @Override
  public void onVideoChange(View playView, IVideo video) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, ">> onVideoChange");
    }
    
    if (!Utils.isOnVideoChangeSendPingback(video, mContextRef.get())) {
      if (LogUtils.mIsDebug) {
        LogUtils.d(TAG, "<< onVideoChange not need!");
      }
      return;
    }
    final IVideo oldVideo = getCurrentVideo(); 
    mCurrentVideoRef = new WeakReference<IMedia>(video);
    
    final HashMap<String, String> params = getFieldsWhenChangeVideo(oldVideo, video);
    params.put("e", PingBackUtils.createEventId());
    params.put("break_cause", PLAYER_BREAK_CAUSE_VIDEOCHANGE);
    params.put("c1", String.valueOf(video.getChannelId()));
    params.put("r", video.getTvId());
    sendPlayerCreate(params);
    mVvfrom = "click"; //单集播放属于主动点播
  }
  
  // caller when user change video from media type: 
  // 1. change video in same album
  // 2. use switch out of list and play another video or outside album
  private HashMap<String, String> getFieldsWhenChangeVideo(IVideo oldVideo, IVideo video){
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, ">> getFieldsWhenChangeVideo(oldVideo=" + (oldVideo != null ? oldVideo.toStringBrief() : "null"));
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, ">> getFieldsWhenChangeVideo(video=" + (video != null ? video.toStringBrief() : "null"));
    }
    final HashMap<String, String> params = new HashMap<String, String>();
    String s2 = null;
    final IVideoProvider provider = video.getProvider();
    if(provider != null){
      // 4: 猜你喜欢
      if(provider.getAssociativeType() == 4){
        s2 = "rec";
      }
    }
    
    boolean isChangeAlbum = !isFromSameAlbum(oldVideo, video);
    if (SourceType.COMMON == video.getSourceType()) {
      if(isChangeAlbum)  //如果同一张专辑则专辑id不需要，否则需要清空
      {
        params.put("plid", "");
        LogUtils.d(TAG, "getFieldsWhenChangeVideo: clear mPlid");
      }
    }
    int listSource = provider != null ? provider.getPlaylistSource() : 0;
    
    if("rec".equals(s2) && 1 == listSource){
      params.put("s2", s2);
    }
    
    return params;
  }
  
  /**
   * plid is taken from playParams unless the source is daily news, where plid is "" and the
   * playlist name becomes news_type. With null playParams both are "". These values go only into
   * this report; mPlid and mNewsType keep their earlier values.
   */
  void outsideChangeVideo(String from, IVideo video, PlayParams playParams) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, ">>outsideChangeVideo from=" + from + ", video=" + video);
    }
    if (video == null) {
      if (LogUtils.mIsDebug) {
        LogUtils.e(TAG, "<<outsideChangeVideo null == video");
      }
      return;
    }
    String plid = "";
    String newsType = "";
    SourceType sourceType = video.getSourceType();
    if (playParams != null) {
      plid = playParams.mPlayListId;
      //国广的时候 plid 传空
      if (sourceType == SourceType.DAILY_NEWS) {
        newsType = playParams.mPlayListName;
        plid = "";
        if (LogUtils.mIsDebug) {
          LogUtils.e(TAG, "daily news, clear plid");
        }
      } else if (sourceType == SourceType.BO_DAN) {
        plid = playParams.mPlayListId;
      }
    }
    final IVideo oldVideo = getCurrentVideo();
    mCurrentVideoRef = new WeakReference<IMedia>(video);
    
    final HashMap<String, String> params = getFieldsWhenChangeVideo(oldVideo, video);
    params.put("e", PingBackUtils.createEventId());
    params.put("break_cause", PLAYER_BREAK_CAUSE_VIDEOCHANGE);
    params.put("c1", String.valueOf(video.getChannelId()));
    params.put("r", video.getTvId());
    // Put after getFieldsWhenChangeVideo, so this plid overrides any value that method placed.
    params.put("plid", plid);
    params.put("news_type", newsType);
    sendPlayerCreate(params);
    mVvfrom = "click";
  }
  
  /**
   * 发送数据请求 pingback
   */
  public void sendRequestPingback(String requestId, String tvId, long consumeTime, String result, 
        String errorCode, List<Long> hosts, long dst, String playerMode,boolean isPlayPath) {
    String ec = "";
    if(!StringUtils.isEmpty(errorCode)) {
      ec = EC_DATA_ERROR;
    }
    String tm1 = "";
    String tm2 = "";
    String tm3 = "";
    if (dst > 0) {
      tm3 = String.valueOf(dst);
    }
    if (!ListUtils.isEmpty(hosts)) {
      tm1 = String.valueOf(hosts.get(0));
      if (hosts.size() > 1) {
        tm2 = String.valueOf(hosts.get(1));
      }
    }
    
    PingBackParams requestPingbackParams = new PingBackParams();
    requestPingbackParams.add("t", "11");
    requestPingbackParams.add("ct", "150619_request");
    requestPingbackParams.add("ri", requestId);
    requestPingbackParams.add("r", tvId);
    requestPingbackParams.add("e", getCurrentEventId());
    requestPingbackParams.add("td", String.valueOf(consumeTime));
    requestPingbackParams.add("tm1", tm1);
    requestPingbackParams.add("tm2", tm2);
    requestPingbackParams.add("tm3", tm3);
    requestPingbackParams.add("st", result);
    requestPingbackParams.add("ec", ec);
    requestPingbackParams.add("pfec", errorCode);
    requestPingbackParams.add("localtime", getFormatTime());
    requestPingbackParams.add("player", playerMode);
    requestPingbackParams.add("isplaypath",isPlayPath? "1": "0");
    requestPingbackParams.add("hcdn", mHcdn);
    
    PingBack.getInstance().postPingBackToLongYuan(requestPingbackParams.build());
  }
  
  /**
   * Returns the first index whose tvQid equals tvId. It returns -1 for an empty tvId, an empty
   * list or no match.
   */
  private int findIndexByTvId(String tvId, List<Album> recommendList){
    LogUtils.d(TAG,"findIndexByTvId tvId" + tvId);
    if(StringUtils.isEmpty(tvId) || ListUtils.isEmpty(recommendList)){
      return -1;
    }
    for(int i = 0, len = recommendList.size(); i < len; i++){
      if(tvId.equals(recommendList.get(i).tvQid)){
        return i;
      }
    }
    return -1;
  }
  
  /**
   * A new formatter is made on each call. The "SS" field pads milliseconds to at least two digits,
   * e.g. 5 ms gives "05" and 123 ms gives "123".
   */
  private String getFormatTime() {
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:SS",Locale.US);
    String time = df.format(new Date());  
    if(LogUtils.mIsDebug){
      LogUtils.d(TAG,">>getFormatTime:" + time);
    }
    return time;
  }
  
  public void onRoutineStart(String name, String id) {
  }
  
  public void onRoutineEnd(String name, String id) {
  }

  /**
   * Forwards to sendRequestPingback with the arguments in this order: requestName becomes ri,
   * requestId becomes r, costPeroids become tm1/tm2, dns becomes tm3, player is "", and fromCache
   * becomes isplaypath.
   */
  public void onRoutineEnd(String requestName, String requestId,
      long executionTime, String executionResult, String errorCode,
      List<Long> costPeroids, long dns, boolean fromCache) {
    if(LogUtils.mIsDebug){
      LogUtils.d(TAG,">>onRoutineEnd requestName=" + requestName + ", requestId=" + requestId);
    }
    sendRequestPingback(requestName, requestId, executionTime, executionResult, errorCode,
        costPeroids, dns, "", fromCache);
  }

  public void onPlayerLoadingStepInfo(PerformanceStepInfo[] stepInfos) {
  }

  public void onPlayerLoadingInfo(String stepId, long t1, long t2, long td, String request, 
       boolean fromCache, String errorCode, boolean isFirstStep, boolean isLastStep) {
  }
  
  @Override
  public void onChannelChange(final TVChannelCarousel channel){
    if(LogUtils.mIsDebug){
      LogUtils.d(TAG, ">>onChannelChange channel=" + channel);
    }
    if(channel == null){
      return;
    }
    sendPlayerCreate(
        new HashMap<String, String>() {
          {
            put("break_cause", PLAYER_BREAK_CAUSE_VIDEOCHANGE);
            put("c2", String.valueOf(channel.id));
            put("ht", (channel.ps == 1 || channel.ps == 2) ? "1" : "0");
            put("ischlst", "1");
            put("e",PingBackUtils
                .createEventId());
          }
        });
    mVvfrom = "click";
  }
  
  
  /**
   * Makes the video current and sends a live create map; the video's album must be non-null for
   * lctype. mPlayMode is not changed, so seek reports keep the earlier mode.
   */
  public void switchToLiveVideo(final IVideo video){
    if(LogUtils.mIsDebug){
      LogUtils.d(TAG, ">>switchToLiveVideo video=" + video);
    }
    if(video == null){
      return;
    }
    mCurrentVideoRef = new WeakReference<IMedia>(video);
    sendPlayerCreate(
        new HashMap<String, String>() {
          {
            put("c2",      video.getLiveChannelId()); 
            put("ht",     video.isVip() ? "1" : "0");
            put("playmode",     PLAY_MODE_LIVE);
            put("lctype",     String.valueOf(video.getAlbum().getLiveType()));
            put("livetype",     LIVE_LIVETYPE);
            put("e",  PingBackUtils
                .createEventId());
            put("r", video.getTvId());
          }
        });
    mVvfrom = "click";//直播属于主动点播
  }
  
  /**
   * Reads the event id from the native manager at call time, so reports sent after a new create
   * map pick up the id in use from then on.
   */
  public String getCurrentEventId(){
    return mNativePingback.getCurrentEventId();
  }
  
  ////////////////////////////////////////////////////////////////////////////////////////////////////
  
  /**
   * Sends the subtitle the user picked (type, lang, url) with the video and event it belongs to.
   */
  public void onUserClickSubtile(Map<String, String> subtitle) {
    PingBackParams pingbackParams = new PingBackParams();
    // Every subtitle entry is copied first, and r and e are added after it.
    for (Map.Entry<String, String> entry : subtitle.entrySet()) {
      pingbackParams.add(entry.getKey(), entry.getValue());
    }
    // r comes from mMedia, which stays null until onStarted, so an early click sends "".
    pingbackParams
      .add("r", mMedia != null ? mMedia.getTvId() : "")
      .add("e", getCurrentEventId());
    PingBack.getInstance().postPingBackToLongYuan(pingbackParams.build());
  }

  @Override
  public void onProgressChanged(View playView, int progress) {/*left blank*/}
  
  @Override
  public void onSeekBegin(View playView, int progress) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, "onSeekBegin progress=" + progress);
    }
    mUserSeekBeginPos = progress;
  }

  @Override
  public void onSeekEnd(View playView, int progress) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, ">> onSeekEnd mTabSrc=" + mTabSrc);
    }
    if(mMedia instanceof IVideo){
      BitStream bitStream = ((IVideo)mMedia).getCurrentBitStream();
      if(bitStream != null){
        mRa =  String.valueOf(BitStream.getBid(bitStream));
      }
      mQyPrv = mMedia.isVip() ? (((IVideo)mMedia).isPreview() ? "1" : "0") : ""; //vip视频判断isPreview字段，非vip视频不用传
      if (LogUtils.mIsDebug) {
        LogUtils.d(TAG,"mQyPrv is set to " + mQyPrv);
      }
    }
    PingBackParams pingbackParams = new PingBackParams();
    pingbackParams
      .add("t", "5")
      .add("a", "3")
      .add("c1", getChannelId(mPlayMode, mMedia))
      .add("ra", mRa)
      .add("r", mMedia != null ?  mMedia.getTvId() : "")
      .add("s1", "")
      .add("from", String.valueOf(mUserSeekBeginPos / 1000))
      .add("to", String.valueOf(progress / 1000))
      .add("e", getCurrentEventId())
      .add("playmode", mPlayMode)
      .add("is_window", mIsWindowMode)
      .add("vvfrom", mVvfrom)
      .add("news_type", mNewsType)
      .add("plid", mPlid)
      .add("s2", mS2)
      .add("qy_prv", mQyPrv)
      .add("player", mPlayerType)
      .add("sdkv", mSdkVersion)
      .add("hcdn", mHcdn)
      .add("tabsrc", mTabSrc);
    
    PingBack.getInstance().postPingBackToLongYuan(pingbackParams.build());
  }
  
  /**
   * Any mode other than vod, including null, gives CAROUSEL_LIVE_C1. In vod mode an IVideo gives
   * its channel id as text, and anything else gives "". This differs from the Album overload,
   * which maps only live and carousel.
   */
  private String getChannelId(String playMode, IMedia video){
    String chid = "";
    if (LogUtils.mIsDebug) {
      LogUtils.d(new Object[]{">> getChannelId"});
    }
    
    if(!StringUtils.equals(playMode, PLAY_MODE_VOD)){
      chid = CAROUSEL_LIVE_C1;
    } else {
      if(video instanceof IVideo){
        chid = String.valueOf(((IVideo)video).getChannelId());
      }
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d(new Object[]{"<< getChannelId, return " + chid});
    }
    return chid;
  }
}
