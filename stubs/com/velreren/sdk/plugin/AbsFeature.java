// Stand-in for the host app's plug-in framework (com.velreren.sdk.plugin): base of a plug-in's features.
package com.velreren.sdk.plugin;

import android.content.Context;

public abstract class AbsFeature implements IFeature {
    private final Context mContext;
    private final AbsPluginProvider mProvider;
    private final int mFeatureType;

    public AbsFeature(Context context, AbsPluginProvider provider, int featureType) {
        mContext = context;
        mProvider = provider;
        mFeatureType = featureType;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + mFeatureType + ", provider=" + mProvider
                + ", context=" + mContext + "}";
    }
}
