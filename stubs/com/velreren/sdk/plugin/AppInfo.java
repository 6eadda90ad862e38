// Stand-in for the host app's plug-in framework (com.velreren.sdk.plugin): what the host tells a plug-in about itself.
package com.velreren.sdk.plugin;

import java.util.HashMap;
import java.util.Map;

public class AppInfo {
    private final Map<String, Object> mExtras;

    public AppInfo(Map<String, Object> extras) {
        mExtras = extras != null ? extras : new HashMap<String, Object>();
    }

    public Map<String, Object> getExtras() {
        return mExtras;
    }
}
