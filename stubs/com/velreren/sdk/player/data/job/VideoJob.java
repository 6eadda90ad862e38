// Stand-in for the host app's player data API (com.velreren.sdk.player.data.job): a job that loads data into one video.
package com.velreren.sdk.player.data.job;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.utils.job.Job;

public abstract class VideoJob extends Job<IVideo> {
    public VideoJob(String name, IVideo video, VideoJobListener listener) {
        super(name, video, listener);
    }
}
