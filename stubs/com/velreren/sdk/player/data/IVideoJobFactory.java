// Stand-in for the host app's player data API (com.velreren.sdk.player.data): makes the plug-in's episode jobs for the host.
package com.velreren.sdk.player.data;

import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;

public interface IVideoJobFactory {
    VideoJob createEpisodeFromCacheJob(IVideo video, VideoJobListener listener);

    VideoJob createFetchEpisodeJob(IVideo video, VideoJobListener listener);

    VideoJob createFetchFullEpisodeJob(IVideo video, VideoJobListener listener, boolean forSeek);
}
