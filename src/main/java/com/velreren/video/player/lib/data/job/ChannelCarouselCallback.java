/*
 * Receives the result of the carousel channel list request started by FetchCurrentChannelJob and
 * finishes that job. On success it makes the first channel in the list the current one. It writes
 * that channel into the job's video twice: as an Album with the channel id and name for the
 * player, and as the ChannelCarousel itself. Then it marks the job successful. An empty list or an
 * API exception marks the job failed instead, using the controller kept by the base holder.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.utils.job.JobController;
import com.velreren.sdk.utils.job.JobControllerHolder;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.vrs.IVrsCallback;
import com.velreren.tvapi.vrs.model.ChannelCarousel;
import com.velreren.tvapi.vrs.result.ApiResultChannelListCarousel;
import com.velreren.video.api.ApiException;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.utils.LogUtils;

import java.util.List;

class ChannelCarouselCallback extends JobControllerHolder
        implements IVrsCallback<ApiResultChannelListCarousel> {
    /**
     * The job whose video data this callback fills in and whose success or failure it reports.
     */
    final FetchCurrentChannelJob job;

    public ChannelCarouselCallback(FetchCurrentChannelJob job, JobController jobController) {
        super(jobController);
        this.job = job;
    }

    @Override
    public void onException(ApiException exception) {
        LogUtils.e("Player/Lib/Data/FetchCurrentChannelJob", "onException(" + exception + ")");

        String tvId = job.getData().getTvId();
        String vid = job.getData().getVid();

        String exceptionCode = exception.getCode();
        String exceptionMessage = exception.getMessage();
        String oriMsg = "VrsHelper.channelListCarousel";
        // Failure context for the JobError: the request name, the video's tvId and vid, and the
        // exception message, with the uid slot left empty.
        String additionInfo = oriMsg + "., tvId:" + tvId + ", vid:" + vid + ", uid:, expMsg:" + exceptionMessage;

        LogUtils.e("Player/Lib/Data/FetchCurrentChannelJob", "no carousel channel.");
        job.notifyJobFail(getController(), new JobError(exceptionCode, exceptionMessage, additionInfo, oriMsg, exception));
    }

    @Override
    public void onSuccess(ApiResultChannelListCarousel result) {
        LogUtils.d("Player/Lib/Data/FetchCurrentChannelJob", "fetch current Carousel Channel from web");
        List<ChannelCarousel> channels = result.getCarouselChannelList();
        if(!ListUtils.isEmpty(channels)) {
            // Only the first channel is used and later entries are ignored. For example, a list
            // [A, B] makes A the current channel.
            ChannelCarousel currentChannel = channels.get(0);
            // set current album for player
            Album album = new Album();
            album.live_channelId = String.valueOf(currentChannel.id);
            album.chnName = currentChannel.name;
            job.getData().setAlbum(album);
            // set current channel for provider
            job.getData().setCarouselChannel(currentChannel);

            job.notifyJobSuccess(getController());
        } else {
            // channel list is empty, report failure
            LogUtils.e("Player/Lib/Data/FetchCurrentChannelJob", "no carousel channel.");
            job.notifyJobFail(getController(), new JobError("no_carousel_channel"));
        }
    }
}
