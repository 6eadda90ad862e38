// Stand-in for the host app's player API (com.velreren.sdk.player): collects profile overrides, one runner per value.
package com.velreren.sdk.player;

import java.util.HashMap;
import java.util.Map;

public class OverrideableBuilder {
    private final Map<Overrideables, IOverrideableRunner> mOverrides = new HashMap<Overrideables, IOverrideableRunner>();

    /** A later runner for the same value replaces the earlier one. */
    public OverrideableBuilder append(Overrideables key, IOverrideableRunner runner) {
        mOverrides.put(key, runner);
        return this;
    }

    public Map<Overrideables, IOverrideableRunner> getOverrides() {
        return mOverrides;
    }
}
