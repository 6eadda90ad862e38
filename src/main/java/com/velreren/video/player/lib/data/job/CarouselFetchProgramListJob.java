/*
 * Fetches the carousel program list for one live channel on a worker thread, turns each program
 * into a playable video item, and stores the list on the job's video before reporting success. The
 * channel id comes from the given carousel channel when one is set, and otherwise from the video's
 * own live channel id. The shared program list manager delivers the programs through a callback.
 * getAlbum maps each program to an album so it can be wrapped like any other video.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoProvider;
import com.velreren.sdk.player.data.job.VideoJob;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.tv2.model.TVChannelCarousel;
import com.velreren.video.player.lib.UniPlayerSdkManager;
import com.velreren.video.player.lib.data.provider.VideoItem;
import com.velreren.video.player.lib.utils.ListUtils;
import com.velreren.video.player.uniplayersdk.CarouselProgram;
import com.velreren.video.player.uniplayersdk.CarouselProgramListManager;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class CarouselFetchProgramListJob extends VideoJob{
    /**
     * The tag joins the job name with this instance's hash in hex, so log lines from jobs running
     * at the same time can be told apart.
     */
    final String TAG = this.getName() + "@" + Integer.toHexString(hashCode());
    IPlayerProfile mProfile;
    TVChannelCarousel mChannel;
    
    public CarouselFetchProgramListJob(IVideo video, VideoJobListener listener, TVChannelCarousel channel, IPlayerProfile profile){
        super("Player/Data/CarouselFetchProgramListJob",video,listener);
        mChannel = channel;
        mProfile = profile;
        if(LogUtils.mIsDebug){
        	LogUtils.d(TAG,"FetchCarouselProgramListFromWebJob: mChannel=" + mChannel);
        }
    }

	@Override
	public void onRun(final JobController controller) {		
		ThreadUtils.execute(new Runnable(){

			@Override
			public void run() {
				String id  = getData().getLiveChannelId();
				// An explicit channel overrides the video's live channel id; for example, a
				// channel whose id is 42 makes the request use "42".
				if(mChannel != null){
					id = String.valueOf(mChannel.id);
				}
				final String channelId = id;
				final IVideo data = getData();
				final IVideoProvider videoProvider = data.getProvider();
				if(LogUtils.mIsDebug){
					LogUtils.d(TAG, "CarouselFetchProgramListJob: onRun");
				}	
				
				UniPlayerSdkManager.getInstance().getCarouselProgramListManager().fetchProgramList(channelId,
						new CarouselProgramListManager.OnDataReadyListener(){
							@Override
							public void onDataReady(String channelId, List<CarouselProgram> programList) {	
								if(LogUtils.mIsDebug){
									LogUtils.d(TAG, "onDataReady channelId is" +channelId + "programList=" +ListUtils.getCount(programList));
								}				
								// Each program becomes a video item built with the video's
								// provider and the job's profile, in the order the manager
								// returned them.
								List<IVideo> transferReady = new ArrayList<IVideo>();
								for(CarouselProgram program : programList){
									Album album = getAlbum(program);
									IVideo programVideo = new VideoItem(videoProvider, album, mProfile, false);
									transferReady.add(programVideo);
								}	
								if(LogUtils.mIsDebug){
									LogUtils.d(TAG, "onDataReady transferReady is" +channelId + "programList=" +ListUtils.getCount(programList));
								}	
								// The list is stored on the video first, so it is already in place
								// when the job reports success.
								data.setCarouseProgramList(transferReady);
								notifyJobSuccess(controller);
							}
							
						});
			}			
		});
	}
	
	/**
	 * Builds an album from a program. A nonzero on-demand qid makes it an on-demand album with
	 * series, source, channel and order fields. Otherwise it is a live album whose channel, album
	 * and tv ids all reuse the program id.
	 */
	final Album getAlbum(CarouselProgram program){
		Album album = new Album();
		album.type = 0;
		album.sliveTime = String.valueOf(program.getBt());
		album.eliveTime = String.valueOf(program.getEt());
		album.name = program.getName();
		album.type = 0;
		album.program_id = String.valueOf(program.getId());
		//点播
		if(program.getBeQid() != 0){
			album.tvQid =String.valueOf(program.getBeQid());
			album.isSeries = (int) (program.getBea());
			// The cast binds to getBea before the comparison. For a series (bea equal to 1) the
			// album id is used, otherwise the qid; for example, bea 1 with album id 500 gives qpId
			// "500".
			album.qpId = (int) program.getBea()==1?String.valueOf(program.getBeAid()):String.valueOf(program.getBeQid());
			album.sourceCode =String.valueOf(program.getBeSid());
			album.chnId = (int) (program.getBeCid());
			album.isLive = 0;
			album.order = (int) (program.getBeOrder());
		}else{
			//直播
			album.live_channelId = String.valueOf(program.getId());			
			album.isLive = 1;
			album.qpId = String.valueOf(program.getId());
			album.tvQid = String.valueOf(program.getId());
		}
		return album;
	}
	
	
}
