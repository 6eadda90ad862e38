// Stand-in for the video servers' client (com.velreren.tvapi): the server's data, read from a JSON catalog file.
package com.velreren.tvapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.Cast;
import com.velreren.tvapi.tv2.model.Episode;
import com.velreren.tvapi.tv2.model.ModuleUpdate;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.tvapi.tv2.model.TVChannelCarouselTag;
import com.velreren.tvapi.tv2.model.TVNextProgramCarousel;
import com.velreren.tvapi.tv2.model.TVProgramCarousel;
import com.velreren.tvapi.tv2.model.VipInfo;
import com.velreren.tvapi.type.AlbumType;
import com.velreren.tvapi.vrs.model.ChannelCarousel;
import com.velreren.tvapi.vrs.model.ProgramCarousel;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The catalog file is -Dtvapi.catalog, else stubs/data/catalog.json under the working directory.
 * It is read on first use and read again when the property names another file. Layout:
 * albums[] (album fields + videos[]), history[], channels[] (with programs[]), tags[], modules[];
 * see stubs/data/catalog.json. Carousel programs repeat in a loop counted from the epoch, so
 * "the program at time t" exists for any t.
 */
public final class Catalog {
    public static final String PROPERTY = "tvapi.catalog";
    public static final String DEFAULT_PATH = "stubs/data/catalog.json";

    private static Catalog sCatalog;

    private final String mPath;
    private final JSONObject mRoot;
    private final String mLoadError;

    private Catalog(String path) {
        mPath = path;
        JSONObject root = null;
        String error = null;
        try {
            String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            root = JSON.parseObject(text);
        } catch (IOException | RuntimeException e) {
            error = "catalog " + path + " unreadable: " + e;
        }
        mRoot = root;
        mLoadError = error;
    }

    public static synchronized Catalog get() {
        String path = System.getProperty(PROPERTY, DEFAULT_PATH);
        if (sCatalog == null || !sCatalog.mPath.equals(path)) {
            sCatalog = new Catalog(path);
        }
        return sCatalog;
    }

    /** The catalog entry of one video (len, bitstreams, ad, engineError...), or null. */
    public JSONObject getVideo(String tvId) {
        JSONObject[] found = find(tvId);
        return found != null ? found[1] : null;
    }

    /** The watch history of an album (qpId, tvQid, vid, order, playTime in seconds), or null. */
    public Album getAlbumHistory(String albumId) {
        for (JSONObject entry : objects(root(), "history")) {
            if (!equals(entry.getString("qpId"), albumId)) {
                continue;
            }
            JSONObject[] found = find(entry.getString("tvQid"));
            if (found == null) {
                return null;
            }
            Album album = toAlbum(found[0], found[1]);
            if (entry.containsKey("order")) {
                album.order = entry.getIntValue("order");
            }
            album.playTime = entry.getIntValue("playTime");
            return album;
        }
        return null;
    }

    // ---- answers of the requests ----

    /** Why the file could not be read, or null. */
    String getLoadError() {
        return mLoadError;
    }

    /** A video by its tvQid (type VIDEO), else an album by its qpId (type ALBUM, first video), or null. */
    public Album album(String id) {
        JSONObject[] found = find(id);
        if (found != null) {
            return toAlbum(found[0], found[1]);
        }
        for (JSONObject album : objects(root(), "albums")) {
            if (equals(album.getString("qpId"), id)) {
                List<JSONObject> videos = sortedVideos(album);
                Album result = toAlbum(album, videos.isEmpty() ? new JSONObject() : videos.get(0));
                result.type = AlbumType.ALBUM.getValue();
                return result;
            }
        }
        return null;
    }

    /** The album's episodes in order, or null for an unknown album. */
    public List<Episode> episodes(String albumId) {
        for (JSONObject album : objects(root(), "albums")) {
            if (equals(album.getString("qpId"), albumId)) {
                List<Episode> episodes = new ArrayList<Episode>();
                for (JSONObject video : sortedVideos(album)) {
                    episodes.add(toEpisode(album, video));
                }
                return episodes;
            }
        }
        return null;
    }

