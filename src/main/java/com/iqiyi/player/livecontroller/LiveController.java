/*
 * Java front end for a native live-playback controller. The static initializer loads two native
 * libraries, either from full paths given in the extend_info JSON or by default name, and then
 * starts the native layer. Initialize then creates a native controller and keeps its handle. Every
 * later operation is packed into a JSON object carrying "method" and that handle as
 * "live_instance", and is sent through the single NativeInvokeMethod entry point. The static
 * initializer must run before Initialize, and Initialize before the other calls, since until then
 * the handle sent is 0; Release comes last.
 */
package com.iqiyi.player.livecontroller;

import android.util.Log;

import com.iqiyi.player.qyplayer.QYPlayerMovieParams;
import com.iqiyi.player.qyplayer.QYPlayerUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveController implements IQiyiLiveController {

	/**
	 * native 层初始化
	 */
	static public void InitializeLiveController(
			final QYLiveControllerParams params) {
		////////////////////////////////////////////////////////////////
		final String extend_info = params.extend_info;
		// If extend_info is not valid JSON, the JSONException branch loads both libraries by their
		// default names.
		try {
			JSONObject jo = new JSONObject(extend_info);
			// A "libcurl.so" key holds a full file path for System.load; without it, loadLibrary
			// looks for libqycurl.so by name. For example, {} loads both libraries by name, while
			// {"libcurl.so":"/x/libcurl.so"} loads only curl from that path.
			if (jo.has("libcurl.so")) {
				final String lib_curl_full_path = jo.getString("libcurl.so");
				System.load(lib_curl_full_path);
			} else {
			    System.loadLibrary("qycurl");
			}
			if (jo.has("libqyclient_common.so")) {
				final String lib_common_full_path = jo.getString("libqyclient_common.so");
				System.load(lib_common_full_path);
			} else {
			    System.loadLibrary("qyclient_common");
			}
		} catch (final JSONException e) {
			System.out.println("Jsons parse error !");
			e.printStackTrace();
			System.loadLibrary("qycurl");
			System.loadLibrary("qyclient_common");
		}
		////////////////////////////////////////////////////////////////
		
		native_InitializeLiveController(params);
	}

	/**
	 * native 层逆初始化
	 * 
	 */
	static public void UninitializeLiveController() {
		// The long returned by the native call is discarded.
		native_UninitializeLiveController();
	}

	// ////////////////////////////////////////////////////////////////////////

	private LiveControllerHandlerBridge live_controller_handler = null;
	/**
	 * Native handle for this controller; 0 means none has been created or it has been destroyed.
	 */
	private long live_controller_instance = 0;

	/**
	 * A second call only logs and returns. Release never clears live_controller_handler, so a
	 * released instance cannot be initialized again.
	 */
	@Override
	public void Initialize(IQiyiLiveHandler iqiyi_live_handler) {

		if (live_controller_handler != null) {
			Log.v("CLog",
					"Error:LiveController has already Initialized, and return");
			return;
		} else {
			live_controller_handler = new LiveControllerHandlerBridge(
					iqiyi_live_handler);

			// The bridge wrapping the caller's handler is passed to native creation. The returned
			// handle is stored before the Initialize JSON is built, because that JSON must carry
			// it.
			this.live_controller_instance = native_CreateLiveController(live_controller_handler);

			final JSONObject jo = new JSONObject();
			try {
				jo.put("method", "Initialize");
				jo.put("live_instance", this.live_controller_instance);
				final String json_param = jo.toString();

				InvokeNativeMethod(json_param);
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The Release message is sent while the handle is still valid; only afterwards is the native
	 * object destroyed and the handle zeroed. On an instance that was never initialized, the
	 * message goes out with handle 0 and the destroy step is skipped.
	 */
	@Override
	public void Release() {
		final JSONObject jo = new JSONObject();
		try {
			jo.put("method", "Release");
			jo.put("live_instance", this.live_controller_instance);
			final String json_param = jo.toString();

			InvokeNativeMethod(json_param);

		} catch (final JSONException e) {
			e.printStackTrace();
		}

		if (live_controller_instance != 0) {
			native_DestoryLiveController(live_controller_instance);
			live_controller_instance = 0;
		}
	}

	/**
	 * movie_info is dereferenced without a check, so it must not be null. user_info is optional,
	 * and its fields are added only when it is present. Its extend_info goes under
	 * "user_extend_info" so that it does not overwrite the movie's "extend_info" key.
	 */
	@Override
	public void Prepare(QYPlayerMovieParams movie_info,
			QYPlayerUserInfo user_info) {
		final JSONObject jo = new JSONObject();
		try {
			jo.put("method", "Prepare");
			jo.put("live_instance", this.live_controller_instance);

			jo.put("cupid_vvid", movie_info.cupid_vvid);
			jo.put("is_charge", movie_info.is_charge);
			jo.put("is_video_offline", movie_info.is_video_offline);
			jo.put("start_time", movie_info.start_time);
			jo.put("type", movie_info.type);
			jo.put("extend_info", movie_info.extend_info);
			jo.put("filename", movie_info.filename);
			jo.put("tvid", movie_info.tvid);
			jo.put("vid", movie_info.vid);
			jo.put("vrs_vd_data", movie_info.vrs_vd_data);
			jo.put("vrs_param", movie_info.vrs_param);

			if (user_info != null) {
				jo.put("user_state", user_info.user_state);
				jo.put("user_extend_info", user_info.extend_info);
				jo.put("passport_cookie", user_info.passport_cookie);
				jo.put("passport_id", user_info.passport_id);
				jo.put("user_mail", user_info.user_mail);
			}

			final String json_param = jo.toString();

			InvokeNativeMethod(json_param);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stop, Wakeup and Sleep send only the method name and handle, and they ignore the native
	 * reply.
	 */
	@Override
	public void Stop() {
		final JSONObject jo = new JSONObject();
		try {
			jo.put("method", "Stop");
			jo.put("live_instance", this.live_controller_instance);
			final String json_param = jo.toString();

			InvokeNativeMethod(json_param);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void SetLiveStatus(int state) {

		final JSONObject jo = new JSONObject();
		try {
			jo.put("method", "SetLiveStatus");
			jo.put("live_instance", this.live_controller_instance);
			jo.put("state", state);
			final String json_param = jo.toString();

			InvokeNativeMethod(json_param);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void Wakeup() {
		final JSONObject jo = new JSONObject();
		try {
			jo.put("method", "Wakeup");
			jo.put("live_instance", this.live_controller_instance);
			final String json_param = jo.toString();

			InvokeNativeMethod(json_param);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void Sleep() {
		final JSONObject jo = new JSONObject();
		try {
			jo.put("method", "Sleep");
			jo.put("live_instance", this.live_controller_instance);
			final String json_param = jo.toString();

			InvokeNativeMethod(json_param);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The reply is discarded; the value is read later through GetServerTime.
	 */
	@Override
	public void RequestLocalServerTime() {
		final JSONObject jo = new JSONObject();
		try {
			jo.put("method", "RequestLocalServerTime");
			jo.put("live_instance", this.live_controller_instance);
			final String json_param = jo.toString();

			InvokeNativeMethod(json_param);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The native reply is parsed as a decimal long. For example, "12345" gives 12345, while "",
	 * "abc" or a null reply end in NumberFormatException and return 0.
	 */
	@Override
	public long GetServerTime() {
		long ret = 0L;
		final JSONObject jo = new JSONObject();
		try {
			jo.put("method", "GetServerTime");
			jo.put("live_instance", this.live_controller_instance);
			final String json_param = jo.toString();

			final String ret_json = InvokeNativeMethod(json_param);
			try {
				ret = Long.parseLong(ret_json);
			} catch (final NumberFormatException e) {
				e.printStackTrace();
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public void RegisterPumaPlayer(long player_instance) {
		final JSONObject jo = new JSONObject();
		try {
			jo.put("method", "RegisterPumaPlayer");
			jo.put("live_instance", this.live_controller_instance);
			// The player handle is sent under the key "player_id".
			jo.put("player_id", player_instance);
			final String json_param = jo.toString();

			InvokeNativeMethod(json_param);
		} catch (final JSONException e) {
			e.printStackTrace();
		}		
	}

	@Override
	public void SetLiveMessage(int msg_type, String msg_param) {
		final JSONObject jo = new JSONObject();
		try {
			jo.put("method", "SetLiveMessage");
			jo.put("live_instance", this.live_controller_instance);
			jo.put("msg_type", msg_type);
			jo.put("msg_param", msg_param);

			final String json_param = jo.toString();
			InvokeNativeMethod(json_param);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		
	}

	
	// ////////////////////////////////////////////////////////////////////////

	private String InvokeNativeMethod(final String method) {
		// the passport cookie is masked before the call is logged
		String log_text = method;
		// The string is parsed again only to build the log text; if parsing fails, the raw text is
		// logged.
		try {
			final JSONObject log_jo = new JSONObject(method);
			if (log_jo.has("passport_cookie")) {
				log_jo.put("passport_cookie", "***");
				log_text = log_jo.toString();
			}
		} catch (final JSONException e) {
			log_text = method;
		}
		Log.v("InvokeNativeMethod", log_text);
		// The unmasked string, cookie included, is what goes to native code; the result is
		// returned unchanged to callers.
		return NativeInvokeMethod(method);
	}

	static private native void native_InitializeLiveController(
			final QYLiveControllerParams params);

	static private native long native_UninitializeLiveController();

	private native long native_CreateLiveController(
			final LiveControllerHandlerBridge handler);
	

	private native void native_DestoryLiveController(final long live_instance);
	
	/**
	 * This one entry point serves every instance operation, dispatched by the "method" field; the
	 * reply is a string.
	 */
	private native String NativeInvokeMethod(final String json_param);

}
