/*
 * Plays a sequence of ads from an AdList through one CorePlayer in ad mode, advancing by index
 * from the first entry to the last. prepareAsync loads the first ad and starts the progress timer.
 * continueNextIfNeed releases the current item and loads the next one, or ends playback once the
 * list runs out. The helper objects built here (core player listener, main-looper handler, both
 * timers and their tasks) all receive this instance and can reach its package-visible fields.
 * stopPlayback does its teardown once per run, guarded by the started flag.
 */
package com.velreren.video.player.lib.player.system;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.velreren.sdk.player.AdItem;
import com.velreren.sdk.player.IHybridPlayer;
import com.velreren.sdk.player.IPlayerLibProfile;
import com.velreren.sdk.utils.QosLogUtils;
import com.velreren.video.player.lib.ad.AdList;
import com.velreren.video.player.lib.ad.AdPingbackSender;
import com.velreren.video.player.lib.utils.PlayerLogUtils;

public class AdPlayer
{
    /**
     * Zeroed at the start of each run by prepareAsync.
     */
    int preparedCount;

    private boolean started;
    /**
     * Duration of the current ad, refreshed by every getCurrentAd call that finds an ad;
     * getAdCountDown compares it with the playback position.
     */
    private int adDuration;

    private AdTimerTask progressTask = new AdProgressTask(this);

    private AdTimerTask hintTask = new AdHintTask(this);

    AdTimer progressTimer = new AdTimer(this, 5000, progressTask);

    AdTimer hintTimer = new AdTimer(this, 3000, hintTask);

    /**
     * -1 means no ad is selected yet; the first moveToNext call turns it into 0.
     */
    private int adIndex = -1;
    /**
     * Added to the core player's position in getAdCountDown, so the countdown covers the whole
     * list and not just the current ad.
     */
    int completedPlayTime = 0;

    CorePlayer corePlayer;
    boolean isInPlayState;
    AdPlayerListener listener;
    AdPingbackSender adEventListener;

    CorePlayerListener playerListener = new AdCorePlayerListener(this);
    private AdPlayer$AdQuart adQuart = AdPlayer$AdQuart.Q0;
    private IPlayerLibProfile profile;

    @SuppressLint({"HandlerLeak"})
    Handler handler = new AdPlayerHandler(this, Looper.getMainLooper());

    /**
     * The hex hash code tells apart log lines from several instances.
     */
    final String logTag = "Player/Player/AdPlayer@" + Integer.toHexString(super.hashCode());

    private AdList adList;

    public AdPlayer(AdList adList, AdPingbackSender eventListener, AdPlayerListener listener,
            IPlayerLibProfile profile)
    {
        this.adList = adList;
        this.adEventListener = eventListener;
        this.listener = listener;
        this.profile = profile;

        corePlayer = new CorePlayer();
        corePlayer.setListener(playerListener);
        corePlayer.setAdMode(true);

        isInPlayState = false;
    }

    public void setDisplay(SurfaceHolder sh)
    {
        PlayerLogUtils.log(logTag, "setDisplay(" + sh + ")" + dump());
        corePlayer.setDisplay(sh);
    }

    public void setDisplaySize(int width, int height)
    {
        PlayerLogUtils.log(logTag, "setDisplaySize(" + width + ", " + height + ")" + dump());
        corePlayer.setDisplaySize(width, height);
    }

    public void setSurface(Surface surface)
    {
        PlayerLogUtils.log(logTag, "setSurface(" + surface + ")" + dump());
        corePlayer.setSurface(surface);
    }

    /**
     * Returns null when the index is -1 or past the end. As a side effect it updates adDuration,
     * so code that needs a fresh duration must call this first.
     */
    final AdItem getCurrentAd()
    {
        AdItem ad = null;
        if ((0 <= adIndex) && (adIndex < adList.size()))
        {
            ad = adList.get(adIndex);
        }

        if (ad != null)
        {
            adDuration = ad.getDuration();
        }
        PlayerLogUtils.log(logTag, "getCurrent() return " + ad);

        return ad;
    }

