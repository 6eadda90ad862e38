/*
 * Fetches a per-device codec configuration from an HTTP service on a background thread and probes
 * the device's decoders and audio effects. Get_Whitelist picks the server URL, loads a native
 * library, and starts at most one worker thread at a time. The worker builds a query from device
 * details, sends a GET, and parses the JSON into the public static fields, or calls reset_values
 * if any step fails. It then clears mThread and invokes the callback. The Is*Supported probes
 * cache their answer in private ints, where -1 means not yet probed, 0 means no and 1 means yes.
 */
package com.iqiyi.player.nativemediaplayer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaCodecList;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteList {
	private static final String TAG = "whitelist";
	/**
	 * The worker thread reads this when it runs. Get_Whitelist overwrites it on every call.
	 */
	private static String strUrl = "http://203.0.113.10/api/codecconfig";
	/**
	 * Each cache starts at -1 and its probe sets it to 0 before scanning, so an exception during
	 * the scan leaves 0 and the scan is never retried.
	 */
	private static int ddp_supported = -1;
	private static int mc_supported = -1;
	private static int mc_1080p_supported = -1;
	private static int mc_4k_supported = -1;
	private static int mc_hevc_supported = -1;
	private static Thread mThread = null;

	/**
	 * These results are public; their initial values match what reset_values restores, except
	 * res_info, which starts as null rather than "".
	 */
	public static int codec_type = 0;
	public static int codec_flag1 = 0;
	public static int codec_flag2 = 0;
	public static int hevc = 0;
	public static int top_bitrate = 300;
	public static int bottom_bitrate = 0;
	public static int return_code = -1;
	public static String res_info;
	public static int support_dolby = 0;

	/*
	 * lib_whitelist_so_path: empty to load the library by name from the default location.
	 * interface_url: empty to use the default server.
	 */
	public static synchronized void Get_Whitelist(final String lib_whitelist_so_path, String interface_url,
			final String additional_paramters,final Callback finish_callback) {

		// Both path arguments must be non-null, since isEmpty on null throws before any work
		// starts.
		if (interface_url.isEmpty()) {
			strUrl = "http://203.0.113.10/api/codecconfig";
		} else {
			strUrl = interface_url;
		}
		// A failed library load is only printed, and the request still goes ahead.
		try {
			if (lib_whitelist_so_path.isEmpty()) {
				System.loadLibrary("iqiyi_media_player_whitelist");
			} else {
				System.load(lib_whitelist_so_path);
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
		// If a worker is already running, this call only updates strUrl and reloads the library.
		// Its own parameters and callback are not used, so that callback is never invoked.
		if (mThread == null) {
			mThread = new Thread(new Runnable() {
				@Override
				public void run() {
					boolean success = false;
					try {
						String strResult = connServerForResult(strUrl, additional_paramters);
						if (!strResult.isEmpty()) {
							success = parseJsonSingle(strResult);
						} else {
							success = false;
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}finally {
						// Failure covers an empty response (non-200 status, network or encoding
						// error), a JSON error, and any other Throwable from the request or parse.
						if (!success) {
							reset_values();
						}
						// Clearing under the class lock pairs with the synchronized Get_Whitelist.
						// Because this happens before the callback, the callback itself can start
						// a new fetch.
						synchronized (WhiteList.class) {
							mThread = null;
						}
						if (finish_callback != null) {
							// The argument is true on failure, so callers receive the negation of
							// success.
							finish_callback.finished(!success);
						}
						Log.d(TAG, "thread ended");
					}
				}
			});

			mThread.start();
			Log.d(TAG, "thread started");
		}
	}

	private static boolean parseJsonSingle(String strResult) {
		try {
			Log.d(TAG, "result:   " + strResult);
			// A missing "result" object throws JSONException, and the method returns false.
			JSONObject jsonObj = new JSONObject(strResult).getJSONObject("result");
			codec_type = jsonObj.optInt("codectype", 0);
			top_bitrate = jsonObj.optInt("topbitrate", 300);
			bottom_bitrate = jsonObj.optInt("bottombitrate", 0);
			codec_flag1 = jsonObj.optInt("flag1", 0);
			codec_flag2 = jsonObj.optInt("flag2", 0);
			support_dolby = jsonObj.optInt("support_dolby", 0);
			Log.d(TAG, "type is: " + codec_type + " top bitrate:  " + top_bitrate + " bottom bitrate:  "
					+ bottom_bitrate + "  flag1:  " + codec_flag1 + " flag2:  " + codec_flag2 + " support_dolby: "
					+ support_dolby);

			if (jsonObj.has("h265")) {
				hevc = jsonObj.optInt("h265", 0);
			} else {
				hevc = 0;
			}

			int sdkint = android.os.Build.VERSION.SDK_INT;
			Log.d(TAG, "sdkint is: " + sdkint);
			// Below API 16 a codec_type of 4 is replaced. For example, type 4 with topbitrate 900
			// becomes type 0 with top_bitrate 600, bottom_bitrate 0 and flag2 0.
			if (sdkint < android.os.Build.VERSION_CODES.JELLY_BEAN && codec_type == 4) {
				Log.d(TAG, "change codec type from 4 to 0");
				top_bitrate = 600;
				bottom_bitrate = 0;
				codec_type = 0;
				codec_flag2 = 0;
				Log.d(TAG, "top_bitrate: " + top_bitrate + "," + "bottom_bitrate: " + bottom_bitrate + ","
						+ "codec_type: " + codec_type);
			}
			// Packs flag2 into the upper half of flag1. For example, flag1=3 and flag2=2 give 3 |
			// (2<<16) = 131075; flag2 is then fixed at 1.
			codec_flag1 |= codec_flag2 << 16;
			codec_flag2 = 1;
			// The top-level "code" value is read as a string. If it contains "A00000", return_code
			// becomes 0; otherwise it is read as an int, falling back to -1 when not numeric.
			String return_code_string = new JSONObject(strResult).optString("code");
			if(return_code_string == null || !return_code_string.contains("A00000")) {
				return_code = new JSONObject(strResult).optInt("code", -1);
			} else {
				return_code = 0;
			}
			Log.d(TAG, "return code: " + return_code);
			// "res_info" is required. If it is missing, the exception makes the whole parse fail
			// even though the fields above were already assigned, and the worker then resets them.
			JSONObject rp = jsonObj.getJSONObject("res_info");
			res_info = rp.toString();
			Log.d(TAG, "return res_info: " + res_info);
			return true;
		} catch (JSONException ex) {
			System.out.println("Jsons parse error !");
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns the response body, or "" on encoding failure, I/O error or non-200 status; the
	 * worker treats "" as failure.
	 */
	private static String connServerForResult(String strUrl, String additional_paramters) throws MalformedURLException {

		String strResult = "";
		String paramString = "";
		try {
			// Building the query calls IsMediacodecHEVCSupported, which fills the HEVC cache as a
			// side effect. additional_paramters must be non-null for URLEncoder.
			paramString = "platform=" + URLEncoder.encode(CpuInfos.GetPlatform(), "utf-8") + "&model="
					+ URLEncoder.encode(Build.MODEL, "utf-8") + "&cpufamily="
					+ URLEncoder.encode(CpuInfos.GetCpuFamily(), "utf-8") + "&cpufreq="
					+ String.valueOf(CpuInfos.GetCpuFreq()) + "&cpucount=" + String.valueOf(CpuInfos.GetCpuCount())
					+ "&manufacture=" + URLEncoder.encode(Build.MANUFACTURER, "utf-8") + "&ramsize="
					+ String.valueOf(CpuInfos.GetRamSize()) + "&sdk_init=" + String.valueOf(Build.VERSION.SDK_INT)
					+ "&hevc=" + String.valueOf(IsMediacodecHEVCSupported() ? 1 : 0) + "&gpufamily=" + "undefined"
					+ "&hw_info=" + URLEncoder.encode(additional_paramters, "utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
			return "";
		}
		String url = strUrl + "?";
		url += paramString;
		Log.d(TAG, "url = " + url);
		URL mURL = new URL(url);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) mURL.openConnection();
			conn.setRequestMethod("GET");
			// Waits up to 5 s to connect and 10 s per read, so the worker thread blocks for
			// bounded time.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				StringBuilder response = new StringBuilder();
				String readLine = null;
				// readLine drops line breaks, so a multi-line body is joined into one line, which
				// JSON parsing tolerates.
				while ((readLine = reader.readLine()) != null) {
					response.append(readLine);
				}
				strResult = response.toString();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return strResult;
	}

	/**
	 * The result is not cached. Below API 9 it returns false; otherwise it scans every installed
	 * audio effect for an implementor string match.
	 */
	public static boolean IsDolbyAudioPostprocessingSupported() {

		boolean DolbyAudioPostprocessingSupported = false;
		int sdkint = android.os.Build.VERSION.SDK_INT;
		if (sdkint < android.os.Build.VERSION_CODES.GINGERBREAD) {
			DolbyAudioPostprocessingSupported = false;
		} else {
			try {
				if (AudioEffect.queryEffects() != null) {
					for (AudioEffect.Descriptor des : AudioEffect.queryEffects()) {
						// Null descriptors and implementors are skipped, and the first match ends
						// the scan.
						if (des != null && des.implementor != null && des.implementor.contains("Dolby Laboratories")) {
							DolbyAudioPostprocessingSupported = true;
							break;
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return DolbyAudioPostprocessingSupported;
	}

	public static boolean IsDolbySupported() {
		boolean DolbySupported = false;
		int sdkint = android.os.Build.VERSION.SDK_INT;
		if (sdkint < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			DolbySupported = false;
		} else {
			// Later calls skip the scan and return the cached value.
			if (ddp_supported == -1) {
				ddp_supported = 0;
				try {
					int nrMediaCodecs = MediaCodecList.getCodecCount();
					// The loop stops at the first decoder, not encoder, that lists either E-AC-3
					// MIME spelling.
					for (int i = 0; i < nrMediaCodecs && ddp_supported != 1; i++) {
						MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
						String[] types = codecInfo.getSupportedTypes();
						if (!codecInfo.isEncoder()) {
							for (String mime_type : types) {
								if (mime_type.equals("audio/eac3")||mime_type.equals("audio/ec3")) {
									ddp_supported = 1;
									break;
								}
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		DolbySupported = (ddp_supported == 1);
		return DolbySupported;
	}

	public static boolean IsMediacodecSupported() {
		boolean MediacodecSupported = false;
		int sdkint = android.os.Build.VERSION.SDK_INT;
		if (sdkint < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			MediacodecSupported = false;
		} else {
			if (mc_supported == -1) {
				mc_supported = 0;
				try {
					int nrMediaCodecs = MediaCodecList.getCodecCount();
					// The condition ends the scan once one AVC decoder is found.
					for (int i = 0; i < nrMediaCodecs && mc_supported == 0; i++) {
						MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
						String[] types = codecInfo.getSupportedTypes();
						if (!codecInfo.isEncoder()) {
							for (String mime_type : types) {
								// Only AVC decoders whose name lacks the software-decoder
								// substring count.
								if (mime_type.equals("video/avc") && !codecInfo.getName().contains("OMX.google")) {
									mc_supported = 1;
									break;
								}
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		}

		MediacodecSupported = (mc_supported == 1);
		return MediacodecSupported;
	}

	public static boolean IsMediacodec1080PSupported() {
		boolean bSupported = false;
		int sdkint = android.os.Build.VERSION.SDK_INT;
		if (sdkint < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			bSupported = false;
		} else {
			// The probe uses the same scan as IsMediacodecSupported but also requires a high
			// enough AVC level.
			if (mc_1080p_supported == -1) {
				mc_1080p_supported = 0;
				try {
					int nrMediaCodecs = MediaCodecList.getCodecCount();
					for (int i = 0; i < nrMediaCodecs && mc_1080p_supported == 0; i++) {
						MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
						String[] types = codecInfo.getSupportedTypes();
						if (!codecInfo.isEncoder()) {
							for(String mime_type:types){
								if(mime_type.equals("video/avc") && !codecInfo.getName().contains("OMX.google")){
									MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mime_type);
									for(CodecProfileLevel level: capabilities.profileLevels){
										// AVCLevel constants are ascending powers of two, so >=
										// AVCLevel41 accepts level 4.1 and every higher level.
										if(level.level >= CodecProfileLevel.AVCLevel41){
											mc_1080p_supported = 1;
											break;
										}
									}
								}
								// Leaves the MIME loop once the inner level loop has set the flag,
								// and the outer loop condition then stops as well.
								if(mc_1080p_supported != 0)
									break;
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		bSupported = (mc_1080p_supported == 1);
		return bSupported;
	}

	public static boolean IsMediacodec4kSupported() {
		boolean bSupported = false;
		int sdkint = android.os.Build.VERSION.SDK_INT;
		if (sdkint < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			bSupported = false;
		} else {
			if (mc_4k_supported == -1) {
				mc_4k_supported = 0;
				try {
					int nrMediaCodecs = MediaCodecList.getCodecCount();
					for (int i = 0; i < nrMediaCodecs && mc_4k_supported == 0; i++) {
						MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
						String[] types = codecInfo.getSupportedTypes();
						if (!codecInfo.isEncoder()) {
							for(String mime_type:types){
								if(mime_type.equals("video/avc") && !codecInfo.getName().contains("OMX.google")){
									MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mime_type);
									for(CodecProfileLevel level: capabilities.profileLevels){
										// The threshold here is AVCLevel51, so a decoder topping
										// out at 4.1 or 5 reports false.
										if(level.level >= CodecProfileLevel.AVCLevel51){
											mc_4k_supported = 1;
											break;
										}
									}
								}
								if(mc_4k_supported != 0)
									break;
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		bSupported = (mc_4k_supported == 1);
		return bSupported;
	}

	public static boolean IsMediacodecHEVCSupported() {
		boolean MediacodecHEVCSupported = false;
		int sdkint = android.os.Build.VERSION.SDK_INT;
		if (sdkint < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			MediacodecHEVCSupported = false;
		} else {
			if (mc_hevc_supported == -1) {
				mc_hevc_supported = 0;
				try {
					int nrMediaCodecs = MediaCodecList.getCodecCount();
					for (int i = 0; i < nrMediaCodecs && mc_hevc_supported == 0; i++) {
						MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
						String[] types = codecInfo.getSupportedTypes();
						if (!codecInfo.isEncoder()) {
							for (String mime_type : types) {
								// Only HEVC decoders whose name lacks the software-decoder
								// substring count.
								if (mime_type.equals("video/hevc") && !codecInfo.getName().contains("OMX.google")) {
									mc_hevc_supported = 1;
									break;
								}
								if (mc_hevc_supported != 0)
									break;
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		}

		MediacodecHEVCSupported = (mc_hevc_supported == 1);
		return MediacodecHEVCSupported;
	}
	
	/**
	 * The result is not cached and each call rescans. It returns one string per MIME type of each
	 * non-encoder decoder without the software-decoder substring, formatted as name[mime
	 * levels:<Profile:p Level:l>...].
	 */
	public static Vector<String> GetMediacodecList() {
		int sdkint = android.os.Build.VERSION.SDK_INT;
		Vector<String> mc_supported;
		// Below API 16 the list is empty. An exception mid-scan returns the entries gathered so
		// far.
		if (sdkint < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			mc_supported = new Vector<String>();
		} else {
			mc_supported = new Vector<String>();
			try {
				int nrMediaCodecs = MediaCodecList.getCodecCount();
				for (int i = 0; i < nrMediaCodecs; i++) {
					MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
					String[] types = codecInfo.getSupportedTypes();
					if (!codecInfo.isEncoder() && !codecInfo.getName().contains("OMX.google")) {
						for (String mime_type : types) {
							String type_info = codecInfo.getName()+"["+mime_type+" levels:";
							CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mime_type);
							for(CodecProfileLevel level: capabilities.profileLevels){
								type_info = type_info+"<Profile:"+level.profile+" Level:"+level.level+">";
							}
							type_info += "]";
							mc_supported.add(type_info);
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return mc_supported;
	}

	
	/**
	 * finished receives true when the fetch or parse failed and the fields were reset.
	 */
	public interface Callback{
		public void finished(boolean failed);
	}
	
	/**
	 * Restores the defaults after a failed fetch. res_info becomes "", so callers never see a
	 * stale value from an earlier fetch.
	 */
	static void reset_values(){
		codec_type = 0;
		codec_flag1 = 0;
		codec_flag2 = 0;
		hevc = 0;
		top_bitrate = 300;
		bottom_bitrate = 0;
		return_code = -1;
		res_info = "";
		support_dolby = 0;
	}
}
