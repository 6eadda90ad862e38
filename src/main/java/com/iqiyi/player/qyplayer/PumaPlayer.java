/*
 * Wraps the native media player for Java callers. The constructor creates the native player and
 * the bridge around its handle, and the static methods pass unchanged to NativeMediaPlayer. In
 * Initialize the app's handler is saved in mHd and this object takes its place in QYPlayerAppInfo,
 * so callbacks sent to that handler reach this class first, run any sensor side effect, and are
 * relayed to mHd. The head-tracking sensor is created in Initialize, started in OnPrepared,
 * stopped on two player states and torn down in Release. Each sensor reading goes back to the
 * native player as a JSON command.
 */
package com.iqiyi.player.qyplayer;

import android.content.Context;
import android.util.Log;

import com.iqiyi.player.nativemediaplayer.NativeMediaPlayer;
import com.iqiyi.player.nativemediaplayer.NativeMediaPlayerBridge;
import com.iqiyi.player.nativemediaplayer.TVWhiteList;
import com.iqiyi.player.nativemediaplayer.WhiteList;
import com.iqiyi.player.nativemediaplayer.sensor.ISensorDataListener;
import com.iqiyi.player.nativemediaplayer.sensor.Sensor;
import com.iqiyi.player.nativemediaplayer.sensor.SensorData;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class PumaPlayer extends NativeMediaPlayer implements IQYPlayerHandler, ISensorDataListener {
    /**
     * The app's own handler, taken from QYPlayerAppInfo in Initialize. It is null before
     * Initialize and after Release, and every relay checks it, so events outside that window are
     * dropped.
     */
    private IQYPlayerHandler mHd = null;
    /**
     * Created only when the platform code is neither 3 nor 8. It stays null on those platforms, so
     * every sensor call is guarded.
     */
    private Sensor mSensor = null;

    public PumaPlayer() throws CreatePumaPlayerException {
        super();

        // On platform codes 3, 8 and 9, creating a player requires
        // TVWhiteList.canCreatePumaPlayer. Without it the constructor throws before any native
        // player exists.
        if ((platform == 3 ||
                platform == 9 ||
                platform == 8) && !TVWhiteList.canCreatePumaPlayer) {
            throw new CreatePumaPlayerException("NO WHITE LIST, NOT ALLOWED TO CREATE PumaPlayer!!");
        }

        // The bridge wraps the handle returned here, so it can only be built after this call.
        native_media_player = native_CreateNativeMediaPlayer();
        Log.v("CLog", "NativeMediaPlayer:" + native_media_player);
        native_media_player_bridge = new NativeMediaPlayerBridge(native_media_player);
    }

    public static void SetIQiyiPlayerState(String jsonstring) {
        NativeMediaPlayer.SetIQiyiPlayerState(jsonstring);
    }

    public static int InitializeIQiyiPlayer(QYPlayerParams initParam) {
        return NativeMediaPlayer.InitializeIQiyiPlayer(initParam);
    }

    public static void UnInitializeIQiyiPlayer() {
        NativeMediaPlayer.UnInitializeIQiyiPlayer();
    }

    public static boolean InitializeIQiyiP2PModule(QYPlayerP2PParams initparam, Context ctx) {
        return NativeMediaPlayer.InitializeIQiyiP2PModule(initparam, ctx);
    }

    public static void UninitializeIQiyiP2PModule() {
        NativeMediaPlayer.UninitializeIQiyiP2PModule();
    }

    /**
     * 获取播放内核版本
     *
     * @return 播放内核版本
     */
    public static String GetIQiyiPlayerVersion() {
        return NativeMediaPlayer.GetIQiyiPlayerVersion();
    }

    /**
     * 获取播放内核打印的log
     *
     * @return 播放内核打印的log
     */
    public static String GetIQiyiPlayerLog() {
        return NativeMediaPlayer.GetIQiyiPlayerLog();
    }


    /**
     * 获取qyplayer相关信息
     *
     * @param infotype 信息类型
     * @return json object
     */
    public static String GetIQiyiPlayerInfo(int infotype) {
        return NativeMediaPlayer.GetQYPlayerInfo(infotype);
    }


    /**
     * 用QYPlayerAppInfo初始化引擎
     *
     * @param qyAppInfo 包含用以初始化引擎的数据
     * @return 成功还是失败
     */
    @Override
    public synchronized boolean Initialize(QYPlayerAppInfo qyAppInfo, Context context) {
        // Save the caller's handler, then put this object in its place before handing qyAppInfo to
        // super.Initialize, so callbacks come here and are relayed. The caller's qyAppInfo object
        // is changed as a result.
        mHd = qyAppInfo.handler;
        qyAppInfo.handler = this;
        // Only codes 3 and 8 skip the sensor. Code 9, although it is subject to the constructor's
        // white-list check, still gets a sensor.
        if (platform != 3 && platform != 8) {
            mSensor = new Sensor(context);
            mSensor.registerListener(this);
        }

        // WhiteList.hevc is spliced in unquoted, so its text must be a valid JSON literal. If it
        // prints as 1, the state sent is {"hevc_flag":1}.
        SetIQiyiPlayerState("{\"hevc_flag\":" + WhiteList.hevc + "}");

        return super.Initialize(qyAppInfo, context);
    }

    @Override
    public synchronized void Release() {
        // Detach the listener and stop the sensor before the native player is released, so
        // readings stop calling back into this object first.
        if (mSensor != null) {
            mSensor.registerListener(null);
            mSensor.stop();
        }

        super.Release();
        // mHd is cleared only after super.Release returns, so any callback raised during the
        // release still reaches the app's handler.
        mHd = null;
        mSensor = null;
    }

    @Override
    public synchronized void Sleep() {
        // The render window is detached before the parent's Sleep runs.
        super.SetWindow(null);
        super.Sleep();
    }

    @Override
    public void OnSeekSuccess(long time) {
        // Like each relay below, this drops the event when no app handler is set, that is, before
        // Initialize or after Release.
        if (mHd != null)
            mHd.OnSeekSuccess(time);
    }

    @Override
    public void OnError(QYPlayerError error) {
        if (mHd != null)
            mHd.OnError(error);
    }

    @Override
    public void OnWaiting(boolean value) {
        if (mHd != null)
            mHd.OnWaiting(value);
    }

    @Override
    public void OnPlayerStateChanged(int to_state) {

        // Only the low 16 bits are compared. For example, 0x00010080 masks to 0x80, which is 128,
        // so the sensor stops. The full unmasked value is still what gets forwarded.
        int mps = to_state & 0xffff;

        // The sensor is stopped but kept, so a later OnPrepared can start it again and Release
        // still tears it down.
        if (mps == 128 || mps == 32) {
            if (mSensor != null)
                mSensor.stop();
        }

        if (mHd != null)
            mHd.OnPlayerStateChanged(to_state);
    }

    @Override
    public void OnVideoRenderAreaChanged(int x, int y, int width, int height) {
        if (mHd != null)
            mHd.OnVideoRenderAreaChanged(x, y, width, height);
    }

    @Override
    public void OnBitStreamChanging(int from_bitstream, int to_bitstream, int changing_time) {
        if (mHd != null)
            mHd.OnBitStreamChanging(from_bitstream, to_bitstream, changing_time);
    }

    @Override
    public void OnBitStreamChanged(int from_bitstream, int to_bitstream) {
        if (mHd != null)
            mHd.OnBitStreamChanged(from_bitstream, to_bitstream);
    }

    @Override
    public void OnTrialWatching(int try_and_see_type, long start_time, long duration, String act) {
        if (mHd != null)
            mHd.OnTrialWatching(try_and_see_type, start_time, duration, act);
    }


    @Override
    public void OnShowSubtitle(String param1) {
        if (mHd != null)
            mHd.OnShowSubtitle(param1);
    }

    @Override
    public void OnStart() {
        if (mHd != null)
            mHd.OnStart();
    }

    @Override
    public void OnSendPingback(int errorcode, int playerlocation) {
        if (mHd != null) {
            mHd.OnSendPingback(errorcode, playerlocation);
        }
    }

    @Override
    public void OnAdCallback(int cmd, String parameter) {
        if (mHd != null) {
            mHd.OnAdCallback(cmd, parameter);
        }
    }

    @Override
    public void OnLiveStreamCallback(int cmd, String parameters) {
        if (mHd != null) {
            mHd.OnLiveStreamCallback(cmd, parameters);
        }
    }

    @Override
    public void OnAudioTrackChanging(QYPlayerAudioTrackLanguage from_audiotrack,
                                     QYPlayerAudioTrackLanguage to_audiotrack,
                                     int changing_time) {
        if (mHd != null)
            mHd.OnAudioTrackChanging(from_audiotrack, to_audiotrack, changing_time);
    }

    @Override
    public void OnAudioTrackChanged(QYPlayerAudioTrackLanguage from_audiotrack, QYPlayerAudioTrackLanguage to_audiotrack) {
        if (mHd != null)
            mHd.OnAudioTrackChanged(from_audiotrack, to_audiotrack);

    }

    @Override
    public void OnAdPrepared() {
        if (mHd != null) {
            mHd.OnAdPrepared();
        }
    }

    @Override
    public void OnPrepared() {
        QYPlayerVideoInfo info = GetVideoInfo();
        // Head tracking starts only when a sensor exists and the prepared video reports a
        // pano_type above 1, for example 2. The app handler is notified after the sensor starts.
        if (mSensor != null && info.pano_type > 1)
            mSensor.start();
        if (mHd != null) {
            mHd.OnPrepared();
        }
    }

    @Override
    public void OnSubtitleLanguageChanged(int current_subtitle_language) {
        if (mHd != null)
            mHd.OnSubtitleLanguageChanged(current_subtitle_language);
    }

    @Override
    public void OnQYPlayerCallback(int type, String arg) {
        if (mHd != null)
            mHd.OnQYPlayerCallback(type, arg);
    }

    @Override
    public void onSensorDataChanged(SensorData sd) {
        try {
            // Builds {"head_view":[...]} with one number for each float in headView. A reading of
            // 0.5 and 0.25 gives {"head_view":[0.5,0.25]}.
            JSONStringer jo = new JSONStringer();
            jo.object();
            jo.key("head_view").array();
            for (float k : sd.headView)
                jo.value(k);
            jo.endArray().endObject();
            // Calls the parent method directly, so the command does not pass through this class's
            // override below.
            super.InvokeQYPlayerCommand(2003, jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized String InvokeQYPlayerCommand(int cmd, String param) {

        // For command 2008 the param is parsed and its integer "enabled" is read. Bad JSON or a
        // missing key only prints a stack trace, and in every case the command is forwarded
        // unchanged.
        if (cmd == 2008) {
            try {
                JSONObject jo1 = new JSONObject(param);
                jo1.getInt("enabled");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return super.InvokeQYPlayerCommand(cmd, param);
    }

    @Override
    public void OnGotAudioData(int num_chans, byte[] samples, int sample_rate, double sample_time, double duration) {
        if (mHd != null) {
            mHd.OnGotAudioData(num_chans, samples, sample_rate, sample_time, duration);
        }
    }

    @Override
    public void OnSnapShot(byte[] buffer, int width, int height, int format_fourcc) {
        if (mHd != null) {
            mHd.OnSnapShot(buffer, width, height, format_fourcc);
        }
    }


}
