// Stand-in for the host app's player data API (com.velreren.sdk.player.data): the player's source of videos (current, next, playlist) and their loading.
package com.velreren.sdk.player.data;

import com.velreren.sdk.player.PlayParams;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.tvapi.tv2.model.TVChannelCarouselTag;
import com.velreren.tvapi.vrs.model.ChannelCarousel;

import java.util.List;

public interface IVideoProvider {
    /** Told as each part of a video's data has loaded; type in onException: 1 basic, 2 episodes, 3 history, 5 playlist, 6 VIP auth. */
    interface DataLoadListener {
        void onBasicInfoReady(IVideo video);

        void onHistoryReady(IVideo video);

        void onEpisodeReady(IVideo video);

        void onFullEpisodeReady(IVideo video);

        void onPlaylistReady(IVideo video);

        void onUpdateBitStreamReady(IVideo video);

        void onException(int type, IVideo video, JobError error);
    }

    /** Told when a carousel channel's program list is ready, from the cache and then from the server. */
    interface CarouselProgramLoadListener {
        void onCacheProgramListReady(IVideo video, TVChannelCarousel channel);

        void onWebProgramListReady(IVideo video, TVChannelCarousel channel);

        void onException(IVideo video, String code, String message);
    }

    /** The host's callback for a program list request. */
    interface ProgramListCallback extends CarouselProgramLoadListener {
    }

    /** The host's callback for the details of every channel of a tag. */
    interface AllChannelDetailCallback {
        void onCacheReady(TVChannelCarouselTag tag, List<CarouselChannelDetail> details);

        void onDataReady(TVChannelCarouselTag tag, List<CarouselChannelDetail> details);

        void onAllChannelDetailReady(IVideo video);

        void onException(IVideo video, String code, String message);
    }

    /** The host's callback for the channels of a tag. */
    interface AllChannelCallback {
        void onDataReady(TVChannelCarouselTag tag, List<TVChannelCarousel> channels);
    }

    /** The host's callback for the detail of the current channel, from the cache and then from the server. */
    interface ChannelDetailCallback {
        void onCacheReady(TVChannelCarousel channel, CarouselChannelDetail detail);

        void onDataReady(TVChannelCarousel channel, CarouselChannelDetail detail);

        void onException(IVideo video, String code, String message);
    }

    IVideo getSource();

    void setNetworkAvaliable(boolean avaliable);

    boolean addListener(DataLoadListener listener);

    boolean removeListener(DataLoadListener listener);

    SourceType getSourceType();

    List<IVideo> getPlaylist();

    boolean isPlaylistEmpty();

    int getPlaylistSize();

    List<Album> getPlaylistAlbums();

    int getPlaylistSource();

    IVideo getCurrent();

    IVideo getNext();

    boolean hasNext();

    boolean moveToNext();

    boolean switchVideo(IVideo video);

    void switchPlaylist(PlayParams params);

    void startLoad();

    void stopLoad();

    void release();

    boolean isPlaylistReady();

    String getPlaylistId();

    String getPlaylistName();

    IVideo getLiveVideo();

    void switchToLiveVideo();

    int getAssociativeType();

    IVideo createVideo(Album album);

    void startLoadPlaylist();

    void startLoadCarouselProgramList(ProgramListCallback callback, TVChannelCarousel channel);

    void startLoadAllChannelDetail(TVChannelCarouselTag tag, AllChannelDetailCallback callback);

    void startLoadCurrentChannelDetail(TVChannelCarousel channel, ChannelDetailCallback callback);

    void setCurrentChannelDetail(CarouselChannelDetail detail);

    CarouselChannelDetail getCurrentChannelDetail();

    void startLoadPushPlaylist(List<Album> playList);

    void addToPlaylist(List<Album> list, int source);

    // Carousel channels (older API)
    List<ChannelCarousel> getAllChannels();

    void updateChannels(List<ChannelCarousel> channels);
}
