/*
 * Runs HTTP GET requests and returns the response body as a UTF-8 string, or null. httpGet retries
 * requestByGet when it throws. requestByGet appends an anonymous qyid when the URL has none,
 * builds a new client from getHttpClient for each call, and shuts that client down afterwards, so
 * requests share no client state.
 */
package com.velreren.video.player.lib.utils;

import android.content.Context;

import com.velreren.tvapi.tv2.TVApi;
import com.velreren.video.utils.LogUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	private static final String TAG = "SDK/HttpUtils";

	private static final int CONNECTION_TIMEOUT = 3000;
	private static final int SO_TIMEOUT = 8000;
	private static final int SOCKET_BUFFER_SIZE = 8192;
	
	private static final int RETRY_LIMIT = 2;
	
	public static String httpGet(Context context, String url) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "http get : " + url);
		}
		
		String result = null;
		int retryNum = 0;
		
		// With RETRY_LIMIT at 2 there are at most two attempts, and if both throw, null is
		// returned. A non-200 status does not throw, so it is not retried and also yields null.
		while (retryNum < RETRY_LIMIT) {
			try {
				result = requestByGet(context, url);
				break;
			} catch (Exception e) {
				retryNum++;
				e.printStackTrace();
				LogUtils.e(TAG, "httpGet: retry #" + retryNum + ", exception happened", e);
			}
		}

		return result;
	}
	
	public static String requestByGet(Context context, String url) throws IOException {
		String result = null;
		
		//url中没有qyid时附加匿名qyid，用来标志一个用户
		String qyid = TVApi.getTVApiProperty().getAnonymity(SysUtils.getEthMAC(), SysUtils.getWifiMAC(context.getApplicationContext()));
		// This is a plain substring test, so any URL that already contains qyid= is sent
		// unchanged.
		if(!url.contains("qyid=")){
			url += "&qyid=" + qyid;
		}
		LogUtils.i("HttpUtils", "requestByGet url = " + url);
		
		HttpGet request = new HttpGet(url);
		
		DefaultHttpClient httpClient = getHttpClient();
		try {
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity(),HTTP.UTF_8);
			}
		} finally {
			// Running this in finally releases the connection whether execute succeeds or throws.
			// The body has already been read into result by this point.
			httpClient.getConnectionManager().shutdown();
		}

		return result;
	}
	
	public static DefaultHttpClient getHttpClient() {		
		HttpParams httpParameters = new BasicHttpParams();
		// The timeouts are in milliseconds: 3 seconds to connect and 8 seconds of socket
		// inactivity while reading.
		HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(httpParameters, SOCKET_BUFFER_SIZE);
		HttpClientParams.setRedirecting(httpParameters, true);
		String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
		HttpProtocolParams.setUserAgent(httpParameters, userAgent);
		
		return new DefaultHttpClient(httpParameters);
	}
}
