// Stand-in for the host app's player API (com.velreren.sdk.player): the values the host gives a new full player, by key.
package com.velreren.sdk.player;

import java.util.HashMap;
import java.util.Map;

public class QiyiVideoPlayerParams {
    private final Map<Integer, Object> mValues = new HashMap<Integer, Object>();

    /** Stores a value under a key (1000-1019); the host fills the params before creating a player. */
    public QiyiVideoPlayerParams set(int key, Object value) {
        mValues.put(key, value);
        return this;
    }

    public Object get(int key) {
        return mValues.get(key);
    }

    @Override
    public String toString() {
        return "QiyiVideoPlayerParams" + mValues.keySet();
    }
}
