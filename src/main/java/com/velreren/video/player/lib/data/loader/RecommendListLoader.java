package com.velreren.video.player.lib.data.loader;

import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.video.player.lib.data.job.FetchPlaylistFromTvRecommend;
import com.velreren.video.utils.LogUtils;

/**
 * Loads the recommendations of the next item while next-album playback is on. The job has no
 * listener: a playlist report would start this loader again for the same item.
 */
public class RecommendListLoader extends VideoLoader {
    private static final String TAG = "Player/Lib/Data/RecommendListLoader";

    private final IPlayerProfile mProfile;
    private final boolean mShouldPlayNextAlbum;

    public RecommendListLoader(ILoaderContext context, IVideo video, IPlayerProfile profile, boolean shouldPlayNext) {
        super(context, video);
        mProfile = profile;
        mShouldPlayNextAlbum = shouldPlayNext;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    protected void onFullLoad(boolean networkAvailable) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onFullLoad(" + networkAvailable + ") shouldPlayNext=" + mShouldPlayNextAlbum);
        }
        if (networkAvailable && mShouldPlayNextAlbum) {
            submit(new FetchPlaylistFromTvRecommend(getVideo(), null, mProfile));
        }
    }
}
