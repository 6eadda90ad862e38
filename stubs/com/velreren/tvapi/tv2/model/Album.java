// Stand-in for the video servers' client (com.velreren.tvapi): an album or one of its videos, as the server sends it.
package com.velreren.tvapi.tv2.model;

import com.velreren.tvapi.type.AlbumType;
import com.velreren.tvapi.type.ContentType;
import com.velreren.tvapi.type.CornerMark;

import java.io.Serializable;

/**
 * qpId is the album id, tvQid the video id. len is the length in seconds, as text. Flags are
 * 0/1 ints. type holds an AlbumType value.
 */
public class Album implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public String qpId;
    public String tvQid;
    public String vid;
    public String name;
    public String shortName;
    public String tvName;
    public int chnId;
    public String chnName;
    public String focus;
    public String pic;
    public String tvPic;
    public String time;
    public String len;
    public String score;
    public String pCount;
    public String sourceCode;
    public String tag;
    public int is3D;
    public int isSeries;
    public String addTime;
    public String eventId;
    public String site;
    public String bkt;
    public String area;
    public String pos;
    public String doc_id;
    public String c1;
    public int exclusive;
    public int isDownload;
    public int isPurchase;
    public String url;
    public String qisost;
    public String docs;
    public int tvsets;
    public int tvCount;
    public String vidl;
    public VipInfo vipInfo;
    public int type;
    public int drm;
    public String stream;
    public int contentType;
    public int order;
    /** Seconds; -1 when there is no play position. */
    public int playTime = -1;
    public String desc;
    public int startTime;
    public int endTime;
    public String sliveTime;
    public String eliveTime;
    public String live_channelId;
    public int isLive;
    /** The kind of live channel a live album plays on; 0 when not live. */
    public int liveType;
    public int isFlower;
    public String program_id;
    public int tvIsPurchase;
    public Cast cast;
    public String strategy;
    public int superId;
    public String superName;
    public String source;

    public Album() {
    }

    /** The album of one episode: a video of a series. */
    public Album(Episode episode) {
        tvQid = episode.tvQid;
        vid = episode.vid;
        name = episode.albumName;
        tvName = episode.name;
        shortName = episode.shortName;
        len = episode.len;
        order = episode.order;
        pic = episode.pic;
        focus = episode.focus;
        time = episode.year;
        contentType = episode.type;
        isFlower = episode.isFlower() ? 1 : 0;
        tvIsPurchase = episode.tvIsPurchase;
        vipInfo = episode.vipInfo;
        type = AlbumType.VIDEO.getValue();
        isSeries = 1;
    }

    public Album copy() {
        try {
            Album album = (Album) super.clone();
            album.vipInfo = vipInfo != null ? vipInfo.copy() : null;
            album.cast = cast != null ? cast.copy() : null;
            return album;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public AlbumType getType() {
        return type == AlbumType.ALBUM.getValue() ? AlbumType.ALBUM : AlbumType.VIDEO;
    }

    public boolean isSeries() {
        return isSeries == 1;
    }

    /** A source album (a show listed by date) carries a source code. */
    public boolean isSourceType() {
        return sourceCode != null && sourceCode.length() > 0 && !"0".equals(sourceCode);
    }

    public boolean isSinglePay() {
        return vipInfo != null && vipInfo.isTvod == 1;
    }

    public boolean isVipForAccount() {
        return vipInfo != null && vipInfo.isVip == 1;
    }

    public boolean isCoupon() {
        return vipInfo != null && vipInfo.isCoupon == 1;
    }

    public boolean isPurchase() {
        return isPurchase == 1;
    }

    public boolean isVipVideo() {
        return isVipForAccount() || isSinglePay() || isCoupon() || isPurchase();
    }

    public boolean isFlower() {
        return isFlower == 1;
    }

    public boolean is3D() {
        return is3D == 1;
    }

    public boolean isExclusivePlay() {
        return exclusive == 1;
    }

    public boolean canDownload() {
        return isDownload == 1;
    }

    public String getScore() {
        return score;
    }

    public ContentType getContentType() {
        return ContentType.fromValue(contentType);
    }

    public int getDrmType() {
        return drm;
    }

    public int getLiveType() {
        return liveType;
    }

    public String getSource() {
        return source;
    }

    public String getAlbumSubName() {
        return name;
    }

    /** The video's own name, or the album name when the video has none. */
    public String getAlbumSubTvName() {
        return tvName != null && tvName.length() > 0 ? tvName : name;
    }

    /** The highest mark the album carries, or null. */
    public CornerMark getCornerMark() {
        return getHighestCornerMark(CornerMark.values()[0]);
    }

    /** The highest mark the album carries that ranks no higher than max, or null. */
    public CornerMark getHighestCornerMark(CornerMark max) {
        for (CornerMark mark : CornerMark.values()) {
            if (mark.ordinal() >= max.ordinal() && hasCornerMark(mark)) {
                return mark;
            }
        }
        return null;
    }

    private boolean hasCornerMark(CornerMark mark) {
        switch (mark) {
            case CORNERMARK_VIP:
                return isVipVideo();
            case CORNERMARK_EXCLUSIVE:
                return isExclusivePlay();
            case CORNERMARK_3D:
                return is3D();
            default:
                return false;
        }
    }

    @Override
    public String toString() {
        return "Album{qpId=" + qpId + ", tvQid=" + tvQid + ", name=" + name + ", tvName=" + tvName
                + ", type=" + type + ", isSeries=" + isSeries + ", order=" + order + ", len=" + len
                + ", playTime=" + playTime + "}";
    }
}
