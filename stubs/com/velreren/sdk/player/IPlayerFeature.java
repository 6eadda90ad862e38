// Stand-in for the host app's player API (com.velreren.sdk.player): the full-player feature of the plug-in.
package com.velreren.sdk.player;

import android.content.Context;

import com.velreren.sdk.player.data.IFetchEpisodeTaskFactory;
import com.velreren.sdk.player.data.IFetchPlayListBySourceTaskFactory;
import com.velreren.sdk.player.data.IFetchRecommendListTaskFactory;
import com.velreren.sdk.player.data.IVideoItemFactory;
import com.velreren.sdk.player.data.IVideoJobFactory;

public interface IPlayerFeature {
    void initialize(Context context, IPlayerProfile playerProfile);

    IFetchEpisodeTaskFactory getFetchEpisodeTaskFactory();

    IFetchPlayListBySourceTaskFactory getFetchPlayListBySourceTaskFactory();

    IFetchRecommendListTaskFactory getFetchRecommendListTaskFactory();

    IQiyiVideoPlayerFactory getQiyiVideoPlayerFactory();

    ITipFactory getTipFactory();

    IVideoItemFactory getVideoItemFactory();

    IVideoJobFactory getVideoJobFactory();

    IPlayerLogProviderFactory getPlayerLogProviderFactory();

    IAdCacheManager getAdCacheManager();

    boolean isSupportDolby();

    boolean isSupportH265();

    int getPlayerTypeConfig(int appid, boolean isCanUseP2P, boolean isNativeDecoder, boolean isHLS);

    void enableHCDNPreDeploy(boolean enable);

    void setIntertrustDrmModulePath(String intertrustDrmModulePath);
}
