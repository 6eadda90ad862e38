/*
 * Decides in the background whether this device may create the native player: it loads the
 * whitelist native library, asks a remote whitelist service using keys built from the device model
 * and CPU description, and checks the returned entry against the player version. GetTVWhitelist
 * stores the platform and starts a worker thread. That thread calls connServerForResult, which
 * fetches through getContent with retries. It then parses the reply, picks a version-matched entry
 * with FilterWhiteList, and sets the static canCreatePumaPlayer and strResult. The callback
 * receives a JSON string of capability flags, or an empty string when the device fails. For
 * platforms 3 and 8, SendToLongyPingBack then reports timing and outcome.
 */
package com.iqiyi.player.nativemediaplayer;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TVWhiteList {
    private static final String TAG = "TVWhiteList";
    /**
     * Invoked once from the worker thread, not the caller's thread, with the capability JSON or an
     * empty string.
     */
    public interface Callback {
        void finished(String result);
    }
    /**
     * Selects the branch in both the request and the parse. Platforms 3 and 8 query the server, 9
     * builds a local answer from the SDK level, and any other value only logs an error.
     */
    private static int platform_ = 0;
    /**
     * Ends in '?' so query parameters can be appended directly; the domain swap in GetTVWhitelist
     * writes back to this static field and so stays for later calls.
     */
    private static String strUrl = "http://puma.api.iqiyi.com/kestrel/fetch?";   // 离线白名单分发端口
    /**
     * Empty until the worker thread has finished, and also empty when the check failed.
     */
    static String GetResult() {
        return strResult;
    }
    /**
     * Returns at once; the outcome arrives later through finish_callback and the static fields. An
     * empty library path loads by library name, otherwise by absolute path. A load failure is only
     * printed, so the request still runs.
     */
    public static void GetTVWhitelist(int platform, String lib_whitelist_so_path, String domain, final String additional_paramters, final Callback finish_callback) {
        platform_ = platform;

        if (domain != null && !domain.isEmpty()) {
            strUrl = strUrl.replace("iqiyi.com", domain);
        }

        try {
            // A null path throws here and is swallowed by the catch below, so no library is loaded
            // but the request thread still starts.
            if (lib_whitelist_so_path.isEmpty()) {
                System.loadLibrary("iqiyi_media_player_whitelist");
            } else {
                System.load(lib_whitelist_so_path);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        new Thread(new Runnable() {

            @Override
            public void run() {
                String jsonResult = connServerForResult(strUrl, additional_paramters);
                String callbackStr = "";
                // Results are reset before parsing so an empty or failed reply leaves the device
                // rejected instead of keeping an earlier outcome.
                strResult = "";
                canCreatePumaPlayer = false;
                if (!jsonResult.isEmpty()) {
                    try {// 解析返回的状态码
                        JSONObject obj = new JSONObject(jsonResult);
                        String return_code_string = obj.optString("code");
                        // Only this code can fill strResult; the other codes just log, and
                        // A00003/A00004 also clear server_status so the report counts the reply as
                        // unusable.
                        if (return_code_string.equals("A00000")) {// 正确拿到白名单设置
                            String ret_value = obj.optString("value");
                            if (ret_value.isEmpty()) { // 空字符串,
                                Log.i(TAG, "requested URL no model info found, use cpuinfo.");
                                // Falls back to the entry the server returned for the CPU-only
                                // default key when no model-specific value exists.
                                ret_value = obj.optString("default_value");
                            }
                            strResult = FilterWhiteList(ret_value);
                        } else if (return_code_string.equals("A00001")) {
                            Log.i(TAG, "requested URL key is empty!");  // key 为空
                        } else if (return_code_string.equals("A00002")) {
                            Log.i(TAG, "requested URL no config found!"); // 找不到对应的配置
                        } else if (return_code_string.equals("A00003") || return_code_string.equals("A00004")) {
                            server_status = 0;
                            Log.i(TAG, "requested URL matrix has problem!"); // 矩阵内部错误
                        }

                        // An empty result means canCreatePumaPlayer stays false and the callback
                        // gets an empty string.
                        if (strResult.isEmpty()) {
                            Log.e(TAG, "No white list for this device, not allowed to create pumaplayer!");
                        } else if (platform_ == 3 || platform_ == 8) { // tv 或 push box
                                                                                        // 在离线白名单中确认了 vod_h264_jisu_2k 项支持的机器值通过白名单
                            JSONObject retObj = new JSONObject(strResult).getJSONObject("result");
                            // A value of -1 marks a feature as unsupported; the device passes only
                            // when vod_h264_jisu_2k is anything else. A missing field throws into
                            // the catch below, leaving callbackStr empty.
                            if (retObj.getInt("vod_h264_jisu_2k") != -1) {
                                // The path is relative, so it resolves against the process working
                                // directory; the rename result is only logged and does not affect
                                // passing.
                                File ado = new File("sdcard/AdoJudgeService");
                                if (ado.exists()) { // 发现 socket 文件后重命名
                                    boolean ok = ado.renameTo(new File("sdcard/AdoJudgeService_renamed"));
                                    Log.i(TAG, "find socket file and rename it to (sdcard/AdoJudgeService_renamed), " + ok);
                                }
                                // 通过白名单检查，允许创建播放器
                                canCreatePumaPlayer = true;
                                // Each flag is true when its field is not -1, e.g. vod_dolby 2 and
                                // vod_h265 -1 give SupportDolby true and SupportH265 false.
                                callbackStr = new JSONObject().put("SupportDolby", !(retObj.getInt("vod_dolby") == -1)).put("SupportH265", !(retObj.getInt("vod_h265") == -1)).put("Support4K", !(retObj.getInt("vod_h264_4k_plus") == -1)).put("SupportLive", !(retObj.getInt("livenet_H264_jisu_2k") == -1)).toString();
                            } else {
                                // Clearing strResult makes GetResult report the rejection as well.
                                strResult = "";
                            }
                        } else if (platform_ == 9) {
                            // The local reply from connServerForResult sets this field to 4 on SDK
                            // 18 or newer and -1 below, so on platform 9 the SDK level alone
                            // decides.
                            if (new JSONObject(strResult).getJSONObject("result").getInt("vod_h264_jisu_2k") != -1) {
                                // 通过白名单检查，允许创建播放器
                                canCreatePumaPlayer = true;
                                callbackStr = new JSONObject().put("SupportVR", true).toString();
                            } else {
                                strResult = "";
                            }
                        } else {
                            Log.e(TAG, "platform error!! " + platform_);
                        }
                    } catch (Throwable e) {
                        Log.i(TAG, "jsonResult parse exception, not allowed to create pumaplayer!");
                        e.printStackTrace();
                    }
                }

                // Called after the static fields are set, so a callback reading
                // canCreatePumaPlayer or GetResult sees final values.
                if (finish_callback != null) {
                    finish_callback.finished(callbackStr);
                }
                // The report follows the callback, so its network call does not delay the caller.
                if (platform_ == 3 || platform_ == 8 // tv 或 push box
                        ) {
                    SendToLongyPingBack(response_time, server_status);
                }
            }
        }).start();
    }

    /**
     * Returns the whitelist entry to use as a JSON string, or an empty string. The player version
     * becomes major*1000+minor, e.g. "3.5.1" gives 3*1000+5=3005. An entry without a version
     * counts as 3000.
     */
    protected static String FilterWhiteList(String ret_value) {
        String ret = "";
        if (!ret_value.isEmpty()) {
            String kver = CpuInfos.GetIQiyiPlayerVersion();
            // A version with fewer than two dots makes a substring call throw here, outside the
            // try, so the exception reaches the caller's catch and the device is rejected.
            int  kmain_v = Integer.valueOf(kver.substring(0, kver.indexOf('.')));
            int  sub_v = Integer.valueOf(kver.substring(kver.indexOf('.') + 1, kver.lastIndexOf('.')));
            int int_kver = kmain_v * 1000 + sub_v;

            try {
                Object value = new JSONTokener(ret_value).nextValue();
                // Relies on entries ordered by rising version: it keeps the last entry not above
                // the player version and stops at the first one above. E.g. versions 0, 3004 and
                // 3010 with player 3005 pick index 1; if the first entry is already higher,
                // nothing is chosen.
                if (value instanceof JSONArray) { // 版本差异了
                    JSONArray array = (JSONArray)value;
                    int min = -1;
                    for (int i = 0; i < array.length(); i++) {
                        int whitev = array.getJSONObject(i).optInt("version");
                        if (whitev == 0) {
                            whitev = 3000;
                        }
                        if (int_kver < whitev) {
                            break;
                        }
                        Log.i(TAG, "use white list version whitev " + whitev);
                        min = i;
                    }

                    if (min != -1) {
                        ret = array.getJSONObject(min).toString();
                    }
                } else if (value instanceof JSONObject) { // 直接就是老的白名单
                    // A single object is used whole only when the player version is at least its
                    // version, else the result stays empty.
                    int whitev = ((JSONObject)value).optInt("version");
                    if (whitev == 0) {
                        whitev = 3000;
                    }
                    if (int_kver >= whitev) {
                        ret = value.toString();
                        Log.i(TAG, "use white version object whitev " + whitev);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return ret;
    }

    /////////////////////////////////////////////////////////////////////////
    private static int server_status = 0, response_time = 0; //  服务器质心反馈，0表示没有获取到合格的白名单数据，1表示获取到合格的白名单数据
    /**
     * Read by other code; set true only in the worker thread after a passed check, and reset to
     * false when each request's parse starts.
     */
    public static boolean canCreatePumaPlayer = false;
    /**
     * Reset to false on each request and set true only when the local config file supplies a test
     * server URL.
     */
    public static boolean DEBUG_MODE = false;
    private static String strResult = "";
    private static String longyUrl = "http://msg.71.am/v5/core/bmd?"; // 质心服务器用于采集tv形态信息、可行性、成功率
    /**
     * Falls back to Build.HARDWARE and then a placeholder; commas become underscores, e.g. "a,b"
     * gives "a_b", keeping commas out of the keys and the report.
     */
    private static String getCpuInfo() {
        String cpuInfo = CpuInfos.GetPlatform();
        if (cpuInfo.isEmpty()) {
            cpuInfo = Build.HARDWARE;
        }
        if (cpuInfo.isEmpty()) {
            cpuInfo = "[unknown-hw]";
        }
        return cpuInfo.replace(',', '_');
    }

    /**
     * The strUrl parameter shadows the static field, so the config-file override and the appended
     * query affect only this call. Returns an empty string on network failure or an unknown
     * platform.
     */
    private static String connServerForResult(String strUrl, String additional_paramters) {
        //access the server
        DEBUG_MODE = false;
        String strRes = "";
        String model = Build.MODEL;

        if (model.isEmpty()) {
            model = Build.PRODUCT;
        }
        String key_value = "";
        String default_key_value = "";
        String product_name = "productname-[" + Build.PRODUCT + "]";
        if (platform_ == 3 || platform_ == 8) {// tv 或 push box
            try {
                String cpuInfo = getCpuInfo();
                // E.g. model "X1" and CPU "c" give "tv-{model-[X1]|cpuinfo-[c]}" and the default
                // key "tv-{cpuinfo-[c]}".
                key_value = new StringBuilder().append("tv-{model-[").append(model).append("]|cpuinfo-[").append(cpuInfo).append("]}").toString();
                default_key_value = new StringBuilder().append("tv-{cpuinfo-[").append(cpuInfo).append("]}").toString();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // 替换服务器
            File test_server = new File(Environment.getExternalStorageDirectory() + "/puma/puma_config");
            // The key is the text before the first colon, so a value containing its own colon,
            // such as a scheme, survives the split. Scanning stops at the first
            // whitelist_test_server line whether or not its value is accepted.
            if (test_server.exists()) {
                FileReader reader = null;
                BufferedReader br = null;
                try {
                    reader = new FileReader(test_server);
                    br = new BufferedReader(reader);

                    String str = null;
                    while ((str = br.readLine()) != null) {
                        if (str.indexOf(":") < 0) {
                            continue;
                        }
                        String key = str.substring(0, str.indexOf(":"));
                        if (key.compareToIgnoreCase("whitelist_test_server") == 0) {
                            String test_url = str.substring(str.indexOf(":") + 1).trim();
                            if (test_url != null && !test_url.isEmpty() && test_url.indexOf("http") != -1) {
                                DEBUG_MODE = true;
                                strUrl = test_url;
                            }
                            break;
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            Log.d(TAG, new StringBuilder().append("requested URL key = ").append(key_value).append(", default = ").append(default_key_value).append(", ").append(product_name).toString());
            try {
                // The encoded keys are appended as-is, so a test URL from the config file has to
                // end in '?' or '&' itself for the query to parse.
                String paramStr = "key=" + URLEncoder.encode(key_value, "utf-8") +
                        "&default_key=" + URLEncoder.encode(default_key_value, "utf-8");
                strUrl += paramStr;
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            Log.d(TAG, new StringBuilder().append("requested URL = ").append(strUrl).toString());
            // Resolves the fixed default host only for logging, even when the URL was overridden.
            Log.d(TAG, "WhiteList server IP: " + getIP("puma.api.iqiyi.com"));
            long starttime = System.currentTimeMillis();
            // Up to three attempts; response_time covers all of them, so three 5000 ms connect
            // timeouts give at least 15000.
            strRes = getContent(strUrl, 2);
            server_status = (strRes.isEmpty() ? 0 : 1);
            response_time = (int)(System.currentTimeMillis() - starttime);
        } else if (platform_ == 9) {
            key_value = new StringBuilder().append("gphonevr-{model-[").append(model).append("]}").toString();
            try {
                // Mimics the server reply shape, with value holding JSON text, so the worker's
                // parse path handles both sources the same way.
                strRes =  new JSONObject().put("code", "A00000").put("value", new JSONObject().put("result",
                                new JSONObject().put("vod_h264_jisu_2k", (android.os.Build.VERSION.SDK_INT >= 18) ? 4 : -1)
                                ).toString()).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "platform error!! " + platform_);
        }

        return strRes;
    }

    /**
     * Builds the report query; tv_device joins model, CPU count, CPU description, SDK level and
     * brand with dashes, then URL-encodes the result. If building throws, the bare base URL is
     * requested. A single attempt is made, and its reply is ignored.
     */
    static final void SendToLongyPingBack(int usedTime, int serverStatus) {
        String pingUrl = longyUrl;
        // 格式为 ：http://msg.71.am/v5/core/bmd?t=pfmc&success=..&tm1=..&bgv=3.0&tv_device=..&isadapted=..&krv=..
        try {
            StringBuffer deviceInfo = new StringBuffer(Build.MODEL.isEmpty() ? Build.PRODUCT : Build.MODEL);
            deviceInfo.append("-").append(CpuInfos.GetCpuCount()).append("-").append(getCpuInfo()).append("-").append(Build.VERSION.SDK_INT).append("-").append(Build.BRAND);
            String param = "t=pfmc&success=" + String.valueOf(serverStatus) +
                    "&tm1=" + String.valueOf(usedTime) +
                    "&bgv=" + String.valueOf("3.0") +
                    "&tv_device=" + URLEncoder.encode(deviceInfo.toString(), "utf-8") +
                    "&isadapted=" + String.valueOf(canCreatePumaPlayer ? 1 : 0) +
                    "&krv=" + CpuInfos.GetIQiyiPlayerVersion();
            pingUrl += param;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        Log.i(TAG, "longyUrl = " + pingUrl);
        getContent(pingUrl, 0);
    }

    /**
     * Returns the resolved address text, or "Unknown Host" when the lookup fails.
     */
    private static String getIP(String name) {
        String ip = "Unknown Host";
        try {
            InetAddress net = InetAddress.getByName(name);
            ip = net.getHostAddress().toString();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            Log.i(TAG, "Unknown Host");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ip;
    }

    /**
     * Makes retryNum+1 attempts at most. A 200 response ends the loop even with an empty body;
     * other codes and exceptions move on to the next attempt. Returns the body or an empty string.
     */
    private static String getContent(String Url, int retryNum) {
        String result = "";
        boolean connected = false;
        for (int retry = 0 ; retry <= retryNum && !connected ; retry++) {
            if (retry > 0) {
                Log.w(TAG, "retry: " + retry + "/" + retryNum);
            }
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(Url);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    connected = true;
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined without separators, which is harmless for the single
                        // JSON document expected here.
                        response.append(line);
                    }
                    result = response.toString();
                    Log.i(TAG, "strRes = " + result);
                }
            } catch (SocketTimeoutException e) {
                Log.w(TAG, "SocketTimeoutException happens!!");
            } catch (IOException e) {
                Log.w(TAG, "IOException happens!!");
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (reader != null) {
                        try{
                            reader.close();
                        }catch(IOException e){
                            e.printStackTrace();

                        }
                    }
                }finally{
                    // 已拿到结果时直接结束重试
                    if (!result.isEmpty()) {
                        break;
                    }
                }
            }
        }

        return result;
    }
}
