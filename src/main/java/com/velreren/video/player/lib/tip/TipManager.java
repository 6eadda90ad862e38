/*
 * Queues tips and shows them one at a time on an ITipOverlay that is held only weakly, with the
 * paired TipsHandler turning posted MSG_SHOW and MSG_HIDE messages into handleShow and handleHide
 * calls. sendTip enqueues a tip and posts a show when nothing is being processed, or always for
 * type 2. handleShow polls one tip, hands it to the overlay and schedules a hide after the tip's
 * duration. handleHide then shows the next queued tip, re-queues the persistent type-3 tip, or
 * hides the overlay and clears the processing flag. Player callbacks for definition switches,
 * screen mode and middle ads adjust the shared flags and re-show the persistent tip in fullscreen.
 */
package com.velreren.video.player.lib.tip;

import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.ITipOverlay;
import com.velreren.sdk.player.MessageBus;
import com.velreren.sdk.player.ScreenMode;
import com.velreren.video.player.lib.OnScreenModeChangeListener;
import com.velreren.video.player.lib.utils.StringUtils;
import com.velreren.video.player.player.IUniPlayer;
import com.velreren.video.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TipManager
        implements IMediaPlayer.OnBitStreamChangedListener, IMediaPlayer.OnStateChangedListener, OnScreenModeChangeListener, IUniPlayer.OnAdInfoListener {

    /**
     * MessageBus name used to announce tip visibility: the second argument is 1 when a tip is put
     * on screen and 2 when a hide pass runs with no persistent tip.
     */
    public static final String MSG_OBSERVER_NAME_TIP_SHOW = "msg_observer_name_tip_show";
    /**
     * Handler message that shows the next queued tip.
     * @see TipManager#handleShow()
     */
    public static final int MSG_SHOW = 0x01;
    /**
     * Handler message that hides the current tip.
     * @see TipManager#handleHide()
     */
    public static final int MSG_HIDE = 0x02;

    public static final String TAG = "Player/Lib/Tip/TipManager";

    /**
     * Created lazily by instance() and set back to null by release(), so the next instance() call
     * builds a new manager.
     */
    private static TipManager sInstance;

    /**
     * Set by triggerShow. Cleared by handleHide only when no persistent tip exists, and also when
     * leaving fullscreen, when a middle ad starts, or on ad info 302. While it is true, tips other
     * than type 2 only wait in the queue.
     */
    private boolean mIsTipsProcessing = false;// Is Showing Tip

    /**
     * Null until setTipStateListener is called, so most readers check both the reference and its
     * referent before use.
     */
    private WeakReference<ITipOverlay> mListenerRef;
    /**
     * FIFO of tips waiting to be shown; each MSG_SHOW polls at most one.
     */
    private final Queue<Tip> mTipQueue = new ConcurrentLinkedQueue<Tip>();
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first calls instance().
     */
    private final TipsHandler mHandler = new TipsHandler(this);
    /**
     * True from OnBitStreamChanging until OnBitStreamChanged or a switch out of fullscreen; while
     * it is true, clear() does nothing, so queued and persistent tips survive the switch.
     */
    private boolean mIsSwitchingDefinition;
    /**
     * Last tip accepted by sendTip; its content decides whether an incoming type-1 tip is dropped.
     */
    private Tip mOldTip;
    /**
     * Last type-3 tip sent; each hide pass re-queues it, so it comes back after temporary tips.
     */
    private Tip mPersistentTip;
    private ScreenMode mCurrentScreenMode;
    /**
     * True while a middle ad plays; it blocks re-queuing and re-showing the persistent tip.
     */
    private boolean mIsMiddleAdShow;

    private TipManager() {
    }

    /**
     * Returns the shared instance and resets its state.
     * Call {@link #release()} when it is no longer needed.
     */
    public static synchronized TipManager instance() {
        if (null == sInstance) {
            sInstance = new TipManager();
        }

        // init runs on every call, not only on creation, so any caller of instance() drops the
        // queue, the persistent tip and any pending messages.
        sInstance.init();

        return sInstance;
    }

    public void setWindowScreenMode(ScreenMode mode) {
        mCurrentScreenMode = mode;
    }

    public void init() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "init()");
        }
        mPersistentTip = null;
        mTipQueue.clear();
        mIsSwitchingDefinition = false;
        // A null token removes every pending message and callback, so no show or hide posted
        // before the reset can fire afterwards.
        mHandler.removeCallbacksAndMessages(null);
        mOldTip = null;
        mIsTipsProcessing = false;
    }

    /**
     * A tip of type 1 is dropped while another tip with content is showing,
     * unless it is exclusive.
     *
     * @param tip the tip to show.
     */
    public void sendTip(Tip tip) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "sendTip(" + tip + ")");
        }
        if (null == tip) {
            return;
        }

        // Example: a type-1 tip sent while the previous tip with non-empty content is still being
        // processed returns here, before it is queued, and mOldTip keeps pointing at the earlier
        // tip.
        if (1 == tip.getTipType() && isShown() && null != mOldTip
                && !StringUtils.isEmpty(mOldTip.getContent().toString()) && !tip.isExclusive()) {
            return;
        }

        // a tip of type 2 discards the pending tips
        if (2 == tip.getTipType()) {
            mTipQueue.clear();
        }

        // Queued first and then recorded as mOldTip, so even a tip that waits in the queue counts
        // as the latest one.
        mTipQueue.offer(tip);
        mOldTip = tip;

        int tipType = tip.getTipType();

        if (3 == tipType) {
            mPersistentTip = tip;
        }

        // Type 2 posts another MSG_SHOW even while processing; the queue was cleared above, so
        // that tip is the next one polled.
        if (shouldTrigger(tipType)) {
            triggerShow();
        }

    }

    public void clear() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "clear mIsSwitchingDefinition=" + mIsSwitchingDefinition);
        }
        // During a definition switch this is a no-op, so nothing is hidden or discarded.
        if (!mIsSwitchingDefinition) {
            mPersistentTip = null;
            mTipQueue.clear();
            mHandler.removeCallbacksAndMessages(null);
            // With the queue empty and no persistent tip, the direct handleHide call hides the
            // overlay and resets the processing flag.
            handleHide();
        }
    }

    public void release() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "release()");
        }
        handleHide();
        mPersistentTip = null;
        mTipQueue.clear();
        mOldTip = null;
        mHandler.removeCallbacksAndMessages(null);

        setInstance();
    }

    private void setInstance() {
        sInstance = null;
    }

    /**
     * If the {@link ITipOverlay} is showing the tip.
     *
     * @return if the tip is showing.
     */
    public boolean isShown() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "isShown() mIsTipsProcessing=" + mIsTipsProcessing);
        }
        return mIsTipsProcessing;
    }

    public ITipOverlay getTipStateListener() {
        return mListenerRef.get();
    }

    public void setTipStateListener(ITipOverlay overlay) {
        mListenerRef = new WeakReference<ITipOverlay>(overlay);
    }

    /**
     * when current {@link ITipOverlay} is show something , the trigger will not be triggered.
     * except for a tip of type 2.
     *
     * @param type tip showing trigger type
     */
    private boolean shouldTrigger(int type) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "shouldTrigger isProcessing:" + mIsTipsProcessing + " type:" + type);
        }
        // Example: while processing, type 1 gives false and the tip waits for the next hide pass,
        // while type 2 gives true.
        return !mIsTipsProcessing || 2 == type;
    }

    private void triggerShow() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "triggerShow()");
        }
        // The flag is set before the message is handled, so sendTip calls made in between only
        // queue their tips.
        mIsTipsProcessing = true;
        mHandler.sendEmptyMessage(MSG_SHOW);
    }

    private void triggerHide() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "triggerHide()");
        }
        // Removing before sending keeps at most one MSG_HIDE pending.
        mHandler.removeMessages(MSG_HIDE);
        mHandler.sendEmptyMessage(MSG_HIDE);
    }

    private void triggerHideDelay(long delay) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "triggerHideDelay(" + delay + ")");
        }
        // Any earlier pending hide is replaced, so the timer restarts from the newest tip.
        mHandler.removeMessages(MSG_HIDE);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE, delay);
    }

    final void handleShow() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "handleShow: is queue empty:" + mTipQueue.isEmpty());
        }

        // If no overlay is available, the method returns with the tip still queued and the
        // processing flag still true.
        ITipOverlay listener = null != mListenerRef ? mListenerRef.get() : null;

        if (listener == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.w(TAG, "handleShow: listener is null");
            }
            return;
        }

        if (!mTipQueue.isEmpty()) {
            MessageBus.defaultMessageBus().sendMessage(MSG_OBSERVER_NAME_TIP_SHOW, 1, 0);
            Tip tip = mTipQueue.poll();
            if (null != tip) {
                CharSequence content = tip.getContent();
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "handleShow tip content:" + content);
                }
                int tipType = tip.getTipType();
                long duration = tip.getShowDuration();
                listener.showTip(tip);

                // persistent tips stay until replaced
                if (3 != tipType) {
                    // The duration is in seconds and converted to milliseconds: a duration of 3
                    // posts MSG_HIDE after 3000 ms, and that hide pass then shows the next queued
                    // tip.
                    triggerHideDelay(duration * 1000);
                } else {
                    // No hide is scheduled for a type-3 tip, so it stays on screen until another
                    // show or hide pass replaces it.
                    mHandler.removeMessages(MSG_HIDE);
                }
            }

        } else {
            // MSG_SHOW with an empty queue becomes a hide pass, which hides the overlay or
            // re-queues the persistent tip.
            triggerHide();
        }
    }

    final void handleHide() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "handleHide: is queue empty:" + mTipQueue.isEmpty());
        }
        // A direct call from clear() or release() also cancels any delayed hide that is pending.
        mHandler.removeMessages(MSG_HIDE);

        // It's sometimes null.
        if (null != mListenerRef) {

            ITipOverlay listener = mListenerRef.get();

            if (listener == null) {
                if (LogUtils.mIsDebug) {
                    LogUtils.w(TAG, "handleHide: listener is null");
                }
                return;
            }

            // Each hide pass that finds a waiting tip triggers a show, so queued tips play one
            // after another.
            if (!mTipQueue.isEmpty()) {
                triggerShow();
                return;
            }

            // With a persistent tip, the processing flag stays true. The tip is queued again once
            // no other tip is waiting and shown again, so it comes back after each temporary tip.
            // During a middle ad nothing is re-queued.
            if (null != mPersistentTip) {
                if (mIsMiddleAdShow) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.w(TAG, "handleHide: mIsMiddleAdShow=" + mIsMiddleAdShow);
                    }
                } else {
                    mTipQueue.offer(mPersistentTip);
                    triggerShow();
                }
            } else {
                MessageBus.defaultMessageBus().sendMessage(MSG_OBSERVER_NAME_TIP_SHOW, 2, 0);
                // The overlay is hidden only if nothing was queued in the meantime, but the flag
                // is cleared either way.
                if (mTipQueue.isEmpty()) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.w(TAG, "handleHide: hide only queue is empty ");
                    }
                    listener.hideTip();
                }

                // With the flag clear, the next sendTip triggers a show at once.
                mIsTipsProcessing = false;
            }
        }
    }

    @Override
    public void onScreenModeChanged(ScreenMode mode) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onScreenModeChanged" + mode + ", mPersistentTip=" + mPersistentTip);
        }

        if (null != mListenerRef) {

            ITipOverlay listener = mListenerRef.get();

            // The mode is stored before the overlay check, so later fullscreen checks see it even
            // if the overlay is gone.
            mCurrentScreenMode = mode;

            if (listener == null) {
                if (LogUtils.mIsDebug) {
                    LogUtils.w(TAG, "onScreenModeChanged: listener is null");
                }
                return;
            }

            // Entering fullscreen puts the persistent tip straight on the overlay, bypassing the
            // queue and cancelling a pending hide, while the processing flag is left unchanged.
            if (ScreenMode.FULLSCREEN == mode) {
                if (!mIsMiddleAdShow && null != mPersistentTip) {
                    mHandler.removeMessages(MSG_HIDE);

                    MessageBus.defaultMessageBus().sendMessage(MSG_OBSERVER_NAME_TIP_SHOW, 1, 0);
                    CharSequence content = mPersistentTip.getContent();
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "onScreenModeChanged tip content:" + content);
                    }
                    listener.showTip(mPersistentTip);
                }

            } else {
                if (LogUtils.mIsDebug) {
                    LogUtils.w(TAG, "onScreenModeChanged: mode=" + mode);
                }
                // Outside fullscreen both flags reset, so the next tip triggers a show at once and
                // clear() works again.
                mIsTipsProcessing = false;
                mIsSwitchingDefinition = false;
            }
        }
    }

    @Override
    public void OnBitStreamChanging(IMediaPlayer iMediaPlayer, IMedia iMedia, BitStream bitStream,
            BitStream bitStream1) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "OnBitStreamChanging");
        }
        // clear() is ignored until the matching OnBitStreamChanged arrives or the screen leaves
        // fullscreen.
        mIsSwitchingDefinition = true;
    }

    @Override
    public void OnBitStreamChanged(IMediaPlayer iMediaPlayer, IMedia iMedia, BitStream bitStream) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "OnBitStreamChanged mPersistentTip=" + mPersistentTip);
        }
        mIsSwitchingDefinition = false;
        ITipOverlay listener = null != mListenerRef ? mListenerRef.get() : null;
        if (listener == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.w(TAG, "onScreenModeChanged: listener is null");
            }
            return;
        }

        // The persistent tip is re-shown directly only in fullscreen, when one exists and no tip
        // is being processed.
        if (ScreenMode.FULLSCREEN == mCurrentScreenMode && null != mPersistentTip && !isShown()) {
            MessageBus.defaultMessageBus().sendMessage(MSG_OBSERVER_NAME_TIP_SHOW, 1, 0);
            CharSequence content = mPersistentTip.getContent();
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onScreenModeChanged tip content:" + content);
            }
            listener.showTip(mPersistentTip);
        }
    }

    @Override
    public void onStopping(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public void onStopped(IMediaPlayer iMediaPlayer, IMedia iMedia) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onStopped()");
        }
    }

    @Override
    public void onStarted(IMediaPlayer iMediaPlayer, IMedia iMedia, boolean isFirstStart) {
        // Starting, completing or failing playback ends any middle-ad state, so the persistent tip
        // can be re-queued again.
        mIsMiddleAdShow = false;
    }

    @Override
    public void onPreparing(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public void onPaused(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public void onCompleted(IMediaPlayer iMediaPlayer, IMedia iMedia) {
        mIsMiddleAdShow = false;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, IMedia iMedia, ISdkError iSdkError) {
        mIsMiddleAdShow = false;
        return false;
    }

    @Override
    public void onAdEnd(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public void onAdStarted(IMediaPlayer iMediaPlayer, IMedia iMedia, boolean isPreAd) {

    }

    @Override
    public void onMiddleAdEnd(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) {
            LogUtils.w(TAG, "onMiddleAdEnd()");
        }
        mIsMiddleAdShow = false;
        // The ad flag is cleared first; showPersistentTip itself does not check it.
        showPersistentTip();
    }

    private void showPersistentTip() {
        if (null == mListenerRef) {
            if (LogUtils.mIsDebug) {
                LogUtils.w(TAG, "mListenerRef is null");
            }
            return;
        }

        ITipOverlay listener = mListenerRef.get();

        if (listener == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.w(TAG, "showPersistentTip(): listener is null");
            }
            return;
        }

        // The tip is shown directly, without touching the queue, the hide timer or the processing
        // flag.
        if (ScreenMode.FULLSCREEN == mCurrentScreenMode && null != mPersistentTip && !isShown()) {
            MessageBus.defaultMessageBus().sendMessage(MSG_OBSERVER_NAME_TIP_SHOW, 1, 0);
            CharSequence content = mPersistentTip.getContent();
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "showPersistentTip() tip content:" + content);
            }
            listener.showTip(mPersistentTip);
        }
    }

    @Override
    public void onMiddleAdStarted(IMediaPlayer player, IMedia video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onMiddleAdStarted");
        }
        // With the flag cleared, tips sent during the ad trigger a show, but handleHide will not
        // re-queue the persistent tip while the ad flag is set.
        mIsTipsProcessing = false;
        mIsMiddleAdShow = true;
    }

    @Override
    public void onAdInfo(IUniPlayer uniPlayer, int what, Object extra) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onAdInfo(what=" + what + ", extra=" + extra + ")");
        }
        // For ad info 302 both flags are cleared before calling showPersistentTip, so its
        // !isShown() check passes whenever it is in fullscreen with a persistent tip.
        if (302 == what) {
            mIsTipsProcessing = false;
            mIsMiddleAdShow = false;
            showPersistentTip();
        }
    }

}
