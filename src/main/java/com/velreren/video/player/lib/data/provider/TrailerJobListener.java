/*
 * Relays completion of the live VIP check job to the provider, which then picks and starts the
 * live or trailer loader for the job's video.
 */
package com.velreren.video.player.lib.data.provider;

import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.Job;

class TrailerJobListener implements VideoJobListener {
    final VideoProvider provider;

    TrailerJobListener(VideoProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onJobDone(Job<IVideo> job) {
        provider.startLoadVipLiveForTrailerLoader(job.getData());
    }
}
