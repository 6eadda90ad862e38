/*
 * Holds the identity and playback state of one video for the player SDK, as an IVideo. It is
 * either an on-demand item (album, tv and vid ids) or a live channel, depending on which
 * constructor is used. Many interface methods are stubs that return null, false or 0, or ignore
 * their argument. The real work is bitstream selection. Both constructors seed the current
 * bitstream from the global SDK config. setBitStreamCapability registers each NATIVE or SYSTEM
 * capability and merges it into mBitStreamCapability. updateCurrentBitStream then picks the best
 * stream from that merged capability. hasDolby, hasH265 and has4K scan the stream list copied in
 * by copyFrom(Album).
 */
package com.velreren.video.player.simplesdk.data;

import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IBasicVideo;
import com.velreren.sdk.player.IPlayerLibProfile;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.data.IStarData;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.player.data.PreviewStatus;
import com.velreren.sdk.player.data.VideoBitStream;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.Cast;
import com.velreren.tvapi.tv2.model.Episode;
import com.velreren.tvapi.tv2.model.TVid;
import com.velreren.tvapi.tv2.result.ApiResultPushAlbum;
import com.velreren.tvapi.type.AlbumType;
import com.velreren.tvapi.type.CornerMark;
import com.velreren.tvapi.vrs.model.ChannelCarousel;
import com.velreren.tvapi.vrs.result.ApiResultVideoInfo;
import com.velreren.video.player.lib.data.provider.CapabilityProvider;
import com.velreren.video.player.lib.player.PlayerCapabilities;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.player.lib.utils.PlayerLog;
import com.velreren.video.player.lib.utils.VdUtils;
import com.velreren.video.player.simplesdk.PlayerSdkContext;
import com.velreren.video.utils.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * Plain data object; getters and setters only read and write its fields, and none of the shown
 * methods keep a listener or notify anyone when a value changes.
 */
public class SdkVideoInfo implements IVideo {

    private static final String TAG = "PlayerSdk/SdkVideoInfo";
    protected String mAlbumId;
    protected String mTvId;
    protected String mVid;
    /**
     * Defaults to 1000 until setVideoSource replaces it; the value is only stored, reported by
     * getVideoSource and printed by toString.
     */
    protected int mVideoSource = 1000;
    protected boolean mIsVipAlbum;
    /**
     * Set from the SDK config in both constructors and replaced by setCurrentBitStream; is4K,
     * isDolby and isH265 treat a null value as false.
     */
    protected BitStream mCurrentBitStream;
    // sdk videoInfo data
    private IPlayerLibProfile mPlayerLibProfile;
    private boolean mIsLive;
    private int mLiveType;
    private String mLiveChannelId;
    private int mStartPosition;
    private String mUrl;
    private int mChannelId;
    private int mPreviewTimeInSecond;
    private int mHeaderTime;
    private int mTailerTime;
    private int mPlayLength;
    private boolean mIsPreview;
    private VideoBitStream mBitStreamCapability;
    /**
     * Private holder whose only written field is vidl, set by copyFrom(Album); the has* scans read
     * it, while getAlbum builds a separate Album.
     */
    private Album mAlbum = new Album();
    private String mLiveCID;
    private String mLiveT;
    private String mLiveU;
    private int mDrmType;
    private Map<Integer, String> mLiveUrls;
    /**
     * Transient, so Java serialization skips it; it keeps the last capability passed with the
     * SYSTEM source.
     */
    private transient  VideoBitStream mSystemDefinitionCapability;
    /**
     * Transient like the field above; it keeps the last NATIVE capability, and its presence
     * decides the extra removeCapability call in setBitStreamCapability.
     */
    private transient  VideoBitStream mNativeDefinitionCapability;