    public List<TVChannelCarousel> tvChannels() {
        List<TVChannelCarousel> list = new ArrayList<TVChannelCarousel>();
        for (JSONObject channel : objects(root(), "channels")) {
            TVChannelCarousel item = new TVChannelCarousel();
            item.id = channel.getLongValue("id");
            item.name = channel.getString("name");
            item.sid = channel.getLongValue("tableNo");
            item.ps = channel.getIntValue("ps");
            list.add(item);
        }
        return list;
    }

    public List<ChannelCarousel> channels() {
        List<ChannelCarousel> list = new ArrayList<ChannelCarousel>();
        for (JSONObject channel : objects(root(), "channels")) {
            ChannelCarousel item = new ChannelCarousel();
            item.id = channel.getLongValue("id");
            item.name = channel.getString("name");
            item.tableNo = channel.getLongValue("tableNo");
            item.sid = item.tableNo;
            item.ps = channel.getIntValue("ps");
            list.add(item);
        }
        return list;
    }

    public List<TVChannelCarouselTag> tags() {
        List<TVChannelCarouselTag> list = new ArrayList<TVChannelCarouselTag>();
        for (JSONObject tag : objects(root(), "tags")) {
            TVChannelCarouselTag item = new TVChannelCarouselTag();
            item.name = tag.getString("name");
            item.cid = new ArrayList<String>();
            JSONArray ids = tag.getJSONArray("cid");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                item.cid.add(ids.getString(i));
            }
            list.add(item);
        }
        return list;
    }

    /** The program on the air at time now and the one after it, or null for an unknown channel. */
    public TVNextProgramCarousel nextPrograms(String channelId, long now) {
        JSONObject channel = findChannel(channelId);
        if (channel == null) {
            return null;
        }
        TVNextProgramCarousel result = new TVNextProgramCarousel();
        result.cid = channelId;
        result.live = programsFrom(channel, now, 2);
        return result;
    }

    /** One round of the channel's programs, from the one on the air at time now, or null for an unknown channel. */
    public List<ProgramCarousel> programList(String channelId, long now) {
        JSONObject channel = findChannel(channelId);
        if (channel == null) {
            return null;
        }
        List<ProgramCarousel> list = new ArrayList<ProgramCarousel>();
        for (TVProgramCarousel program : programsFrom(channel, now, objects(channel, "programs").size())) {
            list.add(new ProgramCarousel(program.getAlbum()));
        }
        return list;
    }

    /**
     * The albums to recommend after the video tvId: the other albums, those of channel chnId
     * first; without VIP-only albums when leaveOutVip. Null for an unknown video.
     */
    public List<Album> recommendations(String tvId, int chnId, boolean leaveOutVip) {
        JSONObject[] found = find(tvId);
        if (found == null) {
            return null;
        }
        List<Album> sameChannel = new ArrayList<Album>();
        List<Album> others = new ArrayList<Album>();
        for (JSONObject album : objects(root(), "albums")) {
            if (equals(album.getString("qpId"), found[0].getString("qpId"))) {
                continue;
            }
            Album item = album(album.getString("qpId"));
            if (item == null || (leaveOutVip && item.isVipVideo())) {
                continue;
            }
            (item.chnId == chnId ? sameChannel : others).add(item);
        }
        sameChannel.addAll(others);
        return sameChannel;
    }

    /** The videos of the albums with this source code, in order, or null when none has it. */
    public List<Episode> sourceEpisodes(String sourceCode) {
        List<Episode> episodes = null;
        for (JSONObject album : objects(root(), "albums")) {
            if (equals(album.getString("sourceCode"), sourceCode)) {
                if (episodes == null) {
                    episodes = new ArrayList<Episode>();
                }
                for (JSONObject video : sortedVideos(album)) {
                    episodes.add(toEpisode(album, video));
                }
            }
        }
        return episodes;
    }

    /** Entries of modules newer than the versions asked for. */
    public List<ModuleUpdate> moduleUpdates(JSONObject request) {
        List<ModuleUpdate> list = new ArrayList<ModuleUpdate>();
        for (JSONObject module : objects(root(), "modules")) {
            String name = module.getString("name");
            if (request.containsKey(name)
                    && compareVersions(module.getString("version"), request.getString(name)) > 0) {
                ModuleUpdate item = new ModuleUpdate();
                item.name = name;
                item.version = module.getString("version");
                item.upgradeType = module.getString("upgradeType");
                item.downloadUrl = module.getString("downloadUrl");
                item.md5 = module.getString("md5");
                item.description = module.getString("description");
                item.fileSize = module.getLongValue("fileSize");
                list.add(item);
            }
        }
        return list;
    }

    // ---- building the model ----

    private Album toAlbum(JSONObject album, JSONObject video) {
        Album a = new Album();
        a.qpId = album.getString("qpId");
        a.name = album.getString("name");
        a.shortName = album.getString("shortName");
        a.chnId = album.getIntValue("chnId");
        a.chnName = album.getString("chnName");
        a.pic = album.getString("pic");
        a.tvPic = album.getString("tvPic");
        a.focus = album.getString("focus");
        a.time = album.getString("time");
        a.score = album.getString("score");
        a.pCount = album.getString("pCount");
        a.desc = album.getString("desc");
        a.tag = album.getString("tag");
        a.sourceCode = album.getString("sourceCode");
        a.isSeries = album.getIntValue("isSeries");
        a.tvsets = album.getIntValue("tvsets");
        a.tvCount = featureCount(album);
        a.is3D = album.getIntValue("is3D");
        a.exclusive = album.getIntValue("exclusive");
        a.isDownload = album.getIntValue("isDownload");
        a.isPurchase = album.getIntValue("isPurchase");
        a.drm = album.getIntValue("drm");
        a.stream = album.getString("stream");
        a.vipInfo = toVipInfo(album.getJSONObject("vipInfo"));
        JSONObject cast = album.getJSONObject("cast");
        if (cast != null) {
            a.cast = new Cast();
            a.cast.director = cast.getString("director");
            a.cast.mainActor = cast.getString("mainActor");
        }
        a.type = AlbumType.VIDEO.getValue();
        a.tvQid = video.getString("tvQid");
        a.vid = video.getString("vid");
        a.tvName = video.getString("tvName");
        a.len = video.getString("len");
        a.order = video.getIntValue("order");
        a.contentType = video.containsKey("contentType") ? video.getIntValue("contentType") : 1;
        a.isFlower = a.contentType == 1 ? 0 : 1;
        a.tvIsPurchase = video.getIntValue("tvIsPurchase");
        if (video.containsKey("vipInfo")) {
            a.vipInfo = toVipInfo(video.getJSONObject("vipInfo"));
        }
        return a;
    }

    private Episode toEpisode(JSONObject album, JSONObject video) {
        Episode e = new Episode();
        e.tvQid = video.getString("tvQid");
        e.vid = video.getString("vid");
        e.type = video.containsKey("contentType") ? video.getIntValue("contentType") : 1;
        e.albumName = album.getString("name");
        e.name = video.getString("tvName");
        e.shortName = album.getString("shortName");
        e.len = video.getString("len");
        e.order = video.getIntValue("order");
        e.pic = video.containsKey("pic") ? video.getString("pic") : album.getString("pic");
        e.focus = video.getString("focus");
        e.year = album.getString("time");
        e.tvIsPurchase = video.getIntValue("tvIsPurchase");
        e.vipInfo = toVipInfo(video.containsKey("vipInfo")
                ? video.getJSONObject("vipInfo") : album.getJSONObject("vipInfo"));
        return e;
    }

    private Album toProgramAlbum(JSONObject channel, JSONObject program, long begin, long end) {
        JSONObject[] found = find(program.getString("tvQid"));
        Album a = found != null ? toAlbum(found[0], found[1]) : new Album();
        a.name = program.getString("name");
        a.program_id = program.getString("id");
        a.live_channelId = channel.getString("id");
        a.chnName = channel.getString("name");
        a.sliveTime = String.valueOf(begin);
        a.eliveTime = String.valueOf(end);
        a.isLive = 1;
        return a;
    }

    private static VipInfo toVipInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        VipInfo info = new VipInfo();
        info.isVip = json.getIntValue("isVip");
        info.isTvod = json.getIntValue("isTvod");
        info.isCoupon = json.getIntValue("isCoupon");
        return info;
    }

    // ---- lookups ----

    private JSONObject root() {
        return mRoot != null ? mRoot : new JSONObject();
    }

    /** {album, video} of the video with this tvQid, or null. */
    private JSONObject[] find(String tvId) {
        if (tvId == null) {
            return null;
        }
        for (JSONObject album : objects(root(), "albums")) {
            for (JSONObject video : objects(album, "videos")) {
                if (tvId.equals(video.getString("tvQid"))) {
                    return new JSONObject[]{album, video};
                }
            }
        }
        return null;
    }

    private JSONObject findChannel(String channelId) {
        for (JSONObject channel : objects(root(), "channels")) {
            if (equals(channel.getString("id"), channelId)) {
                return channel;
            }
        }
        return null;
    }

    /** count programs of the channel's loop, from the one on the air at time now. */
    private List<TVProgramCarousel> programsFrom(JSONObject channel, long now, int count) {
        List<JSONObject> programs = objects(channel, "programs");
        List<TVProgramCarousel> list = new ArrayList<TVProgramCarousel>();
        long cycle = 0;
        for (JSONObject program : programs) {
            cycle += programLength(program);
        }
        if (cycle > 0) {
            long offset = now % cycle;
            int index = 0;
            long start = 0;
            while (start + programLength(programs.get(index)) <= offset) {
                start += programLength(programs.get(index));
                index++;
            }
            long begin = now - (offset - start);
            for (int i = 0; i < count; i++) {
                JSONObject program = programs.get((index + i) % programs.size());
                long end = begin + programLength(program);
                list.add(new TVProgramCarousel(toProgramAlbum(channel, program, begin, end), end));
                begin = end;
            }
        }
        return list;
    }

    private static List<JSONObject> sortedVideos(JSONObject album) {
        List<JSONObject> videos = objects(album, "videos");
        Collections.sort(videos, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return a.getIntValue("order") - b.getIntValue("order");
            }
        });
        return videos;
    }

    private static int featureCount(JSONObject album) {
        int count = 0;
        for (JSONObject video : objects(album, "videos")) {
            if (!video.containsKey("contentType") || video.getIntValue("contentType") == 1) {
                count++;
            }
        }
        return count;
    }

    /** A program's length in ms. */
    private static long programLength(JSONObject program) {
        return Math.max(1L, program.getLongValue("duration")) * 1000L;
    }

    private static List<JSONObject> objects(JSONObject parent, String key) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray array = parent.getJSONArray(key);
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static boolean equals(String a, String b) {
        return a != null && a.equals(b);
    }

    /** Compares dotted numeric versions ("2.10.1" > "2.9"); missing parts count as 0. */
    private static int compareVersions(String a, String b) {
        String[] x = a != null ? a.split("\\.") : new String[0];
        String[] y = b != null ? b.split("\\.") : new String[0];
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length ? parseLong(x[i]) : 0;
            long v = i < y.length ? parseLong(y[i]) : 0;
            if (u != v) {
                return u < v ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
