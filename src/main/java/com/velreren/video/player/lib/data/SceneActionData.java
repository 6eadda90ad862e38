/*
 * Bundles a scene key, its scene type and the action runnable for ISceneActionData readers.
 */
package com.velreren.video.player.lib.data;

import com.velreren.sdk.player.ISceneActionData;

public class SceneActionData implements ISceneActionData {

    private SceneKey mKey;
    private SceneType mSceneType;
    private Runnable mRunnable;

    public SceneActionData(SceneKey key, Runnable runnable) {
        mKey = key;
        // The type is read from the key once at construction, so reassigning key.mType later does
        // not change what getType returns.
        mSceneType = key.mType;
        mRunnable = runnable;
    }

    @Override
    public Runnable getActionRunnable() {
        return mRunnable;
    }

    @Override
    public SceneType getType() {
        return mSceneType;
    }

    @Override
    public SceneKey getKey() {
        return mKey;
    }

}
