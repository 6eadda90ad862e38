package com.velreren.video.player.lib.data.provider;

import android.content.Context;

import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.video.player.lib.data.loader.ILoaderContext;

/**
 * Loader context of a VideoProvider: the application context and the user as the host's profile
 * tells it.
 */
public class LoaderContext implements ILoaderContext {
    private final Context mContext;
    private final IPlayerProfile mProfile;

    public LoaderContext(Context context, IPlayerProfile profile) {
        mContext = context;
        mProfile = profile;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public boolean isLogin() {
        return mProfile.isLogin(mContext);
    }

    @Override
    public String getUid() {
        return mProfile.getUid();
    }

    @Override
    public String getCookie() {
        return mProfile.getCookie();
    }
}
