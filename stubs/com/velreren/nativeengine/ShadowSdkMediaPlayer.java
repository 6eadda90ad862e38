// Stand-in for the native player engine (libuniplayer_jni): the engine side of SdkMediaPlayer's native methods, as a Robolectric shadow.
package com.velreren.nativeengine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.SdkError;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.tvapi.Catalog;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.tvapi.tv2.model.TVNextProgramCarousel;
import com.velreren.video.player.uniplayersdk.InvokeParameter;
import com.velreren.video.player.uniplayersdk.SdkMediaPlayer;
import com.velreren.video.player.uniplayersdk.ads.AdItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;

/**
 * Plays nothing, but acts like the engine: it looks each video up in the server stand-in's
 * catalog, raises the player events in their order on the main looper, and keeps position and
 * duration on the looper's clock. A video the catalog marks with an engine error fails to
 * prepare; one with a pre-roll ad plays it first; VIP streams are refused (play type 0) and a VIP
 * video plays only its preview unless the signed-in account is a VIP. The catalog's ads (fields
 * named as AdItem's) come as ad info: the pause ad on each pause, corner and video-in ads when the
 * position reaches their startTime (ms). A video starts where the media asks (history or a skipped
 * header); one with a "stall" waits for data at its startTime for its duration (ms).
 */
@Implements(value = SdkMediaPlayer.class, isInAndroidSdk = false)
public class ShadowSdkMediaPlayer {
    public static final int ERROR_MODULE = 101;
    /** The engine's error for a video it cannot find. */
    public static final int ERROR_NO_VIDEO = 4004;
    private static final int AD_TYPE_FRONT = 1;
    private static final int AD_INFO = 1001;
    private static final int AD_INFO_ITEM = 100;
    private static final int WHOLE = 1;
    private static final int PREVIEW = 2;
    /** How long a user who has not paid may watch a VIP video. */
    public static final int PREVIEW_MS = 6 * 60 * 1000;
    private static final int VIDEO_WIDTH = 1920;
    private static final int VIDEO_HEIGHT = 1080;

    private enum State { IDLE, PREPARING, PREPARED, AD, STARTED, PAUSED, COMPLETED, STOPPED, ERROR }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private static long sNextContext = 1;

    private Object mReference;
    private State mState = State.IDLE;
    private IMedia mMedia;
    private IMedia mNextMedia;
    private JSONObject mVideo;
    private long mContext;
    private int mPosition;
    private long mStartedAt;
    private int mStoppedPosition;
    private BitStream mBitStream;
    private boolean mSleeping;
    private boolean mFirstStart;
    private boolean mAdPlayed;
    private int mAdEndsAt;
    /** Overlay ads up to this position have been raised. */
    private int mAdsRaisedTo;
    private boolean mBuffering;

    private final Runnable mAdEnd = new Runnable() {
        public void run() {
            endAd();
        }
    };

    private final Runnable mCompletion = new Runnable() {
        public void run() {
            complete();
        }
    };

    private final Runnable mOverlayAds = new Runnable() {
        public void run() {
            raiseOverlayAds();
        }
    };

    private final Runnable mBufferStart = new Runnable() {
        public void run() {
            // the data stops coming: the position stands still while the engine waits
            mPosition = position();
            mBuffering = true;
            mHandler.removeCallbacks(mCompletion);
            post(701, 0, 0, null);
            mHandler.postDelayed(mBufferEnd, mVideo.getJSONObject("stall").getIntValue("duration"));
        }
    };

    private final Runnable mBufferEnd = new Runnable() {
        public void run() {
            mBuffering = false;
            mStartedAt = SystemClock.uptimeMillis();
            post(702, 0, 0, null);
            scheduleCompletion();
        }
    };

    @Implementation
    protected void native_setup(Object reference) {
        mReference = reference;
    }

    @Implementation
    protected long setVideo(IMedia media) {
        mHandler.removeCallbacksAndMessages(null);
        mMedia = media;
        String tvId = media == null ? null : tvId(media);
        mVideo = Catalog.get().getVideo(tvId);
        mState = State.IDLE;
        mPosition = media instanceof IVideo ? Math.max(0, ((IVideo) media).getStartPosition()) : 0;
        mBuffering = false;
        mAdPlayed = false;
        mAdsRaisedTo = -1;
        mFirstStart = true;
        mContext = sNextContext++;
        ShadowUniPlayerSdk.log("setVideo: " + tvId);
        return mContext;
    }

