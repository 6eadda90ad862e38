/*
 * Gives Java callers one object per engine player. The object carries only the native handle, and
 * every method is a native call with no Java logic of its own, so all playback state, call-order
 * rules and threading belong to the engine. The Java signatures fix only the shapes exchanged:
 * ints for bitstream, subtitle and scale codes, longs for times, strings for JSON and commands,
 * and the qyplayer model objects.
 */
package com.iqiyi.player.nativemediaplayer;

import android.content.Context;

import com.iqiyi.player.qyplayer.QYPlayerAppInfo;
import com.iqiyi.player.qyplayer.QYPlayerAudioTrackLanguage;
import com.iqiyi.player.qyplayer.QYPlayerError;
import com.iqiyi.player.qyplayer.QYPlayerMovieParams;
import com.iqiyi.player.qyplayer.QYPlayerUserInfo;
import com.iqiyi.player.qyplayer.QYPlayerVideoInfo;

/**
 * Binds one engine player instance: each method runs on the native player whose handle was given
 * to the constructor (native code reads mNativePlayer).
 */
public class NativeMediaPlayerBridge {
    /**
     * Fixed for the bridge's life, and the constructor is its only writer, so a bridge can never
     * be pointed at another player.
     */
    private final long mNativePlayer;

    public NativeMediaPlayerBridge(long nativePlayer) {
        mNativePlayer = nativePlayer;
    }

    /**
     * Takes the app info, whose handler receives the engine's events and whose settings configure
     * this instance. The boolean is the engine's answer.
     */
    public native boolean Initialize(QYPlayerAppInfo appinfo, Context context);

    public native void Sleep();

    public native void Wakeup();

    public native void ResumeLoad();

    public native void PauseLoad();

    public native void Login(QYPlayerUserInfo userinfo);

    public native void Logout();

    public native void PrepareMovie(QYPlayerMovieParams movieparam);

    public native void SetNextMovie(QYPlayerMovieParams movieparam);

    /**
     * The bitstream codes come back for the audio track passed in, so the list can differ from
     * track to track. The current code is read separately by GetCurrentBitStream.
     */
    public native int[] GetBitStreams(QYPlayerAudioTrackLanguage atl);

    public native QYPlayerAudioTrackLanguage[] GetAudioTracks();

    public native int[] GetSubtitleLanguages();

    public native int GetCurrentSubtitleLanguage();

    public native QYPlayerAudioTrackLanguage GetCurrentAudioTrack();

    public native int GetCurrentBitStream();

    public native long GetDuration();

    public native long GetTime();

    public native int GetBufferLength();

    public native String GetMovieJSON();

    public native QYPlayerVideoInfo GetVideoInfo();

    public native void Start();

    public native void Pause();

    public native void Resume();

    public native void Stop();

    public native void SeekTo(long msec);

    public native void SwitchBitStream(int bitstream);

    public native void SwitchAudioStream(QYPlayerAudioTrackLanguage newAudioTrack);

    public native void StartAdaptiveBitStream(int bitstream, int disable_hardcode);

    public native void SkipTitleAndTail(boolean skip_title, boolean skip_tail);

    public native void SetMute(boolean muted);

    public native void SetVolume(int volumeLeft, int volumeRight);

    public native void SetVideoScale(int scale);

    public native int GetVideoScale();

    public native void SetVideoRect(int left, int top, int right, int bottom);

    public native void Zoom(int zoom);

    public native void SwitchSubtitle(int language);

    public native int GetEndStateReason();

    public native void Release();

    public native void Retry();

    public native QYPlayerError GetErrorCode();

    public native int GetADCountDown();

    /**
     * Ad and player commands share one shape. An int label selects the command, and its parameters
     * and result travel as strings whose format the engine decides.
     */
    public native String InvokeAdCommand(int label, String params);

    public native String InvokeQYPlayerCommand(int label, String params);

    public native int SetEnhance(boolean video, int type, int iEnh);

    public native void SetEnhanceParam(int iParam);

    public native boolean GetWaiting();

    public native int GetState();

    public native void SnapShot();
}
