/*
 * Holds one playable video for the player: a private copy of an Album plus player-side state such
 * as source type, VIP and preview flags, header and tail times, the current and allowed bit
 * streams, and lazily filled related lists. Constructors copy and merge the incoming album through
 * initVideoItem and copyFrom. Later server results are merged into that same album by the update
 * methods, and most getters read it directly. Each related list has a filled flag, and setting one
 * notifies listeners through the dispatcher with a type code. Episode entries are themselves
 * VideoItems, and identity rests on the album, tv and vid ids.
 */
package com.velreren.video.player.lib.data.provider;

import android.text.TextUtils;
import android.util.SparseArray;

import com.velreren.report.LogRecord;
import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.PingbackInfo;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.data.IStarData;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.utils.QosLogUtils;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.Cast;
import com.velreren.tvapi.tv2.model.Episode;
import com.velreren.tvapi.tv2.model.StreamKind;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.tvapi.tv2.result.ApiResultPushAlbum;
import com.velreren.tvapi.type.AlbumType;
import com.velreren.tvapi.type.ContentType;
import com.velreren.tvapi.type.CornerMark;
import com.velreren.tvapi.vrs.result.ApiResultVideoInfo;
import com.velreren.video.player.lib.data.VideoChecker;
import com.velreren.video.player.lib.utils.DataUtils;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.player.lib.utils.MyLogUtils;
import com.velreren.video.player.lib.utils.StringUtils;
import com.velreren.video.player.lib.utils.SysUtils;
import com.velreren.video.player.lib.utils.Utils;
import com.velreren.video.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 视频对象。
 */
public class VideoItem implements IVideo, QosLogUtils.Convertable, Serializable, Cloneable {

    /**
     * Fixed stream version for Java serialization. The fields marked transient below are not
     * written, so a deserialized item comes back without its vid map, current bit stream or
     * dispatcher until they are assigned again.
     */
    private static final long serialVersionUID = -3151368508101331361L;

    /**
     * Set once per constructor as a log tag. It joins this instance's hash with the album or
     * episode hash and a marker naming the constructor that ran (album0, album1, album2, albumFor
     * or Episode).
     */
    final String TAG;

    /**
     * The album most getters and setters read and write field by field. initVideoItem stores a
     * copy, but the Episode and isVip constructors and setAlbum keep the caller's reference, so
     * changes made here reach that caller's object.
     */
    private Album mAlbum;
    private SourceType mSourceType;
    /**
     * Derived from album data in copyFrom, or taken from push data, or set by setAlbumName; it
     * does not follow later edits to mAlbum.name.
     */
    private String mAlbumName;
    /**
     * Recomputed from the single-pay, VIP-for-account and coupon flags in copyFrom and the Episode
     * constructor, but replaced by the purchase flag in updatePushInfo and updateMultiInfo.
     */
    private boolean mIsVip;
    private boolean mIsTrailer;
    private boolean mIsFlower;
    private String mVideoName;
    private String mVarietyName;
    /**
     * Kept in step with mIsPicVertical: it holds tvPic when vertical and pic otherwise, and it is
     * refreshed only by updatePictureUrl and setPictureVertical.
     */
    private String mPictureUrl;
    private boolean mIsPicVertical;
    private String mIChannelId;
    /**
     * Returned by getChannelName for every source type except CAROUSEL, which reads the album's
     * own channel name instead.
     */
    private String mIkanChannelName;

    /**
     * Transient map from an int key to a vid string. clone copies it with SparseArray.clone so the
     * two items do not share one map object.
     */
    private transient SparseArray<String> mVrsVidMap;
    /**
     * Transient. Replaced only by a non-null stream in setCurrentBitStream, and is4K reads it.
     */
    private transient BitStream mCurBitStream;
    /**
     * Both flags are derived together in setCurrentBitStream from the stream's audio and codec
     * types and the profile's device switches.
     */
    private boolean mIsDolby;
    private boolean mIsH265;

    public VideoItem(SourceType sourceType, Album album, IPlayerProfile profile) {
        // hashCode() runs here before mAlbum is assigned, so it falls back to the identity hash.
        // album is dereferenced before any check, so a null album fails with NullPointerException
        // rather than the IllegalArgumentException below.
        TAG = "Player/Lib/Data/VideoItem@" + Integer.toHexString(hashCode()) + " -album1@" + Integer.toHexString(album.hashCode());

        if (profile == null) {
            throw new IllegalArgumentException("profile can't be null");
        }

        initVideoItem(sourceType, album, profile);
    }

    /**
     * Used only by clone. It rejects a null profile, video, video album or provider, and builds a
     * fresh album copy from the source video. It then carries over type, preview state, flower
     * flag, filtered bit streams, vid map and current stream.
     */
    private VideoItem(IVideoProvider provider, IVideo video, IPlayerProfile profile) {
        if (profile == null) {
            throw new IllegalArgumentException("profile can't be null");
        } else if (video == null || video.getAlbum() == null) {
            throw new IllegalArgumentException("video or video.getalbum can't be null");
        } else if (provider == null) {
            throw new IllegalArgumentException("provider can't be null");
        }

        mProvider = provider;
        mSourceType = mProvider.getSourceType();
        TAG = "Player/Lib/Data/VideoItem@" + Integer.toHexString(hashCode()) + " -album2@" + Integer.toHexString(video.getAlbum().hashCode());
        initVideoItem(mSourceType, video.getAlbum(), profile);

        // initVideoItem has already stored the provider's source type; this reads it again from
        // the provider.
        mSourceType = mProvider.getSourceType();

        this.mAlbumType = video.getAlbumType();

        // Preview state must be copied before updateBitStreamList, because the 4K filter in
        // setAllBitStreams consults isPreview(). The trailer flag is not copied, so the filter
        // runs in its non-trailer branch.
        this.mIsPreview = video.isPreview();
        this.mPreviewTime = video.getPreviewTime();
        this.mPreviewType = video.getPreviewType();
        this.mIsFlower = video.isFlower();

        // mProfile was set inside initVideoItem above, which this call needs: the 4K check reads
        // mProfile.isOpen4kStream().
        updateBitStreamList(video.getAllBitStreams());

        if (video.getVrsVidMap() != null) {
            setVrsVidMap(video.getVrsVidMap().clone());
        }
        setCurrentBitStream(video.getCurrentBitStream());
    }

    public VideoItem(IVideoProvider provider, Album album, IPlayerProfile profile) {
        // With a null provider, mSourceType stays null and initVideoItem stores null.
        // getSourceType later replaces it with COMMON on first read.
        TAG = "Player/Lib/Data/VideoItem@" + Integer.toHexString(hashCode()) + " -album0@" + Integer.toHexString(album.hashCode());

        if (profile == null) {
            throw new IllegalArgumentException("profile can't be null");
        }

        mProvider = provider;
        if (mProvider != null) {
            mSourceType = mProvider.getSourceType();
        }

        initVideoItem(mSourceType, album, profile);
    }

    /**
     * Builds an episode entry for setEpisodes. It checks nothing and does not copy or merge the
     * album, so mAlbumName and mVideoName stay null. Only the VIP flag and flower flag are derived
     * here.
     */
    private VideoItem(IVideoProvider provider, Episode episode, Album album, AlbumType albumType, IPlayerProfile profile) {
        mProvider = provider;
        if (mProvider != null) {
            mSourceType = mProvider.getSourceType();
        }

        mEpisode = episode;

        mAlbum = album;
        mAlbumType = albumType;
        mIsFlower = episode.isFlower();
        mProfile = profile;
        mIsVip = album.isSinglePay() || album.isVipForAccount() || album.isCoupon();
        // TAG is assigned after mAlbum here, so hashCode() hashes the album's qpId, tvQid and vid
        // instead of using the identity hash.
        TAG = "Player/Lib/Data/VideoItem@" + Integer.toHexString(hashCode()) + " -Episode@" + Integer.toHexString(mEpisode.hashCode());
    }

    /**
     * Unlike the other public constructors, this one neither checks the profile nor copies or
     * merges the album. The caller's Album is held and mutated directly, and derived names and
     * flags keep their defaults.
     */
    public VideoItem(IVideoProvider provider, Album album, IPlayerProfile profile, boolean isVip) {
        TAG = "Player/Lib/Data/VideoItem@" + Integer.toHexString(hashCode()) + " -albumFor@" + Integer.toHexString(album.hashCode());

        mProvider = provider;
        if (mProvider != null) {
            mSourceType = mProvider.getSourceType();
        }

        mAlbum = album;
        mAlbumType = album.getType();
        mProfile = profile;
    }

    /**
     * A CAROUSEL source marks the caller's album live before the copy is taken, so both the
     * caller's object and the copy carry isLive = 1. copyFrom then merges the source into the
     * fresh copy and fills the derived name, VIP and flower fields. If album.qpId is null,
     * copyFrom returns early and those stay unset.
     */
    private void initVideoItem(SourceType sourceType, Album album, IPlayerProfile profile) {
        mSourceType = sourceType;
        if (mSourceType == SourceType.CAROUSEL) {
            album.isLive = 1;
        }
        mAlbum = album.copy();
        mAlbumType = album.getType();
        mProfile = profile;
        copyFrom(album);
        mIsAutoDefinition = true;
    }

    @Override
    public Episode getEpisode() {
        return mEpisode;
    }

