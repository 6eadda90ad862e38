/*
 * Listens to player state and bit-stream events and turns playback positions into watch-history
 * records for the OnHistoryRecorderListener. onPreparing captures the video. Start, pause,
 * stream-change, error, stop and complete events each read a position. getCurrentPlaybackPosition
 * maps positions past the tail to the completed marker -2 and may advance mVideo to the next
 * episode, and sendRecordSync converts milliseconds to seconds, filters by content and source
 * type, and calls the listener. Carousel channels take a separate path: onStarted saves channel
 * history and a server start time, and onStopping reports start and end times.
 */
package com.velreren.video.player.lib.app;

import android.content.Context;

import com.velreren.report.LogRecord;
import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.OnHistoryRecorderListener;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.utils.StringUtils;
import com.velreren.tvapi.type.ContentType;
import com.velreren.video.player.lib.utils.MyLogUtils;
import com.velreren.video.player.lib.utils.SysUtils;
import com.velreren.video.player.lib.utils.Utils;
import com.velreren.video.utils.LogUtils;

public class HistoryRecorder implements IMediaPlayer.OnBitStreamChangedListener, IMediaPlayer.OnStateChangedListener {
    private static String NATIVE_DRM_PUMA_ERROR_CODE = "800";
    private static String NATIVE_DRM_RES_ERROR_CODE = "403";
    /*** 系统DRM错误码 **/
    private static String SYSTEM_DRM_ERRO_CODE = "A00116";
    /**
     * Server time at which a carousel channel began playing; 0 means onStarted saved no valid
     * channel, and onStopping then reports no carousel record. onPreparing resets it to 0.
     */
    private long mCarouselStartTime;
    /**
     * Set by onCompleted, cleared by onStarted and at the end of onStopping; while true, onError
     * and onStopping do not record the stopped position, so the completed record is not
     * overwritten.
     */
    private boolean mCompleted;

    private Context mContext;
    /**
     * Includes the instance hash code so log lines from several recorders can be told apart.
     */
    private final String TAG = "Player/Lib/App/HistoryRecorder@" + hashCode();
    private OnHistoryRecorderListener mListener;
    private IMediaPlayer mPlayer;
    private IPlayerProfile mProfile;

    /** 记录的是播放视频 **/
    private IVideo mVideo;

    public HistoryRecorder(Context context, IPlayerProfile playerProfile,
            OnHistoryRecorderListener onHistoryRecorderListener) {
        // Keeps only the application context, so the recorder does not hold on to the context it
        // was given.
        mContext = context.getApplicationContext();
        mProfile = playerProfile;
        mListener = onHistoryRecorderListener;
    }

