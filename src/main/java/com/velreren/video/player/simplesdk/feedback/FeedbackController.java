/*
 * Builds and uploads a diagnostic feedback report for a media item and its playback error.
 * sendFeedback2 starts a network diagnosis first, passing a FeedbackStartupCallback that holds
 * this controller, the media, the error and the listener. finishSendFeedback2 builds the upload
 * from three text blocks: device details, the recorded TV API requests and responses capped at 200
 * KiB, and the media and error descriptions. LogRecord then sends it with logcat included, and the
 * listener is wrapped in an UploadCallback.
 */
package com.velreren.video.player.simplesdk.feedback;

import android.content.Context;
import android.util.Log;

import com.velreren.reportold.LogRecord;
import com.velreren.reportold.upload.config.UploadExtraInfo;
import com.velreren.reportold.upload.config.UploadOption;
import com.velreren.reportold.upload.feedback.Feedback;
import com.velreren.reportold.upload.feedback.FeedbackEntry;
import com.velreren.reportold.upload.feedback.FeedbackType;
import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.OnFeedbackFinishedListener;
import com.velreren.tvapi.log.TVApiLogModel;
import com.velreren.tvapi.log.TVApiRecordLog;
import com.velreren.tvapi.type.UserType;
import com.velreren.video.player.lib.utils.DeviceInfoUtils;
import com.velreren.video.player.simplesdk.SdkConfigManager;
import com.velreren.video.player.simplesdk.account.UserAccount;
import com.velreren.video.player.simplesdk.data.model.IpAddressCache;
import com.velreren.video.player.simplesdk.netdiagnose.NetDiagnoseInfo;
import com.velreren.video.player.simplesdk.netdiagnose.NetDiagnoser;
import com.velreren.video.plugin.PluginProvider;
import com.velreren.video.utils.DeviceUtils;
import com.velreren.video.utils.LogUtils;

import java.util.List;

public class FeedbackController {

	private Context context;
	/**
	 * Appended as the last part of buildExtraInfo's text; no code in this class assigns it.
	 */
	String extraInfo;

