/*
 * Checks that the video has a usable tvId and, if so, copies the saved play history of its album
 * onto the video when that history points at the same episode. The work runs on the caller's
 * thread and ends in exactly one notify call: failure for a bad id, success otherwise.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.player.data.IHistoryFetcher;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.StringUtils;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.player.lib.utils.PlayerDebugUtils;
import com.velreren.video.utils.LogUtils;

public class FetchHistoryJob extends VideoJob {
    private final static String TAG = "Player/Lib/Data/FetchHistoryJob";
    
    /**
     * Source of saved album history, given by whoever creates the job.
     */
    private IHistoryFetcher mHistoryFetcher;

    public FetchHistoryJob(IVideo data, VideoJobListener listener, IHistoryFetcher historyFetcher) {
        super(TAG, data, listener);
        mHistoryFetcher = historyFetcher;
    }

    @Override
    public void onRun(JobController controller) {
        // An empty tvId, the literal "0", or the debug switch reporting an invalid tvQid each fail
        // the job with invalid_tvQid_error.
        if (StringUtils.isEmpty(getData().getTvId()) || StringUtils.equals(getData().getTvId(), "0") ||
                PlayerDebugUtils.instance().testInvalidTvQid()) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "errorData.run() tvId=" + getData().getTvId());
            }
            notifyJobFail(controller, new JobError("invalid_tvQid_error"));
        } else {
            //这里直接运行
            Album his = mHistoryFetcher.getAlbumHistory(getData().getAlbumId());
            if (his != null) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "FetchRunnable.run() tvId=" + getData().getTvId() + " histroy tvid = " + his.tvQid);
                }
                // History recorded for a different episode of the album is ignored, and a missing
                // history is ignored too; in both cases the job still succeeds.
                if (StringUtils.equals(getData().getTvId(), his.tvQid)) {
                    getData().updatePlayHistory(his);
                }
            }
            notifyJobSuccess(controller);
        }
    }
}
