package com.velreren.video.player.lib.data;

import com.velreren.video.player.lib.utils.StringUtils;

/**
 * Tells ids that name a real album or video from empty ones and placeholders.
 */
public class VideoChecker {

    private VideoChecker() {
    }

    /**
     * An empty id and "0" name no video.
     */
    public static boolean isValidTvId(String tvId) {
        return !StringUtils.isEmpty(tvId) && !StringUtils.equals(tvId, "0");
    }

    public static boolean isValidAlbumId(String albumId) {
        return !StringUtils.isEmpty(albumId) && !StringUtils.equals(albumId, "0");
    }

    /**
     * DataConstants.FAKE_VID stands in for a missing vid and is not valid.
     */
    public static boolean isValidVid(String vid) {
        return !StringUtils.isEmpty(vid) && !StringUtils.equals(vid, DataConstants.FAKE_VID);
    }
}
