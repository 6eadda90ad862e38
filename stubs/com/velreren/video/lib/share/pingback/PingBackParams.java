// Stand-in for the host app's pingback library (com.velreren.video.lib.share.pingback): the fields of one pingback.
package com.velreren.video.lib.share.pingback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PingBackParams {
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();

    public PingBackParams add(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    /** A copy of the fields added so far, in a map the caller may change. */
    public Map<String, String> build() {
        return new HashMap<String, String>(mParams);
    }
}
