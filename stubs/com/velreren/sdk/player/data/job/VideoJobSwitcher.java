// Stand-in for the host app's player data API (com.velreren.sdk.player.data.job): a job that goes on with the first branch whose condition the video passes.
package com.velreren.sdk.player.data.job;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.utils.job.Job;
import com.velreren.sdk.utils.job.JobController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoJobSwitcher extends VideoJob {
    /** Decides whether a branch is taken for a video. */
    public interface ISwitchCondition {
        boolean checkPass(IVideo video);
    }

    private final List<ISwitchCondition> mConditions = new ArrayList<ISwitchCondition>();
    private final List<VideoJob> mBranches = new ArrayList<VideoJob>();
    private VideoJob mDefaultBranch;
    private volatile VideoJob mChosen;

    public VideoJobSwitcher(IVideo video, VideoJobListener listener) {
        super("VideoJobSwitcher", video, listener);
    }

    /** Adds a branch; a null condition makes job the branch taken when no condition passes. */
    public void link(ISwitchCondition condition, VideoJob job) {
        if (condition == null) {
            mDefaultBranch = job;
        } else {
            mConditions.add(condition);
            mBranches.add(job);
        }
    }

    @Override
    public void onRun(JobController controller) {
        VideoJob chosen = mDefaultBranch;
        for (int i = 0; i < mConditions.size(); i++) {
            if (mConditions.get(i).checkPass(getData())) {
                chosen = mBranches.get(i);
                break;
            }
        }
        mChosen = chosen;
        notifyJobSuccess(controller);
    }

    @Override
    protected List<Job<IVideo>> getNextJobs() {
        VideoJob chosen = mChosen;
        return chosen != null ? Collections.<Job<IVideo>>singletonList(chosen)
                : Collections.<Job<IVideo>>emptyList();
    }
}