    @Implementation
    protected long setNextVideo(IMedia media) {
        mNextMedia = media;
        return mContext;
    }

    /**
     * The display rectangle is ignored here, as are the surface and the holder below: nothing is
     * drawn, where a real player engine renders its video into them.
     */
    @Implementation
    protected void setDisplayRect(int[] location, int[] dimension) {
    }

    @Implementation
    protected void setSurface(android.view.Surface surface) {
    }

    @Implementation
    protected void setSurfaceHolder(android.view.SurfaceHolder holder) {
    }

    @Implementation
    protected void prepareAsync() {
        mState = State.PREPARING;
        post(101, 0, 0, null);
        if (mVideo == null || mVideo.containsKey("engineError")) {
            SdkError error = new SdkError(ERROR_MODULE, ERROR_NO_VIDEO);
            JSONObject engineError = mVideo == null ? null : mVideo.getJSONObject("engineError");
            if (engineError != null) {
                error.setCode(engineError.getIntValue("code"));
                error.setString(engineError.getString("message"));
            }
            mState = State.ERROR;
            post(112, 0, 0, error);
            return;
        }
        ArrayList<BitStream> streams = bitStreams();
        mBitStream = null;
        for (BitStream stream : streams) {
            if (stream.getPlayType() != 0) {
                mBitStream = stream;
            }
        }
        post(201, 0, 0, streams);
        post(202, 0, 0, mBitStream);
        mState = State.PREPARED;
        post(102, 0, 0, null);
        // arg1 the seconds the user may watch, arg2 the type: 1 the whole video, 2 a preview
        post(601, playableTime() / 1000, isPreview() ? PREVIEW : WHOLE, null);
    }

    @Implementation
    protected void start() {
        if (mState == State.PREPARED && hasAd() && !mAdPlayed) {
            mAdPlayed = true;
            mState = State.AD;
            AdItem ad = adItem(mVideo.getJSONObject("ad"));
            ad.setType(AD_TYPE_FRONT);
            ad.setDuration(adDuration());
            mAdEndsAt = (int) SystemClock.uptimeMillis() + adDuration() * 1000;
            post(103, 1, 0, null);
            post(AD_INFO, AD_INFO_ITEM, 0, ad);
            mHandler.postDelayed(mAdEnd, adDuration() * 1000L);
        } else if (mState == State.PREPARED || mState == State.PAUSED || mState == State.COMPLETED) {
            if (mState == State.PREPARED && !mAdPlayed) {
                // the ad phase comes first, with no ad data for a video without ads
                mAdPlayed = true;
                post(103, 0, 0, null);
                post(104, 0, 0, null);
            }
            play();
        }
    }

    private void endAd() {
        if (mState == State.AD) {
            mHandler.removeCallbacks(mAdEnd);
            post(104, 0, 0, null);
            play();
        }
    }

    private void play() {
        if (mState == State.COMPLETED) {
            mPosition = 0;
        }
        mState = State.STARTED;
        mStartedAt = SystemClock.uptimeMillis();
        post(107, mFirstStart ? 1 : 0, 0, null);
        if (mFirstStart) {
            mFirstStart = false;
            post(1301, 0, 0, null);
            post(401, VIDEO_WIDTH, VIDEO_HEIGHT, null);
        }
        scheduleCompletion();
        raiseOverlayAds();
        scheduleStall();
    }

    private void scheduleStall() {
        JSONObject stall = mVideo.getJSONObject("stall");
        mHandler.removeCallbacks(mBufferStart);
        if (stall != null && !mBuffering && stall.getIntValue("startTime") >= position()) {
            mHandler.postDelayed(mBufferStart, stall.getIntValue("startTime") - position());
        }
    }

    /** Raises the overlay ads whose time has come, and waits for the next one. */
    private void raiseOverlayAds() {
        JSONArray ads = mVideo.getJSONArray("overlayAds");
        mHandler.removeCallbacks(mOverlayAds);
        int position = position();
        int next = Integer.MAX_VALUE;
        for (int i = 0; mState == State.STARTED && ads != null && i < ads.size(); i++) {
            int at = ads.getJSONObject(i).getIntValue("startTime");
            if (at > mAdsRaisedTo && at <= position) {
                post(AD_INFO, AD_INFO_ITEM, 0, adItem(ads.getJSONObject(i)));
            } else if (at > position) {
                next = Math.min(next, at);
            }
        }
        mAdsRaisedTo = position;
        if (next != Integer.MAX_VALUE) {
            mHandler.postDelayed(mOverlayAds, next - position);
        }
    }

