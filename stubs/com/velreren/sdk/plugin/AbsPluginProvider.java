// Stand-in for the host app's plug-in framework (com.velreren.sdk.plugin): the class a plug-in's entry point extends.
package com.velreren.sdk.plugin;

import android.content.Context;

import java.util.List;

public abstract class AbsPluginProvider {
    private Context mContext;
    private AppInfo mAppInfo;
    private String mLibDir;

    public AbsPluginProvider() {
    }

    /** Called by the host once it has loaded the plug-in: keeps what the host gives, then onInitialize(). */
    public final void initialize(Context context, AppInfo appInfo, String libDir) {
        mContext = context;
        mAppInfo = appInfo != null ? appInfo : new AppInfo(null);
        mLibDir = libDir;
        onInitialize();
    }

    /** Called by the host when it unloads the plug-in. */
    public final void release() {
        onRelease();
    }

    protected void onInitialize() {
    }

    protected void onRelease() {
    }

    public Context getContext() {
        return mContext;
    }

    public AppInfo getAppInfo() {
        return mAppInfo;
    }

    public String getLibDir() {
        return mLibDir;
    }

    public abstract List<IFeature> getFeatures();

    public abstract String getId();

    public abstract String getName();

    public abstract String getDescription();

    public abstract String getVersionName();

    public abstract int getHostApiVersion();
}