    /**
     * From -1 it selects index 0 if the list has items; otherwise it steps forward until the last
     * index. Example: with three ads the calls return true for 0, 1 and 2, and the fourth call
     * returns false with the index left at 2. An empty list returns false at once.
     */
    private boolean moveToNext()
    {
        QosLogUtils.d(this.logTag, "moveToNext() mAdIndex=" + this.adIndex);

        boolean result = true;

        if ((adIndex < 0) && (adList != null) && (adList.size() > 0))
        {
            adIndex = 0;
        }
        else if ((adIndex >= 0) && (adIndex < (adList.size() - 1)))
        {
            adIndex += 1;
        }
        else
        {
            result = false;
        }

        QosLogUtils.d(this.logTag, "moveToNext() return " + result);
        return result;
    }

    public void prepareAsync()
    {
        QosLogUtils.d(this.logTag, "prepareAsync(), mStart=" + this.started);

        // Ignored while a run is in progress, so repeated calls don't restart the sequence.
        if (!this.started)
        {
            this.isInPlayState = false;
            this.preparedCount = 0;

            this.adIndex = -1;

            // With an empty list nothing starts and started stays false.
            if (moveToNext())
            {
                this.started = true;

                this.corePlayer.setDataSource(getCurrentAd().getUrl());

                this.corePlayer.prepareAsync();
                this.progressTimer.start();
            }
        }
    }

    public void start()
    {
        PlayerLogUtils.log(logTag, "start()" + dump());
        corePlayer.start();
    }

    public void pause()
    {
        PlayerLogUtils.log(logTag, "pause()" + dump());
        corePlayer.pause();
    }

    final void releaseInner()
    {
        PlayerLogUtils.log(logTag, "releaseInner()" + dump());

        adQuart = AdPlayer$AdQuart.Q0;

        // Drops queued handler messages so callbacks meant for the old ad don't fire after the
        // switch.
        handler.removeCallbacksAndMessages(null);
        corePlayer.release();

        isInPlayState = false;
    }

    final void continueNextIfNeed()
    {
        PlayerLogUtils.log(logTag, "continueNextIfNeed()" + dump());

        // The listener hears of the change before the old item is released; then the next URL is
        // loaded, prepared and started. With no next ad the run ends through stopPlayback(false),
        // which reports completion.
        if (moveToNext())
        {
            if (listener != null)
            {
                listener.onAdChanged(this);
            }

            releaseInner();

            corePlayer.setDataSource(getCurrentAd().getUrl());

            corePlayer.prepareAsync();
            progressTimer.start();

            corePlayer.start();
        }
        else
        {
            stopPlayback(false);
        }
    }

    public boolean isInPlaybackState()
    {
        PlayerLogUtils.log(logTag, "isInPlaybackState()" + dump());
        return isInPlayState;
    }

    /**
     * Remaining time across the whole list is the total duration minus (completedPlayTime +
     * current position). Example: total 30000, completed 10000 and position 4000 give 16000. A sum
     * at or beyond the total gives 0, and a negative position counts as 0.
     */
    public int getAdCountDown()
    {
        int adCutDown = 0;
        int adPlayTime = 0;
        adPlayTime = corePlayer.getCurrentPosition();
        if (adPlayTime < 0)
            adPlayTime = 0;
        int currentPosition = completedPlayTime + adPlayTime;
        if (adList.getTotalDuration() > currentPosition)
        {
            adCutDown = adList.getTotalDuration() - currentPosition;
        }
        PlayerLogUtils.log(logTag, "getAdCountDown() return " + adCutDown);
        // Starts the hint timer once less than 1000 is left of the current ad; this relies on
        // adDuration set by an earlier getCurrentAd.
        if (adDuration - adPlayTime < 1000)
        {
            hintTimer.start();
        }

        return adCutDown;
    }

    public void stop()
    {
        PlayerLogUtils.log(logTag, "stop()" + dump());
        stopPlayback(true);
    }

