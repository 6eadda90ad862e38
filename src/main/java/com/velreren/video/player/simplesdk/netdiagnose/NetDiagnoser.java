/*
 * Builds an Album that carries only the media's album id and tv id, registers a listener on this
 * diagnoser's own TVNetDoctor, and starts a play check for the user in NetDiagnoseInfo. Only the
 * success and failure events reach the NetDiagnoseCallback. The test, progress, status and log
 * events are ignored.
 */
package com.velreren.video.player.simplesdk.netdiagnose;

import android.content.Context;

import com.netdoc.FileType;
import com.velreren.sdk.player.IMedia;
import com.velreren.speedrunner.netdoctor.TVNetDoctor;
import com.velreren.speedrunner.speedrunner.IRunCheckCallback;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.player.lib.utils.Utils;
import com.velreren.video.player.simplesdk.feedback.NetDiagnoseCallback;
import com.velreren.video.utils.LogUtils;

/**
 * Runs one net doctor check for the media in its info. The callback gets the check's report when
 * it succeeds, or its message when it fails, on the net doctor's thread.
 */
public class NetDiagnoser {
	private static final String TAG = "PlayerSdk/NetDiagnoser";
	private final Context mContext;
	private final NetDiagnoseInfo mInfo;
	private final NetDiagnoseCallback mCallback;
	private final TVNetDoctor mNetDoctor = new TVNetDoctor();

	public NetDiagnoser(Context context, NetDiagnoseInfo info, NetDiagnoseCallback callback) {
		mContext = context;
		mInfo = info;
		mCallback = callback;
	}

	public void start() {
		// With no media the album stays empty, and the check still runs.
		Album album = new Album();
		IMedia media = mInfo.getMedia();
		if (media != null) {
			album.qpId = media.getAlbumId();
			album.tvQid = media.getTvId();
		}
		mNetDoctor.setSpeedListener(new IRunCheckCallback() {

			@Override
			public void onTestResult(String step, String result) {
			}

			@Override
			public void onDownloadProgress(String url, int progress, int speed) {
			}

			@Override
			public void onReportStatus(String step, int status) {
			}

			@Override
			public void onSuccess(int code, int stepCount, String result) {
				if (LogUtils.mIsDebug) {
					LogUtils.d(TAG, "onSuccess(" + code + ", " + stepCount + ")");
				}
				// On success the callback gets the report; on failure it gets the message.
				mCallback.onNetDiagnoseFinished(result);
			}

			@Override
			public void onFailed(String message) {
				if (LogUtils.mIsDebug) {
					LogUtils.d(TAG, "onFailed(" + message + ")");
				}
				mCallback.onNetDiagnoseFinished(message);
			}

			@Override
			public void onSendLogResult(int result) {
			}
		});
		// The VIP flag comes from Utils.isVip, so a null, expired or ordinary user type checks as
		// non-VIP. The file type is always F4V, and the two trailing arguments are null.
		mNetDoctor.checkPlay(mContext, album, Utils.isVip(mInfo.getUserType()), FileType.TYPE_F4V,
				mInfo.getCookie(), mInfo.getUid(), mInfo.getStartPosition(), null, null);
	}
}
