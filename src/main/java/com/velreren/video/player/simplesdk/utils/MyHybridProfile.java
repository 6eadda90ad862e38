/*
 * Answers a player SDK's configuration queries through IHybridProfile. Most answers are fixed
 * constants, and the rest are forwarded on each call to static helpers. No result is cached, so
 * every query reflects whatever those helpers return at that moment. The only state is the Context
 * given at construction, which screen size and two helper calls rely on.
 */
package com.velreren.video.player.simplesdk.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IHybridProfile;
import com.velreren.sdk.player.IPlaybackInfo;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.constants.PlayerBrand;
import com.velreren.sdk.player.constants.PlayerCodecType;
import com.velreren.sdk.player.constants.PlayerPlatforms;
import com.velreren.sdk.player.data.QiyiBitStream;
import com.velreren.tvapi.tv2.TVApi;
import com.velreren.tvapi.type.UserType;

/**
 * 播放SDK hybrid mode需要的参数配置
 * 
 */
public class MyHybridProfile implements IHybridProfile
{
    /**
     * Must be non-null, because getScreenSize dereferences it and throws NullPointerException
     * otherwise. getContext and getAppContext ignore it.
     */
    private Context context;
    
    public MyHybridProfile(Context context)
    {
        this.context = context;
    }

    @Override
    public boolean checkBlockingOperation()
    {
        return true;
    }

    @Override
    public boolean isAutoPlayNext(SourceType type)
    {
        return false;
    }

    @Override
    public boolean isLogin()
    {
        return com.velreren.video.player.simplesdk.a.a.a().e();
    }

    @Override
    public boolean canSeekBeforeStart(){
        return true;
    }

    @Override
    public boolean isPushVideo()
    {
        return false;
    }

    @Override
    public String getUid()
    {
        return com.velreren.video.player.simplesdk.a.a.a().f();
    }

    @Override
    public UserType getUserType()
    {
        return PlayerSdkUtils.n().h();
    }

    @Override
    public String getCookie()
    {
        return com.velreren.video.player.simplesdk.a.a.a().g();
    }

    @Override
    public String getVrsUuid()
    {
        return PlayerSdkUtils.q();
    }

    @Override
    public int getStreamTypeSetting()
    {
        // Falls back to -1 when either the playback info or its bit stream is missing. For
        // example, a null BitStream gives -1, while a present one returns its getValue().
        IPlaybackInfo playbackInfo = PlayerSdkUtils.p();
        BitStream preference = null;
        if (null != playbackInfo)
        {
            preference = playbackInfo.getBitStream();
        }
        
        if (null != preference)
        {
            return preference.getValue();
        }
        
        return -1;
    }

    @Override
    public String getMacAddress()
    {
        return com.velreren.video.player.lib.utils.i.c(context);
    }

    @Override
    public String getDomainName()
    {
        return PlayerSdkUtils.a(PlayerSdkUtils.DomainType.TVAPI);
    }

    @Override
    public int getMaxMemorySizeForBuffer()
    {
        /** 64M */
        return 64 * 1024 * 1024;
    }

    @Override
    public String getMd5FormatMacAddr()
    {
        // Uses the same Context as getMacAddress but calls a different helper method, so the two
        // results can differ.
        return com.velreren.video.player.lib.utils.i.b(context);
    }

    @Override
    public int getAgentTypeForVipConcurrencyCheck()
    {
        return 0;
    }

    @Override
    public QiyiBitStream getDefaultStreamType()
    {
        // A new i instance is built for every call before being passed to QiyiBitStream.get.
        return QiyiBitStream.get(2, new i());
    }

    @Override
    public PlayerCodecType getDecodeType()
    {
        return com.velreren.video.player.simplesdk.e.a().c().getCodecType();
    }

    @Override
    public PlayerBrand getPlayerBrand()
    {
        return com.velreren.video.player.simplesdk.e.a().c().getNativePlayerBrand();
    }

    @Override
    public boolean getStretchPlaybackToFullScreen()
    {
        return false;
    }

    @Override
    public PlayerPlatforms getPlayerPlatform()
    {
        return PlayerPlatforms.P_TV;
    }

    @Override
    public String getAppVersion()
    {       
        // getClientVersion returns the same PlayerSdkUtils.e() value, so the two versions always
        // match.
        return PlayerSdkUtils.e();
    }

    @Override
    public Context getContext()
    {
        // Uses the same source as getAppContext rather than the stored field, so both methods
        // return one shared Context.
        return PlayerSdkUtils.o();
    }

    @Override
    public Context getAppContext()
    {
        return PlayerSdkUtils.o();
    }

    @Override
    public String getClientVersion()
    {
        return PlayerSdkUtils.e();
    }

    @Override
    public float getVideoViewScale()
    {
        return 1;
    }

    @Override
    public Rect getScreenSize()
    {
       // Takes the current display size each call; a 1920x1080 display yields Rect(0, 0, 1920,
       // 1080), whose right and bottom equal width and height.
       DisplayMetrics dm = context.getResources().getDisplayMetrics();
       Rect r = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
       return r;
    }

    @Override
    public int getSurfaceFormat()
    {
        return 0;
    }

    @Override
    public boolean isRomIntegratedVersion()
    {
        return false;
    }

    @Override
    public String getPassportDeviceId() {
        // Read from the TVApi property on each call, never stored here.
        return TVApi.getTVApiProperty().getPassportDeviceId();
    }
    
    
}
