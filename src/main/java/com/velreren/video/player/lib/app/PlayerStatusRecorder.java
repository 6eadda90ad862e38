/*
 * Records player and UI playback events as one-line entries in LogRecord, through a single shared
 * instance. It implements the listener interfaces for the SDK's state, buffer, seek, bitstream and
 * play-next callbacks. It also covers UI seek, replay, video change, definition and storage
 * selections. Each callback turns its arguments into strings and passes them to addToLogRecord.
 * player2String and video2String build those strings, so an entry describing a player also carries
 * that player's current video.
 */
package com.velreren.video.player.lib.app;

import android.view.View;

import com.velreren.report.LogRecord;
import com.velreren.sdk.event.OnSpecialEventListener;
import com.velreren.sdk.event.SpecialEvent;
import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.OnUserReplayListener;
import com.velreren.sdk.player.OnUserSeekListener;
import com.velreren.sdk.player.OnUserVideoChangeListener;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.ui.OnDefinitionSelectedListener;
import com.velreren.sdk.player.ui.OnStorageSelectedListener;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.player.player.IUniPlayer;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.storage.LocalStorageVolume;

/**
 * status recorder
 */
public class PlayerStatusRecorder implements OnSpecialEventListener, IMediaPlayer.OnBitStreamChangedListener, IMediaPlayer.OnBufferChangedListener, IMediaPlayer.OnPlayNextListener,
        IMediaPlayer.OnSeekChangedListener, IMediaPlayer.OnStateChangedListener, OnUserReplayListener, OnUserSeekListener, OnUserVideoChangeListener,
        OnDefinitionSelectedListener, OnStorageSelectedListener {
    private final static String TAG = "Player/Lib/App/PlayerStatusRecorder";

    private PlayerStatusRecorder() {
        // player status recorder.
    }

    private static PlayerStatusRecorder sInstance;

    /**
     * Lazily creates the one shared recorder; synchronized so two first callers cannot each create
     * a separate instance.
     */
    public synchronized static PlayerStatusRecorder instance() {
        if (null == sInstance) {
            sInstance = new PlayerStatusRecorder();
        }
        return sInstance;
    }

    @Override
    public void onSpecialEvent(SpecialEvent special) {
    }

    @Override
    public void onPreparing(IMediaPlayer player, IMedia video) {
        addToLogRecord("onPreparing", player2String(player));
    }

    @Override
    public void onPrepared(IMediaPlayer player, IMedia video) {
        addToLogRecord("onPrepared", player2String(player));
    }

    /**
     * A null video is only logged as an error. A TV series whose episode list is empty records
     * just its play order instead of the brief video description.
     */
    @Override
    public void onVideoChange(View view, IVideo video) {
        if (null == video) {
            LogUtils.e(TAG, "onVideoChange() movie = null!!");
        } else {
            if (video.isTvSeries() && ListUtils.isEmpty(video.getEpisodeVideos())) {
                addToLogRecord("onVideoChange", String.valueOf(video.getPlayOrder()));
            } else {
                addToLogRecord("onVideoChange", video2String(video));
            }
        }
    }

    @Override
    public void onSeekBegin(View view, int progress) {
        addToLogRecord("onSeekBegin", String.valueOf(progress));
    }

    @Override
    public void onProgressChanged(View view, int curPosition) {
        addToLogRecord("onProgressChanged", String.valueOf(curPosition));
    }

    @Override
    public void onSeekEnd(View view, int progress) {
        addToLogRecord("onSeekEnd", String.valueOf(progress));
    }

    /**
     * SDK-side seeks are logged with the player description. The end label "onSeekEnd" is shared
     * with the UI onSeekEnd callback, which records only a progress value.
     */
    @Override
    public void onSeekStarted(IMediaPlayer player, IMedia video, int positionMills) {
        addToLogRecord("onSeekStart", player2String(player), String.valueOf(positionMills));
    }

    @Override
    public void onSeekEnded(IMediaPlayer player, IMedia video, int positionMills) {
        addToLogRecord("onSeekEnd", player2String(player), String.valueOf(positionMills));
    }

    @Override
    public void onDefinitionSelected(int definition) {
        addToLogRecord("onDefinitionSelected", String.valueOf(definition));
    }

    @Override
    public void onStorageSelected(LocalStorageVolume storageVolume) {
        addToLogRecord("onStorageSelected", storageVolume.toString());
    }

    @Override
    public void onReplay(View currentView, boolean hasPlayedAd) {
        addToLogRecord("onReplay", "view=" + currentView, "hasPlayedAd=" + hasPlayedAd);
    }

    @Override
    public void onPlayNext(IMediaPlayer player, IMedia video) {
        // Expects the media to be an IVideo or null, since video2String takes an IVideo.
        addToLogRecord("onPlayNext", player2String(player), video2String((IVideo) video));
    }

    @Override
    public void OnBitStreamChanging(IMediaPlayer player, IMedia video, BitStream oldBitStream, BitStream newBitStream) {
        addToLogRecord("OnBitStreamChanging", player2String(player), String.valueOf(oldBitStream), String.valueOf(newBitStream));
    }

    @Override
    public void OnBitStreamChanged(IMediaPlayer player, IMedia video, BitStream bitStream) {
        addToLogRecord("OnBitStreamChanged", player2String(player), String.valueOf(bitStream));
    }

    @Override
    public void onAdStarted(IMediaPlayer player, IMedia video, boolean isFullScreen) {
        addToLogRecord("onAdStart", player2String(player), String.valueOf(isFullScreen));
    }

    @Override
    public void onAdEnd(IMediaPlayer player, IMedia video) {
        addToLogRecord("onAdEnd", player2String(player));
    }

    /**
     * Mid-roll ad boundaries and special events are accepted but leave no record.
     */
    @Override
    public void onMiddleAdStarted(IMediaPlayer player, IMedia video) {
    }

    @Override
    public void onMiddleAdEnd(IMediaPlayer player, IMedia video) {
    }

    @Override
    public void onStarted(IMediaPlayer player, IMedia video, boolean bAdEnd) {
        // bAdEnd is written into the event label itself, shown there as isFirstStart.
        addToLogRecord("onStarted(isFirstStart:" + bAdEnd + ")", player2String(player));
    }

    @Override
    public void onPaused(IMediaPlayer player, IMedia video) {
        addToLogRecord("onPaused", player2String(player));
    }

    @Override
    public void onCompleted(IMediaPlayer player, IMedia video) {
        addToLogRecord("onCompleted", player2String(player));
    }

    @Override
    public void onStopping(IMediaPlayer player, IMedia video) {
        addToLogRecord("onStopping", player2String(player));
    }

    @Override
    public void onStopped(IMediaPlayer player, IMedia video) {
        addToLogRecord("onStopped", player2String(player));
    }

    @Override
    public boolean onError(IMediaPlayer player, IMedia video, ISdkError error) {
        // The returned false does not depend on the error; it is produced after the entry is
        // recorded.
        addToLogRecord("onError", player2String(player), ", error=" + error.getString());
        return false;
    }

    @Override
    public void onBufferStart(IMediaPlayer player, IMedia video) {
        addToLogRecord("onBufferStart", player2String(player));
    }

    @Override
    public void onBufferEnd(IMediaPlayer player, IMedia video) {
        addToLogRecord("onBufferEnd", player2String(player));
    }

    /**
     * Prefixes each part with a space and joins them, so ("onPaused", "p") becomes " onPaused p"
     * and no parts give an empty string. The method is synchronized on the singleton, so
     * concurrent callbacks reach LogRecord.d one call at a time.
     */
    public synchronized void addToLogRecord(String ...info) {
        StringBuilder sb = new StringBuilder();
        for (String element : info) {
            sb.append(" ").append(element);
        }
        LogRecord.d(TAG, sb.toString());
    }

    /**
     * A null player gives "player is null". Otherwise the entry holds the player's hash code in
     * hex and its type, read through IUniPlayer, so the player must be one. A line break follows,
     * then the player's current video via video2String.
     */
    private String player2String(IMediaPlayer player) {
        return (null != player) ? "player = {player@" + Integer.toHexString(player.hashCode()) + ","
                + "player type=" + ((IUniPlayer) player).getPlayerType() + "}, \n" + "video = "
                + video2String((IVideo) player.getVideo()) : "player is null";
    }

    /**
     * Wraps the video's brief form in braces, or returns "video is null".
     */
    private String video2String(IVideo video) {
        return (null != video) ? "{" + video.toStringBrief() + "}" : "video is null";
    }
}
