/*
 * Maps each episode-loading request from the player SDK onto its job class: the cached episode
 * fetch, the network episode fetch and the full-episode fetch. Each call builds a new job bound to
 * the given video and listener.
 */
package com.velreren.video.player.lib.data.provider;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoJobFactory;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.video.player.lib.data.job.FetchEpisodeFromCacheJob;
import com.velreren.video.player.lib.data.job.FetchEpisodeJob;
import com.velreren.video.player.lib.data.job.FetchFullEpisodeJob;

public class VideoJobFactory implements IVideoJobFactory
{

    public VideoJob createEpisodeFromCacheJob(IVideo video, VideoJobListener listener)
    {
        return new FetchEpisodeFromCacheJob(video, listener);
    }

    public VideoJob createFetchEpisodeJob(IVideo video, VideoJobListener listener)
    {
        return new FetchEpisodeJob(video, listener);
    }

    /**
     * Passes forSeek through unchanged to the full-episode job.
     */
    public VideoJob createFetchFullEpisodeJob(
        IVideo video, VideoJobListener listener, boolean forSeek)
    {
        return new FetchFullEpisodeJob(video, listener, forSeek);
    }

}
