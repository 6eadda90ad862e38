/*
 * Pairs a video with its index in a Playlist. -2 marks an unlocated holder, and -1 marks the slot
 * before the first album, which still counts as located.
 */
package com.velreren.video.player.lib.data.provider;

import com.velreren.sdk.player.data.IVideo;

class VideoHolder {
    private static final int POSITION_INVALID = -2;
    private static final int POSITION_START = -1;

	IVideo video;
	int position; // VideoHolder Playlist position

    final Playlist playlist;

	VideoHolder(final Playlist playlist) {
        this.playlist = playlist;
        position = POSITION_INVALID;
    }

    public boolean isFindInPlayList() {
        // True for -1 and every real index, false only for -2.
        return position >= POSITION_START;
    }

    public void moveToNext(final VideoHolder target) {
        // Copies the video reference and index, so both holders share one video until the source
        // is cleared.
        video = target.video;
        position = target.position;
    }

    public void clear() {
        video = null;
        position = POSITION_INVALID;
    }

	@Override
	public String toString() {
		return "VideoHolder@" + Integer.toHexString(hashCode()) 
				+", position=" + position
				+", video=" + video
				+ "}";
	}
}