    /**
     * On-demand constructor; mIsLive stays false, so clone rebuilds through this constructor with
     * the same ids, DRM type and start position.
     */
    public SdkVideoInfo(IPlayerLibProfile p, String albumId, String tvId, String vid, boolean isVip, int drmType,
            int startPosition) {
        mPlayerLibProfile = p;
        mAlbumId = albumId;
        mTvId = tvId;
        mVid = vid;
        mIsVipAlbum = isVip;
        mDrmType = drmType;

        // Reads the bitstream value from PlayerSdkContext, so the SDK config must already be set
        // up before any SdkVideoInfo is created.
        mCurrentBitStream = BitStream.get(PlayerSdkContext.getInstance().getConfig().getBitstream().getValue());
        mStartPosition = startPosition;
    }

    /**
     * Live constructor; album, tv and vid ids stay null, and start position and DRM type stay 0,
     * so getStartTime returns 0 for live items.
     */
    public SdkVideoInfo(IPlayerLibProfile p, String liveChannelId, boolean isVip, int liveType) {
        mPlayerLibProfile = p;
        mIsLive = true;
        mLiveChannelId = liveChannelId;
        mIsVipAlbum = isVip;
        mLiveType = liveType;

        mCurrentBitStream = BitStream.get(PlayerSdkContext.getInstance().getConfig().getBitstream().getValue());
    }

    @Override
    public boolean is3d() {
        return false;
    }

    @Override
    public boolean is4K() {
        return mCurrentBitStream != null ? mCurrentBitStream.is4K() : false;
    }