	public FeedbackController(Context context) {

		super();
		this.context = context;
	}

	
	/**
	 * 发送反馈
	 */
	public void sendFeedback2(IMedia media, ISdkError sdkError, OnFeedbackFinishedListener listener) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("PlayerSdk/FeedbackController", "sendFeedback("+media+", "+sdkError+", "+listener+")");
		}
		startupFeedback2(media, sdkError, listener);
	}

	private void startupFeedback2(final IMedia media, final ISdkError sdkError, final OnFeedbackFinishedListener listener) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("PlayerSdk/FeedbackController", "startupFeedback("+media+", "+sdkError+", "+listener+")");
		}
		
		// shouldDiagnose returns true for every error, so the direct branch is not taken as
		// written.
		if (shouldDiagnose(sdkError)) {
			startNetDiagnose(context, media, new FeedbackStartupCallback(this, media, sdkError, listener));
		} else {
			finishSendFeedback2(media, sdkError, listener);
		}
	}
	
	/**
	 * Package-private, unlike the other steps, so classes in this package can call it.
	 */
	final void finishSendFeedback2(IMedia media, ISdkError sdkError, OnFeedbackFinishedListener listener) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("PlayerSdk/FeedbackController", "finishSendFeedback("+media+", "+sdkError+", "+listener+")");
		}
		
		//添加额外信息
		final UploadExtraInfo extraInfo = new UploadExtraInfo();
		extraInfo.setApkInfo(buildDeviceInfo(context));
		extraInfo.setTVApiRecord(getApiRecordLog());
		extraInfo.setExtraInfo(buildExtraInfo(media, sdkError));
		
		//设置上传日志的一些配置
		UploadOption option = new UploadOption();
		option.setIsUploadLogcat(true);
		
		// Joins the SDK version and the player plugin version with an underscore, so "3.1" and
		// "2.0" give "3.1_2.0".
		String version = SdkConfigManager.instance().getConfig()
				.getSdkVersion()
				+ "_" + PluginProvider.instance().getVersionName();

		Feedback feedback = new Feedback(FeedbackType.COMMON, FeedbackEntry.LOG_RECORD, "反馈一下", version);
		
		// The outcome reaches the caller's listener only through UploadCallback.
		LogRecord.sendFeedback(extraInfo, option, feedback, new UploadCallback(listener));
	}
	
	private String buildExtraInfo(IMedia media, ISdkError error) {
		// A null media or error becomes an empty line, so the text always has the media line, the
		// error line and then the field value.
		String mediaInfo = media != null ? media.toString() : "";
		String errorInfo = error != null ? error.toString() : "";
		StringBuilder sb = new StringBuilder();
		sb.append(mediaInfo).append("\n");
		sb.append(errorInfo).append("\n");
		sb.append(extraInfo);
		return sb.toString();
	}
	
	private static String getApiRecordLog() {
    	StringBuffer sb = new StringBuffer();
    	List<TVApiLogModel> tvApiRecordLogList = TVApiRecordLog.getTVApiRecordLogList();
    	String url = "";
    	// Writes each recorded call as its URL line followed by its response line, and logs the
    	// total length.
    	for (TVApiLogModel model : tvApiRecordLogList) {
    		url = model.getUrl();
			sb.append(url + "\n");
			sb.append(model.getResponse() + "\n");
		}
    	String apiRecordLog = sb.toString();
    	Log.v("PlayerSdk/FeedbackController", " apiRecordLog.length = " + apiRecordLog.length());
    	// The limit is 1024 * 200 = 204,800 characters, so a 250,000-character log keeps only its
    	// first 204,800 characters.
    	if (apiRecordLog.length() > 1024 * 200) {
    		apiRecordLog = apiRecordLog.substring(0, 1024 * 200);
    	}
    	return apiRecordLog;
    }
	
	/**
	 * 构建设备信息
	 */
	private static String buildDeviceInfo(Context context) {

		// Writes one "Key:value" line per item; a null value is written as the text "null" by
		// string concatenation.
		String ipAddress = IpAddressCache.instance().getIpAddress();
		String macAddress = DeviceInfoUtils.getMacAddress(context);
		String deviceModel = DeviceUtils.getDeviceModel();
		String sdkVersion = SdkConfigManager.instance().getConfig().getSdkVersion();
		String playerCoreVersion = PluginProvider.instance().getVersionName();
		String uuid = SdkConfigManager.instance().getConfig().getVrsUuid();


		StringBuilder sb = new StringBuilder();
		sb.append("IpAddress:" + ipAddress).append("\n");
		sb.append("MACAddress:" + macAddress).append("\n");
		sb.append("DeviceModel:" + deviceModel).append("\n");
		sb.append("SdkVersion:" + sdkVersion).append("\n");
		sb.append("PlayerCoreVersion:" + playerCoreVersion).append("\n");
		sb.append("UUID:" + uuid).append("\n");

		return sb.toString();
	}
	
	
	
	
	/*
	 * 判定是否需要检测网络
	 */
	private boolean shouldDiagnose(ISdkError sdkError) {
		// The error argument is ignored, so diagnosis runs for every report.
		return true;
	}
	
	private void startNetDiagnose(Context context, IMedia media, NetDiagnoseCallback callback) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("PlayerSdk/FeedbackController", "getNetDiagnoseASync("+context+", "+media+", "+callback+")");
		}
		
		// The diagnosis uses the current account's cookie, uid and user type, read at the time of
		// this call.
		String cookie = UserAccount.instance().getCookie();
		String uid = UserAccount.instance().getUid();
		UserType userType = UserAccount.instance().getUserType();
	    NetDiagnoseInfo info = new NetDiagnoseInfo(media, cookie, uid, userType, 0);
	    // The caller's callback is wrapped together with this controller in a
	    // NetDiagnoseFinishedCallback before the diagnoser is started.
	    NetDiagnoser diagnoser = new NetDiagnoser(context, info, new NetDiagnoseFinishedCallback(this, callback));

	    diagnoser.start();
	}
	
}