    /** The engine's ad item from a catalog entry; "qr" is the QR code the ad shows. */
    private static AdItem adItem(JSONObject entry) {
        AdItem ad = entry.toJavaObject(AdItem.class);
        JSONObject qr = entry.getJSONObject("qr");
        if (qr != null) {
            AdItem.QRItem item = new AdItem.QRItem(qr.getString("url"));
            item.setTitle(qr.getString("title"));
            item.setContent(qr.getString("content"));
            ad.setQRItem(item);
            ad.setIsNeedQR(true);
        }
        return ad;
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletion);
        mHandler.postDelayed(mCompletion, Math.max(0, playableTime() - position()));
    }

    private void complete() {
        if (mState != State.STARTED) {
            return;
        }
        mPosition = playableTime();
        if (mNextMedia != null) {
            post(109, 0, 0, null);
            final IMedia next = mNextMedia;
            mNextMedia = null;
            // the switch comes after the completion is delivered: setVideo drops what is still queued
            mHandler.post(new Runnable() {
                public void run() {
                    setVideo(next);
                    prepareAsync();
                    post(1201, 0, 0, null);
                    start();
                }
            });
        } else {
            mState = State.COMPLETED;
            post(109, 0, 0, null);
        }
    }

    @Implementation
    protected void skipAd(int adType, int adId) {
        endAd();
    }

    @Implementation
    protected void pause() {
        if (mState == State.STARTED) {
            mPosition = position();
            mState = State.PAUSED;
            mHandler.removeCallbacks(mCompletion);
            mHandler.removeCallbacks(mOverlayAds);
            mHandler.removeCallbacks(mBufferStart);
            post(108, 0, 0, null);
            if (mVideo.containsKey("pauseAd")) {
                post(AD_INFO, AD_INFO_ITEM, 0, adItem(mVideo.getJSONObject("pauseAd")));
            }
        }
    }

    @Implementation
    protected void seekTo(int timeMsec) {
        if (!isInPlaybackState()) {
            return;
        }
        post(1101, timeMsec, 0, null);
        mPosition = Math.max(0, Math.min(timeMsec, duration()));
        mStartedAt = SystemClock.uptimeMillis();
        post(1102, mPosition, 0, null);
        post(501, 0, 0, null);
        mAdsRaisedTo = mPosition;
        if (mState == State.STARTED) {
            scheduleCompletion();
            raiseOverlayAds();
            scheduleStall();
        }
    }

    @Implementation
    protected void stop() {
        if (mState == State.IDLE || mState == State.STOPPED) {
            return;
        }
        mStoppedPosition = position();
        mHandler.removeCallbacksAndMessages(null);
        post(110, 0, 0, null);
        mState = State.STOPPED;
        post(111, 0, 0, null);
    }

    @Implementation
    protected void release() {
        mHandler.removeCallbacksAndMessages(null);
        mState = State.IDLE;
    }

    @Implementation
    protected int getCurrentPosition() {
        return position();
    }

    @Implementation
    protected int getDuration() {
        return duration();
    }

    @Implementation
    protected int getCachePercent() {
        return isInPlaybackState() ? 100 : 0;
    }

    @Implementation
    protected String getPlayerMode() {
        return "native";
    }

    @Implementation
    protected int getAdCountDownTime() {
        return mState == State.AD ? Math.max(0, mAdEndsAt - (int) SystemClock.uptimeMillis()) : 0;
    }

    @Implementation
    protected int getStoppedPosition() {
        return mStoppedPosition;
    }

    @Implementation
    protected void switchBitStream(BitStream stream) {
        if (stream == null || !canPlay(stream) || stream.equals(mBitStream)) {
            return;
        }
        ArrayList<BitStream> change = new ArrayList<BitStream>();
        change.add(mBitStream);
        change.add(stream);
        mBitStream = stream;
        post(901, 0, 0, change);
        post(902, 0, 0, stream);
    }

    /**
     * The ratio is dropped, so it changes none of this stub's events; the video size it reports
     * stays 1920 by 1080.
     */
    @Implementation
    protected void setVideoRatio(int videoRatio) {
    }

    @Implementation
    protected void invokeOperation(int request, InvokeParameter operation) {
        ShadowUniPlayerSdk.log("invokeOperation(" + request + ", "
                + (operation == null ? null : operation.getParams()) + ")");
    }

    @Implementation
    protected void setSkipHeadAndTail(boolean skip) {
    }

    @Implementation
    protected void cancelBitStreamAutoDegrade() {
    }

    @Implementation
    protected boolean isPlaying() {
        return mState == State.STARTED;
    }

    @Implementation
    protected boolean isPaused() {
        return mState == State.PAUSED;
    }

    @Implementation
    protected boolean isAdPlaying() {
        return mState == State.AD;
    }

    @Implementation
    protected boolean isInPlaybackState() {
        return mState == State.PREPARED || mState == State.AD || mState == State.STARTED
                || mState == State.PAUSED || mState == State.COMPLETED;
    }

    @Implementation
    protected int getPlayerType() {
        return 2;
    }

    @Implementation
    protected void sleep() {
        pause();
        mSleeping = true;
    }

    @Implementation
    protected void wakeUp() {
        mSleeping = false;
        start();
    }

    @Implementation
    protected boolean isSleeping() {
        return mSleeping;
    }

    /** A carousel channel's media plays the program on the air now; any other media its own video. */
    private static String tvId(IMedia media) {
        TVChannelCarousel channel = media instanceof IVideo ? ((IVideo) media).getCarouselChannel() : null;
        if (channel == null) {
            return media.getTvId();
        }
        TVNextProgramCarousel programs = Catalog.get().nextPrograms(String.valueOf(channel.id), System.currentTimeMillis());
        return programs == null || programs.live.isEmpty() ? null : programs.live.get(0).getAlbum().tvQid;
    }

    private int position() {
        if (mState == State.STARTED && !mBuffering) {
            return Math.min(duration(), mPosition + (int) (SystemClock.uptimeMillis() - mStartedAt));
        }
        return mPosition;
    }

    private int duration() {
        return mVideo == null ? 0 : mVideo.getIntValue("len") * 1000;
    }

    private boolean isPreview() {
        return mMedia.isVip() && !ShadowAccountManager.isVipSignedIn();
    }

    private int playableTime() {
        return isPreview() ? Math.min(PREVIEW_MS, duration()) : duration();
    }

    private boolean hasAd() {
        JSONObject ad = mVideo == null ? null : mVideo.getJSONObject("ad");
        return ad != null && "pre".equals(ad.getString("position"));
    }

    private int adDuration() {
        return mVideo.getJSONObject("ad").getIntValue("duration");
    }

    /** Only the video's own streams play, and a VIP one only for a VIP account, whatever the caller says. */
    private boolean canPlay(BitStream stream) {
        for (BitStream own : mVideo == null ? new ArrayList<BitStream>() : bitStreams()) {
            if (own.getDefinition() == stream.getDefinition()) {
                return own.getPlayType() != 0;
            }
        }
        return false;
    }

    private ArrayList<BitStream> bitStreams() {
        ArrayList<BitStream> streams = new ArrayList<BitStream>();
        JSONArray array = mVideo.getJSONArray("bitstreams");
        boolean vipUser = ShadowAccountManager.isVipSignedIn();
        for (int i = 0; array != null && i < array.size(); i++) {
            JSONObject stream = array.getJSONObject(i);
            boolean vip = stream.getBooleanValue("vip");
            streams.add(new BitStream(stream.getIntValue("definition"), 0, 0, vip && !vipUser ? 0 : 1, vip));
        }
        return streams;
    }

    private void post(final int what, final int arg1, final int arg2, final Object obj) {
        final long context = mContext;
        mHandler.post(new Runnable() {
            public void run() {
                ReflectionHelpers.callStaticMethod(SdkMediaPlayer.class, "postEventFromNative",
                        ClassParameter.from(Object.class, mReference),
                        ClassParameter.from(long.class, context),
                        ClassParameter.from(int.class, what),
                        ClassParameter.from(int.class, arg1),
                        ClassParameter.from(int.class, arg2),
                        ClassParameter.from(Object.class, obj));
            }
        });
    }
}
