/*
 * Loads the player's native libraries and forwards player calls to native code, so that Java
 * callers can drive a native media player. The static methods set up the shared native player:
 * InitializeIQiyiPlayer picks libraries from default names or from a JSON map of paths, loads
 * them, and then runs native global initialization. Instance methods either call native functions
 * keyed by the native_media_player handle or pass the call on to native_media_player_bridge. Three
 * pieces of state are shared: the static platform (written by InitializeIQiyiPlayer, read by
 * Initialize), the static parsed flag, and the handler, which handler_lock guards. The handle and
 * the bridge are protected and are not assigned in this class, so they must be set before any
 * instance method runs.
 */
package com.iqiyi.player.nativemediaplayer;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.iqiyi.player.qyplayer.IQYPlayerHandler;
import com.iqiyi.player.qyplayer.IQiyiPlayer;
import com.iqiyi.player.qyplayer.QYPlayerAppInfo;
import com.iqiyi.player.qyplayer.QYPlayerAudioTrackLanguage;
import com.iqiyi.player.qyplayer.QYPlayerError;
import com.iqiyi.player.qyplayer.QYPlayerMovieParams;
import com.iqiyi.player.qyplayer.QYPlayerP2PParams;
import com.iqiyi.player.qyplayer.QYPlayerParams;
import com.iqiyi.player.qyplayer.QYPlayerUserInfo;
import com.iqiyi.player.qyplayer.QYPlayerVideoInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class NativeMediaPlayer implements IQiyiPlayer {
    /**
     * Opaque native handle. It is passed as the id to native_SetSurface, native_SetContext and
     * native_Release, and GetNativePlayerID returns it.
     */
    protected long native_media_player;
    /**
     * Receives nearly every instance call, each made under this object's monitor because those
     * methods are synchronized.
     */
    protected NativeMediaPlayerBridge native_media_player_bridge;

    private SurfaceHolder surfaceHolder;
    private Surface surface;
    /**
     * Static, so InitializeIQiyiPlayer sets it once for every instance, and Initialize reads it
     * later. Both compare it with 3, 8 and 9 to decide whether to pass the TVWhiteList result to
     * native code.
     */
    protected static int platform;
    /**
     * Copied from appinfo.settings in Initialize.
     */
    private int codec_type;

    /**
     * Guarded by handler_lock instead of this, so RecreateSurfaceView can use it without waiting
     * for a long synchronized player call.
     */
    private IQYPlayerHandler mHd;
    private Object handler_lock = new Object();
    /**
     * Becomes true only when native_InitializeConfigInfo returns true, so the config is sent once
     * per initialize cycle. A false return leaves it unset, and the next init call retries.
     * UnInitializeIQiyiPlayer clears it.
     */
    private static boolean parsed = false;

    public NativeMediaPlayer() {
    }

    public static void SetIQiyiPlayerState(String key) {
        native_SetIQiyiPlayerState(key);
    }

    /**
     * Library-loading failures are caught as Throwable and only printed. Control always reaches
     * the config step and native_InitializeIQiyiPlayer, whose return value becomes the result.
     */
    public static int InitializeIQiyiPlayer(QYPlayerParams initparam) {
        try {
            platform = initparam.platform;
            // On non-user builds, a "force_load" marker file on external storage switches library loading to /puma/ on the sdcard
            File qimo_flag = new File(Environment.getExternalStorageDirectory() + "/puma/force_load");
            // Non-user builds (Build.TYPE other than "user") use this override only when the
            // marker file exists.
            boolean setFlag = !"user".equals(Build.TYPE) && qimo_flag.exists();
            if (setFlag) {
                Log.v("CLog", "forceload from sdcard detected");
                String rootPath = Environment.getExternalStorageDirectory() + "/puma/";
                JSONStringer jsonStr = new JSONStringer();
                try {
                    // Builds a map from library file name to absolute path under the
                    // external-storage puma folder. The key libcurl.so points at the file
                    // libqycurl.so.
                    String json = jsonStr
                            .object()
                            .key("libffmpeg-armv6-vfp.so")
                            .value(rootPath + "libffmpeg-armv6-vfp.so")
                            .key("libffmpeg-armv7-neon.so")
                            .value(rootPath + "libffmpeg-armv7-neon.so")
                            .key("libWasabiJni.so")
                            .value(rootPath + "libWasabiJni.so")
                            .key("libiqiyi_media_player.so")
                            .value(rootPath + "libiqiyi_media_player.so")
                            .key("libcurl.so")
                            .value(rootPath + "libqycurl.so")
                            .key("libmbedtls.so")
                            .value(rootPath + "libmbedtls.so")
                            .key("libmediacodec.so")
                            .value(rootPath + "libmediacodec.so")
                            .key("libsf_23.so")
                            .value(rootPath + "libsf_23.so")
                            .key("libsf_40.so")
                            .value(rootPath + "libsf_40.so")
                            .key("libsf_43.so")
                            .value(rootPath + "libsf_43.so")
                            .key("libdolby_n.so")
                            .value(rootPath + "libdolby_n.so")
                            .key("libHCDNClientNet.so")
                            .value(rootPath + "libHCDNClientNet.so")
                            .key("liblivenet5.so")
                            .value(rootPath + "liblivenet5.so")
                            .key("libvodnet.so")
                            .value(rootPath + "libvodnet.so")
                            .key("libaudio3d_jni.so")
                            .value(rootPath + "libaudio3d_jni.so")
                            .endObject()
                            .toString();
                    // Overwrites any module_path_json the caller supplied, so the sdcard map takes
                    // priority.
                    initparam.module_path_json = json;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.v("CLog", "loading puma list: " + initparam.module_path_json);
            // A null or empty map falls back to loading three libraries by short name.
            // System.loadLibrary maps "qycurl" to libqycurl.so.
            if (initparam.module_path_json == null || initparam.module_path_json.isEmpty()) {
                System.loadLibrary("qycurl");
                System.loadLibrary("mediacodec");
                System.loadLibrary("iqiyi_media_player");
            } else {
                try {
                    // Checks five keys in a fixed order, with the player library loaded last. A
                    // present key is loaded from its absolute path with System.load; a missing one
                    // is loaded by short name. Keys outside these five, such as libsf_23.so, are
                    // not loaded here. Example: with the sdcard map, libcurl.so loads
                    // <sdcard>/puma/libqycurl.so, and since libqyclient_common.so is absent,
                    // System.loadLibrary("qyclient_common") runs.
                    JSONObject jsonObject = new JSONObject(initparam.module_path_json);
                    if (jsonObject.has("libmbedtls.so")) {
                        String jsonElement = jsonObject.getString("libmbedtls.so");
                        System.load(jsonElement);
                    } else {
                        System.loadLibrary("mbedtls");
                    }
                    if (jsonObject.has("libcurl.so")) {
                        String jsonElement = jsonObject.getString("libcurl.so");
                        System.load(jsonElement);
                    } else {
                        System.loadLibrary("qycurl");
                    }
                    if (jsonObject.has("libmediacodec.so")) {
                        String jsonElement = jsonObject.getString("libmediacodec.so");
                        System.load(jsonElement);
                    } else {
                        System.loadLibrary("mediacodec");
                    }
                    if (jsonObject.has("libqyclient_common.so")) {
                        String jsonElement = jsonObject.getString("libqyclient_common.so");
                        System.load(jsonElement);
                    } else {
                        System.loadLibrary("qyclient_common");
                    }
                    if (jsonObject.has("libiqiyi_media_player.so")) {
                        String jsonElement = jsonObject.getString("libiqiyi_media_player.so");
                        System.load(jsonElement);
                    } else {
                        System.loadLibrary("iqiyi_media_player");
                    }
                } catch (JSONException e) {
                    // Reached when the string is not valid JSON or a present key is not a string.
                    // Libraries loaded before the exception stay loaded, and the three defaults
                    // are then loaded on top.
                    System.out.println("Jsons parse error !");
                    e.printStackTrace();
                    System.loadLibrary("qycurl");
                    System.loadLibrary("mediacodec");
                    System.loadLibrary("iqiyi_media_player");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Runs only for platforms 9, 3 and 8, only when the whitelist result is non-empty, and
        // only if an earlier attempt has not succeeded.
        if ((initparam.platform == 9 || initparam.platform == 3 || initparam.platform == 8) && !TVWhiteList.GetResult().isEmpty() && !parsed) {
            parsed = native_InitializeConfigInfo(TVWhiteList.GetResult());
        }
        return native_InitializeIQiyiPlayer(initparam);
    }

    public static void UnInitializeIQiyiPlayer() {
        // Cleared before native teardown, so the next InitializeIQiyiPlayer or Initialize sends
        // the config again.
        parsed = false;
        native_UnInitializeIQiyiPlayer();
    }

    public static boolean InitializeIQiyiP2PModule(QYPlayerP2PParams initparam, Context context) {
        return native_InitializeIQiyiP2PModule(initparam);
    }

    public static void UninitializeIQiyiP2PModule() {
        native_UninitializeIQiyiP2PModule();
    }

    public static String GetIQiyiPlayerVersion() {
        return native_GetIQiyiPlayerVersion();
    }

    public static String GetIQiyiPlayerLog() {
        return native_GetIQiyiPlayerLog();
    }

    public static String GetQYPlayerInfo(int key) {
        return native_GetQYPlayerInfo(key);
    }

    /**
     * Needs InitializeIQiyiPlayer to have run first, because the platform check reads the static
     * it sets. The handler is stored under handler_lock so that RecreateSurfaceView sees it.
     */
    public synchronized boolean Initialize(QYPlayerAppInfo appinfo, Context context) {
        codec_type = appinfo.settings.codec_type;
        synchronized (handler_lock) {
            mHd = appinfo.handler;
        }
        // Repeats the static init's config step, with the same platform set and the same parsed
        // guard. After one success it is skipped.
        if ((platform == 3 || platform == 9 || platform == 8) && !TVWhiteList.GetResult().isEmpty() && !parsed) {
            parsed = native_InitializeConfigInfo(TVWhiteList.GetResult());
        }
        // Both initializations run before they are combined, so the context is set even if the
        // bridge fails. The method returns true only when both succeed.
        boolean idinit = native_media_player_bridge.Initialize(appinfo, context);
        boolean ctxinit = native_SetContext(native_media_player, context);
        return idinit && ctxinit;
    }

    public synchronized void Sleep() {
        // Detaches MediaCodecPlayer from any surface before the bridge sleeps.
        MediaCodecPlayer.setSurface(null);
        native_media_player_bridge.Sleep();
    }

    public synchronized void Wakeup() {
        native_media_player_bridge.Wakeup();
    }

    public synchronized void ResumeLoad() {
        native_media_player_bridge.ResumeLoad();
    }

    public synchronized void PauseLoad() {
        native_media_player_bridge.PauseLoad();
    }

    /**
     * Drops any stored holder, so afterwards GetWindow returns null. A null surface is pushed to
     * MediaCodecPlayer first; a non-null one reaches native code only. Native code always gets
     * this player object as well.
     */
    public synchronized void SetSurface(Surface surface) {
        surfaceHolder = null;
        this.surface = surface;
        if (this.surface == null) {
            MediaCodecPlayer.setSurface(this.surface);
        }
        native_SetSurface(native_media_player, surfaceHolder, this.surface, this);
    }

    public synchronized void SetWindow(SurfaceHolder sfHdr) {
        this.surfaceHolder = sfHdr;
        // A null holder gives a null surface, which then clears MediaCodecPlayer the same way as
        // SetSurface(null).
        this.surface = surfaceHolder == null ? null : surfaceHolder.getSurface();
        if (this.surface == null) {
            MediaCodecPlayer.setSurface(this.surface);
        }
        native_SetSurface(native_media_player, surfaceHolder, this.surface, this);
    }

    /**
     * Not synchronized on this, so it can run while a player call holds the monitor. It sends
     * callback code 10 with an empty string, and does nothing if no handler has been set.
     */
    public void RecreateSurfaceView() {
        synchronized (handler_lock) {
            if (mHd != null) {
                mHd.OnQYPlayerCallback(10, "");
            }
        }
    }

    /**
     * Holds only what SetWindow stored. It is null after SetSurface or before any window is set.
     */
    public synchronized SurfaceHolder GetWindow() {
        return surfaceHolder;
    }

    public synchronized void Login(QYPlayerUserInfo userinfo) {
        // A null userinfo is ignored without an error.
        if (userinfo != null)
            native_media_player_bridge.Login(userinfo);
    }

    public synchronized void Logout() {
        native_media_player_bridge.Logout();
    }

    public synchronized void PrepareMovie(QYPlayerMovieParams movieparam) {
        // A null movieparam is ignored, so no movie is prepared.
        if (movieparam != null)
            native_media_player_bridge.PrepareMovie(movieparam);
    }

    public synchronized void SetNextMovie(QYPlayerMovieParams movieparam) {
        // A null movieparam leaves any queued next movie unchanged.
        if (movieparam != null)
            native_media_player_bridge.SetNextMovie(movieparam);
    }

    public synchronized int[] GetBitStreams(QYPlayerAudioTrackLanguage atl) {
        // Returns null for a null track instead of asking the bridge.
        if (atl == null)
            return null;
        else
            return native_media_player_bridge.GetBitStreams(atl);
    }

    public synchronized QYPlayerAudioTrackLanguage[] GetAudioTracks() {
        return native_media_player_bridge.GetAudioTracks();
    }

    public synchronized int[] GetSubtitleLanguages() {
        return native_media_player_bridge.GetSubtitleLanguages();
    }

    public synchronized int GetCurrentSubtitleLanguage() {
        return native_media_player_bridge.GetCurrentSubtitleLanguage();
    }

    public synchronized QYPlayerAudioTrackLanguage GetCurrentAudioTrack() {
        return native_media_player_bridge.GetCurrentAudioTrack();
    }

    public synchronized int GetCurrentBitStream() {
        return native_media_player_bridge.GetCurrentBitStream();
    }

    public synchronized long GetDuration() {
        return native_media_player_bridge.GetDuration();
    }

    public synchronized long GetTime() {
        return native_media_player_bridge.GetTime();
    }

    public synchronized int GetBufferLength() {
        return native_media_player_bridge.GetBufferLength();
    }

    public synchronized String GetMovieJSON() {
        return native_media_player_bridge.GetMovieJSON();
    }

    public synchronized QYPlayerVideoInfo GetVideoInfo() {
        return native_media_player_bridge.GetVideoInfo();
    }

    public synchronized void Start() {
        native_media_player_bridge.Start();
    }

    public synchronized void Pause() {
        native_media_player_bridge.Pause();
    }

    public synchronized void Resume() {
        native_media_player_bridge.Resume();
    }

    public synchronized void Stop() {
        native_media_player_bridge.Stop();
    }

    /**
     * The time is passed through in milliseconds, as the parameter name shows.
     */
    public synchronized void SeekTo(long msec) {
        native_media_player_bridge.SeekTo(msec);
    }

    public synchronized void SwitchBitStream(int bitstream) {
        native_media_player_bridge.SwitchBitStream(bitstream);
    }

    public synchronized void SwitchAudioStream(QYPlayerAudioTrackLanguage newAudioTrack) {
        native_media_player_bridge.SwitchAudioStream(newAudioTrack);
    }

    /**
     * Both ints are passed unchanged to the bridge.
     */
    public synchronized void StartAdaptiveBitStream(int bitstream, int disable_hardcode) {
        native_media_player_bridge.StartAdaptiveBitStream(bitstream, disable_hardcode);
    }

    public synchronized void SkipTitleAndTail(boolean skip_title, boolean skip_tail) {
        native_media_player_bridge.SkipTitleAndTail(skip_title, skip_tail);
    }

    public synchronized void SetMute(boolean muted) {
        native_media_player_bridge.SetMute(muted);
    }

    public synchronized void SetVolume(int volumeLeft, int volumeRight) {
        native_media_player_bridge.SetVolume(volumeLeft, volumeRight);
    }

    public synchronized void SetVideoScale(int scale) {
        native_media_player_bridge.SetVideoScale(scale);
    }

    public synchronized int GetVideoScale() {
        return native_media_player_bridge.GetVideoScale();
    }

    public synchronized void SetVideoRect(int left, int top, int right, int bottom) {
        native_media_player_bridge.SetVideoRect(left, top, right, bottom);
    }

    public synchronized void Zoom(int zoom) {
        native_media_player_bridge.Zoom(zoom);
    }

    public synchronized void SwitchSubtitle(int language) {
        native_media_player_bridge.SwitchSubtitle(language);
    }

    public synchronized int GetEndStateReason() {
        return native_media_player_bridge.GetEndStateReason();
    }

    public synchronized void Release() {
        // The native handle is released before the bridge. The handle field is not cleared, so
        // GetNativePlayerID still returns the old value.
        native_Release(native_media_player);
        native_media_player_bridge.Release();
    }

    public synchronized void Retry() {
        native_media_player_bridge.Retry();
    }

    public synchronized QYPlayerError GetErrorCode() {
        return native_media_player_bridge.GetErrorCode();
    }

    public synchronized int GetADCountDown() {
        return native_media_player_bridge.GetADCountDown();
    }

    /**
     * The label and params are passed straight through, and the string the bridge returns is
     * returned as is.
     */
    public synchronized String InvokeAdCommand(int label, String params) {
        return native_media_player_bridge.InvokeAdCommand(label, params);
    }

    public synchronized String InvokeQYPlayerCommand(int label, String params) {
        return native_media_player_bridge.InvokeQYPlayerCommand(label, params);
    }

    public synchronized int SetEnhance(boolean video, int type, int iEnh) {
        return native_media_player_bridge.SetEnhance(video, type, iEnh);
    }

    public synchronized void SetEnhanceParam(int iParam) {
        native_media_player_bridge.SetEnhanceParam(iParam);
    }

    public synchronized boolean GetWaiting() {
        return native_media_player_bridge.GetWaiting();
    }

    public synchronized int GetState() {
        return native_media_player_bridge.GetState();
    }

    /**
     * Returns the raw handle field, which holds whatever value it was last given.
     */
    public synchronized long GetNativePlayerID() {
        return native_media_player;
    }

    public synchronized void SnapShot() {
        native_media_player_bridge.SnapShot();
    }

    /**
     * Returns a long, the same type as native_media_player. Being protected, it can be called from
     * subclasses.
     */
    protected native long native_CreateNativeMediaPlayer();

    private native int native_Release(long id);

    /**
     * The player itself is passed so that native code has this object together with the holder and
     * the surface.
     */
    private native void native_SetSurface(long id, SurfaceHolder sfHdr, Surface surface, NativeMediaPlayer player);

    private native boolean native_SetContext(long id, Context context);

    /**
     * Called only after library loading, whether that succeeded or not.
     */
    private static native int native_InitializeIQiyiPlayer(QYPlayerParams params);

    private static native void native_UnInitializeIQiyiPlayer();

    private static native boolean native_InitializeIQiyiP2PModule(QYPlayerP2PParams params);

    private static native void native_UninitializeIQiyiP2PModule();

    private static native String native_GetIQiyiPlayerVersion();

    private static native void native_SetIQiyiPlayerState(String key);

    private static native String native_GetIQiyiPlayerLog();

    private static native String native_GetQYPlayerInfo(int key);

    /**
     * Receives the TVWhiteList result. Its boolean return is stored in parsed by both callers.
     */
    private static native boolean native_InitializeConfigInfo(String key);

}
