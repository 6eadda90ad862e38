/*
 * Delivers the loader's outcome to its listener on the thread of the looper passed in. A message
 * whose what is ALL_DETAIL_READY calls onAllChannelDetailReady, and a VIDEO_EXCEPTION message
 * unpacks an ExceptionHolder from obj and calls onException; both pass the loader's current
 * mVideo.
 */
package com.velreren.video.player.lib.data.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velreren.video.utils.LogUtils;

class AllCarouselChannelDetailHandler extends Handler {
    final AllCarouselChannelDetailLoader loader;

    AllCarouselChannelDetailHandler(AllCarouselChannelDetailLoader loader, Looper mainLooper) {
        super(mainLooper);
        this.loader = loader;
    }
    @Override
    public void handleMessage(Message msg) {
        if(LogUtils.mIsDebug){
            LogUtils.d("Player/Lib/Data/AllCarouselChannelDetailLoader", "handleMessage(" + msg + ")");
        }
        // Other codes are ignored.
        switch (msg.what) {
            // all channel details ready
            case AllCarouselChannelDetailLoader.ALL_DETAIL_READY:
                // With no listener set, the message is dropped and nothing else happens.
                if (this.loader.mListener != null) {
                    this.loader.mListener.onAllChannelDetailReady(this.loader.mVideo);
                }
                break;
            // loading failed
            case AllCarouselChannelDetailLoader.VIDEO_EXCEPTION:
                if (this.loader.mListener != null) {
                    // The sender must put an ExceptionHolder in obj, or this cast fails.
                    ExceptionHolder holder = (ExceptionHolder) msg.obj;
                    this.loader.mListener.onException(this.loader.mVideo, holder.code, holder.message);
                }
                break;
        }

    }

}
