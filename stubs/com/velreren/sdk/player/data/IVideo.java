// Stand-in for the host app's player data API (com.velreren.sdk.player.data): a video or album the player loads and plays, with its data.
package com.velreren.sdk.player.data;

import android.util.SparseArray;

import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.PingbackInfo;
import com.velreren.sdk.player.SourceType;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.Cast;
import com.velreren.tvapi.tv2.model.Episode;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.tvapi.type.AlbumType;
import com.velreren.tvapi.vrs.result.ApiResultVideoInfo;

import java.util.List;

public interface IVideo extends IMedia {
    /** What a video is: a single video, an episode or a source item, or an album of episodes or sources. */
    enum VideoKind {
        VIDEO_SINGLE,
        VIDEO_EPISODE,
        VIDEO_SOURCE,
        ALBUM_EPISODE,
        ALBUM_SOURCE
    }

    /** Told when the video's data changes or fails to load. */
    interface OnVideoDataChangedListener {
        void onVideoDataChanged(int source);

        void onException(int code);
    }

    Episode getEpisode();

    void updatePlayHistory(Album album);

    SparseArray<String> getVrsVidMap();

    IVideoProvider getProvider();

    Album getAlbum();

    int getChannelId();

    String getChannelName();

    String getAlbumName();

    String getScore();

    String getPlayCount();

    int getTvSets();

    int getTvCount();

    String getSourceCode();

    boolean isSourceType();

    String getVid();

    boolean is3d();

    String getAlbumDesc();

    boolean isTvSeries();

    int getPlayOrder();

    int getVideoPlayTime();

    boolean isPreview();

    int getPreviewTime();

    int getPreviewType();

    int getTailerTime();

    int getHeaderTime();

    /** Where playback starts: the history position or the end of a skipped header, -1 for the start. */
    int getStartPosition();

    boolean isEpisodeFilled();

    List<IVideo> getEpisodeVideos();

    String getTvName();

    List<IVideo> getRecommendations();

    boolean isRecommendationsFilled();

    BitStream getCurrentBitStream();

    boolean isFlower();

    void setProvider(IVideoProvider provider);

    void setCurrentBitStream(BitStream bitStream);

    void setEpisodes(List<Episode> episodes, int totalCount);

    void setRecommendations(List<Album> recommendations);

    void setBodan(List<Album> bodan);

    void setVideoPlayTime(int milliSec);

    void setPlayOrder(int playOrder);

    void setChannelName(String channelName);

    void copyFrom(Album album);

    void copyFrom(Episode episode);

    boolean equalAlbum(IVideo video);

    boolean equalAlbum(Album album);

    boolean equalVideo(IVideo video);

    boolean equalVrsTv(Album album);

    boolean isTrailer();

    void setIsTrailer(boolean isTrailer);

    void setIsPreview(boolean isPreview);

    void setPreviewTime(int previewTime);

    void setPreviewType(int previewType);

    void setHeaderTime(int headerTime);

    void setTailerTime(int tailerTime);

    void setAlbumName(String albumName);

    void setTvId(String tvId);

    void setIChannelId(String ikanChannelId);

    void setPictureVertical(boolean isVertical);

    int getEndTime();

    IVideo clone();

    String toStringBrief();

    int getEpisodeMaxOrder();

    void setEpisodeMaxOrder(int maxOrder);

    boolean isLive();

    String getLiveChannelId();

    long getLiveStartTime();

    boolean isBodanTvSeriesVideo();

    List<BitStream> getPlayBitStreams();

    int getEpisodesTotalCount();

    void setAlbumId(String albumId);

    void updatePushInfo(ApiResultVideoInfo infoRes);

    AlbumType getAlbumType();

    void setCarouseProgramList(List<IVideo> programList);

    TVChannelCarousel getCarouselChannel();

    void setCarouselChannel(TVChannelCarousel channel);

    void setCurrentCarouselProgram(Album currentCarouseProgram);

    long getLiveEndTime();

    boolean isSeries();

    void setAlbum(Album albumInfo);

    List<IVideo> getSuperList();

    String getSourceUpdateTime();

    VideoKind getKind();

    SourceType getSourceType();

    boolean isLiveVipShowTrailer();

    void setLiveVipShowTrailer(boolean liveVipShowTrailer);

    Cast getCast();

    int getSuperId();

    boolean isAlbumVip();

    int getPlayTime();

    String getAlbumDetailPic();

    void setIsLive(boolean isLive);

    boolean isAlbumCoupon();

    int getFlowerShowType();

    void copyVideoListFrom(IVideo video);

    List<IStarData> getStarList();

    List<BitStream> getAllBitStreams();

    void updateBitStreamList(List<BitStream> bitStreams);

    void setPingbackInfo(PingbackInfo info);

    void setPlayLength(long time);

    void setIsLocalAd();

    void setLocalAdFilepath(String path);
}