    /**
     * An empty or null name falls back to a fixed default label, so getVarietyName returns a
     * non-empty string once this has run.
     */
    private void updateVarietyName(String name) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "updateVarietyName() " + name);
        }
        if (StringUtils.isEmpty(name)) {
            this.mVarietyName = "综艺节目";
        } else {
            this.mVarietyName = name;
        }
    }

    /**
     * Vertical artwork is chosen only for channel ids 1, 2 and 4, only when the album is not a
     * source type, and never for BO_DAN. Example: chnId 2, not source type, source COMMON gives
     * vertical, so the URL is tvPic. chnId 3 gives pic.
     */
    private void updatePictureUrl(Album album) {
        mIsPicVertical = album.chnId == 1;
        mIsPicVertical = mIsPicVertical || album.chnId == 4;
        mIsPicVertical = mIsPicVertical || album.chnId == 2;
        mIsPicVertical = mIsPicVertical && !album.isSourceType();
        if (mSourceType == SourceType.BO_DAN) {
            mIsPicVertical = false;
        }
        this.mPictureUrl = mIsPicVertical ? album.tvPic : album.pic;
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "updatePictureUrl: isVertical=" + mIsPicVertical + ", mPictureUrl=" + mPictureUrl);
        }
    }

    @Override
    public void updatePlayHistory(Album album) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "updateVrsPlayHistory() begin local:" + Utils.albumInfoToString(mAlbum));
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "updateVrsPlayHistory() from:" + Utils.albumInfoToString(album));
        }
        // An album with a missing or different qpId is ignored. A series item still has its play
        // order reset to 1 in that case.
        if (album == null || album.qpId == null || !album.qpId.equals(mAlbum.qpId)) {
            if (LogUtils.mIsDebug) {
                LogUtils.e(TAG, "updateVrsPlayHistory() info not right");
            }
            if (isTvSeries()) {
                mAlbum.order = 1;
            }
            return;
        }

        // Episode-level fields are merged only when the tv ids match; a mismatch changes nothing
        // beyond the log.
        if (StringUtils.equals(mAlbum.tvQid, album.tvQid)) {
            if (isTvSeries()) {
                mAlbum.order = album.order;
            }
            if (!StringUtils.isEmpty(album.vid)) {
                mAlbum.vid = album.vid;
            }

            // The local resume time (in seconds) is replaced only when negative, and then 0 is
            // turned into -2. Example: local -1 and incoming 0 end as -2. Local 0 skips the copy
            // and also ends as -2. Local 30 stays 30.
            if (mAlbum.playTime < 0) {
                mAlbum.playTime = album.playTime;
            }

            if (mAlbum.playTime == 0) {
                mAlbum.playTime = -2;
            }
        } else {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "updateVrsPlayHistory(): tvid not same");
            }
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "updateVrsPlayHistory() end local:" + Utils.albumInfoToString(mAlbum));
        }
    }

    /**
     * Stores the given map by reference without copying. The debug loop lists every key and value.
     */
    public void setVrsVidMap(SparseArray<String> vrsVidList) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setVrsVidMap(" + vrsVidList + ")");
        }
        mVrsVidMap = vrsVidList;
        if (LogUtils.mIsDebug && mVrsVidMap != null) {
            final int size = mVrsVidMap.size();
            for (int i = 0; i < size; i++) {
                LogUtils.d(TAG, "setVrsVidMap() " + i + " [" + mVrsVidMap.keyAt(i) + "]=" + mVrsVidMap.valueAt(i));
            }
        }
    }

    @Override
    public SparseArray<String> getVrsVidMap() {
        return mVrsVidMap;
    }

    @Override
    public IVideoProvider getProvider() {
        return mProvider;
    }

    @Override
    public Album getAlbum() {
        return mAlbum;
    }

    @Override
    public int getChannelId() {
        return mAlbum.chnId;
    }

    @Override
    public String getChannelName() {
        // Only a CAROUSEL source reads the channel name from the album; otherwise the value comes
        // from setChannelName and may be null.
        return mSourceType == SourceType.CAROUSEL ? mAlbum.chnName : mIkanChannelName;
    }

    @Override
    public String getAlbumId() {
        return mAlbum.qpId;
    }

    @Override
    public String getAlbumName() {
        return mAlbumName;
    }

    public String getAlbumFocus() {
        return mAlbum.focus;
    }

    public String getAlbumPic() {
        return mAlbum.pic;
    }

    public String getAlbumTvPic() {
        return mAlbum.tvPic;
    }

    @Override
    public String getScore() {
        return mAlbum.getScore();
    }

    public String getIssueTime() {
        return mAlbum.time;
    }

    /**
     * A STARTUP_AD item returns the millisecond length given to setPlayLength. Other items parse
     * the album length in seconds, with -1 as the fallback, and scale positive values to
     * milliseconds. Example: len "95" gives 95000, while 0 or the fallback -1 pass through
     * unscaled.
     */
    public long getPlayLength() {
        LogUtils.d(TAG, "getPlayLength=" + mPlayLength);
        if (mSourceType == SourceType.STARTUP_AD) {
            return mPlayLength;
        } else {
            long length = Utils.parse(mAlbum.len, -1L);
            if (length > 0) {
                length *= 1000;
            }
            return length;
        }
    }

    @Override
    public String getPlayCount() {
        return mAlbum.pCount;
    }

    @Override
    public int getTvSets() {
        return mAlbum.tvsets;
    }

    @Override
    public int getTvCount() {
        return mAlbum.tvCount;
    }

    public void setTvCount(int count) {
        mAlbum.tvCount = count;

    }

    @Override
    public String getSourceCode() {
        return mAlbum.sourceCode;
    }

    @Override
    public boolean isSourceType() {
        return mAlbum.isSourceType();
    }

    public String getStreamVer() {
        return mAlbum.stream;
    }

    @Override
    public String getTvId() {
        return mAlbum.tvQid;
    }

    @Override
    public String getVid() {
        return mAlbum.vid;
    }

    @Override
    public boolean is3d() {
        return mAlbum.is3D();
    }

    @Override
    public String getAlbumDesc() {
        return mAlbum.desc;
    }

    @Override
    public boolean isTvSeries() {
        // A series counts as a TV series only when it is not a source-type album. Play order,
        // history order and the BO_DAN series check all depend on this.
        return mAlbum.isSeries() && !mAlbum.isSourceType();
    }

    @Override
    public int getPlayOrder() {
        // Non-series items report -1, so callers cannot read a stale order from a non-series
        // album.
        int order = -1;
        if (isTvSeries()) {
            order = mAlbum.order;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "getPlayOrder() return " + order + ", series=" + isTvSeries());
        }
        LogRecord.d(TAG, "getPlayOrder() return " + order + ", series=" + isTvSeries());
        return order;
    }

    @Override
    public int getVideoPlayTime() {
        // playTime is stored in seconds; positive values become milliseconds, while 0 and negative
        // markers such as -1 or -2 are returned unchanged. Example: 42 gives 42000.
        return mAlbum.playTime <= 0 ? mAlbum.playTime : mAlbum.playTime * 1000;
    }

    public String getEventId() {
        return mAlbum.eventId;
    }

    public boolean isExclusive() {
        return mAlbum.isExclusivePlay();
    }

    @Override
    public boolean isVip() {
        return mIsVip;
    }

    @Override
    public boolean isPreview() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "isPreview() return " + mIsPreview);
        }
        return mIsPreview;
    }

    @Override
    public int getPreviewTime() {
        return mPreviewTime;
    }

    @Override
    public int getPreviewType() {
        return mPreviewType;
    }

    @Override
    public int getTailerTime() {
        return mTailerTime;
    }

    @Override
    public int getHeaderTime() {
        return mHeaderTime;
    }

    public String getVideoName() {
        return mVideoName;
    }

    @Override
    public boolean isEpisodeFilled() {
        return mIsEpisodeListFilled;
    }

    @Override
    public List<IVideo> getEpisodeVideos() {
        // The copy is taken under lock so it cannot interleave with setEpisodes swapping the list
        // contents. The caller gets a snapshot it can modify freely.
        synchronized (lock) {

            return new ArrayList<IVideo>(mEpisodeVideos);
        }
    }

    @Override
    public String getTvName() {
        return mAlbum.tvName;
    }

    public String getVarietyName() {
        return mVarietyName;
    }

    public String getPictureUrl() {
        return mPictureUrl;
    }

    public boolean isPictureVertical() {
        return mIsPicVertical;
    }

    @Override
    public List<IVideo> getRecommendations() {
        // A snapshot copy taken without the lock.
        return new ArrayList<IVideo>(mRecommendations);
    }

    @Override
    public boolean isRecommendationsFilled() {
        return mRecommendationsFilled;
    }

    public boolean isCanDownload() {
        return mAlbum.canDownload();
    }

    public boolean isDolby() {
        return mIsDolby;
    }

    public boolean isH265() {
        return mIsH265;
    }

    public boolean is4K() {
        // Reflects only the current stream, not whether any 4K stream is available.
        boolean is4k = (mCurBitStream != null && mCurBitStream.is4K());
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "is4K() return " + is4k + ", mCurBitStream=" + mCurBitStream);
        }

        return is4k;
    }

    @Override
    public BitStream getCurrentBitStream() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "getCurBitStream() return " + mCurBitStream);
        }

        return mCurBitStream;
    }

    @Override
    public boolean isFlower() {
        return mIsFlower;
    }

    public String getIChannelId() {
        return mIChannelId;
    }

    @Override
    public void setProvider(IVideoProvider provider) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "who set provider(" + provider + ")");
        }
        // A null provider leaves the previous source type in place rather than clearing it.
        this.mProvider = provider;
        if (this.mProvider != null) {
            mSourceType = this.mProvider.getSourceType();
        }
    }

    @Override
    public void setCurrentBitStream(BitStream bitStream) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setCurrentBitStream(" + bitStream + ") mVrsVidMap=" + mVrsVidMap + ", vrsVid=" + getVid());
        }
        LogRecord.d(TAG, "setCurrentBitStream(" + bitStream + ") mVrsVidMap=" + mVrsVidMap + ", vrsVid=" + getVid());
        // A null stream is ignored, so the previous stream and its H.265 and Dolby flags remain.
        // mProfile must be non-null here.
        if (bitStream != null) {
            mCurBitStream = bitStream;
            // Codec type 1 counts as H.265 and audio type 1 counts as Dolby, each only when the
            // profile enables it on this device.
            mIsH265 = (mCurBitStream.getCodecType() == 1) && mProfile.isEnableH265();
            mIsDolby = (mCurBitStream.getAudioType() == 1) && mProfile.isEnableDolby();
            MyLogUtils.d(TAG, "setCurrentBitStream() mIsDolby=" + mIsDolby + ", getVrsVid()=" + getVid() + ", device support dolby="
                    + mProfile.isEnableDolby());
        }
    }

    /**
     * Replaces the episode list only when the incoming list is at least as long as the current
     * one. Example: 20 held and 10 offered leaves the 20 in place. The filled flag is still set
     * and type 0 is still dispatched.
     */
    @Override
    public void setEpisodes(List<Episode> episodes, int totalCount) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setEpisodes: episodes.size=" + ListUtils.getCount(episodes) + "mEpisodeVideos" + ListUtils.getCount(mEpisodeVideos)
                    + "totalCount" + totalCount);
        }

        int type = 0;
        // ListUtils.getCount is used on both sides, so a null incoming list counts as zero here.
        if (ListUtils.getCount(mEpisodeVideos) <= ListUtils.getCount(episodes)) {

            mEpisodeTotalCount = totalCount;
            if (ListUtils.getCount(episodes) != 0) {

                List<IVideo> episodeVideos = new ArrayList<IVideo>(episodes.size());
                for (Episode episode : episodes) {
                    // Each episode gets a new Album stamped with this item's album id, source
                    // code, channel id and episode counts, so entries share identity fields with
                    // the parent.
                    Album album = new Album(episode);
                    album.qpId = getAlbumId();
                    album.sourceCode = getSourceCode();
                    album.chnId = getChannelId();
                    album.tvCount = getTvCount();
                    album.tvsets = getTvSets();
                    AlbumType albumType = album.getType();
                    // BO_DAN entries are forced to the ALBUM type whatever the album reports.
                    if (mSourceType == SourceType.BO_DAN) {
                        albumType = AlbumType.ALBUM;
                    }

                    episodeVideos.add(new VideoItem(mProvider, episode, album, albumType, mProfile));
                }
                // Runs before the swap so the parent's play order already matches the new list
                // when listeners hear about it.
                fixPlayOrder(episodeVideos);

                // The list is replaced under the same lock getEpisodeVideos and getEpisodeIndex
                // use, so readers see either the old list or the complete new one.
                synchronized (lock) {
                    mEpisodeVideos.clear();
                    mEpisodeVideos.addAll(episodeVideos);
                }
                type = 1;
            } else {
                // Each empty-result code used in this class equals its success code plus 32768 (1
                // and 32769 here, 4 and 32772, 8 and 32776).
                type = 32769;
                mEpisodeVideos.clear();
            }
        } else {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "setEpisodes not opreate, maybe cache to current");
            }
            LogRecord.d(TAG, "setEpisodes not opreate, maybe cache to current");
        }

        mIsEpisodeListFilled = true;
        mDispatcher.onVideoDataChanged(type);
    }

    /**
     * Copies the order of the first episode whose tv id equals this item's tv id into the album;
     * with no match the order is left as it was. It relies on getEpisode() being non-null, which
     * holds for entries built by setEpisodes.
     */
    private void fixPlayOrder(List<IVideo> videos) {
        if (!ListUtils.isEmpty(videos)) {
            for (IVideo temp : videos) {
                if (!StringUtils.isEmpty(temp.getEpisode().tvQid) && temp.getEpisode().tvQid.equals(mAlbum.tvQid)) {
                    mAlbum.order = temp.getEpisode().order;
                    break;
                }
            }
        }
    }

    /**
     * Takes effect only once: after the first call, later calls return without replacing the list
     * or notifying. An empty or null list still marks the recommendations filled and dispatches
     * 32772.
     */
    @Override
    public void setRecommendations(List<Album> recommendations) {
        if (mRecommendationsFilled) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "setRecommendations() mRecommendationsFilled=" + mRecommendationsFilled);
            }
            LogRecord.d(TAG, "setRecommendations() mRecommendationsFilled=" + mRecommendationsFilled);
            return;
        }

        mRecommendations.clear();

        int type = 0;
        if (ListUtils.getCount(recommendations) != 0) {
            List<IVideo> recommendationsVideos = new ArrayList<IVideo>(recommendations.size());
            for (Album album : recommendations) {
                recommendationsVideos.add(new VideoItem(mProvider, album, mProfile));
            }
            mRecommendations.addAll(recommendationsVideos);

            type = 4;
        } else {
            type = 32772;
        }

        mRecommendationsFilled = true;
        mDispatcher.onVideoDataChanged(type);

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setRecommendations() size=" + mRecommendations.size());
        }
        LogRecord.d(TAG, "setRecommendations() size=" + mRecommendations.size());
    }

    /**
     * The list argument is not stored; callers read the playlist through the provider in
     * getBodanVideos. This call only records the filled state and dispatches type 2.
     */
    @Override
    public void setBodan(List<Album> bodan) {
        mBodanFilled = true;
        mDispatcher.onVideoDataChanged(2);

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setBodan()");
        }
        LogRecord.d(TAG, "setBodan()");
    }

    /**
     * Synchronized on the item rather than on lock, matching getSuperList. Unlike
     * setRecommendations, it replaces the list on every call.
     */
    public synchronized void setSuperList(List<Album> albumSuperList) {
        mSuperList.clear();

        int type = 0;
        if (ListUtils.getCount(albumSuperList) != 0) {
            List<IVideo> superVideoList = new ArrayList<IVideo>(albumSuperList.size());
            for (Album album : albumSuperList) {
                superVideoList.add(new VideoItem(mProvider, album, mProfile));
            }

            mSuperList.addAll(superVideoList);
            type = 8;
        } else {
            type = 32776;
        }

        mSuperFilled = true;
        mDispatcher.onVideoDataChanged(type);
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setSuperAlbumList() size=" + mSuperList.size());
        }

    }

    @Override
    public void setVideoPlayTime(int milliSec) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setVideoPlayTime(" + milliSec + ")");
        }
        // Milliseconds are stored as whole seconds, truncating; non-positive markers are kept as
        // given. Example: 61500 becomes 61, 999 becomes 0, and -1 stays -1.
        mAlbum.playTime = milliSec > 0 ? milliSec / 1000 : milliSec;
    }

    @Override
    public void setPlayOrder(int playOrder) {
        // Non-series items keep their order, which keeps getPlayOrder at -1 for them.
        if (isTvSeries()) {
            mAlbum.order = playOrder;
        }
    }

    public void setChannelId(int vrsChannelId) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setVrsChannelId(" + vrsChannelId + ")");
        }
        mAlbum.chnId = vrsChannelId;
    }

    @Override
    public void setChannelName(String channelName) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setChannelName(" + channelName + ")");
        }
        this.mIkanChannelName = channelName;
    }

    public void setStreamVer(String streamVer) {
        this.mAlbum.stream = streamVer;
    }

    public void setSourceCode(String sourceCode) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setSourceCode = " + sourceCode);
        }
        this.mAlbum.sourceCode = sourceCode;
    }

    public void setTvSbtitle(String tvName) {
        this.mAlbum.tvName = tvName;
    }

    public void setIssueTime(String issueTime) {
        this.mAlbum.time = issueTime;
    }

    /**
     * Parses the album stream list into mVidList on the first call and reuses that cache
     * afterwards, so a later setStreamVer does not refresh it.
     */
    public boolean hasDolby() {
        if (mVidList == null) {
            mVidList = castBitStreamStr(mAlbum.stream);
        }

        boolean ret = false;

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "hasDolby() ret=" + ret);
        }

        return ret;
    }

    /**
     * Splits a comma-separated stream string, maps each part through Utils.getVidId and sorts the
     * ids ascending. A null or empty string gives null, which leaves the cache in hasDolby and
     * hasH265 to be parsed again on the next call.
     */
    private static int[] castBitStreamStr(String streamStr) {
        int[] vidList = null;
        if (!TextUtils.isEmpty(streamStr)) {
            String[] strArr = streamStr.split(",");
            if (strArr != null && strArr.length > 0) {
                vidList = new int[strArr.length];
                for (int i = 0; i < strArr.length; i++) {
                    vidList[i] = Utils.getVidId(strArr[i]);
                }
                // 从小到大重新排序
                Arrays.sort(vidList);
            }
        }
        return vidList;
    }

    public boolean has4K() {
        boolean ret = false;
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "has4K() ret=" + ret);
        }

        return ret;
    }

    @Override
    public void copyFrom(Album album) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "copyFrom" + DataUtils.albumInfoToString(album));
        }
        // Merging is refused for a null album or null qpId, and when both ids are non-empty but
        // differ. An item whose own qpId is empty accepts any album, though qpId itself is never
        // copied.
        if (album == null || album.qpId == null || (!TextUtils.isEmpty(mAlbum.qpId) && !album.qpId.equals(mAlbum.qpId))) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "copyFrom: return =!!, mAlbum.qpId=" + mAlbum.qpId);
            }
            return;
        }

        Album item = mAlbum;

        // Fill-if-missing rule: channel id, channel name, tv id, score, play count, event id, bkt,
        // area, vid and a non-positive length are taken from the source only when the local value
        // is absent.
        if (item.chnId <= 0) {
            item.chnId = album.chnId;
        }
        if (StringUtils.isEmpty(mAlbum.chnName)) {
            item.chnName = album.chnName;
        }
        // Non-empty incoming names overwrite the local ones; empty ones leave them intact.
        if (!StringUtils.isEmpty(album.name)) {
            item.name = album.name;
        }
        if (!StringUtils.isEmpty(album.shortName)) {
            item.shortName = album.shortName;
        }
        // tvName is replaced only when both ids are non-empty and equal. This is decided before
        // tvQid is filled below, so an item whose tv id was empty takes the new tv id but keeps
        // its old tvName.
        final boolean tvQidUpdateable = !StringUtils.isEmpty(item.tvQid) && item.tvQid.equals(album.tvQid);
        final boolean nameUpdateable = !StringUtils.isEmpty(album.tvName);
        final boolean canUpdateTvName = tvQidUpdateable & nameUpdateable;
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "copyFrom: canUpdateTvName=" + canUpdateTvName + ", nameUpdateable=" + nameUpdateable);
        }
        if (TextUtils.isEmpty(item.tvQid)) {
            item.tvQid = album.tvQid;
        }
        if (canUpdateTvName) {
            item.tvName = album.tvName;
        }
        // Artwork, time, tag, flags, counts, VIP info, type and drm are overwritten
        // unconditionally, even with null or zero.
        item.focus = album.focus;
        item.pic = album.pic;
        item.tvPic = album.tvPic;
        item.time = album.time;
        // Example: a local len of null or "0" parses to a non-positive value and is replaced; "95"
        // is kept.
        if (Utils.parse(item.len, -1) <= 0) {
            item.len = album.len;
        }
        if (!StringUtils.isEmpty(album.score) && StringUtils.isEmpty(item.score)) {
            item.score = album.score;
        }
        if (!StringUtils.isEmpty(album.pCount) && StringUtils.isEmpty(item.pCount)) {
            item.pCount = album.pCount;
        }
        item.sourceCode = album.sourceCode;
        item.tag = album.tag;
        item.is3D = album.is3D;
        item.isSeries = album.isSeries;
        item.addTime = album.addTime;
        if (StringUtils.isEmpty(item.eventId)) {
            item.eventId = album.eventId;
        }
        item.site = album.site;
        if (StringUtils.isEmpty(item.bkt)) {
            item.bkt = album.bkt;
        }
        if (StringUtils.isEmpty(item.area)) {
            item.area = album.area;
        }
        item.pos = album.pos;
        item.doc_id = album.doc_id;
        item.c1 = album.c1;
        item.exclusive = album.exclusive;
        item.isDownload = album.isDownload;
        item.isPurchase = album.isPurchase;
        item.url = album.url;
        item.qisost = album.qisost;
        item.docs = album.docs;
        item.tvsets = album.tvsets;
        item.tvCount = album.tvCount;
        item.vidl = album.vidl;
        item.vipInfo = album.vipInfo;
        item.type = album.type;
        item.drm = album.drm;
        if (!StringUtils.isEmpty(album.sourceCode)) {
            item.sourceCode = album.sourceCode;
        }
        if (!StringUtils.isEmpty(album.stream)) {
            item.stream = album.stream;
        }
        if (StringUtils.isEmpty(item.vid)) {
            item.vid = album.vid;
        }
        // The derived name, VIP, flower and video-name fields are computed from the incoming
        // album, not from the merged result.
        mAlbumName = album.getAlbumSubName();

        mIsVip = album.isSinglePay() || album.isVipForAccount() || album.isCoupon();
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "updateFromAlbum: isVipAlbum=" + mIsVip + album.isSinglePay() + album.isVipForAccount() + album.isCoupon() + album.isPurchase());
        }
        item.isDownload = album.isDownload;
        mIsFlower = album.isFlower();
        mVideoName = album.getAlbumSubTvName();

        item.contentType = album.contentType;
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "COPY END: " + DataUtils.albumInfoToString(item));
        }
    }

    /**
     * Applies only to an album with the same qpId. sourceCode and time are taken only when
     * non-empty, while tvName, tvPic and pic are overwritten even with null.
     */
    public void updateTvServerInfo(Album tvServerAlbum) {
        if (tvServerAlbum == null || tvServerAlbum.qpId == null || !tvServerAlbum.qpId.equals(mAlbum.qpId)) {
            return;
        }

        Album item = mAlbum;
        if (!StringUtils.isEmpty(tvServerAlbum.sourceCode)) {
            item.sourceCode = tvServerAlbum.sourceCode;
        }
        if (!StringUtils.isEmpty(tvServerAlbum.time)) {
            item.time = tvServerAlbum.time;
        }
        item.tvName = tvServerAlbum.tvName;
        item.tvPic = tvServerAlbum.tvPic;
        item.pic = tvServerAlbum.pic;

    }

    /**
     * Overwrites the album from a push payload and clears desc and vid. A missing result, data or
     * base returns with only a log line.
     */
    public void updateMultiInfo(ApiResultPushAlbum msg) {
        if (msg == null || msg.data == null || msg.data.base == null) {
            LogUtils.d(TAG, "pushalbumResult is null");
            return;
        }

        StreamKind pushVideo = msg.data.base;
        mAlbum.tvQid = pushVideo.vrsTvId;
        mIsVip = pushVideo.isPurchase();
        mAlbumName = pushVideo.albumName;
        mAlbum.tvName = pushVideo.tvName;
        mAlbum.desc = null;
        mAlbum.vid = null;
        // isSeries and chnId are set before updatePictureUrl and isTvSeries run, because
        // orientation and the video-name format depend on them. Unparsable values fall back to 0.
        mAlbum.isSeries = Utils.parse(pushVideo.isMore, 0);
        mAlbum.chnId = Utils.parse(pushVideo.vrsChnId, 0);
        updatePictureUrl(mAlbum);
        if (isTvSeries()) {
            // Example: a series at play order 5 gets the album name followed by an episode-number
            // suffix for 5; a non-series uses the tv name.
            mVideoName = pushVideo.albumName + "第" + getPlayOrder() + "集";
        } else {
            mVideoName = pushVideo.tvName;
        }

        mAlbum.tvCount = pushVideo.update;
        mAlbum.is3D = pushVideo.albumType;
        mAlbum.exclusive = pushVideo.exclusivePlay;
        mAlbum.isPurchase = pushVideo.isPurchase;

        // A qpId that VideoChecker accepts is kept; only an invalid one is replaced by the pushed
        // album id.
        if (!VideoChecker.isValidAlbumId(mAlbum.qpId)) {
            mAlbum.qpId = pushVideo.vrsAlbumId;
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "updateMultiInfo: updated mAlbum=" + Utils.albumInfoToString(mAlbum));
        }
    }

    /**
     * Writes the episode's fields straight into the album. Then copyFrom(item) merges the album
     * with itself, which refreshes mAlbumName, mIsVip, mIsFlower and mVideoName from the new
     * values. When the album's qpId is null, that merge returns early and those derived fields are
     * not refreshed.
     */
    @Override
    public void copyFrom(Episode episode) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "copyFrom(" + Utils.episodeToString(episode) + ")");
        }

        if (episode == null) {
            return;
        }

        Album item = mAlbum;
        item.tvQid = episode.tvQid;
        item.vid = episode.vid;
        // Episode type 1 gives isFlower 0 and contentType 1; any other type gives isFlower 1 and
        // contentType 3.
        item.isFlower = episode.type == 1 ? 0 : 1;
        item.contentType = episode.type == 1 ? 1 : 3;
        item.name = episode.albumName;
        item.len = episode.len;

        try {
            item.order = episode.order;
        } catch (Exception e) {
            LogUtils.w(TAG, "copyFrom()" + Utils.episodeToString(episode));
        }

        item.pic = episode.pic;
        item.focus = episode.focus;
        item.tvName = episode.name;
        item.time = episode.year;

        // The album is forced to type 0 and marked as a series whatever it was before.
        item.type = 0;
        item.isSeries = 1;
        item.shortName = episode.shortName;

        item.tvIsPurchase = episode.tvIsPurchase;

        item.vipInfo = episode.vipInfo;

        copyFrom(item);
    }

    public void setVrsAlbumId(String vrsAlbumId) {
        mAlbum.qpId = vrsAlbumId;
    }

    public void setVrsTvId(String tvid) {
        mAlbum.tvQid = tvid;
    }

    public void setVrsVid(String vrsVid) {
        mAlbum.vid = vrsVid;
    }

    @Override
    public boolean equals(Object o) {
        // Two items are equal when qpId, tvQid and vid each match, with null matching null. The
        // other item's values come through its getters. An item whose album is null is unequal to
        // everything, itself included.
        boolean result = false;
        if (o instanceof VideoItem) {
            VideoItem profile = (VideoItem) o;
            if (mAlbum == null) {
                result = false;
            } else {
                // qpid
                result = (mAlbum.qpId == null && profile.getAlbumId() == null)
                        || (mAlbum.qpId != null && mAlbum.qpId.equals(profile.getAlbumId()));

                // tvid
                result &= (mAlbum.tvQid == null && profile.getTvId() == null)
                        || (mAlbum.tvQid != null && mAlbum.tvQid.equals(profile.getTvId()));

                // vid
                result &= (mAlbum.vid == null && profile.getVid() == null)
                        || (mAlbum.vid != null && mAlbum.vid.equals(profile.getVid()));

                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "equals: " + mAlbum.qpId + ":" + profile.getAlbumId() + ", " + mAlbum.tvQid + ":" + profile.getTvId() + ", "
                            + mAlbum.vid + ":" + profile.getVid());
                }
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "equals: result=" + result);
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Combines the same three ids as equals with the usual multiplier 31, keeping the two
        // consistent. The ids can change through setters, so an item's hash moves with them while
        // it sits in a hashed collection.
        if (mAlbum == null) {
            return super.hashCode();
        }
        int result = mAlbum.qpId != null ? mAlbum.qpId.hashCode() : 0;
        result = 31 * result + (mAlbum.tvQid != null ? mAlbum.tvQid.hashCode() : 0);
        result = 31 * result + (mAlbum.vid != null ? mAlbum.vid.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equalAlbum(IVideo video) {
        boolean isSameAlbum = false;
        // Compares only album ids; a null local qpId or null video gives false.
        if (video != null && mAlbum.qpId != null && mAlbum.qpId.equals(video.getAlbumId())) {
            isSameAlbum = true;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG,
                    "equalAlbum() return " + isSameAlbum + ", me=" + mAlbum.qpId + ", in=" + (video != null ? video.getAlbumId() : "NULL"));
        }
        return isSameAlbum;
    }

    @Override
    public boolean equalAlbum(Album album) {
        return album != null && mAlbum.qpId != null && mAlbum.qpId.equals(album.qpId);
    }

    @Override
    public boolean equalVideo(IVideo video) {
        // Compares only tv ids; a null local tvQid gives false.
        return video != null && mAlbum.tvQid != null && mAlbum.tvQid.equals(video.getTvId());
    }

    @Override
    public boolean equalVrsTv(Album album) {
        return album != null && mAlbum.tvQid != null && mAlbum.tvQid.equals(album.tvQid);
    }

    @Override
    public boolean isTrailer() {
        return mIsTrailer;
    }

    @Override
    public void setIsTrailer(boolean isTrailer) {
        mIsTrailer = isTrailer;
    }

    @Override
    public void setIsPreview(boolean isPreview) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setIsPreview(" + isPreview + ")");
        }
        mIsPreview = isPreview;
        // Turning preview on strips every 4K stream from the current list. Turning it off does not
        // bring them back; they return only through a later updateBitStreamList.
        if (mIsPreview) {
            if (!ListUtils.isEmpty(mBitStreamList)) {
                final Iterator<BitStream> it = mBitStreamList.iterator();
                while (it.hasNext()) {
                    BitStream item = it.next();
                    if (item.is4K()) {
                        it.remove();

                        if (LogUtils.mIsDebug) {
                            LogUtils.d(TAG, "isPreview: remove 4k bitstream=" + item);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setPreviewTime(int previewTime) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setPreviewTime(" + previewTime + ")");
        }
        mPreviewTime = previewTime;
    }

    @Override
    public void setPreviewType(int previewType) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setPreviewType(" + previewType + ")");
        }
        mPreviewType = previewType;
    }

    @Override
    public void setHeaderTime(int headerTime) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setHeaderTime(" + headerTime + ")");
        }
        mHeaderTime = headerTime;
        // The album keeps whole seconds while mHeaderTime keeps milliseconds. Example: 90500 ms
        // stores 90 in startTime.
        mAlbum.startTime = headerTime / 1000;
    }

    @Override
    public void setTailerTime(int tailerTime) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setTailerTime(" + tailerTime + ")");
        }
        mTailerTime = tailerTime;
        // Same split for the tail: 2700999 ms keeps that value here and stores 2700 in endTime.
        mAlbum.endTime = tailerTime / 1000;
    }

    public void setTvSeries(boolean isTvSeries) {
        mAlbum.isSeries = isTvSeries ? 1 : 0;
    }

    @Override
    public void setAlbumName(String albumName) {
        mAlbum.name = albumName;
        mAlbumName = albumName;
    }

    @Override
    public void setTvId(String tvId) {
        mAlbum.tvQid = tvId;
    }

    @Override
    public void setIChannelId(String ikanChannelId) {
        mIChannelId = ikanChannelId;
    }

    @Override
    public void setPictureVertical(boolean isVertical) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">> setPictureVertical(" + isVertical + ")");
        }
        mIsPicVertical = isVertical;
        // The URL is chosen from the album's current artwork fields, overriding the channel-based
        // choice made by updatePictureUrl.
        mPictureUrl = mIsPicVertical ? mAlbum.tvPic : mAlbum.pic;
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setPictureVertical: result url=" + mPictureUrl);
        }
    }

    public void setVarietyName(String varietyName) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setVarietyName(" + varietyName + ")");
        }
        updateVarietyName(varietyName);
    }

    @Override
    public int getEndTime() {
        // The end position is the smaller of the preview limit (when previewing) and the tail time
        // (when skipping is enabled), or -1 when neither applies. Example: preview 360000 with
        // tail 2700000 gives 360000; no preview with tail 2700000 gives 2700000.
        final boolean isSkip = mProfile.shouldSkipVideoHeaderAndTail();
        final boolean isPreview = isPreview();
        final int previewTime = getPreviewTime();
        final int tailerTime = getTailerTime();

        int endTime = -1;
        if (isPreview && previewTime > 0) {
            endTime = previewTime;
        }
        if (isSkip && tailerTime > 0) {
            // The tail time replaces the end only when nothing is set yet (-1) or when it is
            // earlier than the preview limit.
            if (endTime > 0 && endTime > tailerTime || endTime == -1) {
                endTime = tailerTime;
            }
        }

        // Read only for the log lines; the resume position does not affect the result.
        int playTime = getVideoPlayTime();
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "getEndTime() skip=" + isSkip + ", preview=" + isPreview + ", tailer=" + tailerTime + ", previewTime=" + previewTime
                    + ", history=" + playTime + " return " + endTime);
        }
        LogRecord.d(TAG, "getEndTime() skip=" + isSkip + ", preview=" + isPreview + ", tailer=" + tailerTime + ", previewTime=" + previewTime + ", history=" + playTime + " return " + endTime);
        return endTime;
    }

    public CornerMark getCornerMark() {
        // Both corner-mark lookups log unconditionally, not only in debug builds.
        CornerMark mark = mAlbum.getCornerMark();
        LogUtils.d(TAG, "album=" + mAlbum + ",getCornerMark=" + mark);
        LogRecord.d(TAG, "album=" + mAlbum + ",getCornerMark=" + mark);
        return mark;
    }

    public CornerMark getVarietyMark() {
        CornerMark mark = mAlbum.getHighestCornerMark(CornerMark.CORNERMARK_VIP);
        LogUtils.d(TAG, "album=" + mAlbum + ",getVarietyMark=" + mark);
        return mark;
    }

    /**
     * Returns the position of the first episode whose order equals the current play order and -1 otherwise. For a
     * non-series the order is -1, so only an episode with order -1 matches.
     */
    public int getEpisodeIndex() {
        synchronized (lock) {
            int index = 0;
            for (IVideo videoItem : mEpisodeVideos) {
                int order = videoItem.getAlbum().order;
                // getPlayOrder logs on each call, so every episode visited before a match produces
                // its own log lines.
                if (getPlayOrder() == order) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    @Override
    public IVideo clone() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "VideoItem clone! ");
        }
        try {
            // The result comes from the private copy constructor, which needs a non-null provider
            // and profile. Only the fields that constructor copies travel with it. Related lists,
            // filled flags, listeners, header and tail times and the trailer flag start fresh in
            // the copy.
            super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return new VideoItem(mProvider, this, mProfile);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // A multi-line debug description of the album and player state. The DRM flag is true when
        // getDrmType maps the album's drm type to 101.
        sb.append("VideoItem").append("@").append(TAG).append("{");
        sb.append("qpId=").append(mAlbum.qpId);
        sb.append(", tvQid=").append(mAlbum.tvQid);
        sb.append(", mIsTrailer=").append(mIsTrailer);
        sb.append(", mSourceType=").append(mSourceType);
        sb.append(", getType()=").append(mAlbum.getType());
        sb.append(", albumName=").append(getAlbumName());
        sb.append(", tvName=").append(mAlbum.tvName);
        sb.append(", isSeries()=").append(mAlbum.isSeries());
        sb.append(", sourceCode=").append(mAlbum.sourceCode);
        sb.append(", playOrder=").append(mAlbum.order);
        sb.append(", getAlbumSubName()=").append(mAlbum.getAlbumSubName());

        sb.append(", isVip=").append(mIsVip);
        sb.append(", isAlbumDetailVip=").append(mIsAlbumVip);
        sb.append(", isPurchase()=").append(mAlbum.isPurchase());

        sb.append(", isPreview=").append(mIsPreview);
        sb.append(", previewTime=").append(mPreviewTime);
        sb.append(", isExclusive()=").append(mAlbum.isExclusivePlay());
        sb.append(", pic=").append(mAlbum.pic);
        sb.append(", tvPic=").append(mAlbum.tvPic);
        sb.append(", issueTime=").append(mAlbum.time);
        sb.append(", playCount=").append(mAlbum.pCount);
        sb.append(", playLength=").append(mAlbum.len);
        sb.append(", definition list=").append(mAlbum.stream);
        sb.append(", default definition=").append(mAlbum.vid);
        sb.append(", channelId=").append(mAlbum.chnId);
        sb.append(", channelName=").append(mAlbum.chnName);
        sb.append(", iChannelId=").append(mIChannelId);
        sb.append(", liveChannelId=").append(mAlbum.live_channelId);
        sb.append(", startTime=").append(mAlbum.startTime);
        sb.append(", endTime=").append(mAlbum.endTime);
        sb.append(", headerTime=").append(mHeaderTime);
        sb.append(", tailTime=").append(mTailerTime);
        sb.append(", mIsEpisodeListFilled=").append(mIsEpisodeListFilled);
        sb.append(", mRecommendationsFilled=").append(mRecommendationsFilled);
        sb.append(", mStarListFilled=").append(mStarListFilled);
        sb.append(", mSuperFilled=").append(mSuperFilled);
        sb.append(", mBodanFilled=").append(mBodanFilled);
        sb.append(", tvCount=").append(mAlbum.tvCount);
        sb.append(", tvSets=").append(mAlbum.tvsets);
        sb.append(", playTime=").append((mAlbum.playTime <= 0 ? mAlbum.playTime : mAlbum.playTime * 1000));
        sb.append(", episodes=").append(mEpisodeVideos == null ? "-1" : mEpisodeVideos.size());
        sb.append(", episodeMaxOrder=").append(mEpisodeMaxOrder);
        sb.append(", url=").append(mAlbum.url);
        sb.append(", isSinglePay=").append(mAlbum.isSinglePay());
        sb.append(", isVipForAccount=").append(mAlbum.isVipForAccount());
        sb.append(", isCoupon=").append(mAlbum.isCoupon());
        sb.append(", isFlower=").append(mIsFlower);
        sb.append(", mAlbumType=").append(mAlbumType);
        sb.append(", getContentType=").append(mAlbum.getContentType());
        sb.append(", drmType=").append(mAlbum.getDrmType());
        sb.append(", isIntertrustDRM=").append(getDrmType() == 101);

        sb.append("}");
        return sb.toString();
    }

    @Override
    public String toStringBrief() {
        // The shorter form keeps only ids, names, order, VIP flags, resume time and content and
        // DRM types.
        StringBuilder sb = new StringBuilder();
        sb.append("VideoItem").append("@").append(TAG).append("{");
        sb.append("qpId=").append(mAlbum.qpId);
        sb.append(", tvQid=").append(mAlbum.tvQid);
        sb.append(", vid=").append(mAlbum.vid);
        sb.append(", getType()=").append(mAlbum.getType());
        sb.append(", albumName=").append(getAlbumName());
        sb.append(", tvName=").append(mAlbum.tvName);
        sb.append(", isSeries()=").append(mAlbum.isSeries());
        sb.append(", sourceCode=").append(mAlbum.sourceCode);
        sb.append(", playOrder=").append(mAlbum.order);
        sb.append(", liveChannelId=").append(mAlbum.live_channelId);
        sb.append(", isVip=").append(mIsVip);
        sb.append(", isAlbumDetailVip=").append(mIsAlbumVip);

        sb.append(", playTime=").append((mAlbum.playTime <= 0 ? mAlbum.playTime : mAlbum.playTime * 1000));
        sb.append(", mAlbumType=").append(mAlbumType);
        sb.append(", getContentType=").append(mAlbum.getContentType());
        sb.append(", drmType=").append(mAlbum.getDrmType());
        sb.append(", isIntertrustDRM=").append(getDrmType() == 101);

        sb.append("}");
        return sb.toString();
    }

    /**
     * Grows only through setEpisodeMaxOrder, though copyVideoListFrom can overwrite it with any
     * value.
     */
    private int mEpisodeMaxOrder;
    /**
     * Set by setEpisodes when a list is accepted, or copied by copyVideoListFrom; not derived from
     * the list size.
     */
    private int mEpisodeTotalCount;

    private Episode mEpisode;

    private IVideoProvider mProvider;
    private int mPreviewType;
    private boolean mIsPreview;
    private int mPreviewTime;
    private AlbumType mAlbumType;
    /**
     * Holds only the streams that passed the filter in setAllBitStreams. getAllBitStreams hands
     * out this same list, not a copy.
     */
    private List<BitStream> mBitStreamList = new ArrayList<BitStream>();
    private boolean mIsAutoDefinition = true;
    /**
     * Sorted vid ids parsed lazily from the album stream string; null until first needed or when
     * the string is empty.
     */
    private int[] mVidList;
    private int mTailerTime;
    private int mHeaderTime;
    private String mUrl;

    private boolean mIsEpisodeListFilled = false;
    /**
     * Starts as a copy-on-write list so iteration tolerates concurrent changes. copyVideoListFrom
     * can replace it with whatever list another item returns.
     */
    private List<IVideo> mEpisodeVideos = new CopyOnWriteArrayList<IVideo>();

    private boolean mRecommendationsFilled = false;
    private List<IVideo> mRecommendations = new ArrayList<IVideo>();

    private boolean mSuperFilled = false;
    private List<IVideo> mSuperList = new ArrayList<IVideo>();

    private boolean mBodanFilled = false;

    private boolean mStarListFilled = false;
    private boolean mStarArticleFilled = false;

    /**
     * An empty array serves as the monitor. Unlike a plain Object, arrays are serializable, which
     * this non-transient field in a Serializable class needs.
     */
    private final Object lock = new Object[0];
    /**
     * Transient; delivers the change type codes from the set methods to registered listeners.
     */
    private transient VideoDataDispatcher mDispatcher = new VideoDataDispatcher(this);

    private boolean mIsLiveVipShowTrailer = false;

    private boolean mIsAlbumVip = false;
    private boolean mIsVipAuthorized;
    private boolean mIsAlbumCoupon = false;
    private boolean mIsFavored;
    private String mSourceUpdateTime;
    private Album mCurrentCarouseProgram;

    private List<IStarData> mStarList = new ArrayList<IStarData>();
    private List<IVideo> mCarouseProgramList;
    private TVChannelCarousel mChannelCarousel;
    private String mLiveCID;
    private String mLiveT;
    private String mLiveU;
    private Map<Integer, String> mLiveUrls;
    private String mFocus;
    private boolean mIsLocalAd = false;
    private long mPlayLength;
    private String mExtralImageUrl;
    private PingbackInfo mPingbackInfo;
    private String mAlbumDetailPic;
    // 本地文件广告文件位置
    private String mLocalFilePath = "";

    private IPlayerProfile mProfile;

    @Override
    public int getEpisodeMaxOrder() {
        return mEpisodeMaxOrder;
    }

    @Override
    public void setEpisodeMaxOrder(int maxOrder) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "maxOrder is " + mEpisodeMaxOrder + "order = " + maxOrder);
        }
        // Only a larger value is accepted. Example: holding 10 and given 8 keeps 10.
        if (mEpisodeMaxOrder < maxOrder) {
            mEpisodeMaxOrder = maxOrder;
        }
    }

    @Override
    public boolean isLive() {
        // The provider's current source type is consulted on every call, not the cached
        // mSourceType.
        return mAlbum.isLive == 1 || (getProvider() != null && getProvider().getSourceType() == SourceType.CAROUSEL);
    }

    @Override
    public String getLiveChannelId() {
        return mAlbum.live_channelId;
    }

    @Override
    public long getLiveStartTime() {
        return Utils.parse(mAlbum.sliveTime, -1L);
    }

    @Override
    public boolean isBodanTvSeriesVideo() {
        // True only for a TV series from a BO_DAN source whose album type is VIDEO.
        return isTvSeries() && mSourceType == SourceType.BO_DAN && mAlbumType == AlbumType.VIDEO;
    }

    public void setLiveUrls(Map<Integer, String> livePlayUrls) {
        this.mLiveUrls = livePlayUrls;
    }

    public Map<Integer, String> getLiveUrls() {
        return mLiveUrls;
    }

    public String getFocus() {
        return mFocus;
    }

    @Override
    public List<BitStream> getPlayBitStreams() {
        MyLogUtils.d(TAG, "getPlayBitStreams bitstream!!!" + ListUtils.getCount(mBitStreamList));
        List<BitStream> playableBitStreams = new ArrayList<BitStream>();
        // Keeps streams of play type 1 from the already filtered list, in its sorted order, as a
        // new list.
        for (BitStream stream : mBitStreamList) {
            if (stream.getPlayType() == 1) {
                playableBitStreams.add(stream);
            }
        }
        MyLogUtils.d(TAG, "getPlayBitStreams bitstream!!!" + ListUtils.getCount(playableBitStreams));

        return playableBitStreams;
    }

    public void setFocus(String focus) {
        this.mFocus = focus;
    }

    @Override
    public int getEpisodesTotalCount() {
        return mEpisodeTotalCount;
    }

    public boolean hasH265() {
        // Shares the same lazy mVidList cache as hasDolby.
        if (mVidList == null) {
            mVidList = castBitStreamStr(mAlbum.stream);
        }
        boolean ret = false;
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "hasH265() ret=" + ret);
        }
        return ret;
    }

    @Override
    public void setAlbumId(String albumId) {
        mAlbum.qpId = albumId;

    }

    public void setBOSS_CID(String cid) {
        mLiveCID = cid;
    }

    public String getBOSS_CID() {
        return mLiveCID;
    }

    public void setBOSS_T(String t) {
        mLiveT = t;
    }

    public String getBOSS_T() {
        return mLiveT;
    }

    public void setBOSS_U(String u) {
        mLiveU = u;
    }

    public String getBOSS_U() {
        return mLiveU;
    }

    @Override
    public void updatePushInfo(ApiResultVideoInfo infoRes) {
        // A null result or one without an album returns with only a log line.
        boolean ret = infoRes == null || infoRes.getAlbum() == null;
        if (ret) {
            if (LogUtils.mIsDebug) {
                LogUtils.e(TAG, "updatePushInfo: info|album is null");
            }
            return;
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "updatePushInfo: original mAlbum=" + Utils.albumInfoToString(mAlbum));
        }
        LogRecord.d(TAG, "updatePushInfo: original mAlbum=" + Utils.albumInfoToString(mAlbum));

        Album pushAlbum = infoRes.getAlbum();
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "updatePushInfo: pushAlbum=" + Utils.albumInfoToString(pushAlbum));
        }
        LogRecord.d(TAG, "updatePushInfo: pushAlbum=" + Utils.albumInfoToString(pushAlbum));
        // Valid local ids are kept; only an invalid tv id, vid or album id is replaced from the
        // push. A vid that is invalid on both sides gets a fixed constant string.
        if (!VideoChecker.isValidTvId(mAlbum.tvQid)) {
            mAlbum.tvQid = pushAlbum.tvQid;
        }
        mIsVip = pushAlbum.isPurchase();
        mAlbumName = pushAlbum.getAlbumSubName();
        mAlbum.tvName = pushAlbum.getAlbumSubTvName();
        mAlbum.desc = null;

        if (!VideoChecker.isValidVid(mAlbum.vid)) {
            mAlbum.vid = VideoChecker.isValidVid(pushAlbum.vid) ? pushAlbum.vid : "12345678912345678912345678912345";
        }
        mAlbum.isSeries = pushAlbum.isSeries;
        mAlbum.chnId = pushAlbum.chnId;
        // Orientation and URL are computed from the pushed album's channel and artwork, not from
        // mAlbum.
        updatePictureUrl(pushAlbum);

        mAlbum.tvCount = pushAlbum.tvCount;
        mAlbum.is3D = pushAlbum.is3D;
        mAlbum.exclusive = pushAlbum.exclusive;
        mAlbum.isPurchase = pushAlbum.isPurchase;
        if (!VideoChecker.isValidAlbumId(mAlbum.qpId)) {
            mAlbum.qpId = pushAlbum.qpId;
        }
        // Length and source code are overwritten unconditionally, even when the push carries empty
        // values.
        mAlbum.len = pushAlbum.len;// 影片长度

        mAlbum.sourceCode = pushAlbum.sourceCode;
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "updatePushInfo: updated mAlbum=" + Utils.albumInfoToString(mAlbum));
        }
        LogRecord.d(TAG, "updatePushInfo: updated mAlbum=" + Utils.albumInfoToString(mAlbum));
    }

    @Override
    public AlbumType getAlbumType() {
        return mAlbumType;
    }

    @Override
    public void setCarouseProgramList(List<IVideo> programList) {
        // The list is stored by reference. The first program whose live window, inclusive at both
        // ends, contains the current server time becomes the current program. If none matches, the
        // previous current program stays.
        this.mCarouseProgramList = programList;
        if (!ListUtils.isEmpty(mCarouseProgramList)) {
            for (IVideo program : mCarouseProgramList) {
                long current = SysUtils.getServerTimeMillis();
                Album album = program.getAlbum();
                // Unparsable times fall back to -1, so a program with a missing end time never
                // counts as current.
                if (album != null && Utils.parse(album.sliveTime, -1L) <= current && current <= Utils.parse(album.eliveTime, -1L)) {
                    setCurrentCarouselProgram(album);
                    LogUtils.d(TAG, "setCurrentCarouselProgram() video.album=" + album + ", programId=" + album.program_id);
                    LogRecord.d(TAG, "setCurrentCarouselProgram() video.album=" + album + ", programId=" + album.program_id);
                    break;
                }
            }
        }

    }

    public List<IVideo> getCarouseProgramList() {
        return mCarouseProgramList;
    }

    @Override
    public TVChannelCarousel getCarouselChannel() {
        return mChannelCarousel;
    }

    @Override
    public void setCarouselChannel(TVChannelCarousel channel) {
        this.mChannelCarousel = channel;
    }

    public Album getCurrentCarouselProgram() {
        return mCurrentCarouseProgram;
    }

    @Override
    public void setCurrentCarouselProgram(Album currentCarouseProgram) {
        this.mCurrentCarouseProgram = currentCarouseProgram;
    }

    @Override
    public long getLiveEndTime() {
        return Utils.parse(mAlbum.eliveTime, -1L);
    }

    public String getAlbumSubName() {
        return mAlbum == null ? null : mAlbum.getAlbumSubName();
    }

    public String getDirector() {
        return mAlbum == null || mAlbum.cast == null ? null : mAlbum.cast.director;
    }

    public String getMainActor() {
        return mAlbum == null || mAlbum.cast == null ? null : mAlbum.cast.mainActor;
    }

    @Override
    public boolean isSeries() {
        return mAlbum.isSeries();
    }

    @Override
    public void setAlbum(Album albumInfo) {
        // Stores the reference without copying or merging, so derived names, VIP flag and picture
        // URL keep their old values.
        mAlbum = albumInfo;
        if (mSourceType == SourceType.CAROUSEL) {
            mAlbum.isLive = 1;
        }
    }

    public void setFavored(boolean isFavored) {
        this.mIsFavored = isFavored;
    }

    public boolean isFavored() {

        return mIsFavored;
    }

    public boolean isVipAuthorized() {
        return mIsVipAuthorized;
    }

    public void setVipAuthorized(boolean isVipAuthorized) {
        this.mIsVipAuthorized = isVipAuthorized;
    }

    @Override
    public synchronized List<IVideo> getSuperList() {
        return new ArrayList<IVideo>(mSuperList);
    }

    @Override
    public String getSourceUpdateTime() {
        return mSourceUpdateTime;
    }

    public void setSourceUpdateTime(String sourceUpdateTime) {
        this.mSourceUpdateTime = sourceUpdateTime;
    }

    @Override
    public VideoKind getKind() {
        VideoKind videoKind;
        if (mAlbum == null) {
            videoKind = VideoKind.VIDEO_SINGLE;
        } else {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "getVideoAlbumKind() isSeries" + mAlbum.isSeries() + "mAlbumType = " + mAlbumType + ", mAlbum.type=" + mAlbum.type
                        + "mAlbum.isSourceType()" + mAlbum.isSourceType());
            }
            // The choice uses the album's own type field, not mAlbumType. Example: a VIDEO that is
            // a series and not a source type gives VIDEO_EPISODE; any source-type VIDEO gives
            // VIDEO_SOURCE.
            if (mAlbum.type == AlbumType.VIDEO.getValue()) {
                videoKind = (!mAlbum.isSeries() && !mAlbum.isSourceType()) ? VideoKind.VIDEO_SINGLE : (mAlbum.isSeries() && !mAlbum.isSourceType() ? VideoKind.VIDEO_EPISODE
                        : VideoKind.VIDEO_SOURCE);
            } else if (mAlbum.type == AlbumType.ALBUM.getValue()) {
                // ALBUM types split only on the source-type flag; every other type falls back to
                // VIDEO_SINGLE.
                videoKind = !mAlbum.isSourceType() ? VideoKind.ALBUM_EPISODE : VideoKind.ALBUM_SOURCE;
            } else {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "getVideoAlbumKind  unhanlded  albumType" + mAlbumType);
                }
                videoKind = VideoKind.VIDEO_SINGLE;
            }
        }
        return videoKind;
    }

    public String getSuperName() {
        return mAlbum.superName;
    }

    @Override
    public SourceType getSourceType() {
        // A missing source type is replaced by COMMON and stored, so later reads return COMMON
        // without the error log.
        if (mSourceType == null) {
            mSourceType = SourceType.COMMON;
            if (LogUtils.mIsDebug) {
                LogUtils.e(TAG, "getSourceType why none?");
            }
        }
        return mSourceType;
    }

    public void setSuperName(String superName) {
        mAlbum.superName = superName;
    }

    public boolean addListener(OnVideoDataChangedListener l) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "add OnVideoDataChangedListener(" + l + ")");
        }
        return mDispatcher.addListener(l);
    }

    public boolean removeListener(OnVideoDataChangedListener l) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "remove OnVideoDataChangedListener(" + l + ")");
        }
        return mDispatcher.removeListener(l);
    }

    public List<IVideo> getBodanVideos() {
        // Returns a copy of the provider's playlist, or null when there is no provider.
        return mProvider != null ? new ArrayList<IVideo>(mProvider.getPlaylist()) : null;
    }

    public String getBodanName() {
        // A DAILY_NEWS item reads the provider's playlist name, which needs a non-null provider;
        // others reuse the channel name.
        return mSourceType == SourceType.DAILY_NEWS ? mProvider.getPlaylistName() : getChannelName();
    }

    public boolean isBodanFilled() {
        return mBodanFilled;
    }

    public boolean isSuperFilled() {
        return mSuperFilled;
    }

    @Override
    public boolean isLiveVipShowTrailer() {
        return mIsLiveVipShowTrailer;
    }

    @Override
    public void setLiveVipShowTrailer(boolean liveVipShowTrailer) {
        this.mIsLiveVipShowTrailer = liveVipShowTrailer;
    }

    @Override
    public Cast getCast() {
        return mAlbum.cast;
    }

    public String getStrategy() {
        return mAlbum.strategy;
    }

    @Override
    public int getSuperId() {
        return mAlbum.superId;
    }

    public String getTag() {
        return mAlbum.tag;
    }

    @Override
    public boolean isAlbumVip() {
        return mIsAlbumVip;
    }

    public void setAlbumDesc(String desc) {
        mAlbum.desc = desc;
    }

    public void setAlbumVip(boolean isAlbumVip) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setAlbumVip(" + isAlbumVip + ")");
        }
        mIsAlbumVip = isAlbumVip;
    }

    public void setCast(Cast cast) {
        mAlbum.cast = cast;
    }

    @Deprecated
    public void setPlayCount(String playCount) {
        mAlbum.pCount = playCount;
    }

    @Deprecated
    public void setScore(String score) {
        mAlbum.score = score;
    }

    public void setStrategy(String strategy) {
        mAlbum.strategy = strategy;
    }

    public void setTag(String tag) {
        mAlbum.tag = tag;
    }

    public void setTvSets(int tvSets) {
        mAlbum.tvsets = tvSets;
    }

    public void setSuperId(int superId) {
        mAlbum.superId = superId;
    }

    @Override
    public int getPlayTime() {
        return mAlbum.playTime;
    }

    /*
     * 专辑详情里的图片
     */
    @Override
    public String getAlbumDetailPic() {
        return mAlbumDetailPic;
    }

    public void setAlbumDetailPic(String detailPic) {
        this.mAlbumDetailPic = detailPic;
    }

    @Override
    public void setIsLive(boolean isLive) {
        if (isLive) {
            mAlbum.isLive = 1;
        } else {
            mAlbum.isLive = 0;
        }
    }

    public boolean shouldUpDateBitStream() {
        return false;
    }

    @Override
    public boolean isAlbumCoupon() {
        return mIsAlbumCoupon;
    }

    public void setAlbumCoupon(boolean isAlbumCoupon) {
        this.mIsAlbumCoupon = isAlbumCoupon;
    }

    public String convert() {
        StringBuilder sb = new StringBuilder();
        sb.append(TAG).append("{");
        sb.append("qpId=").append(mAlbum.qpId);
        sb.append(", tvQid=").append(mAlbum.tvQid);
        sb.append(", live_channelId=").append(mAlbum.live_channelId);
        sb.append(", vid=").append(mAlbum.vid);
        sb.append(", mCurBitStream=").append(mCurBitStream);

        sb.append(", is3D=").append(mAlbum.is3D);
        sb.append(", isVipAlbum=").append(mIsVip);
        sb.append(", isPurchase()=").append(mAlbum.isPurchase());
        sb.append(", isSinglePay()=").append(mAlbum.isSinglePay());
        sb.append(", isVipForAccount()=").append(mAlbum.isVipForAccount());
        sb.append(", isVipVideo()=").append(mAlbum.isVipVideo());

        sb.append(", getType()=").append(mAlbum.getType());
        sb.append(", albumName=").append(getAlbumName());
        sb.append(", tvName=").append(mAlbum.tvName);
        sb.append(", isSeries()=").append(mAlbum.isSeries());
        sb.append(", sourceCode=").append(mAlbum.sourceCode);
        sb.append(", playOrder=").append(mAlbum.order);
        sb.append(", playTime=").append((mAlbum.playTime <= 0 ? mAlbum.playTime : mAlbum.playTime * 1000));
        sb.append(", mAlbumType=").append(mAlbumType);
        sb.append(", getContentType=").append(mAlbum.getContentType());
        sb.append(", isIntertrustDRM=").append(getDrmType() == 101);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public int getFlowerShowType() {
        // Returns 1 when the content is not a feature film and the episode list is not yet filled,
        // otherwise 0.
        LogUtils.d(TAG, "getFlowerShowType():mIsEpisodeListFilled" + mIsEpisodeListFilled + "getContentType" + mAlbum.getContentType() + "SourceType is "
                + mSourceType);
        boolean ret = mAlbum.getContentType() != ContentType.FEATURE_FILM && !mIsEpisodeListFilled;
        return ret ? 1 : 0;

    }

    // 从另一个实例拷贝列表等相关信息
    @Override
    public void copyVideoListFrom(IVideo video) {
        // Scalar fields (VIP and coupon flags, channel name, detail picture, update time, score,
        // play count) are copied unconditionally. The description is copied only from a source
        // that is not a source type. No listener is notified.
        if (video == null) {
            LogUtils.d(TAG, "copyList VideoItem video is null!!??");
        } else {
            LogUtils.d(TAG, "copyList VideoItem episodesize =" + video.getEpisodeVideos().size() + video.isAlbumVip() + video.isAlbumCoupon());
            setAlbumVip(video.isAlbumVip());
            setAlbumCoupon(video.isAlbumCoupon());
            setChannelName(video.getChannelName());
            setAlbumDetailPic(video.getAlbumDetailPic());
            setSourceUpdateTime(video.getSourceUpdateTime());
            setScore(video.getScore());
            setPlayCount(video.getPlayCount());
            if(!video.isSourceType() ){
                setAlbumDesc(video.getAlbumDesc());
            }

            // The episode list is taken only when the source has episodes, together with its max
            // order and total count. getEpisodeVideos is called several times, each call possibly
            // building a new snapshot.
            if (video.getEpisodeVideos().size() > 0) {
                mEpisodeMaxOrder = video.getEpisodeMaxOrder();
                mEpisodeTotalCount = video.getEpisodesTotalCount();
                mEpisodeVideos = video.getEpisodeVideos();
                mIsEpisodeListFilled = true;
                LogUtils.d(TAG, "copyList VideoItem getEpisodeVideos");
            }

            // Recommendations, super list, cast and star list are shared only when this item is
            // not a source type and both items have the same album id. Each list is taken only
            // when non-empty and then marked filled.
            if (!isSourceType() && video.equalAlbum(this)) {
                LogUtils.d(TAG, "same Album and no SourceType");
                if (video.getRecommendations().size() > 0) {
                    mRecommendations = video.getRecommendations();
                    mRecommendationsFilled = true;
                    LogUtils.d(TAG, "copyList VideoItem getRecommendations");
                }

                setSuperId(video.getSuperId());
                if (video.getSuperList().size() > 0) {
                    mSuperList = video.getSuperList();
                    mSuperFilled = true;
                    LogUtils.d(TAG, "copyList VideoItem getSuperList");
                }
                setCast(video.getCast());
                if (video.getStarList().size() > 0) {
                    mStarList = video.getStarList();
                    mStarListFilled = true;
                    mStarArticleFilled = true;
                    LogUtils.d(TAG, "copyList VideoItem getStarList");
                }
            }
        }
    }

    @Override
    public synchronized List<IStarData> getStarList() {
        return new ArrayList<IStarData>(mStarList);
    }

    public void notifyArticleListReady() {
        mStarArticleFilled = true;
        mDispatcher.onVideoDataChanged(64);
    }

    /**
     * Synchronized on the item, matching getStarList. The list is replaced and type 32 is
     * dispatched; notifyArticleListReady separately dispatches 64.
     */
    public synchronized void setStarList(List<IStarData> starlist) {
        if (!ListUtils.isEmpty(mStarList)) {
            mStarList.clear();
        }
        mStarList.addAll(starlist);
        mStarListFilled = true;
        mDispatcher.onVideoDataChanged(32);
    }

    public boolean isStarArticlesFilled() {
        return mStarArticleFilled;
    }

    public boolean isStarListFilled() {
        return mStarListFilled;
    }

    public int getDrmType() {
        // Album drm type 2 maps to 101, 3 maps to 102, and anything else to 100.
        int drmType = 100;
        switch (mAlbum.getDrmType()) {
        case 2:
            drmType = 101;
            break;
        case 3:
            drmType = 102;
            break;
        default:
            break;
        }

        return drmType;
    }

    public String getExtraImageUrl() {
        return this.mExtralImageUrl;
    }

    public void setExtraImageUrl(String url) {
        this.mExtralImageUrl = url;

    }

    public void setExtra(Map<String, Object> data) {


    }

    public void setLiveProgramId(String programid) {

    }

    public Map<String, Object> getExtra() {

        return null;
    }

    public void setVideoType(int type) {

    }

    public String getLiveProgramId() {
        return mAlbum.tvQid;
    }

    public int getLiveType() {
        // CAROUSEL reports 3, LIVE reports 2, and every other source type reports 0.
        int type = 0;
        if (mSourceType == SourceType.CAROUSEL) {
            type = 3;
        } else if (mSourceType == SourceType.LIVE) {
            type = 2;
        }
        return type;
    }

    public void setLiveType(int type) {

    }

    public void setLiveChannelId(String channelId) {

    }

    public void setStartPosition(int startPosition) {

    }

    public int getStartPosition() {
        // The start position is the later of the header time (when skipping is enabled) and the
        // resume position, or -1 when neither is positive. Example: header 90000 and history 30000
        // give 90000; history 600000 gives 600000; history -2 with no header gives -1.
        final boolean isSkip = mProfile.shouldSkipVideoHeaderAndTail();
        final int headTime = getHeaderTime();

        int startPosition = -1;
        if (isSkip && headTime > 0) {
            startPosition = headTime;
        }
        int playTime = getVideoPlayTime();
        if (playTime > startPosition) {
            startPosition = playTime;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "getStartTime() skip=" + isSkip + ", header=" + headTime + ", history=" + playTime + " return " + startPosition);
        }

        return startPosition;
    }

    public int getVideoType() {
        return 0;

    }

    @Override
    public List<BitStream> getAllBitStreams() {
        MyLogUtils.d(TAG, "getAllBitStreams bitstream!!!" + ListUtils.getCount(mBitStreamList));
        return mBitStreamList;
    }

    @Override
    public synchronized void updateBitStreamList(List<BitStream> bitStreams) {
        MyLogUtils.d(TAG, "updateBitStreamList bitstream!!!" + ListUtils.getCount(bitStreams));
        Collections.sort(bitStreams, new BitStreamSort(this));
        setAllBitStreams(bitStreams);
    }

    /**
     * Clears and refills mBitStreamList. A 4K stream is kept only when the profile opens 4K, its
     * play type is 1, the source is not PUSH and the item is not in preview.
     */
    private void setAllBitStreams(List<BitStream> bitStreams) {
        mBitStreamList.clear();
        if (!ListUtils.isEmpty(bitStreams)) {
            for (BitStream stream : bitStreams) {
                // In trailer mode a non-4K stream also needs play type 1. Example: a non-4K stream
                // of play type 0 is kept outside trailer mode but dropped in it.
                if (mIsTrailer) {
                    MyLogUtils.d(TAG, "set bitStream isLiveVipShowTrailer");
                    if (!stream.is4K() && stream.getPlayType() == 1) {
                        mBitStreamList.add(stream);
                    } else {
                        if (stream.is4K() && mProfile.isOpen4kStream() && stream.getPlayType() == 1
                                && mSourceType != SourceType.PUSH && !isPreview()) {
                            mBitStreamList.add(stream);
                        } else {
                            MyLogUtils.d(TAG, "filterBitStreams: this stream not add" + stream + "is4K()=" + stream.is4K() + "isPlayable()="
                                    + stream.getPlayType() + "isPreview" + isPreview());
                        }
                    }

                } else {
                    if (!stream.is4K()) {
                        mBitStreamList.add(stream);
                    } else {
                        if (stream.is4K() && mProfile.isOpen4kStream() && stream.getPlayType() == 1
                                && mSourceType != SourceType.PUSH && !isPreview()) {
                            mBitStreamList.add(stream);
                        } else {
                            MyLogUtils.d(TAG, "filterBitStreams: this stream not add" + stream + "is4K()=" + stream.is4K() + "isPlayable()="
                                    + stream.getPlayType() + "isPreview" + isPreview());
                        }
                    }
                }
            }
        } else {
            // An empty or null input leaves the list empty.
            MyLogUtils.e(TAG, "filterBitStreams:no bitstream!!!");
        }
        MyLogUtils.d(TAG, "setAllBitStreams bitstream!!!" + ListUtils.getCount(bitStreams) + "after:" + ListUtils.getCount(mBitStreamList));
    }

    public List<BitStream> getVipBitStreams() {
        MyLogUtils.d(TAG, "getVipBitStreams bitstream!!!" + ListUtils.getCount(mBitStreamList));
        List<BitStream> vipBitStreams = new ArrayList<BitStream>();
        // Filters the already filtered list for VIP streams into a new list.
        for (BitStream stream : mBitStreamList) {
            if (stream.isVip()) {
                vipBitStreams.add(stream);
            }
        }
        MyLogUtils.d(TAG, "getVipBitStreams bitstream!!!" + ListUtils.getCount(vipBitStreams));

        return vipBitStreams;
    }

    public PingbackInfo getPingbackInfo() {
        return mPingbackInfo;
    }

    @Override
    public void setPingbackInfo(PingbackInfo info) {
        this.mPingbackInfo = info;
    }

    public void setIsVip(boolean isVip) {

    }

    public void setDrmType(int drmType) {

    }

    @Override
    public void setPlayLength(long time) {
        LogUtils.d(TAG, "setPlayLength=" + time);
        // Read back by getPlayLength only for STARTUP_AD items.
        mPlayLength = time;

    }

    public void setShouldUpdateBitStream(boolean update) {

    }

    public boolean shouldUpdateBitStream() {
        return false;
    }

    public String getLocalAdFilepath() {
        return mLocalFilePath;
    }

    @Override
    public void setIsLocalAd() {
        // One-way: no call resets the flag, and isOffline reports it.
        mIsLocalAd = true;

    }

    @Override
    public void setLocalAdFilepath(String path) {
        this.mLocalFilePath = path;

    }

    @Override
    public boolean isOffline() {
        return mIsLocalAd;
    }

}
