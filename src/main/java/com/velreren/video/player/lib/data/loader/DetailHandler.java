/*
 * Delivers the loader's results to its listener on the handler's looper. For both ready codes it
 * reads the tag's detail from CarouselCacheManager and calls onCacheReady or onDataReady. For the
 * exception code it unpacks an ExceptionHolder into onException. Each case is skipped when no
 * listener is set, and unknown codes are ignored.
 */
package com.velreren.video.player.lib.data.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velreren.video.player.lib.data.provider.CarouselCacheManager;
import com.velreren.video.utils.LogUtils;

class DetailHandler extends Handler {

	private static final String TAG = "Player/Lib/Data/AllCarouselChannelDetailLoader";

	final AllCarouselChannelDetailLoader mLoader;

	DetailHandler(AllCarouselChannelDetailLoader loader, Looper looper) {
		super(looper);
		mLoader = loader;
	}

	@Override
	public void handleMessage(Message msg) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "handleMessage(" + msg + ")");
		}

		switch (msg.what) {
		case AllCarouselChannelDetailLoader.CACHE_ALL_DETAIL_READY: // cached details ready
		    // The listener is read when the message is handled, so a listener set after posting
		    // still gets the result.
		    if (mLoader.mListener != null) {
		        mLoader.mListener.onCacheReady(mLoader.mTag, CarouselCacheManager.getInstance().getAllChannelDetail(mLoader.mTag));
		    }
		    break;
		case AllCarouselChannelDetailLoader.ALL_DETAIL_READY: // all details ready
			if (mLoader.mListener != null) {
				mLoader.mListener.onDataReady(mLoader.mTag, CarouselCacheManager.getInstance().getAllChannelDetail(mLoader.mTag));
			}
			break;
		case AllCarouselChannelDetailLoader.VIDEO_EXCEPTION: // loading failed
			if (mLoader.mListener != null) {
				ExceptionHolder holder = (ExceptionHolder) msg.obj;
				mLoader.mListener.onException(mLoader.mVideo, holder.code, holder.message);
			}
			break;
		default:
			break;
		}
	}
}
