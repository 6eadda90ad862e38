package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.IMediaPlayer.OnBitStreamChangedListener;
import com.velreren.sdk.player.IMediaPlayer.OnBufferChangedListener;
import com.velreren.sdk.player.IMediaPlayer.OnInfoListener;
import com.velreren.sdk.player.IMediaPlayer.OnPlayNextListener;
import com.velreren.sdk.player.IMediaPlayer.OnSeekChangedListener;
import com.velreren.sdk.player.IMediaPlayer.OnStateChangedListener;
import com.velreren.sdk.player.IMediaPlayer.OnSubtitleUpdateListener;
import com.velreren.sdk.player.IMediaPlayer.OnVideoSizeChangedListener;
import com.velreren.sdk.player.ISeekOverlay;
import com.velreren.sdk.player.OnOutsideParamsChangeListener;
import com.velreren.sdk.player.OnUserChannelChangeListener;
import com.velreren.sdk.player.OnUserClickToBuyListener;
import com.velreren.sdk.player.OnUserReplayListener;
import com.velreren.sdk.player.OnUserSeekListener;
import com.velreren.sdk.player.OnUserSkipHeadTailChangeListener;
import com.velreren.sdk.player.OnUserVideoChangeListener;
import com.velreren.sdk.player.ui.IPlayerOverlay;
import com.velreren.sdk.player.ui.OnDefinitionSelectedListener;
import com.velreren.video.player.lib.OnScreenModeChangeListener;
import com.velreren.video.player.lib.app.PlayerController.ErrorProxy;
import com.velreren.video.player.lib.app.PlayerController.UserChannelChangeProxy;
import com.velreren.video.player.lib.app.PlayerController.UserReplayProxy;
import com.velreren.video.player.lib.app.PlayerController.UserVideoChangeProxy;
import com.velreren.video.player.player.IUniPlayer;
import com.velreren.video.player.player.IUniPlayer.OnAdInfoListener;
import com.velreren.video.player.player.IUniPlayer.OnVideoStartRenderingListener;
import com.velreren.video.utils.LogUtils;

public class DispatcherCenter {
    /**
     * The same tag string is declared in each dispatcher class, so their log lines and these
     * appear under one tag.
     */
    private static final String TAG = "Player/App/DispatcherCenter";

    /**
     * Player whose callbacks currently point at the dispatchers. It is null before the first
     * registerPlayer with a non-null argument, and again after unregisterPlayer is called with
     * that same player. unregisterPlayer compares against it to decide whether a detach request
     * matches.
     */
    private IUniPlayer mPlayer;
    /**
     * Each dispatcher is both an Observable holding subscribers and the listener handed to
     * sources. None of these fields is reassigned in this class, so subscriber lists outlive
     * player swaps.
     */
    private OnStateChangedDispatcher mStateDispatcher = new OnStateChangedDispatcher();
    private OnBitStreamChangedDispatcher mBitStreamDispatcher = new OnBitStreamChangedDispatcher();
    private OnBufferChangedDispatcher mBufferDispatcher = new OnBufferChangedDispatcher();
    private OnInfoDispatcher mInfoDispatcher = new OnInfoDispatcher();
    private OnAdInfoDispatcher mAdInfoDispatcher = new OnAdInfoDispatcher();
    private OnSeekChangedDispatcher mSeekDispatcher = new OnSeekChangedDispatcher();
    private OnVideoSizeChangedDispatcher mSizeDispatcher = new OnVideoSizeChangedDispatcher();
    private OnSubtitleUpdateDispatcher mSubtitleDispatcher = new OnSubtitleUpdateDispatcher();
    private OnPlayNextDispatcher mPlayNextDispatcher = new OnPlayNextDispatcher();
    private OnUserSeekDispatcher mUserSeekDispatcher = new OnUserSeekDispatcher();
    private OnUserVideoChangeDispatcher mUserVideoChangeDispatcher = new OnUserVideoChangeDispatcher();
    private OnUserChannelChangeDispatcher mUserChannelChangeDispather = new OnUserChannelChangeDispatcher();
    private OnOutsideParamsChangeDispatcher mOutsideParamsChangeListener = new OnOutsideParamsChangeDispatcher();
    private OnUserReplayDispatcher mUserReplayDispatcher = new OnUserReplayDispatcher();
    private OnUserSkipHeadTailChangeDispatcher mHeadTailSkipDispatcher = new OnUserSkipHeadTailChangeDispatcher();
    private OnScreenModeChangeDispatcher mScreenModeChangeDispatcher = new OnScreenModeChangeDispatcher();
    private OnUserClickToBuyDispather mUserClickToBuyDispather = new OnUserClickToBuyDispather();
    private OnVideoStartRenderingDispatcher mVideoStartRenderingDispatcher = new OnVideoStartRenderingDispatcher();
    private OnDefinitionSelectedDispatcher mDefinitionSelectedDispatcher = new OnDefinitionSelectedDispatcher();

