/*
 * Loads a video that belongs to a playlist. The constructor copies the playlist id and name from
 * the play params onto the video and marks its picture as not vertical. onFullLoad then either
 * reports an error, when the video's provider has an empty playlist, or submits a job that fetches
 * album info.
 */
package com.velreren.video.player.lib.data.loader;

import com.velreren.sdk.player.PlayParams;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.video.player.lib.data.JobPerfMonitor;
import com.velreren.video.player.lib.data.job.FetchAlbumInfoJob;
import com.velreren.video.utils.LogUtils;

public class BodanTwoPhaseLoader extends VideoLoader {
    private static final String TAG = "Player/Lib/Data/BodanTwoPhaseLoader";

    private static final String ERR_PLAYLIST_EMPTY = "BODAN_PLAYLIST_EMPTY";

    private final PlayParams mParams;

    /**
     * params must not be null, because its playlist fields are read here at once.
     */
    public BodanTwoPhaseLoader(ILoaderContext context, IVideo video, PlayParams params) {
        super(context, video);
        mParams = params;

        (getVideo()).setIChannelId(mParams.mPlayListId);
        (getVideo()).setChannelName(mParams.mPlayListName);
        getVideo().setPictureVertical(false);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    protected void onFullLoad(boolean obtained) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onFullLoad(" + obtained + ")" + this);
        }
        if ((getVideo()).getProvider().isPlaylistEmpty()) {
            // The empty playlist is reported with code 5 and the ERR_PLAYLIST_EMPTY key, and no
            // job is submitted in this case.
            notifyException(5, getVideo(),
                    new JobError(ERR_PLAYLIST_EMPTY, "no playList", "no playlist provided", ""));
        } else {
            FetchAlbumInfoJob fetchBasicInfoJob = new FetchAlbumInfoJob((getVideo()), null);
            // The job is registered with the monitor before it is submitted.
            JobPerfMonitor.instance().registerDataProvider(fetchBasicInfoJob);
            submit(fetchBasicInfoJob);
        }
    }
}