    /**
     * Maps a millisecond position to the value to record: -1 when no video is set, -2 once a
     * positive tail time is reached (tail 5400000 and position 5400500 give -2), otherwise the
     * position unchanged.
     */
    private int getCurrentPlaybackPosition(int currentPos) {
        int time = -1;
        if (mVideo != null) {
            // Always 0 here, so the tail comparison below depends only on currentPos.
            int seekPosition = 0;
            int tailTime = mVideo.getTailerTime();
            LogUtils.d(TAG, "getCurrentPlaybackPosition(): currentPos=" + currentPos
                    + ", currentSeek=" + seekPosition + ", tailTime=" + tailTime);

            IVideo nextVideo = null;

            if (tailTime > 0 && (Math.max(currentPos, seekPosition)) >= (tailTime)) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "getCurrentPlaybackStatus: reached end");
                }
                currentPos = -2;
            } else {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "getCurrentPlaybackStatus: normal playback");
                }
            }

            time = currentPos;
            if (time == -2) { // complete
                if (mVideo.getProvider() != null) {
                    nextVideo = mVideo.getProvider().getNext();
                }
                // On -2, a TV series whose next item is in the same album, is not flower and whose
                // source is not BO_DAN switches to that item and returns -1, so the next episode
                // is recorded instead.
                if (mVideo.isTvSeries() && nextVideo != null && !nextVideo.isFlower()
                        && StringUtils.equals(mVideo.getAlbumId(), nextVideo.getAlbumId())
                        && mVideo.getSourceType() != SourceType.BO_DAN) {
                    // 历史记录，tv-series下一集
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "Record next video for tvSeries!");
                    }
                    // This changes mVideo for every later callback, not only for the record sent
                    // now.
                    mVideo = nextVideo;
                    time = -1;
                }
            }

            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "getCurrentPlaybackPosition() return " + time);
            }

        }
        return time;
    }

    /**
     * Returns -1 until both a player (from onStarted or a bit-stream callback) and a video (from
     * onPreparing) are known.
     */
    private int getPlayerPosition() {
        if (mPlayer != null && mVideo != null) {
            return mPlayer.getCurrentPosition();
        }
        return -1;
    }

    private boolean isIntertrustDRMError(ISdkError error) {
        boolean isError = false;
        if (error != null) {
            if (error.getModule() == 202) {
                if (StringUtils.equals(error.getServerCode(), SYSTEM_DRM_ERRO_CODE)) {
                    isError = true;
                }
            }
            if (error.getModule() == 101) {
                String errorCode = String.valueOf(error.getCode());
                String httpErrorCode = String.valueOf(error.getHttpCode());

                if (StringUtils.equals(errorCode, NATIVE_DRM_PUMA_ERROR_CODE)) {
                    if (StringUtils.equals(httpErrorCode, NATIVE_DRM_RES_ERROR_CODE)) {
                        isError = true;
                    }
                }
            }
        }
        return isError;
    }

    @Override
    public void OnBitStreamChanged(IMediaPlayer player, IMedia mediaSource, BitStream stream) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "OnBitStreamChanged(" + player + ", " + stream + ") mPlayer=" + mPlayer);
        }
        // Kept so later getPlayerPosition calls read this player.
        mPlayer = player;
    }

    @Override
    public void OnBitStreamChanging(IMediaPlayer player, IMedia mediaSource, BitStream fromStream,
            BitStream toStream) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(
                    TAG,
                    "OnBitStreamChanging(" + player + ", " + fromStream + ", " + toStream
                            + ") mPlayer=" + mPlayer);
        }
        mPlayer = player;

        // Records the position reached before the stream switch, with the tail check, so a switch
        // past the tail is recorded as complete.
        sendRecordSync(getCurrentPlaybackPosition(getPlayerPosition()), false);
    }

    @Override
    public void onAdEnd(IMediaPlayer player, IMedia mediaSource) {

    }

    @Override
    public void onAdStarted(IMediaPlayer player, IMedia mediaSource, boolean isPausable) {

    }

    @Override
    public boolean onError(IMediaPlayer player, IMedia mediaSource, ISdkError error) {
        // got setDataSource error and others
        if (player != null && !mCompleted) {
            MyLogUtils.d(TAG, "onError stoppedPosition=" + player.getStoppedPosition());
            int position = player.getStoppedPosition();
            if (position >= 0) {
                sendRecordSync(getCurrentPlaybackPosition(position), false);
            }
        }
        return false;
    }

    @Override
    public void onMiddleAdEnd(IMediaPlayer player, IMedia mediaSource) {

    }

    @Override
    public void onMiddleAdStarted(IMediaPlayer player, IMedia mediaSource) {

    }

    @Override
    public void onPaused(IMediaPlayer player, IMedia mediaSource) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onPaused(" + player + ") mPlayer=" + mPlayer);
        }
        if (player != null) {
            // Sends the raw position without the tail check, so a pause past the tail is stored as
            // a time rather than as -2.
            sendRecordSync(getPlayerPosition(), false);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer player, IMedia mediaSource) {
    }

    @Override
    public void onPreparing(IMediaPlayer player, IMedia mediaSource) {
        // Must run before onStarted, onCompleted and onStopping, which all read mVideo; onStarted
        // and onCompleted use it without a null check.
        mVideo = (IVideo) player.getVideo();
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">> onPreparing, mVideo=" + mVideo);
        }
        // Resets the carousel start so a previous channel's time is not reported for this video.
        mCarouselStartTime = 0;
    }

    /**
     * Sends one record only for a non-flower video whose album is a feature film, and skips LIVE,
     * PUSH and CAROUSEL sources. Positive values are milliseconds turned into whole seconds, with
     * anything under a second counted as 1 (500 gives 1, 65400 gives 65); the markers -1 and -2
     * pass through unchanged.
     */
    private void sendRecordSync(int currentPos, boolean isFirstStart) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">> sendRecordSync(" + currentPos + ") mPlayer=" + mPlayer + ", "
                    + mVideo);
        }
        LogRecord.d(TAG, ">> sendRecordSync(" + currentPos + ") mPlayer=" + mPlayer + ", "
                + mVideo);
        if (mVideo != null && !mVideo.isFlower()
                && mVideo.getAlbum().getContentType() == ContentType.FEATURE_FILM) {
            if (currentPos > 0 && currentPos / 1000 == 0) {// 不满1s时记为1s，单位换算成s
                currentPos = 1;
            } else if (currentPos > 0) {
                currentPos /= 1000;
            }

            // A zero position at first start becomes -1 so it is still sent; a zero on any later
            // call sends nothing.
            if (0 == currentPos && isFirstStart) {
                currentPos = -1;
            }

            SourceType sourceType = mVideo.getSourceType();
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "sendRecordSync: sourceType=" + sourceType);
            }

            boolean isSkip = SourceType.LIVE.equals(sourceType)
                    || SourceType.PUSH.equals(sourceType)
                    || SourceType.CAROUSEL.equals(sourceType);

            if (isSkip) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "<< sendRecordSync: skipped");
                }
                LogRecord.d(TAG, "<< sendRecordSync: skipped");
            } else if (0 != currentPos) {
                // The first-start record leaves the album's stored playTime as it is; every other
                // sent record overwrites it with the converted value before the album is passed
                // on.
                if (!isFirstStart) {
                    mVideo.getAlbum().playTime = currentPos;
                }

                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "sendRecordSync: onWatchTrackAddPlayRecord(album="
                            + mVideo.getAlbum() + ")");
                }
                mListener.onWatchTrackAddPlayRecord(mVideo.getAlbum(), false);
            }
        }
    }

    @Override
    public void onStarted(IMediaPlayer player, IMedia mediaSource, boolean isFirstStart) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onStarted(" + player + ", " + mediaSource + ", isFirstStart:"
                    + isFirstStart + ") mPlayer=" + mPlayer + ", mVideo=" + mVideo);
        }
        mPlayer = player;
        // Clears the completed flag so stop positions are recorded again for this playback.
        mCompleted = false;

        // A carousel channel is saved only when its id, name and a non-negative numeric table
        // number are present; only then is the start time set, which onStopping checks.
        if (mVideo.getSourceType() == SourceType.CAROUSEL) {
            String channleId = String.valueOf(mVideo.getCarouselChannel().id);
            String channleName = mVideo.getCarouselChannel().name;
            String channelTableNo = String.valueOf(mVideo.getCarouselChannel().sid);
            if (StringUtils.isEmpty(channleId) || StringUtils.isEmpty(channleName)
                    || StringUtils.isEmpty(channelTableNo)
                    || Utils.parse(channelTableNo, -1L) < 0) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "no saveCarouselHistory channelId =" + channleId + ", channelName ="
                            + channleName + "channelTableNo =" + channelTableNo);
                }
            } else {
                Utils.saveCarouselHistory(mContext, channleId, channleName,
                        channelTableNo);
                mCarouselStartTime = SysUtils.getServerTimeMillis();
            }
        } else {
            // First-start record for ordinary videos; a 0 position becomes -1 in sendRecordSync so
            // it is still sent.
            sendRecordSync(getCurrentPlaybackPosition(getPlayerPosition()), true);
        }
    }

    @Override
    public void onStopped(IMediaPlayer player, IMedia mediaSource) {

    }

    @Override
    public void onCompleted(IMediaPlayer player, IMedia mediaSource) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onCompleted(" + player + ") mCompleted=" + mCompleted
                    + ", previewType=" + mVideo.getPreviewType());
        }
        // Set before recording so onError and onStopping for this video do not record a stopped
        // position over the completed one.
        mCompleted = true;

        IVideo nextVideo = null;

        if (mVideo.getProvider() != null) {
            nextVideo = mVideo.getProvider().getNext();
        }

        // For preview type 2 with a positive preview time, the preview limit is recorded instead
        // of the completed marker -2.
        if (mVideo.isPreview() && mVideo.getPreviewType() == 2 && mVideo.getPreviewTime() > 0) {
            sendRecordSync(mVideo.getPreviewTime(), false);
        } else {
            sendRecordSync(-2, false);
        }

        // After the completed record, the next episode of the same series becomes mVideo and is
        // recorded with -1.
        if (mVideo.isTvSeries() && nextVideo != null && !nextVideo.isFlower()
                && StringUtils.equals(mVideo.getAlbumId(), nextVideo.getAlbumId())
                && mVideo.getSourceType() != SourceType.BO_DAN) {
            // 历史记录，tv-series下一集
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "Record next video for tvSeries!");
            }
            mVideo = nextVideo;
            sendRecordSync(-1, false);
        }
    }

    @Override
    public void onStopping(IMediaPlayer player, IMedia mediaSource) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onStopping(" + player + ") mCompleted=" + mCompleted);
        }
        if (mVideo == null) {
            //没有视频添加到播放记录行为，直接返回，避免以下代码导致的crash
            return;
        }
        if (mVideo instanceof IVideo
                && mVideo.getSourceType() == SourceType.CAROUSEL) {
            //如果启动时未成功获取频道信息，停止时不添加网络电台播放记录
            String channelId = String.valueOf(mVideo.getCarouselChannel().id);
            String channleName = mVideo.getCarouselChannel().name;
            String channelTableNo = String.valueOf(mVideo.getCarouselChannel().sid);
            if (mCarouselStartTime == 0 || StringUtils.isEmpty(channelId)
                    || StringUtils.isEmpty(channleName) || StringUtils.isEmpty(channelTableNo)
                    || Utils.parse(channelTableNo, -1L) < 0) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "no saveCarouselHistory mCarouselStartTime" + mCarouselStartTime + "channelId =" + channelId + ", channelName ="
                                 +channleName + "channelTableNo =" + channelTableNo);
                }
            } else {
                // The listener gets both server-time stamps: the start saved in onStarted and the
                // end taken now.
                long endTime = SysUtils.getServerTimeMillis();
                mListener.onAddLocalCarouselPlayRecord(channelId, channleName, channelTableNo, mCarouselStartTime, endTime);
            }
        }
        if (!mCompleted) {
            // When a preview stopped beyond its limit, the limit is recorded instead of the
            // further position.
            if (mVideo.isPreview() && mVideo.getPreviewTime() != 0
                    && mVideo.getPreviewTime() < player.getStoppedPosition()) {
                sendRecordSync(mVideo.getPreviewTime(), false);
            } else {
                int stoppedPosition = player.getStoppedPosition();
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "getStoppedPosition(" + stoppedPosition + ") skip="
                            + mVideo.getEndTime() + "player.getDuration()" + player.getDuration());
                }

                // A stopped position of 0 or less records nothing.
                if (stoppedPosition > 0) {
                    // With header and tail skipping on and a positive end time, reaching that end
                    // time counts as complete (-2); otherwise reaching a positive player duration
                    // does. Anything earlier goes through the tail check.
                    if (mProfile.shouldSkipVideoHeaderAndTail() && mVideo.getEndTime() > 0) {
                        if (stoppedPosition >= mVideo.getEndTime()) {
                            sendRecordSync(-2, false);
                        } else {
                            sendRecordSync(getCurrentPlaybackPosition(stoppedPosition), false);
                        }
                    } else {
                        if (stoppedPosition >= player.getDuration() && player.getDuration() > 0) {//判断是否播放完成
                            sendRecordSync(-2, false);
                        } else {
                            sendRecordSync(getCurrentPlaybackPosition(stoppedPosition), false);
                        }
                    }
                }
            }
        }
        // Reset so the next video starts with no player and the completed flag cleared.
        mPlayer = null;
        mCompleted = false;
    }
}
