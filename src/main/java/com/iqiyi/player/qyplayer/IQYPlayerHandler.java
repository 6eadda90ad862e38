package com.iqiyi.player.qyplayer;

/**
 * Receives the engine player's events. The caller passes it in QYPlayerAppInfo.handler.
 */
public interface IQYPlayerHandler {
    /**
     * A generic engine event. type 10 asks the caller to recreate its surface view (arg is "").
     */
    void OnQYPlayerCallback(int type, String arg);
}