    @Override
    public String toStringBrief() {
        StringBuilder sb = new StringBuilder();
        // Shorter than toString: it leaves out current bitstream, url, video source and play
        // length.
        sb.append("SdkVideoInfo@" + Integer.toHexString(hashCode()));
        sb.append('{');

        sb.append("albumId=" + mAlbumId);
        sb.append(", tvId=" + mTvId);
        sb.append(", vid=" + mVid);
        sb.append(", isLive=" + mIsLive);
        sb.append(", drmType=" + mDrmType);
        sb.append(", liveType=" + mLiveType);
        sb.append(", liveChannelId=" + mLiveChannelId);
        sb.append(", isVip=" + mIsVipAlbum);

        sb.append('}');

        return sb.toString();
    };

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName()).append('@').append(Integer.toHexString(hashCode()))
                .append('{')
                .append("albumId=" + mAlbumId)
                .append(", tvId=" + mTvId)
                .append(", vid=" + mVid)
                .append(", isLive=" + mIsLive)
                .append(", drmType=" + mDrmType)
                .append(", liveType=" + mLiveType)
                .append(", liveChannelId=" + mLiveChannelId)
                .append(", curDefinition=" + mCurrentBitStream)
                .append(", url=" + mUrl)
                .append(", isVip=" + mIsVipAlbum)
                .append(", videoSource=" + mVideoSource)
                .append(", playLength=" + mPlayLength)
                .append('}').toString();
    };

    /**
     * Each of the equality methods returns false, so callers comparing with them always see this
     * object as a different album or tv.
     */
    @Override
    public boolean equalAlbum(Album tvInfo) {
        return false;
    }

    @Override
    public boolean equalVrsTv(Album tvInfo) {
        return false;
    }

    @Override
    public boolean equalAlbum(IVideo video) {
        return false;
    }

    @Override
    public IVideo clone() {
        // Rebuilds from constructor arguments only, so url, channel id, preview and header or
        // tailer times, play length, capabilities and the chosen bitstream are not carried over.
        // The bitstream is seeded again from the SDK config.
        return mIsLive ?
                new SdkVideoInfo(mPlayerLibProfile, mLiveChannelId, mIsVipAlbum, mLiveType)
                : new SdkVideoInfo(mPlayerLibProfile, mAlbumId, mTvId, mVid, mIsVipAlbum, mDrmType, mStartPosition);
    };

    @Override
    public boolean equalVrsTv(IVideo video) {
        return false;
    }

    @Override
    public boolean equalVrsTv(IBasicVideo video) {
        return false;
    }

    @Override
    public int getChannelId() {
        return mChannelId;
    };

    @Override
    public String getAlbumName() {
        return null;
    };

    @Override
    public String getTvName() {
        return null;
    }

    @Override
    public int getPlayTime() {
        return 0;
    }

    @Override
    public int getPlayOrder() {
        return 0;
    };

    @Override
    public String getAlbumDesc() {
        return null;
    }

    public void setAlbumDesc(String albumDesc) {
    }

    @Override
    public String getAlbumPic() {
        return null;
    };

    public String getAlbumTvPic() {
        return null;
    }

    @Override
    public String getAlbumDetailPic() {
        return null;
    }

    public void setAlbumDetailPic(String detailPic) {
    }

    public String getFocus() {
        return null;
    };

    @Override
    public int getTvSets() {
        return 0;
    }

    public String getPlayCount() {
        return null;
    }

    public void setPlayCount(String playCount) {
    }

    public String getIssueTime() {
        return null;
    }

    public String getScore() {
        return null;
    }

    public void setScore(String score) {
    }

    public List<BitStream> getSupportedBitStreams() {
        return null;
    }

    @Override
    public int getLiveType() {
        return mLiveType;
    }

    @Override
    public boolean isVip() {
        return mIsVipAlbum;
    };

    @Override
    public String getAlbumId() {
        return mAlbumId;
    };

    @Override
    public String getTvId() {
        return mTvId;
    };

    @Override
    public String getVid() {
        return mVid;
    }

    @Override
    public final Album getAlbum() {
        Album album = new Album();
        album.qpId = mAlbumId;
        album.tvQid = mTvId;
        album.vid = mVid;
        album.chnId = mChannelId;
        return album;
    }

    @Override
    public AlbumType getAlbumType() {
        return null;
    }

    @Override
    public boolean isSourceType() {
        return false;
    }

    @Override
    public Episode getEpisode() {
        return null;
    }

    @Override
    public List<IVideo> getEpisodeVideos() {
        return null;
    }

    public Album getCurrentCarouselProgram() {
        return null;
    }

    @Override
    public ChannelCarousel getCarouselChannel() {
        return null;
    }

    @Override
    public List<IVideo> getCarouseProgramList() {
        return null;
    }

    @Override
    public void setCarouselChannel(ChannelCarousel carousel) {

    }

    @Override
    public void setCarouseProgramList(List<IVideo> carouselProgramList) {

    }

    @Override
    public void setCurrentCarouselProgram(Album program) {

    }

    public CornerMark getCornerMark() {
        return null;
    }

    public CornerMark getVarietyMark() {
        return null;
    }

    @Override
    public void setUrl(String url) {
        // The log line is built only when debug logging is on; the url itself is stored unchanged
        // either way.
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setUrl(" + url + ")");
        }

        mUrl = url;
    }

    @Override
    public String getUrl() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "getUrl() returns " + mUrl);
        }
        return mUrl;
    }

    @Override
    public boolean isAutoBitStream() {
        return false;
    }

    @Override
    public void copyFrom(Album info) {
        // Copies only the vidl reference from the given album; info is dereferenced, so a null
        // argument throws NullPointerException.
        mAlbum.vidl = info.vidl;
    }

    @Override
    public void updatePushInfo(ApiResultVideoInfo srcInfo) {
    }

    @Override
    public void updateVrsPlayHistory(Album playRecord) {

    }

    public void updateMultiInfo(ApiResultPushAlbum pushInfo) {
    }

    public void updateTvServerInfo(Album album) {
    }

    @Override
    public void setVid(String vid) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setVid(" + vid + ")");
        }

        mVid = vid;
    }

    /**
     * The stored channel id is what getChannelId returns and what getAlbum writes into chnId.
     */
    public void setChannelId(int channelId) {
        mChannelId = channelId;
    }

    @Override
    public void setChannelName(String channelName) {
    }

    @Override
    public void setAlbumName(String albumName) {

    };

    @Override
    public void setPlayOrder(int playOrder) {

    };

    @Override
    public void setEpisodes(List<Episode> episodes, int totalCount) {

    };

    @Override
    public int getEpisodesTotalCount() {
        return 0;
    };

    @Override
    public BitStream getCurrentBitStream() {
        return mCurrentBitStream;
    };

    @Override
    public void setCurrentBitStream(BitStream currentBitStream) {
        // Stores the result of a lookup by the argument's value and this profile, not the argument
        // object itself; a null argument throws NullPointerException on getValue.
        mCurrentBitStream = BitStream.get(currentBitStream.getValue(), mPlayerLibProfile);
    };

    @Override
    public void updateCurrentBitStream() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "updateCurrentBitStream() capability=" + getBitStreamCapability());
        }
        // Needs a capability set earlier through setBitStreamCapability or
        // updateBitStreamCapability, because getMostSuitableBitStream calls into
        // getBitStreamCapability without a null check.
        this.setCurrentBitStream(getMostSuitableBitStream());
    };

    @Override
    public void setTvId(String tvId) {
        mTvId = tvId;
    }

    @Override
    public void setAutoBitStream(boolean on) {
    };

    @Override
    public IVideoProvider getProvider() {
        return null;
    };

    @Override
    public void setProvider(IVideoProvider provider) {

    }

    @Override
    public PreviewStatus getPreviewStatus() {
        return PreviewStatus.getDefaultStatus();
    }

    @Override
    public void setPreviewTime(int previewTime) {
        mPreviewTimeInSecond = previewTime;
    };

    @Override
    public int getPreviewTime() {
        return mPreviewTimeInSecond;
    };

    @Override
    public int getEndTime() {
        // Starts at -1, meaning no forced end, and only a preview with a positive preview time
        // changes it.
        boolean shouldSkip = false;
        int returnTime = -1;
        boolean isPreview = isPreview();
        int previewTime = getPreviewTime();
        int tailerTime = getTailerTime();
        // Both conditions must hold: with preview on and 30 stored, the result is 30. With preview
        // off, or a preview time of 0, the result stays -1. The value is returned as stored,
        // without the ×1000 scaling that getPlayLength applies.
        if (isPreview && previewTime > 0) {
            returnTime = previewTime;
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "getEndTime() skip=" + shouldSkip + ", preview=" + isPreview + ", tailer=" + tailerTime
                    + ", previewTime=" + previewTime + " return " + returnTime);
        }

        return returnTime;
    };

    @Override
    public int getTailerTime() {
        return mTailerTime;
    }

    @Override
    public void setTailerTime(int time) {
        mTailerTime = time;
    };

    @Override
    public void setHeaderTime(int time) {
        mHeaderTime = time;
    }

    @Override
    public int getHeaderTime() {
        return mHeaderTime;
    };

    @Override
    public int getVideoPlayTime() {
        return 0;
    }

    @Override
    public void setVideoPlayTime(int playTime) {
    }

    @Override
    public void setIsPreview(boolean isPreview) {
        mIsPreview = isPreview;
    };

    @Override
    public boolean isPreview() {
        return mIsPreview;
    };

    @Override
    public void setPlayLength(int length) {
        mPlayLength = length;
    };

    @Override
    public int getPlayLength() {
        // Positive lengths are scaled by 1000, so 90 becomes 90000; zero and negative values pass
        // through unchanged, so -1 stays -1. Int arithmetic wraps for lengths above 2147483.
        return mPlayLength > 0 ? mPlayLength * 1000 : mPlayLength;
    };

    @Override
    public void setAlbumId(String albumId) {
    };

    public void setTvSbtitle(String subtitle) {
    }

    public String getTag() {
        return null;
    }

    public void setTag(String tag) {
    }

    @Override
    public boolean isSeries() {
        return false;
    }

    @Override
    public String getSourceCode() {
        return null;
    }

    public void setSourceCode(String sourceCode) {
    }

    public void setIssueTime(String issueTime) {
    }

    @Override
    public boolean hasDolby() {
        boolean hasDolby = false;

        // Looks for any stream in the copied list whose resolved group is DOLBY and stops at the
        // first hit. An empty list, or entries that resolve to null, give false.
        List<TVid> vidl = mAlbum.vidl;
        if (!ListUtils.isEmpty(vidl)) {
            for (TVid v : vidl) {
                // Each entry's vd is turned into a bitstream id by VdUtils and resolved with this
                // profile, so the same list can give different results under a different profile.
                BitStream bs = BitStream.get(VdUtils.toBitStreamId(v.vd), mPlayerLibProfile);
                if (bs != null && bs.getGroup() == BitStream.Group.DOLBY) {
                    hasDolby = true;
                    break;
                }
            }
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "hasDolby ret=" + hasDolby);
        }

        return hasDolby;
    }

    @Override
    public boolean hasH265() {
        boolean hasH265 = false;

        // Same scan as hasDolby, matching the H265 group instead.
        List<TVid> vidl = mAlbum.vidl;
        if (!ListUtils.isEmpty(vidl)) {
            for (TVid v : vidl) {
                BitStream bs = BitStream.get(VdUtils.toBitStreamId(v.vd), mPlayerLibProfile);
                if (bs != null && bs.getGroup() == BitStream.Group.H265) {
                    hasH265 = true;
                    break;
                }
            }
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "hasH265 ret=" + hasH265);
        }

        return hasH265;
    }

    @Override
    public boolean has4K() {
        boolean has4K = false;

        // Same scan again, but the test is the resolved stream's own is4K flag rather than its
        // group.
        List<TVid> vidl = mAlbum.vidl;
        if (!ListUtils.isEmpty(vidl)) {
            for (TVid v : vidl) {
                BitStream bs = BitStream.get(VdUtils.toBitStreamId(v.vd), mPlayerLibProfile);
                if (bs != null && bs.is4K()) {
                    has4K = true;
                    break;
                }
            }
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "has4K() ret=" + has4K);
        }

        return has4K;
    }

    public String getAlbumSubName() {
        return null;
    }

    @Override
    public boolean isDolby() {
        // Reflects only the currently chosen stream, unlike hasDolby, which looks at every stream
        // in the copied list.
        return mCurrentBitStream != null ? mCurrentBitStream.isDolby() : false;
    }

    @Override
    public boolean isH265() {
        return mCurrentBitStream != null ? mCurrentBitStream.isH265() : false;
    }

    @Override
    public List<IVideo> getRecommendations() {
        return null;
    }

    @Override
    public void setRecommendations(List<Album> recommendations) {

    }

    @Override
    public boolean isCanDownload() {
        return false;
    }

    public String getStrategy() {
        return null;
    }

    public void setStrategy(String strategy) {
    }

    @Override
    public boolean isBodanTvSeriesVideo() {
        return false;
    }

    public String getVideoName() {
        return null;
    }

    @Override
    public boolean isTvSeries() {
        return false;
    }

    @Override
    public boolean isEpisodeFilled() {
        return false;
    };

    public VideoBitStream getBitStreamCapabilityBySource(VideoBitStream.BitStreamSource source) {
        return null;
    }

    @Override
    public VideoBitStream getBitStreamCapability() {
        return mBitStreamCapability;
    }

    private BitStream getMostSuitableBitStream() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">> getMostSuitableBitStream() capability=" + getBitStreamCapability());
        }
        // The config default is read again on each call, so a config change after construction
        // still affects which stream is chosen.
        BitStream def = BitStream
                .get(PlayerSdkContext.getInstance().getConfig().getBitstream().getValue());
        // The merged capability picks the stream to use, taking the config default as input; a
        // null capability throws here.
        BitStream ret = getBitStreamCapability().getMostSuitableBitStream(def);
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "<< getMostSuitableBitStream() return " + ret);
        }

        return ret;
    }

    @Override
    public boolean shouldUpDateBitStream() {
        boolean ret = false;
        // Three conditions are ORed, so any one of them makes the result true. For example, Dolby
        // enabled in the profile, not yet detected and supported gives true whatever the H265 and
        // 4K checks say.
        ret |= (mPlayerLibProfile.isEnableDolby() && !PlayerCapabilities.isDolbyDetected()
                && PlayerCapabilities.isDolbySupported());
        ret |= (mPlayerLibProfile.isEnableH265() && !PlayerCapabilities.isH265Detected()
                && PlayerCapabilities.isH265Supported());
        // Unlike the two checks above, the 4K check does not ask PlayerCapabilities whether 4K is
        // supported; enabled and not yet detected is enough.
        ret |= (mPlayerLibProfile.isOpen4kStream() && !PlayerCapabilities.is4KDetected());

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "shouldUpDateBitStream ret=" + ret);
        }

        return ret;
    }

    public String getDirector() {
        return null;
    }

    public String getMainActor() {
        return null;
    }

    @Override
    public Cast getCast() {
        return null;
    }

    public void setCast(Cast cast) {
    }

    public int getTvCount() {
        return 0;
    }

    public void setTvCount(int totalTvCount) {

    }

    public boolean isFavored() {
        return false;
    }

    public void setFavored(boolean favored) {

    }

    public boolean isVipAuthorized() {
        return false;
    }

    public void setVipAuthorized(boolean vipAuthorized) {
    }

    @Override
    public boolean isTrailer() {
        return false;
    }

    @Override
    public void setIsTrailer(boolean isTrailer) {
    }

    public boolean isBodanFilled() {
        return false;
    }

    public String getBodanName() {
        return null;
    }

    public String getEventId() {
        return null;
    }

    public String getVarietyName() {
        return null;
    }

    public boolean isPictureVertical() {
        return false;
    }

    public void setPictureVertical(boolean isVertical) {

    }

    @Override
    public boolean isAlbumVip() {
        return false;
    }

    public void setAlbumVip(boolean isAlbumVip) {

    }

    public int getEpisodeIndex() {
        return 0;
    }

    @Override
    public int getEpisodeMaxOrder() {
        return 0;
    }

    @Override
    public void setEpisodeMaxOrder(int episodeMaxOrder) {
    }

    public List<IVideo> getBodanVideos() {
        return null;
    }

    @Override
    public void setBitStreamCapability(VideoBitStream capability, VideoBitStream.BitStreamSource source) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setBitStreamCapability(), mNativeDefinitionCapability=" + mNativeDefinitionCapability
                    + ", mTmtsDefinitionCapability=" + mSystemDefinitionCapability
                    + ", mDefinitionCapability=" + mBitStreamCapability
                    + ", capability=" + capability);
        }
        // A null capability is ignored completely: nothing is registered, remembered or merged.
        if (capability != null) {
            // A new provider is built on each call, so this class keeps no provider between calls;
            // whatever it records lives inside CapabilityProvider.
            CapabilityProvider provider = new CapabilityProvider(mPlayerLibProfile);
            // A NATIVE capability is registered with this video and then remembered in
            // mNativeDefinitionCapability, which later SYSTEM calls check.
            if (source == VideoBitStream.BitStreamSource.NATIVE) {
                provider.addCapability(capability, source, this);

                mNativeDefinitionCapability = capability;
            } else if (source == VideoBitStream.BitStreamSource.SYSTEM) {
                // After a NATIVE capability has been seen, removeCapability is called with the
                // incoming SYSTEM capability before that same capability is added.
                if (mNativeDefinitionCapability != null) {
                    provider.removeCapability(capability);
                }
                provider.addCapability(capability, source, this);

                mSystemDefinitionCapability = capability;
            }

            // Runs for every non-null capability, including sources other than NATIVE and SYSTEM,
            // which skip both branches but still get merged.
            updateBitStreamCapability(capability);
        }
    }

    @Override
    public long getLiveStartTime() {
        return 0L;
    };

    @Override
    public long getLiveEndTime() {
        return 0L;
    };

    @Override
    public boolean isLive() {
        return mIsLive;
    };

    @Override
    public String getLiveChannelId() {
        return mLiveChannelId;
    };

    public void setLiveUrls(Map<Integer, String> urls) {

    }

    @Override
    public Map<Integer, String> getLiveUrls() {
        return mLiveUrls;
    }

    @Override
    public String getChannelName() {
        return null;
    };

    public boolean isSuperFilled() {
        return false;
    };

    public String getSuperName() {
        return null;
    };

    @Override
    public int getSuperId() {
        return 0;
    }

    public void setSuperId(int superId) {
    }

    public void setSuperName(String superName) {

    };

    @Override
    public List<IVideo> getSuperList() {
        return null;
    };

    public void setSuperList(List<Album> superList) {

    }

    public String getIChannelId() {
        return null;
    };

    @Override
    public void setIChannelId(String iChannelId) {
    };

    @Override
    public String getAlbumFocus() {
        return null;
    };

    public String getPictureUrl() {
        return null;
    };

    @Override
    public boolean isRecommendationsFilled() {
        return false;
    };

    @Override
    public void setBodan(List<Album> bodans) {
    };

    public boolean addListener(IVideo.OnVideoDataChangedListener l) {
        return false;
    };

    public boolean removeListener(IVideo.OnVideoDataChangedListener l) {
        return false;
    };

    public void setVarietyName(String varietyName) {
    };

    public void setTvSeries(boolean isTVSeries) {
    };

    @Override
    public boolean isFlower() {
        return false;
    }

    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean isAlbumCoupon() {
        return false;
    }

    public void setAlbumCoupon(boolean isAlbum) {

    }

    @Override
    public int getFlowerShowType() {
        return 0;
    }

    @Override
    public String getSourceUpdateTime() {
        return null;
    }

    public void setSourceUpdateTime(String time) {

    }

    public void setVrsAlbumId(String albumId) {

    }

    public void setVrsTvId(String tvId) {

    }

    public void setVrsVid(String vid) {

    }

    public void setFocus(String focus) {

    }

    public void notifyArticleListReady() {
    }

    /**
     * The three BOSS values are plain stored strings with no checks; clone does not copy them.
     */
    public String getBOSS_CID() {
        return mLiveCID;
    }

    public void setBOSS_CID(String id) {
        mLiveCID = id;
    }

    @Override
    public String getBOSS_U() {
        return mLiveU;
    }

    @Override
    public void setBOSS_U(String u) {
        mLiveU = u;
    }

    public String getBOSS_T() {
        return mLiveT;
    }

    public void setBOSS_T(String t) {
        mLiveT = t;
    }

    public void updateBitStreamCapability(VideoBitStream capability) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "updateBitStreamCapability(" + capability);
        }
        // The first capability is kept by reference. Each later one is passed to updateBitStream
        // on that first object instead of replacing it.
        if (mBitStreamCapability == null) {
            mBitStreamCapability = capability;
        } else {
            mBitStreamCapability.updateBitStream(capability);
        }

        PlayerLog.d(TAG, "mBitStreamCapability: " + mBitStreamCapability);
    }

    @Override
    public void copyFrom(Episode episode) {

    }

    @Override
    public int getStartTime() {
        // Returns the start position given to the on-demand constructor; there is no setter, so it
        // only changes by building a new object.
        return mStartPosition;
    }

    public void setVideoSource(int source) {
        mVideoSource = source;
    }

    public int getVideoSource() {
        return mVideoSource;
    }

    public void setTvSets(int tvSets) {

    }

    @Override
    public SourceType getSourceType() {
        return null;
    }

    @Override
    public IVideo.VideoKind getKind() {
        return null;
    }

    /**
     * Changes the flag that isVip returns and that clone passes on to the new object.
     */
    public void setIsVip(boolean isVip) {
        mIsVipAlbum = isVip;
    }

    @Override
    public int getDRMType() {
        return mDrmType;
    }

    @Override
    public void setDRMType(int drmType) {
        // Replaces the DRM type given to the constructor; clone copies the current value, so a
        // later clone uses this one.
        mDrmType = drmType;
    }

    @Override
    public List<IStarData> getStarList() {
        return null;
    }

    public boolean isStarListFilled() {
        return false;
    }

    public void setStarList(List<IStarData> list) {
    }

    public void setExtraImageUrl(String url) {
    }

    public String getExtraImageUrl() {
        return null;
    }

    public boolean isStarArticlesFilled() {
        return false;
    }

    @Override
    public void setIsLive(boolean isLive) {

    }

    @Override
    public boolean isLiveVipShowTrailer() {
        return false;
    }

    @Override
    public void setLiveVipShowTrailer(boolean liveVipShowTrailer) {

    }

    @Override
    public void setAlbum(Album album) {

    }

    @Override
    public void copyVideoListFrom(IVideo video) {

    }
}
