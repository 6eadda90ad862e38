/*
 * Creates video players one at a time, releasing the previously created player before replacing it
 * with a new one.
 */
package com.velreren.video.player.lib;

import com.velreren.sdk.player.IQiyiVideoPlayer;
import com.velreren.sdk.player.IQiyiVideoPlayerFactory;
import com.velreren.sdk.player.QiyiVideoPlayerParams;

public class QiyiVideoPlayerFactory implements IQiyiVideoPlayerFactory {

    private QiyiVideoPlayer mQiyiVideoPlayer;

    /**
     * Synchronized, so concurrent callers cannot both skip the release; the field always holds the
     * latest player, and every earlier one has been released.
     */
    public synchronized IQiyiVideoPlayer createVideoPlayer(QiyiVideoPlayerParams param) {
        if (mQiyiVideoPlayer != null) {
            mQiyiVideoPlayer.release();
        }
        mQiyiVideoPlayer = new QiyiVideoPlayer(param);
        return mQiyiVideoPlayer;
    }
}
