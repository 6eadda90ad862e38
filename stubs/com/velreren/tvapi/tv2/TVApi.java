// Stand-in for the video servers' client (com.velreren.tvapi): the TV server's requests, answered from the catalog.
package com.velreren.tvapi.tv2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velreren.tvapi.ApiRequest;
import com.velreren.tvapi.Catalog;
import com.velreren.tvapi.TVApiProperty;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.Episode;
import com.velreren.tvapi.tv2.model.TVNextProgramCarousel;
import com.velreren.tvapi.tv2.result.ApiResultAlbum;
import com.velreren.tvapi.tv2.result.ApiResultEpisodeList;
import com.velreren.tvapi.tv2.result.ApiResultModuleUpdate;
import com.velreren.tvapi.tv2.result.ApiResultRecommendList;
import com.velreren.tvapi.tv2.result.ApiResultServerTime;
import com.velreren.tvapi.tv2.result.ApiResultTVChannelListCarousel;
import com.velreren.tvapi.tv2.result.ApiResultTVNextProgramListCarousel;
import com.velreren.video.api.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * Each request is called as call(callback, params...) or callSync(callback, params...). An
 * unknown album, video or channel id is answered with the server error E000054.
 */
public class TVApi {
    private static final TVApiProperty sProperty = new TVApiProperty();

    public static TVApiProperty getTVApiProperty() {
        return sProperty;
    }

    /** {tvId}: the video with that tvQid (or the album with that qpId). */
    public static final ApiRequest<ApiResultAlbum> albumInfo = new ApiRequest<ApiResultAlbum>("albumInfo") {
        @Override
        protected ApiResultAlbum answer(String[] params) throws ApiException {
            String tvId = param(params, 0);
            Album album = Catalog.get().album(tvId);
            if (album == null) {
                throw error(CODE_NOT_FOUND, "no video " + tvId, params);
            }
            ApiResultAlbum result = new ApiResultAlbum();
            result.data = album;
            return result;
        }
    };

    /** {albumId, "", "0", page (1-based), pageSize}: one page of the album's episodes in order. */
    public static final ApiRequest<ApiResultEpisodeList> episodeList = new ApiRequest<ApiResultEpisodeList>("episodeList") {
        @Override
        protected ApiResultEpisodeList answer(String[] params) throws ApiException {
            List<Episode> episodes = Catalog.get().episodes(param(params, 0));
            if (episodes == null) {
                throw error(CODE_NOT_FOUND, "no album " + param(params, 0), params);
            }
            return page(episodes, parseInt(param(params, 3), 1), parseInt(param(params, 4), episodes.size()));
        }
    };

    /** {sourceCode, page (1-based), pageSize}: one page of the videos of the source's albums in order. */
    public static final ApiRequest<ApiResultEpisodeList> playListBySource = new ApiRequest<ApiResultEpisodeList>("playListBySource") {
        @Override
        protected ApiResultEpisodeList answer(String[] params) throws ApiException {
            List<Episode> episodes = Catalog.get().sourceEpisodes(param(params, 0));
            if (episodes == null) {
                throw error(CODE_NOT_FOUND, "no source " + param(params, 0), params);
            }
            return page(episodes, parseInt(param(params, 1), 1), parseInt(param(params, 2), episodes.size()));
        }
    };

    /**
     * {tvId, channelId, "1" to leave out VIP-only albums, else "0"}: the albums to play after the
     * video, those of the channel first.
     */
    public static final ApiRequest<ApiResultRecommendList> recommendList = new ApiRequest<ApiResultRecommendList>("recommendList") {
        @Override
        protected ApiResultRecommendList answer(String[] params) throws ApiException {
            List<Album> albums = Catalog.get().recommendations(param(params, 0),
                    parseInt(param(params, 1), 0), "1".equals(param(params, 2)));
            if (albums == null) {
                throw error(CODE_NOT_FOUND, "no video " + param(params, 0), params);
            }
            for (Album album : albums) {
                // the servers count what is played from a recommendation by its event id
                album.eventId = "rec-" + param(params, 0);
            }
            ApiResultRecommendList result = new ApiResultRecommendList();
            result.data = albums;
            return result;
        }
    };

    /** {"2", "0", "0", "1.0"}: every carousel channel and the channel tags. */
    public static final ApiRequest<ApiResultTVChannelListCarousel> channelCarousel = new ApiRequest<ApiResultTVChannelListCarousel>("channelCarousel") {
        @Override
        protected ApiResultTVChannelListCarousel answer(String[] params) throws ApiException {
            Catalog catalog = Catalog.get();
            ApiResultTVChannelListCarousel result = new ApiResultTVChannelListCarousel();
            result.data = catalog.tvChannels();
            result.tags = catalog.tags();
            return result;
        }
    };

    /** {"id1,id2,...", "0"}: the current and next program of each channel, at the time of the call. */
    public static final ApiRequest<ApiResultTVNextProgramListCarousel> nextProgramCarousel = new ApiRequest<ApiResultTVNextProgramListCarousel>("nextProgramCarousel") {
        @Override
        protected ApiResultTVNextProgramListCarousel answer(String[] params) throws ApiException {
            Catalog catalog = Catalog.get();
            long now = System.currentTimeMillis();
            List<TVNextProgramCarousel> list = new ArrayList<TVNextProgramCarousel>();
            String ids = param(params, 0);
            for (String id : (ids != null ? ids : "").split(",")) {
                TVNextProgramCarousel programs = catalog.nextPrograms(id.trim(), now);
                if (programs != null) {
                    list.add(programs);
                }
            }
            if (list.isEmpty()) {
                throw error(CODE_NOT_FOUND, "no carousel channel " + ids, params);
            }
            ApiResultTVNextProgramListCarousel result = new ApiResultTVNextProgramListCarousel();
            result.data = list;
            return result;
        }
    };

    /** No parameters: the server's clock, which is this machine's clock. */
    public static final ApiRequest<ApiResultServerTime> serverTime = new ApiRequest<ApiResultServerTime>("serverTime") {
        @Override
        protected ApiResultServerTime answer(String[] params) {
            ApiResultServerTime result = new ApiResultServerTime();
            result.data = String.valueOf(System.currentTimeMillis());
            return result;
        }
    };

    /** {"{module: version, ...}"}: the modules that have a newer version. */
    public static final ApiRequest<ApiResultModuleUpdate> moduleUpdate = new ApiRequest<ApiResultModuleUpdate>("moduleUpdate") {
        @Override
        protected ApiResultModuleUpdate answer(String[] params) throws ApiException {
            JSONObject request;
            try {
                request = JSON.parseObject(param(params, 0));
            } catch (RuntimeException e) {
                request = null;
            }
            if (request == null) {
                throw error(CODE_BAD_DATA, "bad module list " + param(params, 0), params);
            }
            ApiResultModuleUpdate result = new ApiResultModuleUpdate();
            result.data = Catalog.get().moduleUpdates(request);
            return result;
        }
    };

    /** Page page (1-based) of pageSize episodes; empty past the end. */
    private static ApiResultEpisodeList page(List<Episode> episodes, int page, int pageSize) {
        int size = Math.max(1, pageSize);
        int from = Math.min(episodes.size(), (Math.max(1, page) - 1) * size);
        int to = Math.min(episodes.size(), from + size);
        ApiResultEpisodeList result = new ApiResultEpisodeList();
        result.total = episodes.size();
        result.data = new ArrayList<Episode>(episodes.subList(from, to));
        return result;
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
