/*
 * Fans out video data callbacks to every listener registered through Observable, in the order they
 * appear in mListeners. The owning video item only supplies the log tag.
 */
package com.velreren.video.player.lib.data.provider;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.utils.Observable;
import com.velreren.video.utils.LogUtils;

class VideoDataDispatcher extends Observable<IVideo.OnVideoDataChangedListener> implements IVideo.OnVideoDataChangedListener {
	final VideoItem videoItem;
	
	VideoDataDispatcher(final VideoItem videoItem) {
		this.videoItem = videoItem; 
	}
	
	@Override
	public void onException(int code) {
		// Calls each listener in turn with the same code, and nothing here catches exceptions that
		// a listener throws.
		for (IVideo.OnVideoDataChangedListener listener: mListeners) {
			listener.onException(code);
		}
	}
	
	@Override
	public void onVideoDataChanged(int source) {
		if(LogUtils.mIsDebug){
			LogUtils.d(videoItem.TAG, "onVideoDataChanged(" + source + ")");
		}
		for (IVideo.OnVideoDataChangedListener listener: mListeners) 
			listener.onVideoDataChanged(source);
	}


}