    /**
     * isRelease true (from stop) suppresses onAdCompleted. False (list exhausted or TrueView skip)
     * reports completion to the listener.
     */
    private void stopPlayback(boolean isRelease)
    {
        PlayerLogUtils.log(logTag, "stop(" + isRelease + ")" + dump());
        // A second call does nothing until the next prepareAsync sets started again.
        if (started)
        {
            started = false;

            progressTimer.stop();
            hintTimer.stop();

            adEventListener.onStop();

            releaseInner();
            if ((!isRelease) && (listener != null))
            {
                listener.onAdCompleted(this);
            }
        }
    }

    /**
     * Sends a quartile pingback when the position is within 500 of the quarter, half or
     * three-quarter point. Example: duration 20000 gives targets 5000, 10000 and 15000, so
     * position 4600 sends the first quartile. adQuart only blocks resending the quartile sent
     * last; releaseInner resets it to Q0.
     */
    final void reportQuartile()
    {
        int duration = corePlayer.getDuration();
        int currentPos = corePlayer.getCurrentPosition();
        int adId = getCurrentAd().getId();

        if (getCurrentAd().getDeliverType() == AdItem.DeliverType.TRUEVIEW)
        {
            adEventListener.sendTrueViewProgress(adId, currentPos);
        }

        if ((Math.abs(currentPos - duration / 4) < 500) && (adQuart != AdPlayer$AdQuart.Q1))
        {
            adQuart = AdPlayer$AdQuart.Q1;

            adEventListener.sendFirstQuartile(adId);
        }
        else if ((Math.abs(currentPos - duration / 2) < 500) && (adQuart != AdPlayer$AdQuart.Q2))
        {
            adQuart = AdPlayer$AdQuart.Q2;

            adEventListener.sendMidpoint(adId);
        }
        else if ((Math.abs(currentPos - duration * 3 / 4) < 500) && (adQuart != AdPlayer$AdQuart.Q3))
        {
            adQuart = AdPlayer$AdQuart.Q3;

            adEventListener.sendThirdQuartile(adId);
        }


        PlayerLogUtils.log(logTag, "() mAdQuart=" + adQuart);
    }

    public void sendPicRelatedAdPingback(AdItem.AdType adType, int adid, String url, IHybridPlayer.AdState adState)
    {
        PlayerLogUtils.log(logTag, "sendPicRelatedAdPingback(" + adType + "," + adid + "," + url + "," + adState
                + ")");
        // Only START for a click-through ad sends a pingback; every other combination is just
        // logged.
        switch (adState)
        {
            case START:
                if (adType == AdItem.AdType.CLICKTHROUGH)
                {
                    adEventListener.sendClickThroughStart(adid);
                }

                break;
            default:
                break;
        }
    }

    public void skipTrueViewAd(AdItem.AdType adType, int adId)
    {
        PlayerLogUtils.log(logTag, "skipTrueViewAd(adType:" + adType + ",adId:" + adId + ")");
        AdItem currentadItem = getCurrentAd();
        // Needs a current TRUEVIEW ad and the play state; the skip then ends the whole run and
        // reports completion, not just the current ad.
        if ((currentadItem != null) && (currentadItem.getDeliverType() == AdItem.DeliverType.TRUEVIEW) && (isInPlayState)) {
            adEventListener.sendTrueViewSkip(currentadItem.getId());
            stopPlayback(false);
        } else {
            PlayerLogUtils.log(logTag, "skipTrueViewAd(), current adItem: " + currentadItem + ", mIsInPlayState: " + this.isInPlayState + ", cannot skip!");
        }
    }

    /**
     * Builds a state snapshot that is appended to log lines.
     */
    final String dump()
    {
        return " dump(mCorePlayer=" + corePlayer + ", mAdList=" + adList + ", mAdIndex=" + adIndex
                + ", mPreparedCount=" + preparedCount + ", mStart=" + started
                + ", mIsInPlayState=" + isInPlayState + ", mCompletedPlayTime="
                + completedPlayTime + ", mListener=" + listener + ")";
    }
}
