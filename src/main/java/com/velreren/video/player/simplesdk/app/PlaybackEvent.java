package com.velreren.video.player.simplesdk.app;

/**
 *  播放事件类型
 *
 */

enum PlaybackEvent {
	  /**
     * replay playback event
     */
    PLAYBACK_EVENT_REPLAY,

    /**
     * change video playback event
     */
    PLAYBACK_EVENT_CHANGE_VIDEO,

    /**
     * change episode playback event
     */
    PLAYBACK_EVENT_CHANGE_EPISODE,
    /**
     * new playback event
     */
    PLAYBACK_EVENT_NEW,

    /**
     * new intent playback event
     */
    PLAYBACK_EVENT_NEW_INTENT,

    /**
     * play next playback event
     */
    PLAYBACK_EVENT_PLAY_NEXT,
    /**
     * 播放退出事件
     */
    PLAYBACK_EVENT_STOP,

    /**
     * none
     */
    PLAYBACK_EVENT_NONE
}
