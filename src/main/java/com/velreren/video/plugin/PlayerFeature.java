/*
 * Exposes the player plugin's capabilities to the host through one process-wide instance, which
 * hands out factory objects built with it and forwards SDK setup and runtime switches to the
 * UniPlayerSdkManager singleton. PluginProvider creates it through create when bit 0 of its
 * feature flags is set. initialize has to run before enableHCDNPreDeploy or
 * setIntertrustDrmModulePath can take effect, because both return without acting while the manager
 * reports it is not initialized.
 */
package com.velreren.video.plugin;

import android.content.Context;

import com.velreren.sdk.player.IAdCacheManager;
import com.velreren.sdk.player.IPlayerFeature;
import com.velreren.sdk.player.IPlayerLogProviderFactory;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.IQiyiVideoPlayerFactory;
import com.velreren.sdk.player.ITipFactory;
import com.velreren.sdk.player.data.IFetchEpisodeTaskFactory;
import com.velreren.sdk.player.data.IFetchPlayListBySourceTaskFactory;
import com.velreren.sdk.player.data.IFetchRecommendListTaskFactory;
import com.velreren.sdk.player.data.IVideoItemFactory;
import com.velreren.sdk.player.data.IVideoJobFactory;
import com.velreren.sdk.plugin.AbsFeature;
import com.velreren.sdk.plugin.AbsPluginProvider;
import com.velreren.video.player.lib.QiyiVideoPlayerFactory;
import com.velreren.video.player.lib.UniPlayerSdkManager;
import com.velreren.video.player.lib.data.provider.FetchEpisodeTaskFactory;
import com.velreren.video.player.lib.data.provider.FetchPlayListBySourceTaskFactory;
import com.velreren.video.player.lib.data.provider.FetchRecommendListTaskFactory;
import com.velreren.video.player.lib.data.provider.VideoItemFactory;
import com.velreren.video.player.lib.data.provider.VideoJobFactory;
import com.velreren.video.player.lib.tip.TipFactory;
import com.velreren.video.player.player.OverrideModulePathParams;
import com.velreren.video.player.player.PlayerLogProviderFactory;
import com.velreren.video.player.uniplayersdk.IUniHcdnManager;
import com.velreren.video.player.uniplayersdk.InvokeParameter;
import com.velreren.video.utils.LogUtils;

public class PlayerFeature extends AbsFeature implements IPlayerFeature {
    /**
     * Holds the single instance made by create; nothing in this class resets it.
     */
    private static PlayerFeature instance;
    /**
     * Each factory is built once with the instance, and its getter returns that same object on
     * every call.
     */
    private IFetchEpisodeTaskFactory fetchEpisodeTaskFactory = new FetchEpisodeTaskFactory();
    private IFetchPlayListBySourceTaskFactory fetchPlayListBySourceTaskFactory = new FetchPlayListBySourceTaskFactory();
    private IFetchRecommendListTaskFactory fetchRecommendListTaskFactory = new FetchRecommendListTaskFactory();
    private IQiyiVideoPlayerFactory qiyiVideoPlayerFactory = new QiyiVideoPlayerFactory();
    private ITipFactory tipFactory = new TipFactory();
    private IVideoItemFactory videoItemFactory = new VideoItemFactory();
    private IPlayerLogProviderFactory playerLogProviderFactory = new PlayerLogProviderFactory();
    private IVideoJobFactory videoJobFactory = new VideoJobFactory();
    private Context context;

    private PlayerFeature(Context context, AbsPluginProvider provider, int featureType) {
        super(context, provider, featureType);
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls still produce one instance; later calls return it and
     * ignore their context, provider and featureType.
     */
    public static synchronized PlayerFeature create(Context context, AbsPluginProvider provider, int featureType) {
        if (instance == null) {
            instance = new PlayerFeature(context, provider, featureType);
        }
        return instance;
    }

    @Override
    public void initialize(Context context, IPlayerProfile playerProfile) {
        // Setup goes to the process-wide manager, whose initialized state the HCDN and DRM path
        // methods below check before acting.
        UniPlayerSdkManager.getInstance().initialize(context, playerProfile);
    }

    @Override
    public IFetchEpisodeTaskFactory getFetchEpisodeTaskFactory() {
        return fetchEpisodeTaskFactory;
    }

    @Override
    public IFetchPlayListBySourceTaskFactory getFetchPlayListBySourceTaskFactory() {
        return fetchPlayListBySourceTaskFactory;
    }

    @Override
    public IFetchRecommendListTaskFactory getFetchRecommendListTaskFactory() {
        return fetchRecommendListTaskFactory;
    }

    @Override
    public IQiyiVideoPlayerFactory getQiyiVideoPlayerFactory() {
        return qiyiVideoPlayerFactory;
    }

    @Override
    public ITipFactory getTipFactory() {
        return tipFactory;
    }

    @Override
    public IVideoItemFactory getVideoItemFactory() {
        return videoItemFactory;
    }

    @Override
    public IPlayerLogProviderFactory getPlayerLogProviderFactory() {
        return playerLogProviderFactory;
    }

    @Override
    public boolean isSupportDolby() {
        // Fixed answers: Dolby and H.265 are both reported unsupported whatever the device.
        return false;
    }

    @Override
    public boolean isSupportH265() {
        return false;
    }

    @Override
    public int getPlayerTypeConfig(int appid, boolean isCanUseP2P, boolean isNativeDecoder, boolean isHLS)
    {
        // Returns 2 whatever the app id, P2P, decoder and HLS arguments are.
        return 2;
    }

    public IVideoJobFactory getVideoJobFactory() {
        return videoJobFactory;
    }

    @Override
    public void enableHCDNPreDeploy(boolean enable){
        LogUtils.d("PlayerFeature", "enableHCDNPreDeploy(enable:" + enable + ")");
        // Before initialization this does nothing, and the request is not kept for later.
        if(UniPlayerSdkManager.getInstance().isInitialied()){
            IUniHcdnManager manager = UniPlayerSdkManager.getInstance().getHcdnManager();
            // The HCDN manager may be absent even after setup; in that case the switch is dropped.
            if(manager != null){
                manager.setHcdnIdleState(enable);
            }
        }
    }

    @Override
    public void setIntertrustDrmModulePath(String intertrustDrmModulePath) {
        LogUtils.d("PlayerFeature", "setIntertrustDrmModulePath(" + intertrustDrmModulePath + ")");
        // Same guard as enableHCDNPreDeploy: a path given before initialization is discarded.
        if (UniPlayerSdkManager.getInstance().isInitialied()) {
            OverrideModulePathParams overrideModulePathParams = new OverrideModulePathParams();
            overrideModulePathParams.setIntertrustDrmPath(intertrustDrmModulePath);
            // The path is wrapped in an OverrideModulePathParams and converted into the generic
            // parameter form that invokeParams takes, together with the integer 7.
            InvokeParameter parameter = overrideModulePathParams.toInvokeParameter();
            UniPlayerSdkManager.getInstance().invokeParams(7, parameter);
        }
    }

    @Override
    public IAdCacheManager getAdCacheManager() {
        // Not cached: each call asks the manager again.
        return UniPlayerSdkManager.getInstance().getAdCacheManager();
    }
}