    /**
     * Detaches the given player only if it is the one currently registered. A null argument or a
     * different player does nothing, so detaching an old player cannot strip listeners from the
     * current one. Clearing passes null to the same ten setters that registerPlayer fills, and
     * subscribers stay in their dispatchers.
     */
    public void unregisterPlayer(IUniPlayer player) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "unregisterPlayer(" + player + ") mPlayer=" + mPlayer);
        }

        // The non-null test matters when both are null: mPlayer == player holds then, but there is
        // nothing to clear.
        if (mPlayer == player && mPlayer != null) {
            mPlayer.setOnBitStreamChangedListener(null);
            mPlayer.setOnBufferChangedListener(null);
            mPlayer.setOnInfoListener(null);
            mPlayer.setOnAdInfoListener(null);
            mPlayer.setOnPlayNextListener(null);
            mPlayer.setOnSeekChangedListener(null);
            mPlayer.setOnStateChangedListener(null);
            mPlayer.setOnSubtitleUpdateListener(null);
            mPlayer.setOnVideoSizeChangedListener(null);
            mPlayer.setOnVideoStartRenderingListener(null);

            // Reset so that a later registerPlayer with this same object is not skipped by its
            // identity check.
            mPlayer = null;
        }
    }

    /**
     * Wires the player's ten event callbacks to the shared dispatchers. Passing the player that is
     * already current, or null, does nothing, so detaching must go through unregisterPlayer.
     * Example: with A registered, registerPlayer(B) clears A's callbacks, sets mPlayer to B and
     * hands B the same dispatcher objects. A listener added earlier through
     * addOnBufferChangedListener then hears B's buffer events.
     */
    public void registerPlayer(IUniPlayer player) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "registerPlayer(" + player + ") mPlayer=" + mPlayer);
        }

        if (mPlayer != player && player != null) {
            // Detach the previous player first. When mPlayer is null this call does nothing,
            // because unregisterPlayer needs a non-null match.
            unregisterPlayer(mPlayer);

            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "registerPlayer() new player=" + player);
            }

            mPlayer = player;

            // These setters match the ten cleared in unregisterPlayer, and a callback added here
            // must also be cleared there.
            mPlayer.setOnBitStreamChangedListener(mBitStreamDispatcher);
            mPlayer.setOnBufferChangedListener(mBufferDispatcher);
            mPlayer.setOnInfoListener(mInfoDispatcher);
            mPlayer.setOnAdInfoListener(mAdInfoDispatcher);
            mPlayer.setOnPlayNextListener(mPlayNextDispatcher);
            mPlayer.setOnSeekChangedListener(mSeekDispatcher);
            mPlayer.setOnStateChangedListener(mStateDispatcher);
            mPlayer.setOnSubtitleUpdateListener(mSubtitleDispatcher);
            mPlayer.setOnVideoSizeChangedListener(mSizeDispatcher);
            mPlayer.setOnVideoStartRenderingListener(mVideoStartRenderingDispatcher);
        }
    }

    /**
     * The state dispatcher also listens to this proxy, so state subscribers receive callbacks from
     * both the registered player and the proxy through one list. A null argument throws
     * NullPointerException.
     */
    public void registerError(ErrorProxy errorProxy) {
        errorProxy.setOnStateChangedListener(mStateDispatcher);
    }

    /**
     * Subscribers added through addOnUserSeekListener hear this overlay's seek begin, progress and
     * end callbacks.
     */
    public void registerUserSeek(ISeekOverlay seekOverlay) {
        seekOverlay.setOnUserSeekListener(mUserSeekDispatcher);
    }

    /**
     * Both overloads hand over the same dispatcher, so video-change subscribers get events from
     * the overlay and from the proxy through one list.
     */
    public void registerUserVideoChange(IPlayerOverlay playerOverlay) {
        playerOverlay.setOnUserVideoChangeListener(mUserVideoChangeDispatcher);
    }

    public void registerUserVideoChange(UserVideoChangeProxy userVideoChangeProxy) {
        userVideoChangeProxy.setOnUserVideoChangeListener(mUserVideoChangeDispatcher);
    }

    /**
     * Like the video-change overloads, the proxy and overlay versions share one channel-change
     * dispatcher.
     */
    public void registerUserChannelChange(UserChannelChangeProxy channelChangeProxy) {
        channelChangeProxy.setOnUserChannelChangeListener(mUserChannelChangeDispather);
    }

    public void registerUserChannelChange(IPlayerOverlay playerOverlay) {
        playerOverlay.setOnUserChannelChangeListener(mUserChannelChangeDispather);
    }

    /**
     * Buy clicks from this overlay reach subscribers added via addOnUserClickToBuyListener.
     */
    public void registerUserClickToBuy(IPlayerOverlay overlay) {
        overlay.setOnUserClickToBuyListener(mUserClickToBuyDispather);
    }

    /**
     * Replay requests from this overlay and from the proxy overload below share one dispatcher.
     */
    public void registerUserReplay(IPlayerOverlay playerOverlay) {
        playerOverlay.setOnUserReplayListener(mUserReplayDispatcher);
    }

    public void registerUserReplay(UserReplayProxy userReplayProxy) {
        userReplayProxy.setOnUserReplayListener(mUserReplayDispatcher);
    }

    /**
     * Skip head and tail toggles from this overlay reach subscribers added via
     * addOnUserSkipHeadTailChangeListener.
     */
    public void registerUserSkipHeadAndTail(IPlayerOverlay overlay) {
        overlay.setOnUserSkipHeadTailChangeListener(mHeadTailSkipDispatcher);
    }

    /**
     * Takes the controller rather than an overlay. Its screen-mode changes reach subscribers added
     * via addOnScreenModeChangeListener.
     */
    public void registerScreenModeChange(PlayerController player) {
        player.setScreenModeChangeListener(mScreenModeChangeDispatcher);
    }

    /**
     * Each add/remove method below forwards to one dispatcher and returns whatever that
     * dispatcher's addListener or removeListener reports. Subscribers can be added before any
     * source is wired. They start hearing events once the matching register method has run.
     */
    public boolean addOnStateChangedListener(OnStateChangedListener listener) {
        return mStateDispatcher.addListener(listener);
    }

    public boolean removeOnStateChangedlistener(OnStateChangedListener listener) {
        return mStateDispatcher.removeListener(listener);
    }

    public boolean addOnBitStreamChangedListener(OnBitStreamChangedListener listener) {
        return mBitStreamDispatcher.addListener(listener);
    }

    public boolean removeOnBitStreamChangedListener(OnBitStreamChangedListener listener) {
        return mBitStreamDispatcher.removeListener(listener);
    }

    public boolean addOnBufferChangedListener(OnBufferChangedListener listener) {
        return mBufferDispatcher.addListener(listener);
    }

    public boolean removeOnBufferChangedListener(OnBufferChangedListener listener) {
        return mBufferDispatcher.removeListener(listener);
    }

    public boolean addOnInfoListener(OnInfoListener listener) {
        return mInfoDispatcher.addListener(listener);
    }

    public boolean removeOnInfoListener(OnInfoListener listener) {
        return mInfoDispatcher.removeListener(listener);
    }

    /**
     * Ad info comes from IUniPlayer, so subscribers here implement that interface's listener type
     * rather than an IMediaPlayer one.
     */
    public boolean addOnAdInfoListener(OnAdInfoListener listener) {
        return mAdInfoDispatcher.addListener(listener);
    }

    public boolean removeOnAdInfoListener(OnAdInfoListener listener) {
        return mAdInfoDispatcher.removeListener(listener);
    }

    public boolean addOnSeekChangedListener(OnSeekChangedListener listener) {
        return mSeekDispatcher.addListener(listener);
    }

    public boolean removeOnSeekChangedListener(OnSeekChangedListener listener) {
        return mSeekDispatcher.removeListener(listener);
    }

    public boolean addOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        return mSizeDispatcher.addListener(listener);
    }

    public boolean removeOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        return mSizeDispatcher.removeListener(listener);
    }

    /**
     * Subtitle subscribers hear only the registered player, since no other source gets this
     * dispatcher in this class.
     */
    public boolean addSubtitleUpdateListener(OnSubtitleUpdateListener listener) {
        return mSubtitleDispatcher.addListener(listener);
    }

    public boolean removeOnSubtitleUpdateListener(OnSubtitleUpdateListener listener) {
        return mSubtitleDispatcher.removeListener(listener);
    }

    public boolean addOnPlayNextListener(OnPlayNextListener listener) {
        return mPlayNextDispatcher.addListener(listener);
    }

    public boolean removeOnPlayNextListener(OnPlayNextListener listener) {
        return mPlayNextDispatcher.removeListener(listener);
    }

    public boolean addOnUserSeekListener(OnUserSeekListener listener) {
        return mUserSeekDispatcher.addListener(listener);
    }

    public boolean removeOnUserSeekListener(OnUserSeekListener listener) {
        return mUserSeekDispatcher.removeListener(listener);
    }

    public boolean addOnUserVideoChangeListener(OnUserVideoChangeListener listener) {
        return mUserVideoChangeDispatcher.addListener(listener);
    }

    public boolean removeOnUserVideoChangeListener(OnUserVideoChangeListener listener) {
        return mUserVideoChangeDispatcher.removeListener(listener);
    }

    public boolean addOnUserChannelChangeListener(OnUserChannelChangeListener listener) {
        return mUserChannelChangeDispather.addListener(listener);
    }

    public boolean removeOnUserChannelChangeListener(OnUserChannelChangeListener listener) {
        return mUserChannelChangeDispather.removeListener(listener);
    }

    /**
     * The subscriber goes into the OnOutsideParamsChangeDispatcher held by
     * mOutsideParamsChangeListener.
     */
    public boolean addOnOutsideParamsChangeListener(OnOutsideParamsChangeListener outsideParamsChangeListener) {
        return mOutsideParamsChangeListener.addListener(outsideParamsChangeListener);
    }

    public boolean removeOnOutsideParamsChangeListener(OnOutsideParamsChangeListener outsideParamsChangeListener) {
        return mOutsideParamsChangeListener.removeListener(outsideParamsChangeListener);
    }

    public boolean addOnUserReplayListener(OnUserReplayListener listener) {
        return mUserReplayDispatcher.addListener(listener);
    }

    public boolean removeOnUserReplayListener(OnUserReplayListener listener) {
        return mUserReplayDispatcher.removeListener(listener);
    }

    public boolean addOnUserSkipHeadTailChangeListener(OnUserSkipHeadTailChangeListener listener) {
        return mHeadTailSkipDispatcher.addListener(listener);
    }

    public boolean removeOnUserSkipHeadTailChangeListener(OnUserSkipHeadTailChangeListener listener) {
        return mHeadTailSkipDispatcher.removeListener(listener);
    }

    public boolean addOnScreenModeChangeListener(OnScreenModeChangeListener listener) {
        return mScreenModeChangeDispatcher.addListener(listener);
    }

    public boolean removeOnScreenModeChangeListener(OnScreenModeChangeListener listener) {
        return mScreenModeChangeDispatcher.removeListener(listener);
    }

    public boolean addOnUserClickToBuyListener(OnUserClickToBuyListener listener) {
        return mUserClickToBuyDispather.addListener(listener);
    }

    public boolean removeOnUserClickToBuyListener(OnUserClickToBuyListener listener) {
        return mUserClickToBuyDispather.removeListener(listener);
    }

    /**
     * Rendering start is reported by IUniPlayer through the dispatcher set in registerPlayer.
     */
    public boolean addOnVideoStartRenderingListener(OnVideoStartRenderingListener listener) {
        return mVideoStartRenderingDispatcher.addListener(listener);
    }

    public boolean removeOnVideoStartRenderingListener(OnVideoStartRenderingListener listener) {
        return mVideoStartRenderingDispatcher.removeListener(listener);
    }

    public boolean addOnDefinitionSelectedListener(OnDefinitionSelectedListener listener) {
        return mDefinitionSelectedDispatcher.addListener(listener);
    }

    public boolean removeOnDefinitionSelectedListener(OnDefinitionSelectedListener listener) {
        return mDefinitionSelectedDispatcher.removeListener(listener);
    }

}
