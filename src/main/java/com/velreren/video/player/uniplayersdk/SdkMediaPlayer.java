/*
 * Wraps one native player: the constructor registers a weak reference to this object with native
 * code, and native code later calls the static postEventFromNative with that reference to deliver
 * each event to the PlayerCallback. Playback control and queries are native methods called
 * directly. Because native code is handed only the weak reference, it does not keep this object
 * reachable.
 */
package com.velreren.video.player.uniplayersdk;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IMedia;

import java.lang.ref.WeakReference;

/**
 * Java side of one native player. Native code reports every player event through
 * postEventFromNative, which hands it to the PlayerCallback given at construction.
 */
public class SdkMediaPlayer {
    public interface PlayerCallback {
        void notifyEvent(long mediaContext, int what, int arg1, int arg2, Object obj);
    }

    private final PlayerCallback mCallback;

    /**
     * The callback is assigned before native_setup runs, so any event native code posts from then
     * on finds it; a null callback is accepted, and then every event is dropped.
     */
    public SdkMediaPlayer(PlayerCallback callback) {
        mCallback = callback;
        native_setup(new WeakReference<>(this));
    }

    /**
     * Called from native code. Once this player has been collected, its events are dropped.
     */
    private static void postEventFromNative(Object reference, long mediaContext, int what,
            int arg1, int arg2, Object obj) {
        // The reference must be the WeakReference passed to native_setup; any other object makes
        // this cast throw ClassCastException.
        final SdkMediaPlayer player = (SdkMediaPlayer) ((WeakReference<?>) reference).get();
        if (player == null || player.mCallback == null) {
            return;
        }

        // Runs on whatever thread native code calls from, so the callback must do any thread
        // switch it needs itself.
        player.mCallback.notifyEvent(mediaContext, what, arg1, arg2, obj);
    }

    private native void native_setup(Object reference);

    /**
     * Returns the native media context that the events of this video carry.
     */
    public native long setVideo(IMedia media);
    public native long setNextVideo(IMedia media);
    public native void setDisplayRect(int[] location, int[] dimension);
    public native void setSurface(Surface surface);
    public native void setSurfaceHolder(SurfaceHolder holder);
    public native void skipAd(int adType, int adId);
    public native void prepareAsync();
    public native void start();
    public native void pause();
    public native void seekTo(int timeMsec);
    public native void stop();
    public native void release();
    public native int getCurrentPosition();
    public native int getDuration();
    public native int getCachePercent();
    public native String getPlayerMode();
    public native int getAdCountDownTime();
    public native int getStoppedPosition();
    public native void switchBitStream(BitStream stream);
    public native void setVideoRatio(int videoRatio);
    public native void invokeOperation(int request, InvokeParameter operation);
    public native void setSkipHeadAndTail(boolean skip);
    public native void cancelBitStreamAutoDegrade();
    public native boolean isPlaying();
    public native boolean isPaused();
    public native boolean isAdPlaying();
    public native boolean isInPlaybackState();
    public native int getPlayerType();
    public native void sleep();
    public native void wakeUp();
    public native boolean isSleeping();
}
